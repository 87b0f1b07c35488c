package app.player.menu;

import android.view.View;

public final class ScrollListener implements View.OnScrollChangeListener {
    private final PlayerMenu owner;

    public ScrollListener(PlayerMenu owner) {
        this.owner = owner;
    }

    @Override
    public final void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        owner.scheduleHide();
    }
}
