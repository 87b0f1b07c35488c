package app.channel.model;

import java.io.File;
import java.util.Comparator;

public class FileNameComparator implements Comparator {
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
    public int compare(Object obj, Object obj2) {
        File fst = (File) obj;
        File snd = (File) obj2;
        String str = decodeString("").intern();
        if (fst.getName().contains(str)) {
            if (!snd.getName().contains(str)) {
                return -1;
            }
            return Integer.compare(Integer.parseInt(fst.getName().split(str)[0]), Integer.parseInt(snd.getName().split(str)[0]));
        } else {
            return snd.getName().contains(str) ? 1 : 0;
        }
    }
}
