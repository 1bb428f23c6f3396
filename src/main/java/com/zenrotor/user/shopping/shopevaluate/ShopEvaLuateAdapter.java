/*
 * Shows shop reviews in a RecyclerView. setData copies rows into the adapter's own list, and
 * onCreateViewHolder inflates item_shop_evaluate. onBindViewHolder fills the avatar, name,
 * content, time and rating from the row at that position. ViewHolder looks up its five views once
 * per inflated row, so binding does no repeated lookups.
 */
package com.zenrotor.user.shopping.shopevaluate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenrotor.user.R;
import com.zenrotor.user.view.CircleImageViewPus;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情里的店铺评价
 */
public class ShopEvaLuateAdapter extends RecyclerView.Adapter<ShopEvaLuateAdapter.ViewHolder> {
    private final Context mcontext;
    /**
     * The final reference never changes, only its contents. getItemCount and onBindViewHolder
     * therefore always read whatever setData last stored.
     */
    private final List<ShopEvaLuateResult.RowsBean> mData = new ArrayList<>();

    public ShopEvaLuateAdapter(Context context) {
        this.mcontext = context;
    }

    /**
     * Replaces the contents, and a null argument leaves the list empty. The caller's list object
     * is not kept, so changing it later has no effect here.
     */
    public void setData(List<ShopEvaLuateResult.RowsBean> data) {
        mData.clear();
        if (data != null) mData.addAll(data);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_evaluate, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ShopEvaLuateResult.RowsBean rowsBean = mData.get(position);
        // Glide loads the avatar URL through the adapter's context into the round image view.
        Glide.with(mcontext).load(rowsBean.getMemberAvatar()).into(holder.iv_head);
        holder.tv_seller_name.setText(rowsBean.getMemberName());
        holder.tv_content.setText(rowsBean.getContent());
        // Appending an empty string turns a null time into the text null.
        holder.tv_product_time.setText(rowsBean.getCreateTime() + "");
        // With a null score the rating bar is left as it was. Otherwise the BigDecimal is narrowed
        // to a float, so 4.5 becomes 4.5f.
        if (rowsBean.getScore() != null) {
            holder.rb_normal.setRating(rowsBean.getScore().floatValue());
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public CircleImageViewPus iv_head;
        public TextView tv_seller_name;
        public TextView tv_content;
        public TextView tv_product_time;
        public RatingBar rb_normal;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_head = itemView.findViewById(R.id.iv_head);
            tv_seller_name = itemView.findViewById(R.id.tv_seller_name);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_product_time = itemView.findViewById(R.id.tv_product_time);
            rb_normal = itemView.findViewById(R.id.rb_normal);
        }
    }
}
