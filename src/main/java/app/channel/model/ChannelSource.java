/*
 * Builds a named source of channels from JSON: each element of its groups array becomes a
 * ChannelGroup tagged with this source's name. Groups that share an id are merged, so channels
 * holds one group per id with every URL appended. favorites holds the first-seen groups that the
 * saved settings mark as favored. A new MySettings is created for each construction to answer
 * those favorite lookups.
 */
package app.channel.model;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import setting.MySettings;

public class ChannelSource {
    public String name;
    public String url = "";
    /**
     * One entry per distinct id, in order of first appearance.
     */
    public ArrayList<ChannelGroup> channels = new ArrayList<>();
    /**
     * Holds the same objects that are in channels, not copies.
     */
    public ArrayList<ChannelGroup> favorites = new ArrayList<>();

    public ChannelSource() {
    }

    public ChannelSource(Context context, JSONObject json) {
        MySettings mySettings = new MySettings(context);
        this.name = json.optString(decodeString("").intern());
        this.url = json.optString(decodeString("").intern());
        JSONArray groups = json.optJSONArray(decodeString("").intern());
        // A missing groups array leaves both lists empty.
        for (int i = 0; groups != null && i < groups.length(); i++) {
            // optJSONObject gives null for a non-object element; ChannelGroup then falls back to
            // default name and id, so several such elements merge into one group.
            ChannelGroup newGroup = new ChannelGroup(groups.optJSONObject(i));
            newGroup.groupName = this.name;
            // Scans backward from the last added group, which is linear per element. Example: ids
            // A, B, A make the third group find index 0 and append its URLs to the first A.
            int j = this.channels.size() - 1;
            int index = -1;
            while (true) {
                if (j < 0) {
                    break;
                } else if (this.channels.get(j).id.equals(newGroup.id)) {
                    index = j;
                    break;
                } else {
                    j--;
                }
            }
            if (index == -1) {
                this.channels.add(newGroup);
                // Only a group's first occurrence is checked, so the favorite state comes from
                // that group alone.
                if (mySettings.isChannelFavored(newGroup)) {
                    this.favorites.add(newGroup);
                    newGroup.favored = true;
                }
            } else {
                // Only URLs are merged; the duplicate's name and schedules are dropped, and
                // repeated URLs are kept.
                this.channels.get(index).urls.addAll(newGroup.urls);
            }
        }
    }

    private static String decodeString(String str) {
        StringBuilder sb = new StringBuilder();
        char[] possibleEncodedString = str.toCharArray();
        for (int i = 0; i < possibleEncodedString.length; i++) {
            switch (i % 4) {
                case 0:
                    possibleEncodedString[i] = (char) (possibleEncodedString[i] ^ 257852);
                    break;
                case 1:
                    possibleEncodedString[i] = (char) (possibleEncodedString[i] ^ 1482098177);
                    break;
                case 2:
                    possibleEncodedString[i] = (char) (possibleEncodedString[i] ^ 1129620415);
                    break;
                default:
                    possibleEncodedString[i] = (char) (possibleEncodedString[i] ^ (-1));
                    break;
            }
            sb.append(possibleEncodedString[i]);
        }
        return sb.toString();
    }
}
