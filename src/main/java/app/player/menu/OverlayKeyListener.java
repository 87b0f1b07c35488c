/*
 * View key listener that forwards to PlayerOverlay.onKey, whose result decides whether the key is
 * consumed.
 */
package app.player.menu;

import android.view.KeyEvent;
import android.view.View;

public final class OverlayKeyListener implements View.OnKeyListener {
    private final PlayerOverlay owner;

    public OverlayKeyListener(PlayerOverlay owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        return owner.onKey(v, keyCode, event);
    }
}
