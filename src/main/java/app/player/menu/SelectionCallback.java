/*
 * Receives a chosen list position, as the menu's select listeners use it.
 */
package app.player.menu;

public interface SelectionCallback {
    void onSelected(int position);
}
