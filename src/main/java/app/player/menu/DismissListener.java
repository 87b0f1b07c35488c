/*
 * Calls PlayerMenu.resetState whenever the popup it is attached to closes, whether code or the
 * user closed it.
 */
package app.player.menu;

import android.widget.PopupWindow;

public final class DismissListener implements PopupWindow.OnDismissListener {
    private final PlayerMenu owner;

    public DismissListener(PlayerMenu owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss() {
        owner.resetState();
    }
}
