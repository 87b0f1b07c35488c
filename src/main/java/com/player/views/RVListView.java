package com.player.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/** The menu's scrolling list. */
public class RVListView extends b.l.c.s {
    public RVListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Scrolls so that row position stands at the top. */
    public void focusItem(int position) {
        View row = ((ViewGroup) getChildAt(0)).getChildAt(position);
        if (row != null) {
            smoothScrollTo(0, row.getTop());
        }
    }

    public void addScrollListener(View.OnScrollChangeListener listener) {
        setOnScrollChangeListener(listener);
    }
}
