/*
 * Shows shops as grid cells, each with a name and a round logo, and opens the store details screen
 * when a cell is tapped. The activity fills it through setData, which clears the adapter's list,
 * copies the given items in, then refreshes every row. getItemCount reports 0 for a null or empty
 * list, so nothing is bound in that case. thisPosition is a stored position whose setter also
 * refreshes all rows.
 */
package com.zenrotor.user.search.details;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.zenrotor.user.R;
import com.zenrotor.user.shopping.productdetails.StoreDetailsActivity;
import com.zenrotor.user.view.CircleImageViewPus;

import java.util.ArrayList;
import java.util.List;

public class ShopRespVOSAdapter extends RecyclerView.Adapter<ShopRespVOSAdapter.ViewHolder> {
    private final Context mcontext;
    private LayoutInflater inflater;
    private final int mPosition = 0;
    private List<HuaebSearchResult.DataBean.ShopListBean> list = new ArrayList<>();
    private int thisPosition = 0;

	/**
	 * 构造方法传入上下文类
	 *
	 * @param context 上下文类
	 */
	public ShopRespVOSAdapter(Context context) {
        mcontext = context;
    }

	/**
	 * 构造方法传入上下文类和店铺数据
	 *
	 * @param context 上下文类
	 * @param myList  店铺数据
	 */
	public ShopRespVOSAdapter(Context context, List<HuaebSearchResult.DataBean.ShopListBean> myList) {
        // Unlike the one-argument constructor, this one keeps the caller's list object itself, so
        // later clearData or setData calls change that same list.
        mcontext = context;
        inflater = LayoutInflater.from(context);
        list = myList;
    }

	public int getthisPosition() {
        return thisPosition;
    }

	public void setThisPosition(int thisPosition) {
        this.thisPosition = thisPosition;
        notifyDataSetChanged();
    }

	@Override
    public int getItemCount() {
        if (list == null || list.isEmpty()) {
            return 0;
        }

        return list.size();
    }

	/**
	 * 清除所有传入数据
	 */
	public void clearData() {
        list.clear();
        notifyDataSetChanged();
    }

	/**
	 * 设置店铺数据
	 *
	 * @param value 店铺数据
	 */
	public void setData(List<HuaebSearchResult.DataBean.ShopListBean> value) {
        // A null value just empties the list, which leaves an empty grid.
        if (value == null) {
            list.clear();
        } else {
            list.clear();
            list.addAll(value);
        }
        notifyDataSetChanged();
    }

	/**
	 * 从尾部追加数据
	 *
	 * @param category 店铺数据
	 */
	public void appendData(List<HuaebSearchResult.DataBean.ShopListBean> category) {
        // Adds items to the end without calling notify; the caller must refresh the adapter for
        // the new rows to appear.
        list.addAll(category);
    }

	@NonNull
    @Override
    public ShopRespVOSAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates from mcontext rather than the inflater field, because the one-argument
        // constructor leaves that field unset.
        View view = LayoutInflater.from(mcontext).inflate(R.layout.item_shoprespvos, parent, false);
        return new ViewHolder(view);
    }

	@SuppressLint("NotifyDataSetChanged")
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        HuaebSearchResult.DataBean.ShopListBean sellerListData = list.get(position);
        holder.tv_name.setText(sellerListData.getName());
        // The placeholder shows while the logo loads and the error image shows when loading fails;
        // DiskCacheStrategy.ALL caches both the source and the resized image.
        Glide.with(mcontext)
             .load(sellerListData.getLogo())
             .placeholder(R.mipmap.tujzz)
             .error(R.mipmap.tp_sbzwt)
             .diskCacheStrategy(DiskCacheStrategy.ALL)
             .override(Target.SIZE_ORIGINAL)
             .into(holder.iv_picture);

	    holder.itemView.setOnClickListener(v -> {
		    // Opens store details for the shop bound at this position, passing its id together
		    // with the fixed values 1 and "".
		    StoreDetailsActivity.start(mcontext,1,sellerListData.getId(),"");
	    });
    }

	public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_name;
        public CircleImageViewPus iv_picture;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            iv_picture = itemView.findViewById(R.id.iv_picture);
        }
    }
}
