/*
 * Binds withdrawal rows into cards that show the amount, time, a status badge and an optional
 * remark. setData swaps in a page, appendData adds to it and clearData empties it. Only clearData
 * notifies by itself, so callers must notify after the other two. Status codes 1 to 4 choose both
 * the badge drawable and its text color, and any other code falls back to the same style as code
 * 1.
 */
package com.zenrotor.user.wallet.other.withdrawalrecord.list;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrotor.user.R;
import com.zenrotor.user.config.Constants;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class WithdrawalRecordListAdapter extends RecyclerView.Adapter<WithdrawalRecordListAdapter.ViewHolder> {
    private Context mcontext;
    private LayoutInflater layoutInflater;
    /**
     * Starts empty and non-null. setData may later replace it with whatever list it is given,
     * which is why getItemCount checks for null.
     */
    private List<WithdrawalRecordListResult.RowsBean> list = new ArrayList<>();
    /**
     * Set and read only through its accessors here; setting it rebinds every row.
     */
    private int thisPosition = 0;

    public WithdrawalRecordListAdapter(Context context) {
        this.mcontext = context;
        this.layoutInflater = LayoutInflater.from(context);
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
        // setData stores the caller's list as-is, so a null list here yields an empty list instead
        // of a crash.
        if (list == null || list.isEmpty()) {
            return 0;
        }
        return list.size();
    }

    public void clearData() {
        list.clear();
        notifyDataSetChanged();
    }

    public void setData(List<WithdrawalRecordListResult.RowsBean> list) {
        // Keeps the reference instead of copying it, so later appendData and clearData calls
        // change the result's own rows list.
        this.list = list;
    }

    public void appendData(List<WithdrawalRecordListResult.RowsBean> list) {
        this.list.addAll(list);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_substance, tv_time, tv_withdrawal_status, tv_content;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_substance = itemView.findViewById(R.id.tv_substance);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_withdrawal_status = itemView.findViewById(R.id.tv_withdrawal_status);
            tv_content = itemView.findViewById(R.id.tv_content);
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing false lets RecyclerView attach the view itself while the parent still supplies
        // its layout params.
        View view = layoutInflater.inflate(R.layout.item_withdrawal, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        WithdrawalRecordListResult.RowsBean rowsBean = list.get(position);

        BigDecimal amount = rowsBean.getAmount();
        //参数小于0返回-1  参数大于0返回1
        //CompareTo不仅可以比较值的相等性 还可以比较参数值的大小
        String newamount;
        // Both branches print the absolute value after "-￥", so an amount of 12.50 and one of
        // -12.50 both show as -￥12.50.
        if (amount.compareTo(BigDecimal.ZERO) > 0) {
            newamount = "-￥" + amount.toString();
        } else {
            newamount = "-￥" + amount.abs().toString();
        }
        holder.tv_substance.setText(newamount);
        holder.tv_time.setText(rowsBean.getCreateTime());
        holder.tv_withdrawal_status.setText(Constants.getStatusText(rowsBean.getStatus()));
        //设置背景
        holder.tv_withdrawal_status.setBackgroundResource(getBackgroundImageStatus(rowsBean.getStatus()));
        // 设置文字颜色
        holder.tv_withdrawal_status.setTextColor(getBackgroundImageStatusColor(rowsBean.getStatus()));

        // Both branches set visibility because holders are recycled. Without the VISIBLE reset, a
        // row bound after one with no remark would keep its remark hidden.
        if (TextUtils.isEmpty(rowsBean.getRemark())) {
            holder.tv_content.setVisibility(View.GONE);
        }else{
            holder.tv_content.setVisibility(View.VISIBLE);
            holder.tv_content.setText(rowsBean.getRemark());
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * 文字颜色
     */
    public int getBackgroundImageStatusColor(int Status) {
        // Unknown codes get the same color as code 1, in line with getBackgroundImageStatus, whose
        // default drawable also covers code 1.
        switch (Status) {
            case 1://待处理
                return Color.parseColor("#2284FA");
            case 2:// 处理中
                return Color.parseColor("#54C537");
            case 3:// 完成
                return Color.parseColor("#F0F0F0");
            case 4:// 失败
                return Color.parseColor("#E73838");
            default:
                return Color.parseColor("#2284FA");
        }
    }

    /**
     * 状态背景
     */
    public int getBackgroundImageStatus(int Status) {

        // Code 1 has no case of its own; it falls to the default drawable together with any
        // unrecognized code.
        switch (Status) {
            case 2:// 处理中
                return R.drawable.txclz_bg;
            case 3:// 完成
                return R.drawable.txcg_bg;
            case 4:// 失败
                return R.drawable.txsb_bg;
            default:
                return R.drawable.txdcl_bg;
        }

    }

}
