/*
 * PlayerActivity.onCreate sets these from the screen height: 1080 gives textSize 36, height 72 and
 * itemHeight 108. They stay 0 before that.
 */
package app.player.menu;

import android.graphics.Point;

/** Sizes of the menu and overlay, set at start from the display. */
public class LayoutSizes {
    public static int textSize;
    public static int height;
    public static int itemHeight;
    public static Point screenSize = new Point();
}
