/*
 * Turns a list of goods rows into product cards in a RecyclerView, showing cover, name, level
 * badge, optional labels, sales and stock counts, price and a sold-out state. A card shows an add
 * button when its cart count is zero and a quantity selector otherwise. Tapping add or changing
 * the selector reports the new quantity through QuantityChangeListener, with the adapter position
 * and the row. Taps on the cover and on three other areas open ProductDetailsActivity. setData and
 * appendData change the list without refreshing the view, so the caller must notify afterwards,
 * while clear refreshes by itself.
 */
package com.zenrotor.user.cardarea.zerozone;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.zenrotor.user.R;
import com.zenrotor.user.cart.QuantitySelectorView;
import com.zenrotor.user.config.entity.User;
import com.zenrotor.user.dialog.TipDialog;
import com.zenrotor.user.login.password.LoginActivity;
import com.zenrotor.user.shopping.description.ProductDetailsActivity;
import com.zenrotor.user.shopping.productdetails.ShopDetailsGoodsListResult;
import com.zenrotor.user.util.ToastUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class SpecialZoneProductsAdapter extends RecyclerView.Adapter<SpecialZoneProductsAdapter.ViewHolder> {

    /**
     * Used for Glide, string lookups, toasts, dialogs and starting activities; the login screen is
     * started only when this is an Activity.
     */
    private final Context mcontext;
    /**
     * Starts as an empty list so appendData and clear work before setData runs; setData swaps the
     * reference, and getItemCount treats null as zero rows.
     */
    private List<ShopDetailsGoodsListResult.RowsBean> mData = new ArrayList<>();
    /**
     * May be null; every report below checks it before calling.
     */
    private final QuantityChangeListener quantityChangeListener;


    public SpecialZoneProductsAdapter(Context context, QuantityChangeListener quantityChangeListener) {
        this.mcontext = context;
        this.quantityChangeListener = quantityChangeListener;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list appear on
     * the next bind; no notify call is made here.
     */
    public void setData(List<ShopDetailsGoodsListResult.RowsBean> mData){
        this.mData =mData;
    }
    /**
     * Adds to whatever list setData last stored, so that list must accept additions; no notify
     * call is made here.
     */
    public void appendData(List<ShopDetailsGoodsListResult.RowsBean> mData){
        this.mData.addAll(mData);
    }
    @Override public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }
    /**
     * Empties the stored list in place, which also empties a list the caller passed to setData.
     */
    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }
    @Override public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_shopdetails_goodslist, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }
    /**
     * Each bind resets visibility and listeners on the recycled holder. The click lambdas capture
     * this row, its position, and its stock, min and max quantities as they were at bind time.
     */
    @Override public void onBindViewHolder(@NonNull ViewHolder holder, int position) {


        final ShopDetailsGoodsListResult.RowsBean rowsBean = mData.get(position);
        // The video marker shows only for a non-empty video string.
        if(rowsBean.getVideo() != null &&!TextUtils.isEmpty(rowsBean.getVideo())){
            holder.btn_shiping.setVisibility(View.VISIBLE);
        }else {
            holder.btn_shiping.setVisibility(View.GONE);
        }
        // Shows the shop score followed by a percent sign, and relies on getShopInfo returning a
        // non-null object.
        holder.tv_satisfaction_level.setText(rowsBean.getShopInfo().getScore()+"%");//满意度
        // Loads the cover at its original size with disk caching, showing one image while loading
        // and another on failure.
        Glide.with(mcontext).load(rowsBean.getCover())
                .placeholder(R.mipmap.tujzz)
                .error( R.mipmap.tp_sbzwt)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(Target.SIZE_ORIGINAL).into(holder.iv_head);
        holder.tv_shop_name.setText(rowsBean.getName() !=null? rowsBean.getName():"");
        // Maps the level value to a label string and a colour. "O" and "其他" share one branch; any
        // other value sets only the colour and leaves the label text as the recycled view had it.
        switch (rowsBean.getLevel()){
            case "A":
                holder. tv_shop_level.setText(R.string.tv_aj);
                holder.tv_shop_level.setTextColor(Color.parseColor("#0E5C20"));
                break;
            case "B":
                holder. tv_shop_level.setText(R.string.tv_bjj);
                holder.tv_shop_level.setTextColor(Color.parseColor("#1A7113"));
                break;
            case "C":
                holder. tv_shop_level.setText(R.string.tv_cjj);
                holder.tv_shop_level.setTextColor(Color.parseColor("#729036"));
                break;
            case "D":
                holder. tv_shop_level.setText(R.string.tv_djj);
                holder.tv_shop_level.setTextColor(Color.parseColor("#A2A323"));
                break;
            case "E":
                holder. tv_shop_level.setText(R.string.tv_ejj);
                holder.tv_shop_level.setTextColor(Color.parseColor("#CFC310"));
                break;
            case "O":
            case "其他":
                holder. tv_shop_level.setText(R.string.tv_ojj);
                holder.tv_shop_level.setTextColor(Color.parseColor("#C29606"));
                break;
            default:
                holder.tv_shop_level.setTextColor(Color.parseColor("#C29606"));
                break;
        }
        // Each of the three labels is shown only when its field is non-empty, and is removed from
        // the layout otherwise.
        if (rowsBean.getColor() != null &&!TextUtils.isEmpty(rowsBean.getColor())){
            holder.tv_label_one.setVisibility(View.VISIBLE);
            holder.tv_label_one.setText(rowsBean.getColor());
        }else {
            holder.tv_label_one.setVisibility(View.GONE);
        }
        if (rowsBean.getNorm() != null &&!TextUtils.isEmpty(rowsBean.getNorm())){
            holder.tv_label_two.setVisibility(View.VISIBLE);
            holder.tv_label_two.setText( rowsBean.getNorm());
        }else {
            holder.tv_label_two.setVisibility(View.GONE);
        }
        if (rowsBean.getLength() != null &&!TextUtils.isEmpty(rowsBean.getLength())){
            holder.tv_label_three.setVisibility(View.VISIBLE);
            holder.tv_label_three.setText( rowsBean.getLength());
        }else {
            holder.tv_label_three.setVisibility(View.GONE);
        }

        // Negative sales or stock values display as 0; for example, a stock of -3 shows as 0.
        holder.tv_sale_count.setText(mcontext.getString(R.string.tv_yshou)+Math.max(0, rowsBean.getSalesCount())+mcontext.getString(R.string.tv_zha));//累计销售量
        holder.tv_stock_count.setText(mcontext.getString(R.string.tv_keshou)+Math.max(0,rowsBean.getStock())+mcontext.getString(R.string.tv_zha));//总库存量
        // A null price shows empty text instead of the word null.
        holder.tv_price.setText(rowsBean.getPrice() !=null ? ""+rowsBean.getPrice():"");
        holder.tv_feature.setText(rowsBean.getFeature() !=null ? rowsBean.getFeature():"");
        holder.tv_flaw.setText(rowsBean.getFlaw() !=null ? rowsBean.getFlaw():"");
        // Read once for use in both click lambdas; a minq or maxq of 0 or less turns off that
        // limit in the checks below.
        int maxq = rowsBean.getMaxq();
        int minq = rowsBean.getMinq();
        int stock = rowsBean.getStock();
        // A stock of exactly 0 marks the card sold out and greys the image; the same test is
        // repeated below together with the quantity area.
        if (stock ==0){
            holder.tv_sold_out.setVisibility(View.VISIBLE);
            holder.ly_image.setBackgroundResource(R.drawable.mask_grey);
        }else {
            holder.ly_image.setVisibility(View.GONE);
            holder.tv_sold_out.setVisibility(View.GONE);
        }
        // With zero items in the cart the add button shows; otherwise the selector starts at the
        // cart count.
        int cartCount = rowsBean.getCartCount();
        if (cartCount ==0){
            holder.btn_iv_add.setVisibility(View.VISIBLE);
            holder.quantityPicker.setVisibility(View.GONE);
        }else {
            holder.btn_iv_add.setVisibility(View.GONE);
            holder.quantityPicker.setVisibility(View.VISIBLE);
            holder.quantityPicker.setDefaultAmount(cartCount);

        }
        // A signed-out user gets a confirm dialog. Confirm starts LoginActivity for a result with
        // request code 11, but only when the context is an Activity, and either button dismisses
        // the dialog.
        holder.btn_iv_add.setOnClickListener(view -> {
            if(!User.getInstance(mcontext).isLogin()){
                TipDialog dialog1 = new TipDialog(mcontext);
                dialog1.setConfirmText(mcontext.getString(R.string.tv_qd));
                dialog1.setCancleText(mcontext.getString(R.string.tv_qx));
                dialog1.show(mcontext.getString(R.string.tv_ts), mcontext.getString(R.string.tv_dlts), new TipDialog.OnActionListener() {
                    @Override
                    public void onCancle() {
                        dialog1.dismiss();
                    }

                    @Override
                    public void onConfirm() {
                        if (mcontext instanceof Activity){
                            LoginActivity.startForResult((Activity) mcontext,11);
                        }
                        dialog1.dismiss();
                    }
                });
            }else {
                // With stock of 0 or less, a toast appears, the add button stays, and no quantity
                // is reported.
                if (stock <= 0) {
                    ToastUtils.showToast(mcontext,mcontext.getString(R.string.tv_kcbzts));
                    holder.btn_iv_add.setVisibility(View.VISIBLE);
                    holder.quantityPicker.setVisibility(View.GONE);
                }else {
                    holder.btn_iv_add.setVisibility(View.GONE);
                    holder.quantityPicker.setVisibility(View.VISIBLE);
                    // The first amount is minq when it is positive and 1 otherwise. For example,
                    // minq 5 sets and reports 5, while minq 0 sets and reports 1. The two
                    // conditions exclude each other, so exactly one report is made.
                    if (minq <= 0) {
                        holder.quantityPicker.setDefaultAmount(1);
                        if (quantityChangeListener !=null){
                            quantityChangeListener.onQuantityChanged( position,rowsBean,1);
                        }
                    }
                    if (minq > 0) {
                        holder.quantityPicker.setDefaultAmount(minq);
                        if (quantityChangeListener !=null){
                            quantityChangeListener.onQuantityChanged( position,rowsBean,minq);
                        }
                    }
                }


            }
        });
        // Runs after the cart-count branch above: it sets stock as the selector's limit and resets
        // the selector to the cart count.
        holder.quantityPicker.setGoods_storage(stock);
        holder.quantityPicker.setDefaultAmount(rowsBean.getCartCount());
        // Hides the whole quantity area when stock is exactly 0.
        if (stock ==0){
            holder.ly_quantity.setVisibility(View.GONE);
            holder.tv_sold_out.setVisibility(View.VISIBLE);
            holder.ly_image.setBackgroundResource(R.drawable.mask_grey);
        }else {
            holder.ly_quantity.setVisibility(View.VISIBLE);
            holder.ly_image.setVisibility(View.GONE);
            holder.tv_sold_out.setVisibility(View.GONE);
        }
        // The checks run in order. An amount below a positive minq, or an amount of 0, reports 0
        // and swaps back to the add button. Otherwise the amount is clamped to a positive maxq and
        // then to stock, with a toast for each clamp. Example with minq 3, maxq 10 and stock 6:
        // amount 2 reports 0, amount 12 becomes 10 and then 6 with two toasts, and amount 4
        // reports 4.
        holder.quantityPicker.setOnAmountChangeListener((view,amount) -> {

            int num =amount;
            if ((minq > 0) &&  (amount < minq  )){
                holder.quantityPicker.setVisibility(View.GONE);
                holder.btn_iv_add.setVisibility(View.VISIBLE);
                num =0;
                if (quantityChangeListener !=null){
                    quantityChangeListener.onQuantityChanged( position,rowsBean,num);
                }
                return;
            }
            if (amount ==0){
                holder.quantityPicker.setVisibility(View.GONE);
                holder.btn_iv_add.setVisibility(View.VISIBLE);
                num =0;
                if (quantityChangeListener !=null){
                    quantityChangeListener.onQuantityChanged( position,rowsBean,num);
                }
                return;

            }
            if (maxq > 0 && amount > maxq ){
                // Replaces the stock limit set during bind with maxq as the selector's limit.
                holder.quantityPicker.setGoods_storage(maxq);
                num =maxq;
                ToastUtils.showToast(mcontext,mcontext.getString(R.string.tv_zdkm)+maxq+mcontext.getString(R.string.tv_zha));
            }
            if (num > stock ){
                holder.quantityPicker.setGoods_storage(stock);
                num =stock;
                ToastUtils.showToast(mcontext,mcontext.getString(R.string.tv_kcjs)+stock+mcontext.getString(R.string.tv_zha));
            }
            if (quantityChangeListener !=null){
                quantityChangeListener.onQuantityChanged( position,rowsBean,num);
            }

        });

        // All four detail entry points use the same guard: they open details only when both the
        // row id and the shop id are non-null, and they pass the stock captured at bind time.
        holder.iv_head.setOnClickListener(view -> {
            if (rowsBean !=null && rowsBean.getId() !=null && rowsBean.getShopId() !=null) {
                ProductDetailsActivity.start(mcontext, rowsBean.getId(), rowsBean.getShopId(), stock);
            }
        });
        holder.lly_bf1.setOnClickListener(view -> {
            if (rowsBean !=null && rowsBean.getId() !=null && rowsBean.getShopId() !=null) {
                ProductDetailsActivity.start(mcontext, rowsBean.getId(), rowsBean.getShopId(), stock);
            }
        });
        holder.btn_xqt.setOnClickListener(view -> {
            if (rowsBean !=null && rowsBean.getId() !=null && rowsBean.getShopId() !=null) {
                ProductDetailsActivity.start(mcontext, rowsBean.getId(), rowsBean.getShopId(), stock);
            }
        });
        holder.lly_jgst.setOnClickListener(view -> {
            if (rowsBean !=null && rowsBean.getId() !=null && rowsBean.getShopId() !=null) {
                ProductDetailsActivity.start(mcontext, rowsBean.getId(), rowsBean.getShopId(), stock);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list, possible after setData(null), counts as zero rows.
        return mData !=null ?mData.size() :0;
    }

    /**
     * Holds view references looked up once per inflated card, so each bind avoids repeated
     * findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView iv_head;
        public TextView tv_shop_name;
        public TextView tv_shop_level;
        public TextView tv_label_one;
        public TextView tv_label_two;
        public TextView tv_label_three;
        public TextView tv_label_four;
        public TextView tv_sale_count;
        public TextView tv_stock_count;
        public TextView tv_price;
        public TextView tv_feature;
        public TextView tv_flaw;
        public QuantitySelectorView quantityPicker;
        public ImageView btn_iv_add;
        public TextView tv_sold_out;
        public RelativeLayout ly_image;
        public RelativeLayout ly_quantity;
        public RelativeLayout btn_shiping;
        public TextView tv_satisfaction_level;
        public LinearLayout lly_bf1;
        public LinearLayout btn_xqt;
        public LinearLayout lly_jgst;

        public ViewHolder(View itemView) {
            super(itemView);

            iv_head = itemView.findViewById(R.id.iv_head);
            tv_shop_name = itemView.findViewById(R.id.tv_shop_name);
            tv_shop_level = itemView.findViewById(R.id.tv_shop_level);
            tv_label_one = itemView.findViewById(R.id.tv_label_one);
            tv_label_two = itemView.findViewById(R.id.tv_label_two);
            tv_label_three = itemView.findViewById(R.id.tv_label_three);
            tv_label_four = itemView.findViewById(R.id.tv_label_four);
            tv_sale_count = itemView.findViewById(R.id.tv_sale_count);
            tv_stock_count = itemView.findViewById(R.id.tv_stock_count);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_feature = itemView.findViewById(R.id.tv_feature);
            tv_flaw = itemView.findViewById(R.id.tv_flaw);
            quantityPicker = itemView.findViewById(R.id.quantityPicker);
            btn_iv_add = itemView.findViewById(R.id.btn_iv_add);
            tv_sold_out = itemView.findViewById(R.id.tv_sold_out);
            ly_image = itemView.findViewById(R.id.ly_image);
            ly_quantity = itemView.findViewById(R.id.ly_quantity);
            btn_shiping = itemView.findViewById(R.id.btn_shiping);
            tv_satisfaction_level = itemView.findViewById(R.id.tv_satisfaction_level);
            lly_bf1 = itemView.findViewById(R.id.lly_bf1);
            btn_xqt = itemView.findViewById(R.id.btn_xqt);
            lly_jgst = itemView.findViewById(R.id.lly_jgst);
        }

    }


    /**
     * Receives the adapter position, the row and the quantity to apply, where 0 means the item was
     * taken out.
     */
    public interface QuantityChangeListener {
        void onQuantityChanged(int position, ShopDetailsGoodsListResult.RowsBean dataBean, int newQuantity);
    }

}
