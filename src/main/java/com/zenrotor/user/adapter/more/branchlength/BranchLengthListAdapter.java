/*
 * Shows a list of strings as tappable text rows in a RecyclerView and lets the user pick any
 * number of them at once. Rows come in through setData or appendData, while the selection is kept
 * as a set of row indexes. Taps, toggleSelection, setSelectedPositions and clearSelection change
 * that set, redraw the affected rows and then hand copies of the picked strings and indexes to the
 * registered listener. The selected indexes point at positions in the list, not at the strings
 * themselves.
 */
package com.zenrotor.user.adapter.more.branchlength;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrotor.user.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BranchLengthListAdapter extends RecyclerView.Adapter<BranchLengthListAdapter.ViewHolder> {
    private  final Context context;
    private  final LayoutInflater layoutInflater;
    /**
     * Both colours are parsed once per adapter, and onBindViewHolder picks one for each row
     * depending on whether that row is selected.
     */
    private  final int selectedTextColor = Color.parseColor("#54A3FE");
    private  final int defaultTextColor = Color.parseColor("#ff646464");
    private List<String> list = new ArrayList<>();
    /**
     * Indexes are stored instead of strings, so two equal strings can be selected independently;
     * the HashSet keeps each index only once.
     */
    private  final Set<Integer> selectedPositions = new HashSet<>();


    public BranchLengthListAdapter(Context context) {
        super();
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public void clearData() {
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * 设置列表数据
     *
     * @param value 列表数据
     */
    public void setData(List<String> value) {
        // A null argument becomes an empty list, so getItemCount and binding never see null;
        // otherwise the caller's own list object is kept, so later appendData and clearData calls
        // change that same list.
        if (value == null) {
            this.list = new ArrayList<>();
        } else {
            this.list = value;
        }

    notifyDataSetChanged(); // 数据结构变化时刷新整个列表
}

    public void appendData(List<String> data) {
        if (data == null || data.isEmpty()) {
            return; // 避免处理空数据
        }

        // The old size is the index of the first new row: with 4 existing items and 2 appended,
        // the insertion is reported at 4 with a count of 2, so only those rows are bound.
        int startPosition = list.size(); // 获取当前数据集的起始位置
        list.addAll(data);
        notifyItemRangeInserted(startPosition, data.size()); // 局部刷新，插入新数据
    }


    public Set<Integer> getSelectedPositions() {
        // Returns a copy, so callers and the listener cannot change the adapter's selection
        // through it.
        return new HashSet<>(selectedPositions);
    }

    public void setSelectedPositions(Set<Integer> positions) {
        if (positions == null) return;


        // Indexes outside 0..size-1 are dropped, so with 3 items the input {0, 2, 5} becomes {0,
        // 2}.
        Set<Integer> validPositions = new HashSet<>();
        for (Integer pos : positions) {
            if (pos >= 0 && pos < list.size()) {
                validPositions.add(pos);
            }
        }


        // If the filtered set equals the current one, nothing is redrawn and the listener is not
        // called.
        if (!selectedPositions.equals(validPositions)) {
            selectedPositions.clear();
            selectedPositions.addAll(validPositions);
            notifyDataSetChanged();
            notifySelectionChanged();
        }
    }


    public List<String> getSelectedData() {
        List<String> selectedData = new ArrayList<>();
        // The order follows HashSet iteration, which is not guaranteed to match list order, and
        // indexes that no longer fit the list are skipped.
        for (Integer pos : selectedPositions) {
            if (pos >= 0 && pos < list.size()) {
                selectedData.add(list.get(pos));
            }
        }
        return selectedData;
    }

    public void toggleSelection(int position) {
        // Out-of-range positions are ignored and no listener is called.
        if (position < 0 || position >= list.size()) return;

        if (selectedPositions.contains(position)) {
            selectedPositions.remove(position);
        } else {
            selectedPositions.add(position);
        }
        notifyItemChanged(position); // 仅更新当前 Item
        notifySelectionChanged();
    }

    public void clearSelection() {
        // Returning early on an empty selection avoids a full redraw and a listener call when
        // nothing would change.
        if (!selectedPositions.isEmpty()) {
            selectedPositions.clear();
            notifyDataSetChanged();
            notifySelectionChanged();
        }
    }

    private void notifySelectionChanged() {
        if (selectionChangedListener != null) {
            // Both values are built after the selection has been updated, and both are new
            // collections.
            List<String> currentSelectedData = getSelectedData();
            Set<Integer> currentSelectedPositions = getSelectedPositions();
            selectionChangedListener.onSelectionChanged(currentSelectedData, currentSelectedPositions);
        }
    }


    private OnSelectionChangedListener selectionChangedListener;

    public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
        this.selectionChangedListener = listener;
    }

    public interface OnSelectionChangedListener {
        void onSelectionChanged(List<String> currentSelectedData, Set<Integer> currentSelectedPositions);
    }

    @Override
    public BranchLengthListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_branchlength_list, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_grade_name;

        public ViewHolder(View itemView) {
            super(itemView);

            tv_grade_name = itemView.findViewById(R.id.tv_name);
        }
    }

    @Override
    public void onBindViewHolder(final BranchLengthListAdapter.ViewHolder holder, final int position) {
        // A null entry is shown as empty text rather than passed to setText.
        holder.tv_grade_name.setText(list.get(position) == null ? "" : list.get(position));

        if (selectedPositions.contains(position)) {

            holder.tv_grade_name.setTextColor(selectedTextColor);
            holder.tv_grade_name.setBackgroundResource(R.drawable.tixz_yes);
        } else {

            holder.tv_grade_name.setTextColor(defaultTextColor);
            holder.tv_grade_name.setBackgroundResource(R.drawable.tixz_no);
        }


        holder.itemView.setOnClickListener(v -> {
            // With no listener set, taps do nothing, so touch selection only works after
            // setOnSelectionChangedListener has been called. The position used is the one captured
            // when this row was bound.
            if (selectionChangedListener == null) return;
            toggleSelection(position);
        });


    }

}
