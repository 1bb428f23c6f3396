/*
 * Binds a list of shop goods rows into RecyclerView cards: Glide images, a grade label, optional
 * attribute labels, sales and stock text, shop details, and tag labels. Each bind also wires an
 * add button and a quantity selector. Both turn user input into a quantity limited by the row's
 * minq, maxq and stock, then report it through QuantityChangeListener with the row's position, so
 * the caller updates the cart. The caller owns the list through setData, appendData and clear, and
 * none of these notify the RecyclerView, so the caller must trigger a refresh afterwards.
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

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.zenrotor.user.R;
import com.zenrotor.user.adapter.label.StoreLabelAdapter;
import com.zenrotor.user.cart.QuantitySelectorView;
import com.zenrotor.user.config.entity.User;
import com.zenrotor.user.dialog.TipDialog;
import com.zenrotor.user.login.password.LoginActivity;
import com.zenrotor.user.shopping.description.ProductDetailsActivity;
import com.zenrotor.user.util.ToastUtils;
import com.zenrotor.user.view.CircleImageViewPus;
import com.zenrotor.user.view.NewHorizontialListView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺详情商品列表adapter
 */

public class ShopDetailsGoodsListAdapter extends RecyclerView.Adapter<ShopDetailsGoodsListAdapter.ViewHolder> {

    /**
     * Used for Glide loads, toasts, the login dialog and the product detail launch; the login
     * screen only opens when this is an Activity.
     */
    private final Context mcontext;
    /**
     * May be null; every call site checks it before reporting a quantity.
     */
    private final QuantityChangeListener quantityChangeListener;

    public ShopDetailsGoodsListAdapter(Context context, QuantityChangeListener listener) {
        this.mcontext = context;
        this.quantityChangeListener = listener;
    }


    /**
     * Backs getItemCount and onBindViewHolder; setData swaps in the caller's list by reference, so
     * later appendData and clear change that same list.
     */
    private List<ShopDetailsGoodsListResult.RowsBean> mData = new ArrayList<>();

    /**
     * A null list makes getItemCount return 0, but a later appendData or clear on it throws
     * NullPointerException.
     */
    public void setData(List<ShopDetailsGoodsListResult.RowsBean> data) {
        mData = data;
    }

    /**
     * Adds in place to whichever list is current; the new rows only appear after the caller
     * notifies the adapter.
     */
    public void appendData(List<ShopDetailsGoodsListResult.RowsBean> data) {
        mData.addAll(data);
    }


    /**
     * Returns the default type, so every row uses the single layout inflated in
     * onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {

        return super.getItemViewType(position);
    }


    public void clear() {
        mData.clear();
    }

    /**
     * attachToRoot is false because RecyclerView attaches the item view itself; parent is still
     * passed so the layout params are resolved.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shopdetails_goodslist, parent, false);
        return new ViewHolder(view);
    }


    /**
     * Holders are recycled, so each view whose state depends on the row is set in both branches of
     * its condition; otherwise a reused card would keep the previous row's visibility or text.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        //当前商品数据
        ShopDetailsGoodsListResult.RowsBean item = mData.get(position);
        //商品图片
        Glide.with(mcontext)
                .load(item.getCover())
                .placeholder(R.mipmap.tujzz)//图片加载中...
                .error(R.mipmap.tp_sbzwt)
                .override(Target.SIZE_ORIGINAL)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.iv_head);
        //店铺的封面
        Glide.with(mcontext)
                .load(item.getShopInfo().getLogo())
                .placeholder(R.mipmap.tujzz)//图片加载中...
                .error(R.mipmap.tp_sbzwt)
                .override(Target.SIZE_ORIGINAL)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.img_shop_cover);
        //商品名字
        holder.tv_good_name.setText(item.getName());
        //获取商品的等级
        String level = item.getLevel();
        // Maps the level code to a label text and colour, with "其他" and "O" sharing the O label.
        // Any other code only gets the O colour and keeps whatever text the holder last showed. A
        // null level throws NullPointerException from the switch.
        switch (level) {
            case "A":
                holder.tv_shop_level.setText("A级");
                holder.tv_shop_level.setTextColor(  Color.parseColor("#0E5C20"));//墨绿色
                break;
            case "B":
                holder.tv_shop_level.setText("B级");
                holder.tv_shop_level.setTextColor(  Color.parseColor("#1A7113"));

                break;
            case "C":
                holder.tv_shop_level.setText("C级");
                holder.tv_shop_level.setTextColor(  Color.parseColor("#729036"));

                break;
            case "D":
                holder.tv_shop_level.setText("D级");
                holder.tv_shop_level.setTextColor(  Color.parseColor("#A2A323"));
                break;
            case "E":
                holder.tv_shop_level.setText("E级");
                holder.tv_shop_level.setTextColor(  Color.parseColor("#CFC310"));
                break;
            case "其他":
            case "O":
                holder.tv_shop_level.setText("O级");
                holder.tv_shop_level.setTextColor(Color.parseColor("#C29606"));//默认O级别 的
                break;
            default:
                //默认使用O级别的颜色
                holder.tv_shop_level.setTextColor(  Color.parseColor("#C29606"));//默认O级别 的
                break;

        }

        //颜色
        if (item.getColor() != null && !TextUtils.isEmpty(item.getColor())) {
            // Each of the three attribute labels shows only for a non-empty value and is set to
            // GONE otherwise, so a recycled card loses its old label.
            holder.tv_label_one.setVisibility(View.VISIBLE);
            holder.tv_label_one.setText(item.getColor());
        } else {
            holder.tv_label_one.setVisibility(View.GONE);
        }
        //规格
        if (item.getNorm() != null && !TextUtils.isEmpty(item.getNorm())) {
            holder.tv_label_two.setVisibility(View.VISIBLE);
            holder.tv_label_two.setText(item.getNorm());
        } else {
            holder.tv_label_two.setVisibility(View.GONE);
        }
        //长
        if (item.getLength() != null && !TextUtils.isEmpty(item.getLength())) {
            holder.tv_label_three.setVisibility(View.VISIBLE);
            holder.tv_label_three.setText(item.getLength());
        } else {
            holder.tv_label_three.setVisibility(View.GONE);
        }
        //已售
        holder.tv_sale_count.setText("已售：" + item.getSalesCount() + "扎");
        //可售
        holder.tv_stock_count.setText("可售：" + item.getStock() + "扎");
        //价格
        holder.tv_price.setText(item.getPrice() + "");
        //商品特点
        holder.tv_feature.setText(item.getFeature());
        //瑕疵
        holder.tv_flaw.setText(item.getFlaw());
        //店铺名称
        holder.tv_shop_name.setText(item.getShopInfo().getName());

        //获取商品库存信息
        int stock = item.getStock();
        // A maxq or minq of 0 or less means no limit; both the add click and the amount handler
        // check for a value above 0 before applying it.
        int maxq = item.getMaxq();
        int minq = item.getMinq();
        //库存为0则显示 已抢完字眼，并灰色
        if (stock == 0) {
            // The later stock check sets these same views again and also makes ly_image visible,
            // so that second pass decides the final state.
            holder.tv_sold_out.setVisibility(View.VISIBLE);
            holder.ly_image.setBackgroundResource(R.drawable.mask_grey);
        } else {
            holder.ly_image.setVisibility(View.GONE);
            holder.tv_sold_out.setVisibility(View.GONE);
        }
        //购物车商品数量
        int cartCount = item.getCartCount();
        //将商品的库存信息，传递给子控件
        holder.quantityPicker.setGoods_storage(stock);
        //根据购物车的数量决定显示
        if (cartCount == 0) {
            // A row already in the cart shows the selector preset to its cart count instead of the
            // add button.
            holder.btn_iv_add.setVisibility(View.VISIBLE);
            holder.quantityPicker.setVisibility(View.GONE);
        } else {
            holder.btn_iv_add.setVisibility(View.GONE);
            holder.quantityPicker.setVisibility(View.VISIBLE);
            holder.quantityPicker.setDefaultAmount(cartCount);
        }

        //限购信息
        //提示信息
        Log.d("限购商品", "maxq:" + maxq);
        // With stock 0 the whole quantity area is hidden, so neither the add button nor the
        // selector can be tapped; the grey mask and sold-out text are shown instead.
        if (stock == 0) {
            //库存为空
            holder.ly_quantity.setVisibility(View.GONE);
            holder.tv_sold_out.setVisibility(View.VISIBLE);
            holder.ly_image.setVisibility(View.VISIBLE);
            holder.ly_image.setBackgroundResource(R.drawable.mask_grey);
        } else {
            //显示加减控制按钮
            holder.ly_quantity.setVisibility(View.VISIBLE);
            holder.ly_image.setVisibility(View.GONE);
            holder.tv_sold_out.setVisibility(View.GONE);
        }
        // Final copies for the handlers below, which also capture stock, item and position, so
        // each handler works with the values from this bind.
        final int userMinQuantity = minq;
        final int userMaxQuantity = maxq;
        /**
         * 增加商品，默认数量为起拍量
         */
        holder.btn_iv_add.setOnClickListener(v -> {
            //弹出登录的提示
            if (!User.getInstance(mcontext).isLogin()) {
                //弹出提示框
                TipDialog tipDialog = new TipDialog(mcontext);
                tipDialog.setConfirmText("确定");
                tipDialog.setCancleText("取消");
                tipDialog.show("提示", "你还未登录，先去登录吧！", new TipDialog.OnActionListener() {
                    @Override
                    public void onCancle() {
                        tipDialog.dismiss();
                    }

                    @Override
                    public void onConfirm() {
                        // 去登录
                        if (mcontext instanceof Activity) {
                            LoginActivity.startForResult((Activity) mcontext, 11);
                        }
                        tipDialog.dismiss();
                    }
                });
                // When the user is not logged in, only the dialog appears and no quantity is
                // reported; confirming opens LoginActivity for a result with request code 11.
                return;
            }


            // The starting count is minq, or 1 when minq is not set. It is then capped by maxq
            // when set, and always by stock. Example: minq 5, maxq 3, stock 10 gives min(5,3)=3,
            // then min(3,10)=3. Example: minq 0, maxq 0, stock 2 gives min(1,2)=1.
            if (stock == 0) {
                // 库存不足
                ToastUtils.showToast(mcontext, "库存不足，请耐心等待商家补货！");
            } else {
                //获取最小和最大购买件数
                //设置展示的件数
                //有设置限购信息
                int showCount;
                if (userMinQuantity > 0) {
                    showCount = userMinQuantity;
                } else {
                    showCount = 1;
                }
                if (userMaxQuantity > 0) {
                    //最小购买件数和最大购买件数，取最小 ，同时和库存最小
                    showCount = Math.min(showCount, userMaxQuantity);
                    showCount = Math.min(showCount, stock);
                } else {
                    //设置展示的件数为最小的购买件数
                    showCount = Math.min(showCount, stock);
                }
                //设置可显示的件数
                holder.quantityPicker.setDefaultAmount(showCount);
                // Switches to the selector to match the layout a rebind would show once the cart
                // count is no longer zero.
                holder.btn_iv_add.setVisibility(View.GONE);
                holder.quantityPicker.setVisibility(View.VISIBLE);
                //添加
                if (quantityChangeListener != null) {
                    //默认按照起购数量+
                    quantityChangeListener.onQuantityChanged(position, item, showCount);
                }
            }
        });


        /**
         * 设置监听器
         */
        holder.quantityPicker.setOnAmountChangeListener(new QuantitySelectorView.OnAmountChangeListener() {
            // Checks run in order. An amount below minq reports 0 and brings back the add button;
            // 0 does the same. Any other amount is capped first by maxq and then by stock, and
            // each cap lowers the selector's limit and shows a toast. Example: minq 2, maxq 10,
            // stock 6, amount 8 passes the maxq check, exceeds stock, and reports 6. Amount 1 with
            // minq 2 reports 0.
            @Override
            public void onAmountChange( View view, int amount) {

                //若用户扎数小于起扎数量
                if (userMinQuantity > 0 && amount < userMinQuantity) {
                    //小于起扎数量时，调用购物车接口，删除此商品
                    holder.quantityPicker.setVisibility(View.GONE);
                    holder.btn_iv_add.setVisibility(View.VISIBLE);
                    if (quantityChangeListener != null) {
                        quantityChangeListener.onQuantityChanged(position, item, 0);
                    }
                    return;
                }
                if (amount == 0) {
                    //此时隐藏加减控制按钮，展示提交按钮
                    holder.quantityPicker.setVisibility(View.GONE);
                    holder.btn_iv_add.setVisibility(View.VISIBLE);
                    //请求购物车接口，删除
                    if (quantityChangeListener != null) {
                        quantityChangeListener.onQuantityChanged(position, item, 0);
                    }
                } else {
                    int showCount = amount;
                    if (userMaxQuantity > 0 && amount > userMaxQuantity) {
                        //小于此最大件数显示
                        holder.quantityPicker.setGoods_storage(userMaxQuantity);
                        //提示信息
                        showCount = userMaxQuantity;
                        ToastUtils.showToast(mcontext, "最多购买" + userMaxQuantity + "扎");
                    }
                    //若批发商品的件数大于库存件数，则按照库存件数，并提示
                    if (showCount > stock) {
                        //大于最大库存，则展示，最大库存
                        holder.quantityPicker.setGoods_storage(stock);
                        //提示信息
                        showCount = stock;
                        ToastUtils.showToast(mcontext, "库存仅剩" + stock + "扎");
                    }
                    //请求购物车接口。
                    if (quantityChangeListener != null) {
                        quantityChangeListener.onQuantityChanged(position, item, showCount);
                    }
                }
            }
        });
        //店铺标签
        List<String> flags = item.getShopInfo().getFlags();
        // A null flag list still gets an empty adapter so a recycled card drops the previous
        // shop's labels; item spacing 6 is set only when flags exist.
        if (flags != null) {
            holder.listView.setAdapter(new StoreLabelAdapter(mcontext, flags));
            holder.listView.setItemSpacing(6);
        } else {
            holder.listView.setAdapter(new StoreLabelAdapter(mcontext, new ArrayList<>()));
        }
        //商品标签
        if (item.getTagId() != null) {
            // tagId is split on ";" and each trimmed piece from "1" to "5" maps to a fixed label,
            // while empty and unknown pieces are skipped. Example: "2; 5;9" gives pieces "2", "
            // 5", "9", which produce 新品 and 先检后卖.
            String[] tagIds = item.getTagId().split(";");
            List<String> labels = new ArrayList<>();
            for (String tagId : tagIds) {
                if (tagId == null || tagId.isEmpty()) {
                    continue;
                }
                switch (tagId.trim()) {
                    case "1":
                        labels.add("7天0售后");
                        break;
                    case "2":
                        labels.add("新品");
                        break;
                    case "3":
                        labels.add("进口花材");
                        break;
                    case "4":
                        labels.add("自营优选");
                        break;
                    case "5":
                        labels.add("先检后卖");
                        break;
                    default:
                        break;
                }
            }
            holder.list_good_label.setAdapter(new StoreLabelAdapter(mcontext, labels));
        } else {
            holder.list_good_label.setAdapter(new StoreLabelAdapter(mcontext, new ArrayList<>()));
        }
        //点击商品图片，进入到商品详情页面
        holder.iv_head.setOnClickListener(v -> ProductDetailsActivity.start(mcontext, item.getId(),item.getShopId(),stock));
        // The shop score is shown as text with a "%" suffix appended.
        holder.tv_satisfaction_level.setText(item.getShopInfo().getScore()+"%");

        String video = item.getVideo();

        //视频不为空，显示视频按钮
        if (video != null && !TextUtils.isEmpty(video)){
            holder.btn_shiping.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 when setData was given null.
        return mData != null ? mData.size() : 0;
    }

    /**
     * Looks up every child view once per inflated card so binds can set them without repeated
     * findViewById calls.
     */
    public  class ViewHolder extends RecyclerView.ViewHolder {
        //商品图片
        public RoundedImageView iv_head;
        //商品名称
        public TextView tv_good_name;
        //店铺等级
        public TextView tv_shop_level;
        //标签
        public TextView tv_label_one, tv_label_two, tv_label_three, tv_label_four;
        //已售和可售
        public TextView tv_sale_count, tv_stock_count;
        //价格
        public TextView tv_price;
        //商品特点
        public TextView tv_feature;
        //瑕疵
        public TextView tv_flaw;
        //加减自定义控件
        public QuantitySelectorView quantityPicker;
        //提交按钮
        public ImageView btn_iv_add;
        //已抢完符号
        public TextView tv_sold_out;
        //已抢完，灰色填充
        public RelativeLayout ly_image;
        //加减控制按钮控件
        public RelativeLayout ly_quantity;
        //店铺标签
        public NewHorizontialListView listView;
        //商品标签
        public NewHorizontialListView list_good_label;

        //店铺名称
        public TextView tv_shop_name;
        public CircleImageViewPus img_shop_cover;
        //店铺满意度
        public TextView tv_satisfaction_level;
        //视频播放按钮
        public RelativeLayout  btn_shiping;

        public ViewHolder(View itemView) {
            super(itemView);
            //商品图片
            iv_head= itemView.findViewById(R.id.iv_head);
            //商品名称
            tv_good_name= itemView.findViewById(R.id.tv_good_name);
            //店铺等级
            tv_shop_level= itemView.findViewById(R.id.tv_shop_level);
            //标签
            tv_label_one= itemView.findViewById(R.id.tv_label_one);
            tv_label_two= itemView.findViewById(R.id.tv_label_two);
            tv_label_three= itemView.findViewById(R.id.tv_label_three);
            tv_label_four= itemView.findViewById(R.id.tv_label_four);
            //已售和可售
            tv_sale_count= itemView.findViewById(R.id.tv_sale_count);
            tv_stock_count= itemView.findViewById(R.id.tv_stock_count);
            //价格
            tv_price= itemView.findViewById(R.id.tv_price);
            //商品特点
            tv_feature= itemView.findViewById(R.id.tv_feature);
            //瑕疵
            tv_flaw= itemView.findViewById(R.id.tv_flaw);
            //加减自定义控件
            quantityPicker= itemView.findViewById(R.id.quantityPicker);
            //提交按钮
            btn_iv_add= itemView.findViewById(R.id.btn_iv_add);
            //已抢完符号
            tv_sold_out= itemView.findViewById(R.id.tv_sold_out);
            //已抢完，灰色填充
            ly_image= itemView.findViewById(R.id.ly_image);
            //加减控制按钮控件
            ly_quantity= itemView.findViewById(R.id.ly_quantity);
            //店铺标签
            listView= itemView.findViewById(R.id.listView);
            //商品标签
            list_good_label= itemView.findViewById(R.id.list_good_label);
            tv_shop_name  = itemView.findViewById(R.id.tv_shop_name);
            img_shop_cover  = itemView.findViewById(R.id.img_shop_cover);
            tv_satisfaction_level  = itemView.findViewById(R.id.tv_satisfaction_level);
            //播放视频按钮
            btn_shiping  = itemView.findViewById(R.id.btn_shiping);
        }
    }




    // 数量改变
    public interface QuantityChangeListener {
        /**
         * position and selectedItem identify the row; a quantity of 0 is sent whenever the row
         * should leave the cart, and any other value is already limited by maxq and stock.
         */
        void onQuantityChanged(int curIndex, ShopDetailsGoodsListResult.RowsBean selectedItem, int quantity);
    }
}
