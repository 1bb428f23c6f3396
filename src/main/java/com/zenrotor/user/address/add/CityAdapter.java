/*
 * Lists city rows in a RecyclerView built from the item_province layout, showing each name and,
 * for a row flagged selected, an arrow image and red text. setDataList supplies the rows and
 * OnItemSelectedListener reports taps. Nothing here sets or clears the selected flag, so the
 * highlight moves only after the flag is changed elsewhere and the adapter is notified.
 */
package com.zenrotor.user.address.add;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrotor.user.R;

import java.util.List;

public class CityAdapter extends RecyclerView.Adapter<CityAdapter.ViewHolder> {

    private OnItemSelectedListener listener;
    /**
     * Stays null until setDataList runs; getItemCount then reports 0 instead of failing.
     */
    private List<AdministrativeRegionResult.RowsBean> dataList;

    public CityAdapter(OnItemSelectedListener listener) {
        this.listener = listener;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_province, parent, false);
        ViewHolder vg = new ViewHolder(v);
        return vg;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        AdministrativeRegionResult.RowsBean rowsBean = dataList.get(position);
        // Prefixing with an empty string makes a null name display as "null" instead of throwing.
        holder.tv_name.setText("" + rowsBean.getName());
        holder.itemView.setOnClickListener(view -> {
            if (listener != null) {
                // The position was captured at bind time, and the row at that index is read only
                // when the tap happens.
                listener.onItemSelected(dataList.get(position));
            }
        });
        // Each branch resets both the arrow's visibility and the text colour so a reused holder
        // does not carry over the previous row's look.
        if (rowsBean.selected){
            holder.iv_arrow.setVisibility(View.VISIBLE);
            holder.iv_arrow.setBackgroundResource(R.mipmap.hongsxz);
            holder.tv_name.setTextColor(Color.parseColor("#EC0000"));
        }else{
            holder.iv_arrow.setVisibility(View.GONE);
            holder.tv_name.setTextColor(Color.parseColor("#ff222222"));
        }
    }

    @Override
    public int getItemCount() {
        if (dataList == null || dataList.isEmpty()) {
            return 0;
        }
        return dataList.size();
    }

    public void setDataList(List<AdministrativeRegionResult.RowsBean> dataList) {
        // The field refers to the caller's list, not a copy, so clearing here also empties that
        // list.
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public List<AdministrativeRegionResult.RowsBean> getData() {
        return dataList;
    }

    public void clear() {
        dataList.clear();
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name;
        private ImageView iv_arrow;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            iv_arrow = itemView.findViewById(R.id.iv_arrow);
        }
    }

    public interface OnItemSelectedListener{
        void onItemSelected(AdministrativeRegionResult.RowsBean data);
    }
}
