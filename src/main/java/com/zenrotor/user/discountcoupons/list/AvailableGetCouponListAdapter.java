/*
 * Shows a list of coupon records in a RecyclerView using one of two row layouts. getItemViewType
 * picks the layout: a forced type if one is set, otherwise the special layout for items whose own
 * type is 1 and the normal layout for the rest. Both holders are filled the same way, with the
 * amount, threshold text, name and validity days. A row click reports its position to the listener
 * method that matches the row's layout.
 */
package com.zenrotor.user.discountcoupons.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrotor.user.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 可用优惠券列表
 */
public class AvailableGetCouponListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These values are returned from getItemViewType and checked in onCreateViewHolder and
     * onBindViewHolder, and only TYPE_NORMAL selects the normal layout. Every other value, forced
     * ones included, gets the special layout.
     */
    private static final int TYPE_NORMAL = 1;
    private static final int TYPE_SPECIAL = 2;
    private static final int TYPE_SPECIAL_2 = 3;

    private final Context mContext;
    private final LayoutInflater layoutInflater;
    /**
     * Starts empty so getItemCount is 0 before any data arrives. setData and setDataWithType keep
     * the caller's list itself, so later appendData and clearData change that same list object.
     */
    private List<CouponCollectionRecordResult.DataBean> list = new ArrayList<>();
    private int thisPosition = 0;
    /**
     * When this is not -1 it is returned for every row, whatever each item's own type is. For
     * example, setForceViewType(2) makes all rows special and setForceViewType(1) makes them all
     * normal.
     */
    private int forceViewType = -1; // -1表示自动判断，1表示强制普通布局，其他值表示强制特殊布局

    // 定义点击回调接口
    public interface OnCouponClickListener {
        void onNormalCouponClick(int position); // TYPE_NORMAL点击事件
        void onSpecialCouponClick(int position); // TYPE_SPECIAL点击事件
    }

    private final OnCouponClickListener listener;

    public AvailableGetCouponListAdapter(Context context, OnCouponClickListener listener) {
        this.mContext = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    /**
     * 设置强制布局类型
     * @param viewType 1表示强制普通布局，其他值表示强制特殊布局
     */
    public void setForceViewType(int viewType) {
        this.forceViewType = viewType;
        // Every row's view type may change, so the whole list is redrawn rather than single items.
        notifyDataSetChanged();
    }

    /**
     * 设置数据，并为类型为-1的条目指定类型
     * @param list 数据列表
     * @param viewType 赋给类型为-1的条目的类型
     */
    public void setDataWithType(List<CouponCollectionRecordResult.DataBean> list, int viewType) {
        // Changes the beans in place before storing the list. For example, with viewType 1 a bean
        // whose type is -1 becomes 1 and, unless a type is forced, is shown with the special
        // layout.
        for (CouponCollectionRecordResult.DataBean dataBean : list) {
            if (dataBean.getType() == -1) {
                dataBean.setType(viewType);
            }
        }
        this.list = list;
        notifyDataSetChanged();
    }

    public int getThisPosition() {
        return thisPosition;
    }

    public void setThisPosition(int thisPosition) {
        this.thisPosition = thisPosition;
        // Storing a new position redraws every row.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (forceViewType != -1) {
            return forceViewType; // 使用强制指定的布局类型
        }
        // Example: item type 1 gives TYPE_SPECIAL (2), and item type 0, 2 or -1 gives TYPE_NORMAL
        // (1).
        return list.get(position).getType() == 1 ? TYPE_SPECIAL : TYPE_NORMAL; // 条目类型为1时使用特殊布局
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView asks for no rows.
        return list != null ? list.size() : 0;
    }

    public void clearData() {
        list.clear();
        notifyDataSetChanged();
    }

    public void setData(List<CouponCollectionRecordResult.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void appendData(List<CouponCollectionRecordResult.DataBean> list) {
        // New rows go after the existing ones, and the full redraw rebinds the old rows too.
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // TYPE_NORMAL is the only value that inflates the normal layout. TYPE_SPECIAL,
        // TYPE_SPECIAL_2 and any other forced value create a SpecialViewHolder.
        if (viewType == TYPE_NORMAL) {
            View view = layoutInflater.inflate(R.layout.item_new_user_discount_coupons, parent, false);
            return new NormalViewHolder(view);
        } else {
            View view = layoutInflater.inflate(R.layout.item_firstorder_coupon, parent, false);
            return new SpecialViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        //优惠券列表
        final CouponCollectionRecordResult.DataBean dataBean = list.get(position);
        // The holder's own view type is read instead of recomputing it, so the cast below always
        // matches the holder class that onCreateViewHolder built.
        int type = holder.getItemViewType();

        if (type == TYPE_NORMAL) {
            NormalViewHolder normalHolder = (NormalViewHolder) holder;
            normalHolder.tv_coupon_price.setText(String.valueOf(dataBean.getDiscountAmount()));
            String mging = mContext.getString(R.string.tv_man);
            // The condition text is the tv_man string, then the threshold value, then the tv_ky
            // string, with no separators added.
            normalHolder.tv_coupon_condition.setText(mging + dataBean.getDiscountThreshold() + mContext.getString(R.string.tv_ky));
            normalHolder.tv_coupon_name.setText(dataBean.getName() != null ? dataBean.getName() : "");
            normalHolder.tv_coupon_date.setText(mContext.getString(R.string.tv_lqh) + dataBean.getDays() + mContext.getString(R.string.tv_tyx));

            // 设置点击事件
            normalHolder.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    // Passes the index this row had when it was bound.
                    listener.onNormalCouponClick(position);
                }
            });
        } else {
            SpecialViewHolder specialHolder = (SpecialViewHolder) holder;
            specialHolder.tv_coupon_price.setText(String.valueOf(dataBean.getDiscountAmount()));
            String mging = mContext.getString(R.string.tv_man);
            specialHolder.tv_coupon_condition.setText(mging + dataBean.getDiscountThreshold() + mContext.getString(R.string.tv_ky));
            specialHolder.tv_coupon_name.setText(dataBean.getName() != null ? dataBean.getName() : "");
            specialHolder.tv_coupon_date.setText(mContext.getString(R.string.tv_lqh) + dataBean.getDays() + mContext.getString(R.string.tv_tyx));

            // 特殊布局也可以设置点击事件
            specialHolder.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onSpecialCouponClick(position);
                }
            });
        }
    }

    // 普通布局ViewHolder
    static class NormalViewHolder extends RecyclerView.ViewHolder {
        /**
         * Both holders look up the same four view ids and differ only in the layout they are
         * inflated from.
         */
        TextView tv_coupon_price;
        TextView tv_coupon_condition;
        TextView tv_coupon_name;
        TextView tv_coupon_date;

        NormalViewHolder(View itemView) {
            super(itemView);
            tv_coupon_price = itemView.findViewById(R.id.tv_coupon_price);
            tv_coupon_condition = itemView.findViewById(R.id.tv_coupon_condition);
            tv_coupon_name = itemView.findViewById(R.id.tv_coupon_name);
            tv_coupon_date = itemView.findViewById(R.id.tv_coupon_date);
        }
    }

    // 特殊布局ViewHolder
    static class SpecialViewHolder extends RecyclerView.ViewHolder {
        TextView tv_coupon_price;
        TextView tv_coupon_condition;
        TextView tv_coupon_name;
        TextView tv_coupon_date;

        SpecialViewHolder(View itemView) {
            super(itemView);
            tv_coupon_price = itemView.findViewById(R.id.tv_coupon_price);
            tv_coupon_condition = itemView.findViewById(R.id.tv_coupon_condition);
            tv_coupon_name = itemView.findViewById(R.id.tv_coupon_name);
            tv_coupon_date = itemView.findViewById(R.id.tv_coupon_date);
        }
    }
}
