package app.channel.model;

import java.io.File;
import java.util.Comparator;

public class FileOrderComparator implements Comparator {
    public FileOrderComparator(PlaylistStore cs) {
    }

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
    public int compare(Object obj, Object obj2) {
        File file = (File) obj;
        File file2 = (File) obj2;
        String name = file.getName();
        String obj3 = xorDecode("").intern();
        if (!name.contains(obj3)) {
            return file2.getName().contains(obj3) ? 1 : 0;
        }
        return !file2.getName().contains(obj3) ? -1 : Integer.compare(Integer.parseInt(file.getName().split(obj3)[0]), Integer.parseInt(file2.getName().split(obj3)[0]));
    }
}
