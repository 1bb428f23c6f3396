/*
 * Shows a list of strings in a RecyclerView where any number of rows can be selected at once.
 * Selection is kept as a set of row indices, and onBindViewHolder reads it to style each row.
 * toggleSelection, setSelectedPositions and clearSelection change the set and redraw the affected
 * rows. They then call notifySelectionChanged, which hands the listener fresh copies of the
 * selected strings and indices. Taps toggle rows only while a listener is set.
 */
package com.zenrotor.user.adapter.more.advantage;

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
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 筛选项适配器
 */
public class AdvantageListListAdapter extends RecyclerView.Adapter<AdvantageListListAdapter.ViewHolder> {
    private final Context context;
    private final LayoutInflater layoutInflater;
    private final int selectedTextColor = Color.parseColor("#54A3FE");
    private final int defaultTextColor = Color.parseColor("#ff646464");
    /**
     * Holds indices, not values; clearData, setData and appendData leave it untouched, so kept
     * indices point at whatever rows occupy those positions afterwards, and readers skip any past
     * the end.
     */
    private final Set<Integer> selectedPositions = new HashSet<>();
    /**
     * Starts empty and setData swaps null for a new list, so this is never null and getItemCount
     * needs no check.
     */
    private List<String> list = new ArrayList<>();
    private OnSelectionChangedListener selectionChangedListener;

    /**
     * 构造方法：初始化上下文和布局填充器
     *
     * @param context 上下文
     */
    public AdvantageListListAdapter(Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    /**
     * 设置选择变化监听器
     *
     * @param listener 监听器
     */
    public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
        this.selectionChangedListener = listener;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * 清空数据集
     */
    public void clearData() {
        // Clears the list held, which after setData is the caller's own list, so that list is
        // emptied too.
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * 设置新的数据集
     *
     * @param value 新的数据集
     */
    public void setData(List<String> value) {
        this.list = value != null ? value : new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * 追加数据
     *
     * @param data 要追加的数据列表
     */
    public void appendData(List<String> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        // Example: with 3 rows and 2 appended, notifyItemRangeInserted(3, 2) inserts only rows 3
        // and 4 instead of redrawing everything.
        int startPosition = list.size();
        list.addAll(data);
        notifyItemRangeInserted(startPosition, data.size());
    }

    /**
     * 获取所有选中的位置索引
     *
     * @return 选中的位置索引集合
     */
    public Set<Integer> getSelectedPositions() {
        // Returns a copy, so callers cannot change the selection without going through the redraw
        // and callback.
        return new HashSet<>(selectedPositions);
    }

    /**
     * 批量设置选中的位置
     *
     * @param positions 要选中的位置索引集合
     */
    public void setSelectedPositions(Set<Integer> positions) {
        if (positions == null) {
            return;
        }

        // 过滤无效的位置索引
        Set<Integer> validPositions = new HashSet<>();
        for (int position : positions) {
            // Example: with 4 rows, the positions {1, 5, -1} reduce to {1}.
            if (position >= 0 && position < list.size()) {
                validPositions.add(position);
            }
        }

        // An unchanged set causes no redraw and no callback, so repeating the same call stays
        // silent.
        if (!selectedPositions.equals(validPositions)) {
            selectedPositions.clear();
            selectedPositions.addAll(validPositions);
            notifyDataSetChanged();
            notifySelectionChanged();
        }
    }

    /**
     * 获取所有选中的数据
     *
     * @return 选中的数据列表
     */
    public List<String> getSelectedData() {
        List<String> selectedData = new ArrayList<>();
        // The result follows the set's iteration order, which HashSet does not define, so it need
        // not match row order.
        for (int position : selectedPositions) {
            if (position >= 0 && position < list.size()) {
                selectedData.add(list.get(position));
            }
        }
        return selectedData;
    }

    /**
     * 切换指定位置的选择状态
     *
     * @param position 位置索引
     */
    public void toggleSelection(int position) {
        if (position < 0 || position >= list.size()) {
            return;
        }

        if (selectedPositions.contains(position)) {
            // Set has only remove(Object), so the int is boxed and removed as a value; there is no
            // index ambiguity as with List.remove.
            selectedPositions.remove(position);
        } else {
            selectedPositions.add(position);
        }

        // Only the toggled row is redrawn, then the listener is told.
        notifyItemChanged(position);
        notifySelectionChanged();
    }


    /**
     * 清空所有选择
     */
    public void clearSelection() {
        // With nothing selected it returns without a redraw or a callback.
        if (selectedPositions.isEmpty()) {
            return;
        }
        selectedPositions.clear();
        notifyDataSetChanged();
        notifySelectionChanged();
    }

    /**
     * 通知选择变化
     */
    private void notifySelectionChanged() {
        // Both copies are built only when a listener exists to receive them.
        if (selectionChangedListener != null) {
            List<String> selectedData = getSelectedData();
            Set<Integer> positions = getSelectedPositions();
            selectionChangedListener.onSelectionChanged(selectedData, positions);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_advantage_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        String item = list.get(position);
        // A null item shows as empty text.
        String name = item != null ? item : "";
        holder.tv_grade_name.setText(name);

        // 设置选中状态的背景颜色
        if (selectedPositions.contains(position)) {
            holder.tv_grade_name.setTextColor(selectedTextColor);
            holder.tv_grade_name.setBackgroundResource(R.drawable.tixz_yes);
        } else {
            // 未选中时使用默认背景
            holder.tv_grade_name.setTextColor(defaultTextColor);
            holder.tv_grade_name.setBackgroundResource(R.drawable.tixz_no);
        }

        // 设置点击事件监听器（支持多选）
        holder.itemView.setOnClickListener(v -> {
            // Without a listener, taps do nothing; the selection can still be changed from code.
            if (selectionChangedListener == null) {
                return;
            }
            // 多选模式：切换选择状态
            toggleSelection(position);
        });
    }

    /**
     * 自定义ViewHolder类，用于封装列表项的UI组件
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_grade_name;

        /**
         * 构造方法：初始化ViewHolder，绑定布局中的组件
         *
         * @param itemView 列表项的布局视图
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Static, so the holder keeps no reference to the adapter; the text view is looked up
            // by the id tv_name.
            tv_grade_name = itemView.findViewById(R.id.tv_name);
        }
    }

    /**
     * 选择变化监听接口（支持多选）
     */
    public interface OnSelectionChangedListener {
        /**
         * 当选择发生变化时回调
         *
         * @param selectedData      选中的数据列表
         * @param selectedPositions 选中的位置索引集合
         */
        void onSelectionChanged(List<String> selectedData, Set<Integer> selectedPositions);
    }
}
