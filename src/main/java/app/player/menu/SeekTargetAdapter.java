/*
 * Adapts the SeekTarget callback to an OverlayController. onSeek passes its int time to seekToTime
 * unchanged, and in PlayerOverlay that value is treated as epoch seconds and rebuilt into a stream
 * address.
 */
package app.player.menu;

public final class SeekTargetAdapter implements SeekTarget {
    private final OverlayController owner;

    public SeekTargetAdapter(OverlayController owner) {
        this.owner = owner;
    }

    /**
     * The string is transformed by index modulo four: three slots XOR with fixed keys, where the
     * cast to char keeps 16 bits, and the fourth inverts every bit.
     */
    private static String decodeText(String s) {
        StringBuilder sb2 = new StringBuilder();
        char[] cArray = s.toCharArray();
        for (int i = 0; i < cArray.length; i++) {
            switch (i % 4) {
                case 0:
                    sb2.append((char) (cArray[i] ^ 0x34fff));
                    break;
                case 1:
                    sb2.append((char) (cArray[i] ^ 0x581e8a57));
                    break;
                case 2:
                    sb2.append((char) (cArray[i] ^ 0x1df689ac));
                    break;
                default:
                    sb2.append((char) (~cArray[i]));
            }
        }
        return sb2.toString();
    }

    @Override
    public final void onSeek(int time) {
        owner.seekToTime(time);
    }
}
