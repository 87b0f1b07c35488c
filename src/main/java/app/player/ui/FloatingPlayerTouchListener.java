/*
 * Lets the user drag a floating video window and tap it to return to the full player. ACTION_DOWN
 * records the raw pointer position and clears moved. Each ACTION_MOVE shifts the window's layout
 * params by the pointer delta and marks a drag once a step exceeds one pixel. ACTION_UP without a
 * drag removes and releases the floating player, restarts the activity's main media player and
 * brings matching tasks to the front. lastX, lastY and moved carry state between the events of one
 * gesture, so correct behavior depends on DOWN arriving before MOVE and UP.
 */
package app.player.ui;

import android.app.ActivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.player.activity.PlayerActivity;
import com.player.views.GVideoPlayer;

import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class FloatingPlayerTouchListener implements View.OnTouchListener {
    public final PlayerActivity activity;
    public final WindowManager.LayoutParams layoutParams;
    public final GVideoPlayer player;
    /**
     * Raw screen position of the last event, updated on DOWN and on each MOVE so that every delta
     * is measured from the previous event.
     */
    public int lastX;
    public int lastY;
    public boolean moved;

    public FloatingPlayerTouchListener(PlayerActivity activity, WindowManager.LayoutParams layoutParams, GVideoPlayer player) {
        this.activity = activity;
        this.layoutParams = layoutParams;
        this.player = player;
        this.moved = false;
    }

    /**
     * Applies the same per-position XOR rule, appending each result directly instead of writing it
     * back into the array.
     */
    private static String decodeString(String str) {
        StringBuilder sb = new StringBuilder();
        char[] possibleEncodedString = str.toCharArray();
        for (int i = 0; i < possibleEncodedString.length; i++) {
            switch (i % 4) {
                case 0:
                    sb.append((char) (possibleEncodedString[i] ^ 274442));
                    break;
                case 1:
                    sb.append((char) (possibleEncodedString[i] ^ 1483851971));
                    break;
                case 2:
                    sb.append((char) (possibleEncodedString[i] ^ -2052704931));
                    break;
                default:
                    sb.append((char) (possibleEncodedString[i] ^ -1));
                    break;
            }
        }
        return sb.toString();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the view moves with the window, which
                // would shift view-relative coordinates under the finger.
                this.lastX = (int) event.getRawX();
                this.lastY = (int) event.getRawY();
                this.moved = false;
                break;
            case MotionEvent.ACTION_UP:
                // a tap without dragging closes the floating player and brings the app's task to the front
                if (!this.moved) {
                    // The flag is cleared first, then the view is removed from the window manager,
                    // and only then is playback stopped and the player released.
                    this.activity.floatingPlayerShown = false;
                    this.activity.windowManager.removeView(this.player);
                    this.player.stopPlayback();
                    this.player.release();
                    IMediaPlayer mediaPlayer = this.activity.videoPlayer.mediaPlayer;
                    // The main player may not exist, so it is restarted only when present.
                    if (mediaPlayer != null) {
                        mediaPlayer.start();
                    }
                    ActivityManager activityManager = (ActivityManager) this.activity.getSystemService(decodeString("").intern());
                    // On newer Android versions this lists only the caller's own tasks.
                    List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(Integer.MAX_VALUE);
                    for (int i = 0; i < tasks.size(); i++) {
                        // Every task whose base activity matches is moved to the front, not just
                        // the first.
                        if (tasks.get(i).baseActivity.toShortString().indexOf(decodeString("").intern()) > -1) {
                            activityManager.moveTaskToFront(tasks.get(i).id, ActivityManager.MOVE_TASK_WITH_HOME);
                        }
                    }
                    break;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: last position 100,200 and raw position 104,199 give dx 4 and dy -1,
                // moving the window 4 right and 1 up and setting moved.
                int dx = ((int) event.getRawX()) - this.lastX;
                int dy = ((int) event.getRawY()) - this.lastY;
                this.lastX = (int) event.getRawX();
                this.lastY = (int) event.getRawY();
                this.layoutParams.x += dx;
                this.layoutParams.y += dy;
                this.activity.windowManager.updateViewLayout(v, this.layoutParams);
                // Steps of at most one pixel on both axes leave moved unchanged, so a small jitter
                // still counts as a tap, and a slow drag made only of such steps does too.
                if (Math.abs(dx) > 1 || Math.abs(dy) > 1) {
                    this.moved = true;
                    break;
                }
        }
        // Returning false leaves the event unconsumed for the view's other handlers.
        return false;
    }
}
