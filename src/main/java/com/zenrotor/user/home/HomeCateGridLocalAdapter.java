/*
 * Backs a grid of LocalMenuBen entries whose icons are drawable resources; tapping a cell opens
 * HelpDetailsActivity with the entry's title and id. It uses the same cell layout and
 * HomeCateGrideItemViewHolder as HomeCateGridAdapter, caching the holder as the view tag. setData
 * swaps in the caller's list without notifying the grid.
 */
package com.zenrotor.user.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenrotor.user.R;
import com.zenrotor.user.help.details.HelpDetailsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能服务
 */
public class HomeCateGridLocalAdapter extends BaseAdapter {

    protected LayoutInflater mInflater;
    protected List<LocalMenuBen> mList = new ArrayList<>();
    protected Context mContext;

    public HomeCateGridLocalAdapter(Context context) {
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
    }


    public List<LocalMenuBen> getData() {
        return mList;
    }

    public void setData(List<LocalMenuBen> data) {
        mList = data;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HomeCateGrideItemViewHolder homeCateGrideItemViewHolder = null;
        // Inflate only when no recycled view is offered; otherwise reuse the holder cached in the
        // tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_cate_item_layout, null);
            homeCateGrideItemViewHolder = new HomeCateGrideItemViewHolder();

            homeCateGrideItemViewHolder.cateName = convertView.findViewById(R.id.name);
            homeCateGrideItemViewHolder.BtnDetails = convertView.findViewById(R.id.BtnDetails);
            homeCateGrideItemViewHolder.icon = convertView.findViewById(R.id.icon);
            convertView.setTag(homeCateGrideItemViewHolder);
        } else {
            homeCateGrideItemViewHolder = (HomeCateGrideItemViewHolder) convertView.getTag();
        }

        final LocalMenuBen result = mList.get(position);
        // Title and icon are set on every bind, so a recycled cell is fully overwritten; getIcon
        // must return a valid drawable resource id.
        homeCateGrideItemViewHolder.cateName.setText(result.getTitle());

        homeCateGrideItemViewHolder.icon.setImageResource(result.getIcon());

        homeCateGrideItemViewHolder.BtnDetails.setOnClickListener(view -> {
            // The id is cast to long for HelpDetailsActivity; the listener is replaced on each
            // bind so it always refers to the current entry.
            HelpDetailsActivity.start(mContext,result.getTitle(),(long) result.getId());
        });

        return convertView;
    }
}
