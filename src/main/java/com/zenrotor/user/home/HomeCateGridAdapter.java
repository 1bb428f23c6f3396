/*
 * Backs a grid of KingKongZoneResult entries, each cell showing an icon and a title; tapping a
 * cell opens MainActivity for the category id held in the entry's link. Views are reused through a
 * HomeCateGrideItemViewHolder kept as the cell's tag.
 */
package com.zenrotor.user.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.zenrotor.user.MainActivity;
import com.zenrotor.user.R;

import java.util.ArrayList;
import java.util.List;

public class HomeCateGridAdapter extends BaseAdapter {

    protected LayoutInflater mInflater;
    protected List<KingKongZoneResult> mList = new ArrayList<>();
    protected Context mContext;

    public HomeCateGridAdapter(Context context) {
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
    }


    public List<KingKongZoneResult> getData() {
        return mList;
    }

    /**
     * Keeps the caller's list, not a copy, and does not call notifyDataSetChanged; getCount treats
     * null as zero cells.
     */
    public void setData(List<KingKongZoneResult> data) {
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
        // Inflate and cache the child views only when no recycled view is offered.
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

        final KingKongZoneResult result = mList.get(position);
        // The bundled drawable is used only when the entry is marked local and its resource id is
        // non-zero; otherwise the icon URL is loaded remotely.
        if (result.isLocalIcon() && result.getLocalIconRes() != 0) {
            homeCateGrideItemViewHolder.icon.setImageResource(result.getLocalIconRes());
        } else {
            RoundedCornersTransformation rcTransform = new RoundedCornersTransformation(0, 0, RoundedCornersTransformation.CornerType.ALL);
            MultiTransformation<Bitmap> multiTransformation = new MultiTransformation<>(new CenterCrop(), rcTransform);
            // Center crop runs before the rounded-corner transform, the image is requested at
            // 50x50 pixels and cross-fades in over 400 ms.
            Glide.with(mContext)
                    .load(result.getIcon())
                    .transition(DrawableTransitionOptions.withCrossFade(400))
                    .apply(RequestOptions.bitmapTransform(multiTransformation))
                    .override(50, 50)
                    .into(homeCateGrideItemViewHolder.icon);
        }

        // Set on every bind so a recycled cell always acts on the entry it currently shows.
        homeCateGrideItemViewHolder.BtnDetails.setOnClickListener(view -> {
            String link = result.getLink();
            if(!TextUtils.isEmpty(link)){
                //商品分类
                try {
                    // The link must be a decimal id: "42" calls MainActivity.start with 1 and 42,
                    // while non-numeric text is logged and the tap does nothing.
                    Long categoryId = Long.valueOf(link);
                    MainActivity.start(mContext,1,categoryId);
                }catch (NumberFormatException e){
                    e.printStackTrace();
                }
            }
        });

        // An empty title leaves the cell's existing text untouched.
        if (!TextUtils.isEmpty(result.getTitle())) {
            homeCateGrideItemViewHolder.cateName.setText(result.getTitle());
        }
        return convertView;
    }
}
