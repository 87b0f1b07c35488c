/*
 * One shared Runnable writes the stream at the saved splash URL to splash.png in the app's files
 * directory, replacing any older copy.
 */
package app.player.ui;

import com.player.activity.MyApplication;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import setting.MySettings;

/** Downloads the saved splash image into the app's files. */
public final class SplashTask implements Runnable {
    public static final SplashTask INSTANCE = new SplashTask();
    public static final String FILE_NAME = "splash.png";

    @Override
    public final void run() {
        File target = new File(MyApplication.context.getFilesDir(), FILE_NAME);
        // openStream does network I/O, which Android refuses on the main thread, so run this
        // elsewhere. A malformed URL or a failed connection leaves the file as it was.
        try (InputStream in = new URL(MySettings.get().getSplashUrl()).openStream()) {
            Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (Exception e) {
            b.b.k.k.i.b(e);
        }
    }
}
