/*
 * A VideoView whose height follows the same scale rule as GVideoPlayer, in place of VideoView's
 * own measuring: width comes from the parent and scaledHeight picks the height.
 */
package com.player.views.media;

import android.content.Context;
import android.widget.VideoView;

import com.player.views.GVideoPlayer;

/** The second player view, a VideoView that takes the screen scale setting. */
public class IjkVideoView extends VideoView {
    private int screenScale;

    public IjkVideoView(Context context) {
        super(context);
    }

    public void setScreenScale(int scale) {
        // requestLayout makes the new scale apply at the next measure pass.
        screenScale = scale;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        setMeasuredDimension(width, GVideoPlayer.scaledHeight(width, getDefaultSize(0, heightMeasureSpec), screenScale));
    }
}
