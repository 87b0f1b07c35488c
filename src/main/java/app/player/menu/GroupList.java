/*
 * Builds the menu's group list in a fixed order: the given lines, the category names to hide, then
 * one group per SETTINGS row. A group's position is therefore its SETTINGS row plus two, so
 * inserting a row or a group shifts every later position.
 */
package app.player.menu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.channel.model.PlaylistStore;

/** The menu's groups: the current channel's lines, then the setting groups with their options. */
public class GroupList extends ArrayList<UrlList> {
    /**
     * Each row starts with the group title and the rest are its options; Screen scale lists its
     * options in the order of GVideoPlayer's scale values 0, 1 and 2.
     */
    private static final String[][] SETTINGS = {
            {"Screen scale", "Fill", "16:9", "4:3"},
            {"Decoder", "Hardware", "Software"},
            {"Channel list style", "Normal", "Compact"},
            {"Time-out", "5 s", "10 s", "20 s"},
            {"Settings", "Channel list URL", "Device name", "Splash image", "User agent"},
            {"Display", "Show time", "Show net speed", "Eye protection", "Hide channel numbers",
                    "Guide list style", "Show guide list", "Splash", "Floating player", "Web page"},
            {"Other", "Quick exit", "P2P", "Web list page", "Remember channel", "Remember line",
                    "Switch across all", "Start at power on", "Reverse switching", "Show seek back",
                    "Clear cache"},
    };

    public static GroupList from(List<String> lines) {
        GroupList groups = new GroupList();
        groups.add(group("Lines", lines));
        groups.add(group("Hide categories", PlaylistStore.categoryNames));
        for (String[] setting : SETTINGS) {
            groups.add(group(setting[0], Arrays.asList(setting).subList(1, setting.length)));
        }
        return groups;
    }

    private static UrlList group(String title, List<String> items) {
        UrlList group = new UrlList();
        group.title = title;
        // addAll copies the items, so later changes to lines or PlaylistStore.categoryNames do not
        // reach the built group.
        group.items.addAll(items);
        return group;
    }
}
