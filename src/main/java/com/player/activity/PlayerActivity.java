/*
 * Wires up playback: onCreate sizes the layout from the screen, creates the channel store, two
 * player views, the menu and the seek overlay, stacks them under a KeyDispatcher root, and starts
 * a channel list load. Loading runs ConfigLoader on a worker thread and posts back to the main
 * thread to rebuild the store and play. The stream to play comes from the static PlaylistStore
 * fields channelIndex and counter, which key handling and setIndex change before calling
 * refreshPlayer. The static methods each take the activity and open an input dialog, the floating
 * player or the web server.
 */
package com.player.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatActivity;

import com.player.views.GVideoPlayer;
import com.player.views.media.IjkVideoView;

import app.channel.model.ChannelGroup;
import app.channel.model.PlaylistStore;
import app.core.ConfigLoader;
import app.core.SearchService;
import app.player.menu.HideButtonListener;
import app.player.menu.KeyDispatcher;
import app.player.menu.KeyEventHandler;
import app.player.menu.KeyEventRelay;
import app.player.menu.LayoutSizes;
import app.player.menu.PlayerMenu;
import app.player.menu.PlayerOverlay;
import app.player.ui.ChannelUrlDialogListener;
import app.player.ui.DeviceDialogListener;
import app.player.ui.FloatingPlayerTouchListener;
import app.player.ui.SplashDialogListener;
import app.player.ui.UserAgentDialogListener;
import setting.MySettings;

/** The start: builds the channel store, the players, the menu and the seek overlay, and plays. */
public class PlayerActivity extends AppCompatActivity implements KeyEventHandler, PlayerOverlay.OverlayListener,
        SearchService.Listener {
    /**
     * Static, so the whole program shares one store; loadChannels replaces it, and reloadChannels
     * passes the new one to the menu.
     */
    public static PlaylistStore channelStore;

    public MySettings settings;
    /**
     * Bound to the main looper, so posted work and messages run on the UI thread; a message whose
     * what is 1003 reloads the channel list.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1003) {
                loadChannels();
            }
        }
    };
    /**
     * The Context handed to each new PlaylistStore.
     */
    public Context playlistSource = this;
    public GVideoPlayer videoPlayer;
    public IjkVideoView secondVideoView;
    public WindowManager windowManager;
    /**
     * Set true once the floating player window has been added.
     */
    public boolean floatingPlayerShown = false;
    public KeyDispatcher root;
    public PlayerMenu menu;
    public PlayerOverlay overlay;
    public SearchService searchService;
    public WebDiyServer webServer;

    /**
     * A menu callback that only keeps a reference to the activity.
     */
    public static class MenuHandler implements PlayerMenu.MenuCallback {
        public final PlayerActivity activity;

        public MenuHandler(PlayerActivity activity) {
            this.activity = activity;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settings = new MySettings(this);
        windowManager = getWindowManager();
        // getSize fills the shared Point in place; a screen height of 720 gives textSize 24,
        // height 48 and itemHeight 72.
        windowManager.getDefaultDisplay().getSize(LayoutSizes.screenSize);
        LayoutSizes.textSize = LayoutSizes.screenSize.y / 30;
        LayoutSizes.height = LayoutSizes.textSize * 2;
        LayoutSizes.itemHeight = LayoutSizes.textSize * 3;

        // A store built now, so the menu and overlay get one before loadChannels replaces it.
        channelStore = new PlaylistStore(playlistSource);
        videoPlayer = new GVideoPlayer(this);
        secondVideoView = new IjkVideoView(this);
        secondVideoView.setVisibility(View.GONE);

        menu = new PlayerMenu(this, channelStore);
        menu.callback = new MenuHandler(this);
        overlay = new PlayerOverlay(this, videoPlayer, secondVideoView);
        overlay.listener = this;
        // The last argument makes the popup focusable, so while it is shown it takes key events
        // away from the root.
        overlay.popupWindow = new PopupWindow(overlay.seekPanel, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        searchService = new SearchService();
        searchService.listener = this;

        root = new KeyDispatcher(this);
        // FrameLayout draws later children on top: the main player, then the second player, then
        // the menu.
        root.addView(videoPlayer);
        root.addView(secondVideoView);
        root.addView(menu.rootView);
        // KeyDispatcher offers every key to this relay before any child sees it.
        root.setOnKeyListener(new KeyEventRelay(this));
        // The root is made focusable and then focused, so key events reach it at start.
        root.setFocusableInTouchMode(true);
        videoPlayer.setOnClickListener(new HideButtonListener(overlay));
        setContentView(root);
        root.requestFocus();

        // Loading starts only after the views exist, because its result calls reloadChannels on
        // menu and videoPlayer.
        loadChannels();
    }

    @Override
    protected void onDestroy() {
        // Null unless startWebDiy succeeded.
        if (webServer != null) {
            webServer.stop();
        }
        // Frees the media player; GVideoPlayer.release does nothing when no player exists.
        videoPlayer.release();
        super.onDestroy();
    }

    /** Downloads the list at the saved channel URL off the main thread, then rebuilds the store and plays. */
    public void loadChannels() {
        // Read on the main thread before the worker starts.
        String url = settings.getChannelUrl();
        new Thread(() -> {
            try {
                ConfigLoader.load(url);
            } catch (Exception e) {
                b.b.k.k.i.b(e);
            }
            // The store and the player are touched only on the main thread.
            handler.post(() -> {
                channelStore = new PlaylistStore(playlistSource);
                reloadChannels();
            });
        }).start();
    }

    public void reloadChannels() {
        // The menu keeps its own reference, so it must be updated whenever channelStore is
        // replaced.
        menu.channelStore = channelStore;
        refreshPlayer();
    }

    /** Plays line PlaylistStore.counter of the current channel and asks for its guide. */
    public void refreshPlayer() {
        ChannelGroup channel = channelStore.getCurrentChannel();
        // currentLine also resets PlaylistStore.counter when it is past the channel's lines.
        videoPlayer.setVideoPath(currentLine(channel));
        // Each call starts a new thread for the guide update, so quick channel changes can have
        // several updates in flight.
        new Thread(() -> searchService.updateSchedule(channel)).start();
    }

    /** Line PlaylistStore.counter of channel, the first line when counter is past its lines. */
    private static String currentLine(ChannelGroup channel) {
        // With counter 3 and two lines, counter resets to 0 and the first line plays; the reset is
        // written back to the shared counter.
        if (PlaylistStore.counter >= channel.urls.size()) {
            PlaylistStore.counter = 0;
        }
        // With no lines, counter stays 0 and the path is empty.
        return channel.urls.isEmpty() ? "" : channel.urls.get(PlaylistStore.counter);
    }

    /** Plays again on a new media player, after the decoder changed. */
    public void reloadPlayer() {
        // release clears GVideoPlayer.mediaPlayer, so setVideoPath builds a new media player.
        videoPlayer.release();
        refreshPlayer();
    }

    public void finishPlayback() {
        // Playback stops and the player is freed before finish, so the release in onDestroy finds
        // nothing left.
        videoPlayer.stopPlayback();
        videoPlayer.release();
        finish();
    }

    @Override
    public void onChanged() {
        // Posting keeps refresh on the main thread, whichever thread reports the change.
        handler.post(this::refresh);
    }

    /** Shows the current programme where the seek overlay shows its text. */
    @Override
    public void refresh() {
        PlaylistStore.rawText = channelStore.getCurrentChannel().getCurrentUrl();
    }

    @Override
    public boolean handleKey(View v, int keyCode, KeyEvent event, int repeatCount) {
        // Only key-down events act, and up events return false and go on to the children.
        // repeatCount is not used, so a held key acts once for each repeated down event.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_ENTER:
                menu.showMainPopup();
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // Left and right only open and focus the seek panel; the key does not seek here.
                overlay.popupWindow.showAtLocation(root, Gravity.BOTTOM, 0, 0);
                overlay.seekPanel.requestFocus();
                overlay.setupSeekBar();
                overlay.scheduleHide();
                return true;
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // Up lowers and down raises channelIndex, never below 0: at index 0, up gives
                // max(0, -1) = 0 and replays channel 0 from its first line.
                setIndex(Math.max(0, PlaylistStore.channelIndex + (keyCode == KeyEvent.KEYCODE_DPAD_UP ? -1 : 1)));
                // Saved after setIndex, so the stored values are the ones now playing.
                settings.saveCategoryIndex(PlaylistStore.categoryIndex);
                settings.saveChannelIndex(PlaylistStore.channelIndex);
                return true;
            case KeyEvent.KEYCODE_BACK:
                // Back ends the activity rather than going on to the children.
                finishPlayback();
                return true;
            default:
                // Unhandled keys return false, so KeyDispatcher passes them on normally.
                return false;
        }
    }

    /** Plays the first line of channel index of the current category. */
    @Override
    public void setIndex(int index) {
        PlaylistStore.channelIndex = index;
        // A new channel always starts from its first line.
        PlaylistStore.counter = 0;
        refreshPlayer();
    }

    /**
     * Plays whatever the PlaylistStore indexes now point at.
     */
    public static void playSelectedIndex(PlayerActivity activity) {
        activity.refreshPlayer();
    }

    public static void onFirstOption(PlayerActivity activity) {
        // The channel URL and splash dialogs open filled with the saved value; the device name and
        // user agent dialogs open empty.
        EditText input = new EditText(activity);
        input.setText(activity.settings.getChannelUrl());
        showInputDialog(activity, "Channel list URL", input, new ChannelUrlDialogListener(activity, input));
    }

    public static void onSecondOption(PlayerActivity activity) {
        EditText input = new EditText(activity);
        showInputDialog(activity, "Device name", input, new DeviceDialogListener(activity, input));
    }

    public static void onThirdOption(PlayerActivity activity) {
        EditText input = new EditText(activity);
        input.setText(activity.settings.getSplashUrl());
        showInputDialog(activity, "Splash image URL", input, new SplashDialogListener(activity, input));
    }

    public static void onFourthOption(PlayerActivity activity) {
        EditText input = new EditText(activity);
        showInputDialog(activity, "User agent", input, new UserAgentDialogListener(activity, input));
    }

    private static void showInputDialog(PlayerActivity activity, String title, EditText input,
                                        DialogInterface.OnClickListener listener) {
        input.setSingleLine();
        // AlertDialog buttons dismiss the dialog on their own, so Cancel needs no listener.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(input)
                .setPositiveButton("OK", listener)
                .setNegativeButton("Cancel", null)
                .show();
    }

    /** Opens the floating player on the current line; it moves with a drag and closes with a tap. */
    public static void handleSettingsItem(PlayerActivity activity) {
        GVideoPlayer player = new GVideoPlayer(activity);
        // A third of the screen in each direction: 1920 by 1080 gives a 640 by 360 window at the
        // top-left corner.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(LayoutSizes.screenSize.x / 3,
                LayoutSizes.screenSize.y / 3, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.START;
        player.setClickable(true);
        player.setOnTouchListener(new FloatingPlayerTouchListener(activity, params, player));
        // FLAG_NOT_FOCUSABLE leaves key focus with the activity window, so keys still reach the
        // root.
        activity.windowManager.addView(player, params);
        activity.floatingPlayerShown = true;
        // The main player pauses so that only the floating one plays; each call adds another
        // floating window.
        activity.videoPlayer.pausePlayback();
        player.setVideoPath(currentLine(channelStore.getCurrentChannel()));
    }

    public static void startWebDiy(PlayerActivity activity) {
        // At most one server runs: a later call does nothing while one exists.
        if (activity.webServer == null) {
            activity.webServer = new WebDiyServer();
            try {
                activity.webServer.start();
            } catch (Exception e) {
                b.b.k.k.i.b(e);
                // Cleared on failure so that a later call can try again.
                activity.webServer = null;
            }
        }
    }

    /** No P2P engine is part of the program: the player is loaded again. */
    public static void startP2p(PlayerActivity activity) {
        activity.reloadPlayer();
    }
}
