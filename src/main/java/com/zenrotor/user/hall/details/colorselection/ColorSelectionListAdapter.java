/*
 * RecyclerView adapter that shows one text cell per ColorListBean, using the bean's name as text
 * and its color string as the background. Each tap is reported to the QuantityChangeListener with
 * the bound position, the bean and a value of 1. The rows come from mData: setData swaps in the
 * caller's list, while appendData and clear change whichever list is current. None of setData,
 * appendData or clear calls a notify method, so the caller must notify the adapter after changing
 * data.
 */
package com.zenrotor.user.hall.details.colorselection;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrotor.user.R;

import java.util.ArrayList;
import java.util.List;

public class ColorSelectionListAdapter extends RecyclerView.Adapter<ColorSelectionListAdapter.ViewHolder> {

    private Context mcontext;
    /**
     * Starts as an empty list so appendData and clear work before setData. After setData this
     * field refers to the caller's own list, so appendData and clear change that list. If setData
     * is given null, getItemCount returns 0.
     */
    private List<ColorListBean> mData = new ArrayList<>();
    private QuantityChangeListener quantityChangeListener;

    public ColorSelectionListAdapter(Context context, QuantityChangeListener listener) {
        this.mcontext = context;
        this.quantityChangeListener= listener;
    }

    public void setData(List<ColorListBean> value) {
        mData = value;
    }

    public void appendData(List<ColorListBean> data) {
        mData.addAll(data);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public void clear() {
        mData.clear();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_color_selection, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ColorListBean data = mData.get(position);
        String color = data.getColor();
        holder.tv_text.setText(data.getName());
        holder.tv_text.setBackgroundColor(ColorSelectionListAdapter.getColor(color));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (quantityChangeListener != null) {
                    // The value passed is always 1 here. The position is the one captured when the
                    // row was bound.
                    quantityChangeListener.onQuantityChanged(position, data,1);
                }
            }
        });


    }

    /**
     * Converts a color string to a color int. A null or empty string, or one not starting with
     * '#', gives Color.BLACK, and a string Color.parseColor rejects, such as "#12", also falls
     * back to black. "#FF0000" gives red.
     */
    public static int getColor(String getColor) {
        Log.e("获取到颜色", getColor + "");
        if (getColor == null || getColor.isEmpty() || !getColor.startsWith("#")) {
            return Color.BLACK; // 默认颜色
        }
        try {
            return Color.parseColor(getColor);
        } catch (Exception e) {
            return Color.BLACK; // 默认颜色
        }
    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_text;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_text = itemView.findViewById(R.id.tv_text);
        }
    }

    /**
     * 数量变化监听接口。
     */
    public interface QuantityChangeListener {
        void onQuantityChanged(int position, ColorListBean bean, int value);
    }

}
