/*
 * Tests the activity's settings dialogs and its floating player. answer opens a dialog through one
 * of PlayerActivity's option methods, types into its single EditText and presses the positive
 * button; saved reads back the "settings" prefs file. The url dialogs point at the local server
 * from PlayerTestBase, so the reload and download they start in the background can be awaited. The
 * floating-player test lists the views added through the activity's windowManager using
 * Robolectric's window manager shadow.
 */
package app.player.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.player.PlayerTestBase;
import com.player.activity.PlayerActivity;
import com.player.views.GVideoPlayer;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.function.Consumer;

import app.channel.model.PlaylistStore;

public class SettingDialogsTest extends PlayerTestBase {
    /** Opens a dialog, types text into it and confirms it. */
    private void answer(Consumer<PlayerActivity> open, String text) {
        open.accept(activity);
        // The latest dialog is the one just opened, and its view has to be an EditText or the cast
        // fails.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private String saved(String key) {
        return activity.getSharedPreferences("settings", 0).getString(key, null);
    }

    @Test
    public void channelUrlDialogSavesTheUrlAndReloadsTheList() throws Exception {
        start();
        String url = serve(JSON_LIST);
        answer(PlayerActivity::onFirstOption, url);
        assertEquals(url, settings().getChannelUrl());
        // The list reloads in the background, so this polls until the new store holds the three
        // categories.
        waitFor(() -> PlayerActivity.channelStore.size() == 3);
        assertEquals(2, PlayerActivity.channelStore.get(1).channels.size());
    }

    @Test
    public void deviceNameAndUserAgentDialogsSaveTheirValues() {
        start();
        answer(PlayerActivity::onSecondOption, "living room");
        answer(PlayerActivity::onFourthOption, "agent/1.0");
        assertEquals("living room", saved("deviceName"));
        assertEquals("agent/1.0", saved("userAgent"));
    }

    @Test
    public void splashDialogSavesTheUrlAndDownloadsTheImage() throws Exception {
        start();
        byte[] image = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        String url = serve(image);
        answer(PlayerActivity::onThirdOption, url);
        assertEquals(url, settings().getSplashUrl());
        File file = new File(activity.getFilesDir(), SplashTask.FILE_NAME);
        // The download runs in the background; once the file reaches the served length, it is
        // compared byte for byte.
        waitFor(() -> file.length() == image.length);
        assertArrayEquals(image, Files.readAllBytes(file.toPath()));
    }

    private List<View> windowViews() {
        return ((ShadowWindowManagerImpl) Shadow.extract(activity.windowManager)).getViews();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down, move and up each get one shared timestamp for both down and event time, with no
        // meta keys.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void floatingPlayerMovesWithADragAndATapClosesItAndResumesTheMainPlayer() throws Exception {
        startWithList(JSON_LIST);
        PlaylistStore.categoryIndex = 1;
        playable("a", 60000);
        activity.refreshPlayer();
        idle();
        assertTrue(activity.videoPlayer.isPlaybackActive());

        // Opening the floating player pauses the main player; the last view added to the window is
        // the floating GVideoPlayer, and it plays.
        PlayerActivity.handleSettingsItem(activity);
        idle();
        assertTrue(activity.floatingPlayerShown);
        assertFalse(activity.videoPlayer.isPlaybackActive());
        List<View> views = windowViews();
        GVideoPlayer floating = (GVideoPlayer) views.get(views.size() - 1);
        assertTrue(floating.isPlaybackActive());

        // A drag from (10, 10) to (60, 40) moves the window by the finger's offset, giving x 50
        // and y 30, and the player stays shown.
        touch(floating, MotionEvent.ACTION_DOWN, 10, 10);
        touch(floating, MotionEvent.ACTION_MOVE, 60, 40);
        touch(floating, MotionEvent.ACTION_UP, 60, 40);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) floating.getLayoutParams();
        assertEquals(50, params.x);
        assertEquals(30, params.y);
        assertTrue(activity.floatingPlayerShown);

        // A down and up at the same point count as a tap. The asserts after the throw show the tap
        // already closed the floating player, removed its view and resumed the main player.
        touch(floating, MotionEvent.ACTION_DOWN, 60, 40);
        // with the activity service's name hidden, the tap ends when it asks for the running tasks
        assertThrows(NullPointerException.class, () -> touch(floating, MotionEvent.ACTION_UP, 60, 40));
        assertFalse(activity.floatingPlayerShown);
        assertFalse(windowViews().contains(floating));
        assertTrue(activity.videoPlayer.isPlaybackActive());
    }
}
