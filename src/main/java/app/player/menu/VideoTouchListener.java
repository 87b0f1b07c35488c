/*
 * Click listener holding one IjkVideoView; a click on the view it is set on calls
 * PlayerOverlay.onVideoTap with that video view and the clicked view.
 */
package app.player.menu;

import android.view.View;

import com.player.views.media.IjkVideoView;

public final class VideoTouchListener implements View.OnClickListener {
    private final PlayerOverlay owner;
    private final IjkVideoView videoView;

    public VideoTouchListener(PlayerOverlay owner, IjkVideoView videoView) {
        this.owner = owner;
        this.videoView = videoView;
    }

    @Override
    public final void onClick(View view) {
        owner.onVideoTap(videoView, view);
    }
}
