/*
 * Represents one channel built from a JSON object: its name, id and URL list go into public
 * fields, and a URL entry holding a separator is split into several addresses. The JSON
 * constructor fills `programs` with seven references to a single one-entry schedule. getCurrentUrl
 * and getNextUrl read the seventh slot, so both need at least seven entries. toJson writes name,
 * id and urls back under keys from the same decoder, leaving out tags, favorite state and
 * schedules. The static helpers below each cast Object arguments to a player, view or activity
 * type and forward one call.
 */
package app.channel.model;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.player.menu.KeyEventHandler;
import app.core.NetUtils;

import com.player.activity.PlayerActivity;
import com.player.views.GVideoPlayer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class ChannelGroup {
    public static boolean enabled = true;
    public int index;
    public String name;
    /**
     * Set by ChannelSource to the name of the source this group was read from.
     */
    public String groupName;

    public String id;
    public ArrayList<String> urls = new ArrayList<>();
    public ArrayList<String> tags = new ArrayList<>();
    /**
     * Set to true by ChannelSource when the saved settings mark this group as favored.
     */
    public boolean favored = false;
    /**
     * Holds one empty schedule after the no-argument constructor and seven shared references after
     * the JSON constructor.
     */
    public List<ProgramSchedule> programs = new ArrayList<>();
    public String category = "";
    public boolean loaded = false;

    /**
     * A group made this way has only one schedule, so getCurrentUrl and getNextUrl both return
     * their fallback value (size 1 < 7).
     */
    public ChannelGroup() {
        programs.clear();
        programs.add(new ProgramSchedule());
    }

    public ChannelGroup(JSONObject json) {
        String urlSeparator = decodeString("").intern();
        try {
            this.name = json.optString(decodeString("").intern());
            this.id = json.optString(decodeString("").intern());
            JSONArray jsonArray = json.optJSONArray(decodeString("").intern());
            // Checking for null in the loop condition means a missing array leaves urls empty
            // instead of throwing.
            for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                String entry = jsonArray.optString(i).trim();
                NetUtils.containsBlockedKeyword(entry);
                // An entry with separators is split into trimmed parts, and blank parts are
                // dropped; an entry without one is added whole after trimming, even if that leaves
                // it blank.
                if (entry.contains(urlSeparator)) {
                    for (String url : entry.split(urlSeparator)) {
                        if (!url.trim().isEmpty()) {
                            this.urls.add(url.trim());
                        }
                    }
                } else {
                    this.urls.add(entry.trim());
                }
            }
        } catch (Exception e) {
            // A null json, which ChannelSource passes for a non-object array element, fails at the
            // first optString call and lands here. Name and id then get fallback values, and any
            // URLs already added stay.
            e.printStackTrace();
            this.name = decodeString("").intern();
            this.id = decodeString("").intern();
        }
        // The same schedule object is added seven times, so a change made through any slot shows
        // up in all of them.
        programs.clear();
        // The three decoded values become the entry's start time, end time and URL, in that order.
        ProgramEntry entryWeek = new ProgramEntry(decodeString("").intern(), decodeString("").intern(), decodeString("").intern());
        ProgramSchedule scheduleWeek = new ProgramSchedule();
        scheduleWeek.add(entryWeek);
        programs.add(scheduleWeek);
        programs.add(scheduleWeek);
        programs.add(scheduleWeek);
        programs.add(scheduleWeek);
        programs.add(scheduleWeek);
        programs.add(scheduleWeek);
        programs.add(scheduleWeek);
    }

    public String getCurrentUrl() {
        // Fewer than seven slots, as with the no-argument constructor, gives the fallback instead
        // of an IndexOutOfBoundsException.
        if (programs.size() < 7) {
            return decodeString("").intern();
        }
        return programs.get(6).getCurrentUrl();
    }

    public String getNextUrl() {
        String none = decodeString("").intern();
        if (programs.size() < 7) {
            return none;
        }
        ProgramSchedule schedule = programs.get(6);
        int currentIdx = schedule.getCurrentIndex();
        // getCurrentIndex returns -1 only for an empty schedule. Example: with three entries and
        // current index 1, the URL of entry 2 is returned; with current index 2 there is no next
        // entry and the fallback is returned.
        if (currentIdx == -1 || currentIdx >= schedule.size() - 1) {
            return none;
        }
        return schedule.get(currentIdx + 1).url;
    }

    public JSONObject toJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(decodeString("").intern(), this.name);
            jsonObject.put(decodeString("").intern(), this.id);
            JSONArray jsonArray = new JSONArray();
            // URLs are written in insertion order, including any appended when ChannelSource
            // merged groups with the same id.
            Iterator<String> it = this.urls.iterator();
            while (it.hasNext()) {
                jsonArray.put(it.next());
            }
            jsonObject.put(decodeString("").intern(), jsonArray);
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
            // Returns null on failure, so callers must check the result before using it.
            return null;
        }
    }

    /**
     * XORs each char with one of four int keys chosen by position mod 4. The cast to char keeps
     * only the key's low 16 bits, and the default case flips all 16 bits. The output has the same
     * length as the input.
     */
    private static String decodeString(String str) {
        StringBuilder sb = new StringBuilder();
        char[] possibleEncodedString = str.toCharArray();
        for (int i = 0; i < possibleEncodedString.length; i++) {
            switch (i % 4) {
                case 0:
                    possibleEncodedString[i] = (char) (possibleEncodedString[i] ^ 388573);
                    break;
                case 1:
                    possibleEncodedString[i] = (char) (possibleEncodedString[i] ^ 1513524862);
                    break;
                case 2:
                    possibleEncodedString[i] = (char) (possibleEncodedString[i] ^ 1031467811);
                    break;
                default:
                    possibleEncodedString[i] = (char) (possibleEncodedString[i] ^ (-1));
                    break;
            }
            sb.append(possibleEncodedString[i]);
        }
        return sb.toString();
    }

    /**
     * Each of these helpers casts its arguments and forwards one call; an argument of the wrong
     * type throws ClassCastException.
     */
    public static void setBufferingListener(Object obj, Object obj2) {
        ((IMediaPlayer) obj).setOnBufferingUpdateListener((IMediaPlayer.OnBufferingUpdateListener) obj2);
    }

    /**
     * RecyclerView returns NO_POSITION (-1) here when the holder is not bound to an adapter
     * position.
     */
    public static int getAdapterPosition(Object obj) {
        return ((RecyclerView.ViewHolder) obj).getAdapterPosition();
    }

    public static StringBuilder appendInt(Object obj, int i) {
        return ((StringBuilder) obj).append(i);
    }

    /**
     * Copies len shorts starting at offset i, XORing each with xor; i + len must not exceed
     * sArr.length. Example: values {0x41, 0x42} with xor 3 give chars 0x42 and 0x41.
     */
    public static String decodeShorts(short[] sArr, int i, int len, int xor) {
        char[] dst = new char[len];
        for (int k = 0; k < len; k++) {
            dst[k] = (char) (sArr[i + k] ^ xor);
        }
        return new String(dst);
    }

    public static void setVideoPath(Object obj, Object obj2) {
        ((GVideoPlayer) obj).setVideoPath((String) obj2);
    }

    public static int zero() {
        return 0;
    }

    public static View findView(Object obj, int i) {
        return ((AppCompatActivity) obj).findViewById(i);
    }

    public static void resetPlayer(Object obj) {
        ((IMediaPlayer) obj).reset();
    }

    /**
     * Returns the detector's verdict on whether it consumed the event.
     */
    public static boolean handleTouch(Object obj, Object obj2) {
        return ((GestureDetector) obj).onTouchEvent((MotionEvent) obj2);
    }

    public static int getViewTop(Object obj) {
        return ((View) obj).getTop();
    }

    public static void refreshPlayer(Object obj) {
        ((PlayerActivity) obj).refreshPlayer();
    }

    public static void setIndex(Object obj, int i) {
        ((KeyEventHandler) obj).setIndex(i);
    }

    public static void finishPlayback(Object obj) {
        ((PlayerActivity) obj).finishPlayback();
    }
}
