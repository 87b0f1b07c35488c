/*
 * A Runnable that only calls PlayerMenu.hideMainPopup on the menu it was built with.
 */
package app.player.menu;

public final class HideTask implements Runnable {
    private final PlayerMenu owner;

    public HideTask(PlayerMenu owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.hideMainPopup();
    }
}
