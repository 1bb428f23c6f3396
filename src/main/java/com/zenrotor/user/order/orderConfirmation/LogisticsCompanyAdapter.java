/*
 * Shows route options as selectable rows and tracks one selected index, which starts at 0 so the
 * first row is highlighted by default. Callers supply the list through setDataList. Each bind
 * fills a row from its route's transport fee and colors it by whether its position equals the
 * selected index. Tapping a row moves the selection, redraws all rows and passes the tapped item
 * to the listener given at construction.
 */
package com.zenrotor.user.order.orderConfirmation;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrotor.user.R;

import java.util.List;

public class LogisticsCompanyAdapter extends RecyclerView.Adapter<LogisticsCompanyAdapter.ViewHolder> {

    private List<OrderConfirmationResult.DataBean.RoutersBean> dataList;
    private OnItemSelectedListener listener;
    /**
     * Index of the highlighted row in dataList. It is not checked against the list size, and
     * setDataList does not reset it, so the same index stays highlighted when a new list arrives.
     */
    private int selectedPosition=0;
    public LogisticsCompanyAdapter(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the caller's list reference itself, so clear() and getData() act on that same list. A
     * full refresh follows because any row may have changed.
     */
    public void setDataList(List<OrderConfirmationResult.DataBean.RoutersBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }
    /**
     * Refreshes only the old and new rows. For example, moving from 0 to 2 rebinds rows 0 and 2.
     * Unlike a tap, this does not call the listener.
     */
    public void setSelectedPosition(int position) {
        int previousPosition = selectedPosition;
        selectedPosition = position;
        notifyItemChanged(previousPosition);
        notifyItemChanged(position);
    }
    public OnItemSelectedListener getListener() {
        return listener;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.logistics_company, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bindData(dataList.get(position));
        // A tap takes effect only when a listener exists. It rebinds every row so the old
        // highlight is cleared, then reports the tapped item.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                selectedPosition = position; // 更新选中的位置
                notifyDataSetChanged();
                listener.onItemSelected(dataList.get(position));
            }
        });

        // Both branches set every text color and the background, because recycled row views keep
        // whatever state their last bind left.
        if (position == selectedPosition) {
            holder.tv_logistics_name.setTextColor(Color.BLUE); // 设置选中项的文字颜色
            holder.tv_logistics_price.setTextColor(Color.BLUE); // 设置选中项的文字颜色
            holder.tv_logistics_price_num.setTextColor(Color.BLUE); // 设置选中项的文字颜色
            holder.tv_logistics_name.setTextColor(Color.parseColor("#78B7FF")); // 设置选中项的文字颜色
            holder.tv_logistics_price.setTextColor(Color.parseColor("#78B7FF")); // 设置选中项的文字颜色
            holder.tv_logistics_price_num.setTextColor(Color.parseColor("#78B7FF"));
            holder.logistics_company_bg.setBackgroundResource(R.drawable.rounded_rectangle_wl_yes);
        } else {
            holder.tv_logistics_name.setTextColor(Color.parseColor("#646464"));
            holder.tv_logistics_price.setTextColor(Color.parseColor("#646464"));
            holder.tv_logistics_price_num.setTextColor(Color.parseColor("#646464"));
            holder.logistics_company_bg.setBackgroundResource(R.drawable.rounded_rectangle_wl_no);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before setDataList is
        // called.
        if(dataList==null || dataList.isEmpty()){
            return 0;
        }
        return dataList.size();
    }
    public void clear() {
        dataList.clear();
        notifyDataSetChanged();
    }
    public List<OrderConfirmationResult.DataBean.RoutersBean> getData(){
        return dataList;
    }
    /**
     * Caches the three text views and the background container found in the logistics_company row
     * layout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_logistics_name;
        private TextView tv_logistics_price;
        private TextView tv_logistics_price_num;
        private LinearLayout logistics_company_bg;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_logistics_name = itemView.findViewById(R.id.tv_logistics_name);
            tv_logistics_price = itemView.findViewById(R.id.tv_logistics_price);
            tv_logistics_price_num = itemView.findViewById(R.id.tv_logistics_price_num);
            logistics_company_bg = itemView.findViewById(R.id.logistics_company_bg);
        }

        /**
         * Puts a fixed label in the name view and the fee, prefixed by a currency sign, in the
         * price-number view. The price label view is not touched here.
         */
        public void bindData(OrderConfirmationResult.DataBean.RoutersBean data) {
            tv_logistics_name.setText("花易来到店");
            tv_logistics_price_num.setText("￥"+data.getTransfee());
        }
    }


    /**
     * Receives the route item of a tapped row after the selection has already moved.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(OrderConfirmationResult.DataBean.RoutersBean selectedItem);
    }
}
