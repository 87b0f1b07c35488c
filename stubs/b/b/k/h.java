/*
 * Stand-in for the activity base class that the code calls under the shortened name b.b.k.h
 * (no registry serves it): a plain android.app.Activity.
 */
package b.b.k;

import android.app.Activity;

public class h extends Activity {
}
