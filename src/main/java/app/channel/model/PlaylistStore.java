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

    public static String cacheDir = Environment.getExternalStorageDirectory().getPath() + xorDecode("").intern() + k.i.b();

    static {
        // evaluated for their side effects only, the results are discarded
        Environment.getExternalStorageDirectory().getPath();
        k.i.b();
    }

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
    public int nextChannelId = 1;

    public PlaylistStore(Context context) {
        JSONArray jSONArray = ConfigLoader.jsonCache;
        String str = ConfigLoader.channel;

        ArrayList<String> arrayList = new ArrayList<>();
        categoryNames = arrayList;
        ChannelSource channelSource = new ChannelSource();
        channelSource.name = xorDecode("").intern();
        add(channelSource);
        if (ConfigLoader.ready || jSONArray == null) {
        } else {
            try {
                for (int i = 0; i < jSONArray.length(); i++) {
                    ChannelSource channelSource2 = new ChannelSource(MyApplication.context, jSONArray.optJSONObject(i));
                    this.nextChannelId += channelSource2.channels.size();
                    add(channelSource2);
                    categoryNames.add(channelSource2.name);
                    get(0).channels.addAll(channelSource2.favorites);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String intern4 = xorDecode("").intern();
        String[] split = str.replace(xorDecode("").intern(), intern4).split(intern4);

        // delimiters of the channel list format
        String tagSeparator = xorDecode("").intern();
        String urlSeparator = xorDecode("").intern();
        String categoryUrlSeparator = xorDecode("").intern();
        String nameSeparator = xorDecode("").intern();

        int length3 = split.length;
        for (int i2 = 0; i2 < length3; i2++) {
            String trim = split[i2].trim();
            if (trim.endsWith(xorDecode("").intern())) {
                ChannelSource source2 = new ChannelSource();
                String obj = trim.split(nameSeparator)[0];
                if (obj.contains(categoryUrlSeparator) && obj.indexOf(categoryUrlSeparator) > 0 && obj.indexOf(categoryUrlSeparator) < obj.length() - 1) {
                    source2.name = obj.split(categoryUrlSeparator)[0];
                    source2.url = obj.split(categoryUrlSeparator, -1)[1];
                } else {
                    source2.name = obj;
                    source2.url = "";
                }
                add(source2);
                categoryNames.add(source2.name);
            } else if (trim.contains(nameSeparator)) {
                String trim2 = trim.split(nameSeparator)[0].trim();
                int indexOf = trim.indexOf(nameSeparator);
                ChannelSource provider = get(size() - 1);
                int i3 = 0;
                while (true) {
                    if (i3 >= provider.channels.size()) {
                        i3 = -1;
                        break;
                    }
                    if (provider.channels.get(i3).id.equals(trim2)) {
                        break;
                    }
                    i3++;
                }
                if (i3 > -1) {
                    ChannelGroup channelGroup = get(size() - 1).channels.get(i3);
                    String substring = trim.substring(indexOf + 1);
                    if (substring.contains(urlSeparator)) {
                        String[] split2 = substring.split(urlSeparator);

                        int length4 = split2.length;
                        for (int i4 = 0; i4 < length4; i4++) {
                            String str2 = split2[i4];
                            if (str2.contains(tagSeparator)) {
                                channelGroup.tags.add(str2.substring(str2.indexOf(tagSeparator) + 1));
                                channelGroup.urls.add(str2.substring(0, str2.indexOf(tagSeparator)));
                            } else {
                                channelGroup.tags.add("");
                                channelGroup.urls.add(str2);
                            }
                        }
                    } else if (substring.contains(tagSeparator)) {
                        channelGroup.tags.add(substring.substring(substring.indexOf(tagSeparator) + 1));
                        channelGroup.urls.add(substring.substring(0, substring.indexOf(tagSeparator)));
                    } else {
                        channelGroup.tags.add("");
                        channelGroup.urls.add(substring);
                    }
                } else {
                    ChannelGroup channelGroup = new ChannelGroup();
                    channelGroup.name = "" + this.nextChannelId;
                    channelGroup.id = trim2;
                    String substring3 = trim.substring(indexOf + 1);
                    if (substring3.contains(urlSeparator)) {
                        String[] split3 = substring3.split(urlSeparator);

                        int length5 = split3.length;
                        for (int i5 = 0; i5 < length5; i5++) {
                            String str3 = split3[i5];
                            if (str3.contains(tagSeparator)) {
                                channelGroup.tags.add(str3.substring(str3.indexOf(tagSeparator) + 1));
                                channelGroup.urls.add(str3.substring(0, str3.indexOf(tagSeparator)));
                            } else {
                                channelGroup.tags.add("");
                                channelGroup.urls.add(str3);
                            }
                        }
                    } else if (substring3.contains(tagSeparator)) {
                        channelGroup.tags.add(substring3.substring(substring3.indexOf(tagSeparator) + 1));
                        channelGroup.urls.add(substring3.substring(0, substring3.indexOf(tagSeparator)));
                    } else {
                        channelGroup.tags.add("");
                        channelGroup.urls.add(substring3);
                    }
                    channelGroup.category = get(size() - 1).name;
                    get(size() - 1).channels.add(channelGroup);
                    if (MySettings.get().isChannelFavored(channelGroup)) {
                        get(this.size() - 1).favorites.add(channelGroup);
                        channelGroup.favored = true;
                        get(0).channels.add(channelGroup);
                    }
                    this.nextChannelId++;
                }
            }
        }

        String[] strArr = null;
        try {
            StorageManager storageManager = (StorageManager) MyApplication.context.getSystemService(xorDecode("").intern());
            strArr = (String[]) StorageManager.class.getMethod(xorDecode("").intern(), (Class<?>[]) null).invoke(storageManager, (Object[]) null);
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        int length = strArr == null ? 0 : strArr.length;
        for (int i6 = 0; i6 < length; i6++) {
            String sb = strArr[i6] + xorDecode("").intern() + k.i.b();
            try {
                File fileParent = new File(sb);
                if (!fileParent.exists()) {
                    fileParent.mkdirs();
                }
                File[] fileListArr = fileParent.listFiles();

                if (fileListArr == null) {
                    continue;
                }
                ArrayList arrayList2 = new ArrayList();
                String fileSuffix = xorDecode("").intern();
                int length2 = fileListArr.length;
                for (int i7 = 0; i7 < length2; i7++) {
                    File fileChild = fileListArr[i7];
                    if (fileChild.isFile() && fileChild.getName().endsWith(fileSuffix)) {
                        arrayList2.add(fileChild);
                    }
                }
                Collections.sort(arrayList2, new FileNameComparator(this));
                Iterator it = arrayList2.iterator();
                while (it.hasNext()) {
                    File sourceFile = (File) it.next();
                    ChannelSource channelSource3 = new ChannelSource();

                    String name = sourceFile.getName();
                    if (name.endsWith(fileSuffix)) {
                        if (name.contains(urlSeparator)) {
                            name = name.split(urlSeparator)[1];
                        }
                        String str4 = xorDecode("").intern();
                        if (!name.contains(categoryUrlSeparator) || name.indexOf(categoryUrlSeparator) <= 0 || name.indexOf(categoryUrlSeparator) >= name.length() - 1) {
                            channelSource3.name = name.substring(0, name.lastIndexOf(str4));
                            channelSource3.url = "";
                        } else {
                            channelSource3.name = name.split(categoryUrlSeparator)[0];
                            channelSource3.url = name.substring(0, name.lastIndexOf(str4)).split(categoryUrlSeparator, -1)[1];
                        }
                        try {
                            FileReader fileReader = new FileReader(sourceFile);

                            BufferedReader bufferedReader = new BufferedReader(fileReader);
                            ArrayList arrayList3 = new ArrayList();
                            ArrayList arrayList4 = new ArrayList();
                            ArrayList arrayList5 = new ArrayList();
                            while (true) {
                                String readLine = bufferedReader.readLine();
                                if (readLine != null) {
                                    if (readLine.contains(nameSeparator) && !readLine.contains(xorDecode("").intern())) {

                                        String substring2 = readLine.substring(0, readLine.indexOf(nameSeparator)).trim();
                                        String substring3 = readLine.substring(readLine.indexOf(nameSeparator) + 1);
                                        ArrayList arrayList6 = new ArrayList();
                                        ArrayList arrayList7 = new ArrayList();
                                        if (substring3.contains(urlSeparator)) {
                                            String[] split4 = substring3.split(urlSeparator);
                                            int length6 = split4.length;
                                            for (int i8 = 0; i8 < length6; i8++) {
                                                String str5 = split4[i8];
                                                if (str5.contains(tagSeparator)) {
                                                    arrayList6.add(str5.substring(str5.indexOf(tagSeparator) + 1));
                                                    arrayList7.add(str5.substring(0, str5.indexOf(tagSeparator)));
                                                } else {
                                                    arrayList6.add("");
                                                    arrayList7.add(str5);
                                                }
                                            }
                                        } else if (substring3.contains(tagSeparator)) {
                                            arrayList6.add(substring3.substring(substring3.indexOf(tagSeparator) + 1));
                                            arrayList7.add(substring3.substring(0, substring3.indexOf(tagSeparator)));
                                        } else {
                                            arrayList6.add("");
                                            arrayList7.add(substring3);
                                        }

                                        if (!arrayList3.contains(substring2)) {
                                            arrayList3.add(substring2);
                                            arrayList4.add(arrayList6);
                                            arrayList5.add(arrayList7);
                                        } else {
                                            int indexOf2 = arrayList3.indexOf(substring2);
                                            ((ArrayList) arrayList4.get(indexOf2)).addAll(arrayList6);
                                            ((ArrayList) arrayList5.get(indexOf2)).addAll(arrayList7);
                                        }
                                    }
                                } else {
                                    break;
                                }
                            }
                            for (int i9 = 0; i9 < arrayList3.size(); i9++) {
                                ChannelGroup channelGroup2 = new ChannelGroup();
                                channelGroup2.category = channelSource3.name;
                                channelGroup2.name = "" + this.nextChannelId;
                                channelGroup2.id = (String) arrayList3.get(i9);
                                channelGroup2.urls = (ArrayList) arrayList5.get(i9);
                                channelGroup2.tags = (ArrayList) arrayList4.get(i9);
                                if (MySettings.get().isChannelFavored(channelGroup2)) {
                                    channelSource3.favorites.add(channelGroup2);
                                    channelGroup2.favored = true;
                                }
                                channelSource3.channels.add(channelGroup2);
                                this.nextChannelId++;
                            }
                            bufferedReader.close();
                            fileReader.close();
                            add(channelSource3);
                            categoryNames.add(channelSource3.name);
                            this.get(0).channels.addAll(channelSource3.favorites);
                        } catch (IOException e4) {
                            e4.printStackTrace();
                        }
                    }
                }
                if (this.nextChannelId <= 1) {
                    ChannelGroup channelGroup3 = new ChannelGroup();
                    channelGroup3.id = k.i.b();
                    channelGroup3.name = xorDecode("").intern();
                    new String(NetUtils.decompress(Base64.decode(MySettings.get().getKey().getBytes(), 0)), xorDecode("").intern());
                    channelGroup3.urls.add("");
                    channelGroup3.category = k.i.b();
                    get(0).channels.add(channelGroup3);
                    categoryIndex = 0;
                    channelIndex = 0;
                } else {
                    categoryIndex = MySettings.get().getCategoryIndex();
                    channelIndex = MySettings.get().getChannelIndex();
                }

            } catch (Exception e5) {
                // a volume that fails is skipped
            }
        }
        for (int i11 = this.size() - 1; i11 >= 0; i11--) {
            ChannelSource channelSource4 = get(i11);
            if (MySettings.get().isCategoryHide(channelSource4.name)) {
                remove(i11);
            }
        }
    }

    public static void writeFile(String str, String str2) {
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(new File(cacheDir + xorDecode("").intern() + str + xorDecode("").intern()));
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream, xorDecode("").intern());
            outputStreamWriter.write(str2);
            outputStreamWriter.close();
            fileOutputStream.close();
            MyApplication.context.sendBroadcast(new Intent(xorDecode("").intern()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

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

    public static JSONObject toJson() {
        JSONObject jSONObject = new JSONObject();
        try {
            File file = new File(cacheDir);
            if (!file.exists()) {
                file.mkdirs();
            }
            File[] fileListArr = file.listFiles();

            if (fileListArr == null) {
                return null;
            }
            JSONArray jSONArray = new JSONArray();
            int length = fileListArr.length;
            int i = 0;
            String key = xorDecode("").intern();
            for (int i2 = 0; i2 < length; i2++) {
                File file2 = fileListArr[i2];
                i++;
                String name = file2.getName();
                if (name.endsWith(xorDecode("").intern())) {
                    String substring = name.substring(0, name.lastIndexOf(xorDecode("").intern()));
                    JSONObject jSONObject2 = new JSONObject();
                    jSONObject2.put(xorDecode("").intern(), "" + i);
                    jSONObject2.put(xorDecode("").intern(), substring);
                    String str = "";
                    try {
                        FileReader fileReader = new FileReader(file2);
                        BufferedReader bufferedReader = new BufferedReader(fileReader);

                        while (true) {
                            String readLine = bufferedReader.readLine();
                            if (readLine != null) {
                                if (readLine.contains(xorDecode("").intern())) {
                                    str = str + readLine + xorDecode("").intern();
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
                    jSONObject2.put(key, str);
                    jSONArray.put(jSONObject2);
                }
            }
            jSONObject.put(key, jSONArray);

        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return jSONObject;
    }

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


    public Map<String, Integer> findPosition(int i) {
        int i2;
        HashMap<String, Integer> hashMap = new HashMap<>();
        int i3 = 1;
        String key;
        while (true) {
            int size = size();
            key = xorDecode("").intern();
            String obj = xorDecode("").intern();
            if (i3 >= size) {
                hashMap.put(obj, 1);
                i2 = 0;
                break;
            } else if (get(i3).channels.size() > 0 && i >= Integer.parseInt(get(i3).channels.get(0).name) && i <= Integer.parseInt(get(i3).channels.get(get(i3).channels.size() - 1).name)) {
                hashMap.put(obj, i3);
                i2 = i - Integer.parseInt(get(i3).channels.get(0).name);
                break;
            } else {
                i3++;
            }
        }
        hashMap.put(key, i2);
        return hashMap;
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
        if (get(categoryIndex).channels.size() <= 0 || channelIndex >= get(categoryIndex).channels.size()) {
            ChannelGroup channelGroup = new ChannelGroup();
            channelGroup.urls.add("");
            channelGroup.name = xorDecode("").intern();
            channelGroup.id = xorDecode("").intern();
            if (size() == 0 || get(categoryIndex).channels.size() == 0) {
                return channelGroup;
            }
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
            if (categoryIndex < size() && get(categoryIndex).channels.size() > 0 && channelIndex < get(categoryIndex).channels.size() && get(categoryIndex).channels.get(channelIndex).programs.size() > 6) {
                return get(categoryIndex).channels.get(channelIndex).programs.get(6);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ProgramSchedule();
    }

    public JSONArray toJsonArray() {
        JSONObject jSONObject;
        JSONArray jSONArray = new JSONArray();
        for (ChannelSource channelSource : this) {
            if (channelSource == null) {
                throw null;
            }
            try {
                jSONObject = new JSONObject();
                jSONObject.put(xorDecode("").intern(), channelSource.name);
                JSONArray jSONArray2 = new JSONArray();
                for (ChannelGroup channelGroup : channelSource.channels) {
                    jSONArray2.put(channelGroup.toJson());
                }
                jSONObject.put(xorDecode("").intern(), jSONArray2);
            } catch (JSONException e) {
                e.printStackTrace();
                jSONObject = null;
            }
            jSONArray.put(jSONObject);
        }
        return jSONArray;
    }
}
