/*
 * Shows a list of LabelMenuBen names as tappable rows with at most one row selected, drawn with
 * blue text and the tixz_yes background. The selection is a single nullable index kept apart from
 * the data list. setSelectedPosition, toggleSelection and clearSelection each change it, redraw
 * all rows, then call notifySelectionChanged. That method reads the data and index back through
 * getSelectedData and getSelectedPosition and hands them to the listener, with null turned into
 * -1. Row taps go to toggleSelection, but only after a listener has been set.
 */
package com.zenrotor.user.adapter.more.label;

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

/**
 * 标签列表适配器（单选样式，单选高亮tv_grade_name）
 *
 * 用法：
 * 1. setData(list) 设置初始数据
 * 2. 通过 setOnSelectionChangedListener() 监听选中变化
 * 3. getSelectedData() 获取当前选中项的 LabelMenuBen
 * 4. getSelectedPosition() 获取当前选中项的位置
 * 5. setSelectedPosition(position) 编程设置选中项
 * 6. clearSelection() 清除选中项
 */
public class LabelListAdapter extends RecyclerView.Adapter<LabelListAdapter.ViewHolder> {

    private final Context context;
    private final LayoutInflater layoutInflater;
    /**
     * Holds the very list setData was given, not a copy, so clearData and appendData change the
     * caller's list; never null, since setData swaps null for an empty list.
     */
    private List<LabelMenuBen> list = new ArrayList<>();

    // 选中状态（null表示无选中）
    private Integer selectedPosition = null;

    // 颜色配置
    private final int selectedTextColor = Color.parseColor("#54A3FE");
    private final int defaultTextColor = Color.parseColor("#ff646464");

    // 回调接口
    private OnSelectionChangedListener selectionChangedListener;

    /**
     * Called only after a change made through setSelectedPosition, toggleSelection or
     * clearSelection, never by setData, appendData or clearData; setting a listener is also what
     * makes row taps work.
     */
    public interface OnSelectionChangedListener {
        /**
         * 选中项变化时回调
         *
         * @param selectedData 当前选中项数据，未选中时为 null
         * @param selectedPosition 当前选中项位置，未选中时为 -1
         */
        void onSelectionChanged(LabelMenuBen selectedData, Integer selectedPosition);
    }

    public LabelListAdapter(Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    /**
     * 设置选中项变更监听器
     */
    public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
        this.selectionChangedListener = listener;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * 清空数据
     */
    public void clearData() {
        this.list.clear();
        notifyDataSetChanged();
    }

    /**
     * 设置新的数据列表
     */
    public void setData(List<LabelMenuBen> list) {
        // The selection index is left as is, so if it still falls inside the new list that row
        // stays highlighted, e.g. index 2 stays highlighted in any new list of three or more
        // items.
        this.list = list != null ? list : new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * 追加数据
     */
    public void appendData(List<LabelMenuBen> list) {
        if (list == null || list.isEmpty()) return;
        int oldSize = this.list.size();
        this.list.addAll(list);
        // Only the new range is announced, e.g. 4 existing items plus 3 appended gives
        // notifyItemRangeInserted(4, 3); existing rows keep their positions.
        notifyItemRangeInserted(oldSize, list.size());
    }

    /**
     * 获取当前选中项的位置
     *
     * @return 选中项位置，无选中返回null
     */
    public Integer getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * 编程方式设置选中项
     *
     * @param position 要选中的位置
     */
    public void setSelectedPosition(int position) {
        if (position < 0 || position >= list.size()) return;
        // selectedPosition is tested for null first, so unboxing it in the second comparison
        // cannot throw; passing the current index again fires nothing.
        boolean changed = selectedPosition == null || selectedPosition != position;
        selectedPosition = position;
        if (changed) {
            // Redrawing every row clears the old highlight without having to remember which index
            // held it.
            notifyDataSetChanged();
            notifySelectionChanged();
        }
    }

    /**
     * 获取当前选中项的数据
     *
     * @return 选中的 LabelMenuBen，无选中返回 null
     */
    public LabelMenuBen getSelectedData() {
        // Bounds are rechecked because the list may have been replaced or shortened after the
        // index was set.
        if (selectedPosition != null && selectedPosition >= 0 && selectedPosition < list.size()) {
            return list.get(selectedPosition);
        }
        return null;
    }

    /**
     * 切换选中状态（单选）
     *
     * @param position 操作的位置
     */
    public void toggleSelection(int position) {
        if (position < 0 || position >= list.size()) return;

        // 如果点击的是已选中项，则取消选中（消除高亮）
        if (selectedPosition != null && selectedPosition == position) {
            // Tapping the selected row deselects it, e.g. selected 3, tap 3 gives null, then tap 5
            // gives 5.
            selectedPosition = null;
        } else {
            // 否则选中点击项（单选）
            selectedPosition = position;
        }

        // 统一刷新所有项，确保高亮状态正确更新
        notifyDataSetChanged();
        // Fires on every valid toggle, including a deselection, when the listener receives null
        // and -1.
        notifySelectionChanged();
    }

    /**
     * 清除所有选中
     */
    public void clearSelection() {
        // Does nothing when nothing is selected, so the listener is not called for an unchanged
        // selection.
        if (selectedPosition != null) {
            selectedPosition = null;
            notifyDataSetChanged();
            notifySelectionChanged();
        }
    }

    /**
     * 通知选中变化
     */
    private void notifySelectionChanged() {
        if (selectionChangedListener != null) {
            LabelMenuBen data = getSelectedData();
            Integer position = getSelectedPosition();
            // The listener never gets a null position; no selection arrives as -1 with null data.
            selectionChangedListener.onSelectionChanged(data, position != null ? position : -1);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_label_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        LabelMenuBen bean = list.get(position);

        // 设置文本（空直接兜底）
        String name = bean.getName() != null ? bean.getName() : "";
        holder.tv_grade_name.setText(name);

        // 判断是否选中并设置样式（单选高亮tv_grade_name）
        boolean isSelected = selectedPosition != null && selectedPosition == position;

        // Both branches set text color and background because holders are recycled; a row reused
        // from a selected one would otherwise keep the blue style.
        if (isSelected) {
            holder.tv_grade_name.setTextColor(selectedTextColor);
            holder.tv_grade_name.setBackgroundResource(R.drawable.tixz_yes);
        } else {
            holder.tv_grade_name.setTextColor(defaultTextColor);
            holder.tv_grade_name.setBackgroundResource(R.drawable.tixz_no);
        }

        // 设置点击事件
        holder.itemView.setOnClickListener(view -> {
            // Taps are ignored until a listener is set, so without one the list only displays,
            // though setSelectedPosition still works.
            if (selectionChangedListener == null) {
                return;
            }
            toggleSelection(position);
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_grade_name;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The field name differs from the view id; it holds R.id.tv_name from item_label_list.
            tv_grade_name = itemView.findViewById(R.id.tv_name);
        }
    }
}
