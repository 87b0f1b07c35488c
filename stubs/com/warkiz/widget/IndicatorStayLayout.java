/*
 * Stand-in for com.warkiz.widget.IndicatorStayLayout (the version the code calls is not served by
 * a registry): the layout that holds an IndicatorSeekBar, here a plain horizontal LinearLayout.
 */
package com.warkiz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class IndicatorStayLayout extends LinearLayout {
    public IndicatorStayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
