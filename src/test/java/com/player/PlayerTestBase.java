/*
 * Base for the Robolectric tests. resetState clears the static fields of ConfigLoader,
 * PlaylistStore and PlayerMenu before each test because they outlive any one activity, and stop
 * destroys the activity and server after it. serve runs a JDK HttpServer on a free local port that
 * returns one body for every path and counts requests; startWithList saves that url as the channel
 * url, starts the activity and waits for the loaded list. Time moves only through idle, advance
 * and waitFor, which run the main looper's tasks.
 */
package com.player;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.player.activity.PlayerActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import app.channel.model.PlaylistStore;
import app.core.ConfigLoader;
import app.player.menu.PlayerMenu;
import setting.MySettings;

/** Starts PlayerActivity as the host does, with the program's static state reset, and drives it. */
@RunWith(RobolectricTestRunner.class)
public abstract class PlayerTestBase {
    /** A JSON channel list: one source of three groups, the first and last with the same id. */
    protected static final String JSON_LIST = "[{\"\": [{\"\": [\"ab\"]}, {\"\": [\"cd\"]}, {\"\": [\"ab\"]}]}]";

    /**
     * Set by start; stop checks for null because some tests never start an activity.
     */
    protected ActivityController<PlayerActivity> controller;
    protected PlayerActivity activity;
    /**
     * Set by serve and stopped after each test.
     */
    protected HttpServer server;
    /** how many requests the server took */
    protected final AtomicInteger requests = new AtomicInteger();

    @Before
    public void resetState() {
        ConfigLoader.jsonCache = null;
        ConfigLoader.channel = "";
        ConfigLoader.ready = false;
        PlaylistStore.categoryIndex = 0;
        PlaylistStore.channelIndex = 0;
        PlaylistStore.counter = 0;
        PlaylistStore.saving = false;
        PlaylistStore.updated = false;
        PlaylistStore.rawText = null;
        PlayerMenu.focusZone = 1;
        PlayerMenu.categoryIndex = 0;
        PlayerMenu.selectedIndex = 0;
    }

    @After
    public void stop() {
        if (controller != null) {
            controller.destroy();
        }
        if (server != null) {
            server.stop(0);
        }
    }

    protected MySettings settings() {
        return MySettings.get();
    }

    /** Serves body at every path of a server on this machine; answers its address. */
    protected String serve(byte[] body) throws Exception {
        // Port 0 lets the system choose a free port, read back through getAddress; backlog 0 takes
        // the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            // The content length is exactly the body length, so clients read the whole body and
            // the exchange then closes.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // The url ends in "/", and any path under it reaches the same handler.
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    protected String serve(String body) throws Exception {
        return serve(body.getBytes(StandardCharsets.UTF_8));
    }

    /** Lets url play as a stream of durationMs under Robolectric's media player. */
    protected static void playable(String url, int durationMs) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
    }

    protected PlayerActivity start() {
        // setup takes the activity through create, start and resume and makes it visible, as a
        // launch would.
        controller = Robolectric.buildActivity(PlayerActivity.class).setup();
        activity = controller.get();
        return activity;
    }

    /** Starts the activity on the channel list that a server on this machine serves, once loaded. */
    protected PlayerActivity startWithList(String list) throws Exception {
        settings().saveChannelUrl(serve(list));
        start();
        // the store built at the start has one name, the empty text list's
        waitFor(() -> PlaylistStore.categoryNames.size() > 1);
        return activity;
    }

    protected void waitFor(BooleanSupplier condition) {
        // Polls for up to ten seconds, running the main looper between checks so results that
        // background work posts get delivered.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle();
            try {
                // The sleep gives background threads real time, since the looper's clock does not
                // move here.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more idle after success runs whatever the change that met the condition posted.
        idle();
    }

    protected void idle() {
        // Runs every task that is due now without moving the looper's clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void advance(long ms) {
        // Moves the looper's clock forward and runs the tasks due in that span, which is how the
        // ten-second hide timers are tested without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
    }

    /** Presses and lets go of keyCode on view, as the window hands it keys. */
    protected static void press(View view, int keyCode) {
        // Unlike key, press does not idle, so callers that need posted work done idle themselves.
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    /** A key on the activity's window. */
    protected void key(int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        idle();
    }
}
