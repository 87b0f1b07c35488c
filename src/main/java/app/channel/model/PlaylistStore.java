/*
 * Builds the category list for playback, holding ChannelSource entries with a favorites category
 * always first at index 0, followed by sources from ConfigLoader's JSON cache, categories parsed
 * from ConfigLoader's channel text, and one category per list file found in a folder on each
 * storage volume. Each new channel group takes the running number nextChannelId as its name, and
 * findPosition later maps such a number back to a category and offset. The static categoryIndex
 * and channelIndex hold the current selection shared by every instance; getCurrentCategory and
 * getCurrentChannel pull them back into range before use. The static helpers writeFile,
 * deleteCacheFile and toJson work on files in cacheDir, and the first two send a broadcast after
 * changing them.
 */
package app.channel.model;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.util.Base64;

import b.b.k.k;

import app.core.ConfigLoader;
import app.core.NetUtils;

import com.player.activity.MyApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import setting.MySettings;

public class PlaylistStore extends ArrayList<ChannelSource> {

    /**
     * Built once at class load from the external storage path, a decoded path piece and k.i.b().
     */
    public static String cacheDir = Environment.getExternalStorageDirectory().getPath() + xorDecode("").intern() + k.i.b();

    static {
        // evaluated for their side effects only, the results are discarded
        Environment.getExternalStorageDirectory().getPath();
        k.i.b();
    }

    /**
     * Filled in the same order as categories are added, but the favorites category is never added
     * and hidden categories removed at the end of the constructor stay here, so entry i matches
     * category i + 1 only while nothing is hidden.
     */
    public static ArrayList<String> categoryNames = new ArrayList<>();
    public static boolean updated = false;
    public static int categoryIndex = 0;
    public static int channelIndex = 0;

    public static int counter = 0;

    public static long timestamp = 0L;

    public static long updateTime = 0L;
    public static long loadTime = 0L;

    public static boolean reloading = false;
    public static boolean saving = false;

    public static boolean ready = false;

    public static String pendingName = "";
    public static String pendingValue = "";

    public static String separator = xorDecode("").intern();
    public static String rawText;
    /**
     * Starts at 1 and is written into each new group's name before being incremented, so numbers
     * run consecutively in load order; JSON sources advance it by their channel count.
     */
    public int nextChannelId = 1;

    public PlaylistStore(Context context) {
        JSONArray jsonSources = ConfigLoader.jsonCache;
        String channelText = ConfigLoader.channel;

        // Static, so it is reset on each construction rather than accumulating across stores.
        categoryNames = new ArrayList<>();
        // Added first so every later get(0) reaches the favorites category.
        ChannelSource favoriteCategory = new ChannelSource();
        favoriteCategory.name = xorDecode("").intern();
        add(favoriteCategory);
        // JSON sources are used only when ConfigLoader.ready is false; an exception ends the loop
        // but keeps the sources already added.
        if (!ConfigLoader.ready && jsonSources != null) {
            try {
                for (int i = 0; i < jsonSources.length(); i++) {
                    ChannelSource source = new ChannelSource(MyApplication.context, jsonSources.optJSONObject(i));
                    this.nextChannelId += source.channels.size();
                    add(source);
                    categoryNames.add(source.name);
                    get(0).channels.addAll(source.favorites);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String lineBreak = xorDecode("").intern();
        // One decoded sequence is first replaced by the line-break marker, so both kinds of ending
        // split the text into lines.
        String[] lines = channelText.replace(xorDecode("").intern(), lineBreak).split(lineBreak);

        // delimiters of the channel list format
        String tagSeparator = xorDecode("").intern();
        String urlSeparator = xorDecode("").intern();
        String categoryUrlSeparator = xorDecode("").intern();
        String nameSeparator = xorDecode("").intern();

        for (String rawLine : lines) {
            String line = rawLine.trim();
            // A line ending in this marker opens a new category; later channel lines attach to it
            // as the last element of the list.
            if (line.endsWith(xorDecode("").intern())) {
                ChannelSource category = new ChannelSource();
                String categoryPart = line.split(nameSeparator)[0];
                // The url is taken only when the separator is neither the first nor the last char;
                // e.g. a separator at index 0 leaves the whole part as the name with an empty url.
                if (categoryPart.contains(categoryUrlSeparator) && categoryPart.indexOf(categoryUrlSeparator) > 0 && categoryPart.indexOf(categoryUrlSeparator) < categoryPart.length() - 1) {
                    category.name = categoryPart.split(categoryUrlSeparator)[0];
                    category.url = categoryPart.split(categoryUrlSeparator, -1)[1];
                } else {
                    category.name = categoryPart;
                    category.url = "";
                }
                add(category);
                categoryNames.add(category.name);
            } else if (line.contains(nameSeparator)) {
                // The id is the text before the first name separator and the addresses are
                // everything after it; a channel line before any category header goes into
                // whatever is last, the favorites category or the last JSON source.
                String channelId = line.split(nameSeparator)[0].trim();
                int nameEnd = line.indexOf(nameSeparator);
                // Linear search by id in the last category only, so repeated ids merge into one
                // group there but the same id under another category creates a new group.
                ChannelSource lastCategory = get(size() - 1);
                int channelPos = 0;
                while (true) {
                    if (channelPos >= lastCategory.channels.size()) {
                        channelPos = -1;
                        break;
                    }
                    if (lastCategory.channels.get(channelPos).id.equals(channelId)) {
                        break;
                    }
                    channelPos++;
                }
                if (channelPos > -1) {
                    ChannelGroup channelGroup = get(size() - 1).channels.get(channelPos);
                    String addresses = line.substring(nameEnd + 1);
                    // Addresses split at the url separator; each is cut at its first tag separator
                    // into url (before) and tag (after), and an address without a tag gets an
                    // empty tag so tags and urls stay index-aligned.
                    if (addresses.contains(urlSeparator)) {
                        for (String address : addresses.split(urlSeparator)) {
                            if (address.contains(tagSeparator)) {
                                channelGroup.tags.add(address.substring(address.indexOf(tagSeparator) + 1));
                                channelGroup.urls.add(address.substring(0, address.indexOf(tagSeparator)));
                            } else {
                                channelGroup.tags.add("");
                                channelGroup.urls.add(address);
                            }
                        }
                    } else if (addresses.contains(tagSeparator)) {
                        channelGroup.tags.add(addresses.substring(addresses.indexOf(tagSeparator) + 1));
                        channelGroup.urls.add(addresses.substring(0, addresses.indexOf(tagSeparator)));
                    } else {
                        channelGroup.tags.add("");
                        channelGroup.urls.add(addresses);
                    }
                } else {
                    ChannelGroup channelGroup = new ChannelGroup();
                    // The group is numbered here but nextChannelId only advances at the end of
                    // this branch, after the favorites check.
                    channelGroup.name = "" + this.nextChannelId;
                    channelGroup.id = channelId;
                    String addresses = line.substring(nameEnd + 1);
                    if (addresses.contains(urlSeparator)) {
                        for (String address : addresses.split(urlSeparator)) {
                            if (address.contains(tagSeparator)) {
                                channelGroup.tags.add(address.substring(address.indexOf(tagSeparator) + 1));
                                channelGroup.urls.add(address.substring(0, address.indexOf(tagSeparator)));
                            } else {
                                channelGroup.tags.add("");
                                channelGroup.urls.add(address);
                            }
                        }
                    } else if (addresses.contains(tagSeparator)) {
                        channelGroup.tags.add(addresses.substring(addresses.indexOf(tagSeparator) + 1));
                        channelGroup.urls.add(addresses.substring(0, addresses.indexOf(tagSeparator)));
                    } else {
                        channelGroup.tags.add("");
                        channelGroup.urls.add(addresses);
                    }
                    channelGroup.category = get(size() - 1).name;
                    get(size() - 1).channels.add(channelGroup);
                    // A favored group is listed three times: in its category, in that category's
                    // favorites and in the favorites category at index 0.
                    if (MySettings.get().isChannelFavored(channelGroup)) {
                        get(this.size() - 1).favorites.add(channelGroup);
                        channelGroup.favored = true;
                        get(0).channels.add(channelGroup);
                    }
                    this.nextChannelId++;
                }
            }
        }

        String[] volumePaths = null;
        try {
            // The volume list comes from a StorageManager method looked up by a decoded name
            // through reflection; any failure leaves volumePaths null and no volume is scanned.
            StorageManager storageManager = (StorageManager) MyApplication.context.getSystemService(xorDecode("").intern());
            volumePaths = (String[]) StorageManager.class.getMethod(xorDecode("").intern(), (Class<?>[]) null).invoke(storageManager, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int volumeCount = volumePaths == null ? 0 : volumePaths.length;
        for (int v = 0; v < volumeCount; v++) {
            String folderPath = volumePaths[v] + xorDecode("").intern() + k.i.b();
            try {
                File folder = new File(folderPath);
                // The folder is created if missing, so listFiles below normally returns an empty
                // array rather than null.
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                File[] files = folder.listFiles();

                // listFiles returns null when the path is not a readable directory; that volume is
                // then skipped.
                if (files == null) {
                    continue;
                }
                ArrayList<File> listFiles = new ArrayList<>();
                String fileSuffix = xorDecode("").intern();
                for (File file : files) {
                    if (file.isFile() && file.getName().endsWith(fileSuffix)) {
                        listFiles.add(file);
                    }
                }
                // Sorting decides the order in which file categories are appended, and so also the
                // numbers their channels receive.
                Collections.sort(listFiles, new FileNameComparator(this));
                Iterator<File> it = listFiles.iterator();
                while (it.hasNext()) {
                    File sourceFile = it.next();
                    ChannelSource fileCategory = new ChannelSource();

                    String name = sourceFile.getName();
                    if (name.endsWith(fileSuffix)) {
                        // Only the second field is kept, e.g. a name with two url separators keeps
                        // the text between them.
                        if (name.contains(urlSeparator)) {
                            name = name.split(urlSeparator)[1];
                        }
                        String suffixMark = xorDecode("").intern();
                        // Without a separator strictly inside the name, the category name is the
                        // file name up to the last suffix mark and the url is empty; otherwise the
                        // name is the first field and the url the second field of the name without
                        // its suffix.
                        if (!name.contains(categoryUrlSeparator) || name.indexOf(categoryUrlSeparator) <= 0 || name.indexOf(categoryUrlSeparator) >= name.length() - 1) {
                            fileCategory.name = name.substring(0, name.lastIndexOf(suffixMark));
                            fileCategory.url = "";
                        } else {
                            fileCategory.name = name.split(categoryUrlSeparator)[0];
                            fileCategory.url = name.substring(0, name.lastIndexOf(suffixMark)).split(categoryUrlSeparator, -1)[1];
                        }
                        try {
                            FileReader fileReader = new FileReader(sourceFile);

                            BufferedReader bufferedReader = new BufferedReader(fileReader);
                            ArrayList<String> channelIds = new ArrayList<>();
                            ArrayList<ArrayList<String>> channelTags = new ArrayList<>();
                            ArrayList<ArrayList<String>> channelUrls = new ArrayList<>();
                            while (true) {
                                String readLine = bufferedReader.readLine();
                                if (readLine != null) {
                                    // Lines containing a further decoded marker are skipped even
                                    // when they contain the name separator.
                                    if (readLine.contains(nameSeparator) && !readLine.contains(xorDecode("").intern())) {

                                        String channelId = readLine.substring(0, readLine.indexOf(nameSeparator)).trim();
                                        String addresses = readLine.substring(readLine.indexOf(nameSeparator) + 1);
                                        ArrayList<String> tags = new ArrayList<>();
                                        ArrayList<String> urls = new ArrayList<>();
                                        if (addresses.contains(urlSeparator)) {
                                            for (String address : addresses.split(urlSeparator)) {
                                                if (address.contains(tagSeparator)) {
                                                    tags.add(address.substring(address.indexOf(tagSeparator) + 1));
                                                    urls.add(address.substring(0, address.indexOf(tagSeparator)));
                                                } else {
                                                    tags.add("");
                                                    urls.add(address);
                                                }
                                            }
                                        } else if (addresses.contains(tagSeparator)) {
                                            tags.add(addresses.substring(addresses.indexOf(tagSeparator) + 1));
                                            urls.add(addresses.substring(0, addresses.indexOf(tagSeparator)));
                                        } else {
                                            tags.add("");
                                            urls.add(addresses);
                                        }

                                        // A repeated id within one file appends its tags and urls
                                        // to the first occurrence, so channels keep the order of
                                        // their first appearance.
                                        if (!channelIds.contains(channelId)) {
                                            channelIds.add(channelId);
                                            channelTags.add(tags);
                                            channelUrls.add(urls);
                                        } else {
                                            int idPos = channelIds.indexOf(channelId);
                                            channelTags.get(idPos).addAll(tags);
                                            channelUrls.get(idPos).addAll(urls);
                                        }
                                    }
                                } else {
                                    break;
                                }
                            }
                            // Each collected id becomes one group with the next running number;
                            // favored ones go to the file category's favorites, which are copied
                            // into index 0 once the file is added.
                            for (int i = 0; i < channelIds.size(); i++) {
                                ChannelGroup channel = new ChannelGroup();
                                channel.category = fileCategory.name;
                                channel.name = "" + this.nextChannelId;
                                channel.id = channelIds.get(i);
                                channel.urls = channelUrls.get(i);
                                channel.tags = channelTags.get(i);
                                if (MySettings.get().isChannelFavored(channel)) {
                                    fileCategory.favorites.add(channel);
                                    channel.favored = true;
                                }
                                fileCategory.channels.add(channel);
                                this.nextChannelId++;
                            }
                            bufferedReader.close();
                            fileReader.close();
                            add(fileCategory);
                            categoryNames.add(fileCategory.name);
                            this.get(0).channels.addAll(fileCategory.favorites);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Checked once per volume: if no channel has been numbered yet, a placeholder
                // channel is put into favorites and the selection reset to 0/0, otherwise the
                // saved selection is restored; with no volumes neither branch runs and the static
                // indexes keep their earlier values.
                if (this.nextChannelId <= 1) {
                    ChannelGroup placeholder = new ChannelGroup();
                    placeholder.id = k.i.b();
                    placeholder.name = xorDecode("").intern();
                    new String(NetUtils.decompress(Base64.decode(MySettings.get().getKey().getBytes(), 0)), xorDecode("").intern());
                    placeholder.urls.add("");
                    placeholder.category = k.i.b();
                    get(0).channels.add(placeholder);
                    categoryIndex = 0;
                    channelIndex = 0;
                } else {
                    categoryIndex = MySettings.get().getCategoryIndex();
                    channelIndex = MySettings.get().getChannelIndex();
                }

            } catch (Exception e) {
                // a volume that fails is skipped
            }
        }
        // Walks backwards so each removal shifts only entries already checked; the favorites
        // category is removed too if its name is hidden.
        for (int i = this.size() - 1; i >= 0; i--) {
            if (MySettings.get().isCategoryHide(get(i).name)) {
                remove(i);
            }
        }
    }

    /**
     * Writes text to cacheDir plus a decoded separator, the given name and a decoded suffix, in a
     * decoded encoding, replacing any existing file; the broadcast is sent only after the write
     * succeeds, and errors are printed.
     */
    public static void writeFile(String name, String text) {
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(new File(cacheDir + xorDecode("").intern() + name + xorDecode("").intern()));
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream, xorDecode("").intern());
            outputStreamWriter.write(text);
            outputStreamWriter.close();
            fileOutputStream.close();
            MyApplication.context.sendBroadcast(new Intent(xorDecode("").intern()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * fileIndex is 1-based over every entry in listFiles order, not only list files, e.g. 2
     * deletes the second entry; 0 or a value past the end deletes nothing but still broadcasts.
     */
    public static void deleteCacheFile(int fileIndex) {
        try {
            File[] files = new File(cacheDir).listFiles();
            if (files == null) {
                return;
            }
            int i = 0;
            for (File file : files) {
                i++;
                if (i == fileIndex) {
                    file.delete();
                }
            }
            MyApplication.context.sendBroadcast(new Intent(xorDecode("").intern()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the folder cannot be listed; otherwise an object holding an array of lists
     * under one decoded key.
     */
    public static JSONObject toJson() {
        JSONObject result = new JSONObject();
        try {
            File folder = new File(cacheDir);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            File[] files = folder.listFiles();

            if (files == null) {
                return null;
            }
            JSONArray lists = new JSONArray();
            int number = 0;
            String key = xorDecode("").intern();
            for (File file : files) {
                // Counts every entry, matching files or not, so each list's number is the same
                // 1-based index deleteCacheFile expects for that listing.
                number++;
                String name = file.getName();
                if (name.endsWith(xorDecode("").intern())) {
                    String listName = name.substring(0, name.lastIndexOf(xorDecode("").intern()));
                    JSONObject list = new JSONObject();
                    list.put(xorDecode("").intern(), "" + number);
                    list.put(xorDecode("").intern(), listName);
                    String content = "";
                    try {
                        FileReader fileReader = new FileReader(file);
                        BufferedReader bufferedReader = new BufferedReader(fileReader);

                        while (true) {
                            String readLine = bufferedReader.readLine();
                            if (readLine != null) {
                                // Only lines containing a decoded marker are kept, each followed
                                // by a decoded terminator; a read error keeps whatever was
                                // gathered so far and the list is still added.
                                if (readLine.contains(xorDecode("").intern())) {
                                    content = content + readLine + xorDecode("").intern();
                                }
                            } else {
                                bufferedReader.close();
                                fileReader.close();
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The same decoded key names each list's content and the outer array.
                    list.put(key, content);
                    lists.put(list);
                }
            }
            result.put(key, lists);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same position-mod-4 scheme as in FileOrderComparator, with different XOR constants.
     */
    private static String xorDecode(String s) {
        StringBuilder sb = new StringBuilder();
        char[] charArray = s.toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            switch (i % 4) {
                case 0:
                    sb.append((char) (charArray[i] ^ 0x3af36));
                    break;
                case 1:
                    sb.append((char) (charArray[i] ^ 0x58462561));
                    break;
                case 2:
                    sb.append((char) (charArray[i] ^ 0xe8e10d17));
                    break;
                default:
                    sb.append((char) (~charArray[i]));
                    break;
            }
        }
        return sb.toString();
    }

    public ChannelSource getCurrentCategory() {
        // An out-of-range index falls back to 1, the first category after favorites, when one
        // exists, else to 0, and resets channelIndex; on an empty store get(0) throws
        // IndexOutOfBoundsException.
        if (categoryIndex >= size()) {
            if (size() > 1) {
                categoryIndex = 1;
            } else {
                categoryIndex = 0;
            }
            channelIndex = 0;
        }
        return get(categoryIndex);
    }


    /**
     * Scans categories from 1, skipping favorites, for the first non-empty one whose first and
     * last channel numbers bracket channelNumber, relying on names being numeric and ascending;
     * e.g. names 10 to 19 in category 2 and number 13 give category 2, offset 3, and no match
     * gives category 1, offset 0.
     */
    public Map<String, Integer> findPosition(int channelNumber) {
        int offset;
        HashMap<String, Integer> position = new HashMap<>();
        int categoryPos = 1;
        String offsetKey;
        while (true) {
            offsetKey = xorDecode("").intern();
            String categoryKey = xorDecode("").intern();
            if (categoryPos >= size()) {
                position.put(categoryKey, 1);
                offset = 0;
                break;
            } else if (get(categoryPos).channels.size() > 0 && channelNumber >= Integer.parseInt(get(categoryPos).channels.get(0).name) && channelNumber <= Integer.parseInt(get(categoryPos).channels.get(get(categoryPos).channels.size() - 1).name)) {
                position.put(categoryKey, categoryPos);
                offset = channelNumber - Integer.parseInt(get(categoryPos).channels.get(0).name);
                break;
            } else {
                categoryPos++;
            }
        }
        position.put(offsetKey, offset);
        return position;
    }

    public ChannelGroup getCurrentChannel() {
        if (categoryIndex >= size()) {
            if (size() > 1) {
                categoryIndex = 1;
            } else {
                categoryIndex = 0;
            }
            channelIndex = 0;
        }
        // An empty category or an index past its end produces a fallback group with one empty url
        // and decoded name and id.
        if (get(categoryIndex).channels.size() <= 0 || channelIndex >= get(categoryIndex).channels.size()) {
            ChannelGroup channelGroup = new ChannelGroup();
            channelGroup.urls.add("");
            channelGroup.name = xorDecode("").intern();
            channelGroup.id = xorDecode("").intern();
            if (size() == 0 || get(categoryIndex).channels.size() == 0) {
                return channelGroup;
            }
            // Moves on to the next category and retries; e.g. channelIndex 7 in a five-channel
            // category 1 becomes category 2, channel 0, and past the last category the recursive
            // call clamps back to 1.
            if (categoryIndex < size()) {
                categoryIndex++;
                channelIndex = 0;
            } else {
                categoryIndex = 0;
                channelIndex = 0;
            }
            return getCurrentChannel();
        }
        return get(categoryIndex).channels.get(channelIndex);
    }

    public ProgramSchedule getCurrentProgram() {
        try {
            // Returns the program at list position 6, only when the list holds more than six; any
            // other case or exception gives an empty ProgramSchedule.
            if (categoryIndex < size() && get(categoryIndex).channels.size() > 0 && channelIndex < get(categoryIndex).channels.size() && get(categoryIndex).channels.get(channelIndex).programs.size() > 6) {
                return get(categoryIndex).channels.get(channelIndex).programs.get(6);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ProgramSchedule();
    }

    /**
     * Each category becomes an object holding its name and the toJson output of its groups; a
     * JSONException puts null in that category's place.
     */
    public JSONArray toJsonArray() {
        JSONObject category;
        JSONArray result = new JSONArray();
        for (ChannelSource channelSource : this) {
            if (channelSource == null) {
                throw null;
            }
            try {
                category = new JSONObject();
                category.put(xorDecode("").intern(), channelSource.name);
                JSONArray channels = new JSONArray();
                for (ChannelGroup channelGroup : channelSource.channels) {
                    channels.put(channelGroup.toJson());
                }
                category.put(xorDecode("").intern(), channels);
            } catch (JSONException e) {
                e.printStackTrace();
                category = null;
            }
            result.put(category);
        }
        return result;
    }
}
