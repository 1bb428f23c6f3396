/*
 * Binds coupon rows from DiscountCouponsListResult to RecyclerView items, showing name, validity
 * range, threshold text, amount and rich-text use rules for each. The row status picks the label,
 * the colours and whether a use button is shown; an unused coupon's button opens MainActivity.
 * Each row's detail section can be expanded or collapsed, with open rows tracked in expandedItems
 * so their state survives view recycling. Callers fill the list through setData or appendData,
 * which do not notify the RecyclerView themselves, or empty it with clearData, which does.
 */
package com.zenrotor.user.discountcoupons;

import android.content.Context;
import android.graphics.Color;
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
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Locale;

public class DiscountCouponsListAdapter extends RecyclerView.Adapter<DiscountCouponsListAdapter.ViewHolder> {
    private List<DiscountCouponsListResult.RowsBean> list = new ArrayList<>();
    private Context mcontext;
    private LayoutInflater layoutInflater;
    /**
     * Position stored and returned to callers; setThisPosition redraws every row after changing
     * it.
     */
    private int thisPosition = 0;

    public DiscountCouponsListAdapter(Context context) {
        mcontext = context;
        layoutInflater = LayoutInflater.from(context);
    }

    public int getthisPosition() {
        return thisPosition;
    }

    public void setThisPosition(int thisPosition) {
        this.thisPosition = thisPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Also reports no rows for a null list, which setData can install.
        if (list == null || list.isEmpty()) {
            return 0;
        } else {
            return list.size();
        }

    }

    public void clearData() {
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list itself, so later appendData calls add to that same list; the caller
     * must notify the adapter.
     */
    public void setData(List<DiscountCouponsListResult.RowsBean> value) {
        list = value;
    }

    /**
     * Adds to the current list without notifying; the caller triggers the redraw.
     */
    public void appendData(List<DiscountCouponsListResult.RowsBean> data) {
        list.addAll(data);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_discountcoupons, parent, false);//加载的布局文件
        return new ViewHolder(view);
    }

    /**
     * Each bind sets name, validity range, threshold text and amount from the row before styling
     * by status.
     */
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        DiscountCouponsListResult.RowsBean data = list.get(position);
        holder.tv_coupon_name.setText(data.getName());
        // Both ends go through formatDate, so full timestamps show as their date parts, joined by
        // "至".
        String date = formatDate(data.getValidStartTime()) + "至" + formatDate(data.getValidEndTime());
        holder.tv_coupon_date.setText(date);
//满xx元可用
        holder.tv_coupon_condition.setText(data.getDiscountThresholdText());
//价格
        holder.tv_coupon_price.setText(data.getDiscountAmount().toString());
//优惠详情
        RichText.from(data.getUseRule())
                .bind(this)
                .showBorder(false)
                .size(Integer.MAX_VALUE, Integer.MIN_VALUE)
                .into(holder.html_text);

        // Statuses 1, 2 and 3 mean unused, used and expired; each case sets every colour, the
        // state label and the use button visibility, so a recycled holder carries nothing over.
        // Any other status leaves the holder's previous label, colours and button as they were.
        switch (data.getStatus()) {
            case 1:
                //未使用
                holder.tv_coupon_state.setText("未使用");
                holder.tv_coupon_price_view.setTextColor(Color.parseColor("#EB2626"));
                holder.tv_coupon_price.setTextColor(Color.parseColor("#EB2626"));
                holder.tv_coupon_condition.setTextColor(Color.parseColor("#222222"));
                holder.tv_coupon_use.setVisibility(View.VISIBLE);
                holder.tv_coupon_state.setBackgroundResource(R.drawable.shape_discountcoupons_unused);
                holder.tv_coupon_state.setTextColor(mcontext.getResources().getColor(R.color.color_discountcoupons_unused));
                // Only status 1 gets a listener; a recycled holder may keep it, but statuses 2 and
                // 3 hide the button.
                holder.tv_coupon_use.setOnClickListener(v ->
                        {
                            //去使用
                            MainActivity.start(mcontext, 1, 0L);
                        }
                );
                break;
            case 2:
                //已使用
                holder.tv_coupon_state.setText("已使用");
                holder.tv_coupon_use.setVisibility(View.GONE);
                holder.tv_coupon_price_view.setTextColor(Color.parseColor("#646464"));
                holder.tv_coupon_price.setTextColor(Color.parseColor("#646464"));
                holder.tv_coupon_condition.setTextColor(Color.parseColor("#999999"));
                holder.tv_coupon_state.setBackgroundResource(R.drawable.shape_discountcoupons_used);
                holder.tv_coupon_state.setTextColor(mcontext.getResources().getColor(R.color.white));
                break;
            case 3:
                //已失效
                holder.tv_coupon_use.setVisibility(View.GONE);
                holder.tv_coupon_price_view.setTextColor(Color.parseColor("#646464"));
                holder.tv_coupon_price.setTextColor(Color.parseColor("#646464"));
                holder.tv_coupon_condition.setTextColor(Color.parseColor("#999999"));
                holder.tv_coupon_state.setText("已失效");
                holder.tv_coupon_state.setBackgroundResource(R.drawable.shape_discountcoupons_invalid);
                holder.tv_coupon_state.setTextColor(mcontext.getResources().getColor(R.color.white));
                break;
            default:
                break;
        }
        // Expanded state is keyed by the row object through a HashSet, so it depends on RowsBean's
        // equals and hashCode rather than on the position.
        boolean shown = expandedItems.contains(data);
        holder.ll_coupon_detail.setVisibility(shown ? View.VISIBLE : View.GONE);
        // Label and arrow follow the stored state, matching the texts the click handler sets for
        // each state.
        holder.tv_expand_collapse.setText(shown ? "展开详情" : "收起详情");
        holder.img_expand_collapse.setImageResource(shown ? R.mipmap.huisexjtshang : R.mipmap.huisexjtxia);
        // Reassigned on each bind so the handler toggles the row currently bound to this holder.
        holder.btn_expand_collapse.setOnClickListener(v -> {
            // True means the row was closed and is now being opened.
            boolean isExpanded = !expandedItems.contains(data);
            if (isExpanded) {
                holder.tv_expand_collapse.setText("展开详情");
                holder.ll_coupon_detail.setVisibility(View.VISIBLE);
                holder.img_expand_collapse.setImageResource(R.mipmap.huisexjtshang);
            } else {
                holder.ll_coupon_detail.setVisibility(View.GONE);
                holder.tv_expand_collapse.setText("收起详情");
                holder.img_expand_collapse.setImageResource(R.mipmap.huisexjtxia);
            }
            // The set is updated after the views so the next bind of this row restores the same
            // state.
            if (isExpanded) {
                expandedItems.add(data);
            } else {
                expandedItems.remove(data);
            }
        });

    }

    /**
     * Rows whose detail section is open; kept across binds, so a row scrolled away and back stays
     * open.
     */
    private final Set<DiscountCouponsListResult.RowsBean> expandedItems = new HashSet<>();

    /**
     * Converts a "yyyy-MM-dd HH:mm:ss" string to "yyyy-MM-dd" in the default locale and time zone;
     * text that fails to parse is returned unchanged.
     */
    private String formatDate(String dateTimeString) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String formattedDate = "";
        try {
            Date date = inputFormat.parse(dateTimeString);
            formattedDate = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            formattedDate = dateTimeString;  // 出现解析异常时，返回原字符串
        }
        return formattedDate;
    }

    /**
     * Holds the views of one item_discountcoupons row, looked up once when the holder is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_coupon_state;//优惠劵状态
        public TextView tv_coupon_price_view;//使用金额
        public TextView tv_coupon_name;//优惠劵名称
        public TextView tv_coupon_date;//优惠劵有效期
        public TextView tv_coupon_condition;//优惠劵使用条件
        public TextView tv_coupon_use;//优惠劵去使用
        public TextView tv_coupon_price;//优惠劵价格
        public TextView html_text;//优惠劵详情
        public LinearLayout btn_expand_collapse;
        public TextView tv_expand_collapse;
        public ImageView img_expand_collapse;
        public LinearLayout ll_coupon_detail;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_coupon_state = itemView.findViewById(R.id.tv_coupon_state);
            tv_coupon_name = itemView.findViewById(R.id.tv_coupon_name);
            tv_coupon_date = itemView.findViewById(R.id.tv_coupon_date);
            tv_coupon_condition = itemView.findViewById(R.id.tv_coupon_condition);
            tv_coupon_price_view = itemView.findViewById(R.id.tv_coupon_price_view);
            tv_coupon_price = itemView.findViewById(R.id.tv_coupon_price);
            btn_expand_collapse = itemView.findViewById(R.id.btn_expand_collapse);
            tv_expand_collapse = itemView.findViewById(R.id.tv_expand_collapse);
            img_expand_collapse = itemView.findViewById(R.id.img_expand_collapse);
            ll_coupon_detail = itemView.findViewById(R.id.ll_coupon_detail);
            tv_coupon_use = itemView.findViewById(R.id.tv_coupon_use);
            html_text = itemView.findViewById(R.id.html_text);
        }
    }
}
