/*
 * A RecyclerView subclass that adds one helper to scroll a row to the top of the list. The helper
 * assumes a LinearLayoutManager, and any other kind makes its cast fail.
 */
package com.player.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** The menu's scrolling list; its layout manager is named in the layout. */
public class RVListView extends RecyclerView {
    public RVListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Scrolls so that row position stands at the top. */
    public void focusItem(int position) {
        ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(position, 0);
    }
}
