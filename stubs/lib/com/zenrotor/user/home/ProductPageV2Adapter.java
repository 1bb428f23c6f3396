// Stand-in for the home area's product list adapter (home/ProductPageV2Adapter, still out of the build):
// lists the product names. Delete this file when the real adapter is in the build.
package com.zenrotor.user.home;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ProductPageV2Adapter extends RecyclerView.Adapter<ProductPageV2Adapter.ViewHolder> {

    private final Context mContext;
    private List<ProductPageResult.RowsBean> mData = new ArrayList<>();

    public ProductPageV2Adapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<ProductPageResult.RowsBean> value) {
        mData = value != null ? new ArrayList<>(value) : new ArrayList<>();
    }

    public void appendData(List<ProductPageResult.RowsBean> data) {
        if (data != null) {
            mData.addAll(data);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(new TextView(mContext));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(mData.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(@NonNull TextView itemView) {
            super(itemView);
        }
    }
}
