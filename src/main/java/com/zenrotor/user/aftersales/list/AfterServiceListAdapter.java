/*
 * Shows after-sales rows in a RecyclerView, one inflated item per row. The row list is filled
 * through setData, appendData and clearData. onBindViewHolder copies each row's order, product,
 * quantity, price and refund fields into the views cached by ViewHolder, and loads the cover image
 * with Glide. It also wires the clicks: the cancel button hands the row to the
 * OnItemSelectedListener given at construction, and three detail areas open
 * AfterSalesDetailsActivity for the row's id. setThisPosition stores an index and redraws every
 * row.
 */
package com.zenrotor.user.aftersales.list;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.zenrotor.user.R;
import com.zenrotor.user.aftersales.details.AfterSalesDetailsActivity;
import com.zenrotor.user.config.Constants;
import com.zenrotor.user.view.CustomListView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class AfterServiceListAdapter extends RecyclerView.Adapter<AfterServiceListAdapter.ViewHolder> {
    /**
     * Used for string resources, Glide requests and starting the details activity.
     */
    private final Context mcontext;
    private final LayoutInflater layoutInflater;
    /**
     * Starts as an empty list, so clearData and appendData work before any setData call. After
     * setData it is the caller's own list object, because the assignment does not copy it.
     */
    private List<AfterServiceListResult.RowsBean> list = new ArrayList<>();
    /**
     * May be null; the cancel click checks for null before calling it.
     */
    private final OnItemSelectedListener listener;
    private int thisPosition = 0;

    public AfterServiceListAdapter(Context context, OnItemSelectedListener listener) {
        this.mcontext = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    public int getthisPosition() {
        return thisPosition;
    }

    /**
     * Stores the index and calls notifyDataSetChanged, so every visible row is bound again.
     */
    public void setThisPosition(int PPDASTIONS) {
        this.thisPosition = PPDASTIONS;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null or empty list, so passing null to setData shows no rows here
        // instead of throwing.
        return list != null && !list.isEmpty() ? list.size() : 0;
    }

    /**
     * Empties the current list in place. If that list came from setData, the caller's list is
     * emptied too. All rows are then redrawn.
     */
    public void clearData() {
        list.clear();
        notifyDataSetChanged();
    }


    /**
     * Only swaps the reference and does not notify the RecyclerView. Rows on screen change only
     * when a notify method runs afterwards.
     */
    public void setData(List<AfterServiceListResult.RowsBean> value) {
        this.list = value;
    }


    /**
     * Adds to whichever list is current and, like setData, sends no notification to the
     * RecyclerView.
     */
    public void appendData(List<AfterServiceListResult.RowsBean> data) {
        list.addAll(data);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing attachToRoot as false lets the RecyclerView add the view itself, while the
        // parent still supplies the layout params.
        View view = layoutInflater.inflate(R.layout.item_after_service, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        AfterServiceListResult.RowsBean item = list.get(position);
        // The order-number label always shows; a null order id leaves only the label.
        holder.tv_order_number.setText(mcontext.getString(R.string.tv_ddh) + (item.getOrderId() != null ? item.getOrderId() : ""));
        // Colours the status and may hide the cancel button before the status text is set below.
        // Only statuses 1 to 3 change anything.
        setOrderStatus(holder.btn_menu_one, holder.tv_order_state, item.getStatus());
        holder.tv_product_name.setText(item.getProduct() != null && item.getProduct().getName() != null ? item.getProduct().getName() : "");
        // Level plus a unit suffix from resources. A missing product gives an empty string; a
        // product with a null level would print "null" before the suffix.
        holder.tv_product_grade.setText(item.getProduct() != null ? item.getProduct().getLevel() + mcontext.getString(R.string.tv_j) : "");
        holder.tv_specs_one.setText(item.getProduct() != null && item.getProduct().getNorm() != null ? item.getProduct().getNorm() : "");
        holder.tv_specs_two.setText(item.getProduct() != null && item.getProduct().getColor() != null ? item.getProduct().getColor() : "");
        holder.tv_specs_three.setText(item.getProduct() != null && item.getProduct().getMaturity() != null ? item.getProduct().getMaturity() : "");
        holder.tv_specs_four.setText(item.getProduct() != null && item.getProduct().getLength() != null ? item.getProduct().getLength() : "");
        // Quantity is prefixed with "x", so a quantity of 3 shows as "x3".
        holder.tv_number.setText("x" + item.getQuantity());
        // Price followed by a currency suffix string; empty when the product is missing.
        holder.tv_price.setText(item.getProduct() != null ? item.getProduct().getPrice() + mcontext.getString(R.string.tv_y) : "");
        holder.tv_order_state.setText(Constants.getAfterSalesOrderTextData(item.getStatus()));
        // A missing product loads null, and Glide then shows the error image. The placeholder
        // shows while loading. SIZE_ORIGINAL loads at the source's own size, and
        // DiskCacheStrategy.ALL caches both the source and the resized result.
        Glide.with(mcontext).load(item.getProduct() != null ? item.getProduct().getCover() : null).placeholder(R.mipmap.tujzz)
                .error(R.mipmap.tp_sbzwt)
                .override(Target.SIZE_ORIGINAL)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.iv_picture);

        // The listener receives the whole row object, not just its id.
        holder.btn_menu_one.setOnClickListener(view1 -> {
            if (listener != null) {
                listener.onCancely(item);
            }
        });
        // A null refund amount hides the third detail area and shows a fallback string. Otherwise
        // the amount is prefixed with "￥", so 12.5 shows as "￥12.5".
        holder.btn_go_details_three.setVisibility(item.getRefundAmount() == null ? View.GONE : View.VISIBLE);
        holder.tv_order_total_price.setText(item.getRefundAmount() == null ? mcontext.getString(R.string.tv_zw) : "￥" + item.getRefundAmount());

        // All three detail areas open the same screen. A row with a null id makes the click do
        // nothing.
        holder.btn_go_details_one.setOnClickListener(view -> {
            if (item.getId() != null) {
                AfterSalesDetailsActivity.start(mcontext, item.getId());
            }
        });

        holder.btn_go_details_two.setOnClickListener(view -> {
            if (item.getId() != null) {
                AfterSalesDetailsActivity.start(mcontext, item.getId());
            }
        });

        holder.btn_go_details_three.setOnClickListener(view -> {
            if (item.getId() != null) {
                AfterSalesDetailsActivity.start(mcontext, item.getId());
            }
        });
    }

    // Hides the cancel button and colours the status text for statuses 1 to 3
    private void setOrderStatus(TextView btn, TextView tv_order_state, int status) {
        // Status 0 and any value outside 1 to 3 leave both the button visibility and the text
        // colour untouched.
        switch (status) {
            case 0:

                break;
            case 1:
                btn.setVisibility(View.GONE);
                // Status 1 gets its own colour; statuses 2 and 3 share a second colour.
                tv_order_state.setTextColor(Color.parseColor("#EB2626"));
                break;
            case 2:
                btn.setVisibility(View.GONE);
                tv_order_state.setTextColor(Color.parseColor("#999999"));

                break;
            case 3:
                btn.setVisibility(View.GONE);
                tv_order_state.setTextColor(Color.parseColor("#999999"));
                break;
        }
    }


    /**
     * Lets the adapter's owner handle a cancel click for a row, since the adapter itself only
     * forwards the row.
     */
    public interface OnItemSelectedListener {
        void onCancely(AfterServiceListResult.RowsBean item);
    }

    /**
     * Looks up each child view once when the holder is created, so onBindViewHolder only assigns
     * values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_order_number;
        public TextView tv_order_state;
        public CustomListView rv_order_list;
        public TextView tv_order_total;
        public TextView tv_order_total_price;
        public TextView btn_menu_one;
        public RoundedImageView iv_picture;
        public TextView tv_product_name;
        public TextView tv_product_grade;
        public TextView tv_specs_one;
        public TextView tv_specs_two;
        public TextView tv_specs_three;
        public TextView tv_specs_four;
        public TextView tv_number;
        public TextView tv_price;
        public RelativeLayout btn_go_details_one;
        public LinearLayout btn_go_details_two;
        public RelativeLayout btn_go_details_three;


        public ViewHolder(View itemView) {
            super(itemView);
            tv_order_number = itemView.findViewById(R.id.tv_order_number);
            tv_order_state = itemView.findViewById(R.id.tv_order_state);
            rv_order_list = itemView.findViewById(R.id.rv_order_list);
            tv_order_total = itemView.findViewById(R.id.tv_order_total);
            tv_order_total_price = itemView.findViewById(R.id.tv_order_total_price);
            btn_menu_one = itemView.findViewById(R.id.btn_menu_one);
            iv_picture = itemView.findViewById(R.id.iv_picture);
            tv_product_name = itemView.findViewById(R.id.tv_product_name);
            tv_product_grade = itemView.findViewById(R.id.tv_product_grade);
            tv_specs_one = itemView.findViewById(R.id.tv_specs_one);
            tv_specs_two = itemView.findViewById(R.id.tv_specs_two);
            tv_specs_three = itemView.findViewById(R.id.tv_specs_three);
            tv_specs_four = itemView.findViewById(R.id.tv_specs_four);
            tv_number = itemView.findViewById(R.id.tv_number);
            tv_price = itemView.findViewById(R.id.tv_price);
            btn_go_details_one = itemView.findViewById(R.id.btn_go_details_one);
            btn_go_details_two = itemView.findViewById(R.id.btn_go_details_two);
            btn_go_details_three = itemView.findViewById(R.id.btn_go_details_three);
        }
    }
}
