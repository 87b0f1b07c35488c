/*
 * Stand-in for the seek bar's change listener that the code calls under the shortened name c.g.a.f
 * (no registry serves it). This stand-in's bar takes no touch, so it makes only the change call.
 */
package c.g.a;

import com.warkiz.widget.IndicatorSeekBar;

public interface f {
    /** The user starts dragging the bar. */
    void a(IndicatorSeekBar seekBar);

    /** The user lets the bar go. */
    void b(IndicatorSeekBar seekBar);

    /** The progress changed. */
    void a(IndicatorSeekBar seekBar, int progress, float progressFloat, boolean fromUser);
}
