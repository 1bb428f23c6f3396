/*
 * Binds a paged list of goods rows for a store-details screen into RecyclerView rows, each showing
 * the product, its shop's logo, name, level, score and labels, stock and cart controls. Data
 * enters through setData, appendData or clear and is read by onBindViewHolder, which fills a
 * ViewHolder and installs click and amount listeners that capture that row's bean, position, stock
 * and min/max limits. Cart changes are not stored here: each add or amount change is reported
 * through QuantityChangeListener with the new quantity, where 0 means the row went back to its add
 * button. Taps on product areas or the shop area open the product or store detail activities.
 */
package com.zenrotor.user.hall.details;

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

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zenrotor.user.R;
import com.zenrotor.user.adapter.label.StoreLabelAdapter;
import com.zenrotor.user.cart.QuantitySelectorView;
import com.zenrotor.user.config.entity.User;
import com.zenrotor.user.dialog.TipDialog;
import com.zenrotor.user.login.password.LoginActivity;
import com.zenrotor.user.shopping.description.ProductDetailsActivity;
import com.zenrotor.user.shopping.productdetails.ShopDetailsGoodsListResult;
import com.zenrotor.user.shopping.productdetails.StoreDetailsActivity;
import com.zenrotor.user.util.ToastUtils;
import com.zenrotor.user.view.CircleImageViewPus;
import com.zenrotor.user.view.NewHorizontialListView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺详情商品列表
 */
public class NewHallDetailsGoodsAdapter extends RecyclerView.Adapter<NewHallDetailsGoodsAdapter.ViewHolder> {
    /**
     * Used for Glide, string resources, dialogs, toasts and activity launches; the login launch
     * only happens when this is an Activity.
     */
    private final Context mcontext;
    /**
     * May be null; every call site checks it before reporting a quantity.
     */
    private final QuantityChangeListener quantityChangeListener;
    /**
     * Starts as an empty ArrayList so appendData and clear work before any setData call.
     */
    private List<ShopDetailsGoodsListResult.RowsBean> mData = new ArrayList<>();

    public NewHallDetailsGoodsAdapter(Context context, QuantityChangeListener listener) {
        mcontext = context;
        quantityChangeListener = listener;
    }

    /**
     * Keeps the caller's list by reference, so later appendData and clear change that same list;
     * no notify is sent here, so the caller refreshes the view. A null list is allowed by
     * getItemCount, but appendData and clear would then fail.
     */
    public void setData(List<ShopDetailsGoodsListResult.RowsBean> data) {
        mData = data;
    }

    /**
     * Adds to the current list in place; the caller must notify the adapter of the inserted range.
     */
    public void appendData(List<ShopDetailsGoodsListResult.RowsBean> data) {
        mData.addAll(data);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Empties the shared list and redraws everything.
     */
    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    /**
     * Every row uses the same layout, whatever the view type.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shopdetails_goodslistv2, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Each bind reads one bean and builds fresh listeners that close over it and over the
        // stock, min and max values read below.
        final ShopDetailsGoodsListResult.RowsBean bean = mData.get(position);
        String video = bean.getVideo();
        // The video button is only ever turned visible here, when the video string is non-null and
        // non-empty.
        if (video != null) {
            if (!TextUtils.isEmpty(video)) {
                holder.btn_shiping.setVisibility(View.VISIBLE);
            }
        }
        Glide.with(mcontext)
                .load(bean.getCover())
                .placeholder(R.mipmap.tujzz)
                .error(R.mipmap.tp_sbzwt)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(100, 100)
                .into(holder.iv_head);


        // When the bean has no shop info, null is passed as the model instead of dereferencing a
        // missing object.
        Glide.with(mcontext)
                .load(bean.getShopInfo() != null ? bean.getShopInfo().getLogo() : null)
                .placeholder(R.mipmap.tujzz)
                .error(R.mipmap.tp_sbzwt)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(20, 20)
                .into(holder.img_shop_cover);

        holder.tv_good_name.setText(bean.getName() != null ? bean.getName() : "");

        //设置等级 文字颜色根据等级变换
        holder.tv_shop_level.setText(bean.getLevel() != null ? bean.getLevel() + mcontext.getString(R.string.tv_j) : "");
        String score;
        // Satisfaction text is the shop score followed by "%", e.g. 98 becomes "98%"; a missing
        // shop or score gives an empty string.
        if (bean.getShopInfo() != null) { //满意度
            score = bean.getShopInfo().getScore() != null ? bean.getShopInfo().getScore() + "%" : "";
            holder.tv_satisfaction_level.setText(score);
        } else {
            score = "";
            holder.tv_satisfaction_level.setText(score);
        }

        // A null level is mapped to "" so the switch cannot throw; "O" and any unlisted level
        // share the same color.
        switch (bean.getLevel() != null ? bean.getLevel() : "") {
            case "A":
                holder.tv_shop_level.setTextColor(Color.parseColor("#0E5C20"));
                break;
            case "B":
                holder.tv_shop_level.setTextColor(Color.parseColor("#1A7113"));
                break;
            case "C":
                holder.tv_shop_level.setTextColor(Color.parseColor("#729036"));
                break;
            case "D":
                holder.tv_shop_level.setTextColor(Color.parseColor("#A2A323"));
                break;
            case "E":
                holder.tv_shop_level.setTextColor(Color.parseColor("#CFC310"));
                break;
            case "O":
                holder.tv_shop_level.setTextColor(Color.parseColor("#C29606"));
                break;
            default:
                holder.tv_shop_level.setTextColor(Color.parseColor("#C29606"));
                break;
        }

        //标签
        holder.tv_label_one.setVisibility(View.GONE);
        holder.tv_label_two.setVisibility(View.GONE);
        holder.tv_label_three.setVisibility(View.GONE);
        // The three label views are hidden first so a recycled row keeps no earlier text; each
        // then appears only for a non-null, non-empty color, norm or length value.
        if (bean.getColor() != null) {
            if (!TextUtils.isEmpty(bean.getColor())) {
                holder.tv_label_one.setVisibility(View.VISIBLE);
                holder.tv_label_one.setText(bean.getColor());
            }
        }
        if (bean.getNorm() != null) {
            if (!TextUtils.isEmpty(bean.getNorm())) {
                holder.tv_label_two.setVisibility(View.VISIBLE);
                holder.tv_label_two.setText(bean.getNorm());
            }
        }

        if (bean.getLength() != null) {
            if (!TextUtils.isEmpty(bean.getLength())) {
                holder.tv_label_three.setVisibility(View.VISIBLE);
                holder.tv_label_three.setText(bean.getLength());
            }
        }


        // Both counts are wrapped between two string resources, with the number in the middle.
        holder.tv_sale_count.setText(mcontext.getString(R.string.tv_yshou) + bean.getSalesCount() + mcontext.getString(R.string.tv_zha));
        holder.tv_stock_count.setText(mcontext.getString(R.string.tv_keshou) + bean.getStock() + mcontext.getString(R.string.tv_zha));

        holder.tv_price.setText((bean.getPrice() != null ? bean.getPrice() : "") + "");

        holder.tv_feature.setText(bean.getFeature() != null ? bean.getFeature() : "");
        holder.tv_flaw.setText(bean.getFlaw() != null ? bean.getFlaw() : "");

        holder.tv_shop_name.setText((bean.getShopInfo() != null && bean.getShopInfo().getName() != null) ? bean.getShopInfo().getName() : "");

        // Limits captured for the listeners: a max or min of 0 or less means no limit of that
        // kind.
        final int stock = bean.getStock();
        final int max = bean.getMaxq();
        final int min = bean.getMinq();
        // Sold-out state shows the sold-out text and the grey mask; otherwise the image overlay
        // and sold-out text are hidden.
        if (stock == 0) { //库存为0
            holder.tv_sold_out.setVisibility(View.VISIBLE);
            holder.ly_image.setBackgroundResource(R.drawable.mask_grey);
        } else {
            holder.ly_image.setVisibility(View.GONE);
            holder.tv_sold_out.setVisibility(View.GONE);
        }
        // A cart count of 0 shows the add button; any other count shows the picker preset to that
        // count, after the picker has been given the stock.
        int count = bean.getCartCount();
        holder.quantityPicker.setGoods_storage(stock);
        if (count == 0) {
            holder.btn_iv_add.setVisibility(View.VISIBLE);
            holder.quantityPicker.setVisibility(View.GONE);
        } else {
            holder.btn_iv_add.setVisibility(View.GONE);
            holder.quantityPicker.setVisibility(View.VISIBLE);
            holder.quantityPicker.setDefaultAmount(count);
        }
        // Repeats the stock check and also hides the whole quantity area when nothing is in stock.
        if (stock == 0) {
            holder.ly_quantity.setVisibility(View.GONE);
            holder.tv_sold_out.setVisibility(View.VISIBLE);
            holder.ly_image.setBackgroundResource(R.drawable.mask_grey);
        } else {
            holder.ly_quantity.setVisibility(View.VISIBLE);
            holder.ly_image.setVisibility(View.GONE);
            holder.tv_sold_out.setVisibility(View.GONE);
        }
        holder.btn_iv_add.setOnClickListener(view -> {
            // Logged-out users get a two-button dialog; confirming starts the login screen for a
            // result with request code 11, and both buttons dismiss the dialog.
            if (!User.getInstance(mcontext).isLogin()) {
                final TipDialog tipDialog = new TipDialog(mcontext);
                tipDialog.setConfirmText(mcontext.getString(R.string.tv_qd));
                tipDialog.setCancleText(mcontext.getString(R.string.tv_qx));
                tipDialog.show(mcontext.getString(R.string.tv_ts), mcontext.getString(R.string.tv_dlts), new TipDialog.OnActionListener() {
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
            } else {
                if (stock != 0) {
                    // Opening amount is the minimum (or 1 when no minimum), capped by max and then
                    // by stock; e.g. min 3, max 2, stock 5 gives 3, then 2, then 2.
                    int amount = min > 0 ? min : 1;
                    if (max > 0) {
                        amount = Math.min(amount, max);
                    }
                    amount = Math.min(amount, stock);
                    holder.quantityPicker.setDefaultAmount(amount);
                    holder.btn_iv_add.setVisibility(View.GONE);
                    holder.quantityPicker.setVisibility(View.VISIBLE);
                    // Reports the opening amount for the bind-time position and swaps the add
                    // button for the picker.
                    if (quantityChangeListener != null)
                        quantityChangeListener.onQuantityChanged(position, bean, amount);
                } else {
                    ToastUtils.showToast(mcontext, mcontext.getString(R.string.tv_kcbztsqddsjbh));
                }
            }

        });

        // Turns a picker amount into the quantity reported to the listener, hiding the picker and
        // reporting 0 when the amount drops below the minimum or reaches 0.
        holder.quantityPicker.setOnAmountChangeListener((view, amount) -> {
            int actualAmount = amount;
            int actualSetlAmount = stock;
            // With min 2, an amount of 1 returns the row to its add button and reports 0 instead
            // of 1.
            if (min > 0) {
                if (amount < min) {
                    holder.quantityPicker.setVisibility(View.GONE);
                    holder.btn_iv_add.setVisibility(View.VISIBLE);
                    if (quantityChangeListener != null)
                        quantityChangeListener.onQuantityChanged(position, bean, 0);
                    return;
                }
            }
            if (amount == 0) {
                holder.quantityPicker.setVisibility(View.GONE);
                holder.btn_iv_add.setVisibility(View.VISIBLE);
                if (quantityChangeListener != null)
                    quantityChangeListener.onQuantityChanged(position, bean, 0);
                return;
            }
            // The max cap is applied before the stock cap; e.g. max 10, stock 6, amount 12 becomes
            // 10 with a toast, then 6 with a second toast, and 6 is reported. Each cap also resets
            // the picker's storage to the capped value.
            if (max > 0) {
                if (amount > max) {
                    actualAmount = max;
                    holder.quantityPicker.setGoods_storage(actualAmount);
                    ToastUtils.showToast(mcontext, mcontext.getString(R.string.tv_zdkm) + max + mcontext.getString(R.string.tv_zha));
                }
            }
            if (actualAmount > stock) {
                actualSetlAmount = stock;
                holder.quantityPicker.setGoods_storage(actualSetlAmount);
                ToastUtils.showToast(mcontext, mcontext.getString(R.string.tv_kcjs) + stock + mcontext.getString(R.string.tv_zha));
            } else {
                // The stock initial value of actualSetlAmount is always overwritten by one of
                // these two branches.
                actualSetlAmount = actualAmount;
            }
            if (quantityChangeListener != null)
                quantityChangeListener.onQuantityChanged(position, bean, actualSetlAmount);
        });
        //标签
        List<String> labelList = bean.getShopInfo() != null ? bean.getShopInfo().getFlags() : null;
        // Shop flags come from the shop info; with no flags an empty adapter is set so a recycled
        // row does not show another shop's labels.
        if (labelList != null) {
            StoreLabelAdapter labelAdapter = new StoreLabelAdapter(mcontext, labelList);
            holder.listView.setAdapter(labelAdapter);
            holder.listView.setItemSpacing(6);
        } else {
            holder.listView.setAdapter(new StoreLabelAdapter(mcontext, new ArrayList<>()));
        }

        //商品标签
        if (bean.getTagId() != null) {
            // Tag ids are split on ";" and each non-empty piece is trimmed before matching; e.g.
            // "1; 3;;9" yields labels for 1 and 3, skips the empty piece and ignores 9 because it
            // matches no case.
            String[] list = bean.getTagId().split(";");
            List<String> strList = new ArrayList<>();
            for (String s : list) {
                if (s != null && !s.isEmpty()) {
                    String trimmedS = s.trim();
                    switch (trimmedS) {
                        case "1":
                            strList.add(mcontext.getString(R.string.tv_qtlsh));
                            break;
                        case "2":
                            strList.add(mcontext.getString(R.string.tv_xp));
                            break;
                        case "3":
                            strList.add(mcontext.getString(R.string.tv_jkhc));
                            break;
                        case "4":
                            strList.add(mcontext.getString(R.string.tv_zyyx));
                            break;
                        case "5":
                            strList.add(mcontext.getString(R.string.tv_xjhm));
                            break;
                    }
                }
            }
            StoreLabelAdapter labelAdapter = new StoreLabelAdapter(mcontext, strList);
            holder.list_good_label.setAdapter(labelAdapter);
        } else {
            // No tag string also sets an empty adapter, clearing any labels from the row's
            // previous bind.
            holder.list_good_label.setAdapter(new StoreLabelAdapter(mcontext, new ArrayList<>()));
        }

        //点击事件
        holder.iv_head.setOnClickListener(v -> {
            ProductDetailsActivity.start(mcontext, bean.getId(), bean.getShopId(), stock);//商品id,店铺id,商品库存
        });
        holder.lly_ydqd.setOnClickListener(v -> {
            ProductDetailsActivity.start(mcontext, bean.getId(), bean.getShopId(), stock);//商品id,店铺id,商品库存
        });
        holder.lly_bf1.setOnClickListener(v -> {
            ProductDetailsActivity.start(mcontext, bean.getId(), bean.getShopId(), stock);//商品id,店铺id,商品库存
        });
        holder.lly_xsjg.setOnClickListener(v -> {
            ProductDetailsActivity.start(mcontext, bean.getId(), bean.getShopId(), stock);//商品id,店铺id,商品库存
        });

        // The shop area opens store details only when shop info exists; otherwise the tap does
        // nothing.
        holder.lly_dpxq.setOnClickListener(v -> {
            if (bean.getShopInfo() != null) {
                StoreDetailsActivity.start(mcontext, 1, bean.getShopInfo().getId(), "");
            }
        });
    }

    @Override
    public int getItemCount() {
        // Treats a null list, possible after setData(null), as zero rows.
        return mData != null ? mData.size() : 0;
    }

    /**
     * storage is the cart quantity for that row, where 0 means the item was taken out of the cart.
     */
    public interface QuantityChangeListener {
        void onQuantityChanged(int position, ShopDetailsGoodsListResult.RowsBean bean, int storage);
    }

    /**
     * Looks up each row view once when a row is inflated, so binds reuse the references instead of
     * searching the layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView iv_head;
        public TextView tv_good_name;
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
        public NewHorizontialListView listView;
        public NewHorizontialListView list_good_label;
        public TextView tv_shop_name;
        public CircleImageViewPus img_shop_cover;
        public TextView tv_satisfaction_level;
        public RelativeLayout btn_shiping;
        public LinearLayout lly_ydqd;
        public LinearLayout lly_bf1;
        public LinearLayout lly_xsjg;
        public RelativeLayout lly_dpxq;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_head = itemView.findViewById(R.id.iv_head);
            tv_good_name = itemView.findViewById(R.id.tv_good_name);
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
            listView = itemView.findViewById(R.id.listView);
            list_good_label = itemView.findViewById(R.id.list_good_label);
            tv_shop_name = itemView.findViewById(R.id.tv_shop_name);
            img_shop_cover = itemView.findViewById(R.id.img_shop_cover);
            tv_satisfaction_level = itemView.findViewById(R.id.tv_satisfaction_level);
            btn_shiping = itemView.findViewById(R.id.btn_shiping);
            lly_ydqd = itemView.findViewById(R.id.lly_ydqd);
            lly_bf1 = itemView.findViewById(R.id.lly_bf1);
            lly_xsjg = itemView.findViewById(R.id.lly_xsjg);
            lly_dpxq = itemView.findViewById(R.id.lly_dpxq);
        }
    }
}
