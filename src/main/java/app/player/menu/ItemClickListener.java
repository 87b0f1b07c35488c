/*
 * Click listener fixed to one row position at creation; it reports that position and the clicked
 * view to SelectAdapter.onItemClick.
 */
package app.player.menu;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {
    private final SelectAdapter owner;
    private final int position;

    public ItemClickListener(SelectAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        owner.onItemClick(position, view);
    }
}
