/*
 * Selection callback that passes each chosen position straight to PlayerMenu.setSelectedIndex,
 * without checking its range.
 */
package app.player.menu;

public final class DetailSelectListener implements SelectionCallback {
    private final PlayerMenu owner;

    public DetailSelectListener(PlayerMenu owner) {
        this.owner = owner;
    }

    @Override
    public final void onSelected(int position) {
        owner.setSelectedIndex(position);
    }
}
