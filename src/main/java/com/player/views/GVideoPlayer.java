/*
 * Wraps one IMediaPlayer that setVideoPath creates or reuses; it plays on this SurfaceView's
 * holder and starts as soon as preparation ends. release drops the player, so the next
 * setVideoPath builds a fresh one, and that is how a decoder change takes effect. Height follows
 * the screen scale through scaledHeight, which IjkVideoView shares.
 */
package com.player.views;

import android.content.Context;
import android.view.SurfaceView;

import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;

/** The main player view: plays a stream through an IMediaPlayer onto its surface. */
public class GVideoPlayer extends SurfaceView implements IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnBufferingUpdateListener {
    public IMediaPlayer mediaPlayer;
    /** set when the decoder setting changed: the next stream gets a new media player */
    public boolean codecChanged = false;
    /**
     * The last percentage the player reported, reset to 0 for each new stream.
     */
    private int bufferPercentage;
    private int screenScale;

    public GVideoPlayer(Context context) {
        super(context);
    }

    public void setVideoPath(String path) {
        // A new player is made when none exists or the decoder changed; otherwise reset returns
        // the current one to idle so a new data source can be set.
        if (mediaPlayer == null || codecChanged) {
            release();
            codecChanged = false;
            mediaPlayer = new AndroidMediaPlayer();
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
        } else {
            mediaPlayer.reset();
        }
        bufferPercentage = 0;
        try {
            // A new or reset player has no display, so the holder is set each time; prepareAsync
            // returns at once and onPrepared starts playback.
            mediaPlayer.setDisplay(getHolder());
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // A failure here is handed to b.b.k.k.i.b, and nothing plays until the next
            // setVideoPath.
            b.b.k.k.i.b(e);
        }
    }

    @Override
    public void onPrepared(IMediaPlayer player) {
        player.start();
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer player, int percent) {
        bufferPercentage = percent;
    }

    public boolean isPlaybackActive() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public void pausePlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    public void stopPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public long getDuration() {
        // 0 without a player, else the player's value in milliseconds.
        return mediaPlayer == null ? 0 : mediaPlayer.getDuration();
    }

    public long getCurrentPosition() {
        return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
    }

    public int getBufferPercentage() {
        return bufferPercentage;
    }

    /** 0 fills the space, 1 and 2 keep 16:9 and 4:3. */
    public void setScreenScale(int scale) {
        screenScale = scale;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize returns the spec's size, or 0 when the parent leaves it unspecified.
        int width = getDefaultSize(0, widthMeasureSpec);
        setMeasuredDimension(width, scaledHeight(width, getDefaultSize(0, heightMeasureSpec), screenScale));
    }

    public static int scaledHeight(int width, int height, int scale) {
        // Multiplying before dividing limits rounding: width 1000 gives 562 for 16:9 and 750 for
        // 4:3. Any other scale keeps the given height.
        return scale == 1 ? width * 9 / 16 : scale == 2 ? width * 3 / 4 : height;
    }
}
