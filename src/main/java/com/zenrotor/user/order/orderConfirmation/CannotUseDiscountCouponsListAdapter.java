/*
 * Shows the coupons that cannot be applied to this order, each with the reason, in RecyclerView
 * rows that have a detail panel. Open panels are not recorded in the adapter: the click handler
 * checks and flips the panel's own visibility. setData keeps the caller's list object itself, and
 * appendData adds to whichever list is current. Neither of them notifies the RecyclerView, so the
 * caller has to trigger the redraw. thisPosition starts at 0 and redraws all rows whenever it is
 * set.
 */
package com.zenrotor.user.order.orderConfirmation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrotor.user.R;
import com.zzhoujay.richtext.RichText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CannotUseDiscountCouponsListAdapter extends RecyclerView.Adapter<CannotUseDiscountCouponsListAdapter.ViewHolder> {

    private final Context mcontext;
    private final LayoutInflater layoutInflater;
    private List<OrderConfirmationResult.DataBean.CouponBean.UnusableListBean> list = new ArrayList<>();
    private int thisPosition = 0;

    public CannotUseDiscountCouponsListAdapter(Context context) {
        this.mcontext = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public int getthisPosition() {
        return thisPosition;
    }

    /**
     * Any call, even with the same value, redraws every row through notifyDataSetChanged.
     */
    public void setThisPosition(int position) {
        this.thisPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list, which setData(null) can leave, counts as zero rows.
        if(list!=null&&!list.isEmpty()){
            return list.size();
        }
        return 0;
    }
    public void clearData() {
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * Keeps a reference to the caller's list, so later changes to that list show up here. It
     * issues no notify.
     */
    public void setData(List<OrderConfirmationResult.DataBean.CouponBean.UnusableListBean> value) {
        list = value;
    }

    /**
     * Appends to the current list, which may be the caller's list after setData. No notify
     * follows.
     */
    public void appendData(List<OrderConfirmationResult.DataBean.CouponBean.UnusableListBean> data) {
        list.addAll(data);
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_cannotusediscountcoupons, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        OrderConfirmationResult.DataBean.CouponBean.UnusableListBean item = list.get(position);
        holder.tv_coupon_name.setText(item.getName());
        holder.tv_coupon_date.setText(formatDate(item.getValidStartTime()) + "至" + formatDate(item.getValidEndTime()));
        holder.tv_coupon_condition.setText(item.getDiscountThresholdText());
        holder.tv_coupon_price.setText(item.getDiscountAmount().toString());

        // Adds a fixed label in front of the reason text, then renders it as rich text into
        // html_text2 without borders.
        RichText.from("不可用原因：" + item.getUnusableReason()).bind(this).showBorder(false)
                .size(Integer.MAX_VALUE, Integer.MIN_VALUE).into(holder.html_text2);


        // The panel's current visibility decides which branch runs. onBindViewHolder never sets
        // that visibility, so a row's state lives only in its view.
        holder.btn_expand_collapse.setOnClickListener(view -> {
            if (holder.ll_coupon_detail.getVisibility() != View.VISIBLE) {
                holder.tv_expand_collapse.setText("收起详情");
                holder.ll_coupon_detail.setVisibility(View.VISIBLE);
                holder.img_expand_collapse.setImageResource(R.mipmap.huisexjtshang);
            } else {
                holder.ll_coupon_detail.setVisibility(View.GONE);
                holder.tv_expand_collapse.setText("展开详情");
                holder.img_expand_collapse.setImageResource(R.mipmap.huisexjtxia);
            }
        });
    }

    /**
     * Looks up each child view once per inflated row for use by onBindViewHolder and the
     * expand/collapse handler.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_coupon_name;
        public TextView tv_coupon_date;
        public TextView tv_coupon_condition;
        public TextView tv_coupon_price_view;
        public TextView tv_coupon_price;
        public LinearLayout btn_expand_collapse;
        public TextView tv_expand_collapse;
        public ImageView img_expand_collapse;
        public LinearLayout ll_coupon_detail;
        public TextView html_text;
        public TextView html_text2;

        public ViewHolder(@NonNull View viewHolder) {
            super(viewHolder);
            tv_coupon_name = viewHolder.findViewById(R.id.tv_coupon_name);
            tv_coupon_date = viewHolder.findViewById(R.id.tv_coupon_date);
            tv_coupon_condition = viewHolder.findViewById(R.id.tv_coupon_condition);
            tv_coupon_price_view = viewHolder.findViewById(R.id.tv_coupon_price_view);
            tv_coupon_price = viewHolder.findViewById(R.id.tv_coupon_price);
            btn_expand_collapse = viewHolder.findViewById(R.id.btn_expand_collapse);
            tv_expand_collapse = viewHolder.findViewById(R.id.tv_expand_collapse);
            img_expand_collapse = viewHolder.findViewById(R.id.img_expand_collapse);
            ll_coupon_detail = viewHolder.findViewById(R.id.ll_coupon_detail);
            html_text = viewHolder.findViewById(R.id.html_text);
            html_text2 = viewHolder.findViewById(R.id.html_text2);
        }
    }
    /**
     * Text in year-month-day hour:minute:second form is cut to year-month-day. Text that does not
     * parse is logged and returned unchanged.
     */
    private String formatDate(String dateStr) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        SimpleDateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        try {
            Date date = sdf.parse(dateStr);
            return targetFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return dateStr; // Return original if parsing fails
        }
    }
}
