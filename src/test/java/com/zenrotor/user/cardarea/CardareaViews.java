package com.zenrotor.user.cardarea;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrotor.user.R;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the card areas' lists and popups show, for their tests. */
final class CardareaViews {

    /**
     * Static helpers only.
     */
    private CardareaViews() {
    }

    /** The row at a position, laid out. */
    static View item(RecyclerView rv, int position) {
        // An exact 1000x40000 size lays out every row of these short lists, so the holder at the
        // position exists. A position that is not laid out gives null and a NullPointerException.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 40000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static int count(Activity a, int id) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) a.findViewById(id)).getAdapter();
        // Returns 0 before the adapter is set, so waitUntil can poll this before the first load.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** The text of each product row of the screen's list. */
    static List<String> names(Activity a, int textId) {
        // Always reads R.id.rv_list; textId only picks which text view inside each row is read.
        RecyclerView rv = a.findViewById(R.id.rv_list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            out.add(((TextView) item(rv, i).findViewById(textId)).getText().toString());
        }
        return out;
    }

    /** A view of the popup the screen opened last. */
    static View popup(int id) {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Fails at once if the latest popup is already closed, instead of clicking a view that is
        // no longer shown.
        assertTrue(p.isShowing());
        return p.getContentView().findViewById(id);
    }

    /** A row of the popup the screen opened last. */
    static View popupItem(int listId, int position) {
        return item((RecyclerView) popup(listId), position);
    }
}
