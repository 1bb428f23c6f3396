/*
 * Binds bulletin rows for the notice list to cards with a title, creation time and cover image,
 * inflated from the notice item layout, and opens the details screen on tap. Rows come in through
 * setData or appendData, which do not notify the RecyclerView, so the caller must call
 * notifyDataSetChanged afterwards.
 */
package com.zenrotor.user.bulletin.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.zenrotor.user.R;
import com.zenrotor.user.bulletin.details.AnnouncementDetailsActivity;
import com.zenrotor.user.home.BulletinResult;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class NoticeListAdapter extends RecyclerView.Adapter<NoticeListAdapter.ViewHolder> {
    private final Context mcontext;
    private final LayoutInflater layoutInflater;
    /**
     * setData replaces this with the caller's list, which appendData and clearData then modify
     * directly.
     */
    private List<BulletinResult.RowsBean> list = new ArrayList<BulletinResult.RowsBean>();
    //选中位置
    private int thisPosition = 0;

    public int getthisPosition() {
        return thisPosition;
    }

    /**
     * Stores the position and redraws every row.
     */
    public void setThisPosition(int thisPosition) {
        this.thisPosition = thisPosition;
        notifyDataSetChanged();
    }


    public NoticeListAdapter(Context mcontext) {
        this.mcontext = mcontext;
        this.layoutInflater = LayoutInflater.from(mcontext);
    }


    /**
     * Treats a null list like an empty one and returns 0.
     */
    @Override
    public int getItemCount() {
        //判断是否为空
        if (null != this.list && !this.list.isEmpty()) {
            //返回长度
            return this.list.size();
        }
        //默认为0
        return 0;
    }

    public void clearData() {
        list.clear();
        notifyDataSetChanged();
    }

    public void setData(List<BulletinResult.RowsBean> value) {
        // Stores the reference without copying.
        list = value;
    }

    public void appendData(List<BulletinResult.RowsBean> data) {
        list.addAll(data);
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        View view = View.inflate(mcontext, R.layout.item_noticelist, null);
        ViewHolder viewHolder = new ViewHolder(view);


        return viewHolder;
    }

    /**
     * A null title or time shows as empty text; Glide loads the cover at original size, showing a
     * placeholder while loading and a fallback image on error, and caches both original and
     * resized data on disk.
     */
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        BulletinResult.RowsBean item = list.get(position);
        viewHolder.tv_title.setText(item.getTitle() != null ? item.getTitle() : "");
        viewHolder.tv_time.setText(item.getCreateTime() != null ? item.getCreateTime() : "");
        Glide.with(mcontext).load(item.getCover()).placeholder(R.mipmap.tujzz).error(R.mipmap.tp_sbzwt).override(Target.SIZE_ORIGINAL).diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.iv_picture);
        // Unlike the information list, a tap opens the details screen even when the title is null
        // or empty.
        viewHolder.itemView.setOnClickListener(view -> {
            if(item!=null) {
                AnnouncementDetailsActivity.start(mcontext,item.getTitle(), item);
            }
        });
    }

    /**
     * Holds the item layout's time, title and cover views so each bind reuses them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_time, tv_title;
        public RoundedImageView iv_picture;


        public ViewHolder(View itemView) {
            super(itemView);
            this.tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            this.iv_picture = (RoundedImageView) itemView.findViewById(R.id.iv_picture);
            this.tv_title = (TextView) itemView.findViewById(R.id.tv_title);

        }
    }
}
