/*
 * Stand-in for the support helpers that the code calls under the shortened name b.b.k.k.i
 * (no registry serves them): the app's folder name, a log line and a text download over HTTP.
 */
package b.b.k;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class k {
    public static class i {
        /** The name of the app's folder on a storage volume. */
        public static String b() {
            return "player";
        }

        public static void b(Object message) {
            Log.i("player", String.valueOf(message));
        }

        /** Downloads the text at url; throws IOException when the server answers an error. */
        public static String g(String url) throws IOException {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                return out.toString(StandardCharsets.UTF_8);
            } finally {
                connection.disconnect();
            }
        }
    }
}
