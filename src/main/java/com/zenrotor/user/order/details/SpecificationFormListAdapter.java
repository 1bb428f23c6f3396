/*
 * Lists order items as table rows of product name, spec, shop name, quantity, item total and
 * product price. The owner supplies rows through setData or appendData, and neither call notifies
 * the adapter, so the owner must trigger the redraw itself. Rows are only displayed: no clicks are
 * handled.
 */
package com.zenrotor.user.order.details;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrotor.user.R;

import java.util.ArrayList;
import java.util.List;

public class SpecificationFormListAdapter extends RecyclerView.Adapter<SpecificationFormListAdapter.ViewHolder> {

    private final Context mcontext;
    private final LayoutInflater layoutInflater;//布局解释器
    /**
     * Begins empty so appends and counts work before setData; setData then shares the caller's
     * list object instead of copying it.
     */
    private List<OrderDetailsResult.DataBean.ItemListBeanX> list = new ArrayList<>();
    private int thisPosition = 0;

    /**
     * The list starts empty, so nothing shows until setData or appendData is called and the
     * adapter is notified.
     */
    public SpecificationFormListAdapter(Context context){
        this.mcontext = context;
        this.layoutInflater = LayoutInflater.from(mcontext);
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
        // A null list counts as zero rows.
        if (list == null || list.isEmpty())
            return 0;
        else
            return list.size();
    }
    /**
     * 清空所有信息
     */
    public void clearData() {
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * 适配页面重新加载数据
     */
    public void setData(List<OrderDetailsResult.DataBean.ItemListBeanX> value) {
        this.list = value;
    }

    /**
     * 适配页面加载更多数据
     */
    public void appendData(List<OrderDetailsResult.DataBean.ItemListBeanX> data) {
        list.addAll(data);
    }

    @Override
    public SpecificationFormListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the row root's layout size attributes are not applied
        // against the RecyclerView.
        View view = View.inflate(mcontext, R.layout.item_specification_form,null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        OrderDetailsResult.DataBean.ItemListBeanX rb = list.get(position);

        holder.tv_tb_name.setText(rb.getProduct().getName());
        holder.tv_tb_attribute.setText(rb.getProduct().getNorm());
        holder.tv_tab_seller.setText(rb.getProduct().getShopInfo().getName());
        // Prefixing an empty string turns the quantity into text, for example 2 becomes "2";
        // passing the bare number to setText would be taken as a resource id.
        holder.tv_tb_quantity.setText(""+ rb.getQuantity());
        // The item total and the product price are shown as their plain toString text, with no
        // unit added.
        holder.tv_tb_total_price.setText(rb.getTotal().toString());
        holder.tv_tb_average_price.setText(rb.getProduct().getPrice().toString());

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_tb_name;
        public TextView tv_tb_attribute;
        public TextView tv_tab_seller;
        public TextView tv_tb_quantity;
        public TextView tv_tb_total_price;
        public TextView tv_tb_average_price;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_tb_name = (TextView) itemView.findViewById(R.id.tv_tb_name);
            tv_tb_attribute = (TextView) itemView.findViewById(R.id.tv_tb_attribute);
            tv_tab_seller = (TextView) itemView.findViewById(R.id.tv_tab_seller);
            tv_tb_quantity = (TextView) itemView.findViewById(R.id.tv_tb_quantity);
            tv_tb_total_price = (TextView) itemView.findViewById(R.id.tv_tb_total_price);
            tv_tb_average_price = (TextView) itemView.findViewById(R.id.tv_tb_average_price);
        }
    }

}
