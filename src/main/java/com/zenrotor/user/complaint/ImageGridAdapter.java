/*
 * Feeds a grid of image URLs. It creates rounded, center-cropped image views and loads each URL
 * with Glide, showing placeholder and error images.
 */
package com.zenrotor.user.complaint;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zenrotor.user.R;
import com.zenrotor.user.util.UnitUtils;

import java.util.List;

/**
 * 投诉凭证图片网格
 */
public class ImageGridAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<String> mData;

    public ImageGridAdapter(Context context, List<String> data) {
        mContext = context;
        // Keeps the caller's list itself, not a copy, so its changes show once the adapter is told
        // to refresh.
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public String getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because this adapter only ever creates RoundedImageView items. A recycled
        // view skips the setup below.
        RoundedImageView imageView = (RoundedImageView) convertView;
        if (imageView == null) {
            imageView = new RoundedImageView(mContext);
            int size = UnitUtils.dp2px(mContext, 80);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            imageView.setScaleType(RoundedImageView.ScaleType.CENTER_CROP);
            imageView.setCornerRadius(UnitUtils.dp2px(mContext, 4));
        }
        Glide.with(mContext).load(mData.get(position)).placeholder(R.mipmap.tujzz).error(R.mipmap.tp_sbzwt).into(imageView);
        return imageView;
    }
}
