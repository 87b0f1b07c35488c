/*
 * Fills a RecyclerView with the options of one setting group, given as a UrlList with a title and
 * item strings. onBindViewHolder maps data.title to a kind from 0 to 9, or -1 when nothing
 * matches. Each kind checks the row against a different piece of current state
 * (PlaylistStore.counter, a MySettings value or PlayerMenu.sourceNames) and marks the current
 * choice by wrapping its text and coloring it. PlayerMenu.focusZone and PlayerMenu.selectedIndex
 * are applied last, so the focus highlight overrides those colors. Clicks reach selectionCallback
 * with the row position, as in the category list adapter.
 */
package app.player.menu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.player.diyp2020.R;

import app.channel.model.PlaylistStore;
import setting.MySettings;

public class SettingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used both to inflate rows and to resolve colors and drawables while binding.
     */
    public Context context;
    /**
     * The item list gives rows and text; the title alone decides how every row in the list is
     * styled.
     */
    public UrlList data;
    /**
     * Stays null until assigned; until then clicks have no effect.
     */
    public SelectionCallback selectionCallback;

    public SettingAdapter(Context context, UrlList data) {
        this.context = context;
        this.data = data;
    }

    /**
     * Turns each char by index modulo 4 into an XOR with one of three constants or a bitwise
     * complement, truncated to 16 bits.
     */
    private static String decode(String s1) {
        StringBuilder builder = new StringBuilder();
        char[] cs = s1.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    {
                        builder.append((char) (cs[i] ^ 0x43432));
                        break;
                    }
                case 1:
                    {
                        builder.append((char) (cs[i] ^ 0x5872406b));
                        break;
                    }
                case 2:
                    {
                        builder.append((char) (cs[i] ^ 0x85d0e425));
                        break;
                    }
                default:
                    {
                        builder.append((char) ~cs[i]);
                        break;
                    }
            }
        }
        return builder.toString();
    }

    /**
     * Only the item list counts; the title adds no row.
     */
    @Override
    public int getItemCount() {
        return data.items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row shares one layout, inflated against the parent without attaching, so
        // SettingHolder can read non-null layout params.
        return new SettingHolder(LayoutInflater.from(context).inflate(R.layout.app_name, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because only SettingHolder instances are created here.
        SettingHolder settingHolder = (SettingHolder) holder;
        // The text is reset to the bare item on every bind, so a recycled holder loses any
        // wrapping it had before the kind code adds it back where needed.
        String item = data.items.get(position);
        settingHolder.title.setText(item);
        // Map the list title to the kind of setting it shows
        String title = data.title;
        // The kind is worked out again on every bind although it depends only on data.title, so it
        // is the same for all rows of this list.
        int kind;
        // hashCode only narrows the candidates; the equals check confirms them, since different
        // strings can share a hash. A title matching no case gets -1. Because hashCode is called
        // on it, data.title must not be null.
        switch (title.hashCode()) {
            case 67316076:
                kind = title.equals(decode("").intern()) ? 8 : -1;
                break;
            case 635630334:
                kind = title.equals(decode("").intern()) ? 9 : -1;
                break;
            case 660855327:
                kind = title.equals(decode("").intern()) ? 5 : -1;
                break;
            case 810714924:
                kind = title.equals(decode("").intern()) ? 7 : -1;
                break;
            case 928183580:
                kind = title.equals(decode("").intern()) ? 6 : -1;
                break;
            case 932176382:
                kind = title.equals(decode("").intern()) ? 1 : -1;
                break;
            case 1002714896:
                kind = title.equals(decode("").intern()) ? 0 : -1;
                break;
            case 1081946996:
                kind = title.equals(decode("").intern()) ? 2 : -1;
                break;
            case 1105199167:
                kind = title.equals(decode("").intern()) ? 3 : -1;
                break;
            case 1200063975:
                kind = title.equals(decode("").intern()) ? 4 : -1;
                break;
            default:
                kind = -1;
                break;
        }
        // For kinds 0, 1, 2, 3, 5 and 8, a row is current when its position equals a stored index.
        // For example, if getScreenScale() returns 2, the third row is wrapped and gets color006b
        // while the others get color004b. So item order must match the order of the setting's
        // values.
        switch (kind) {
            case 0:
                // Compared against the playlist counter rather than a MySettings value.
                if (PlaylistStore.counter == position)
                    settingHolder.title.setText(decode("").intern() + item + decode("").intern());
                settingHolder.title.setTextColor(ContextCompat.getColor(context, PlaylistStore.counter == position ? R.color.color006b : R.color.color004b));
                break;
            case 1:
                if (MySettings.get().getScreenScale() == position)
                    settingHolder.title.setText(decode("").intern() + item + decode("").intern());
                settingHolder.title.setTextColor(ContextCompat.getColor(context, MySettings.get().getScreenScale() == position ? R.color.color006b : R.color.color004b));
                break;
            case 2:
                if (MySettings.get().getMediaCodec() == position)
                    settingHolder.title.setText(decode("").intern() + item + decode("").intern());
                settingHolder.title.setTextColor(ContextCompat.getColor(context, MySettings.get().getMediaCodec() == position ? R.color.color006b : R.color.color004b));
                break;
            case 3:
                if (MySettings.get().getTimeOut() == position)
                    settingHolder.title.setText(decode("").intern() + item + decode("").intern());
                settingHolder.title.setTextColor(ContextCompat.getColor(context, MySettings.get().getTimeOut() == position ? R.color.color006b : R.color.color004b));
                break;
            case 4:
                // Kind 4 marks each row separately: items reported as hidden turn gray with a
                // strikethrough, and all others turn white.
                if (MySettings.get().isCategoryHide(item)) {
                    settingHolder.title.setTextColor(Color.GRAY);
                    // setFlags replaces all paint flags with the strikethrough bit alone, which is
                    // why anti-aliasing is turned back on right after.
                    settingHolder.title.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    settingHolder.title.getPaint().setAntiAlias(true);//抗锯齿
                } else {
                    settingHolder.title.setTextColor(Color.WHITE);
                    // This clears only the strikethrough bit from the current flags and keeps the
                    // rest, so a recycled row that was struck through is restored.
                    settingHolder.title.getPaint().setFlags(~ Paint.STRIKE_THRU_TEXT_FLAG&
                            settingHolder.title.getPaintFlags());
                    settingHolder.title.getPaint().setAntiAlias(true);//抗锯齿
                }
                break;
            case 5:
                if (MySettings.get().getChannelListStyle() == position)
                    settingHolder.title.setText(decode("").intern() + item + decode("").intern());
                settingHolder.title.setTextColor(ContextCompat.getColor(context, MySettings.get().getChannelListStyle() == position ? R.color.color006b : R.color.color004b));
                break;
            case 6:
                // Matching is by substring, so every item that contains the stored province is
                // marked, not just one row.
                if (item.contains(MySettings.get().getProvince())) {
                    settingHolder.title.setText(decode("").intern() + item + decode("").intern());
                }
                settingHolder.title.setTextColor(ContextCompat.getColor(context, item.contains(MySettings.get().getProvince()) ? R.color.color006b : R.color.color004b));
                break;
            // Kinds 7 and 9 tie each item text to one boolean setting. An item matching none of
            // the strings keeps plain text and gets no color here.
            case 7:
                if (item.equals(decode("").intern())) {
                    if (MySettings.get().isShowTime()) {
                        settingHolder.title.setText(decode("").intern() + item + decode("").intern());
                    }
                    settingHolder.title.setTextColor(ContextCompat.getColor(context, MySettings.get().isShowTime() ? R.color.color006b : R.color.color004b));
                } else if (item.equals(decode("").intern())) {
                    if (MySettings.get().isShowNetSpeed()) {
                        settingHolder.title.setText(decode("").intern() + item + decode("").intern());
                    }
                    settingHolder.title.setTextColor(ContextCompat.getColor(context, MySettings.get().isShowNetSpeed() ? R.color.color006b : R.color.color004b));
                } else if (item.equals(decode("").intern())) {
                    if (MySettings.get().isEyeProtectMode()) {
                        settingHolder.title.setText(decode("").intern() + item + decode("").intern());
                    }
                    settingHolder.title.setTextColor(ContextCompat.getColor(context, MySettings.get().isEyeProtectMode() ? R.color.color006b : R.color.color004b));
                } else if (item.equals(decode("").intern())) {
                    if (MySettings.get().isChannelNumHide()) {
                        settingHolder.title.setText(decode("").intern() + item + decode("").intern());
                    }
                    settingHolder.title.setTextColor(ContextCompat.getColor(context, MySettings.get().isChannelNumHide() ? R.color.color006b : R.color.color004b));
                } else if (item.equals(decode("").intern())) {
                    if (MySettings.get().isShiJiListStyle()) {
                        settingHolder.title.setText(decode("").intern() + item + decode("").intern());
                    }
                    settingHolder.title.setTextColor(ContextCompat.getColor(context, MySettings.get().isShiJiListStyle() ? R.color.color006b : R.color.color004b));
                } else if (item.equals(decode("").intern())) {
                    if (MySettings.get().isShowEpgList()) {
                        settingHolder.title.setText(decode("").intern() + item + decode("").intern());
                    }
                    settingHolder.title.setTextColor(ContextCompat.getColor(context, MySettings.get().isShowEpgList() ? R.color.color006b : R.color.color004b));
                }
                break;
            case 8:
                // The current row is found by the stored source name's index in
                // PlayerMenu.sourceNames; if indexOf gives -1, no position matches and no row is
                // marked.
                if (PlayerMenu.sourceNames.indexOf(MySettings.get().getSourceName()) == position)
                    settingHolder.title.setText(decode("").intern() + item + decode("").intern());
                settingHolder.title.setTextColor(ContextCompat.getColor(context, PlayerMenu.sourceNames.indexOf(MySettings.get().getSourceName()) == position ? R.color.color006b : R.color.color004b));
                break;
            case 9:
                // Checked in order, and the first equal string decides which toggle this row
                // shows.
                if (item.equals(decode("").intern())) {
                    if (MySettings.get().isQuickExitStyle()) {
                        settingHolder.title.setText(decode("").intern() + item + decode("").intern());
                    }
                    settingHolder.title.setTextColor(ContextCompat.getColor(context, MySettings.get().isQuickExitStyle() ? R.color.color006b : R.color.color004b));
                } else if (item.equals(decode("").intern())) {
                    if (MySettings.get().isUseP2P()) {
                        settingHolder.title.setText(decode("").intern() + item + decode("").intern());
                    }
                    settingHolder.title.setTextColor(ContextCompat.getColor(context, MySettings.get().isUseP2P() ? R.color.color006b : R.color.color004b));
                } else if (item.equals(decode("").intern())) {
                    if (MySettings.get().isUseWebDiy()) {
                        settingHolder.title.setText(decode("").intern() + item + decode("").intern());
                    }
                    settingHolder.title.setTextColor(ContextCompat.getColor(context, MySettings.get().isUseWebDiy() ? R.color.color006b : R.color.color004b));
                } else if (item.equals(decode("").intern())) {
                    if (MySettings.get().isRememberPlay()) {
                        settingHolder.title.setText(decode("").intern() + item + decode("").intern());
                    }
                    settingHolder.title.setTextColor(ContextCompat.getColor(context, MySettings.get().isRememberPlay() ? R.color.color006b : R.color.color004b));
                } else if (item.equals(decode("").intern())) {
                    if (MySettings.get().isRememberURLIndex()) {
                        settingHolder.title.setText(decode("").intern() + item + decode("").intern());
                    }
                    settingHolder.title.setTextColor(ContextCompat.getColor(context, MySettings.get().isRememberURLIndex() ? R.color.color006b : R.color.color004b));
                } else if (item.equals(decode("").intern())) {
                    if (MySettings.get().isSwitchChannelInAll()) {
                        settingHolder.title.setText(decode("").intern() + item + decode("").intern());
                    }
                    settingHolder.title.setTextColor(ContextCompat.getColor(context, MySettings.get().isSwitchChannelInAll() ? R.color.color006b : R.color.color004b));
                } else if (item.equals(decode("").intern())) {
                    if (MySettings.get().isReverseSwitchStyle()) {
                        settingHolder.title.setText(decode("").intern() + item + decode("").intern());
                    }
                    settingHolder.title.setTextColor(ContextCompat.getColor(context, MySettings.get().isReverseSwitchStyle() ? R.color.color006b : R.color.color004b));
                } else if (item.equals(decode("").intern())) {
                    if (MySettings.get().isStartAtPowerOn()) {
                        settingHolder.title.setText(decode("").intern() + item + decode("").intern());
                    }
                    settingHolder.title.setTextColor(ContextCompat.getColor(context, MySettings.get().isStartAtPowerOn() ? R.color.color006b : R.color.color004b));
                } else if (item.equals(decode("").intern())) {
                    if (MySettings.get().isShowSeekBack()) {
                        settingHolder.title.setText(decode("").intern() + item + decode("").intern());
                    }
                    settingHolder.title.setTextColor(ContextCompat.getColor(context, MySettings.get().isShowSeekBack() ? R.color.color006b : R.color.color004b));
                }
                break;
            // Titles that map to -1 get no text or color change here; only the focus styling below
            // applies.
            default:
                break;
        }
        // Focus styling runs last so it overrides the kind's color. In zone 0, if selectedIndex is
        // the current choice, that row keeps its wrapped text but its color006b is replaced by
        // color004b on the highlight drawable.
        if (PlayerMenu.focusZone == 0) {
            if (PlayerMenu.selectedIndex == position) {
                settingHolder.itemView.setBackground(ContextCompat.getDrawable(context, R.drawable.draw0063));
                settingHolder.title.setTextColor(ContextCompat.getColor(context, R.color.color004b));
            } else {
                // Holders are recycled, so the background must be cleared explicitly or a row
                // highlighted earlier would keep it.
                settingHolder.itemView.setBackground(new ColorDrawable(Color.TRANSPARENT));
            }
        } else {
            // Outside zone 0 no row in this list is highlighted.
            settingHolder.itemView.setBackground(new ColorDrawable(Color.TRANSPARENT));
        }
        // A new listener is made per bind so it always carries the row's current position.
        settingHolder.itemView.setOnClickListener(new SettingClickListener(this, position));
    }

    /**
     * Holds the title view and applies LayoutSizes once at creation, the same way as the category
     * rows.
     */
    public static class SettingHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public SettingHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.id014f);
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutSizes.textSize);
            // Overwrites the inflated height; getLayoutParams is non-null only because the row was
            // inflated against its parent.
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            layoutParams.height = LayoutSizes.height;
            itemView.setLayoutParams(layoutParams);
        }

        /**
         * Index-based XOR or complement per char, with constants of its own.
         */
        private static String decode(String s1) {
            StringBuilder builder = new StringBuilder();
            char[] cs = s1.toCharArray();
            for (int i = 0; i < cs.length; i++) {
                switch (i % 4) {
                    case 0:
                        {
                            builder.append((char) (cs[i] ^ 0x33b5c));
                            break;
                        }
                    case 1:
                        {
                            builder.append((char) (cs[i] ^ 0x581bed2a));
                            break;
                        }
                    case 2:
                        {
                            builder.append((char) (cs[i] ^ 0x1bde8a3b));
                            break;
                        }
                    default:
                        {
                            builder.append((char) ~cs[i]);
                            break;
                        }
                }
            }
            return builder.toString();
        }
    }

    /**
     * Only the position reaches the callback, and only when one is set.
     */
    public void onItemClick(int position, View view) {
        if (selectionCallback != null)
            selectionCallback.onSelected(position);
    }
}
