/*
 * Shows product rows as search-result cards in a RecyclerView, each with cover image, name, price,
 * grade, stock text and a round seller logo. Tapping a card opens the product details screen. One
 * list field backs the adapter: setData replaces it and appendData extends it, but neither calls a
 * notify method, so the caller must refresh the view afterwards. Only clear empties the list and
 * notifies the view itself.
 */
package com.zenrotor.user.search.details;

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
import com.zenrotor.user.home.ProductPageResult;
import com.zenrotor.user.shopping.description.ProductDetailsActivity;
import com.zenrotor.user.util.CircleImgCropTransform;
import com.zenrotor.user.view.CircleImageViewPus;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class SearchDetailsListAdapter extends RecyclerView.Adapter<SearchDetailsListAdapter.ViewHolder> {
    private List<ProductPageResult.RowsBean> mData = new ArrayList<>();
    private Context mcontext;

    public SearchDetailsListAdapter(Context context) {
        this.mcontext = context;
    }

    public void setData(List<ProductPageResult.RowsBean> data) {
        // Keeps the caller's list itself, so later appendData or clear change that same list; a
        // null list is handled only by getItemCount.
        this.mData = data;
    }

    public void appendData(List<ProductPageResult.RowsBean> data) {
        mData.addAll(data);
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the default type, so every row uses the single item_search_details layout.
        return super.getItemViewType(position);
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    @Override
    public SearchDetailsListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_details, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SearchDetailsListAdapter.ViewHolder holder, int position) {
        // Position indexes mData directly, so the list must not change between a size report and a
        // bind without a notify.
        ProductPageResult.RowsBean rowsBean = mData.get(position);
        // The same drawable shows while loading and when the cover fails.
        Glide.with(mcontext).load(rowsBean.getCover()).error(R.mipmap.zwnr).placeholder(R.mipmap.zwnr).into(holder.iv_picture);
        holder.tv_product_name.setText(rowsBean.getName());
        // Concatenating with an empty string passes text to setText, never a number that TextView
        // would read as a resource id.
        holder.tv_price.setText(rowsBean.getPrice() + "");
        holder.tv_product_grade.setText(rowsBean.getLevel() + "级");
        holder.tv_sale_count.setText(rowsBean.getStock() + "扎在售");
        // Shop logo falls back to R.mipmap.toux on failure; getShopInfo() is dereferenced here and
        // below without a null check.
        Glide.with(mcontext).load(rowsBean.getShopInfo().getLogo()).transform(new CircleImgCropTransform()).error(R.mipmap.toux)
                .apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.iv_head);
        holder.tv_seller_name.setText(rowsBean.getShopInfo().getName() + "");
        //        商品详情
        holder.itemView.setOnClickListener(v -> {
            // The click is ignored when the shop info has no id, even though the id passed on
            // comes from getShopId().
            if (rowsBean.getShopInfo().getId() == null) {
                return;
            }
            ProductDetailsActivity.start(mcontext, rowsBean.getId(), rowsBean.getShopId(), rowsBean.getStock());
        });

    }

    @Override
    public int getItemCount() {
        // Reports 0 when setData was given null, so nothing is bound.
        return mData != null ? mData.size() : 0;
    }

    /**
     * Looks up the seven child views once per inflated card, so binding only sets their content.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView iv_picture;
        public TextView tv_product_name;
        public TextView tv_product_grade;
        public TextView tv_price;
        public CircleImageViewPus iv_head;
        public TextView tv_seller_name;
        public TextView tv_sale_count;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_picture = (RoundedImageView) itemView.findViewById(R.id.iv_picture);
            tv_product_name = (TextView) itemView.findViewById(R.id.tv_product_name);
            tv_product_grade = (TextView) itemView.findViewById(R.id.tv_product_grade);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            iv_head = (CircleImageViewPus) itemView.findViewById(R.id.iv_head);
            tv_seller_name = (TextView) itemView.findViewById(R.id.tv_seller_name);
            tv_sale_count = (TextView) itemView.findViewById(R.id.tv_sale_count);
        }
    }
}
