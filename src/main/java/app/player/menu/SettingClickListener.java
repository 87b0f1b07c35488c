/*
 * Click listener fixed to one row position at creation; it reports that position and the clicked
 * view to SettingAdapter.onItemClick.
 */
package app.player.menu;

import android.view.View;

public final class SettingClickListener implements View.OnClickListener {
    private final SettingAdapter owner;
    private final int position;

    public SettingClickListener(SettingAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        owner.onItemClick(position, view);
    }
}
