/*
 * Backs a grid of picture tiles: a list of ImgItem entries plus one trailing NOT_SELECTED entry,
 * present while fewer than nine pictures are held, that renders as the "add" tile. getView draws
 * each entry by its status, loading the local URI while uploading and the uploaded address once
 * done. Taps go to an OnItemOptListener: the add tile reports the adapter's requestCode, and the
 * delete button reports its own item. The adapter owns and mutates the list: setData copies the
 * caller's list before ensureAddButton reshapes it, and getData hands back the live list,
 * placeholder included.
 */
package com.zenrotor.user.feedback;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.zenrotor.user.R;
import com.zenrotor.user.util.UnitUtils;

import java.util.ArrayList;
import java.util.List;

public class ImgGridAdapter extends BaseAdapter {

  protected List<ImgItem> mList;
  protected LayoutInflater mInflater;
  protected Context mContext;
  private int mScreenWidth = 0;
  /**
   * Passed back unchanged through onSelecteImg so a screen with several grids can tell whose add
   * tile was tapped.
   */
  private int requestCode = 0;//当前适配器属于哪个一

  /**
   * Null until setOnItemOptListener is called; every tap handler checks for null, so taps before
   * that do nothing.
   */
  private ImgGridAdapter.OnItemOptListener mOnItemOptListener = null;

  public interface OnItemOptListener {

    void onDeleteImg(ImgItem item);//删除一项

    void onSelecteImg(int requestCode);//选中一项
  }

  public ImgGridAdapter(Activity act, int requestCode) {
    mList = new ArrayList<>();
    mInflater = LayoutInflater.from(act);
    mContext = act.getBaseContext();
    this.requestCode = requestCode;

    WindowManager wm = act.getWindowManager();
    DisplayMetrics outMetrics = new DisplayMetrics();
    Display mDisplay = wm.getDefaultDisplay();
    mDisplay.getMetrics(outMetrics);
    // Read once here and later used for tile height; nothing in this class reads it again.
    mScreenWidth = outMetrics.widthPixels;

    // Even an empty grid starts with one clickable add tile.
    ensureAddButton();
  }

  public List<ImgItem> getData() {
    return mList;
  }

  public void setData(List<ImgItem> data) {
    // Copying means ensureAddButton's removals and insertion never touch the caller's list.
    mList = new ArrayList<>(data);
    ensureAddButton();
  }

  /**
   * Linear scan that returns true at the first UPLOADING entry; an empty list, or one with only
   * placeholders, uploaded or failed entries, gives false.
   */
  public boolean isImgUploading() {
    for (int i = 0; i < mList.size(); i++) {
      if (mList.get(i).status == ImgItem.Status.UPLOADING) {
        return true;
      }
    }
    return false;
  }

  @Override
  public int getCount() {
    return (mList == null) ? 0 : mList.size();
  }

  @Override
  public Object getItem(int position) {
    return mList.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Ids are positions, so they shift when entries are inserted or removed.
    return position;
  }

  @Override
  public View getView(int position, View convertView, final ViewGroup parent) {

    PublishImgGridItemViewHolder holder;
    if (convertView == null) {
      // Inflated without a parent, so the explicit layout params set below decide the tile size.
      convertView = mInflater.inflate(R.layout.publish_img_item, null);
      // Tile height is a third of the screen width minus 48dp; e.g. on a 1080-pixel-wide screen
      // where 48dp converts to 144 px, each tile is (1080 - 144) / 3 = 312 px tall.
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
          (mScreenWidth - UnitUtils.dp2px(mContext, 48) ) / 3 );
      convertView.setLayoutParams(params);
      holder = new PublishImgGridItemViewHolder();
      holder.img = (ImageView) convertView.findViewById(R.id.img);
      holder.deleteBtn = (ImageView) convertView.findViewById(R.id.delete_btn);
      holder.uploadView = (RelativeLayout) convertView.findViewById(R.id.upload_view);
      holder.uploadingView = (RelativeLayout) convertView.findViewById(R.id.loading_view);
      convertView.setTag(holder);
    } else {
      holder = (PublishImgGridItemViewHolder) convertView.getTag();
    }

    final ImgItem item = mList.get(position);//当前Item

    // Each status branch sets all four views' visibility because a recycled row keeps the state of
    // the item it last showed; FAILED has no branch here.
    if (item.status == ImgItem.Status.NOT_SELECTED) {//未选择
      holder.deleteBtn.setVisibility(View.GONE);
      holder.img.setVisibility(View.GONE);
      holder.uploadView.setVisibility(View.VISIBLE);
      holder.uploadingView.setVisibility(View.GONE);
      // The add tile stops responding once the list holds more than ten entries; clearing the
      // listener too stops a recycled view from keeping an old handler.
      if (mList.size() > 10) {
        holder.uploadView.setClickable(false);
        holder.uploadView.setOnClickListener(null);
      } else {
        holder.uploadView.setClickable(true);
        holder.uploadView.setOnClickListener(view -> {
          if (mOnItemOptListener != null) {
            mOnItemOptListener.onSelecteImg(requestCode);
          }
        });
      }
    } else if (item.status == ImgItem.Status.UPLOADING) {//正在上传
      holder.deleteBtn.setVisibility(View.GONE);
      holder.img.setVisibility(View.VISIBLE);
      holder.uploadView.setVisibility(View.GONE);
      holder.uploadingView.setVisibility(View.VISIBLE);
      // Corners are rounded by 6dp, and the application context ties the load to the application
      // rather than to the activity.
      RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(UnitUtils.dp2px(mContext, 6)));
      Glide.with(mContext.getApplicationContext())
          .asBitmap()
          .apply(options)
          .placeholder(R.mipmap.tujzz)
          .error(R.mipmap.tp_sbzwt)
          .override(Target.SIZE_ORIGINAL)
          .diskCacheStrategy(DiskCacheStrategy.ALL)
          .load(Uri.parse(item.localImg))
          .into(holder.img);
    } else if (item.status == ImgItem.Status.UPLOADED) {//上传成功
      holder.deleteBtn.setVisibility(View.VISIBLE);
      holder.img.setVisibility(View.VISIBLE);
      holder.uploadView.setVisibility(View.GONE);
      holder.uploadingView.setVisibility(View.GONE);
      RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(UnitUtils.dp2px(mContext, 6)));
      Glide.with(mContext.getApplicationContext())
          .asBitmap()
          .apply(options)
          .placeholder(R.mipmap.tujzz)
          .error(R.mipmap.tp_sbzwt)
          .override(Target.SIZE_ORIGINAL)
          .diskCacheStrategy(DiskCacheStrategy.ALL)
          .load(item.uploadedImg)
          .into(holder.img);
    }

    // Rebound on every call so the captured item always matches the row shown; the button is
    // visible only for UPLOADED items.
    holder.deleteBtn.setOnClickListener(view -> {
      if (mOnItemOptListener != null) {
        mOnItemOptListener.onDeleteImg(item);
      }
    });

    return convertView;
  }

  public void setOnItemOptListener(ImgGridAdapter.OnItemOptListener listener) {
    this.mOnItemOptListener = listener;
  }

  /**
   * Removes every placeholder, then appends one at the end unless nine or more real entries
   * remain, so the add tile is always last and single; e.g. three pictures plus a stale
   * placeholder become the same three plus a fresh one, while nine pictures get none.
   */
  public void ensureAddButton() {//加一个占位的假图片，实现点击选择功能
    for (int i = 0; i < mList.size(); i++) {
      if (mList.get(i).status == ImgItem.Status.NOT_SELECTED) {
        mList.remove(i);
        // Steps back after each removal so the entry that slid into this index is still checked.
        i--;
      }
    }
    if (mList.size() >= 9) {
      return;
    }
    ImgItem img = new ImgItem();
    img.status = ImgItem.Status.NOT_SELECTED;
    // After the removal loop the last entry is never a placeholder, so this passes whenever the
    // size check did.
    if (mList.size() == 0 || (mList.get(mList.size() - 1).status != ImgItem.Status.NOT_SELECTED)) {
      mList.add(img);
    }
  }
}
