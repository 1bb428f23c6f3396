/*
 * RecyclerView adapter for the benefit list with single selection through a checkbox on each row.
 * selectedPosition holds the index of the checked row, or -1 for none. onBindViewHolder checks
 * only that row's box, and the click handler updates the index and redraws, so at most one row
 * shows as checked. The activity feeds rows through setData and appendData, calls
 * notifyDataSetChanged itself, and reads the choice back through getSelectedItem.
 */
package com.zenrotor.user.order.benefit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrotor.user.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class FirstOrderBenefitsAdapter extends RecyclerView.Adapter<FirstOrderBenefitsAdapter.ViewHolder> {
    private List<FirstOrderBenefitsResult.RowsBean> list = new ArrayList<>();
    private LayoutInflater layoutInflater;
    private final Context mcontext;
    /**
     * Only read and written through its accessors; setting it redraws every row.
     */
    private int thisPosition = 0;
    private int selectedPosition = -1; // 记录当前被选中的位置

    public FirstOrderBenefitsAdapter(Context mcontext) {
        this.mcontext = mcontext;
    }

    public FirstOrderBenefitsAdapter(Context mcontext, List<FirstOrderBenefitsResult.RowsBean> mData) {
        this.mcontext = mcontext;
        layoutInflater = LayoutInflater.from(mcontext);
        this.list = mData;
    }

    public int getthisPosition() {
        return thisPosition;
    }

    public void setThisPosition(int thisPosition) {
        this.thisPosition = thisPosition;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    // 设置当前被选中的位置
    public void setSelectedPosition(int selectedPosition) {
        // Redraws only the old and the new row. For example, moving from 2 to 5 notifies rows 2
        // and 5, and -1 on either side is skipped because it is not a row.
        if (this.selectedPosition != selectedPosition) {
            int oldPosition = this.selectedPosition;
            this.selectedPosition = selectedPosition;
            if (oldPosition != -1) {
                notifyItemChanged(oldPosition);
            }
            if (selectedPosition != -1) {
                notifyItemChanged(selectedPosition);
            }
        }
    }

    /**
     * 设置总数
     */
    @Override
    public int getItemCount() {
        if (list != null && !list.isEmpty()) {
            return list.size();//有数据时，返回的是数据源的条目个数
        }
        return 0;
    }

    public void clearData() {
        // Clears, in place, whatever list setData last stored, which is the caller's own list
        // object.
        list.clear();
        notifyDataSetChanged();
    }

    public void setData(List<FirstOrderBenefitsResult.RowsBean> rows) {
        // Stores the reference without copying or notifying; selectedPosition is not reset, so it
        // keeps its index into the new rows.
        this.list = rows;
    }

    public void appendData(List<FirstOrderBenefitsResult.RowsBean> rows) {
        // Adds to the current list in place, and a null rows argument makes addAll throw
        // NullPointerException.
        this.list.addAll(rows);
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates item_first_order with the context given to the constructor rather than the
        // parent's.
        View inflate = LayoutInflater.from(mcontext).inflate(R.layout.item_first_order, parent, false);

        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        FirstOrderBenefitsResult.RowsBean rowsBean = list.get(position);

        holder.iv_default.setChecked(position == selectedPosition);

        // The CheckBox has already toggled when the listener runs, so isChecked is the new state.
        // Checking row 3 sets selectedPosition to 3, and unchecking the selected row resets it to
        // -1. notifyDataSetChanged then rebinds every row, which unchecks the row that was checked
        // before.
        holder.iv_default.setOnClickListener(v -> {
            if (holder.iv_default.isChecked()) {
                selectedPosition = position;
            } else {
                if (selectedPosition == position) {
                    selectedPosition = -1;
                }
            }
            notifyDataSetChanged();
        });
    }

    // 获取当前被选中的 item
    public FirstOrderBenefitsResult.RowsBean getSelectedItem() {
        // The range check covers both -1 and an index left over after the list shrank.
        if (selectedPosition >= 0 && selectedPosition < list.size()) {
            return list.get(selectedPosition);
        }
        return null; // 没有选中的 item
    }

    /**
     * get ViewHolder
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public CheckBox iv_default;
        public RoundedImageView iv_head;
        public TextView tv_goods_name;
        public TextView tv_goods_level;
        public TextView tv_specs_one;
        public TextView tv_specs_two;
        public TextView tv_specs_three;
        public TextView tv_goods_num;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_default = itemView.findViewById(R.id.iv_default);
            iv_head = itemView.findViewById(R.id.iv_head);
            tv_goods_name = itemView.findViewById(R.id.tv_goods_name);
            tv_goods_level = itemView.findViewById(R.id.tv_goods_level);
            tv_specs_one = itemView.findViewById(R.id.tv_specs_one);
            tv_specs_two = itemView.findViewById(R.id.tv_specs_two);
            tv_specs_three = itemView.findViewById(R.id.tv_specs_three);
            tv_goods_num = itemView.findViewById(R.id.tv_goods_num);
        }
    }
}
