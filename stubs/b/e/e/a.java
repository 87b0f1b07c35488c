/*
 * Stand-in for the resource helpers that the code calls under the shortened name b.e.e.a
 * (no registry serves them): a colour and a drawable from the app's resources.
 */
package b.e.e;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class a {
    public static int a(Context context, int id) {
        return context.getColor(id);
    }

    public static Drawable c(Context context, int id) {
        return context.getDrawable(id);
    }
}
