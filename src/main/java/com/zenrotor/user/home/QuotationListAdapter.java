/*
 * Shows market quotation rows in a RecyclerView. Each row binds a category's name, price and
 * percentage change, and picks up or down icons and a text colour from the sign of the change.
 * Tapping a row opens the market list screen for that category. Data comes in through setData or
 * appendData, and getItemCount and onBindViewHolder read that same list.
 */
package com.zenrotor.user.home;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrotor.user.R;
import com.zenrotor.user.home.marketcondition.MarketConditionResult;
import com.zenrotor.user.market.list.MarketcenterListActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * @desc 行情
 */
public class QuotationListAdapter extends RecyclerView.Adapter<QuotationListAdapter.ViewHolder> {

    private Context mcontext;
    private LayoutInflater layoutInflater;
    private List<MarketConditionResult.DataBean> list = new ArrayList<>();
    private int thisPosition = 0;//记录选中的位置
    public QuotationListAdapter(Context context) {
        this.mcontext = context;
        this.layoutInflater = LayoutInflater.from(context);
    }


    public int getthisPosition() {
        return thisPosition;
    }

    /**
     * Stores the chosen position and calls notifyDataSetChanged, which rebinds every visible row.
     */
    public void setThisPosition(int thisPosition) {
        this.thisPosition = thisPosition;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        // setData can install a null list, and this check reports it as zero rows, so nothing is
        // bound.
        if (list == null || list.isEmpty()) return 0;
        return list.size();
    }

    public void clearData() {
        list.clear();
        notifyDataSetChanged();
    }

    public void setData(List<MarketConditionResult.DataBean> value) {


        // Keeps the caller's list itself, not a copy, and calls no notify method, so the screen
        // changes only after a later notify. clearData and appendData then modify this same list.
        this.list = value;

    }

    public void appendData(List<MarketConditionResult.DataBean> data) {
        list.addAll(data);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_quotationlist, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final MarketConditionResult.DataBean dataBean = list.get(position);
      // Concatenating with an empty string turns a null name into the text null, while a null
      // price or change below is shown as blank spaces.
      holder.tv_name.setText(""+dataBean.getCategoryName());
      if (dataBean.getPrice()==null){
          holder.tv_price.setText("  ");
      }else {
          holder.tv_price.setText(""+dataBean.getPrice());
      }

        //设置涨幅
        if (dataBean.getDiffPercent()==null){
            holder.tv_change.setText("  ");
        }else {
            holder.tv_change.setText(dataBean.getDiffPercent()+"%");
        }

        // The listener is attached before the early return below, so rows without a change value
        // can still be tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MarketcenterListActivity.start(mcontext, 2, dataBean.getCategoryId());
            }
        });

        //设置涨跌,颜色
        if(dataBean.getDiffPercent()==null){
            // With no change value both icons are cleared and the method returns before any text
            // colour is set, so the row keeps the colour its recycled holder last had.
            holder.trend.setImageDrawable(null);
            holder.img_trend_view.setImageDrawable(null);
            return;
        }
        // compareTo ignores scale, so 0.00 counts as zero and, like any negative value, takes the
        // falling branch. A change of 1.25 gets red up icons; 0.00 or -0.5 gets green down icons.
        if(dataBean.getDiffPercent().compareTo(BigDecimal.ZERO) >0){
            holder.trend.setImageResource(R.mipmap.szhang);
            holder.img_trend_view.setImageResource(R.mipmap.sjt);
            holder.tv_change.setTextColor(Color.parseColor("#FD0E0E"));
        }else {
            holder.trend.setImageResource(R.mipmap.xjiang);
            holder.img_trend_view.setImageResource(R.mipmap.xjt);
            holder.tv_change.setTextColor(Color.parseColor("#50CD89"));
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_name; //名称
        public TextView tv_price; //价格
        public ImageView trend; //涨跌
        public TextView tv_change; //涨跌幅
        public ImageView img_trend_view;//折线

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name=itemView.findViewById(R.id.tv_name);
            tv_price=itemView.findViewById(R.id.tv_price);
            trend=itemView.findViewById(R.id.trend);
            tv_change=itemView.findViewById(R.id.tv_change);
            img_trend_view=itemView.findViewById(R.id.img_trend_view);

        }

    }


}
