/*
 * Exercises PlaylistStore, the list of ChannelSource categories that the player builds from a text
 * or JSON channel list, along with its static cursor fields categoryIndex and channelIndex. Most
 * tests load a list through startWithList, which serves it over HTTP and waits until
 * PlayerActivity.channelStore holds it. The cursor and search tests instead build a store on the
 * spot from ConfigLoader's static fields, through storeFromText or numberedStore. The stores these
 * tests build hold a category 0 ahead of the loaded ones. Because the cursor fields are static,
 * each test relies on PlayerTestBase.resetState having set them back to zero.
 */
package app.channel.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.player.PlayerTestBase;
import com.player.activity.MyApplication;
import com.player.activity.PlayerActivity;

import org.json.JSONArray;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import app.core.ConfigLoader;
import setting.MySettings;

public class PlaylistStoreTest extends PlayerTestBase {
    /**
     * Builds a store at once from the given text by setting ConfigLoader's channel text and
     * marking it ready before constructing. Both fields are static, so they stay set for whatever
     * runs later in the same test.
     */
    private static PlaylistStore storeFromText(String text) {
        ConfigLoader.channel = text;
        ConfigLoader.ready = true;
        return new PlaylistStore(MyApplication.context);
    }

    /**
     * Name and id are the same string and the only line is "line" plus the name, so channel("2")
     * gets the single url "line2".
     */
    private static ChannelGroup channel(String name) {
        ChannelGroup channel = new ChannelGroup();
        channel.name = name;
        channel.id = name;
        channel.urls.add("line" + name);
        return channel;
    }

    /** A store of the empty category 0, a category of channels 1 and 2, and one of channel 3. */
    private static PlaylistStore numberedStore() {
        PlaylistStore store = storeFromText("");
        // Drops whatever the constructor built from the empty text, so the categories added below
        // land at exactly indices 0, 1 and 2.
        store.clear();
        // This bare source becomes category 0 with no channels; channels 1 and 2 then fill
        // category 1 and channel 3 fills category 2.
        store.add(new ChannelSource());
        for (List<String> names : Arrays.asList(Arrays.asList("1", "2"), Arrays.asList("3"))) {
            ChannelSource source = new ChannelSource();
            for (String name : names) {
                source.channels.add(channel(name));
            }
            store.add(source);
        }
        return store;
    }

    @Test
    public void jsonSourceGivesCategoriesWithChannelsMergedById() throws Exception {
        startWithList(JSON_LIST);
        PlaylistStore store = PlayerActivity.channelStore;
        // JSON_LIST has one source of three groups, and the two groups that share "ab" merge into
        // one channel, so category 1 holds two channels: lines a, b, a, b and then c, d.
        ChannelSource source = store.get(1);
        assertEquals(new JSONArray(JSON_LIST).getJSONObject(0).getJSONArray("").toString(), source.name);
        assertEquals(2, source.channels.size());
        assertEquals(Arrays.asList("a", "b", "a", "b"), source.channels.get(0).urls);
        assertEquals(Arrays.asList("c", "d"), source.channels.get(1).urls);
        // Each loaded channel carries seven schedules.
        assertEquals(7, source.channels.get(0).programs.size());
        assertTrue(store.get(0).channels.isEmpty());

        // a source without a channel array is an empty category, and the sources after it still load
        ConfigLoader.jsonCache = new JSONArray("[{}, " + JSON_LIST.substring(1));
        // With ready cleared, the new store is built from jsonCache, as the asserts show; the
        // leading {} fills category 1 and shifts the real source to category 2.
        ConfigLoader.ready = false;
        store = new PlaylistStore(MyApplication.context);
        assertTrue(store.get(1).channels.isEmpty());
        assertEquals(2, store.get(2).channels.size());
    }

    @Test
    public void favouredChannelsAreCopiedIntoCategoryZero() throws Exception {
        // commit writes synchronously, so the favourites are in place before start reads them; the
        // one entry is a JSON array holding "cd", which matches the second merged channel.
        MyApplication.context.getSharedPreferences(MySettings.PREFS, 0).edit()
                .putStringSet(MySettings.FAVORITES, new HashSet<>(Arrays.asList("[\"cd\"]"))).commit();
        startWithList(JSON_LIST);
        PlaylistStore store = PlayerActivity.channelStore;
        assertEquals(1, store.get(0).channels.size());
        // assertSame shows category 0 holds the very same object, so the favored flag and any
        // later change appear in both places.
        assertSame(store.get(1).channels.get(1), store.get(0).channels.get(0));
        assertTrue(store.get(0).channels.get(0).favored);
    }

    @Test
    public void textListMakesACategoryOfEachCharacterAndLeavesHiddenOnesOut() throws Exception {
        // Each character of "ab," becomes a category name, giving three names and four categories
        // once category 0 is counted.
        startWithList("ab,");
        assertEquals(Arrays.asList("a", "b", ","), PlaylistStore.categoryNames);
        assertEquals(4, PlayerActivity.channelStore.size());

        MySettings.get().toggleHideCategory("b");
        // Built again after hiding "b": three categories, with "," moving up to index 2 and an
        // empty url.
        PlaylistStore store = storeFromText("ab,");
        assertEquals(3, store.size());
        assertEquals(",", store.get(2).name);
        assertEquals("", store.get(2).url);
    }

    @Test
    public void listFilesAreNotFoundAndTheCurrentChannelIsAPlaceholder() throws Exception {
        File folder = new File(PlaylistStore.cacheDir);
        folder.mkdirs();
        // Only a file in the cache folder exists and no channel url is saved; the store still ends
        // up with a single category name and two categories, and nothing plays.
        Files.writeString(new File(folder, "1.txt").toPath(), "news,http://x\n");
        start();
        waitFor(() -> PlaylistStore.categoryNames.size() == 1);
        PlaylistStore store = PlayerActivity.channelStore;
        assertEquals(2, store.size());
        ChannelGroup current = store.getCurrentChannel();
        assertEquals(Collections.singletonList(""), current.urls);
        assertFalse(activity.videoPlayer.isPlaybackActive());
    }

    @Test
    public void listFilesSortByTheNumberBeforeTheirSeparator() {
        // Both comparators, built with null, order by the leading number alone: 3b, 1c, 2a sorts
        // to 1c, 2a, 3b, and the letters after the number are ignored.
        for (Comparator<File> comparator : Arrays.<Comparator<File>>asList(new FileNameComparator(null), new FileOrderComparator(null))) {
            List<File> files = new ArrayList<>(Arrays.asList(new File("3b"), new File("1c"), new File("2a")));
            Collections.sort(files, comparator);
            assertEquals(Arrays.asList(new File("1c"), new File("2a"), new File("3b")), files);
            // files with the same number compare equal
            assertEquals(0, comparator.compare(new File("1a"), new File("1b")));
        }
    }

    @Test
    public void currentCategoryAndChannelMoveOnPastTheEnd() {
        PlaylistStore store = numberedStore();
        // Index 5 is past the last category (2); the store resolves it to category 1, the first
        // with channels, and resets channelIndex to 0.
        PlaylistStore.categoryIndex = 5;
        assertSame(store.get(1), store.getCurrentCategory());
        assertEquals(0, PlaylistStore.channelIndex);

        // Category 1 has channels at 0 and 1, so index 2 runs past its end into category 2's
        // channel "3". Index 1 then runs past category 2's single channel and wraps round to
        // channel "1" of category 1.
        PlaylistStore.channelIndex = 2;
        assertEquals("3", store.getCurrentChannel().name);
        assertEquals(2, PlaylistStore.categoryIndex);
        PlaylistStore.channelIndex = 1;
        assertEquals("1", store.getCurrentChannel().name);
        assertEquals(1, PlaylistStore.categoryIndex);

        // Category 0 has no channels, so the current channel is a placeholder with one empty line,
        // and categoryIndex stays 0 instead of moving on.
        PlaylistStore.categoryIndex = 0;
        ChannelGroup placeholder = store.getCurrentChannel();
        assertEquals(Collections.singletonList(""), placeholder.urls);
        assertEquals(0, PlaylistStore.categoryIndex);
    }

    @Test
    public void currentProgramIsTheSeventhScheduleOfTheChannel() throws Exception {
        startWithList(JSON_LIST);
        PlaylistStore store = PlayerActivity.channelStore;
        PlaylistStore.categoryIndex = 1;
        // The current program is schedule 6 of channel 0 in category 1; with channelIndex 9 past
        // every channel, an empty schedule comes back.
        assertSame(store.get(1).channels.get(0).programs.get(6), store.getCurrentProgram());
        PlaylistStore.channelIndex = 9;
        assertTrue(store.getCurrentProgram().isEmpty());
    }

    @Test
    public void findPositionGivesTheOffsetInTheCategoryOfAChannelNumber() {
        PlaylistStore store = numberedStore();
        // Channel numbers count across categories: number 2 is offset 1 in category 1, number 3 is
        // offset 0 in category 2, and 7, past the last channel, gives 0.
        assertEquals(Integer.valueOf(1), store.findPosition(2).get(""));
        assertEquals(Integer.valueOf(0), store.findPosition(3).get(""));
        assertEquals(Integer.valueOf(0), store.findPosition(7).get(""));
    }

    @Test
    public void exportGivesEachCategoryWithItsChannelsLines() throws Exception {
        startWithList(JSON_LIST);
        // One entry per category, the empty category 0 included; category 1's entry lists its two
        // channels, each with its merged lines.
        JSONArray exported = PlayerActivity.channelStore.toJsonArray();
        assertEquals(3, exported.length());
        assertEquals("[{\"\":[\"a\",\"b\",\"a\",\"b\"]},{\"\":[\"c\",\"d\"]}]",
                exported.getJSONObject(1).getJSONArray("").toString());
        assertEquals(0, exported.getJSONObject(0).getJSONArray("").length());
    }
}
