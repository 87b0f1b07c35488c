/*
 * Runs as a single Robolectric test so that PlayerActivity is built and set up on a simulated
 * device, then prints its state. An optional channel list URL from the system property is saved
 * before the activity is built, so startup can read it.
 */
package com.player.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.channel.model.ChannelGroup;
import app.channel.model.PlaylistStore;
import app.player.menu.UrlList;
import setting.MySettings;

/**
 * The start command (README): launches PlayerActivity under Robolectric, the host, and prints
 * what it shows. -Dplayer.channelUrl=URL saves a channel list URL first.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerLauncher {
    @Test
    public void launch() throws Exception {
        String url = System.getProperty("player.channelUrl", "");
        if (!url.isEmpty()) {
            MySettings.get().saveChannelUrl(url);
        }
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class).setup().get();
        // Waits longer when a URL was saved, giving work off the main thread more time; idle()
        // then runs what is queued on the main looper before anything is read.
        Thread.sleep(url.isEmpty() ? 200 : 3000);
        shadowOf(Looper.getMainLooper()).idle();

        // The channel comes from PlayerActivity's static channelStore, and the indexes printed
        // beside it come from PlaylistStore's static fields.
        ChannelGroup channel = PlayerActivity.channelStore.getCurrentChannel();
        System.out.println("Player started: " + activity.getClass().getName());
        System.out.println("Categories: " + new JSONArray(PlaylistStore.categoryNames));
        System.out.println("Current channel: name=\"" + channel.name + "\" id=\"" + channel.id
                + "\" lines=" + new JSONArray(channel.urls) + " category " + PlaylistStore.categoryIndex
                + ", channel " + PlaylistStore.channelIndex);
        System.out.println("Player view playing: " + activity.videoPlayer.isPlaybackActive());
        System.out.println("Menu groups:");
        for (UrlList group : activity.menu.groupData) {
            System.out.println("  " + group.title + ": " + new JSONArray(group.items));
        }
        System.out.println("Menu QR panel: " + activity.menu.titleText.getText());
    }
}
