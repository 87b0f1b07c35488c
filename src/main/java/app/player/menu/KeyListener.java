/*
 * View key listener that forwards to PlayerMenu.handleKeyEvent; its return value tells the view
 * whether the key was consumed.
 */
package app.player.menu;

import android.view.KeyEvent;
import android.view.View;

public final class KeyListener implements View.OnKeyListener {
    private final PlayerMenu owner;

    public KeyListener(PlayerMenu owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        return owner.handleKeyEvent(v, keyCode, event);
    }
}
