/*
 * Receives a seek request as an int time value.
 */
package app.player.menu;

public interface SeekTarget {
    void onSeek(int time);
}
