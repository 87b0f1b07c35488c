/*
 * Root layout that lets one listener see every key event, down and up, before normal dispatch to
 * its children.
 */
package app.player.menu;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

/** A root view that offers each key event to its listener, with the key's repeat count, before its children. */
public class KeyDispatcher extends FrameLayout {
    public interface OnKeyListener {
        boolean onKey(View v, int keyCode, KeyEvent event, int repeatCount);
    }

    /**
     * Stays null until set, and while null, dispatch takes the plain FrameLayout path.
     */
    private OnKeyListener listener;

    public KeyDispatcher(Context context) {
        super(context);
    }

    public void setOnKeyListener(OnKeyListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returning true here consumes the event, so no child view gets it.
        if (listener != null && listener.onKey(this, event.getKeyCode(), event, event.getRepeatCount())) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
