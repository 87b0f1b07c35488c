/*
 * Helpers that use the application context: the installed version name and a short toast.
 */
package base.common.ui.util;

import android.content.pm.PackageManager;
import android.widget.Toast;

import com.player.activity.MyApplication;

public class UiUtils {
    /** The app's version name. */
    public static String getAppInfo() {
        try {
            return MyApplication.context.getPackageManager()
                    .getPackageInfo(MyApplication.context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Only reached if the system cannot find this app's own package.
            return "";
        }
    }

    public static void showToast(String message) {
        // Needs MyApplication.context already set and a thread with a Looper, normally the main
        // thread.
        Toast.makeText(MyApplication.context, message, Toast.LENGTH_SHORT).show();
    }
}
