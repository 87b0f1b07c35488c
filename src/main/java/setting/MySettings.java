/*
 * Typed getters and setters over one private SharedPreferences file, each mapping a fixed key to a
 * string, int, boolean or string set. Missing keys read as an empty string, 0 or false. Writes use
 * apply, which updates the in-memory values at once and saves to disk in the background. get
 * builds a new instance on each call, but every instance reads the same file, so a change made
 * through one is seen by the others.
 */
package setting;

import android.content.Context;
import android.content.SharedPreferences;

import com.player.activity.MyApplication;

import java.util.HashSet;
import java.util.Set;

import app.channel.model.ChannelGroup;

/** The player's settings, kept in SharedPreferences. */
public class MySettings {
    /**
     * The file name and the key strings identify saved data; renaming one makes earlier values
     * read as defaults.
     */
    public static final String PREFS = "settings";
    public static final String FAVORITES = "favorites";
    public static final String SERVER_URL = "serverUrl";
    private static final String HIDDEN_CATEGORIES = "hiddenCategories";

    private final SharedPreferences prefs;

    public MySettings(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Needs MyApplication.context set, so it cannot be used before the Application's onCreate.
     */
    public static MySettings get() {
        return new MySettings(MyApplication.context);
    }

    private String text(String key) {
        return prefs.getString(key, "");
    }

    private void save(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    private int number(String key) {
        return prefs.getInt(key, 0);
    }

    private void save(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    private boolean flag(String key) {
        return prefs.getBoolean(key, false);
    }

    /**
     * Reads the flag, then writes its negation; because apply updates memory at once, two quick
     * toggles return the flag to where it started.
     */
    private void toggle(String key) {
        prefs.edit().putBoolean(key, !flag(key)).apply();
    }

    public void clearSettings() {
        // Removes every key, including favorites and hidden categories.
        prefs.edit().clear().apply();
    }

    public boolean isChannelFavored(ChannelGroup channel) {
        // Matches on channel.id; when nothing is saved, the default empty set makes every channel
        // unfavored.
        return prefs.getStringSet(FAVORITES, new HashSet<>()).contains(channel.id);
    }

    public boolean isCategoryHide(String name) {
        return prefs.getStringSet(HIDDEN_CATEGORIES, new HashSet<>()).contains(name);
    }

    public void toggleHideCategory(String name) {
        // The set from getStringSet must not be modified in place, so a copy is edited and written
        // back.
        Set<String> hidden = new HashSet<>(prefs.getStringSet(HIDDEN_CATEGORIES, new HashSet<>()));
        // remove returns false when name was absent, so the name is added instead: with hidden
        // {A}, toggling A gives {} and toggling B gives {A, B}.
        if (!hidden.remove(name)) {
            hidden.add(name);
        }
        prefs.edit().putStringSet(HIDDEN_CATEGORIES, hidden).apply();
    }

    public String getServerUrl() { return text(SERVER_URL); }

    public String getKey() { return text("key"); }

    /**
     * getChannelUrl and saveChannelUrl share the channelUrl key that PlayerActivity.loadChannels
     * reads.
     */
    public String getChannelUrl() { return text("channelUrl"); }

    public void saveChannelUrl(String url) { save("channelUrl", url); }

    /**
     * The splash URL is stored under splashPng, the key that saveSplashPng also writes.
     */
    public String getSplashUrl() { return text("splashPng"); }

    public void saveSplashPng(String url) { save("splashPng", url); }

    public void saveDeviceName(String name) { save("deviceName", name); }

    public void saveUserAgent(String userAgent) { save("userAgent", userAgent); }

    public String getProvince() { return text("province"); }

    public void saveProvince(String province) { save("province", province); }

    public String getSourceName() { return text("sourceName"); }

    public void saveSourceName(String name) { save("sourceName", name); }

    /**
     * Index getters return 0 when nothing is saved, which is the first category and the first
     * channel.
     */
    public int getCategoryIndex() { return number("categoryIndex"); }

    public void saveCategoryIndex(int index) { save("categoryIndex", index); }

    public int getChannelIndex() { return number("channelIndex"); }

    public void saveChannelIndex(int index) { save("channelIndex", index); }

    /**
     * 0, the default, is the fill value in GVideoPlayer.setScreenScale.
     */
    public int getScreenScale() { return number("screenScale"); }

    public void saveScreenScale(int scale) { save("screenScale", scale); }

    public int getMediaCodec() { return number("mediaCodec"); }

    public void saveMediaCodec(int codec) { save("mediaCodec", codec); }

    public int getTimeOut() { return number("timeOut"); }

    public void saveTimeOut(int timeOut) { save("timeOut", timeOut); }

    public int getChannelListStyle() { return number("channelListStyle"); }

    public void saveChannelListStyle(int style) { save("channelListStyle", style); }

    /**
     * Each display and behaviour flag below is false until it is first toggled.
     */
    public boolean isShowTime() { return flag("showTime"); }

    public void toggleShowTime() { toggle("showTime"); }

    public boolean isShowNetSpeed() { return flag("showNetSpeed"); }

    public void toggleShowNetSpeed() { toggle("showNetSpeed"); }

    public boolean isEyeProtectMode() { return flag("eyeProtectMode"); }

    public void toggleEyeProtectMode() { toggle("eyeProtectMode"); }

    public boolean isChannelNumHide() { return flag("channelNumHide"); }

    public void toggleHideChannelNum() { toggle("channelNumHide"); }

    public boolean isShiJiListStyle() { return flag("shiJiListStyle"); }

    public void toggleShiJiListStyle() { toggle("shiJiListStyle"); }

    public boolean isShowEpgList() { return flag("showEpgList"); }

    public void toggleShowEpgList() { toggle("showEpgList"); }

    public boolean isQuickExitStyle() { return flag("quickExitStyle"); }

    public void toggleExitStyle() { toggle("quickExitStyle"); }

    public boolean isUseP2P() { return flag("useP2P"); }

    public void toggleUseP2p() { toggle("useP2P"); }

    public boolean isUseWebDiy() { return flag("useWebDiy"); }

    public void toggleUseWebDiy() { toggle("useWebDiy"); }

    public boolean isRememberPlay() { return flag("rememberPlay"); }

    public void toggleRememberPlay() { toggle("rememberPlay"); }

    public boolean isRememberURLIndex() { return flag("rememberURLIndex"); }

    public void toggleRememberURLIndex() { toggle("rememberURLIndex"); }

    public boolean isSwitchChannelInAll() { return flag("switchChannelInAll"); }

    public void toggleSwitchChannelInAll() { toggle("switchChannelInAll"); }

    public boolean isReverseSwitchStyle() { return flag("reverseSwitchStyle"); }

    public void toggleSwitchStyle() { toggle("reverseSwitchStyle"); }

    public boolean isStartAtPowerOn() { return flag("startAtPowerOn"); }

    public void toggleStartAtPowerOn() { toggle("startAtPowerOn"); }

    public boolean isShowSeekBack() { return flag("showSeekBack"); }

    public void toggleShowSeekBack() { toggle("showSeekBack"); }
}
