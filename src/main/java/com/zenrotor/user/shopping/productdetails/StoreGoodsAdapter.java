/*
 * Shows a shop's goods as RecyclerView rows and lets the user set how many of each go in the cart.
 * Callers fill the shared list with setData, appendData or clear, and onBindViewHolder then fills
 * one row from one RowsBean: image, grade, labels, counts, price and cart controls. The add button
 * and the quantity picker clamp the amount using the item's minimum order, per-user limit and
 * stock, and then report it through QuantityChangeListener. The adapter never writes to the cart
 * itself; a quantity of 0 tells the listener to remove the item.
 */
package com.zenrotor.user.shopping.productdetails;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.zenrotor.user.util.ToastUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows share one layout, and each row's cart state is rebuilt from its bean on every bind.
 */
public class StoreGoodsAdapter extends RecyclerView.Adapter<StoreGoodsAdapter.ViewHolder> {

    private final Context mcontext;
    /**
     * The list that backs every row; setData can swap it for the caller's list, and appendData and
     * clear then change that same list.
     */
    private List<ShopDetailsGoodsListResult.RowsBean> mData = new ArrayList<>();
    /**
     * Receives each quantity the row controls settle on; it may be null, so every call is guarded.
     */
    private final QuantityChangeListener quantityChangeListener;

    //构造方法，传入上下文和数量变化监听
    public StoreGoodsAdapter(Context context,QuantityChangeListener listener) {
        this.mcontext = context;
        quantityChangeListener = listener;

    }

    //替换数据
    public void setData(List<ShopDetailsGoodsListResult.RowsBean> value) {
        // Only the reference is replaced and RecyclerView is not notified, so the caller must
        // refresh the adapter after this call.
        this.mData = value;
    }

    /**
     * Adds to the current list in place; if setData was given a null or fixed-size list, this call
     * fails.
     */
    public void appendData(List<ShopDetailsGoodsListResult.RowsBean> data) {

        this.mData.addAll(data);
    }
    /**
     * Returns the default type, so every row uses the one layout inflated in onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Empties the list in place without notifying RecyclerView.
     */
    public void clear(){
        this.mData.clear();
    }

    @NonNull
    @Override
    //将资源文件转换为Java对象，为RecyclerView指定布局文件
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 为ViewHolder关联布局文件R.layout.item_new_shopdetails_goodslist
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_shopdetails_goodslist, parent, false);
        return new ViewHolder(view);
    }

    //进行数据处理
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Recycled holders keep the visibility and listeners from their last row, so every branch
        // below sets both sides of each toggle.
        ShopDetailsGoodsListResult.RowsBean bean = mData.get(position);
        // SIZE_ORIGINAL loads the cover at full resolution instead of scaling it to the view.
        Glide.with(mcontext).load(bean.getCover())
                .placeholder(R.mipmap.tujzz)
                .error(R.mipmap.tp_sbzwt)
                .override(Target.SIZE_ORIGINAL)
                .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存原图资源和转换后的，（仅远程）
                .into(holder.iv_head);
        Log.e("商品名称", bean.getName());
        //店铺名称
        holder.tv_shop_name.setText(bean.getShopInfo().getName());
        //等级
        switch (bean.getLevel()) {

            // Each known grade sets its own label text and color.
            case "A":
                holder.tv_shop_level.setText("A级");
                holder.tv_shop_level.setTextColor(Color.parseColor("#0E5C20"));
                break;

            case "B":
                holder.tv_shop_level.setText("B级");
                holder.tv_shop_level.setTextColor(Color.parseColor("#1A7113"));
                break;

            case "C":
                holder.tv_shop_level.setText("C级");
                holder.tv_shop_level.setTextColor(Color.parseColor("#729036"));
                break;

            case "D":
                holder.tv_shop_level.setText("D级");
                holder.tv_shop_level.setTextColor(Color.parseColor("#A2A323"));
                break;

            case "E":
                holder.tv_shop_level.setText("E级");
                holder.tv_shop_level.setTextColor(Color.parseColor("#CFC310"));
                break;

            // "O" and the value "其他" share the same label and color.
            case "O":
            case "其他":
                holder.tv_shop_level.setText("O级");
                holder.tv_shop_level.setTextColor(Color.parseColor("#C29606"));
                break;
            // Unknown grades only get the O color; the label text is left as it was.
            default:
                holder.tv_shop_level.setTextColor(Color.parseColor("#C29606"));
                break;
        }


        //名称标签
        if (bean.getColor() != null && !TextUtils.isEmpty(bean.getColor())) {
            // A label is shown only when its value is non-empty; otherwise it is set to GONE, so
            // it takes no space.
            holder.tv_label_one.setVisibility(View.VISIBLE);
            holder.tv_label_one.setText(bean.getColor());
        } else {
            holder.tv_label_one.setVisibility(View.GONE);
        }
        if (bean.getNorm() != null && !TextUtils.isEmpty(bean.getNorm())) {
            holder.tv_label_two.setVisibility(View.VISIBLE);
            holder.tv_label_two.setText(bean.getNorm());
        } else {
            holder.tv_label_two.setVisibility(View.GONE);
        }
        if (bean.getLength() != null && !TextUtils.isEmpty(bean.getLength())) {
            holder.tv_label_three.setVisibility(View.VISIBLE);
            holder.tv_label_three.setText(bean.getLength());
        } else {
            holder.tv_label_three.setVisibility(View.GONE);
        }

        //已售
        holder.tv_sale_count.setText("已售：" + bean.getSalesCount() + "扎");

        //可售
        holder.tv_stock_count.setText("可售：" + bean.getStock() + "扎");
        //价格
        holder.tv_price.setText(bean.getPrice() + "");

         //特点
        holder.tv_feature.setText(bean.getFeature());
         //瑕疵

        holder.tv_flaw.setText(bean.getFlaw());

        // These three values are captured by the click and amount listeners below, so they stay
        // fixed at their bind-time values.
        int maxPerUserCount = bean.getMaxq();
        int minBuyCount = bean.getMinq();
        int stock = bean.getStock();
        if (stock==0){
            //库存为0，显示已售完
            holder.tv_sold_out.setVisibility(View.VISIBLE);
            holder.ly_image.setBackgroundResource(R.drawable.mask_grey);
        }else {
            //有库存
            holder.ly_image.setVisibility(View.GONE);
            holder.tv_sold_out.setVisibility(View.GONE);
        }

        //已加入多少
        int shopCartCount = bean.getCartCount();
        // A cart count of 0 shows the single add button; any other count shows the picker, set to
        // that count.
        if (shopCartCount==0){
            //此商品在购物车数量为0，显示加号
            holder.btn_iv_add.setVisibility(View.VISIBLE);
            holder.quantityPicker.setVisibility(View.GONE);
        }else {
            //此商品在购物车数量大于0，显示数字加减号
            holder.btn_iv_add.setVisibility(View.GONE);
            holder.quantityPicker.setVisibility(View.VISIBLE);
            holder.quantityPicker.setDefaultAmount(shopCartCount);
        }


        //点击加入购物车
        holder.btn_iv_add.setOnClickListener(v -> {
            // A guest sees a dialog instead of adding to the cart, and the click stops there.
            if (!User.getInstance(mcontext).isLogin()) {
                final TipDialog tipDialog = new TipDialog(mcontext);
                tipDialog.setConfirmText("确定");
                tipDialog.setCancleText("取消");
                tipDialog.show("提示", "你还未登录，先去登录吧！", new TipDialog.OnActionListener() {
                    @Override
                    public void onCancle() {
                        tipDialog.dismiss();
                    }

                    @Override
                    public void onConfirm() {
                        // 跳转登录
                        if (mcontext instanceof Activity) {
                            // Login can only be started when the context is an Activity; the
                            // result comes back to that Activity with request code 11.
                            LoginActivity.startForResult(((Activity) mcontext), 11);
                        }
                        tipDialog.dismiss();
                    }
                });
                return;
            }


            //无库存
            if (stock == 0) {
                ToastUtils.showToast(mcontext, "库存不足，请耐心等待商家补货！");
                return;
            }

            //最少几扎起卖
            int minCount = minBuyCount;
            // A minimum of 0 or less is treated as 1.
            if (minCount <= 0) {
                minCount = 1;
            }
            //取商家最小起卖数量
            int qtyMin = minCount;
            //若有限购，取起卖数与限购数中较小者
            if (maxPerUserCount > 0) {
                qtyMin = Math.min(minCount, maxPerUserCount);

            }

            // Example: minq 5, maxq 3, stock 10 gives min(5,3)=3, then min(3,10)=3. Example: minq
            // 5, maxq 0 (no limit), stock 2 gives 5, then min(5,2)=2.
            int qty = Math.min(qtyMin, stock);
            //加入购物车后，设置加减器的初始数量
            holder.quantityPicker.setDefaultAmount(qty);
            holder.btn_iv_add.setVisibility(View.GONE);
            holder.quantityPicker.setVisibility(View.VISIBLE);
            if (quantityChangeListener != null) {
                // The first amount is reported right away, so the listener adds the item without
                // waiting for a picker change.
                quantityChangeListener.onQuantityChanged(position, bean, qty);
            }

        });

        //最多可购买多少件，设置为限购数
        holder.quantityPicker.setGoods_storage(maxPerUserCount);
        //库存的处理
        if (stock==0){
            //无库存隐藏加减，显示已售完
            holder.ly_quantity.setVisibility(View.GONE);
            // This second stock check repeats the one above and also toggles ly_quantity, so with
            // no stock the quantity area is hidden as well.
            holder.tv_sold_out.setVisibility(View.VISIBLE);
            holder.ly_image.setBackgroundResource(R.drawable.mask_grey);
        }else {
            //有库存
            holder.ly_quantity.setVisibility(View.VISIBLE);
            holder.ly_image.setVisibility(View.GONE);
            holder.tv_sold_out.setVisibility(View.GONE);
        }

        // Each picker change ends in exactly one listener call: 0 removes the item, and any other
        // value is the clamped amount.
        holder.quantityPicker.setOnAmountChangeListener(new QuantitySelectorView.OnAmountChangeListener() {
            @Override
            public void onAmountChange(View view, int amount) {
                //最终购买数量

                if (minBuyCount > 0 && amount < minBuyCount) {
                    //数量比起卖数小，从购物车移除
                    holder.quantityPicker.setVisibility(View.GONE);
                    // Dropping below a positive minimum counts as removal. Example: minq 5, amount
                    // 3 reports 0 and brings back the add button.
                    holder.btn_iv_add.setVisibility(View.VISIBLE);
                    //从购物车移除
                    if (quantityChangeListener != null) {
                        quantityChangeListener.onQuantityChanged(position, bean, 0);
                    }
                } else if (amount == 0) {
                    //数量为0
                    holder.quantityPicker.setVisibility(View.GONE);
                    holder.btn_iv_add.setVisibility(View.VISIBLE);
                    //从购物车移除
                    if (quantityChangeListener != null) {
                        quantityChangeListener.onQuantityChanged(position, bean, 0);
                    }
                } else {
                    // Example: maxq 10, stock 8, amount 12 becomes 10 after the limit check, then
                    // 8 after the stock check, and both toasts are shown.
                    int realAmount = amount;
                    if (maxPerUserCount > 0 && amount > maxPerUserCount) {
                        //超过限购，调整到限购数
                        holder.quantityPicker.setGoods_storage(maxPerUserCount);
                        ToastUtils.showToast(mcontext, "最多购买" + maxPerUserCount + "扎");
                        realAmount = maxPerUserCount;
                    }
                    //超过库存，调整到库存数
                    if (realAmount > stock) {
                        // The stock check runs after the limit check, so the lower of the two caps
                        // wins; the picker's upper bound is lowered to match.
                        holder.quantityPicker.setGoods_storage(stock);
                        ToastUtils.showToast(mcontext, "库存仅剩" + stock + "扎");
                        realAmount = stock;
                    }


                    // The reported amount may differ from what the picker showed when it fired,
                    // since it is clamped first.
                    if (quantityChangeListener != null) {
                        quantityChangeListener.onQuantityChanged(position, bean, realAmount);
                    }

                }
            }
        });

        //点击头像
        holder.iv_head.setOnClickListener(v -> ProductDetailsActivity.start(mcontext,bean.getId(),bean.getShopId(),bean.getStock()));

    }

    @Override
    //设置展示多少条数据
    public int getItemCount() {
        // Guards against a null list, which setData accepts.
        return mData != null ? mData.size() : 0;
    }


    /**
     * Holds the row's views, looked up once when the row is inflated.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView iv_head;
        public TextView tv_shop_name,tv_shop_level,tv_label_one,tv_label_two,tv_label_three,tv_label_four,tv_sale_count,tv_stock_count,tv_price,tv_feature,tv_flaw;

        public QuantitySelectorView quantityPicker;
        public ImageView btn_iv_add;
        public RelativeLayout ly_image;
        public TextView tv_sold_out;
        public RelativeLayout ly_quantity;

        //将创建的View注册至ViewHolder
        public ViewHolder(View itemView) {
            // Every ID looked up here must exist in item_new_shopdetails_goodslist, or the field
            // stays null and binding fails.
            super(itemView);
            //RecyclerView的Item中的控件实例获取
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
        }
    }

    /**
     * Quantity is the amount to hold in the cart; 0 means take the item out.
     */
    public interface QuantityChangeListener{
        void onQuantityChanged(int position, ShopDetailsGoodsListResult.RowsBean rowsBean, int quantity);
    }
}
