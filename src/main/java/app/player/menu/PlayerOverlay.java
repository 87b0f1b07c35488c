/*
 * Drives an on-screen seek and play panel for two possible players: GVideoPlayer and IjkVideoView,
 * whichever is shown. In normal mode the seek bar follows the player's position in seconds. In
 * time-shift mode (PlaylistStore.saving) it follows PlaylistStore.updateTime between loadTime and
 * timestamp, and seeking reloads the stream with a rebuilt address. One Handler carries two
 * reusable runnables: a progress loop that re-posts itself every second, and a ten-second
 * auto-hide. Callers must set popupWindow and listener before hideOverlay, onVideoTap or
 * seekToTime run, because this class never assigns them.
 */
package app.player.menu;

import android.content.Context;
import android.os.Handler;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.player.diyp2020.R;
import com.player.views.GVideoPlayer;
import com.player.views.media.IjkVideoView;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.IndicatorStayLayout;

import java.text.SimpleDateFormat;

import app.channel.model.PlaylistStore;
import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PlayerOverlay implements OverlayController {
    public Context context;
    public GVideoPlayer videoPlayer;
    public IjkVideoView ijkVideoView;
    public TextView seekOverlay_textView, playOverlay_tvCurrentPos, seekOverlay_tvTotalDuration;
    public IndicatorStayLayout playOverlay_tvTime;
    public IndicatorSeekBar seekOverlay_seekBar;
    public ImageView playOverlay_ivPlay;

    public OverlayListener listener;
    public View containerView, seekPanel;
    public LinearLayout touchArea;
    public PopupWindow popupWindow;

    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so the overlay must
     * be built on a thread that has one, normally the main thread.
     */
    public Handler handler = new Handler();
    /**
     * Both runnables are created lazily and then reused, because removeCallbacks only cancels a
     * pending post of the very same instance.
     */
    public Runnable progressRunnable, hideRunnable;
    public boolean keyHeld = false;
    /**
     * Seconds moved per left or right press in time-shift mode. It grows while a key is held and
     * goes back to 30 on key release.
     */
    public long seekStep = 30;
    /**
     * PlaylistStore.updateTime captured when playback pauses and written back when it resumes, so
     * the time-shift position survives the pause.
     */
    public long savedPosition;
    /**
     * Callback whose refresh is invoked at the end of every seekToTime, after the new stream path
     * is set.
     */
    public interface OverlayListener {
        /**
         * Same position-modulo-four character transform as the other helpers, with its own keys. A
         * private static method inside an interface needs Java 9 or later.
         */
        private static String decodeText(String s) {
            StringBuilder sb2 = new StringBuilder();
            char[] cArray = s.toCharArray();
            for (int i = 0; i < cArray.length; i++) {
                switch (i % 4) {
                    case 0:
                        sb2.append((char) (cArray[i] ^ 0x2652a));
                        break;
                    case 1:
                        sb2.append((char) (cArray[i] ^ 0x56a1bd00));
                        break;
                    case 2:
                        sb2.append((char) (cArray[i] ^ 0x4720a5e4));
                        break;
                    default:
                        sb2.append((char) (~cArray[i]));
                }
            }
            return sb2.toString();
        }

        void refresh();
    }

    /**
     * Only views from the seek panel layout are looked up and wired. Text sizes and the play
     * button size come from LayoutSizes, so those values must be ready before construction.
     */
    public PlayerOverlay(Context context, GVideoPlayer videoPlayer, IjkVideoView ijkVideoView) {
        this.context = context;
        this.videoPlayer = videoPlayer;
        this.ijkVideoView = ijkVideoView;

  LayoutInflater inflater = LayoutInflater.from(context);
        containerView = inflater.inflate(R.layout.layout001d, null);
        seekPanel = inflater.inflate(R.layout.layout0032, null);
        seekOverlay_textView = seekPanel.findViewById(R.id.id0149);
        playOverlay_tvCurrentPos = seekPanel.findViewById(R.id.id014c);
        seekOverlay_tvTotalDuration = seekPanel.findViewById(R.id.id0174);

        playOverlay_tvTime = seekPanel.findViewById(R.id.id009f);
        seekOverlay_seekBar = seekPanel.findViewById(R.id.id0107);
        playOverlay_ivPlay = seekPanel.findViewById(R.id.id00a8);
        touchArea = seekPanel.findViewById(R.id.id00c2);
        // COMPLEX_UNIT_PX means LayoutSizes.textSize is taken as raw pixels and not scaled for
        // screen density.
        playOverlay_tvCurrentPos.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutSizes.textSize);
        seekOverlay_textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutSizes.textSize);
        seekOverlay_tvTotalDuration.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutSizes.textSize);
        ViewGroup.LayoutParams playParams = playOverlay_ivPlay.getLayoutParams();
        // The play button is a square one sixth of the screen height. For example, a height of
        // 1080 gives 180 by 180 pixels; integer division drops any remainder.
        playParams.width = LayoutSizes.screenSize.y / 6;
        playParams.height = LayoutSizes.screenSize.y / 6;
        playOverlay_ivPlay.setLayoutParams(playParams);

        playOverlay_ivPlay.setOnClickListener(new PlayButtonListener(this));
        touchArea.setOnClickListener(new VideoTouchListener(this, ijkVideoView));
        // Key events reach onKey only while seekPanel has focus. They go through
        // OverlayKeyListener, which is passed this overlay.
        seekPanel.setOnKeyListener(new OverlayKeyListener(this));
    }

    /**
     * Produces each character by index modulo four, XOR with a slot key or bit inversion. Its
     * result supplies the date patterns and address pieces used by updateProgress and seekToTime.
     */
    private static String decodeText(String s) {
        StringBuilder sb2 = new StringBuilder();
        char[] cArray = s.toCharArray();
        for (int i = 0; i < cArray.length; i++) {
            switch (i % 4) {
                case 0:
                    sb2.append((char) (cArray[i] ^ 0x3e66a));
                    break;
                case 1:
                    sb2.append((char) (cArray[i] ^ 0x5856127e));
                    break;
                case 2:
                    sb2.append((char) (cArray[i] ^ 0x42fed368));
                    break;
                default:
                    sb2.append((char) (~cArray[i]));
            }
        }
        return sb2.toString();
    }


    /**
     * Removing progressRunnable stops the one-second loop, so a hidden panel stops polling the
     * player.
     */
    public void hideOverlay() {
        popupWindow.dismiss();
        handler.removeCallbacks(progressRunnable);
    }

    /**
     * Hides only while either player is active. When both are paused, the tap leaves the panel up
     * so the paused state stays visible.
     */
    public void onVideoTap(IjkVideoView videoView, View rootView) {
        if (videoPlayer.isPlaybackActive() || videoView.isPlaying()){
            popupWindow.dismiss();
            handler.removeCallbacks(progressRunnable);
        }
    }
    public void onPlayButtonClick(View view) {
        togglePlayPause();
    }

    /**
     * First clamps updateTime into [loadTime, timestamp]. For example, with loadTime 1000,
     * timestamp 5000 and updateTime 6000, it becomes 5000. The seek bar is then set to that range.
     */
    public final void setupSeekBar() {
        if (PlaylistStore.updateTime < PlaylistStore.loadTime) PlaylistStore.updateTime = PlaylistStore.loadTime;
        if (PlaylistStore.updateTime > PlaylistStore.timestamp) PlaylistStore.updateTime = PlaylistStore.timestamp;

        seekOverlay_seekBar.setMin(PlaylistStore.loadTime);
        seekOverlay_seekBar.setMax(PlaylistStore.timestamp);
        seekOverlay_seekBar.setProgress(PlaylistStore.updateTime);
        playOverlay_tvCurrentPos.setText(PlaylistStore.rawText);

        seekOverlay_seekBar.setOnSeekChangeListener(new c.g.a.f() {
            private static String decodeText(String s) {
                StringBuilder sb2 = new StringBuilder();
                char[] cArray = s.toCharArray();
                for (int i = 0; i < cArray.length; i++) {
                    switch (i % 4) {
                        case 0:
                            sb2.append((char) (cArray[i] ^ 0x25dcb));
                            break;
                        case 1:
                            sb2.append((char) (cArray[i] ^ 0x56a126fa));
                            break;
                        case 2:
                            sb2.append((char) (cArray[i] ^ 0x46e8d2bf));
                            break;
                        default:
                            sb2.append((char) (~cArray[i]));
                    }
                }
                return sb2.toString();
            }

            @Override
            public void a(IndicatorSeekBar seekBar) {

            }

            @Override
            public void b(IndicatorSeekBar seekBar) {

            }

            @Override
            public void a(IndicatorSeekBar seekBar, int progress, float progressFloat, boolean fromUser) {

            }
        });

        // Any pending post is removed before posting again, so repeated calls never leave two
        // progress loops running at once.
        if (progressRunnable == null) {
            progressRunnable = new ProgressTask(this);
        } else {
            handler.removeCallbacks(progressRunnable);
        }
        handler.post(progressRunnable);
    }

    /**
     * Every call restarts the ten-second countdown, so each key press or resume pushes the
     * auto-hide further away.
     */
    public final void scheduleHide() {
        if (hideRunnable == null) {
            hideRunnable = new HideOverlayTask(this);
        } else {
            handler.removeCallbacks(hideRunnable);
        }
        handler.postDelayed(this.hideRunnable, 10000L);
    }

    /**
     * One tick of the progress loop. It refreshes the seek bar from whichever source is active,
     * writes a time label, and re-posts itself one second later. The loop therefore runs until
     * someone removes progressRunnable.
     */
    public void updateProgress() {
        TextView timeView = playOverlay_tvCurrentPos;
        String timeText = "";

        // In time-shift mode the bar spans the stored window. The formatted updateTime, converted
        // from seconds to milliseconds, goes to the duration view, not to the current-position
        // view.
        if (PlaylistStore.saving) {
            seekOverlay_seekBar.setMin(PlaylistStore.loadTime);
            seekOverlay_seekBar.setMax(PlaylistStore.timestamp);
            seekOverlay_seekBar.a(PlaylistStore.updateTime, 0);
            timeView = seekOverlay_tvTotalDuration;
            timeText = new SimpleDateFormat(decodeText("")
                    .intern()).format(PlaylistStore.updateTime * 1000);
        } else {
            // In normal mode the bar runs from 0 to the duration in seconds. IjkVideoView is
            // preferred whenever it is shown. Here timeText stays empty, so the current-position
            // view is cleared on every tick.
            seekOverlay_seekBar.setMin(0L);
            if (ijkVideoView.isShown()) {
                seekOverlay_seekBar.setMax(ijkVideoView.getDuration() / 1000);
                seekOverlay_seekBar.a(ijkVideoView.getCurrentPosition() / 1000, ijkVideoView.getBufferPercentage());
            } else {
                seekOverlay_seekBar.setMax(videoPlayer.getDuration() / 1000L);
                seekOverlay_seekBar.a(videoPlayer.getCurrentPosition() / 1000L,videoPlayer.getBufferPercentage());
            }
        }

        timeView.setText(timeText);
        // This re-post keeps the loop alive. Cancelling it means removing progressRunnable from
        // the handler.
        handler.postDelayed(this.progressRunnable, 1000L);
    }

    /**
     * Always returns false, so the event is never consumed and other handlers still see it.
     * Key-down events step the seek bar or change the time-shift window. Key-up events on left or
     * right commit the seek.
     */
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            keyHeld = true;
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                // Stopping the progress loop while stepping keeps the next tick from overwriting
                // the position the user is choosing.
                handler.removeCallbacks(progressRunnable);
                scheduleHide();

                if (PlaylistStore.saving) {
                    PlaylistStore.updateTime = seekOverlay_seekBar.getProgress() - seekStep;
                    seekOverlay_seekBar.setProgress(seekOverlay_seekBar.getProgress() - seekStep);
                    // The step grows while the key is held
                    if (keyHeld && seekStep < 600L) {
                        // Multiplies by 2.5 with integer rounding down while under 600: 30, 75,
                        // 187, 467, 1167. Growth stops once the step reaches 600 or more.
                        seekStep = 20L * seekStep / 8L;
                    }
                } else {
                    // In normal mode every press moves a fixed 20 seconds, whatever seekStep is.
                    seekOverlay_seekBar.setProgress(seekOverlay_seekBar.getProgress() - 20L);
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                handler.removeCallbacks(progressRunnable);
                scheduleHide();

                if (PlaylistStore.saving) {
                    // Steps forward only while the bar plus 30 seconds is still before the wall
                    // clock in epoch seconds. This keeps time-shift targets from reaching the
                    // present.
                    if (seekOverlay_seekBar.getProgress() + 30L < System.currentTimeMillis() / 1000L) {
                        PlaylistStore.updateTime = seekOverlay_seekBar.getProgress() + seekStep;
                        seekOverlay_seekBar.setProgress(seekOverlay_seekBar.getProgress() + seekStep);
                        if (keyHeld && seekStep < 600L) {
                            seekStep = 20L * seekStep / 8L;
                        }
                    }
                } else {
                    seekOverlay_seekBar.setProgress(seekOverlay_seekBar.getProgress() + 20L);
                }
            } else if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                togglePlayPause();
            } else if (keyCode == KeyEvent.KEYCODE_POUND) {
                if (PlaylistStore.saving) {
                    // Moves both the position and the window end one day (86400 seconds) back,
                    // then reloads at the new position.
                    PlaylistStore.updateTime -= 86400L;
                    PlaylistStore.timestamp -= 86400L;
                    seekToTime(PlaylistStore.updateTime);
                }
            } else if (keyCode == KeyEvent.KEYCODE_STAR) {
                if (PlaylistStore.saving) {
                    long now = System.currentTimeMillis() / 1000L;
                    // Moves forward a day only if the position is more than a day in the past;
                    // otherwise both values snap to now. For example, with now 1,000,000, a
                    // position of 900,000 becomes 986,400, while 950,000 becomes 1,000,000.
                    if (PlaylistStore.updateTime < now - 86400L) {
                        PlaylistStore.updateTime += 86400L;
                        PlaylistStore.timestamp += 86400L;
                    } else {
                        PlaylistStore.updateTime = now;
                        PlaylistStore.timestamp = now;
                    }
                    seekToTime(PlaylistStore.updateTime);
                }
            }
        } else if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
            // On any key release the accelerating step is reset, so the next hold starts again at
            // 30 seconds.
            keyHeld = false;
            seekStep = 30L;

            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (PlaylistStore.saving) {
                    // Commits the stepped position: time-shift mode rebuilds the stream address,
                    // and otherwise the shown player seeks to the bar value converted to
                    // milliseconds. After that the progress loop resumes.
                    seekToTime(seekOverlay_seekBar.getProgress());
                } else if (ijkVideoView.isShown()) {
                    ijkVideoView.seekTo((int)(seekOverlay_seekBar.getProgress() * 1000L));
                } else {
                    videoPlayer.mediaPlayer.seekTo(seekOverlay_seekBar.getProgress() * 1000L);
                }
                handler.post(progressRunnable);
            }
        }
        return false;
    }

    // Builds the time-shifted stream address for the given position (seconds) and reloads playback.
    public final void seekToTime(long pos) {
        // Starts from PlaylistStore.pendingValue cut at the first occurrence of the separator,
        // then adds the separator back. If pendingName is not empty, it and a suffix are appended
        // as well. Substring tests on this base then choose among three address shapes, each
        // holding a start and an end.
        String seekUrl;
        SimpleDateFormat fullFormat = new SimpleDateFormat(decodeText("")
                .intern());
        String separator = decodeText("").intern();

        String playlistUrl = PlaylistStore.pendingValue;
        if (playlistUrl.contains(separator)) playlistUrl = playlistUrl.substring(0, playlistUrl.indexOf(separator));
        playlistUrl = playlistUrl + separator;
        if (!PlaylistStore.pendingName.isEmpty()) playlistUrl = playlistUrl + PlaylistStore.pendingName + decodeText("").intern();

        boolean hasRange = playlistUrl.contains(decodeText("").intern());
        String modeKey = decodeText("").intern();

        // This branch and the later fixed-window branches check whether PlaylistStore.separator
        // contains modeKey. If it does, the window is a fixed length after pos; if not, the window
        // ends at PlaylistStore.timestamp.
        if (hasRange || playlistUrl.contains(decodeText("").intern())) {
            String rangeSeparator = decodeText("").intern();
            if (PlaylistStore.separator.contains(modeKey)) {
                // Everything after the last range separator is kept as the tail. Both formatted
                // times are placed before it, in place of the existing ones.
                String host = playlistUrl.substring(playlistUrl.lastIndexOf(rangeSeparator) + 1);
                String base = playlistUrl.replace(decodeText("").intern(), decodeText("").intern());
                // A fixed window here is three hours: (pos + 10800) seconds, times 1000 for the
                // formatter. For example, pos 1,700,000,000 ends at 1,700,010,800.
                seekUrl = base.substring(0, base.lastIndexOf(rangeSeparator)) + rangeSeparator + fullFormat.format(pos * 1000) + rangeSeparator + fullFormat.format((pos + 3 * 3600L) * 1000) + rangeSeparator + host;
            } else {
                String host = playlistUrl.substring(playlistUrl.lastIndexOf(rangeSeparator) + 1);
                String base = playlistUrl.replace(decodeText("").intern(), decodeText("").intern());
                seekUrl = base.substring(0, base.lastIndexOf(rangeSeparator)) + rangeSeparator + fullFormat.format(pos * 1000) + rangeSeparator + fullFormat.format(PlaylistStore.timestamp * 1000) + rangeSeparator + host;
            }
        } else {
            String rangeSeparator = decodeText("").intern();
            String startPrefix = decodeText("").intern();
            if (!playlistUrl.contains(decodeText("").intern())) {
                // Epoch-range addresses carry raw seconds, not formatted dates. In fixed-window
                // mode the end is pos plus one day, so pos 1,700,000,000 ends at 1,700,086,400.
                boolean epochRange = playlistUrl.contains(decodeText("").intern());
                String suffix = decodeText("").intern();
                if (epochRange) {
                    if (!PlaylistStore.separator.contains(modeKey)) {
                        seekUrl = playlistUrl + startPrefix + pos + rangeSeparator + PlaylistStore.timestamp + suffix;
                    } else {
                        seekUrl = playlistUrl + startPrefix + pos + rangeSeparator + (pos + 86400L) + suffix;
                    }
                } else if (!playlistUrl.contains(decodeText("").intern())) {
                    boolean fixedWindow = PlaylistStore.separator.contains(modeKey);
                    String endSeparator = decodeText("").intern();
                    String start = playlistUrl + decodeText("").intern();
                    // The formatter takes milliseconds, so pos is multiplied by 1000. 10,800,000
                    // ms is the three-hour fixed window.
                    long startMillis = pos * 1000L;
                    seekUrl = (fixedWindow
                            ? start + fullFormat.format(startMillis) + endSeparator + fullFormat.format(startMillis + 10800000L)
                            : start + fullFormat.format(startMillis) + endSeparator + fullFormat.format(PlaylistStore.timestamp * 1000L))
                            .replace(decodeText("").intern(), decodeText("").intern());
                } else if (!PlaylistStore.separator.contains(modeKey)) {
                    seekUrl = playlistUrl + startPrefix + pos + rangeSeparator + PlaylistStore.timestamp;
                } else {
                    seekUrl = playlistUrl + startPrefix + pos + rangeSeparator + (pos + 86400L) + suffix;
                }
            } else {
                // This shape writes the start and end as separate date and time parts, each from
                // its own formatter, joined by partSeparator and closed with partEnd.
                SimpleDateFormat sdfDate = new SimpleDateFormat(decodeText("").intern());
                SimpleDateFormat sdfTime = new SimpleDateFormat(decodeText("").intern());

                String baseUrl = playlistUrl.replace(decodeText("").intern(), decodeText("").intern())
                        .replace(decodeText("").intern(), "");

                boolean fixedWindow = PlaylistStore.separator.contains(modeKey);
                String partEnd = decodeText("").intern();
                String partSeparator = decodeText("").intern();
                long startMillis = pos * 1000L;

                if (fixedWindow) {
                    long endMillis = startMillis + 10800000L;
                    seekUrl = baseUrl + startPrefix + sdfDate.format(startMillis) + partSeparator
                            + sdfTime.format(startMillis) + partEnd
                            + rangeSeparator
                            + sdfDate.format(endMillis) + partSeparator
                            + sdfTime.format(endMillis) + partEnd;
                } else {
                    seekUrl = baseUrl + startPrefix + sdfDate.format(startMillis) + partSeparator
                            + sdfTime.format(startMillis) + partEnd
                            + rangeSeparator
                            + sdfDate.format(PlaylistStore.timestamp * 1000L) + partSeparator
                            + sdfTime.format(PlaylistStore.timestamp * 1000L) + partEnd;
                }
            }
        }

        // The rebuilt address goes to videoPlayer if it is shown, otherwise to ijkVideoView.
        // Setting the path reloads playback from the new position.
        if (videoPlayer.isShown()) {
            videoPlayer.setVideoPath(seekUrl);
        } else {
            ijkVideoView.setVideoPath(seekUrl);
        }

        // Marks the store as changed, tells the listener to refresh, and restarts the auto-hide
        // timer so the panel goes away ten seconds after a seek.
        PlaylistStore.updated = true;
        listener.refresh();
        scheduleHide();
    }

    /**
     * Uses videoPlayer's state when it is shown, otherwise IjkVideoView's. Pausing saves the
     * time-shift position, stops the progress loop and cancels auto-hide, so the panel stays up
     * while paused. Resuming reverses each of those steps.
     */
    public void togglePlayPause() {
        if (videoPlayer.isShown()) {
            if (videoPlayer.isPlaybackActive()) {
                savedPosition = PlaylistStore.updateTime;
                handler.removeCallbacks(progressRunnable);

                videoPlayer.pausePlayback();
                playOverlay_ivPlay.setImageDrawable(context.getResources().getDrawable(R.drawable.draw007c));
                playOverlay_ivPlay.setVisibility(View.VISIBLE);
                handler.removeCallbacks(hideRunnable);
                // The early return skips the final icon change, so the drawable set just above
                // stays in place while paused.
                return;
            } else {
                scheduleHide();
                PlaylistStore.updateTime = savedPosition;
                handler.post(progressRunnable);
                IMediaPlayer player = videoPlayer.mediaPlayer;
                // mediaPlayer may be null. In that case the rest of the resume steps still run but
                // playback is not started.
                if (player != null) {
                    player.start();
                }
            }
        } else {
            if (ijkVideoView.isPlaying()) {
                savedPosition = PlaylistStore.updateTime;
                handler.removeCallbacks(progressRunnable);
                ijkVideoView.pause();
                playOverlay_ivPlay.setImageDrawable(context.getResources().getDrawable(R.drawable.draw007c));
                playOverlay_ivPlay.setVisibility(View.VISIBLE);
                handler.removeCallbacks(hideRunnable);
                return;
            } else {
                scheduleHide();
                PlaylistStore.updateTime = savedPosition;
                handler.post(progressRunnable);
                ijkVideoView.start();
            }
        }
        // Reached only on resume; it shows the other drawable.
        playOverlay_ivPlay.setImageDrawable(context.getResources().getDrawable(R.drawable.draw007b));
    }

}
