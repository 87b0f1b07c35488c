/*
 * Stand-in for the seek bar widget com.warkiz.widget.IndicatorSeekBar (the version the code calls
 * is not served by a registry): a bar over a range of long values with a buffered share, drawn
 * as plain rectangles, that tells its listener of every change of progress.
 */
package com.warkiz.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import c.g.a.f;

public class IndicatorSeekBar extends View {
    private final Paint paint = new Paint();
    private long min;
    private long max = 100;
    private long progress;
    private int buffered;
    private f listener;

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMin(long min) {
        this.min = min;
        invalidate();
    }

    public void setMax(long max) {
        this.max = max;
        invalidate();
    }

    public long getProgress() {
        return progress;
    }

    /** Moves the bar to progress, kept within min and max. */
    public void setProgress(long progress) {
        this.progress = Math.max(min, Math.min(max, progress));
        invalidate();
        if (listener != null) {
            listener.a(this, (int) this.progress, fraction(this.progress), false);
        }
    }

    /** Moves the bar to progress and shows buffered percent of the range as loaded. */
    public void a(long progress, int buffered) {
        this.buffered = buffered;
        setProgress(progress);
    }

    public void setOnSeekChangeListener(f listener) {
        this.listener = listener;
    }

    private float fraction(long value) {
        return max > min ? (float) (value - min) / (max - min) : 0f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        paint.setColor(Color.DKGRAY);
        canvas.drawRect(0, 0, width, height, paint);
        paint.setColor(Color.GRAY);
        canvas.drawRect(0, 0, width * buffered / 100f, height, paint);
        paint.setColor(Color.WHITE);
        canvas.drawRect(0, 0, width * fraction(progress), height, paint);
    }
}
