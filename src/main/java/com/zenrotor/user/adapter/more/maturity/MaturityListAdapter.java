/*
 * Shows a list of strings as tappable rows in which any number can be selected at once, each
 * selected row drawn with blue text and the tixz_yes background. The selection is a set of row
 * indices kept apart from the data. toggleSelection, setSelectedPositions and clearSelection
 * change it and refresh rows. notifySelectionChanged then passes the listener the selected strings
 * and a copy of the index set. Rows respond to taps only once a listener has been set.
 */
package com.zenrotor.user.adapter.more.maturity;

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
 * 成熟度列表适配器（多选样式）
 *
 * 用法：
 * 1. setData(list) 设置初始数据
 * 2. 通过 setOnSelectionChangedListener() 监听选中变化
 * 3. getSelectedData() 获取当前选中项数据列表
 * 4. getSelectedPositions() 获取当前选中项位置集合
 * 5. setSelectedPositions(positions) 编程设置选中项
 * 6. clearSelection() 清除选中项
 *
 * 默认状态：非选中项为 tixz_no，选中项为 tixz_yes;已选中项再次点击会取消选择
 */
public class MaturityListAdapter extends RecyclerView.Adapter<MaturityListAdapter.ViewHolder> {

    private final Context context;
    private final LayoutInflater layoutInflater;

    /**
     * Holds the caller's list itself rather than a copy, so clearData and appendData change that
     * list; never null after setData.
     */
    private List<String > list = new ArrayList<>();

    // 多选集合
    private final Set<Integer> selectedPositions = new HashSet<>();

    // 颜色配置（与 SpecsListAdapter 保持一致）
    private final int selectedTextColor = Color.parseColor("#54A3FE");
    private final int defaultTextColor = Color.parseColor("#ff646464");

    // 回调接口
    private OnSelectionChangedListener selectionChangedListener;

    /**
     * The set passed here is a fresh copy from getSelectedPositions and the data list is built
     * anew on each call, so a listener can keep or change both without touching the adapter.
     */
    public interface OnSelectionChangedListener {
        /**
         * 选中项变化时回调
         *
         * @param selectedData 当前选中项数据列表
         * @param selectedPositions 当前选中项位置集合
         */
        void onSelectionChanged(List<String > selectedData, Set<Integer> selectedPositions);
    }

    /**
     * 构造函数
     */
    public MaturityListAdapter(Context context) {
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

    public void clearData() {
        this.list.clear();
        notifyDataSetChanged();
    }

    public void setData(List<String > list) {
        // Selected indices are kept, so rows at those indices in the new list show as selected and
        // getSelectedData returns their strings.
        this.list = list != null ? list : new ArrayList<>();
        notifyDataSetChanged();
    }

    public void appendData(List<String > list) {
        if (list == null || list.isEmpty()) return;
        int oldSize = this.list.size();
        this.list.addAll(list);
        // e.g. 5 items plus 2 appended announces notifyItemRangeInserted(5, 2); existing indices
        // and the selection do not move.
        notifyItemRangeInserted(oldSize, list.size());
    }

    /**
     * 获取当前选中项的位置集合
     */
    public Set<Integer> getSelectedPositions() {
        // Returns a copy so callers cannot change the selection without the redraw and listener
        // call that the adapter's own methods perform.
        return new HashSet<>(selectedPositions);
    }

    /**
     * 编程方式设置选中项（覆盖原选中集合）
     *
     * @param positions 要选中的位置集合（非法位置会被过滤）
     */
    public void setSelectedPositions(Set<Integer> positions) {
        if (positions == null) return;
        // Out-of-range indices are dropped before comparing, e.g. {0, 2, 9} on a list of 4 becomes
        // {0, 2}; a null element would throw when unboxed for the comparison.
        Set<Integer> filtered = new HashSet<>();
        for (Integer pos : positions) {
            if (pos >= 0 && pos < list.size()) {
                filtered.add(pos);
            }
        }
        // Set equality ignores order, so passing the current selection again causes no redraw and
        // no callback.
        if (!selectedPositions.equals(filtered)) {
            selectedPositions.clear();
            selectedPositions.addAll(filtered);
            // 全量更新多选样式，避免与选中态不同步
            notifyDataSetChanged();
            notifySelectionChanged();
        }
    }

    /**
     * 获取当前选中项的数据列表
     */
    public List<String > getSelectedData() {
        List<String > selected = new ArrayList<>();
        // HashSet iteration order need not match index order, so the returned strings may not
        // follow list order.
        for (Integer pos : selectedPositions) {
            // Indices can outlive a shorter list passed to setData, so each one is checked before
            // use.
            if (pos >= 0 && pos < list.size()) {
                selected.add(list.get(pos));
            }
        }
        return selected;
    }

    /**
     * 切换选中状态（多选，点击已选中或未选中都切换）
     */
    public void toggleSelection(int position) {
        if (position < 0 || position >= list.size()) return;

        if (selectedPositions.contains(position)) {
            // Set has only remove(Object), so the int is boxed and removed as a stored value, not
            // used as an index.
            selectedPositions.remove(position);
        } else {
            selectedPositions.add(position);
        }
        // Only the tapped row changes appearance in multi-select, so refreshing that one row is
        // enough, unlike setSelectedPositions and clearSelection, which redraw all rows.
        notifyItemChanged(position);
        notifySelectionChanged();
    }

    /**
     * 清除所有选中
     */
    public void clearSelection() {
        // Returns early so an empty selection triggers neither a redraw nor a callback.
        if (selectedPositions.isEmpty()) return;
        selectedPositions.clear();
        notifyDataSetChanged();
        notifySelectionChanged();
    }

    /**
     * 通知选中变化
     */
    private void notifySelectionChanged() {
        if (selectionChangedListener != null) {
            List<String > data = getSelectedData();
            Set<Integer> positions = getSelectedPositions();
            selectionChangedListener.onSelectionChanged(data, positions);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_maturity_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Null entries in the list are allowed and shown as empty text.
        String  bean = list.get(position);
        String name = bean != null ? bean : "";
        holder.tv_grade_name.setText(name);

        // 设置文字颜色 - 根据是否选中动态设置
        if (selectedPositions.contains(position)) {
            // 选中状态：蓝色文字
            holder.tv_grade_name.setTextColor(selectedTextColor);
            // 选中状态：tixz_yes 背景
            holder.tv_grade_name.setBackgroundResource(R.drawable.tixz_yes);
        } else {
            // 未选中状态：灰色文字
            holder.tv_grade_name.setTextColor(defaultTextColor);
            // 未选中状态：tixz_no 背景
            holder.tv_grade_name.setBackgroundResource(R.drawable.tixz_no);
        }

        // 条目点击事件 - 切换选中状态
        holder.itemView.setOnClickListener(v -> {
            // Taps are ignored until a listener is set; setSelectedPositions still works without
            // one.
            if (selectionChangedListener == null) {
                return;
            }
            // e.g. with {1} selected, tapping row 1 gives {} and tapping row 3 instead gives {1,
            // 3}.
            toggleSelection(position);
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_grade_name;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_grade_name = itemView.findViewById(R.id.tv_name);
        }
    }
}
