/*
 * Runnable that hides the overlay when run. PlayerOverlay posts one instance with a ten-second
 * delay and cancels it by that same instance, so each restart of the timer replaces the earlier
 * pending run.
 */
package app.player.menu;

public final class HideOverlayTask implements Runnable {
    private final PlayerOverlay owner;

    public HideOverlayTask(PlayerOverlay owner) {
        this.owner = owner;
    }

    /**
     * The result is built character by character using the index modulo four: an XOR with a
     * per-slot key cast to char, or a bitwise inversion for the fourth slot. Empty input gives an
     * empty result.
     */
    private static String decodeText(String s) {
        StringBuilder sb2 = new StringBuilder();
        char[] cArray = s.toCharArray();
        for (int i = 0; i < cArray.length; i++) {
            switch (i % 4) {
                case 0:
                    sb2.append((char) (cArray[i] ^ 0x30500));
                    break;
                case 1:
                    sb2.append((char) (cArray[i] ^ 0x56da8bc9));
                    break;
                case 2:
                    sb2.append((char) (cArray[i] ^ 0x15b89492));
                    break;
                default:
                    sb2.append((char) (~cArray[i]));
            }
        }
        return sb2.toString();
    }

    @Override
    public final void run() {
        owner.hideOverlay();
    }
}
