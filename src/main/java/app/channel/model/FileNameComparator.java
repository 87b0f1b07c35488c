/*
 * Orders files by the integer prefix before a separator in their names. Names containing the
 * separator sort before names without it, and among themselves ascend numerically. Two names
 * without it compare equal, so a stable sort keeps their existing order. The constructor ignores
 * its PlaylistStore argument.
 */
package app.channel.model;

import java.io.File;
import java.util.Comparator;

public class FileNameComparator implements Comparator<File> {
    public FileNameComparator(PlaylistStore playlistStore) {
    }

    private static String decodeString(String str) {
        StringBuilder sb = new StringBuilder();
        char[] possibleEncodedString = str.toCharArray();
        for (int i = 0; i < possibleEncodedString.length; i++) {
            switch (i % 4) {
                case 0:
                    possibleEncodedString[i] = (char) (possibleEncodedString[i] ^ 229699);
                    break;
                case 1:
                    possibleEncodedString[i] = (char) (possibleEncodedString[i] ^ 1479385405);
                    break;
                case 2:
                    possibleEncodedString[i] = (char) (possibleEncodedString[i] ^ 1389245774);
                    break;
                default:
                    possibleEncodedString[i] = (char) (possibleEncodedString[i] ^ (-1));
                    break;
            }
            sb.append(possibleEncodedString[i]);
        }
        return sb.toString();
    }

    @Override
    public int compare(File fst, File snd) {
        // The separator is decoded again on every comparison.
        String separator = decodeString("").intern();
        if (fst.getName().contains(separator)) {
            if (!snd.getName().contains(separator)) {
                return -1;
            }
            // Prefixes compare as numbers, not text: "2" before "10" gives a negative result. A
            // non-numeric prefix throws NumberFormatException out of the sort.
            return Integer.compare(Integer.parseInt(fst.getName().split(separator)[0]), Integer.parseInt(snd.getName().split(separator)[0]));
        } else {
            // Neither name has the separator: 0; only the second has it: 1, placing it first.
            return snd.getName().contains(separator) ? 1 : 0;
        }
    }
}
