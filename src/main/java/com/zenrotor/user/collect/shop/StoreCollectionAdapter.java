/*
 * Shows collected shops in a RecyclerView. Each row binds a shop's name and logo and opens the
 * shop's details on tap. A tap on the cancel button goes to the listener with the row's current
 * position and data. The adapter owns its own list: setData replaces its contents, appendData adds
 * a page to the end, and clear empties it.
 */
package com.zenrotor.user.collect.shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenrotor.user.R;
import com.zenrotor.user.shopping.productdetails.StoreDetailsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏的店铺列表
 */
public class StoreCollectionAdapter extends RecyclerView.Adapter<StoreCollectionAdapter.ViewHolder> {

    public interface StoreCollectionListener {
        void onQuantityChanged(int position, StoreCollectionResult.RowsBean bean);
    }

    private final Context mContext;
    private final StoreCollectionListener mListener;
    private final List<StoreCollectionResult.RowsBean> mData = new ArrayList<>();

    public StoreCollectionAdapter(Context context, StoreCollectionListener listener) {
        this.mContext = context;
        this.mListener = listener;
    }

    /**
     * Copies the given elements into the internal list, so later changes to the caller's list do
     * not reach the adapter. A null argument leaves the list empty.
     */
    public void setData(List<StoreCollectionResult.RowsBean> data) {
        mData.clear();
        if (data != null) mData.addAll(data);
    }

    public void appendData(List<StoreCollectionResult.RowsBean> data) {
        if (data != null) mData.addAll(data);
    }

    public void clear() {
        mData.clear();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_store_collection, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        StoreCollectionResult.RowsBean bean = mData.get(position);
        holder.tv_shop_name.setText(bean.name);
        Glide.with(mContext).load(bean.logo).into(holder.iv_shop_logo);
        // Captures the bean from this bind. The constant 1 and the empty string are passed to
        // StoreDetailsActivity.start as they stand.
        holder.itemView.setOnClickListener(v -> StoreDetailsActivity.start(mContext, 1, bean.id, ""));
        holder.btn_cancel.setOnClickListener(v -> {
            // getAdapterPosition is read when the button is pressed, so it follows moves made
            // since binding. It returns RecyclerView.NO_POSITION (-1) if the row is gone.
            if (mListener != null) mListener.onQuantityChanged(holder.getAdapterPosition(), bean);
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_shop_logo;
        TextView tv_shop_name;
        TextView btn_cancel;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_shop_logo = itemView.findViewById(R.id.iv_shop_logo);
            tv_shop_name = itemView.findViewById(R.id.tv_shop_name);
            btn_cancel = itemView.findViewById(R.id.btn_cancel);
        }
    }
}
