/*
 * Calls PlayerMenu.scheduleHide on every scroll callback, ignoring dx and dy, including the zero
 * scroll RecyclerView reports after a layout.
 */
package app.player.menu;

import androidx.recyclerview.widget.RecyclerView;

public final class ScrollListener extends RecyclerView.OnScrollListener {
    private final PlayerMenu owner;

    public ScrollListener(PlayerMenu owner) {
        this.owner = owner;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        owner.scheduleHide();
    }
}
