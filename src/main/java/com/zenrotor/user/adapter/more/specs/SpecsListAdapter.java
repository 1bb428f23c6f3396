/*
 * Shows a list of strings as tappable rows with at most one selected, marked by blue text and the
 * tixz_yes background. The selection is an int index where -1 means none. setData and clearData
 * reset it and, if something had been selected, report the reset to the listener.
 * setSelectedPosition and clearSelection refresh only the rows whose highlight changes.
 * toggleSelection is used for row taps once a listener exists and redraws every row. Each change
 * is reported through notifySelectionChanged as the current string and index.
 */
package com.zenrotor.user.adapter.more.specs;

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
 * 规格列表适配器（单选、高亮、选中状态管理）
 *
 * 用法：
 * 1. setData(list) 设置初始数据
 * 2. 通过 setOnSelectionChangedListener() 监听选中变化
 * 3. getSelectedData() 获取当前选中项
 * 4. getSelectedPosition() 获取当前选中项的位置
 * 5. setSelectedPosition(position) 编程设置选中项
 * 6. clearSelection() 清除选中项
 */
public class SpecsListAdapter extends RecyclerView.Adapter<SpecsListAdapter.ViewHolder> {

    private final Context context;
    private final LayoutInflater layoutInflater;
    /**
     * Holds the caller's list itself, not a copy, so appendData and clearData change that same
     * list.
     */
    private List<String> list = new ArrayList<>();

    // 选中状态
    private int selectedPosition = -1; // -1 表示无选中

    // 颜色配置
    private final int selectedTextColor = Color.parseColor("#54A3FE");
    private final int defaultTextColor = Color.parseColor("#ff646464");

    // 回调接口
    private OnSelectionChangedListener selectionChangedListener;

    /**
     * selectedPosition is the raw stored index; selectedData comes from getSelectedData and is
     * null whenever that index lies outside the list.
     */
    public interface OnSelectionChangedListener {
        /**
         * 选中项变化时回调
         *
         * @param selectedData 当前选中项数据，未选中时为 null
         * @param selectedPosition 当前选中项位置，未选中时为 -1
         */
        void onSelectionChanged(String selectedData, int selectedPosition);
    }

    public SpecsListAdapter(Context context) {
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
        // The flag is read before the reset so the listener hears about the cleared selection only
        // when one existed.
        boolean hadSelection = selectedPosition != -1;
        selectedPosition = -1;
        this.list.clear();
        notifyDataSetChanged();
        // Runs after the list is emptied, so the listener receives null and -1.
        if (hadSelection) notifySelectionChanged();
    }

    /**
     * 设置新的数据列表
     */
    public void setData(List<String> list) {
        boolean hadSelection = selectedPosition != -1;
        // The old index is dropped because it would point into the new data, e.g. a selection of 2
        // would otherwise land on the new third string.
        selectedPosition = -1;
        this.list = list != null ? list : new ArrayList<>();

        notifyDataSetChanged();
        if (hadSelection) notifySelectionChanged();
    }

    /**
     * 追加数据
     */
    public void appendData(List<String> list) {
        if (list == null || list.isEmpty()) return;
        int oldSize = this.list.size();
        this.list.addAll(list);
        // Appending leaves the selection alone since existing indices do not move, e.g. 3 items
        // plus 2 announces notifyItemRangeInserted(3, 2).
        notifyItemRangeInserted(oldSize, list.size());
    }

    /**
     * 获取当前选中项的位置
     *
     * @return 选中项位置，无选中返回-1
     */
    public int getSelectedPosition() {
            return selectedPosition;

    }

    /**
     * 编程方式设置选中项
     *
     * @param position 要选中的位置，负数表示清除选中
     */
    public void setSelectedPosition(int position) {

        // An index at or past the end is ignored; a negative one passes this check and is stored
        // unchanged, so -1 clears the selection.
        if (position >= 0 && position >= list.size()) return;
        // Setting the current index again does nothing and fires no callback.
        if (selectedPosition == position) return;

        int oldSelected = selectedPosition;
        selectedPosition = position;

        // Only the old and new rows are refreshed, e.g. moving from 1 to 4 calls
        // notifyItemChanged(1) then notifyItemChanged(4); clearing from 1 with -1 refreshes only
        // row 1.
        if (oldSelected >= 0) {
            notifyItemChanged(oldSelected);
        }
        if (selectedPosition >= 0) {
            notifyItemChanged(selectedPosition);
        }
        notifySelectionChanged();
    }

    /**
     * 获取当前选中项的数据
     *
     * @return 选中的字符串，无选中返回null
     */
    public String getSelectedData() {
        // Any index outside the list, including -1, yields null.
        if (selectedPosition >= 0 && selectedPosition < list.size()) {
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
            if (selectedPosition == position) {
                // Tapping the selected row clears it; tapping any other row moves the selection
                // there.
                selectedPosition = -1;
            } else {
                // 否则选中点击项（单选）
                selectedPosition = position;
            }
            // Every row is redrawn here, whereas setSelectedPosition and clearSelection refresh
            // only the affected rows.
            notifyDataSetChanged();
            notifySelectionChanged();
        }

    /**
     * 清除所有选中
     */
    public void clearSelection() {
        // With nothing selected there is no refresh and no callback.
        if (selectedPosition == -1) return;
        int oldSelected = selectedPosition;
        selectedPosition = -1;
        // The old index is saved before the reset because the row losing its highlight must still
        // be redrawn.
        notifyItemChanged(oldSelected);
        notifySelectionChanged();
    }

    /**
     * 通知选中变化
     */
    private void notifySelectionChanged() {
        if (selectionChangedListener != null) {
            String data = getSelectedData();
            int position = getSelectedPosition();
            selectionChangedListener.onSelectionChanged(data, position);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_specs, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Null strings in the list are shown as empty text.
        String  bean = list.get(position);
        String name = bean != null ? bean : "";
        holder.tv_grade_name.setText(name);

        // 设置文字颜色 - 根据是否选中动态设置
        if (selectedPosition == position) {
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

        // 设置点击事件
        holder.itemView.setOnClickListener(v -> {
            // Taps are ignored until a listener is set; programmatic selection still works without
            // one.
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
            // The field name differs from the view id; it holds R.id.tv_name from item_specs.
            tv_grade_name = itemView.findViewById(R.id.tv_name);
        }
    }
}
