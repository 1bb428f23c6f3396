/*
 * Shows courier companies as rows with a single-choice checkbox and remembers the chosen row by
 * its index. Rows arrive through setData or appendData, each followed by a full
 * notifyDataSetChanged. Each checkbox click updates selectedPosition and rebinds all rows, so only
 * the matching row stays ticked. getSelectedItem turns the index back into a row.
 */
package com.zenrotor.user.order.logisticsselection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrotor.user.R;

import java.util.ArrayList;
import java.util.List;

public class LogisticsSelectionAdapter extends RecyclerView.Adapter<LogisticsSelectionAdapter.ViewHolder> {

    private List<LogisticsCompanyResult.RowsBean> list = new ArrayList<>();
    private final Context mcontext;
    private final LayoutInflater layoutInflater;
    /**
     * -1 means nothing is selected. setData and appendData leave it unchanged, so after a refresh
     * it points at whatever row now holds that index.
     */
    private int selectedPosition = -1;

    public LogisticsSelectionAdapter(Context context) {
        this.mcontext = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public LogisticsSelectionAdapter(Context context, List<LogisticsCompanyResult.RowsBean> mData) {
        this.mcontext = context;
        this.layoutInflater = LayoutInflater.from(context);
        list = mData;

    }

    @Override
    public int getItemCount() {
        // A null list, e.g. after setData(null), counts as zero rows.
        return list != null ? list.size() : 0;
    }

    public void clearData() {
        list.clear();
        notifyDataSetChanged();
    }

    public void setData(List<LogisticsCompanyResult.RowsBean> value) {
        this.list = value;
        notifyDataSetChanged();
    }

    public void appendData(List<LogisticsCompanyResult.RowsBean> data) {
        // Adds into the current list object, so a mutable, non-null list must already be set.
        list.addAll(data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mcontext).inflate(R.layout.item_logistics_selection, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        LogisticsCompanyResult.RowsBean logisticsCompanyDto = list.get(position);

        // Only the name comes from the row; the label, amount and tips below are the same fixed
        // strings for every company.
        holder.tv_name.setText(logisticsCompanyDto.getName());
        holder.tv_wlysts.setText("(物流预收)");
        holder.tv_amount.setText("￥0.0");
        holder.tv_logistics_tips.setText("高铁快运，时效18小时，城区配送到店");

        // 设置CheckBox的状态
        holder.iv_default.setChecked(position == selectedPosition);

        // 为CheckBox添加点击监听器
        holder.iv_default.setOnClickListener(v -> {
            // A CheckBox has already toggled itself when its click listener runs, so isChecked is
            // the new state. E.g. with row 2 selected, ticking row 5 sets selectedPosition to 5
            // and the rebind unticks row 2. Unticking row 5 then resets it to -1.
            if (holder.iv_default.isChecked()) {
                selectedPosition = position;
            } else if (selectedPosition == position) {
                selectedPosition = -1;
            }
            notifyDataSetChanged();
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_name;
        public CheckBox iv_default;
        public TextView tv_wlysts;
        public TextView tv_amount;
        public TextView tv_logistics_tips;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            iv_default = itemView.findViewById(R.id.iv_default);
            tv_wlysts = itemView.findViewById(R.id.tv_wlysts);
            tv_amount = itemView.findViewById(R.id.tv_amount);
            tv_logistics_tips = itemView.findViewById(R.id.tv_logistics_tips);

        }
    }

    // 获取选中的物流公司信息
    public LogisticsCompanyResult.RowsBean getSelectedItem() {
        // The bounds check keeps a stale index from throwing when the list has shrunk.
        if (selectedPosition >= 0 && selectedPosition < list.size()) {
            return list.get(selectedPosition);
        }
        return null;
    }

}
