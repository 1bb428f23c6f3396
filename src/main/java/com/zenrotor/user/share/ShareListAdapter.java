/*
 * Binds product rows to grid cells, loading each cover with Glide and showing its name and norm
 * text. The list is swapped or extended from outside. setData and appendData do not notify, so
 * callers must call notifyDataSetChanged, as ShareActivity does.
 */
package com.zenrotor.user.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.zenrotor.user.R;
import com.zenrotor.user.home.ProductPageResult;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表适配器
 */
public class ShareListAdapter extends RecyclerView.Adapter<ShareListAdapter.ViewHolder> {
    private List<ProductPageResult.RowsBean> list = new ArrayList<>();
    private LayoutInflater layoutInflater;

    private final Context mcontext;
    private final int mPosition = 0;
    /**
     * Selected position kept for callers; setting it rebinds every row, though binding here never
     * reads it.
     */
    private int thisPosition = 0;


    public int getthisPosition() {
        return thisPosition;
    }

    public void setThisPosition(int data) {
        this.thisPosition = data;
        notifyDataSetChanged();
    }


    /**
     * Leaves layoutInflater unset, which is fine because view creation uses View.inflate.
     */
    public ShareListAdapter(Context context) {
        mcontext = context;
    }

    public ShareListAdapter(Context context, List<ProductPageResult.RowsBean> data) {
        this.mcontext = context;
        layoutInflater = LayoutInflater.from(context);
        this.list = data;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound before data arrives.
        if (list == null || list.isEmpty()) {
            return 0;
        }
        return list.size();
    }

    public void clearData() {
        // Clears the current list in place; after setData that list is the caller's own, since
        // setData stores the reference.
        this.list.clear();
        notifyDataSetChanged();
    }

    public void setData(List<ProductPageResult.RowsBean> value) {
        this.list = value;
    }

    public void appendData(List<ProductPageResult.RowsBean> data) {
        list.addAll(data);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView;
        // Inflated with no parent, so the item root's layout parameters are not resolved against
        // the RecyclerView.
        itemView = View.inflate(mcontext, R.layout.item_share_goods, null);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        ProductPageResult.RowsBean bean = list.get(position);
        // The same image shows while loading and on failure; SIZE_ORIGINAL requests the cover at
        // its full size.
        Glide.with(mcontext)
                .load(bean.getCover())
                .error(R.mipmap.zwnr)
                .placeholder(R.mipmap.zwnr)
                .override(Target.SIZE_ORIGINAL)
                .into(viewHolder.iv_picture);

        viewHolder.tv_title.setText(bean.getName());
        viewHolder.tv_substance.setText(bean.getNorm());
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView iv_picture;
        public TextView tv_title;
        public TextView tv_substance;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_substance = (TextView) itemView.findViewById(R.id.tv_substance);
            iv_picture = itemView.findViewById(R.id.iv_picture);
        }
    }

}
