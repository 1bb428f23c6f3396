/*
 * RecyclerView adapter for the right-hand product list. Each row shows an image loaded by Glide,
 * the name, the minimum price rounded to two places with a suffix, and the stock with a suffix.
 * Tapping a row opens HallDetailsActivity with that item's id and parentId. setData swaps in the
 * caller's list and appendData adds to the current one; neither notifies, so the caller must,
 * while clearData does notify. thisPosition is kept through its accessors, and setThisPosition
 * redraws every row.
 */
package com.zenrotor.user.hall.list.right.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenrotor.user.R;
import com.zenrotor.user.hall.details.HallDetailsActivity;
import com.makeramen.roundedimageview.RoundedImageView;

import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class HallListAdapter extends RecyclerView.Adapter<HallListAdapter.ViewHolder> {

    private Context mcontext;

    private List<HallListResult.RowsBean> list = new ArrayList<>();
    private LayoutInflater layoutInflater;
    /**
     * Defaults to 0. setThisPosition changes it and rebinds every row.
     */
    private int thisPosition = 0;

    public HallListAdapter(Context context) {
        this.mcontext = context;
        this.layoutInflater = LayoutInflater.from(context);
    }


    public int getthisPosition() {
        return thisPosition;
    }

    public void setThisPosition(int thisPosition) {
        this.thisPosition = thisPosition;
        this.notifyDataSetChanged(); // 通知数据集改变
    }

    /**
     * Returns 0 for a null list, which setData can store.
     */
    @Override
    public int getItemCount() {
        return list != null && !list.isEmpty() ? list.size() : 0;
    }

    public void clearData() {
        list.clear();
        notifyDataSetChanged();
    }

    public void setData(List<HallListResult.RowsBean> value) {
        list = value;
    }

    public void appendData(List<HallListResult.RowsBean> data) {
        list.addAll(data);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = View.inflate(mcontext, R.layout.item_hall_list, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        HallListResult.RowsBean data = list.get(i);
        // The zwnr image shows while loading, and again when loading fails or the image URL is
        // null.
        Glide.with(mcontext).load(data.getImage()).placeholder(R.mipmap.zwnr).error(R.mipmap.zwnr).into(viewHolder.iv_picture);
        viewHolder.tv_name.setText(data.getName() + "");
        // The minimum price is rounded half up to two places before the suffix is appended: 12.345
        // becomes 12.35 and 8 becomes 8.00.
        viewHolder.tv_price.setText(data.getMinPrice().setScale(2, RoundingMode.HALF_UP) + "元起");
        viewHolder.tv_sales.setText(data.getStock() + "扎在售");
        viewHolder.itemView.setOnClickListener(view -> HallDetailsActivity.start(mcontext, data.getId(), data.getParentId()));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public RoundedImageView iv_picture;
        public TextView tv_name;
        public TextView tv_price;
        public TextView tv_sales;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_picture = itemView.findViewById(R.id.iv_picture);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_sales = itemView.findViewById(R.id.tv_sales);
        }
    }

}
