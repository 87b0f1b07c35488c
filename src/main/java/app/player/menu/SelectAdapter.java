/*
 * Fills a RecyclerView with group titles and styles each row from static PlayerMenu state rather
 * than from state held here. onCreateViewHolder inflates a row, SelectHolder sizes it from
 * LayoutSizes, and onBindViewHolder picks background and text color by comparing the row position
 * with PlayerMenu.categoryIndex under the current PlayerMenu.focusZone. Each bound row gets an
 * ItemClickListener that carries this adapter and its position. onItemClick hands a position on to
 * selectionCallback when one has been set.
 */
package app.player.menu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.player.diyp2020.R;

public class SelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used both to inflate rows and to resolve colors and drawables while binding.
     */
    public Context context;
    /**
     * Supplies both the row count and each row's title, so the list shows exactly what this holds
     * at bind time.
     */
    public GroupList items;
    /**
     * Stays null until assigned from outside; until then clicks reach onItemClick but go nowhere.
     */
    public SelectionCallback selectionCallback;

    public SelectAdapter(Context context, GroupList items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Same per-position scheme as the other decode helpers: XOR with one of three constants, or
     * bitwise complement at every fourth index, truncated to char.
     */
    private static String decode(String s1) {
        StringBuilder builder = new StringBuilder();
        char[] cs = s1.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    {
                        builder.append((char) (cs[i] ^ 0x40d3f));
                        break;
                    }
                case 1:
                    {
                        builder.append((char) (cs[i] ^ 0x58642946));
                        break;
                    }
                case 2:
                    {
                        builder.append((char) (cs[i] ^ 0x527857ae));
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
     * If items changes size, the RecyclerView must be notified, or it keeps binding against the
     * old count.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Every row uses the same layout whatever viewType is. Passing parent with attachToRoot false
     * gives the view parent-derived layout params without adding it, and SelectHolder depends on
     * that when it calls getLayoutParams.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //先生成一个视图
        return new SelectHolder(LayoutInflater.from(context).inflate(R.layout.layout002b, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates SelectHolder instances.
        SelectHolder selectHolder = (SelectHolder) holder;
        selectHolder.title.setText(items.get(position).title);
        // Zone 1 means this list has focus: all text uses one color and only the categoryIndex row
        // gets the highlight drawable, e.g. categoryIndex 2 highlights the third row.
        if (PlayerMenu.focusZone == 1) {
            selectHolder.title.setTextColor(ContextCompat.getColor(context, R.color.color004b));
            if (PlayerMenu.categoryIndex == position) {
                selectHolder.itemView.setBackground(ContextCompat.getDrawable(context, R.drawable.draw0063));
            } else {
                // Holders are recycled, so a row that was highlighted earlier must be cleared
                // explicitly or it would keep the drawable.
                selectHolder.itemView.setBackground(new ColorDrawable(Color.TRANSPARENT));
            }
        } else {
            // Outside zone 1 no row gets the drawable; the current category is marked only by
            // color006b text.
            selectHolder.itemView.setBackground(new ColorDrawable(Color.TRANSPARENT));
            selectHolder.title.setTextColor(ContextCompat.getColor(context, PlayerMenu.categoryIndex == position ?
                    R.color.color006b : R.color.color004b));
        }
        // A new listener is made on each bind so it carries this row's current position, not the
        // one from an earlier binding.
        selectHolder.itemView.setOnClickListener(new ItemClickListener(this, position));
    }

    /**
     * Holds the title view and applies the shared sizes once, at creation rather than on every
     * bind.
     */
    public static class SelectHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public SelectHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.id014e);
            // LayoutSizes.textSize is applied as raw pixels, not scaled units.
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutSizes.textSize);
            // Replaces the inflated height with LayoutSizes.height; the params exist because the
            // row was inflated against its parent.
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            layoutParams.height = LayoutSizes.height;
            itemView.setLayoutParams(layoutParams);
        }

        /**
         * Per-index XOR or complement transform, like the outer decode but with its own constants.
         */
        private static String decode(String s1) {
            StringBuilder builder = new StringBuilder();
            char[] cs = s1.toCharArray();
            for (int i = 0; i < cs.length; i++) {
                switch (i % 4) {
                    case 0:
                        {
                            builder.append((char) (cs[i] ^ 0x3c5ec));
                            break;
                        }
                    case 1:
                        {
                            builder.append((char) (cs[i] ^ 0x5848d83c));
                            break;
                        }
                    case 2:
                        {
                            builder.append((char) (cs[i] ^ 0xff91863));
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
     * Only the position is passed on, and nothing happens if no callback is set.
     */
    public void onItemClick(int position, View view) {
        if (selectionCallback != null)
            selectionCallback.onSelected(position);
    }
}
