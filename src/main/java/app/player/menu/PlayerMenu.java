/*
 * Builds and runs a remote-control side menu for the video player: a category list, an option list
 * for the chosen category, a QR panel and an info panel, each shown in a PopupWindow. The
 * constructor inflates the views, sizes them from LayoutSizes, draws a QR bitmap with ZXing and
 * wires the adapters and listeners. Key presses move the static focusZone, categoryIndex and
 * selectedIndex. applySelection maps the current category title to an action that writes
 * MySettings or calls PlayerActivity through the callback. Each key press or selection re-posts a
 * ten-second hide task, and detailAdapter exists only after reloadDetailList has run.
 */
package app.player.menu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.player.activity.PlayerActivity;
import com.player.diyp2020.R;
import com.player.views.RVListView;

import app.core.ConfigLoader;
import app.core.NetUtils;
import app.channel.model.PlaylistStore;
import base.common.ui.util.UiUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;

import setting.MySettings;

public class PlayerMenu {

    /**
     * Static, so every PlayerMenu shares it. The value -1 is the starting value when forwardNav is
     * false. The first Up or Down press in that zone sets it to 0, and Right from -1 only reaches
     * 0, not the category list.
     */
    public static int focusZone = 1; // 1:分类列表  0/-1:选项列表
    /**
     * Static and not reset by the constructor, so these values carry over to a newly built menu.
     * categoryIndex indexes groupData and selectedIndex indexes that group's items.
     */
    public static int categoryIndex = 0, selectedIndex = 0;

    /**
     * mainPopup is created once, on the first showMainPopup call. qrPopup is built anew each time
     * the QR item is chosen and stays null until then, although the QR button's click handler
     * dismisses it.
     */
    public PopupWindow mainPopup, qrPopup;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the menu, so
     * hideTask runs on that thread.
     */
    public Handler handler = new Handler();

    public PlaylistStore channelStore;

    public Context context;

    /**
     * reloadDetailList replaces this reference with a newly built list, while groupAdapter keeps
     * the list it was given in the constructor.
     */
    public GroupList groupData;
    public SelectAdapter groupAdapter;
    public SettingAdapter detailAdapter;

    public RVListView detailList, groupList;
    public View rootView, listContainer, panelView, qrPanel;

    public TextView titleText, footerText;
    public ImageView qrImage;
    public Button qrButton;

    /**
     * Set to true on the setSelectedIndex path and to false on the Enter-key path. Only the
     * settings item in state 9 reads it.
     */
    public boolean showingDetail = false;

    public MenuCallback callback;

    public Runnable hideTask;

    /**
     * Chooses the starting focus: 1 (category list) when true, -1 (option list) when false. Both
     * showMainPopup and resetState read it.
     */
    public boolean forwardNav = true;

    /**
     * Static and refilled with three entries by each constructor, so the last menu built decides
     * its contents. State 8 indexes it by selectedIndex, which must therefore be 0 to 2.
     */
    public static ArrayList<String> sourceNames;

    public PlayerMenu(Context context, PlaylistStore channelStore) {

        this.context = context;

        this.channelStore = channelStore;

        LayoutInflater inflater = LayoutInflater.from(context);

        rootView = inflater.inflate(R.layout.layout001d, null);
        listContainer = inflater.inflate(R.layout.layout0036, null);

        detailList = listContainer.findViewById(R.id.id00cc);
        groupList = listContainer.findViewById(R.id.id00cd);

        // A throwaway TextView at the menu text size measures a string's pixel width. Both lists
        // get that same width so their columns line up.
        TextView measureText = new TextView(this.context);
        measureText.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutSizes.textSize);

        int measuredWidth = (int) measureText.getPaint().measureText(decodeString("").intern());

        ViewGroup.LayoutParams groupParams = groupList.getLayoutParams();
        groupParams.width = measuredWidth;
        groupList.setLayoutParams(groupParams);

        ViewGroup.LayoutParams detailParams = detailList.getLayoutParams();
        detailParams.width = measuredWidth;
        detailList.setLayoutParams(detailParams);

        panelView = inflater.inflate(R.layout.layout0038, null);
        qrPanel = inflater.inflate(R.layout.layout0040, null);

        titleText = qrPanel.findViewById(R.id.id0167);
        qrImage = qrPanel.findViewById(R.id.id0168);
        qrButton = qrPanel.findViewById(R.id.id0169);

        // The same separator is reused in the QR title, the QR content and the footer text.
        String separator = decodeString("").intern();
        titleText.setText(decodeString("").intern() + NetUtils.getLocalIpAddress() + separator + 2020);

        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutSizes.textSize);

        ViewGroup.LayoutParams qrButtonParams = qrButton.getLayoutParams();
        // The button is a fifth of the screen width and one item row high. Its text is 12/10 of
        // the menu size, so a size of 30 gives 36.
        qrButtonParams.width = LayoutSizes.screenSize.x / 5;
        qrButtonParams.height = LayoutSizes.itemHeight;
        qrButton.setLayoutParams(qrButtonParams);
        qrButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutSizes.textSize * 12 / 10);


        // The QR code encodes the device's local IP address. Its side is two fifths of the screen
        // height, so a 1080-pixel-high screen gives 432.
        String content = decodeString("").intern() + NetUtils.getLocalIpAddress() + separator + "";
        int size = LayoutSizes.screenSize.y * 2 / 5;
        String charset = decodeString("").intern(), errorCorrection = decodeString("").intern(), margin = decodeString("").intern();

        Bitmap bitmap = null;
        // When this check fails, bitmap stays null and the ImageView gets a BitmapDrawable with no
        // bitmap.
        if (!TextUtils.isEmpty(content) && size >= 0) {
            try {
                // Each hint is added only when its string is non-empty, so ZXing's own defaults
                // apply to any hint that is missing.
                Hashtable<EncodeHintType, String> hints = new Hashtable<>();
                if (!TextUtils.isEmpty(charset)) {
                    hints.put(EncodeHintType.CHARACTER_SET, charset);
                }
                if (!TextUtils.isEmpty(errorCorrection)) {
                    hints.put(EncodeHintType.ERROR_CORRECTION, errorCorrection);
                }
                if (!TextUtils.isEmpty(margin)) {
                    hints.put(EncodeHintType.MARGIN, margin);
                }
                // Requesting width and height of size makes ZXing return a size-by-size matrix.
                // The loop then fills pixels row by row: with size 432, module (x=5, y=2) lands at
                // index 2*432+5 = 869.
                BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);

                int[] pixels = new int[size * size];
                for (int y = 0; y < size; y++) {
                    for (int x = 0; x < size; x++) {
                        if (matrix.get(x, y)) {
                            pixels[y * size + x] = Color.BLACK;
                        } else {
                            pixels[y * size + x] = Color.WHITE;
                        }
                    }
                }
                bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }

        BitmapDrawable drawable = new BitmapDrawable(this.context.getResources(),bitmap);

        qrImage.setImageDrawable(drawable);

        ViewGroup.LayoutParams imageParams = qrImage.getLayoutParams();
        // The image view is made square with the same side as the bitmap, so the code is not
        // rescaled.
        imageParams.height = imageParams.width = LayoutSizes.screenSize.y * 2 / 5;
        qrImage.setLayoutParams(imageParams);

        // The QR button closes the QR popup and opens the info panel full screen over a black
        // backdrop of alpha 191 of 255, about 75 percent. It then dismisses mainPopup, which
        // showMainPopup must already have created.
        qrButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                qrPopup.dismiss();

                PlayerMenu menu = PlayerMenu.this;

                PopupWindow window = new PopupWindow(menu.panelView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                window.setBackgroundDrawable(new ColorDrawable(Color.argb(191, 0, 0, 0)));
                window.setFocusable(true);
                window.setOutsideTouchable(true);
                window.update();

                window.showAtLocation(menu.rootView, Gravity.START, 0, 0);

                menu.mainPopup.dismiss();
            }
        });

        // The footer joins the IP address, the separator, the literal 2020 and
        // UiUtils.getAppInfo() into one line.
        footerText = panelView.findViewById(R.id.id013f);
        footerText.setText(decodeString("").intern() + NetUtils.getLocalIpAddress() + separator + 2020 + decodeString("").intern() + UiUtils.getAppInfo() + decodeString("").intern());

        footerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutSizes.textSize);


        // The category list comes from the current channel's tags. groupAdapter is bound once
        // here, and setCategoryIndex or the key handler only tell it to redraw.
        groupData = GroupList.from(channelStore.getCurrentChannel().tags);
        groupAdapter = new SelectAdapter(this.context, groupData);
        groupList.setAdapter(groupAdapter);

        // Each of these listeners receives this menu instance, which is how list clicks, key
        // presses and scrolls reach its methods.
        groupAdapter.selectionCallback = new GroupSelectListener(this);

        listContainer.setOnKeyListener(new KeyListener(this));
        detailList.addOnScrollListener(new ScrollListener(this));

        // Replaces the shared list rather than appending, so repeated construction never grows it
        // past three entries.
        sourceNames = new ArrayList<>();

        sourceNames.add(decodeString("").intern());
        sourceNames.add(decodeString("").intern());
        sourceNames.add(decodeString("").intern());
    }

    // 解密字符串
    private static String decodeString(String text) {
        StringBuilder builder = new StringBuilder();
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (chars[i] ^ 0x32b63));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x58108c42));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0xeaaa5278));
                    break;
                default:
                    builder.append((char) ~chars[i]);
                    break;
            }
        }
        return builder.toString();
    }

    /**
     * Works as a debounce: any pending hideTask is removed before it is posted again, so the hide
     * fires ten seconds after the last call. The task object is created on the first call and
     * reused after that.
     */
    public final void scheduleHide() {

        if (hideTask == null) {
            hideTask = new HideTask(this);
        } else {
            handler.removeCallbacks(hideTask);
        }

        handler.postDelayed(hideTask, 10000L);
    }

    /**
     * Unlike the Enter key, this path sets showingDetail to true before applySelection, which
     * enables the settings-item branch of state 9.
     */
    public void setSelectedIndex(int index) {
        selectedIndex = index;

        showingDetail = true;
        
        applySelection();
        
        scheduleHide();
    }

    /**
     * On a match with the expected text, this clears MySettings, deletes each entry in
     * PlaylistStore.cacheDir, resets ConfigLoader.channel and sends message 1003 to the activity's
     * handler. A toast reports either outcome. The unchecked cast requires callback to be a
     * non-null PlayerActivity.MenuHandler.
     */
    public void confirmClearCache(EditText input, DialogInterface dialog, int which) {
        String message;

        if (input.getText().toString().equals(decodeString("").intern())) {

            MySettings.get().clearSettings();

            File cacheDir = new File(PlaylistStore.cacheDir);

            File[] files = cacheDir.listFiles();

            // listFiles returns null when the directory is missing, is not a directory, or cannot
            // be read, so the loop is skipped. File.delete also fails on a non-empty subdirectory.
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }

            ConfigLoader.channel = "";

            ((PlayerActivity.MenuHandler) callback).activity.handler.sendEmptyMessage(1003);

            message = decodeString("").intern();

        } else {

            message = decodeString("").intern();
        }

        UiUtils.showToast(message);
    }

    /**
     * Only ACTION_DOWN is handled, so key releases return before rescheduling the hide. The method
     * always returns false, leaving the event unconsumed for other handlers. Every key-down, even
     * an unhandled key, restarts the hide timer.
     */
    public boolean handleKeyEvent(View v, int keyCode, KeyEvent event) {

        if (event.getAction() != KeyEvent.ACTION_DOWN)
            return false;

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP: //上
                // In the option zone, Up moves the highlight up, stopping at 0. Both the old row
                // and the new row are notified so each redraws its highlight.
                if (focusZone <= 0) {
                    focusZone = 0;
                    if (selectedIndex > 0) {
                        selectedIndex--;
                        detailAdapter.notifyItemChanged(selectedIndex + 1);
                        detailAdapter.notifyItemChanged(selectedIndex);
                        detailList.focusItem(selectedIndex);
                    }
                }
                else if (focusZone == 1) {
                    // In the category zone, changing the category rebuilds the option list through
                    // reloadDetailList. selectedIndex is left as it was.
                    if (categoryIndex > 0) {
                        categoryIndex--;
                        reloadDetailList();
                        groupAdapter.notifyItemChanged(categoryIndex + 1);
                        groupAdapter.notifyItemChanged(categoryIndex);
                    }
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN: //下
                if (focusZone <= 0) {
                    focusZone = 0;
                    // The upper bound is the current group's item count minus one, so with 4 items
                    // the highlight stops at index 3.
                    if (selectedIndex < groupData.get(categoryIndex).items.size() - 1) {
                        selectedIndex++;
                        detailAdapter.notifyItemChanged(selectedIndex - 1);
                        detailAdapter.notifyItemChanged(selectedIndex);
                        detailList.focusItem(selectedIndex);
                    }
                }
                else if (focusZone == 1) {
                    if (categoryIndex < groupData.size() - 1) {
                        categoryIndex++;
                        reloadDetailList();
                        groupAdapter.notifyItemChanged(categoryIndex - 1);
                        groupAdapter.notifyItemChanged(categoryIndex);
                    }
                }
                break;
            // Left moves focus from the categories to the option list and resets the highlight to
            // the first option. Both lists redraw their current rows so the focus styling changes.
            case KeyEvent.KEYCODE_DPAD_LEFT: //左
                if (focusZone == 1) {
                    focusZone--;
                    selectedIndex = 0;
                    groupAdapter.notifyItemChanged(categoryIndex);
                    detailAdapter.notifyItemChanged(selectedIndex);
                }
                break;
            // Right adds one to the zone: from 0 it returns to the categories (1), but from -1 it
            // only reaches 0 and stays in the option list.
            case KeyEvent.KEYCODE_DPAD_RIGHT: //右
                if (focusZone <= 0) {
                    focusZone++;
                    groupAdapter.notifyItemChanged(categoryIndex);
                    detailAdapter.notifyItemChanged(selectedIndex);
                }
                break;
            // An option is applied only when the zone is exactly 0. From -1, Enter does nothing
            // until an Up, Down or Right press brings the zone to 0.
            case KeyEvent.KEYCODE_ENTER: //确定
            case KeyEvent.KEYCODE_DPAD_CENTER:
                if (focusZone == 0) {
                    showingDetail = false;
                    applySelection();
                }
                break;
        }
        scheduleHide();

        return false;
    }

    /**
     * groupData is rebuilt from the channel tags on every call, so changed settings show up, and a
     * new SettingAdapter is bound for the current category. Any exception, such as categoryIndex
     * out of range, is printed and swallowed, and detailAdapter then keeps its previous value.
     */
    public void reloadDetailList() {
        try {
            groupData = GroupList.from(channelStore.getCurrentChannel().tags);

            detailAdapter = new SettingAdapter(context, groupData.get(categoryIndex));

            detailList.setAdapter(detailAdapter);

            detailAdapter.selectionCallback = new DetailSelectListener(this);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Used when a category row is picked directly. The option list is rebuilt and the whole
     * category list redraws, because the previous highlighted row is not tracked here.
     */
    public void setCategoryIndex(int index) {
        categoryIndex = index;
        reloadDetailList();
        groupAdapter.notifyDataSetChanged();
        scheduleHide();
    }

    public void hideMainPopup() {
        mainPopup.dismiss();
    }

    /**
     * Cancels any pending hide and returns to the starting focus and the first category.
     * selectedIndex is left unchanged.
     */
    public void resetState() {
        handler.removeCallbacks(hideTask);
        
        focusZone = forwardNav ? 1 : -1;
        
        categoryIndex = 0;
        
        groupAdapter.notifyDataSetChanged();
    }

    /**
     * Works in two steps: the category title picks a state from 0 to 10, and the state picks the
     * action. A title that matches nothing leaves the state at -1, which does nothing, but the
     * option list is still refreshed at the end.
     */
    public final void applySelection() {

        int state = -1;
        String title = groupData.get(categoryIndex).title;

        // Precondition: selectedIndex must be within this category's items, or get throws before
        // any action runs.
        String item = groupData.get(categoryIndex).items.get(selectedIndex);

        // 按分类标题确定要执行的操作
        switch (title.hashCode()) {
            case 67316076:
                if (title.equals(decodeString("").intern())) state = 8;
                break;
            case 635630334:
                if (title.equals(decodeString("").intern())) state = 10;
                break;
            case 660855327:
                if (title.equals(decodeString("").intern())) state = 4;
                break;
            case 781717710:
                if (title.equals(decodeString("").intern())) state = 7;
                break;
            case 810714924:
                if (title.equals(decodeString("").intern())) state = 9;
                break;
            case 928183580:
                if (title.equals(decodeString("").intern())) state = 6;
                break;
            case 932176382:
                if (title.equals(decodeString("").intern())) state = 1;
                break;
            case 1002714896:
                if (title.equals(decodeString("").intern())) state = 0;
                break;
            case 1081946996:
                if (title.equals(decodeString("").intern())) state = 2;
                break;
            case 1105199167:
                if (title.equals(decodeString("").intern())) state = 5;
                break;
            case 1200063975:
                if (title.equals(decodeString("").intern())) state = 3;
                break;
        }
        String msg;

        switch (state) {

            // Publishes the index through the static PlaylistStore.counter and then asks the
            // activity to play it. Nothing happens without a callback.
            case 0:
                if (callback != null) {
                    PlaylistStore.counter = selectedIndex;
                    PlayerActivity.playSelectedIndex(((PlayerActivity.MenuHandler) callback).activity);
                }
                break;

            // The scale is saved even without a callback, and it is applied to both the main and
            // the second video view.
            case 1:

                MySettings.get().saveScreenScale(selectedIndex);

                if (callback != null) {
                    PlayerActivity activity = ((PlayerActivity.MenuHandler) callback).activity;
                    activity.videoPlayer.setScreenScale(selectedIndex);
                    activity.secondVideoView.setScreenScale(selectedIndex);
                }
                break;

            // The codec choice is saved. codecChanged is set on the player before reloadPlayer is
            // called.
            case 2:

                MySettings.get().saveMediaCodec(selectedIndex);

                if (callback != null) {
                    PlayerActivity activity = ((PlayerActivity.MenuHandler) callback).activity;
                    activity.videoPlayer.codecChanged = true;
                    activity.reloadPlayer();
                }
                break;

            // The toast reads the setting back after the toggle, so it always reports the new
            // state. The channel store is then rebuilt from the activity's playlist source and the
            // channels reload, so the hidden category takes effect.
            case 3:

                MySettings.get().toggleHideCategory(item);

                if (MySettings.get().isCategoryHide(item)) {
                    msg = item + decodeString("").intern();
                } else {
                    msg = item + decodeString("").intern();
                }

                UiUtils.showToast(msg);

                if (callback != null) {
                    PlayerActivity activity = ((PlayerActivity.MenuHandler) callback).activity;
                    PlayerActivity.channelStore = new PlaylistStore(activity.playlistSource);
                    activity.reloadChannels();
                }
                break;

            // States 4 and 5 store the option index, and state 6 stores the option's text.
            case 4:

                MySettings.get().saveChannelListStyle(selectedIndex);

                break;

            case 5:

                MySettings.get().saveTimeOut(selectedIndex);

                break;

            case 6:

                MySettings.get().saveProvince(item);

                break;

            // Options 0 to 3 each call a different activity handler. Any other index is ignored.
            case 7:
                if (callback != null) {
                    PlayerActivity activity = ((PlayerActivity.MenuHandler) callback).activity;
                    if (selectedIndex == 0) {
                        PlayerActivity.onFirstOption(activity);
                    } else if (selectedIndex == 1) {
                        PlayerActivity.onSecondOption(activity);
                    } else if (selectedIndex == 2) {
                        PlayerActivity.onThirdOption(activity);
                    } else if (selectedIndex == 3) {
                        PlayerActivity.onFourthOption(activity);
                    }
                }
                break;
            // Stores a name from sourceNames chosen by index and shows a toast. No callback is
            // needed.
            case 8:

                MySettings.get().saveSourceName(sourceNames.get(selectedIndex));

                msg = decodeString("").intern();

                UiUtils.showToast(msg);

                break;

            // The item text is compared with each known option in turn, and the first match runs.
            // Each toggle reads its new value back to pick the toast.
            case 9:

                if (item.equals(decodeString("").intern())) {

                    MySettings.get().toggleShowTime();

                    if (MySettings.get().isShowTime()) {
                        msg = decodeString("").intern();
                    } else {
                        msg = decodeString("").intern();
                    }

                    UiUtils.showToast(msg);

                } else if (item.equals(decodeString("").intern())) {

                    MySettings.get().toggleShowNetSpeed();

                    if (MySettings.get().isShowNetSpeed()) {
                        msg = decodeString("").intern();
                    } else {
                        msg = decodeString("").intern();
                    }

                    UiUtils.showToast(msg);

                } else if (item.equals(decodeString("").intern())) {

                    MySettings.get().toggleEyeProtectMode();

                    if (MySettings.get().isEyeProtectMode()) {
                        msg = decodeString("").intern();
                    } else {
                        msg = decodeString("").intern();
                    }

                    UiUtils.showToast(msg);

                } else if (item.equals(decodeString("").intern())) {

                    MySettings.get().toggleHideChannelNum();

                    if (MySettings.get().isChannelNumHide()) {
                        msg = decodeString("").intern();
                    } else {
                        msg = decodeString("").intern();
                    }

                    UiUtils.showToast(msg);

                } else if (item.equals(decodeString("").intern())) {

                    MySettings.get().toggleShiJiListStyle();

                    if (MySettings.get().isShiJiListStyle()) {
                        msg = decodeString("").intern();
                    } else {
                        msg = decodeString("").intern();
                    }

                    UiUtils.showToast(msg);

                } else if (item.equals(decodeString("").intern())) {

                    MySettings.get().toggleShowEpgList();

                    if (MySettings.get().isShowEpgList()) {
                        msg = decodeString("").intern();
                    } else {
                        msg = decodeString("").intern();
                    }

                    UiUtils.showToast(msg);

                } else if (item.equals(decodeString("").intern())) {
                    // The panel background is loaded from a file under the app's files directory.
                    // createFromPath returns null when that fails, and the old background is kept.
                    // The popup is 191 by 191 pixels over a backdrop of alpha 3.
                    Drawable drawable = Drawable.createFromPath(context.getFilesDir() + decodeString("").intern());
                    if (drawable != null) {
                        panelView.setBackground(drawable);
                    }
                    PopupWindow popupWindow = new PopupWindow(panelView, 191, 191);
                    popupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(3, 0, 0, 0)));
                    popupWindow.setFocusable(true);
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.update();
                    popupWindow.showAtLocation(rootView, Gravity.START, 0, 0);
                    mainPopup.dismiss();

                } else if (item.equals(decodeString("").intern())) {
                    // This runs only on the setSelectedIndex path, not the Enter path. The
                    // callback cast here has no null check.
                    if (showingDetail) {
                        PlayerActivity.handleSettingsItem(((PlayerActivity.MenuHandler) callback).activity);
                    }
                } else if (item.equals(decodeString("").intern())) {
                    // The QR popup is half the screen width and centred. Focus moves to its button
                    // so that the next OK press activates it.
                    qrPopup = new PopupWindow(qrPanel, (LayoutSizes.screenSize.x / 2), ViewGroup.LayoutParams.WRAP_CONTENT);
                    qrPopup.setBackgroundDrawable(new ColorDrawable(Color.argb(3, 0, 0, 0)));
                    qrPopup.setFocusable(true);
                    qrPopup.setOutsideTouchable(true);
                    qrPopup.update();
                    qrPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                    mainPopup.dismiss();
                    qrButton.requestFocus();
                }
                break;
            // State 10 follows the same compare-toggle-read-back pattern. P2P and WebDiy start
            // only when they are toggled on; this code makes no stop call when they are toggled
            // off.
            case 10:

                if (item.equals(decodeString("").intern())) {

                    MySettings.get().toggleExitStyle();

                    if (MySettings.get().isQuickExitStyle()) {
                        msg = decodeString("").intern();
                    } else {
                        msg = decodeString("").intern();
                    }

                    UiUtils.showToast(msg);

                } else if (item.equals(decodeString("").intern())) {

                    MySettings.get().toggleUseP2p();

                    if (MySettings.get().isUseP2P()) {

                        if (callback != null) {
                            PlayerActivity.startP2p(((PlayerActivity.MenuHandler) callback).activity);
                        }

                        msg = decodeString("").intern();

                    } else {
                        msg = decodeString("").intern();
                    }

                    UiUtils.showToast(msg);

                } else if (item.equals(decodeString("").intern())) {

                    MySettings.get().toggleUseWebDiy();

                    if (MySettings.get().isUseWebDiy()) {

                        if (callback != null) {
                            PlayerActivity.startWebDiy(((PlayerActivity.MenuHandler) callback).activity);
                        }

                        msg = decodeString("").intern();

                    } else {
                        msg = decodeString("").intern();
                    }

                    UiUtils.showToast(msg);

                } else if (item.equals(decodeString("").intern())) {

                    MySettings.get().toggleRememberPlay();

                    if (MySettings.get().isRememberPlay()) {
                        msg = decodeString("").intern();
                    } else {
                        msg = decodeString("").intern();
                    }

                    UiUtils.showToast(msg);

                } else if (item.equals(decodeString("").intern())) {

                    MySettings.get().toggleRememberURLIndex();

                    if (MySettings.get().isRememberURLIndex()) {
                        msg = decodeString("").intern();
                    } else {
                        msg = decodeString("").intern();
                    }

                    UiUtils.showToast(msg);

                } else if (item.equals(decodeString("").intern())) {

                    MySettings.get().toggleSwitchChannelInAll();

                    if (MySettings.get().isSwitchChannelInAll()) {
                        msg = decodeString("").intern();
                    } else {
                        msg = decodeString("").intern();
                    }

                    UiUtils.showToast(msg);

                } else if (item.equals(decodeString("").intern())) {

                    MySettings.get().toggleStartAtPowerOn();

                    if (MySettings.get().isStartAtPowerOn()) {
                        msg = decodeString("").intern();
                    } else {
                        msg = decodeString("").intern();
                    }

                    UiUtils.showToast(msg);

                } else if (item.equals(decodeString("").intern())) {

                    MySettings.get().toggleSwitchStyle();

                    if (MySettings.get().isReverseSwitchStyle()) {
                        msg = decodeString("").intern();
                    } else {
                        msg = decodeString("").intern();
                    }

                    UiUtils.showToast(msg);

                } else if (item.equals(decodeString("").intern())) {

                    MySettings.get().toggleShowSeekBack();

                    if (MySettings.get().isShowSeekBack()) {
                        msg = decodeString("").intern();
                    } else {
                        msg = decodeString("").intern();
                    }

                    UiUtils.showToast(msg);

                } else if (item.equals(decodeString("").intern())) {

                    // The clear-cache confirmation dialog uses a single-line input. Its positive
                    // button gets a ConfirmListener holding that EditText, and its negative button
                    // uses the shared CancelListener.INSTANCE.
                    EditText editText = new EditText(context);
                    editText.setSingleLine();

                    AlertDialog.Builder dialog = new AlertDialog.Builder(this.context);
                    dialog.setTitle(decodeString("").intern());
                    dialog.setMessage(decodeString("").intern());
                    dialog.setView(editText);

                    dialog.setPositiveButton(decodeString("").intern(), new ConfirmListener(this, editText));

                    dialog.setNegativeButton(decodeString("").intern(), CancelListener.INSTANCE);

                    dialog.show();
                }
                break;
        }

        // Runs for every state, including -1, so check marks and labels redraw after any change.
        // It throws if detailAdapter has not been created yet.
        detailAdapter.notifyDataSetChanged();
    }

    /**
     * The first call builds the popup around listContainer: full height, transparent, focusable,
     * closing on an outside touch, with a dismiss listener. showAtLocation uses the anchor only
     * for its window token. The popup opens at the END edge, then the focus zone is set from
     * forwardNav, the option list is rebuilt and the container takes focus so KeyListener receives
     * keys.
     */
    public void showMainPopup() {

        View anchor;

        if (mainPopup == null) {

            mainPopup = new PopupWindow(listContainer, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

            mainPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mainPopup.setFocusable(true);
            mainPopup.setOutsideTouchable(true);
            mainPopup.update();
            mainPopup.setOnDismissListener(new DismissListener(this));

            anchor = rootView;
        } else {
            anchor = listContainer;
        }

        mainPopup.showAtLocation(anchor, Gravity.END, 0, 0);

        if (forwardNav) {
            focusZone = 1;
        } else {
            focusZone = -1;
        }

        reloadDetailList();

        groupAdapter.notifyItemChanged(categoryIndex);

        listContainer.requestFocus();

        scheduleHide();
    }

    /**
     * This interface declares no members, so the code casts it to PlayerActivity.MenuHandler to
     * reach the activity.
     */
    public interface MenuCallback {
    }
}
