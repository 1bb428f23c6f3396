/*
 * Binds product entries to recycled list rows. Each row shows the item's name with a coloured
 * grade suffix, a price label in two text sizes and the item's first image, and its button opens a
 * detail screen. Rows are reused through a ViewHolder kept in the view's tag. setData replaces the
 * backing list and appendData extends it, and both refresh the list view.
 */
package com.zenrotor.user.flowerpage;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.zenrotor.user.R;
import com.zenrotor.user.shopping.description.ProductDetailsActivity;
import com.makeramen.roundedimageview.RoundedImageView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class HuaebProductRespVOListAdapter extends BaseAdapter {

    private final LayoutInflater layoutInflater;
    private final Context mContext;
    /**
     * Stored selection index; its setter redraws every row through notifyDataSetChanged.
     */
    private int thisPosition = 0;
    private List<FlowerPageResult.RowsBean.ProductListBean> list = new ArrayList<>();

    public HuaebProductRespVOListAdapter(Context context) {
        this.mContext = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public HuaebProductRespVOListAdapter(Context mContext, List<FlowerPageResult.RowsBean.ProductListBean> mData) {
        this.mContext = mContext;
        this.layoutInflater = LayoutInflater.from(mContext);
        // The given list is kept by reference, so clearData and appendData also change the
        // caller's list.
        this.list = mData;
    }

    public int getThisPosition() {
        return thisPosition;
    }

    public void setThisPosition(int thisPosition) {
        this.thisPosition = thisPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list, which the constructor or setData can leave, counts as zero rows.
        if (list == null) {
            return 0;
        } else {
            return this.list.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return this.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id is not tied to a product once the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Only a new row is inflated and given a holder; a recycled row reuses the holder stored
        // in its tag.
        if (convertView == null) {
            convertView = this.layoutInflater.inflate(R.layout.item_material_goods, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        FlowerPageResult.RowsBean.ProductListBean data = list.get(position);

        String images = data.getImages();
        String imagesOne = "";
        // Only the first entry of the comma-separated image string is shown; with null or empty
        // images the URL passed to Glide stays empty.
        if(images!=null&&!images.isEmpty()){
            String[] split = images.split(",");
            if(split.length>0){
                imagesOne = split[0];
            }
        }
        String productName = data.getName() == null ? "" : data.getName();
        String grade = data.getLevel()+mContext.getString(R.string.tv_j);
        SpannableString spannableString = new SpannableString(productName+grade);
        // The colour span covers only the grade text: a 4-character name and a 3-character grade
        // give a span from index 4 to 7.
        int start = productName.length();
        int end = start+grade.length();
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#E5E90E")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tv_name.setText(spannableString);

        BigDecimal price = data.getPrice();
        // For a BigDecimal, %.2f rounds half up, so 12.345 becomes "12.35元/扎" and priceEnd is 5,
        // the index where the unit starts.
        String formatPrice = String.format("%.2f元/扎", price);
        SpannableString spannableString2 = new SpannableString(formatPrice);
        // 价格部分用大号字，单位部分用小号字（单位 dip）
        int priceEnd = formatPrice.lastIndexOf("元");
        spannableString2.setSpan(new AbsoluteSizeSpan(16, true), 0, priceEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString2.setSpan(new AbsoluteSizeSpan(11, true), priceEnd, formatPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tv_price.setText(spannableString2);

        // Glide shows one image while loading and another on failure, loads at the source's full
        // size, and caches both original and resized data on disk.
        Glide.with(mContext).load(imagesOne).placeholder(R.mipmap.tujzz).error(R.mipmap.tp_sbzwt).override(Target.SIZE_ORIGINAL)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.iv_picture);

        // The listener is set again on every bind because rows are recycled; otherwise a reused
        // row would open the product it showed before.
        holder.btn_product_details.setOnClickListener(v -> ProductDetailsActivity.start(mContext, data.getId(), data.getShopId(),data.getStock()));

        return convertView;
    }

    /**
     * Holds the row's child views so that findViewById runs only once per inflated row.
     */
    public static class ViewHolder {
        public TextView tv_name, tv_price;
        public RoundedImageView iv_picture;
        public LinearLayout btn_product_details;

        public ViewHolder(View itemUv) {
            this.tv_name = itemUv.findViewById(R.id.tv_name);
            this.iv_picture = itemUv.findViewById(R.id.iv_picture);
            this.tv_price = itemUv.findViewById(R.id.tv_price);
            this.btn_product_details = itemUv.findViewById(R.id.btn_product_details);
        }
    }

    /**
     * 清除数据源
     */
    public void clearData() {
        // Empties the current list in place instead of replacing it.
        list.clear();
        notifyDataSetChanged();
    }

    public void setData(List<FlowerPageResult.RowsBean.ProductListBean> value) {
        list = value;
        notifyDataSetChanged();
    }

    /**
     * Null input is ignored; new rows are added after the existing ones.
     */
    public void appendData(List<FlowerPageResult.RowsBean.ProductListBean> data) {
        if (data != null) {
            list.addAll(data);
            notifyDataSetChanged();
        }
    }
}
