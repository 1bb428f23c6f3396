/*
 * Shows recommended goods in a RecyclerView, one item_shop_recommendation row per
 * StoreGoodsDetailsResult.RowsBean. Callers replace, append to or clear the backing list through
 * setData, appendData and clear. None of these methods notifies the adapter, so the caller must
 * trigger a refresh afterwards. Each bound row shows the cover, a shortened name, a coloured level
 * label and the price, and a tap opens ProductDetailsActivity for that good.
 */
package com.zenrotor.user.shopping.description;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.zenrotor.user.R;

import java.util.ArrayList;
import java.util.List;

public class ShopRecommendationListAdapter extends RecyclerView.Adapter<ShopRecommendationListAdapter.ViewHolder> {
    private List<StoreGoodsDetailsResult.RowsBean> mData = new ArrayList<>();
    private final Context mcontext;

    public ShopRecommendationListAdapter(Context context) {
        mcontext = context;
    }

    /**
     * Stores the caller's list itself, so a later appendData or clear changes that same list
     * object.
     */
    public void setData(List<StoreGoodsDetailsResult.RowsBean> data) {
        mData = data;
    }

    /**
     * Adds to whatever list setData installed, so that list must be non-null and mutable.
     */
    public void appendData(List<StoreGoodsDetailsResult.RowsBean> data) {
        mData.addAll(data);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public void clear() {
        mData.clear();
    }

    @NonNull
    @Override
    public ShopRecommendationListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext()).inflate(R.layout.item_shop_recommendation, parent, false);
        return new ShopRecommendationListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ShopRecommendationListAdapter.ViewHolder holder, int position) {
        StoreGoodsDetailsResult.RowsBean rowsBean = mData.get(position);
        Glide.with(mcontext)
                .load(rowsBean.getCover())
                .error(R.mipmap.zwnr)//图片加载失败后，显示的图
                .placeholder(R.mipmap.zwnr)
                .override(Target.SIZE_ORIGINAL)
                .into(holder.iv_goods);

        String goods_name = rowsBean.getName();
        // Only the first five characters are kept. For example, "ABCDEFGH" becomes "ABCDE...",
        // while a name of five or fewer characters is shown unchanged.
        if (goods_name.length()>5){
            goods_name =goods_name.substring(0, 5)+"...";
        }
        holder.tv_goods_name.setText(goods_name);
        // The level is shown with a 级 suffix, for example "A" becomes "A级".
        holder.tv_goods_level.setText(rowsBean.getLevel()+"级");
        holder.tv_goods_price.setText(rowsBean.getPrice()+"");

        // Levels A to E and O each get their own colour, and any other level falls back to the
        // same colour as O.
        switch (rowsBean.getLevel()){
            case "A":
                holder.tv_goods_level.setTextColor(Color.parseColor("#0E5C20"));
                break;
            case "B":
                holder.tv_goods_level.setTextColor(Color.parseColor("#1A7113"));
                break;
            case "C":
                holder.tv_goods_level.setTextColor(Color.parseColor("#729036"));
                break;
            case "D":
                holder.tv_goods_level.setTextColor(Color.parseColor("#A2A323"));
                break;
            case "E":
                holder.tv_goods_level.setTextColor(Color.parseColor("#CFC310"));
                break;
            case "O":
                holder.tv_goods_level.setTextColor(Color.parseColor("#C29606"));
                break;
            default:
                holder.tv_goods_level.setTextColor(Color.parseColor("#C29606"));
                break;

        }

        // Stock is narrowed to int only when the row is tapped. Math.toIntExact throws
        // ArithmeticException if the value is outside int range.
        holder.itemView.setOnClickListener(view -> ProductDetailsActivity.start(mcontext,rowsBean.getId(),rowsBean.getShopId(),Math.toIntExact(rowsBean.getStock())));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so after setData(null) the count is 0 instead of an
        // exception here.
        if (mData == null || mData.isEmpty()) {
            return 0;
        } else {
            return mData.size();
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_goods;
        public TextView tv_goods_name;
        public TextView tv_goods_level;
        public TextView tv_goods_price;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_goods = itemView.findViewById(R.id.iv_goods);
            tv_goods_name = itemView.findViewById(R.id.tv_goods_name);
            tv_goods_level = itemView.findViewById(R.id.tv_goods_level);
            tv_goods_price = itemView.findViewById(R.id.tv_goods_price);
        }
    }
}
