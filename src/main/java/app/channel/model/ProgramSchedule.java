/*
 * Keeps a list of ProgramEntry slots and picks the one covering the current time. getCurrentIndex
 * formats the current time with a decoded pattern and compares it as a string with each entry's
 * start and end. getCurrentUrl turns the chosen index into a URL, with a fallback when the list is
 * empty.
 */
package app.channel.model;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ProgramSchedule extends ArrayList<ProgramEntry> {
    public boolean modified = false;

    private static String decodeString(String str) {
        StringBuilder sb = new StringBuilder();
        char[] possibleEncodedString = str.toCharArray();
        for (int i = 0; i < possibleEncodedString.length; i++) {
            switch (i % 4) {
                case 0:
                    possibleEncodedString[i] = (char) (possibleEncodedString[i] ^ 312728);
                    break;
                case 1:
                    possibleEncodedString[i] = (char) (possibleEncodedString[i] ^ 1506883241);
                    break;
                case 2:
                    possibleEncodedString[i] = (char) (possibleEncodedString[i] ^ 2042561478);
                    break;
                default:
                    possibleEncodedString[i] = (char) (possibleEncodedString[i] ^ (-1));
                    break;
            }
            sb.append(possibleEncodedString[i]);
        }
        return sb.toString();
    }

    /**
     * Returns the first matching index; if none matches it returns the last index, or -1 when the
     * list is empty.
     */
    public int getCurrentIndex() {
        if (size() > 0) {
            for (int i = 0; i < size(); i++) {
                ProgramEntry entry = get(i);
                String startTime = entry.startTime;
                String endTime = entry.endTime;
                // The current time is formatted again for each entry, so a check made right at a
                // boundary may see different times for different entries.
                String now = new SimpleDateFormat(decodeString("").intern()).format(new Date());
                if (endTime.compareTo(startTime) >= 0) {
                    // Both ends are inclusive: with fixed-width times start 08:00 and end 12:00, a
                    // now of 12:00 still matches.
                    if (now.compareTo(startTime) >= 0 && now.compareTo(endTime) <= 0) {
                        return i;
                    }
                } else if (now.compareTo(endTime) <= 0 || now.compareTo(startTime) >= 0) {
                    // the entry spans midnight
                    return i;
                }
            }
        }
        // No match falls back to the last entry rather than to no entry.
        return size() - 1;
    }

    public String getCurrentUrl() {
        int idx = getCurrentIndex();
        // -1 occurs only for an empty schedule.
        if (idx == -1) {
            return decodeString("").intern();
        }
        return get(idx).url;
    }
}
