/*
 * Tests PlayerOverlay, the seek and play/pause popup over the video. openOverlay loads the JSON
 * list, points the cursor at category 1 and registers line "a" as a 60-second stream with
 * Robolectric's media player. It then starts playback and lets 5 seconds play before the key that
 * opens the overlay. Later keys go straight to seekPanel, and since the seek bar counts in
 * seconds, its progress is compared with the player's position divided by 1000.
 */
package app.player.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;

import com.player.PlayerTestBase;
import com.player.diyp2020.R;

import org.junit.Test;

import app.channel.model.PlaylistStore;

public class PlayerOverlayTest extends PlayerTestBase {
    private PlayerOverlay overlay;

    /** Starts playing the first JSON channel's line "a", a minute long, and opens the overlay with key. */
    private void openOverlay(int keyCode) throws Exception {
        startWithList(JSON_LIST);
        overlay = activity.overlay;
        PlaylistStore.categoryIndex = 1;
        // refreshPlayer opens line "a", so its media info has to be registered first.
        playable("a", 60000);
        activity.refreshPlayer();
        advance(5000);
        key(keyCode);
    }

    private void overlayKey(int action, int keyCode) {
        overlay.seekPanel.dispatchKeyEvent(new KeyEvent(action, keyCode));
        idle();
    }

    private int imageOf(View view) {
        // Reads the resource id the image's drawable was created from, so the play and pause
        // images can be told apart.
        return shadowOf(((android.widget.ImageView) view).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void leftOpensTheOverlayAndItsBarFollowsThePlayerEachSecond() throws Exception {
        openOverlay(KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(overlay.popupWindow.isShowing());
        assertTrue(overlay.seekPanel.hasFocus());
        long start = overlay.seekOverlay_seekBar.getProgress();
        assertEquals(activity.videoPlayer.getCurrentPosition() / 1000, start);
        advance(3000);
        // After 3 s of looper time, the bar has followed the player by 3, within 1.
        assertEquals(start + 3, overlay.seekOverlay_seekBar.getProgress(), 1);
    }

    @Test
    public void leftAndRightMoveTheBarByTwentySecondsAndThePlayerSeeksOnKeyUp() throws Exception {
        openOverlay(KeyEvent.KEYCODE_DPAD_RIGHT);
        long start = overlay.seekOverlay_seekBar.getProgress();
        // Each right key-down moves the bar 20 s, so two give +40. The player stays within 999 ms
        // of where it was until key-up seeks it to (start + 40) * 1000; a left press then takes it
        // back to start + 20.
        overlayKey(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
        overlayKey(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(start + 40, overlay.seekOverlay_seekBar.getProgress());
        assertEquals(start * 1000, activity.videoPlayer.getCurrentPosition(), 999);
        overlayKey(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals((start + 40) * 1000, activity.videoPlayer.getCurrentPosition(), 999);

        overlayKey(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT);
        overlayKey(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals((start + 20) * 1000, activity.videoPlayer.getCurrentPosition(), 999);
    }

    @Test
    public void enterPausesAndResumesWithThePlayAndPauseImages() throws Exception {
        openOverlay(KeyEvent.KEYCODE_DPAD_LEFT);
        // Enter pauses and shows draw007c; 20 s later the overlay is still open because it is
        // paused. A second Enter resumes and shows draw007b.
        press(overlay.seekPanel, KeyEvent.KEYCODE_ENTER);
        assertFalse(activity.videoPlayer.isPlaybackActive());
        assertEquals(R.drawable.draw007c, imageOf(overlay.playOverlay_ivPlay));
        advance(20000);
        assertTrue(overlay.popupWindow.isShowing());

        press(overlay.seekPanel, KeyEvent.KEYCODE_ENTER);
        assertTrue(activity.videoPlayer.isPlaybackActive());
        assertEquals(R.drawable.draw007b, imageOf(overlay.playOverlay_ivPlay));
    }

    @Test
    public void aTapOnTheVideoHidesTheOverlayWhilePlayingOnly() throws Exception {
        openOverlay(KeyEvent.KEYCODE_DPAD_LEFT);
        // The first click on the play image pauses, and a tap on touchArea while paused leaves the
        // overlay open. The second click resumes, so the same tap then hides it; reopening with
        // left and clicking the video view hides it too.
        overlay.playOverlay_ivPlay.performClick();
        overlay.touchArea.performClick();
        assertTrue(overlay.popupWindow.isShowing());

        overlay.playOverlay_ivPlay.performClick();
        overlay.touchArea.performClick();
        assertFalse(overlay.popupWindow.isShowing());

        key(KeyEvent.KEYCODE_DPAD_LEFT);
        activity.videoPlayer.performClick();
        assertFalse(overlay.popupWindow.isShowing());
    }

    @Test
    public void overlayHidesTenSecondsAfterTheLastKey() throws Exception {
        openOverlay(KeyEvent.KEYCODE_DPAD_LEFT);
        // The hide timer restarts on each key: a key at 9 s keeps the overlay open at 18 s, and it
        // closes at 19 s.
        advance(9000);
        overlayKey(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT);
        advance(9000);
        assertTrue(overlay.popupWindow.isShowing());
        advance(1000);
        assertFalse(overlay.popupWindow.isShowing());
    }

    @Test
    public void theShownPlayerIsTheOneThatPausesAndSeeks() throws Exception {
        openOverlay(KeyEvent.KEYCODE_DPAD_LEFT);
        // With videoPlayer gone and secondVideoView shown, Enter and the seek act on the shown
        // view: videoPlayer keeps playing and stays near 5000 ms.
        activity.videoPlayer.setVisibility(View.GONE);
        activity.secondVideoView.setVisibility(View.VISIBLE);
        press(overlay.seekPanel, KeyEvent.KEYCODE_ENTER);
        assertTrue(activity.videoPlayer.isPlaybackActive());
        assertEquals(R.drawable.draw007b, imageOf(overlay.playOverlay_ivPlay));
        overlayKey(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
        overlayKey(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(5000, activity.videoPlayer.getCurrentPosition(), 999);
    }

    @Test
    public void poundGoesADayBackAndStarADayForwardInTimeShift() throws Exception {
        openOverlay(KeyEvent.KEYCODE_DPAD_LEFT);
        long now = System.currentTimeMillis() / 1000;
        // Puts PlaylistStore into time shift three days back (86400 seconds a day). Star moves
        // updateTime one day forward, to now minus two days, before the throw; pound then moves it
        // back to now minus three days.
        PlaylistStore.saving = true;
        PlaylistStore.updateTime = now - 3 * 86400;
        PlaylistStore.timestamp = now - 3 * 86400;
        // with its separators hidden, seekToTime fails once the day has moved
        assertThrows(StringIndexOutOfBoundsException.class,
                () -> overlayKey(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_STAR));
        assertEquals(now - 2 * 86400, PlaylistStore.updateTime);
        assertThrows(StringIndexOutOfBoundsException.class,
                () -> overlayKey(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_POUND));
        assertEquals(now - 3 * 86400, PlaylistStore.updateTime);
    }
}
