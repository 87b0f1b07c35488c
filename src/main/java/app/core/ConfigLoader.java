/*
 * Parses the text fetched for a channel URL: a JSON array goes to jsonCache, anything else is kept
 * whole in channel, and ready records which case won.
 */
package app.core;

import org.json.JSONArray;
import org.json.JSONException;

/** The channel list downloaded from the saved channel URL: a JSON array, or a text list. */
public class ConfigLoader {
    public static JSONArray jsonCache;
    public static String channel = "";
    /** true when the text list is loaded, so the channel store skips the JSON sources */
    public static boolean ready = false;

    public static void load(String url) throws Exception {
        if (url.isEmpty()) {
            return;
        }
        // An exception from b.b.k.k.i.g leaves load, so jsonCache, channel and ready all keep
        // their earlier values.
        String text = b.b.k.k.i.g(url).trim();
        try {
            jsonCache = new JSONArray(text);
            ready = false;
        } catch (JSONException notJson) {
            channel = text;
            ready = true;
        }
    }
}
