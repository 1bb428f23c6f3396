/*
 * Binds shop product rows into a RecyclerView list, where each row shows the product image, shop
 * name and logo, attributes, sales and stock, plus either an add button or a quantity picker
 * depending on the item's cart count. onBindViewHolder reads one RowsBean and wires the add button
 * and the picker's minus, plus and direct-entry listeners. Every accepted quantity goes to the
 * QuantityChangeListener supplied at construction. Quantities are checked against the item's
 * stock, against maxq when it is above zero and against minq when it is above zero. The caller
 * fills the list through setData, appendData and clear, and must also refresh the adapter.
 */
package com.zenrotor.user.shopping.productdetails.allgoods;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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
import com.zenrotor.user.R;
import com.zenrotor.user.config.entity.User;
import com.zenrotor.user.dialog.TipDialog;
import com.zenrotor.user.login.password.LoginActivity;
import com.zenrotor.user.shopping.description.DescriptionDetailsActivity;
import com.zenrotor.user.util.ToastUtils;
import com.zenrotor.user.view.CircleImageViewPus;
import com.zenrotor.user.view.NewQuantityPicker;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class ShopDetailsGoodsListAdapter extends RecyclerView.Adapter<ShopDetailsGoodsListAdapter.ViewHolder> {

    /**
     * Starts empty so appendData works before any setData call. setData swaps in the caller's own
     * list object, so later appendData and clear calls change that same list.
     */
    private List<ShopDetailsGoodsListResult.RowsBean> mData = new ArrayList<>();
    /**
     * Used for Glide loads, toasts, the login dialog and starting the detail screen. Login can
     * only be started when this is an Activity.
     */
    private Context mcontext;

    /**
     * May be null; every callback site checks for that before calling it.
     */
    private QuantityChangeListener quantityChangeListener;

    public ShopDetailsGoodsListAdapter(Context context, QuantityChangeListener quantityChangeListener) {
        this.mcontext = context;
        this.quantityChangeListener = quantityChangeListener;
    }

    /**
     * Does not call any notify method. After replacing, appending or clearing, the caller must
     * refresh the RecyclerView itself.
     */
    public void setData(List<ShopDetailsGoodsListResult.RowsBean> list) {
        mData = list;
    }

    public void appendData(List<ShopDetailsGoodsListResult.RowsBean> data) {
        mData.addAll(data);
    }

    /**
     * Returns the default value, so all rows share one view type and one layout.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public void clear() {
        mData.clear();
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shopdetails_goodslist, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint({"AutoDispose", "LongLogTag"})
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Each bind registers all listeners again, so the lambdas capture this row's item,
        // position, stock, maxq and minq, and a recycled holder gets fresh ones.
        ShopDetailsGoodsListResult.RowsBean item = mData.get(position);
        Glide.with(mcontext).load(item.getCover()).placeholder(R.mipmap.zwnr).error(R.mipmap.zwnr).into(holder.iv_head);
        holder.tv_shop_name.setText(item.getShopInfo().getName());
        Glide.with(mcontext).load(item.getShopInfo().getLogo()).placeholder(R.mipmap.zwnr).error(R.mipmap.zwnr).into(holder.iv_shop_logo);
        holder.tv_product_name.setText(item.getName());
        // Concatenating with an empty string turns each value into a String, so setText shows it
        // as text.
        holder.tv_product_color.setText(item.getColor()+"");
        holder.tv_grade.setText(item.getLevel()+"");
        holder.tv_weight.setText(item.getWeight()+"");
        holder.tv_size.setText(item.getLength()+"");
        holder.tv_sold.setText("已售："+item.getSalesCount()+"扎");
        holder.tv_stock.setText("可售："+item.getStock()+"扎");
        holder.tv_product_price.setText(item.getPrice()+"");
        // 设置初始状态
        int cartCount=item.getCartCount();
        // A cart count of 0 shows only the add button, and any other count shows the picker preset
        // to that count. Both branches set both views because holders are recycled.
        if (cartCount == 0) {
            holder.btn_iv_add.setVisibility(View.VISIBLE);
            holder.quantityPicker.setVisibility(View.GONE);
        } else {
            holder.btn_iv_add.setVisibility(View.GONE);
            holder.quantityPicker.setVisibility(View.VISIBLE);
            holder.quantityPicker.setQuantity(cartCount);
        }
        // 设置商品库存信息
        int stock = item.getStock();

        // maxq and minq act as limits only when above zero. Zero or a negative value means the
        // checks below skip that limit.
        int maxq=item.getMaxq();
        int minq=item.getMinq();   //最小起购量
// 点击"+"按钮
        holder.btn_iv_add.setOnClickListener(view -> {
            // Without a login, the tap opens a confirm dialog and never changes the quantity.
            // Confirming starts LoginActivity for a result with request code 11 when the context
            // is an Activity, so the result comes back to that Activity.
            if (!User.getInstance(mcontext).isLogin()){
                TipDialog tipDialog = new TipDialog(mcontext);//未登录提示框
                tipDialog.setConfirmText("确定");
                tipDialog.setCancleText("取消");
                tipDialog.show("提示", "你还未登录，先去登录吧！", new TipDialog.OnActionListener() {
                    @Override
                    public void onCancle() {
                        tipDialog.dismiss();
                    }
                    @Override
                    public void onConfirm() {
                        if (mcontext instanceof Activity) {
                            LoginActivity.startForResult((Activity) mcontext, 11);
                        }
                        tipDialog.dismiss();
                    }
                });
                return;
            }
            // With stock 0 the picker stays hidden. Otherwise the first quantity is minq, or 1
            // when minq is zero or negative. For example, minq 5 with stock 10 presets the picker
            // to 5 and reports 5 to the listener.
            if (stock == 0){
                ToastUtils.showToast(mcontext,"库存不足,请耐心等待商家补货!");
            }else {
                holder.btn_iv_add.setVisibility(View.GONE);
                holder.quantityPicker.setVisibility(View.VISIBLE);
                if (minq <= 0) {
                    holder.quantityPicker.setQuantity(1);
                    if (quantityChangeListener != null) {
                        quantityChangeListener.onQuantityChanged(position, item, 1);
                    }
                }else {
                    holder.quantityPicker.setQuantity(minq);
                    if (quantityChangeListener != null) {
                        quantityChangeListener.onQuantityChanged(position, item, minq);
                    }
                }
            }
        });
        // Sold-out rows show the grey mask overlay and the sold-out label. Both are hidden again
        // for rows with stock so that a recycled holder does not keep them.
        if (stock == 0) {
            holder.ly_image.setVisibility(View.VISIBLE);
            holder.tv_sold_out.setVisibility(View.VISIBLE);
            holder.ly_image.setBackgroundResource(R.drawable.mask_grey);
        } else {
            holder.ly_image.setVisibility(View.GONE);
            holder.tv_sold_out.setVisibility(View.GONE);
        }

        // Hands the stock figure to the picker as its limit. The listeners below still check stock
        // themselves.
        holder.quantityPicker.setStockLimit(stock);
        // When the picker reports exactly minq, the row folds back to the add button. Any other
        // value is forwarded to the listener.
        holder.quantityPicker.setOnMinusClickListener(quantity -> {
            if (quantity == minq) {
                // 数量为最小起购量时，隐藏数量选择框，显示加号按钮
                holder.btn_iv_add.setVisibility(View.VISIBLE);
                holder.quantityPicker.setVisibility(View.GONE);
                if(quantity<minq){
                    if (quantityChangeListener != null) {
                        quantityChangeListener.onQuantityChanged(position, item, 0);
                    }
                }
            } else {
                if (quantityChangeListener != null) {
                    quantityChangeListener.onQuantityChanged(position, item, quantity);
                }
            }
        });

        // Checks run in the order maxq, stock, minq, and the first failure shows a toast and
        // returns without notifying the listener. For example, with maxq 10, stock 20 and minq 5,
        // a quantity of 12 fails on maxq, 3 fails on minq, and 7 is forwarded.
        holder.quantityPicker.setOnPlusClickListener(quantity -> {

            if( maxq>0 && quantity> maxq){
                ToastUtils.showToast(mcontext,"购买数量不能超过最大限制!");
                return;
            }

            if (quantity > stock) {
                ToastUtils.showToast(mcontext,"库存不足,请耐心等待商家补货!");
                return;
            } if(minq>0 && quantity < minq){
                if(quantity==0){
                    // 数量为 0 时，隐藏数量选择框，显示加号按钮
                    holder.btn_iv_add.setVisibility(View.VISIBLE);
                    holder.quantityPicker.setVisibility(View.GONE);
                } else {
                    ToastUtils.showToast(mcontext,"购买数量不能低于最小起购量!");
                    return;
                }
            }
            if (quantityChangeListener != null) {
                quantityChangeListener.onQuantityChanged(position, item, quantity);
            }
        });

        // Applies the same checks as the plus listener to quantities set through the picker's own
        // change callback.
        holder.quantityPicker.setOnQuantityChangeListener(quantity -> {
            if (maxq > 0 && quantity > maxq) {
                ToastUtils.showToast(mcontext,"购买数量不能超过最大限制!");
                return;
            }
            if (quantity > stock) {
                ToastUtils.showToast(mcontext,"库存不足,请耐心等待商家补货!");
                return;
            }
            if(minq>0 && quantity < minq){
                if(quantity==0){
                    // 数量为 0 时，隐藏数量选择框，显示加号按钮
                    holder.btn_iv_add.setVisibility(View.VISIBLE);
                    holder.quantityPicker.setVisibility(View.GONE);
                } else {
                    ToastUtils.showToast(mcontext,"购买数量不能低于最小起购量!");
                    return;
                }
            }
            if (quantityChangeListener != null) {
                quantityChangeListener.onQuantityChanged(position, item, quantity);
            }
        });

        // Five areas of the row open the detail screen with the product id, shop id and current
        // stock. The add button and the picker are not among them.
        holder.v1.setOnClickListener(view -> {
            DescriptionDetailsActivity.start(mcontext,item.getId(),item.getShopId(),stock);
        });
        holder.iv_head.setOnClickListener(view -> {
            DescriptionDetailsActivity.start(mcontext,item.getId(),item.getShopId(),stock);
        });
        holder.ly_text.setOnClickListener(view -> {
            DescriptionDetailsActivity.start(mcontext,item.getId(),item.getShopId(),stock);
        });
        holder.tv_sold.setOnClickListener(view -> {
            DescriptionDetailsActivity.start(mcontext,item.getId(),item.getShopId(),stock);
        });    holder.tv_stock.setOnClickListener(view -> {
            DescriptionDetailsActivity.start(mcontext,item.getId(),item.getShopId(),stock);
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 when setData was given null.
        return mData != null ? mData.size() : 0;
    }

    /**
     * Looks up each row view once per inflated holder, so each bind only sets values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public RoundedImageView iv_head;
        public CircleImageViewPus iv_shop_logo;
        public TextView tv_shop_name;
        public TextView tv_product_name;
        public TextView tv_product_price;
        public TextView tv_product_color;
        public TextView tv_grade;
        public TextView tv_weight;
        public TextView tv_size;
        public TextView tv_sold;
        public TextView tv_stock;
        public NewQuantityPicker quantityPicker;
        public ImageView btn_iv_add;
        public RelativeLayout v1,ly_image;
        public LinearLayout ly_text;
        public TextView tv_sold_out;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_head=itemView.findViewById(R.id.iv_head);
            tv_product_name=itemView.findViewById(R.id.tv_product_name);
            tv_product_price=itemView.findViewById(R.id.tv_product_price);
            tv_product_color=itemView.findViewById(R.id.tv_product_color);
            tv_grade=itemView.findViewById(R.id.tv_grade);
            tv_weight=itemView.findViewById(R.id.tv_weight);
            tv_size=itemView.findViewById(R.id.tv_size);
            tv_sold=itemView.findViewById(R.id.tv_sold);
            tv_stock=itemView.findViewById(R.id.tv_stock);
            quantityPicker = itemView.findViewById(R.id.quantityPicker);
            btn_iv_add = itemView.findViewById(R.id.btn_iv_add);
            v1=itemView.findViewById(R.id.v1);
            ly_text=itemView.findViewById(R.id.ly_text);
            ly_image=itemView.findViewById(R.id.ly_image);
            tv_sold_out=itemView.findViewById(R.id.tv_sold_out);
            iv_shop_logo=itemView.findViewById(R.id.iv_shop_logo);
            tv_shop_name=itemView.findViewById(R.id.tv_shop_name);
        }
    }

    /**
     * Receives the position from bind time, the item and the new quantity. A quantity of 0 is sent
     * when a row with a minimum drops to zero.
     */
    public interface QuantityChangeListener {
        void onQuantityChanged(int position, ShopDetailsGoodsListResult.RowsBean item, int quantity);
    }
}
