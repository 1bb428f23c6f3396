/*
 * Binds a product banner carousel from a mixed list of items: type 1 uses the video layout and
 * type 2 uses the image layout, as registered in the constructor. convert switches on each item's
 * type and binds nothing for any other type. A video item gets its stream URL and a poster loaded
 * from its cover URL, and playback starts as soon as the row is bound. An image item loads its
 * cover with placeholder and error images and, if a listener is already set, reports taps with the
 * row's current position.
 */
package com.zenrotor.user.shopping.description;

import android.widget.ImageView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenrotor.user.R;

import java.util.List;

public class ShopBannerAdapter extends BaseMultiItemQuickAdapter<VideoMultyItem, BaseViewHolder> {
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(VideoMultyItem video, int position);
    }

    /**
     * Must be called before rows are bound, because convert reads the listener at bind time and
     * rows bound earlier get no click handler.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public ShopBannerAdapter(List<VideoMultyItem> data) {
        super(data);
        addItemType(1, R.layout.banner_video);
        addItemType(2, R.layout.banner_image);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoMultyItem item) {
        int itemType = item.getItemType();
        switch (itemType) {
            case 1:
                JzvdStd player = helper.getView(R.id.player);
                player.setUp(item.getUrl(), "", 0);
                Glide.with(mContext)
                        .load(item.getCoverUrl())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop()
                        .into(player.posterImageView);
                // This is a static call on Jzvd, so it sets the display type for every player
                // rather than just this row's.
                Jzvd.setVideoImageDisplayType(1);
                // Playback begins on every bind of a video row, including when a recycled view is
                // bound again.
                player.startVideo();
                break;
            case 2:
                ImageView imageView = helper.getView(R.id.image);
                Glide.with(mContext)
                        .load(item.getCoverUrl())
                        .centerCrop()
                        .skipMemoryCache(true)
                        .placeholder(R.mipmap.tujzz)//图片加载出来前，显示的图片
                        .error(R.mipmap.tp_sbzwt)//图片加载失败后，显示的图片
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .into(imageView);
                if (mOnItemClickListener != null) {
                    imageView.setOnClickListener(v -> {
                        // The position is read at tap time rather than captured at bind time, so
                        // it stays right after items above it move.
                        int position = helper.getAdapterPosition();
                        // RecyclerView reports -1 when the row is no longer tied to a position, so
                        // the tap is ignored then.
                        if (position == -1) {
                            return;
                        }
                        mOnItemClickListener.onItemClick(item, position);
                    });
                }
                break;
            default:
                break;
        }
    }
}
