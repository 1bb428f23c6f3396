/*
 * Shows complaint types as a single-choice list where each row displays an item's name. Tapping a
 * row selects it, and tapping the selected row again clears it. Selection is held as one index,
 * selectedPosition, where -1 means nothing is selected. onBindViewHolder styles each row from that
 * index. The click handler updates the index, rebinds the old and new rows, and reports the change
 * to an optional listener. The list can be replaced by setData or changed in place by clearData
 * and appendData. None of these resets selectedPosition.
 */
package com.zenrotor.user.order.complaint;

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

public class ComplaintTypeAdapter extends RecyclerView.Adapter<ComplaintTypeAdapter.ViewHolder> {

    /**
     * onItemSelected fires when a different row is tapped. onItemUnselected fires when the
     * already-selected row is tapped again.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(int position, ComplaintTypeResult item);

        void onItemUnselected(int position, ComplaintTypeResult item);
    }

    private final Context context;
    private final LayoutInflater layoutInflater;
    private ComplaintTypeResult walletBalance;

    // 颜色变量
    private final int selectedTextColor = Color.parseColor("#54A3FE");
    private final int defaultTextColor = Color.parseColor("#ff646464");
    private OnItemSelectedListener listener;

    /**
     * The second constructor and setData store the caller's list itself, so clearData and
     * appendData change that same list.
     */
    private List<ComplaintTypeResult> list = new ArrayList<>();
    private int selectedPosition = -1; // 当前选中的位置

    public ComplaintTypeAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    public ComplaintTypeAdapter(Context context, List<ComplaintTypeResult> mData) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        list = mData;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_amount;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_amount = itemView.findViewById(R.id.tv_amount);
        }
    }

    @Override
    public int getItemCount() {
        // A null list, which setData can store, shows zero rows.
        return list != null ? list.size() : 0;
    }

    public void clearData() {
        // The list is emptied in place, and selectedPosition keeps its old value.
        list.clear();
        notifyDataSetChanged();
    }

    public void setData(List<ComplaintTypeResult> value) {
        list = value;
        notifyDataSetChanged();
    }

    public void appendData(List<ComplaintTypeResult> data) {
        list.addAll(data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ComplaintTypeAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_optionlist, parent, false);
        return new ComplaintTypeAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // The click handler below captures position and result as they are at bind time.
        final ComplaintTypeResult result = list.get(position);
        holder.tv_amount.setText(result.getName());

        // 根据选中状态设置文字颜色和样式
        if (position == selectedPosition) {
            holder.tv_amount.setTextColor(selectedTextColor);
            holder.tv_amount.setBackgroundResource(R.drawable.tixz_yes); // 选中背景
        } else {
            holder.tv_amount.setTextColor(defaultTextColor);
            holder.tv_amount.setBackgroundResource(R.drawable.tixz_no); // 未选中背景
        }

        // The listener is set again on every bind, so it always refers to the latest bound item.
        holder.itemView.setOnClickListener(view -> {
            // 如果点击的是当前已选中的项，则取消选中
            if (selectedPosition == position) {
                // 取消选中
                selectedPosition = -1;
                if (listener != null) {
                    listener.onItemUnselected(position, result);
                }
            } else {
                // 选中新项
                int previousSelected = selectedPosition;
                selectedPosition = position;

                // 刷新之前选中的项
                if (previousSelected != -1) {
                    // The previous row is rebound so it returns to the default color and
                    // background. Without this, two rows would look selected.
                    notifyItemChanged(previousSelected);
                }

                // 回调选中事件
                if (listener != null) {
                    listener.onItemSelected(position, result);
                }
            }
            // The tapped row is rebound in both branches so its styling follows the new selection
            // state.
            notifyItemChanged(position);
        });
    }
}
