/*
 * Shows a list of image URLs as rounded pictures loaded with Glide and reports a tap on any
 * picture to the listener with its URL and position, so the caller can open a large view. The rows
 * come from a list that setData replaces, clearData empties and appendData extends.
 */
package com.zenrotor.user.aftersales.details;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.zenrotor.user.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class AfterSalesPicturesImgListAdapter extends RecyclerView.Adapter<AfterSalesPicturesImgListAdapter.ViewHolder> {
    private final Context mcontext;
    private final LayoutInflater layoutInflater;
    private final OnItemSelectedListener listener;
    /**
     * setData stores the caller's list itself, not a copy, so clearData and appendData then change
     * that same list.
     */
    private List<String> list = new ArrayList<>();

    private int thisPosition = 0;

    public AfterSalesPicturesImgListAdapter(Context mcontext, OnItemSelectedListener listener) {
        this.mcontext = mcontext;
        layoutInflater = LayoutInflater.from(mcontext);
        this.listener = listener;
    }

    public int getthisPosition() {
        return thisPosition;
    }

    public void setThisPosition(int thisPosition) {
        this.thisPosition = thisPosition;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Returns 0 when the list is null or empty, so passing null to setData shows no rows
        // instead of failing here.
        int count = 0;
        if (list != null && !list.isEmpty()) {
            count = list.size();
        }
        return count;
    }

    public void clearData() {
        list.clear();
        notifyDataSetChanged();
    }

    public void setData(List<String> value) {
        list = value;
        notifyDataSetChanged();
    }

    public void appendData(List<String> value) {
        list.addAll(value);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with no parent, so RecyclerView gives each row its default layout params rather
        // than the root's XML layout attributes.
        View view = android.view.View.inflate(mcontext, R.layout.item_after_service_img, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Glide shows the placeholder while loading and the error drawable if the URL fails;
        // SIZE_ORIGINAL loads the image at its source size instead of the view's size, and
        // DiskCacheStrategy.ALL keeps it in the disk cache.
        String imgUrl = list.get(position);
        Glide.with(mcontext)
                .load(imgUrl)
                .placeholder(R.mipmap.tujzz)
                .error(R.mipmap.tp_sbzwt)
                .override(Target.SIZE_ORIGINAL)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.iv_picture);
        // Set on every bind, so a recycled holder gets a listener for its new URL and position;
        // with a null listener, taps do nothing.
        holder.itemView.setOnClickListener(v->{
            if (listener!=null){
                listener.onViewLargeImage(v,imgUrl,position);
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView iv_picture;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_picture = itemView.findViewById(R.id.iv_picture);
        }
    }
    public interface OnItemSelectedListener {
        void onViewLargeImage(View v,String data,int position);
    }
}
