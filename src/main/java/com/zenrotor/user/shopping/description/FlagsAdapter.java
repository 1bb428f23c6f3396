/*
 * Shows a list of short text labels in a RecyclerView, one item_flags row per string; setDataList
 * supplies the list and triggers a full rebind, and each row's background depends on whether its
 * text is exactly "品牌".
 */
package com.zenrotor.user.shopping.description;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrotor.user.R;

import java.util.List;

public class FlagsAdapter extends RecyclerView.Adapter<FlagsAdapter.ViewHolder> {

    /**
     * Holds the very list passed to setDataList, not a copy; it stays null until the first call,
     * and getItemCount reports that as zero rows.
     */
    private List<String> dataList;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_flags, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String item = dataList.get(position);
        holder.tv_item_flag.setText(item);
        // Only the exact string "品牌" gets the first background; any other label, including one
        // that merely contains it, gets the second.
        if ("品牌".equals(item)) {
            holder.tv_item_flag.setBackgroundResource(R.drawable.rounded_rectangle_modify2dp);
        } else {
            holder.tv_item_flag.setBackgroundResource(R.drawable.rounded_rectangle_modify2dp_frnhong);
        }
    }

    @Override
    public int getItemCount() {
        return dataList == null || dataList.isEmpty() ? 0 : dataList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_item_flag;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_item_flag = itemView.findViewById(R.id.tv_item_flag);
        }
    }

    public void setDataList(List<String> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }
}
