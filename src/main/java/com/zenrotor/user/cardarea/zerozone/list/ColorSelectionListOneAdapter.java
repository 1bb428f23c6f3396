/*
 * Shows a list of color options, each a name with an optional swatch, and lets the user pick at
 * most one. selectedPosition holds the pick, with -1 for none. A tap goes through
 * setSelectedPosition, which toggles the pick, redraws every row so the old and new picks restyle,
 * and reports to the QuantityChangeListener. Data is loaded with setData or appendData, which do
 * not redraw, and cleared with clearData, which also drops the pick.
 */
package com.zenrotor.user.cardarea.zerozone.list;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrotor.user.R;
import com.zenrotor.user.cardarea.zerozone.ZeroZoneMenuListResult;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class ColorSelectionListOneAdapter  extends RecyclerView.Adapter<ColorSelectionListOneAdapter.ViewHolder> {

    private Context mcontext;
    private List<ZeroZoneMenuListResult.RowsBean.ColorListBean> list = new ArrayList<>();
    private LayoutInflater layoutInflater;
    private QuantityChangeListener quantityChangeListener;
    /**
     * Index into list of the picked row, or -1 when nothing is picked.
     */
    private int selectedPosition = -1;

    public int getSelectedPosition() {
        return selectedPosition;
    }


    /**
     * Toggle rule: with 2 picked, tapping 2 sets -1 and tapping 3 sets 3. position must index into
     * list, because list.get(position) is read for the callback.
     */
    public void setSelectedPosition(int position) {
        if (position==selectedPosition){
            selectedPosition = -1;
        }else {
            selectedPosition = position;
        }

        notifyDataSetChanged();
        if (quantityChangeListener != null) {
            boolean isy=false;
            if (selectedPosition!=-1){
                isy=true;
            }
            // The callback receives the tapped position and its item even when the tap cleared the
            // pick; isy tells the two cases apart and is true only when a pick remains.
            quantityChangeListener.onQuantityChanged(position, list.get(position),isy);
        }
    }

    public interface QuantityChangeListener {
        void onQuantityChanged(int position, ZeroZoneMenuListResult.RowsBean.ColorListBean mdata, boolean isy);
    }

    @Override
    public int getItemCount() {
        // The null check covers a list set through setData(null).
        return list != null ? list.size() : 0;
    }

    public void clearData(){
        // Clears the list in place, which is the caller's own list object when it came through
        // setData.
        list.clear();
        selectedPosition = -1;
        notifyDataSetChanged();
    }
    public void setData(List<ZeroZoneMenuListResult.RowsBean.ColorListBean> value){
        // Keeps the caller's list by reference; nothing is redrawn here, and selectedPosition
        // keeps its old index.
        this.list=value;
    }

    public void appendData(List<ZeroZoneMenuListResult.RowsBean.ColorListBean> value){
        // Adds into the current list object; nothing is redrawn here.
        this.list.addAll(value);
    }

    public ColorSelectionListOneAdapter(Context context, QuantityChangeListener quantityChange) {
        mcontext = context;
        layoutInflater = LayoutInflater.from(context);
        quantityChangeListener = quantityChange;
    }

    @Override
    public ColorSelectionListOneAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_color_selection_new, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ColorSelectionListOneAdapter.ViewHolder holder, int position) {
        ZeroZoneMenuListResult.RowsBean.ColorListBean mdata = list.get(position);
        String name=mdata.getName();
        String color=mdata.getColor();

        holder.tv_name.setText(name);
        // An empty color hides the swatch; any other value must be in a form Color.parseColor
        // accepts, such as #RRGGBB, or binding throws.
        if (TextUtils.isEmpty(color)){
            holder.iv_picture.setVisibility(View.GONE);
        }else {
            holder.iv_picture.setVisibility(View.VISIBLE);
            holder.iv_picture.setBackgroundColor(Color.parseColor(color));
        }
        // The picked row gets the _yes background and darker name text; the others get the _no
        // background and grey text.
        if (position == selectedPosition) {
            holder.ly_color.setBackgroundResource(R.drawable.rounded_hui_4dp_yes);
            holder.tv_name.setTextColor(Color.parseColor("#222222"));
        }else {
            holder.tv_name.setTextColor(Color.parseColor("#646464"));
            holder.ly_color.setBackgroundResource(R.drawable.rounded_hui_4dp_no);
        }


        holder.itemView.setOnClickListener(view -> { // 点击逻辑委托给 setSelectedPosition
            setSelectedPosition(position); // 已处理空回调检查
        });
    }

    /**
     * Looks up the three child views once per row view, so later binds reuse them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView iv_picture;
        public TextView tv_name;
        public LinearLayout ly_color;


        public ViewHolder(View itemView) {
            super(itemView);
            iv_picture = itemView.findViewById(R.id.iv_picture);
            tv_name = itemView.findViewById(R.id.tv_name);
            ly_color = itemView.findViewById(R.id.ly_color);
        }
    }

}
