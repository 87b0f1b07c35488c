/*
 * Adapts a KeyEventHandler to the KeyDispatcher.OnKeyListener interface by passing every key
 * callback, repeat count included, straight to the handler.
 */
package app.player.menu;

import android.view.KeyEvent;
import android.view.View;

public final class KeyEventRelay implements KeyDispatcher.OnKeyListener {
    /**
     * Set once in the constructor; it receives every key callback this relay gets.
     */
    private final KeyEventHandler handler;

    public KeyEventRelay(KeyEventHandler handler) {
        this.handler = handler;
    }

    /**
     * Maps each char by its index modulo 4: three positions are XORed with fixed int constants and
     * the fourth is bitwise-complemented, and the (char) cast keeps only the low 16 bits.
     */
    private static String decode(String s) {
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    {
                        builder.append((char) (cs[i] ^ 0x2b6e8));
                        break;
                    }
                case 1:
                    {
                        builder.append((char) (cs[i] ^ 0x56be5ce4));
                        break;
                    }
                case 2:
                    {
                        builder.append((char) (cs[i] ^ 0xaf10b439));
                        break;
                    }
                default:
                    {
                        builder.append((char) ~cs[i]);
                        break;
                    }
            }
        }
        return builder.toString();
    }

    /**
     * The result is the handler's own boolean, so whether the event counts as consumed is decided
     * entirely there.
     */
    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event, int repeatCount) {
        return handler.handleKey(v, keyCode, event, repeatCount);
    }
}
