/*
 * Shows the sale rules of the incentive configuration as one text row per item, each bound to its
 * descr field. The owner replaces the list with setData and must then call notifyDataSetChanged
 * itself.
 */
package com.zenrotor.user.flowerposter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrotor.user.R;

import java.util.ArrayList;
import java.util.List;

public class SaleListAdapter extends RecyclerView.Adapter<SaleListAdapter.ViewHolder> {
    /**
     * Starts empty so that getItemCount returns 0 before the first setData.
     */
    private List<DistributioConfigurationResult.DataBean.IncentiveRuleBean.SaleListBean> list=new ArrayList<>();
    private final int mPosition = 0;
    private int thisPosition = 0;

    public int getthisPosition() {
        return thisPosition;
    }

    /**
     * Stores the position and rebinds every row.
     */
    public void setThisPosition(int thisPosition) {
        this.thisPosition = thisPosition;
        notifyDataSetChanged();
    }

    private final Context mcontext;
    private LayoutInflater layoutInflater;


    public SaleListAdapter(Context context) {
        mcontext = context;
    }
    public SaleListAdapter(Context context, List<DistributioConfigurationResult.DataBean.IncentiveRuleBean.SaleListBean> mData) {
        mcontext = context;
        layoutInflater = LayoutInflater.from(context);
        this.list = mData;
    }



    @Override
    public int getItemCount() {
        // A null list counts as zero rows. setData can install one from a response without sale
        // rules.
        if (list != null && !list.isEmpty()) {
            return list.size();
        }
        return 0;
    }

    public void clearData() {
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list reference instead of copying it, and does not notify.
     */
    public void setData(List<DistributioConfigurationResult.DataBean.IncentiveRuleBean.SaleListBean> value) {
        list = value;
    }

    /**
     * Adds to the current list in place without notifying; after setData, that is the caller's own
     * list.
     */
    public void appendData(List<DistributioConfigurationResult.DataBean.IncentiveRuleBean.SaleListBean> data) {
        list.addAll(data);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = View.inflate(mcontext, R.layout.item_deser, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        DistributioConfigurationResult.DataBean.IncentiveRuleBean.SaleListBean saleListBean = list.get(position);
        // A null descr is written as empty text, so a recycled row does not keep a previous item's
        // description.
        holder.deser.setText(saleListBean.getDescr()!=null?saleListBean.getDescr():"");

    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView deser;




        public ViewHolder(View itemView) {
            super(itemView);
            deser = itemView.findViewById(R.id.tv_deser);

        }
    }
}
