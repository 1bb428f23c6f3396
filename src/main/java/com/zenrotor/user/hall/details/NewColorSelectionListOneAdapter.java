/*
 * Shows a hall's colour options as a RecyclerView list in which at most one item is highlighted at
 * a time. Tapping an item toggles it through setSelectedPosition, which redraws every row and
 * reports the tapped colour and its new state to the QuantityChangeListener given at construction.
 * Data comes in through setData or appendData, and neither refreshes the list by itself.
 */
package com.zenrotor.user.hall.details;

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
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class NewColorSelectionListOneAdapter extends RecyclerView.Adapter<NewColorSelectionListOneAdapter.ViewHolder> {
    private Context mcontext;
    private LayoutInflater layoutInflater;
    /**
     * setData swaps this reference for the caller's list, so clearData and appendData afterwards
     * change that same list object.
     */
    private List<HallDetailsResult.DataBean.ColorListBean> list = new ArrayList<>();
    private int selectedPosition = -1; // 存储选中的位置，-1表示没有item被选中
    private QuantityChangeListener quantityChangeListener; // 定义接口实例


    public NewColorSelectionListOneAdapter(Context mcontext, QuantityChangeListener listener) {
        this.mcontext = mcontext;
        this.layoutInflater = LayoutInflater.from(mcontext);
        this.quantityChangeListener = listener;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Tapping the selected row clears the choice, and tapping any other row replaces it. With row
     * 2 selected, tapping 2 gives -1 and reports (2, bean, false), while tapping 4 gives 4 and
     * reports (4, bean, true). The position must be inside the list, because the listener is given
     * list.get(position) even when deselecting.
     */
    public void setSelectedPosition(int position) {
        // 检查是否重复点击同一个item
        if (position == selectedPosition) {
            selectedPosition = -1; // 设置为-1表示没有item被选中
        } else {
            selectedPosition = position; // 更新选中的位置
        }
        // A full refresh is used so the previously highlighted row is also redrawn as unselected.
        notifyDataSetChanged();
        // 通知监听器选中状态发生变化
        if (quantityChangeListener != null) {
            quantityChangeListener.onQuantityChanged(position, list.get(position), selectedPosition != -1);
        }
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    public void clearData() {
        list.clear();
        selectedPosition = -1; // 设置为-1表示没有item被选中
        notifyDataSetChanged();
    }

    /**
     * Does not call notifyDataSetChanged and keeps the current selection index, so the caller has
     * to refresh the list.
     */
    public void setData(List<HallDetailsResult.DataBean.ColorListBean> value) {
        this.list = value;
    }

    public void appendData (List<HallDetailsResult.DataBean.ColorListBean> data) {
        list.addAll(data);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_color_selection_new, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        HallDetailsResult.DataBean.ColorListBean bean = list.get(position);
        String name = bean.getName();
        String color = bean.getColor(); // 颜色代码


        holder.tv_name.setText(name);
        // An empty colour code hides the swatch. A non-empty one must be in a format
        // Color.parseColor accepts, such as #RRGGBB, or binding throws.
        if (TextUtils.isEmpty(color)) {
            holder.iv_picture.setVisibility(View.GONE);
        } else {
            holder.iv_picture.setVisibility(View.VISIBLE);
            holder.iv_picture.setBackgroundColor(Color.parseColor(color));
        }
        if (position == selectedPosition) {
            holder.ly_color.setBackgroundResource(R.drawable.rounded_hui_4dp_yes);
            holder.tv_name.setTextColor(Color.parseColor("#222222"));
        } else {
            holder.tv_name.setTextColor(Color.parseColor("#646464"));
            holder.ly_color.setBackgroundResource(R.drawable.rounded_hui_4dp_no);
        }

        // The position is captured when the row is bound, so the click reports the index the row
        // had at its last bind.
        holder.itemView.setOnClickListener(view -> {
            setSelectedPosition(position); // 通过点击位置设置选中的位置
        });
    } // end of onBindViewHolder


    // 定义接口
    public interface QuantityChangeListener {
        void onQuantityChanged(int position,HallDetailsResult.DataBean.ColorListBean bean, boolean isSelected);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView iv_picture;
        public TextView tv_name;
        public LinearLayout ly_color;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_picture = (RoundedImageView) itemView.findViewById(R.id.iv_picture);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            ly_color = (LinearLayout) itemView.findViewById(R.id.ly_color);
        }
    }

}
