/*
 * A Runnable that only calls PlayerOverlay.updateProgress on the overlay it was built with.
 */
package app.player.menu;

public final class ProgressTask implements Runnable {
    private final PlayerOverlay owner;

    public ProgressTask(PlayerOverlay owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.updateProgress();
    }
}
