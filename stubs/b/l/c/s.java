/*
 * Stand-in for the scrolling list library that the code calls under the shortened name b.l.c.s
 * (no registry serves it): a vertical list that makes one holder per item from its adapter and
 * binds it, with the adapter (s.e) and holder (s.z) members that the code calls.
 */
package b.l.c;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class s extends ScrollView {
    private final LinearLayout rows;
    private e adapter;

    public s(Context context) {
        this(context, null);
    }

    public s(Context context, AttributeSet attrs) {
        super(context, attrs);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setAdapter(e adapter) {
        if (this.adapter != null) {
            this.adapter.observers.lists.remove(this);
        }
        this.adapter = adapter;
        adapter.observers.lists.add(this);
        rebuild();
    }

    void rebuild() {
        rows.removeAllViews();
        for (int i = 0; i < adapter.a(); i++) {
            z holder = adapter.a(rows, 0);
            holder.position = i;
            holder.a_3.setTag(holder);
            rows.addView(holder.a_3);
            adapter.a(holder, i);
        }
    }

    void rebind(int position) {
        if (position >= 0 && position < rows.getChildCount()) {
            adapter.a((z) rows.getChildAt(position).getTag(), position);
        }
    }

    /** The adapter: a() counts the items, a(parent, type) makes a holder, a(holder, i) binds it. */
    public abstract static class e {
        public final Observers observers = new Observers();

        public abstract int a();

        public abstract z a(ViewGroup parent, int viewType);

        public abstract void a(z holder, int position);

        public void refreshItem(int position) {
            for (s list : observers.lists) {
                list.rebind(position);
            }
        }
    }

    /** The lists that show an adapter; notifyChanged makes and binds all their rows again. */
    public static class Observers {
        final List<s> lists = new ArrayList<>();

        public void notifyChanged() {
            for (s list : new ArrayList<>(lists)) {
                list.rebuild();
            }
        }
    }

    /** A holder: a_3 is its item view, c() its position. */
    public static class z {
        public final View a_3;
        int position;

        public z(View itemView) {
            a_3 = itemView;
        }

        public int c() {
            return position;
        }
    }
}
