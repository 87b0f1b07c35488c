/*
 * Key handling and channel index setting, as PlayerActivity implements them.
 */
package app.player.menu;

import android.view.KeyEvent;
import android.view.View;

public interface KeyEventHandler {
    boolean handleKey(View v, int keyCode, KeyEvent event, int repeatCount);

    void setIndex(int index);
}
