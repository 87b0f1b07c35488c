/*
 * Orders files by a numeric name prefix: names containing a decoded separator sort before names
 * lacking it, and among those the integer before the first separator decides; names lacking it tie
 * with each other.
 */
package app.channel.model;

import java.io.File;
import java.util.Comparator;

public class FileOrderComparator implements Comparator<File> {
    /**
     * The store argument is not kept; ordering depends only on the two file names.
     */
    public FileOrderComparator(PlaylistStore cs) {
    }

    /**
     * Maps each char by its position mod 4: positions 0 to 2 are XORed with fixed constants and
     * position 3 is bit-complemented, with the cast keeping the low 16 bits.
     */
    private static String xorDecode(String str) {
        StringBuilder sb = new StringBuilder();
        char[] charArray = str.toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            switch (i % 4) {
                case 0:
                    sb.append((char) (charArray[i] ^ 0x43ed0));
                    break;
                case 1:
                    sb.append((char) (charArray[i] ^ 0x58739281));
                    break;
                case 2:
                    sb.append((char) (charArray[i] ^ 0x876caa31));
                    break;
                default:
                    sb.append((char) (~charArray[i]));
                    break;
            }
        }
        return sb.toString();
    }

    @Override
    public int compare(File file, File file2) {
        String name = file.getName();
        String separator = xorDecode("").intern();
        if (!name.contains(separator)) {
            return file2.getName().contains(separator) ? 1 : 0;
        }
        // Example: prefixes 3 and 12 compare as integers, so 3 sorts first; a non-numeric prefix
        // makes parseInt throw NumberFormatException.
        return !file2.getName().contains(separator) ? -1 : Integer.compare(Integer.parseInt(file.getName().split(separator)[0]), Integer.parseInt(file2.getName().split(separator)[0]));
    }
}
