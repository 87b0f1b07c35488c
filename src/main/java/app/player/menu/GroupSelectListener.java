/*
 * Selection callback that passes each chosen position straight to PlayerMenu.setCategoryIndex,
 * without checking its range.
 */
package app.player.menu;

public final class GroupSelectListener implements SelectionCallback {
    private final PlayerMenu owner;

    public GroupSelectListener(PlayerMenu owner) {
        this.owner = owner;
    }

    @Override
    public final void onSelected(int position) {
        owner.setCategoryIndex(position);
    }
}
