/*
 * Binds a list of shops, each holding cart items, into a two-level list: group rows show a shop
 * with its selection box, and child rows show one product with its specs, stock and quantity
 * picker. Selection lives on the beans themselves, as the shop flag on each RowsBean and the item
 * flag on each ItemsBean. Each click flips these flags in place and calls notifyDataSetChanged. On
 * every bind, getGroupView then recomputes the shop state, the select-all state, the item count,
 * the total price and the selected ids for the footer views given to the constructor. Quantity
 * changes, checkout and delete are passed out through the two listener interfaces.
 */
package com.zenrotor.user.cart.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenrotor.user.R;
import com.zenrotor.user.shopping.description.DescriptionDetailsActivity;
import com.zenrotor.user.util.ToastUtils;
import com.zenrotor.user.view.NewQuantityPicker;
import com.makeramen.roundedimageview.RoundedImageView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * desc: 购物车适配器
 */
public class ShoppingCarAdapter extends BaseExpandableListAdapter {
    private final Context context;
    private List<ShoppingListResult.RowsBean> data;
    private OnDeleteListener mDeleteListener;
    private OnChangeCountListener mChangeCountListener;
    /**
     * Rebuilt on every group bind from the ids of all selected items in every shop; this same list
     * instance is what onPlaceOrder and onDelete receive.
     */
    private List<Long> selectedProductIds = new ArrayList<>();
    private List<Long> selectedProductIds2 = new ArrayList<>();
    private final LinearLayout llSelectAll;
    private final TextView btnOrder;
    private final TextView btnDelete;
    private final TextView tvTotalPrice;
    private final RelativeLayout rlTotalPrice;
    private final TextView tv_total;
    private final ImageView ivSelectAll;
    /**
     * Starts true, is recomputed from the items in getGroupView, and is flipped by the select-all
     * click before the items are rewritten to match.
     */
    private boolean isSelectAll = true;

    /**
     * The views passed here sit outside the list rows; every group bind rewrites their text and
     * click listeners, so they always show the whole cart.
     */
    public ShoppingCarAdapter(Context ctx,
                              LinearLayout llSelectAll,
                              ImageView ivSelectAll,
                              TextView btnOrder,
                              TextView btnDelete,
                              RelativeLayout rlTotalPrice,
                              TextView tv_total,
                              TextView tvTotalPrice) {
        this.context = ctx;
        this.llSelectAll = llSelectAll;
        this.ivSelectAll = ivSelectAll;
        this.btnOrder = btnOrder;
        this.btnDelete = btnDelete;
        this.tv_total = tv_total;
        this.rlTotalPrice = rlTotalPrice;
        this.tvTotalPrice = tvTotalPrice;
    }


    /**
     * Keeps the caller's list reference, so the selection and count changes made by the click
     * handlers land on the caller's beans.
     */
    public void setData(List<ShoppingListResult.RowsBean> list) {
        this.data = list;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        // A null or empty list yields zero groups, so the other lookups into data are not reached.
        return data != null && data.size() > 0 ? data.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null items list counts as zero children instead of failing.
        return data.get(groupPosition).getItems() != null &&
                data.get(groupPosition).getItems().size() > 0 ? data.get(groupPosition).getItems().size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return data.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return data.get(groupPosition).getItems().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which matches hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        //二级列表的父布局
        GroupViewHolder holder = null;
        if (convertView == null) {
            // Inflated without a parent; the holder is stored in the tag so that recycled rows
            // skip the findViewById lookups.
            convertView = View.inflate(context, R.layout.item_shopping_car_group, null);
            holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        //店铺全选
        ShoppingListResult.RowsBean bean = data.get(groupPosition);
        Long shopId = bean.getShopInfo().getId();
        String shopName = bean.getShopInfo().getName();
        if (shopName != null) {
            holder.tvStoreName.setText(shopName);
        } else {
            holder.tvStoreName.setText("");
        }
        holder.tvStoreName.setEllipsize(TextUtils.TruncateAt.END);
        String logo = bean.getShopInfo().getLogo();
        Glide.with(context).load(logo).into(holder.iv_head);
        //只要有一件商品没有被选中，店铺就不是选中状态
        for (int i = 0; i < bean.getItems().size(); i++) {
            if (!bean.getItems().get(i).getIsSelect()) {
                bean.setIsSelect_shop(false);
                break;
            }
            bean.setIsSelect_shop(true);
        }

        // Captured at bind time, so the row click below toggles relative to the state that was
        // shown.
        boolean isSelect_shop = bean.getIsSelect_shop();
        //列表选中图标
        if (isSelect_shop) {
            holder.ivSelect.setImageResource(R.mipmap.yigouxuan);
        } else {
            holder.ivSelect.setImageResource(R.mipmap.wgouxuan);
        }
        //列表按钮是否可点击
        holder.ll.setOnClickListener(v -> {
            bean.setIsSelect_shop(!isSelect_shop);//先判断店铺的选中状态
            List<ShoppingListResult.RowsBean.ItemsBean> mList = bean.getItems();
            for (int i = 0; i < mList.size(); i++) {//再判断商品的选中状态
                mList.get(i).setIsSelect(!isSelect_shop);//状态取反。全选/全不选
            }
            notifyDataSetChanged();
        });
        //底部总的全选
        for (int i = 0; i < data.size(); i++) {
            List<ShoppingListResult.RowsBean.ItemsBean> mList = data.get(i).getItems();
            for (int j = 0; j < mList.size(); j++) {
                //如果所有的商品都选中了，就变成全选状态
                if (!mList.get(j).getIsSelect()) {
                    isSelectAll = false;
                    break;
                }
                isSelectAll = true;
            }
            if (!isSelectAll) {
                break;
            }
        }
        if (isSelectAll) {
            ivSelectAll.setBackgroundResource(R.mipmap.yigouxuan);
        } else {
            ivSelectAll.setBackgroundResource(R.mipmap.wgouxuan);
        }


        // Reassigned on each group bind, but every version acts on the whole data list, so
        // whichever group bound last gives the same behavior.
        llSelectAll.setOnClickListener(v -> {
            isSelectAll = !isSelectAll;
            if (isSelectAll) {
                for (int i = 0; i < data.size(); i++) {
                    List<ShoppingListResult.RowsBean.
                            ItemsBean> list = data.get(i).getItems();
                    for (int i1 = 0; i1 < list.size(); i1++) {
                        list.get(i1).setIsSelect(true);//点击全选的时候要把所有的商品都为选中状态
                    }
                }
            } else {
                for (int i = 0; i < data.size(); i++) {
                    List<ShoppingListResult.RowsBean.
                            ItemsBean> list = data.get(i).getItems();
                    for (int i1 = 0; i1 < list.size(); i1++) {
                        list.get(i1).setIsSelect(false);//点击全不选的时候要把所有的商品都为没有选中状态
                    }
                }
            }
            notifyDataSetChanged();

        });


        //小计
        BigDecimal smallMoney = new BigDecimal(0);
        double smallCount = 0;
        tvTotalPrice.setText("0.00");

        DecimalFormat decimalFormat = new DecimalFormat("0.00");//0为占位符.即初始化钱的格式"10.00"
        // Cleared first so the ids reflect only the current selection, not earlier binds.
        selectedProductIds.clear();
        for (int i = 0; i < data.size(); i++) {
            List<ShoppingListResult.RowsBean.
                    ItemsBean> list = data.get(i).getItems();
            for (int i1 = 0; i1 < list.size(); i1++) {
                ShoppingListResult.RowsBean.ItemsBean bean1 = list.get(i1);
                boolean isSelect = bean1.getIsSelect();
                if (isSelect) {
                    Long idd = bean1.getId();
                    int quantity = bean1.getCount();
                    smallCount += quantity;
                    BigDecimal singleQuantity = bean1.getProduct().getPrice();
                    // The line total is unit price times count; for example, 12.50 times 3 adds
                    // 37.50 to the running sum.
                    BigDecimal price = singleQuantity.multiply(new BigDecimal(quantity));//每个商品的总和=数量x单价
                    smallMoney = smallMoney.add(price);//所有商品总和小计
                    // An item with a null id still adds to the count and price, but it is left out
                    // of the id list sent to checkout or delete.
                    if (idd != null) {
                        selectedProductIds.add(idd);//内部的哪些商品需要结算
                    }
                }
            }
        }
        // The count is summed as a double and truncated to int for the footer and checkout labels.
        int finalquantity = (int) smallCount;
        tv_total.setText(finalquantity + "件商品合计:");
        btnOrder.setText("去结算(" + finalquantity + ")");
        // The pattern forces two decimals, so 37.5 becomes "37.50" and 0 becomes "0.00".
        String totalPrice = decimalFormat.format(smallMoney);//小数位为00
        tvTotalPrice.setText("¥" + totalPrice);

        //结算按钮
        btnOrder.setOnClickListener(v -> {
            // With nothing selected, a toast prompts the user to pick items to settle; with no
            // listener set, nothing happens.
            if (!selectedProductIds.isEmpty()) {
                if (mChangeCountListener != null) {
                    mChangeCountListener.onPlaceOrder(selectedProductIds);
                }
            } else {
                ToastUtils.showToast(context, "请选择您要结算的商品");
            }

        });


        // Passes the selected id list even when it is empty, so the listener must handle that
        // case.
        btnDelete.setOnClickListener(v -> {
            if (mDeleteListener != null) {
                mDeleteListener.onDelete(selectedProductIds);
            }

        });
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        //二级列表子布局
        ChildViewHolder holder = null;
        // Uses the same holder-in-tag reuse as the group rows.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_shopping_car_child, null);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        ShoppingListResult.RowsBean bean = data.get(groupPosition);

        Long shopId = bean.getShopInfo().getId();
        String shopName = bean.getShopInfo().getName();
        Boolean isSelect_shop = bean.getIsSelect_shop();
        ShoppingListResult.RowsBean.ItemsBean childBean = bean.getItems().get(childPosition);
        String cover = childBean.getProduct().getCover();
        Long productId = childBean.getProduct().getId();
        String productName = childBean.getProduct().getName();
        int stock = childBean.getProduct().getStock();
        String color = childBean.getProduct().getColor();
        String level = childBean.getProduct().getLevel();
        BigDecimal price = childBean.getProduct().getPrice();
        String length = childBean.getProduct().getLength();
        String maturity = childBean.getProduct().getMaturity();
        String norm = childBean.getProduct().getNorm();
        int quantity = childBean.getCount();
        int stock2 = childBean.getProduct().getStock();
        int minq = childBean.getProduct().getMinq();
        int maxq = childBean.getProduct().getMaxq();
        String logo = bean.getShopInfo().getLogo();
        boolean isSelect = childBean.getIsSelect();
        // Glide loads the product cover into the recycled image view, replacing any earlier image.
        Glide.with(context).load(childBean.getProduct().getCover()).into(holder.ivPhoto);

        //商品名称
        if (productName.length() > 5) {
            holder.tv_goods_name.setText(productName.substring(0, 5) + "...");
        } else {
            holder.tv_goods_name.setText(productName);
        }
        holder.tv_goods_name.setEllipsize(TextUtils.TruncateAt.END);
        //售价
        holder.tv_price.setText(price + "");
        holder.tv_price.setEllipsize(TextUtils.TruncateAt.END);
        //等级
        holder.tv_goods_grade.setText(level + "级");
        holder.tv_goods_grade.setEllipsize(TextUtils.TruncateAt.END);

        //规格
        holder.tv_specs_one.setText("" + color);
        holder.tv_specs_one.setEllipsize(TextUtils.TruncateAt.END);
        holder.tv_specs_two.setText("" + norm);
        holder.tv_specs_two.setEllipsize(TextUtils.TruncateAt.END);
        holder.tv_specs_three.setText("" + maturity);
        holder.tv_specs_three.setEllipsize(TextUtils.TruncateAt.END);
        holder.tv_specs_four.setText("" + length);
        holder.tv_specs_four.setEllipsize(TextUtils.TruncateAt.END);
        //数量
        holder.quantityPicker.setQuantity(quantity);
        holder.quantityPicker.setStockLimit(stock2);


        //库存
        holder.tv_goods_stock.setText("库存" + stock2 + "件");
        holder.tv_goods_stock.setEllipsize(TextUtils.TruncateAt.END);

        // Zero stock shows the sold-out label over a grey mask; otherwise the image container and
        // the label are both hidden.
        if (stock == 0) {
            holder.tv_sold_out.setVisibility(View.VISIBLE);
            holder.ly_image.setBackgroundResource(R.drawable.mask_grey);
        } else {
            holder.ly_image.setVisibility(View.GONE);
            holder.tv_sold_out.setVisibility(View.GONE);
        }

        //判断某件商品是不是被选中的然后确定选中图标
        if (isSelect) {
            holder.ivSelect.setImageResource(R.mipmap.yigouxuan);
        } else {
            holder.ivSelect.setImageResource(R.mipmap.wgouxuan);
        }

        // Flips this item from its bound state; deselecting also clears the shop flag right away,
        // though the refresh recomputes it from the items.
        holder.ivSelect.setOnClickListener(v -> {
            childBean.setIsSelect(!isSelect);
            if (isSelect) {//取消选中时店铺也不再是选中状态
                bean.setIsSelect_shop(false);
            }
            notifyDataSetChanged();

        });


        // The bean count is lowered before the check. If the picker reports a value under minq,
        // for example 1 with minq 2, the listener gets 0; otherwise it gets the new bean count.
        // This path does not call notifyDataSetChanged.
        holder.quantityPicker.setOnMinusClickListener(quantity1 -> {
            childBean.setCount(childBean.getCount() - 1);
            if (quantity1 < minq) {//最小数量
                if (mChangeCountListener != null) {
                    mChangeCountListener.onChangeCount(productId, 0);//传0 全部删除
                }
            } else {
                if (mChangeCountListener != null) {
                    mChangeCountListener.onChangeCount(productId, childBean.getCount());
                }
            }

        });
        //设置最大点击数

        holder.quantityPicker.setMaxQuantity(maxq);
        // A picker value above stock shows a stock-shortage toast and leaves the count as it was;
        // for example, with stock 5 a value of 6 is refused. Otherwise the count goes up, the list
        // refreshes, and the listener gets the new count.
        holder.quantityPicker.setOnPlusClickListener(quantity2 -> {
            if (quantity2 > stock2) {
                ToastUtils.showToast(context, "库存不足,请耐心等待商家补货!");
            } else {
                childBean.setCount(childBean.getCount() + 1);
                notifyDataSetChanged();
                if (mChangeCountListener != null) {
                    mChangeCountListener.onChangeCount(productId, childBean.getCount());
                }
            }

        });

        //商品详情
        holder.btn_details.setOnClickListener(v -> DescriptionDetailsActivity.start(context, productId, shopId,stock2));

        //最后一项items的横线
        if (childPosition == data.get(groupPosition).getItems().size() - 1) {
            holder.viewLast.setVisibility(View.VISIBLE);
        } else {
            holder.viewLast.setVisibility(View.GONE);
        }
        return convertView;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows can't be selected as a whole; clicks are handled by the listeners on their
        // inner views.
        return false;
    }

    /**
     * Caches a group row's views once per inflated layout.
     */
    static class GroupViewHolder {
        ImageView ivSelect;
        TextView tvStoreName;
        LinearLayout ll;
        RoundedImageView iv_head;

        GroupViewHolder(View view) {
            ivSelect = view.findViewById(R.id.iv_select);
            tvStoreName = view.findViewById(R.id.tv_store_name);
            ll = view.findViewById(R.id.ll);
            iv_head = view.findViewById(R.id.iv_head);


        }
    }

    /**
     * Caches a child row's views once per inflated layout, so binding only sets values and
     * listeners.
     */
    static class ChildViewHolder {
        ImageView ivSelect;
        RoundedImageView ivPhoto;
        TextView tv_goods_name;
        TextView tv_goods_grade;
        TextView tv_specs_one;
        TextView tv_specs_two;
        TextView tv_specs_three;
        TextView tv_specs_four;
        TextView tv_price;
        TextView tv_goods_stock;
        RelativeLayout ly_image;
        NewQuantityPicker quantityPicker;
        View viewLast;
        LinearLayout btn_details;//商品详情


        TextView tv_sold_out;

        ChildViewHolder(View view) {
            ly_image = view.findViewById(R.id.ly_image);
            ivSelect = view.findViewById(R.id.iv_select);
            ivPhoto = view.findViewById(R.id.iv_photo);
            tv_goods_name = view.findViewById(R.id.tv_goods_name);//商品名称
            tv_goods_grade = view.findViewById(R.id.tv_goods_grade);//等级
            tv_specs_one = view.findViewById(R.id.tv_specs_one);//规格1
            tv_specs_two = view.findViewById(R.id.tv_specs_two);//规格2
            tv_specs_three = view.findViewById(R.id.tv_specs_three);//规格3
            tv_specs_four = view.findViewById(R.id.tv_specs_four);//规格4
            tv_price = view.findViewById(R.id.tv_price);//售价
            quantityPicker = view.findViewById(R.id.quantityPicker);//数量加减
            viewLast = view.findViewById(R.id.view_last);//最后一项的线
            btn_details = view.findViewById(R.id.btn_details);//商品详情
            tv_goods_stock = view.findViewById(R.id.tv_goods_stock);//库存
            tv_sold_out = view.findViewById(R.id.tv_sold_out);
        }
    }

    /**
     * Without a listener, the delete button click does nothing.
     */
    public void setOnDeleteListener(OnDeleteListener deleteListener) {
        this.mDeleteListener = deleteListener;
    }

    /*点击删除接口*/
    public interface OnDeleteListener {
        /**
         * Receives the adapter's shared id list, which the next group bind clears and refills.
         */
        void onDelete(List<Long> integers);
    }

    /**
     * Receives count changes from the plus and minus buttons and the checkout request from the
     * settle button.
     */
    public interface OnChangeCountListener {
        void onChangeCount(Long productId, int count);//-+号

        void onPlaceOrder(List<Long> integers);//去结算

        void onDeleteAllProducts(Long productId, int count);//删除所有商品
    }

    /**
     * Without a listener, quantity changes are kept only on the beans and checkout does nothing.
     */
    public void setOnChangeCountListener(OnChangeCountListener listener) {
        this.mChangeCountListener = listener;
    }

}
