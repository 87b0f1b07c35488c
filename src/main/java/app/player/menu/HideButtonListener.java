/*
 * Closes the overlay on click: any click on the view it is attached to calls hideOverlay on the
 * OverlayController it was given. The clicked view itself is ignored.
 */
package app.player.menu;

import android.view.View;

public final class HideButtonListener implements View.OnClickListener {
    private final OverlayController owner;

    public HideButtonListener(OverlayController owner) {
        this.owner = owner;
    }

    /**
     * Each character is rewritten by its index modulo four. Slots 0 to 2 are XORed with a fixed
     * key and cast back to char, which keeps only the low 16 bits. Slot 3 is bitwise-inverted.
     */
    private static String decodeText(String s) {
        StringBuilder sb2 = new StringBuilder();
        char[] cArray = s.toCharArray();
        for (int i = 0; i < cArray.length; i++) {
            switch (i % 4) {
                case 0:
                    sb2.append((char) (cArray[i] ^ 0x5223f));
                    break;
                case 1:
                    sb2.append((char) (cArray[i] ^ 0x59ef2c21));
                    break;
                case 2:
                    sb2.append((char) (cArray[i] ^ 0xe354882b));
                    break;
                default:
                    sb2.append((char) (~cArray[i]));
            }
        }
        return sb2.toString();
    }

    @Override
    public final void onClick(View view) {
        owner.hideOverlay();
    }
}
