/*
 * Holds one schedule slot: a start time, an end time and the URL to play during it.
 * ProgramSchedule compares both times as plain strings against the current time, so they must be
 * written in the same fixed-width format as that time for string order to match clock order.
 */
package app.channel.model;

public class ProgramEntry {
    public String endTime;
    public String startTime;
    public String url;

    public ProgramEntry(String startTime, String endTime, String url) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.url = url;
    }

    /**
     * Same per-position XOR rule as the other decoders, with this class's own four keys.
     */
    private static String decodeString(String str) {
        StringBuilder sb = new StringBuilder();
        char[] possibleEncodedString = str.toCharArray();
        for (int i = 0; i < possibleEncodedString.length; i++) {
            switch (i % 4) {
                case 0:
                    possibleEncodedString[i] = (char) (possibleEncodedString[i] ^ 284626);
                    break;
                case 1:
                    possibleEncodedString[i] = (char) (possibleEncodedString[i] ^ 1484777356);
                    break;
                case 2:
                    possibleEncodedString[i] = (char) (possibleEncodedString[i] ^ -1191810436);
                    break;
                default:
                    possibleEncodedString[i] = (char) (possibleEncodedString[i] ^ (-1));
                    break;
            }
            sb.append(possibleEncodedString[i]);
        }
        return sb.toString();
    }
}
