/*
 * Drives PlayerActivity through the helpers of PlayerTestBase and checks what it leaves behind:
 * focus and popups in its views, the position in PlaylistStore's static fields and in the saved
 * settings, and the state of its video player. Each test first starts the activity, then presses
 * keys or calls one of PlayerActivity's static entry points, and calls idle() before the playback
 * asserts. The http helper reaches the page that startWebDiy serves on local port 2020.
 */
package com.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.player.PlayerTestBase;

import org.junit.Test;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

import app.channel.model.PlaylistStore;
import setting.MySettings;
import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PlayerActivityTest extends PlayerTestBase {
    @Test
    public void startsAndMenuKeyOpensTheMenu() {
        start();
        assertTrue(activity.root.hasFocus());
        key(KeyEvent.KEYCODE_MENU);
        assertTrue(activity.menu.mainPopup.isShowing());
        assertTrue(activity.menu.listContainer.hasFocus());
    }

    @Test
    public void upAndDownChangeChannelAndSaveThePosition() throws Exception {
        // The favorites set is written with commit(), which stores it before returning, so the
        // activity can read it when it starts a few lines below.
        MyApplication.context.getSharedPreferences(MySettings.PREFS, 0).edit()
                .putStringSet(MySettings.FAVORITES, new HashSet<>(Arrays.asList("[\"cd\"]"))).commit();
        playable("c", 60000);
        playable("a", 60000);
        startWithList(JSON_LIST);
        idle();
        assertTrue(activity.videoPlayer.isPlaybackActive());

        // The first down lands on channel 0 of category 1, and the new position is already in both
        // PlaylistStore and the saved settings when key() returns, before any idle.
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(1, PlaylistStore.categoryIndex);
        assertEquals(0, PlaylistStore.channelIndex);
        assertEquals(1, settings().getCategoryIndex());
        assertEquals(0, settings().getChannelIndex());
        idle();
        assertTrue(activity.videoPlayer.isPlaybackActive());

        key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(1, settings().getChannelIndex());
        // From channel 1, two ups end on channel 0 of category 1, so the asserts show that the
        // second up does not leave this category.
        key(KeyEvent.KEYCODE_DPAD_UP);
        key(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(0, PlaylistStore.channelIndex);
        assertEquals(1, PlaylistStore.categoryIndex);
    }

    @Test
    public void playSelectedIndexPlaysTheChosenLineAndTheFirstPastTheLast() throws Exception {
        playable("b", 60000);
        startWithList(JSON_LIST);
        // The indexes are set straight on PlaylistStore's static fields, and counter picks which
        // line of the current channel playSelectedIndex plays.
        PlaylistStore.categoryIndex = 1;
        PlaylistStore.counter = 1;
        PlayerActivity.playSelectedIndex(activity);
        idle();
        assertTrue(activity.videoPlayer.isPlaybackActive());

        // playSelectedIndex resets a counter past the last line to 0, and the asserts show nothing
        // playing afterwards.
        PlaylistStore.counter = 4;
        PlayerActivity.playSelectedIndex(activity);
        idle();
        assertEquals(0, PlaylistStore.counter);
        assertFalse(activity.videoPlayer.isPlaybackActive());
    }

    @Test
    public void backFinishesPlayback() throws Exception {
        startWithList(JSON_LIST);
        assertNotNull(activity.videoPlayer.mediaPlayer);
        key(KeyEvent.KEYCODE_BACK);
        assertTrue(activity.isFinishing());
        assertEquals(null, activity.videoPlayer.mediaPlayer);
    }

    @Test
    public void p2pReloadsThePlayerOnANewMediaPlayer() throws Exception {
        startWithList(JSON_LIST);
        // The player is read before startP2p so the test can tell that the call replaced it with
        // another instance instead of reusing it.
        IMediaPlayer before = activity.videoPlayer.mediaPlayer;
        PlayerActivity.startP2p(activity);
        assertNotNull(before);
        assertNotNull(activity.videoPlayer.mediaPlayer);
        assertNotSame(before, activity.videoPlayer.mediaPlayer);
    }

    /**
     * Sends one request to the local page, with form as a url-encoded body when it is not null,
     * and returns the reply as UTF-8 text. The 200 check comes before the body is read, so an
     * error reply fails the test on the assert instead of throwing an IOException from
     * getInputStream.
     */
    private static String http(String method, String path, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:2020" + path).openConnection();
        connection.setRequestMethod(method);
        if (form != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        assertEquals(200, connection.getResponseCode());
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void webPageServesWritesAndDeletesTheListFiles() throws Exception {
        start();
        File folder = new File(PlaylistStore.cacheDir);
        folder.mkdirs();
        File list = new File(folder, "1.txt");
        Files.writeString(list.toPath(), "news\nsport\n");
        PlayerActivity.startWebDiy(activity);

        // The two lines of 1.txt come back in the JSON joined without their line breaks.
        assertEquals("{\"\":[{\"\":\"newssport\"}]}", http("GET", "/", null));

        // the file is named beside the list folder, and with its charset hidden nothing is written
        http("POST", "/write", "name=films&text=film%2Curl");
        assertEquals(0, new File(PlaylistStore.cacheDir + "films").length());
        assertTrue(new File(PlaylistStore.cacheDir + "films").exists());

        // Deleting index 1 removes 1.txt, and the reply lists no files left.
        assertEquals("{\"\":[]}", http("POST", "/delete", "index=1"));
        assertFalse(list.exists());
    }
}
