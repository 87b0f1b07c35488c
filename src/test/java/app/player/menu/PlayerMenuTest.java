/*
 * Drives PlayerMenu's two lists with keys and clicks: groupList of categories and detailList of
 * the chosen category's items. The static fields focusZone (1 for the group list, 0 for the detail
 * list), categoryIndex and selectedIndex track where the cursor is. openMenu loads the JSON list
 * and opens the menu with the menu key; later keys go to listContainer, each followed by idle so
 * posted UI work runs before the asserts. Also covers the auto-hide timer, the QR panel and
 * ConfirmListener's clear-cache path.
 */
package app.player.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.player.PlayerTestBase;
import com.player.activity.PlayerActivity;
import com.player.diyp2020.R;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import app.channel.model.PlaylistStore;
import app.core.ConfigLoader;
import app.core.NetUtils;

public class PlayerMenuTest extends PlayerTestBase {
    private PlayerMenu menu;

    private void openMenu() throws Exception {
        startWithList(JSON_LIST);
        menu = activity.menu;
        key(KeyEvent.KEYCODE_MENU);
    }

    private void menuKey(int keyCode) {
        press(menu.listContainer, keyCode);
        idle();
    }

    /**
     * findViewByPosition gives null for rows not laid out, so callers only ask for rows on screen.
     */
    private static View row(RecyclerView list, int position) {
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static boolean highlighted(View row) {
        // Rows at rest have a ColorDrawable background; a highlight swaps in another drawable
        // type.
        return !(row.getBackground() instanceof ColorDrawable);
    }

    @Test
    public void dpadMovesBetweenTheListsAndHighlightsTheRow() throws Exception {
        openMenu();
        menuKey(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(1, PlayerMenu.categoryIndex);
        assertTrue(highlighted(row(menu.groupList, 1)));
        assertFalse(highlighted(row(menu.groupList, 0)));

        // Moving left puts focus on the detail list. The category row loses its highlight, but its
        // text turns color006b, which marks the chosen category.
        menuKey(KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(0, PlayerMenu.focusZone);
        menuKey(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(1, PlayerMenu.selectedIndex);
        assertTrue(highlighted(row(menu.detailList, 1)));
        assertFalse(highlighted(row(menu.detailList, 0)));
        assertFalse(highlighted(row(menu.groupList, 1)));
        assertEquals(activity.getColor(R.color.color006b),
                ((TextView) row(menu.groupList, 1)).getCurrentTextColor());

        menuKey(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(1, PlayerMenu.focusZone);
        assertTrue(highlighted(row(menu.groupList, 1)));
    }

    @Test
    public void navigationStopsAtTheEdges() throws Exception {
        openMenu();
        menuKey(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(0, PlayerMenu.categoryIndex);
        menuKey(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(1, PlayerMenu.focusZone);
        // One more down press than there are rows shows the cursor stops at the last row instead
        // of wrapping.
        int last = menu.groupData.size() - 1;
        for (int i = 0; i <= last; i++) {
            menuKey(KeyEvent.KEYCODE_DPAD_DOWN);
        }
        assertEquals(last, PlayerMenu.categoryIndex);

        // A second left while already on the detail list leaves focusZone at 0.
        menuKey(KeyEvent.KEYCODE_DPAD_LEFT);
        menuKey(KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(0, PlayerMenu.focusZone);
        menuKey(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(0, PlayerMenu.selectedIndex);
        int lastItem = menu.groupData.get(last).items.size() - 1;
        for (int i = 0; i <= lastItem; i++) {
            menuKey(KeyEvent.KEYCODE_DPAD_DOWN);
        }
        assertEquals(lastItem, PlayerMenu.selectedIndex);
    }

    @Test
    public void menuHidesTenSecondsAfterTheLastKey() throws Exception {
        openMenu();
        // The ten-second timer restarts on every key: a key at 9 s keeps the menu open at 18 s,
        // and it closes at 19 s, ten seconds after that key, with categoryIndex back at 0.
        advance(9000);
        menuKey(KeyEvent.KEYCODE_DPAD_DOWN);
        advance(9000);
        assertTrue(menu.mainPopup.isShowing());
        advance(1000);
        assertFalse(menu.mainPopup.isShowing());
        assertEquals(0, PlayerMenu.categoryIndex);
    }

    @Test
    public void aRowClickSelectsIt() throws Exception {
        openMenu();
        // A click on a group row selects it and fills the detail list with that group's items. A
        // click on a detail row then sets selectedIndex and shows the detail.
        row(menu.groupList, 2).performClick();
        idle();
        assertEquals(2, PlayerMenu.categoryIndex);
        assertEquals(menu.groupData.get(2).items.size(), menu.detailList.getAdapter().getItemCount());
        row(menu.detailList, 1).performClick();
        assertEquals(1, PlayerMenu.selectedIndex);
        assertTrue(menu.showingDetail);
    }

    @Test
    public void enterAppliesTheOptionButNoHiddenTitleMatches() throws Exception {
        openMenu();
        // Two downs and a left choose item 1 of group 2, the "Screen scale" group. Enter closes
        // the detail view, yet the scale stays 0 and the popup stays open.
        menuKey(KeyEvent.KEYCODE_DPAD_DOWN);
        menuKey(KeyEvent.KEYCODE_DPAD_DOWN);
        menuKey(KeyEvent.KEYCODE_DPAD_LEFT);
        menuKey(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("Screen scale", menu.groupData.get(PlayerMenu.categoryIndex).title);
        menuKey(KeyEvent.KEYCODE_ENTER);
        assertFalse(menu.showingDetail);
        assertEquals(0, settings().getScreenScale());
        assertTrue(menu.mainPopup.isShowing());
    }

    @Test
    public void qrPanelShowsThisMachinesAddress() throws Exception {
        openMenu();
        // The title is the local address with 2020 appended. The QR bitmap is two fifths of the
        // screen height wide: a 1080-pixel-high screen gives 432.
        assertEquals(NetUtils.getLocalIpAddress() + 2020, menu.titleText.getText().toString());
        BitmapDrawable qr = (BitmapDrawable) menu.qrImage.getDrawable();
        assertNotNull(qr.getBitmap());
        assertEquals(LayoutSizes.screenSize.y * 2 / 5, qr.getBitmap().getWidth());
    }

    @Test
    public void clearCacheNeedsTheRightWord() throws Exception {
        openMenu();
        settings().saveDeviceName("tv");
        File folder = new File(PlaylistStore.cacheDir);
        folder.mkdirs();
        File list = new File(folder, "1.txt");
        Files.writeString(list.toPath(), "x");

        // A wrong word leaves deviceName and the cached list file alone. The accepted word removes
        // deviceName from the prefs, deletes the cached file, empties ConfigLoader.channel and
        // swaps in a new channelStore in the background, hence the waitFor on a new instance.
        EditText input = new EditText(activity);
        input.setText("no");
        new ConfirmListener(menu, input).onClick(null, 0);
        assertEquals("tv", activity.getSharedPreferences("settings", 0).getString("deviceName", ""));
        assertTrue(list.exists());

        PlaylistStore before = PlayerActivity.channelStore;
        input.setText("");
        new ConfirmListener(menu, input).onClick(null, 0);
        assertFalse(activity.getSharedPreferences("settings", 0).contains("deviceName"));
        assertFalse(list.exists());
        assertEquals("", ConfigLoader.channel);
        waitFor(() -> PlayerActivity.channelStore != before);
    }
}
