/*
 * Shows coupon rows in a RecyclerView, each bound from one DiscountCouponsListResult.RowsBean in
 * list. The owner supplies rows with setData or appendData and then has to notify the adapter
 * itself. clearData empties the rows and notifies in one step. onBindViewHolder fills the texts,
 * styles the state badge from the row's status and renders the rule text through RichText. It also
 * restores each row's detail panel from expandedItems, which binding and the toggle click handler
 * share.
 */
package com.zenrotor.user.discountcoupons.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrotor.user.MainActivity;
import com.zenrotor.user.R;
import com.zzhoujay.richtext.RichText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DiscountCouponsListAdapter extends RecyclerView.Adapter<DiscountCouponsListAdapter.ViewHolder> {
    /**
     * setData replaces this by reference, so later appendData calls add into the caller's own list
     * object. It starts as an empty ArrayList so counts and appends work before any data arrives.
     */
    private List<DiscountCouponsListResult.RowsBean> list = new ArrayList<>();

    private final Context mcontext;
    /**
     * Only getthisPosition reads it in this class, and setting it rebinds every visible row.
     */
    private int thisPosition = 0;
    private final LayoutInflater layoutInflater;
    /**
     * Holds an open flag for each adapter position, and a missing key reads as false, so every row
     * starts collapsed. It is cleared whenever the list is replaced or emptied, so old positions
     * never open rows of a new list.
     */
    private final SparseBooleanArray expandedItems = new SparseBooleanArray();

    public DiscountCouponsListAdapter(Context context) {
        mcontext = context;
        layoutInflater = LayoutInflater.from(mcontext);
    }

    public int getthisPosition() {
        return thisPosition;
    }

    public void setThisPosition(int position) {
        this.thisPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list, which setData can install, counts as 0 rows, the same as an empty one.
        return null == list || list.isEmpty() ? 0 : list.size();
    }

    public void clearData() {
        list.clear();
        expandedItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Resets all expand flags but does not notify, so the new rows appear only after the caller
     * notifies the adapter.
     */
    public void setData(List<DiscountCouponsListResult.RowsBean> value) {
        list = value;
        expandedItems.clear();
    }

    /**
     * Appends without touching the expand flags or notifying. The current list must accept addAll,
     * because the list from setData is used as is.
     */
    public void appendData(List<DiscountCouponsListResult.RowsBean> value) {
        list.addAll(value);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, but parent is still
        // passed so the row layout's params apply.
        View view = layoutInflater.inflate(R.layout.item_discountcoupons, parent, false);

        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        DiscountCouponsListResult.RowsBean item = list.get(position);
        holder.tv_coupon_name.setText(item.getName() != null ? item.getName() : "");
        holder.tv_coupon_condition.setText(item.getDiscountThresholdText() != null ? item.getDiscountThresholdText() : "");
        // Shows the start day, the tv_zhi string and then the end day, with formatDate cutting the
        // time from each.
        holder.tv_coupon_date.setText(formatDate(item.getValidStartTime()) + mcontext.getString(R.string.tv_zhi) + formatDate(item.getValidEndTime()));
        holder.tv_coupon_price.setText(item.getDiscountAmount().toString());

        // 使用RichText库来显示带HTML标签的文本
        RichText.from(item.getUseRule())
                .bind(this)
                .showBorder(false) // 不显示图片边框
                .size(Integer.MAX_VALUE, Integer.MIN_VALUE) // 设置图片大小为屏幕宽度，高度自适应
                .into(holder.html_text);

        // Status 1 shows the tv_coupon_use button with red price text and the unused badge.
        // Statuses 2 and 3 hide that button and grey the price and condition, differing only in
        // label and badge background. Any other status changes none of these views, so the holder
        // keeps what it showed before.
        switch (item.getStatus()) {
            case 1:
                holder.tv_coupon_state.setText(R.string.tv_wsy);
                holder.tv_coupon_price_view.setTextColor(Color.parseColor("#EB2626"));
                holder.tv_coupon_price.setTextColor(Color.parseColor("#EB2626"));
                holder.tv_coupon_condition.setTextColor(Color.parseColor("#222222"));
                holder.tv_coupon_use.setVisibility(View.VISIBLE);
                holder.tv_coupon_state.setBackgroundResource(R.drawable.shape_discountcoupons_unused);
                holder.tv_coupon_state.setTextColor(mcontext.getResources().getColor(R.color.color_discountcoupons_unused));
                // Tapping calls MainActivity.start with 1 and 0L. The listener is set only in this
                // case, because cases 2 and 3 hide the button.
                holder.tv_coupon_use.setOnClickListener(
                        v -> MainActivity.start(mcontext, 1, 0L));
                break;
            case 2:
                holder.tv_coupon_state.setText(R.string.tv_ysy);
                holder.tv_coupon_use.setVisibility(View.GONE);
                holder.tv_coupon_price_view.setTextColor(Color.parseColor("#646464"));
                holder.tv_coupon_price.setTextColor(Color.parseColor("#646464"));
                holder.tv_coupon_condition.setTextColor(Color.parseColor("#999999"));
                holder.tv_coupon_state.setBackgroundResource(R.drawable.shape_discountcoupons_used);
                holder.tv_coupon_state.setTextColor(mcontext.getResources().getColor(R.color.white));
                break;
            case 3:
                holder.tv_coupon_use.setVisibility(View.GONE);
                holder.tv_coupon_price_view.setTextColor(Color.parseColor("#646464"));
                holder.tv_coupon_price.setTextColor(Color.parseColor("#646464"));
                holder.tv_coupon_condition.setTextColor(Color.parseColor("#999999"));
                holder.tv_coupon_state.setText(R.string.tv_ysx);
                holder.tv_coupon_state.setBackgroundResource(R.drawable.shape_discountcoupons_invalid);
                holder.tv_coupon_state.setTextColor(mcontext.getResources().getColor(R.color.white));
                break;
        }

        // The flag comes from the map rather than from the holder's current views, so a recycled
        // holder shows this position's state. Expanded shows the panel with tv_zkxq and
        // huisexjtshang, and collapsed hides it with tv_sqxq and huisexjtxia.
        boolean expanded = expandedItems.get(position);
        holder.ll_coupon_detail.setVisibility(expanded ? View.VISIBLE : View.GONE);
        holder.tv_expand_collapse.setText(expanded ? R.string.tv_zkxq : R.string.tv_sqxq);
        holder.img_expand_collapse.setImageResource(expanded ? R.mipmap.huisexjtshang : R.mipmap.huisexjtxia);

        // Captures this bind's position and changes the views directly instead of rebinding, then
        // flips the stored flag so a later rebind matches. Example: the first tap on row 3 finds
        // no entry (false), opens the panel and stores true, and the next tap closes it and stores
        // false.
        holder.btn_expand_collapse.setOnClickListener(view -> {
            if (!expandedItems.get(position)) {
                // 显示详情
                holder.tv_expand_collapse.setText(R.string.tv_zkxq);
                holder.ll_coupon_detail.setVisibility(View.VISIBLE);
                holder.img_expand_collapse.setImageResource(R.mipmap.huisexjtshang);
            } else {
                // 隐藏详情
                holder.ll_coupon_detail.setVisibility(View.GONE);
                holder.tv_expand_collapse.setText(R.string.tv_sqxq);
                holder.img_expand_collapse.setImageResource(R.mipmap.huisexjtxia);
            }
            // 取反状态，切换展开/收起状态
            expandedItems.put(position, !expandedItems.get(position));
        });
    }

    /**
     * Rewrites a full date-time in the default locale with its time part dropped. If the text does
     * not match the pattern, the exception is logged and the input comes back unchanged, so the
     * row still shows something.
     */
    private String formatDate(String originalDate) {
        // 定义原始日期格式
        @SuppressLint("SimpleDateFormat") SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // 定义目标日期格式
        @SuppressLint("SimpleDateFormat") SimpleDateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        try {
            // 解析原始日期字符串为 Date 对象
            Date date = originalFormat.parse(originalDate);
            // 将 Date 对象转换为目标日期字符串
            return targetFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return originalDate; // 如果解析失败，返回原始字符串
        }
    }

    /**
     * Looks up the row's child views once per inflation, so binding never searches the view tree.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_coupon_state;
        public TextView tv_coupon_name;
        public TextView tv_coupon_date;
        public TextView tv_coupon_condition;
        public TextView tv_coupon_price;
        public TextView tv_coupon_price_view;
        public TextView tv_coupon_use;
        public LinearLayout btn_expand_collapse;
        public TextView tv_expand_collapse;
        public ImageView img_expand_collapse;
        public LinearLayout ll_coupon_detail;
        public TextView html_text; // 用于显示HTML内容的TextView


        public ViewHolder(View itemView) {
            super(itemView);

            tv_coupon_state = itemView.findViewById(R.id.tv_coupon_state);
            tv_coupon_name = itemView.findViewById(R.id.tv_coupon_name);
            tv_coupon_date = itemView.findViewById(R.id.tv_coupon_date);
            tv_coupon_condition = itemView.findViewById(R.id.tv_coupon_condition);
            tv_coupon_price_view = itemView.findViewById(R.id.tv_coupon_price_view);
            tv_coupon_price = itemView.findViewById(R.id.tv_coupon_price);
            tv_coupon_use = itemView.findViewById(R.id.tv_coupon_use);
            btn_expand_collapse = itemView.findViewById(R.id.btn_expand_collapse);
            tv_expand_collapse = itemView.findViewById(R.id.tv_expand_collapse);
            img_expand_collapse = itemView.findViewById(R.id.img_expand_collapse);
            ll_coupon_detail = itemView.findViewById(R.id.ll_coupon_detail);
            html_text = itemView.findViewById(R.id.html_text);
        }
    }
}
