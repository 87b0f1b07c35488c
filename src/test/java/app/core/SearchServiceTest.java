/*
 * Tests SearchService's schedule fetching and ProgramSchedule's choice of the current and next
 * entry. The schedule helper turns each run of three strings into one ProgramEntry, so the index
 * tests build guides in memory. The server tests store a server url in the settings prefs and
 * count the requests that reach the local server from PlayerTestBase. The onChanged test links the
 * current channel's seventh schedule to PlaylistStore.rawText through the activity.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.player.PlayerTestBase;
import com.player.activity.MyApplication;
import com.player.activity.PlayerActivity;

import org.junit.Test;

import app.channel.model.ChannelGroup;
import app.channel.model.PlaylistStore;
import app.channel.model.ProgramEntry;
import app.channel.model.ProgramSchedule;
import setting.MySettings;

public class SearchServiceTest extends PlayerTestBase {
    private static ProgramSchedule schedule(String... entries) {
        ProgramSchedule schedule = new ProgramSchedule();
        // Reads the strings three at a time: two times, then the text that getCurrentUrl and
        // getNextUrl report. A count that is not a multiple of three ends in an
        // ArrayIndexOutOfBoundsException on the partial group.
        for (int i = 0; i < entries.length; i += 3) {
            schedule.add(new ProgramEntry(entries[i], entries[i + 1], entries[i + 2]));
        }
        return schedule;
    }

    private static void saveServerUrl(String url) {
        // commit writes synchronously, so a SearchService created right after sees the url.
        MyApplication.context.getSharedPreferences(MySettings.PREFS, 0).edit()
                .putString(MySettings.SERVER_URL, url).commit();
    }

    @Test
    public void fetchScheduleWithoutAServerGivesAnEmptyGuide() {
        start();
        assertTrue(new SearchService().fetchSchedule("news", DateOffsets.getUpcomingDate(0)).isEmpty());
    }

    @Test
    public void fetchScheduleWithItsCharsetHiddenGivesAnEmptyGuideAndAsksNoServer() throws Exception {
        start();
        // The served body holds two entries, yet updateSchedule leaves the channel with one
        // program, fetchSchedule gives an empty guide, and the request counter stays at 0.
        saveServerUrl(serve("{\"\": [{\"\": \"x\"}, {\"\": \"y\"}]}"));
        ChannelGroup channel = new ChannelGroup();
        channel.id = "news";
        new SearchService().updateSchedule(channel);
        assertEquals(1, channel.programs.size());
        assertTrue(new SearchService().fetchSchedule("news", DateOffsets.getUpcomingDate(0)).isEmpty());
        assertEquals(0, requests.get());
    }

    @Test
    public void onChangedShowsTheCurrentChannelsProgramme() throws Exception {
        startWithList(JSON_LIST);
        PlaylistStore.categoryIndex = 1;
        // Puts a single entry that crosses midnight into the seventh schedule of channel 0 in
        // category 1; after onChanged and idle, its title is what rawText holds.
        PlayerActivity.channelStore.getCurrentChannel().programs.set(6, schedule("23:00", "01:00", "late news"));
        activity.onChanged();
        idle();
        assertEquals("late news", PlaylistStore.rawText);
    }

    @Test
    public void currentIndexIsTheEntryNowFallsIn() {
        // with its time format hidden, "now" is "": it falls in an entry without times
        assertEquals(1, schedule("08:00", "09:00", "a", "", "", "b", "10:00", "11:00", "c").getCurrentIndex());
        // an entry across midnight ends before it starts
        assertEquals(0, schedule("23:00", "01:00", "a", "", "", "b").getCurrentIndex());
        // in none of them: the last entry
        assertEquals(1, schedule("08:00", "09:00", "a", "10:00", "11:00", "b").getCurrentIndex());
        // An empty schedule has no current entry: index -1 and an empty url.
        assertEquals(-1, schedule().getCurrentIndex());
        assertEquals("", schedule().getCurrentUrl());
    }

    @Test
    public void nextUrlIsTheEntryAfterTheCurrentOneAndEmptyAtTheLast() {
        // Built from an empty JSONObject, the channel has a seventh schedule slot to replace. In
        // the first guide the midnight-crossing "a" is current, so the next url is "b"; in the
        // second, "b" is current and last, so nothing follows.
        ChannelGroup channel = new ChannelGroup(new org.json.JSONObject());
        channel.programs.set(6, schedule("23:00", "01:00", "a", "08:00", "09:00", "b"));
        assertEquals("b", channel.getNextUrl());
        channel.programs.set(6, schedule("08:00", "09:00", "a", "23:00", "01:00", "b"));
        assertEquals("", channel.getNextUrl());
        assertEquals("", new ChannelGroup().getNextUrl());
    }
}
