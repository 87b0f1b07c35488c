/*
 * Calls a controller answers for the overlay: hide it, seek to a position, and handle the play
 * button.
 */
package app.player.menu;

import android.view.View;

public interface OverlayController {
    void hideOverlay();

    void seekToTime(long pos);

    void onPlayButtonClick(View view);
}
