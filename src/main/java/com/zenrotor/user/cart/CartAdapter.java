/*
 * Shows the cart as one row per shop, and each row inflates a view per item into its own container
 * at bind time. Ticking an item writes isSelect back to the data and recomputes the shop's
 * all-selected flag. Changing a quantity writes count back and notifies both listeners.
 * removeChecked deletes selected items, and any shops left empty, from the same list and returns
 * the removed cart ids. The adapter keeps the list given to setData, not a copy, so these changes
 * also show in the caller's list.
 */
package com.zenrotor.user.cart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrotor.user.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 购物车：按店铺分组的商品
 */
public class CartAdapter extends RecyclerView.Adapter<CartAdapter.ShopViewHolder> {

    private final Context mContext;
    private List<ShoppingListResult.RowsBean> mData = new ArrayList<>();
    private OnItemMoneyClickListener onItemMoneyClickListener;
    private OnViewItemClickListener onItemClickListener;

    public CartAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<ShoppingListResult.RowsBean> data) {
        // A null list becomes an empty one, so getItemCount and removeChecked never see null.
        mData = data != null ? data : new ArrayList<>();
    }

    public void setOnItemMoneyClickListener(OnItemMoneyClickListener listener) {
        this.onItemMoneyClickListener = listener;
    }

    public void setOnItemClickListener(OnViewItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * 移除选中的商品，返回其购物车id
     */
    public List<Long> removeChecked() {
        List<Long> ids = new ArrayList<>();
        // Explicit iterators are used because removing inside a for-each loop would throw
        // ConcurrentModificationException.
        Iterator<ShoppingListResult.RowsBean> shops = mData.iterator();
        while (shops.hasNext()) {
            ShoppingListResult.RowsBean shop = shops.next();
            Iterator<ShoppingListResult.RowsBean.ItemsBean> items = shop.getItems().iterator();
            while (items.hasNext()) {
                ShoppingListResult.RowsBean.ItemsBean item = items.next();
                if (item.getIsSelect()) {
                    ids.add(item.getId());
                    items.remove();
                }
            }
            // A shop left with no items is dropped too. For example, a shop whose two items are
            // both selected gives both ids and disappears.
            if (shop.getItems().isEmpty()) {
                shops.remove();
            }
        }
        // Removed positions are not tracked, so the whole list is refreshed.
        notifyDataSetChanged();
        return ids;
    }

    @NonNull
    @Override
    public ShopViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_cart_shop, parent, false);
        return new ShopViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ShopViewHolder holder, int position) {
        ShoppingListResult.RowsBean shop = mData.get(position);
        holder.tv_shop_name.setText(shop.getShopName() != null ? shop.getShopName() : "");
        holder.cb_shop.setChecked(shop.getIsSelect_shop());
        holder.cb_shop.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // Passes the box's new checked state and the row's position read at click time.
                // The shop's items are not changed here.
                onItemClickListener.onItemClick(holder.cb_shop.isChecked(), v, holder.getAdapterPosition());
            }
        });
        // Rows are recycled, so item views from the previous bind are cleared before this shop's
        // items are added.
        holder.ll_items.removeAllViews();
        for (ShoppingListResult.RowsBean.ItemsBean item : shop.getItems()) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_cart_goods, holder.ll_items, false);
            CheckBox cb_child = itemView.findViewById(R.id.cb_child);
            TextView tv_name = itemView.findViewById(R.id.tv_name);
            TextView tv_price = itemView.findViewById(R.id.tv_price);
            QuantitySelectorView quantityPicker = itemView.findViewById(R.id.quantityPicker);
            ShoppingListResult.RowsBean.ItemsBean.ProductBean product = item.getProduct();

            tv_name.setText(product.getName() != null ? product.getName() : "");
            tv_price.setText(product.getPrice() != null ? product.getPrice().toString() : "");
            cb_child.setChecked(item.getIsSelect());
            cb_child.setOnClickListener(v -> {
                item.setIsSelect(cb_child.isChecked());
                boolean all = true;
                // The shop box is ticked only when every item is selected. For example, unticking
                // one of three items clears it.
                for (ShoppingListResult.RowsBean.ItemsBean other : shop.getItems()) {
                    all = all && other.getIsSelect();
                }
                shop.setIsSelect_shop(all);
                holder.cb_shop.setChecked(all);
                if (onItemClickListener != null) {
                    onItemClickListener.onGlobalPriceUpdate();
                }
            });
            quantityPicker.setGoods_storage(product.getStock());
            quantityPicker.setDefaultAmount(item.getCount());
            quantityPicker.setOnAmountChangeListener((view, amount) -> {
                // count is updated before the listeners run, so totals computed in them see the
                // new amount.
                item.setCount(amount);
                if (onItemMoneyClickListener != null) {
                    onItemMoneyClickListener.onItemClick(amount);
                }
                if (onItemClickListener != null) {
                    // Receives the product's id, not the cart item id that removeChecked returns.
                    onItemClickListener.onItemCountChange(product.getId(), amount);
                }
            });
            holder.ll_items.addView(itemView);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class ShopViewHolder extends RecyclerView.ViewHolder {
        CheckBox cb_shop;
        TextView tv_shop_name;
        LinearLayout ll_items;

        ShopViewHolder(@NonNull View itemView) {
            super(itemView);
            cb_shop = itemView.findViewById(R.id.cb_shop);
            tv_shop_name = itemView.findViewById(R.id.tv_shop_name);
            ll_items = itemView.findViewById(R.id.ll_items);
        }
    }

    /**
     * In this adapter's calls, isFlang carries the shop box's checked state and factoryId the
     * adapter position.
     */
    public interface OnViewItemClickListener {
        void onItemClick(boolean isFlang, View view, int factoryId);

        void onGlobalPriceUpdate();

        void onItemCountChange(Long itemId, int count);
    }
}
