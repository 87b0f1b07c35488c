/*
 * Click listener for the play button. It passes the click and its view to the owner's
 * onPlayButtonClick, which in PlayerOverlay ignores the view and toggles between pausing and
 * resuming playback.
 */
package app.player.menu;

import android.view.View;

public final class PlayButtonListener implements View.OnClickListener {
    private final OverlayController owner;

    public PlayButtonListener(OverlayController owner) {
        this.owner = owner;
    }

    /**
     * Characters are transformed by position modulo four: the first three slots XOR with fixed
     * keys and the cast to char keeps the low 16 bits. The fourth slot inverts all bits.
     */
    private static String decodeText(String s) {
        StringBuilder sb2 = new StringBuilder();
        char[] cArray = s.toCharArray();
        for (int i = 0; i < cArray.length; i++) {
            switch (i % 4) {
                case 0:
                    sb2.append((char) (cArray[i] ^ 0x4777e));
                    break;
                case 1:
                    sb2.append((char) (cArray[i] ^ 0x588d1a2d));
                    break;
                case 2:
                    sb2.append((char) (cArray[i] ^ 0xebfb3d5b));
                    break;
                default:
                    sb2.append((char) (~cArray[i]));
            }
        }
        return sb2.toString();
    }

    @Override
    public final void onClick(View view) {
        owner.onPlayButtonClick(view);
    }
}
