/*
 * Shows the category entries of a search result as a list in which each row holds a name and an
 * image loaded by Glide. Tapping a row opens NewHallDetailsActivity with the entry's id and parent
 * id. setData replaces the rows, clearData empties them and appendData adds to them. thisPosition
 * keeps a selected index that setThisPosition updates before redrawing.
 */
package com.zenrotor.user.search.details;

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
import com.zenrotor.user.hall.details.NewHallDetailsActivity;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class CategoryRespVOListAdapter extends RecyclerView.Adapter<CategoryRespVOListAdapter.ViewHolder> {
    private final Context mcontext;
    private LayoutInflater layoutInflater;
    private List<HuaebSearchResult.DataBean.CategoryListBean> list = new ArrayList<>();
    private final int mPosition = 0;
    /**
     * Selected index; starts at 0, the first row.
     */
    private int thisPosition = mPosition;

    public CategoryRespVOListAdapter(Context context) {
        this.mcontext = context;
    }

    /**
     * Keeps the caller's list object itself, so setData and clearData later change that same list.
     */
    public CategoryRespVOListAdapter(Context context, List<HuaebSearchResult.DataBean.CategoryListBean> mData) {
        mcontext = context;
        layoutInflater = LayoutInflater.from(context);
        list = mData;
    }

    public int getthisPosition() {
        return thisPosition;
    }

    public void setThisPosition(int position) {
        this.thisPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        if (list == null || list.isEmpty()) {
            return 0;
        }
        return list.size();
    }

    public void clearData() {
        list.clear();
        CategoryRespVOListAdapter.this.notifyDataSetChanged();
    }

    /**
     * Copies the entries into the held list instead of keeping the argument; null just empties it.
     */
    public void setData(List<HuaebSearchResult.DataBean.CategoryListBean> value) {
        if (value == null) {
            list.clear();
        } else {
            list.clear();
            list.addAll(value);
        }
        notifyDataSetChanged();
    }

    public void appendData(List<HuaebSearchResult.DataBean.CategoryListBean> data) {
        list.addAll(data);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the stored context rather than layoutInflater, so rows can be created
        // whichever constructor was used.
        View view = LayoutInflater.from(mcontext).inflate(R.layout.item_categoryrespvolist, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        HuaebSearchResult.DataBean.CategoryListBean productBean = list.get(position);
        holder.tv_name.setText(productBean.getName());
        //Glide加载图片简单用法
        Glide.with(mcontext).load(productBean.getImage())
                .placeholder(R.mipmap.tujzz)
                .error(R.mipmap.tp_sbzwt)
                .override(Target.SIZE_ORIGINAL)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.iv_picture);
        // The listener captures this row's bean, so a tap opens the entry that was bound here.
        holder.itemView.setOnClickListener(view -> {
            NewHallDetailsActivity.start(mcontext, productBean.getId(),productBean.getParentId(),"");
        });
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_name;
        public RoundedImageView iv_picture;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            iv_picture = itemView.findViewById(R.id.iv_picture);
        }
    }

}
