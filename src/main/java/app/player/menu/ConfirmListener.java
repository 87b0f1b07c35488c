/*
 * Dialog button listener that hands the pressed dialog, the button code and the text field it was
 * built with to PlayerMenu.confirmClearCache.
 */
package app.player.menu;

import android.content.DialogInterface;
import android.widget.EditText;

public final class ConfirmListener implements DialogInterface.OnClickListener {
    private final PlayerMenu owner;
    private final EditText input;

    public ConfirmListener(PlayerMenu owner, EditText input) {
        this.owner = owner;
        this.input = input;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.confirmClearCache(input, dialog, which);
    }
}
