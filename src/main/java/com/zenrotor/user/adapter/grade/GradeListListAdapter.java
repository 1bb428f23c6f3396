/*
 * Shows grade entries in a RecyclerView and lets the user pick at most one, where tapping the
 * picked row again clears it. The single choice lives in selectedPosition, with -1 meaning none.
 * onBindViewHolder reads it to choose each row's text color and background from its entry. The
 * click handler updates it, redraws the old and new rows, and reports the change to an optional
 * listener. setSelectedPosition changes the choice from code without calling the listener.
 */
package com.zenrotor.user.adapter.grade;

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
 * 筛选项适配器
 */
public class GradeListListAdapter extends RecyclerView.Adapter<GradeListListAdapter.ViewHolder> {
    private final Context context;
    private final LayoutInflater layoutInflater;
    /**
     * Text color for rows that are not selected; the selected color comes from each entry instead.
     */
    private final int defaultTextColor = Color.parseColor("#FFFFFF");
    private List<GradeBen> list = new ArrayList<>();
    /**
     * setData and appendData leave this index unchanged, so after new data arrives the same row
     * number stays selected.
     */
    private int selectedPosition = -1;
    private OnItemSelectedListener listener;

    /**
     * 构造方法：初始化上下文和布局填充器
     *
     * @param context 上下文
     */
    public GradeListListAdapter(Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    /**
     * 构造方法：初始化上下文、布局填充器和数据源
     *
     * @param context 上下文
     * @param mData   数据源
     */
    public GradeListListAdapter(Context context, List<GradeBen> mData) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        // Keeps a reference to the caller's list rather than a copy, so appendData adds to that
        // same list.
        this.list = mData;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // The list can be null after setData(null) or this constructor with null; the count is
        // then 0.
        return list != null ? list.size() : 0;
    }

    /**
     * 刷新适配器（不修改数据集）
     */
    public void clearData() {
        // Leaves both the list and the selection as they are and only redraws every row.
        notifyDataSetChanged();
    }

    /**
     * 设置新的数据集并刷新适配器
     *
     * @param value 新的数据集
     */
    public void setData(List<GradeBen> value) {
        list = value;
        notifyDataSetChanged();
    }

    /**
     * 追加数据到现有数据集中，并刷新适配器
     *
     * @param data 要追加的数据列表
     */
    public void appendData(List<GradeBen> data) {
        // Returns without doing anything when there is no list to add to or nothing to add, so
        // addAll is never called on null.
        if (list == null || data == null) {
            return;
        }
        list.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * 设置选择的位置
     *
     * @param position 选择的位置索引
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Redraws all rows but does not call the listener.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_grade_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        GradeBen ben = list.get(position);
        String name = ben.getName() != null ? ben.getName() : "";
        // Appends the tv_j string resource to the name; a null name shows only that suffix.
        holder.tv_grade_name.setText(name + context.getString(R.string.tv_j));

        // 设置选中状态的背景颜色
        if (position == selectedPosition) {
            // Parses the entry's own color string on every bind; a null or malformed string makes
            // Color.parseColor throw.
            holder.tv_grade_name.setTextColor(Color.parseColor(ben.getSelect_grade_text_color()));
            holder.tv_grade_name.setBackgroundResource(ben.getSelect_grade_bg());
        } else {
            // 未选中时使用默认背景
            holder.tv_grade_name.setTextColor(defaultTextColor);
            holder.tv_grade_name.setBackgroundResource(ben.getDefault_grade_bg());
        }

        // 设置点击事件监听器
        holder.itemView.setOnClickListener(v -> {
            // position and ben are captured when the row is bound; each change below calls
            // notifyItemChanged, so affected rows are rebound with current values.
            if (list == null || list.isEmpty()) {
                return;
            }

            // Example: with row 2 selected, tapping row 2 sets -1 and calls onItemUnselected(2,
            // ...), while tapping row 4 redraws rows 2 and 4 and calls onItemSelected(4, ...).
            if (selectedPosition == position) {
                // 点击已选中项，取消选中
                selectedPosition = -1;
                if (listener != null) {
                    listener.onItemUnselected(position, ben);
                }
            } else {
                // 点击未选中项，选中该项
                int previousSelected = selectedPosition;
                selectedPosition = position;

                // 只刷新具体变化的项
                if (previousSelected != -1) {
                    // Redraws only the previously selected row; skipped when nothing was selected,
                    // since -1 is not a row.
                    notifyItemChanged(previousSelected);
                }

                if (listener != null) {
                    listener.onItemSelected(position, ben);
                }
            }
            // Redraws the tapped row in both branches so its new state shows.
            notifyItemChanged(position);
        });
    }

    /**
     * 自定义ViewHolder类，用于封装列表项的UI组件
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_grade_name;

        /**
         * 构造方法：初始化ViewHolder，绑定布局中的组件
         *
         * @param itemView 列表项的布局视图
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The text view is looked up by the id tv_amount in item_grade_list.
            tv_grade_name = itemView.findViewById(R.id.tv_amount);
        }
    }


    /**
     * Called only from row taps, after selectedPosition has already been updated.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(int position, GradeBen selectedItem);

        void onItemUnselected(int position, GradeBen unselectedItem);
    }
}
