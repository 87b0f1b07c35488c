/*
 * Small network helpers: substring matching against a shared keyword list, zlib inflation of a
 * byte array, and lookup of this device's IPv4 address.
 */
package app.core;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.InflaterInputStream;

public class NetUtils {
    /** Words that mark a channel address as blocked. */
    public static final List<String> blockedKeywords = new ArrayList<>();

    /**
     * True when any keyword occurs anywhere in url, compared case-sensitively; an empty list
     * matches nothing.
     */
    public static boolean containsBlockedKeyword(String url) {
        for (String keyword : blockedKeywords) {
            if (url.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    /** Inflates zlib-compressed bytes. */
    public static byte[] decompress(byte[] data) throws IOException {
        // Malformed input surfaces as an IOException from readAllBytes, and try-with-resources
        // closes the stream either way.
        try (InflaterInputStream in = new InflaterInputStream(new ByteArrayInputStream(data))) {
            return in.readAllBytes();
        }
    }

    /** This machine's first IPv4 address off the loopback, else the loopback address. */
    public static String getLocalIpAddress() {
        try {
            // Interfaces and addresses are taken in the order the system lists them, so the first
            // match wins; any exception falls through to the loopback result.
            for (NetworkInterface face : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(face.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return InetAddress.getLoopbackAddress().getHostAddress();
    }
}
