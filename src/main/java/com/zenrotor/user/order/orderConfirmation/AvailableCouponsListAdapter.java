/*
 * Binds the coupons the user can apply into RecyclerView rows, and tracks one selected row and any
 * number of expanded rows by adapter position. setData and clearData replace the rows and reset
 * both the selection and the expanded set, while appendData only adds rows. onBindViewHolder reads
 * selectedPosition and expandedPositions to draw the check mark and the detail panel, and row
 * clicks write back to them, so later rebinds show the same state. getSelectedCoupon turns the
 * stored position into the chosen item, or null when none is picked.
 */
package com.zenrotor.user.order.orderConfirmation;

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

import com.zenrotor.user.R;
import com.zzhoujay.richtext.RichText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Locale;

public class AvailableCouponsListAdapter extends RecyclerView.Adapter<AvailableCouponsListAdapter.ViewHolder> {

    private final Context mcontext;
    private final LayoutInflater layoutInflater;
    /**
     * Adapter positions whose detail panel is open. A position stays here across rebinds, so a
     * recycled view is redrawn expanded or collapsed to match its row.
     */
    private final Set<Integer> expandedPositions = new HashSet<>();
    private final List<OrderConfirmationResult.DataBean.CouponBean.UsableListBean> list = new ArrayList<>();
    /**
     * -1 means no coupon is chosen, and any other value is an index into list.
     */
    private int selectedPosition = -1;

    public int getSelectedPosition() {
        return selectedPosition;
    }
    /**
     * Redraws only the rows whose check mark changes. Moving from 2 to 5 notifies row 2 and then
     * row 5, setting the same value does nothing, and a -1 on either side skips that notify.
     */
    public void setSelectedPosition(int selectedPosition) {
        if (this.selectedPosition != selectedPosition) {
            int previousSelectedPosition = this.selectedPosition;
            this.selectedPosition = selectedPosition;
            if (previousSelectedPosition != -1) {
                notifyItemChanged(previousSelectedPosition);
            }
            if (selectedPosition != -1) {
                notifyItemChanged(selectedPosition);
            }
        }
    }
    public AvailableCouponsListAdapter(Context context) {
        this.mcontext = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Selection and expansion are reset with the rows because both hold positions that would
     * otherwise point into the old list.
     */
    public void clearData() {
        list.clear();
        selectedPosition = -1;
        expandedPositions.clear();
        notifyDataSetChanged();
    }
    /**
     * Copies the items into the adapter's own list instead of keeping the caller's list, then
     * resets selection and expansion and redraws everything.
     */
    public void setData(List<OrderConfirmationResult.DataBean.CouponBean.UsableListBean> value) {
        list.clear();
        list.addAll(value);
        selectedPosition = -1;
        expandedPositions.clear();
        notifyDataSetChanged();

    }

    public void appendData(List<OrderConfirmationResult.DataBean.CouponBean.UsableListBean> data) {
        list.addAll(data);
        // The start index is the old size: with 3 rows and 2 appended, rows 3 and 4 are announced
        // as inserted.
        notifyItemRangeInserted(list.size() - data.size(), data.size());

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_availablecoupons, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        OrderConfirmationResult.DataBean.CouponBean.UsableListBean item = list.get(position);
        holder.tv_coupon_name.setText(item.getName());
        // Both ends of the validity range are cut to their date part and joined by a separator
        // character.
        holder.tv_coupon_date.setText(formatDate(item.getValidStartTime()) + "至" + formatDate(item.getValidEndTime()));
        holder.tv_coupon_condition.setText(item.getDiscountThresholdText());
        holder.tv_coupon_price.setText(item.getDiscountAmount().toString());
        // Renders the coupon's use rule as rich text into html_text, with borders turned off.
        RichText.from(item.getUseRule()).bind(this).showBorder(false).size(Integer.MAX_VALUE, Integer.MIN_VALUE).into(holder.html_text);

        // The check image is set from selectedPosition on every bind, so a recycled view never
        // keeps another row's mark.
        if (selectedPosition == position) {
            holder.iv_yhj_default.setImageResource(R.mipmap.yigouxuan);
        } else {
            holder.iv_yhj_default.setImageResource(R.mipmap.wgouxuan);
        }

        // Restores the panel, label and arrow from expandedPositions, so a reused view does not
        // carry another row's open or closed state.
        boolean expanded = expandedPositions.contains(position);
        holder.ll_coupon_detail.setVisibility(expanded ? View.VISIBLE : View.GONE);
        holder.tv_expand_collapse.setText(expanded ? "收起详情" : "展开详情");
        holder.img_expand_collapse.setImageResource(expanded ? R.mipmap.huisexjtshang : R.mipmap.huisexjtxia);

        // Toggles this position in the set and updates the views directly instead of calling
        // notify, so the row is not rebound.
        holder.btn_expand_collapse.setOnClickListener(view -> {
            if (!expandedPositions.contains(position)) {
                expandedPositions.add(position);
                holder.tv_expand_collapse.setText("收起详情");
                holder.ll_coupon_detail.setVisibility(View.VISIBLE);
                holder.img_expand_collapse.setImageResource(R.mipmap.huisexjtshang);
            } else {
                expandedPositions.remove(position);
                holder.ll_coupon_detail.setVisibility(View.GONE);
                holder.tv_expand_collapse.setText("展开详情");
                holder.img_expand_collapse.setImageResource(R.mipmap.huisexjtxia);
            }
        });

        // Tapping the row selects it, and setSelectedPosition redraws the old and the new row.
        holder.lly_xz.setOnClickListener(
                view -> {
                    setSelectedPosition(position);
                }
        );
    }

    /**
     * Looks up each child view once per inflated row, so binding does not repeat the findViewById
     * calls.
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
        public ImageView iv_yhj_default;
        public RelativeLayout lly_xz;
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
            iv_yhj_default = viewHolder.findViewById(R.id.iv_yhj_default);
            lly_xz = viewHolder.findViewById(R.id.lly_xz);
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

    /**
     * Returns the item at the stored index. Callers get null when no row has been tapped since the
     * last setData or clearData.
     */
    public OrderConfirmationResult.DataBean.CouponBean.UsableListBean getSelectedCoupon() {
        if (selectedPosition != -1) {
            return list.get(selectedPosition);
        } else {
            return null; // No coupon is selected
        }
    }
}
