/*
 * Shows quick-link categories in a grid. Each row's icon is loaded with Glide, center-cropped and
 * given rounded corners, and its title is shown when it is non-empty. Tapping a row's details area
 * parses the row's link as a numeric id and opens MainActivity with it. Rows are supplied through
 * setData, and views are recycled through a tag-stored HomeCateGrideItemViewHolder.
 */
package com.zenrotor.user.home.classification;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.zenrotor.user.MainActivity;
import com.zenrotor.user.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class HomeCateGridAdapter extends BaseAdapter {

    /**
     * Backing rows for the grid. setData replaces the reference without copying, so the caller's
     * list is shown as is.
     */
    protected List<HomeCateGridResult.RowsBean> mList = new ArrayList<>();
    protected LayoutInflater mInflater;
    protected Context mContext;

    public HomeCateGridAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
    }

    /**
     * Only swaps the list. The grid shows the new rows after the caller notifies the adapter of
     * the change.
     */
    public void setData(List<HomeCateGridResult.RowsBean> data) {
        this.mList = data;
    }

    public List<HomeCateGridResult.RowsBean> getData() {
        return mList;
    }


    @Override
    public int getCount() {
        // A null list from setData counts as zero rows rather than failing here.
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
        HomeCateGrideItemViewHolder holder;
        if (convertView == null) {
            // The view is inflated without a parent. Its three child views are looked up once and
            // kept in the holder so recycled views skip findViewById.
            convertView = mInflater.inflate(R.layout.home_cate_item_layout, null);
            holder = new HomeCateGrideItemViewHolder();
            holder.cateName = convertView.findViewById(R.id.name);
            holder.BtnDetails = convertView.findViewById(R.id.BtnDetails);

            holder.icon = convertView.findViewById(R.id.icon);
            convertView.setTag(holder);
        } else {
            holder = (HomeCateGrideItemViewHolder) convertView.getTag();
        }

        // The row is captured as final so the click listener below reads the data for this
        // position, even after the view is recycled for another row.
        final HomeCateGridResult.RowsBean cateItem = mList.get(position);

        // The listener is set again on every bind, so a recycled view never keeps the previous
        // row's handler.
        holder.BtnDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String link = cateItem.getLink();
                cateItem.getId();
                final Long linkId;
                try {
                    // The link must be a decimal long. For example, "42" gives 42, while "abc" or
                    // null throws NumberFormatException, and the tap is then ignored.
                    linkId = Long.valueOf(link);
                } catch (NumberFormatException e) {
                    return;
                }
                // Opens MainActivity with the fixed value 1 and the parsed id, for example
                // start(context, 1, 42L).
                MainActivity.start(mContext, 1, linkId);
            }
        });

        RoundedCornersTransformation roundedCornersTransformation = new RoundedCornersTransformation(20, 0, RoundedCornersTransformation.CornerType.ALL);
        // CenterCrop runs first, so the rounding is applied to the already cropped bitmap.
        MultiTransformation multiTransformation = new MultiTransformation(new CenterCrop(), roundedCornersTransformation);
        // Glide fades the icon in over 400 ms into the row's RoundedImageView.
        Glide.with(mContext).load(cateItem.getIcon()).transition(DrawableTransitionOptions.withCrossFade(400)).apply(RequestOptions.bitmapTransform(multiTransformation)).into(holder.icon);

        // Only a non-null, non-empty title is written to the label.
        if (!TextUtils.isEmpty(cateItem.getTitle())) {
            holder.cateName.setText(cateItem.getTitle());
        }
        return convertView;
    }
}
