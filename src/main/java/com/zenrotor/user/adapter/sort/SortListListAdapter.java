/*
 * RecyclerView adapter that shows a list of sort options as text rows and lets the user pick one
 * by tapping it. The selected row is tracked as a single index in selectedPosition, with -1
 * meaning none, so at most one row is drawn in the highlight colour. A tap on the selected row
 * clears the selection, and a tap on any other row moves it there. Each change is reported through
 * OnItemSelectedListener, and the affected rows are redrawn.
 */
package com.zenrotor.user.adapter.sort;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrotor.user.R;

import java.util.ArrayList;
import java.util.List;

public class SortListListAdapter extends RecyclerView.Adapter<SortListListAdapter.ViewHolder> {
    private final int selectedTextColor = Color.parseColor("#388EF0");
    private final int defaultTextColor = Color.parseColor("#222222");

    private OnItemSelectedListener listener;
    private final LayoutInflater layoutInflater;
    private List<SortMenuBen> list = new ArrayList<>();
    /**
     * Holds -1 when nothing is selected; onBindViewHolder compares each bound position against
     * this value to choose the text colour.
     */
    private int selectedPosition = -1;
    private final Context context;

    public SortListListAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    public SortListListAdapter(Context context, List<SortMenuBen> mData) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        // Keeps the caller's list object rather than a copy, so clearData and appendData change
        // that same list.
        this.list = mData;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list, for example after setData(null), shows zero rows instead of throwing.
        return list != null ? list.size() : 0;
    }

    public void clearData() {
        if (this.list != null) {
            this.list.clear();

        }
        notifyDataSetChanged();
    }

    public void setData(List<SortMenuBen> value) {
        this.list = value;
        notifyDataSetChanged();
    }

    public void appendData(List<SortMenuBen> data) {
        // Appending does nothing while the list is null, so rows can only be added after a
        // non-null list has been set.
        if (this.list == null || data == null) return;
        this.list.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Only repaints the rows; the listener is not called for selections made this way.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();  // 刷新列表以更新选中状态
    }



    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view =  layoutInflater.inflate(R.layout.item_sort_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SortMenuBen ben = list.get(position);
        holder.tv_sort_name.setText( ben.getName() == null? "":ben.getName());
        if (position == selectedPosition) {
            holder.tv_sort_name.setTextColor(selectedTextColor);
        } else {
            holder.tv_sort_name.setTextColor(defaultTextColor);
        }

        // Traced example: with row 0 selected, tapping row 2 sets the index to 2, redraws rows 0
        // and 2, then calls onItemSelected(2, ben). Tapping row 2 again resets the index to -1 and
        // calls onItemUnselected.
        holder.itemView.setOnClickListener(view -> {
            if (list == null || list.isEmpty()) return;

            if (selectedPosition == position) {
                selectedPosition = -1;

                if (listener != null) {
                    listener.onItemUnselected(position, ben);
                }
            } else {
                int previousPosition = selectedPosition;
                selectedPosition = position;

                // The check skips the call when nothing was selected before, since -1 is not a
                // real row to redraw.
                if (previousPosition != -1) {
                    notifyItemChanged(previousPosition);
                }

                if (listener != null) {
                    listener.onItemSelected(position, ben);
                }
            }

            // Both branches need the tapped row repainted so its colour follows the new state.
            notifyItemChanged(position);
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_sort_name;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_sort_name = itemView.findViewById(R.id.tv_sort_name);
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position, SortMenuBen sortMenuBen);
        void onItemUnselected(int position, SortMenuBen sortMenuBen);
    }
}
