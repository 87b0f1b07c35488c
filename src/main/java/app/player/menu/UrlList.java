/*
 * Simple holder that pairs a title with a list of strings. items starts as an empty ArrayList, and
 * title is null until a caller sets it.
 */
package app.player.menu;

import java.util.ArrayList;

public class UrlList {
    public ArrayList<String> items = new ArrayList<String>();
    public String title;

    /**
     * Rewrites characters by position modulo four, using an XOR with a slot key or a bitwise
     * inversion.
     */
    private static String decodeText(String s) {
        StringBuilder sb2 = new StringBuilder();
        char[] cArray = s.toCharArray();
        for (int i = 0; i < cArray.length; i++) {
            switch (i % 4) {
                case 0:
                    sb2.append((char) (cArray[i] ^ 0x50592));
                    break;
                case 1:
                    sb2.append((char) (cArray[i] ^ 0x59e265fd));
                    break;
                case 2:
                    sb2.append((char) (cArray[i] ^ 0xd576bb4a));
                    break;
                default:
                    sb2.append((char) (~cArray[i]));
            }
        }
        return sb2.toString();
    }
}
