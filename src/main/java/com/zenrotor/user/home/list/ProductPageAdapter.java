/*
 * Shows home-page products in a RecyclerView. Each row inflates item_product and is bound from a
 * RowsBean with its cover picture, name, price, level, seller logo and seller name. Tapping a row
 * opens ProductDetailsActivity. The list is filled through setData, appendData and clear, and none
 * of these notifies the RecyclerView, so callers have to trigger the redraw themselves.
 */
package com.zenrotor.user.home.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.zenrotor.user.R;
import com.zenrotor.user.home.ProductPageResult.RowsBean;
import com.zenrotor.user.shopping.description.ProductDetailsActivity;
import com.zenrotor.user.util.CircleImgCropTransform;
import com.zenrotor.user.view.CircleImageViewPus;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页商品列表适配器
 */
public class ProductPageAdapter extends RecyclerView.Adapter<ProductPageAdapter.ViewHolder> {

    private List<RowsBean> mData = new ArrayList<>();
    private Context mcontext;
    public ProductPageAdapter(Context context){
        mcontext = context;
    }

    /**
     * Keeps the caller's list itself, so later appendData and clear change that same list; a null
     * list makes getItemCount return 0.
     */
    public void setData(List<RowsBean> value){
        mData = value;
    }

    public void appendData(List<RowsBean> data){
        mData.addAll(data);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public void clear() {
        mData.clear();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView iv_picture;
        public TextView tv_product_name;
        public TextView tv_product_grade;
        public TextView tv_price;
        public CircleImageViewPus iv_head;
        public TextView tv_seller_name;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_picture=itemView.findViewById(R.id.iv_picture);
            tv_product_name=itemView.findViewById(R.id.tv_product_name);
            tv_product_grade=itemView.findViewById(R.id.tv_product_grade);
            tv_price=itemView.findViewById(R.id.tv_price);
            iv_head = (CircleImageViewPus) itemView.findViewById(R.id.iv_head);
            tv_seller_name=itemView.findViewById(R.id.tv_seller_name);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       // Inflating with attachToRoot false applies the parent's layout parameters while leaving
       // RecyclerView to attach the row.
       return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final RowsBean bean = mData.get(position);
        // The same placeholder image is shown while loading and on error.
        Glide.with(mcontext).load(bean.getCover())
                .error(R.mipmap.zwnr)
                .placeholder(R.mipmap.zwnr)
                .into(holder.iv_picture);
        holder.tv_product_name.setText(bean.getName());
        // Appending to a string makes setText receive text rather than a number.
        holder.tv_price.setText(bean.getPrice()+"");
        holder.tv_product_grade.setText(bean.getLevel()+"级");
        // The seller logo is cropped to a circle and falls back to a default head image on error.
        Glide.with(mcontext).load(bean.getShopInfo().getLogo())
                .transform(new CircleImgCropTransform())
                .error(R.mipmap.toux).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.iv_head);
        holder.tv_seller_name.setText(bean.getShopInfo().getName()+"");
//        点击列表
        holder.itemView.setOnClickListener(v ->  {
            // Rows whose shop info has no id do nothing when tapped; otherwise the product id,
            // shop id and stock are passed to the detail page.
            if(bean.getShopInfo().getId()==null)
                return;
            ProductDetailsActivity.start(mcontext,bean.getId(),bean.getShopId(),bean.getStock());
        });
    }

    @Override
    public int getItemCount() {
        // Covers both a null list from setData and an empty one.
        return mData == null || mData.isEmpty() ? 0 : mData.size();
    }
}
