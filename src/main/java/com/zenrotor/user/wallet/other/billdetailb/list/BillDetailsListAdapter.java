/*
 * Renders bill rows in a RecyclerView, each showing a type, creation time, signed amount and
 * balance. The activity replaces or extends the backing list with setData and appendData, then
 * calls notifyDataSetChanged itself; only clearData notifies on its own. thisPosition is only
 * stored and returned, with a full rebind when set.
 */
package com.zenrotor.user.wallet.other.billdetailb.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrotor.user.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class BillDetailsListAdapter extends RecyclerView.Adapter<BillDetailsListAdapter.ViewHolder> {
    private List<BillDetailsListResult.RowsBean> list = new ArrayList<>();
    private LayoutInflater layoutInflater;
    private Context mcontext;


    private int thisPosition = 0;

    public BillDetailsListAdapter(Context context) {
        mcontext = context;
        layoutInflater = LayoutInflater.from(mcontext);
    }

    public int getthisPosition() {
        return thisPosition;
    }

    /**
     * Setting the value triggers a full rebind of every row.
     */
    public void setThisPosition(int thisPosition) {
        this.thisPosition = thisPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list as well as an empty one, so the count never fails on null.
        return (list == null || list.isEmpty()) ? 0 : list.size();
    }

    public void clearData() {
        this.list.clear();
        notifyDataSetChanged();
    }

    public void setData(List<BillDetailsListResult.RowsBean> data) {
        // Stores the caller's list reference rather than a copy and does not notify the
        // RecyclerView.
        this.list = data;
    }

    public void appendData(List<BillDetailsListResult.RowsBean> data) {
        // Adds onto whichever list setData last stored, or the initial empty list.
        this.list.addAll(data);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_title;//标题

        public TextView tv_substance;//金额

        public TextView tv_time;//时间

        public TextView tv_balance;//余额


        public ViewHolder(View view) {
            super(view);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_substance = (TextView) view.findViewById(R.id.tv_substance);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_balance = (TextView) view.findViewById(R.id.tv_balance);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_bill, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        BillDetailsListResult.RowsBean rowsBean = list.get(position);

        holder.tv_title.setText(rowsBean.getBizType());
        holder.tv_time.setText(rowsBean.getCreateTime());

        BigDecimal amount = rowsBean.getAmount();
        String substance = "";
        // Only strictly positive amounts get the plus prefix. Zero and negative amounts get the
        // minus prefix and are made absolute: -12.50 shows the minus prefix then 12.50, and 0
        // shows the minus prefix then 0.
        if (amount.compareTo(BigDecimal.ZERO) > 0) {
            substance = "+\uffe5";
        } else {
            substance = "-\uffe5";
            amount = amount.abs();
        }
        // BigDecimal.toString keeps the amount's scale, so 12.50 stays 12.50 rather than becoming
        // 12.5.
        substance += amount.toString();

        holder.tv_substance.setText(substance);
        holder.tv_balance.setText("余额：" + rowsBean.getBalance());


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }


}
