/*
 * Renders a horizontal row of menu entries and marks the chosen one with a visible line view and
 * darker title text. The choice is stored in each item's selected field, so it lives in the data
 * list itself. A tap does not change that field; it only reports the item and position to
 * OnItemSelectedListener. The caller then marks the choice through updateSelectedItem or
 * selectItemById and may call scrollToSelectedItem.
 */
package com.zenrotor.user.cardarea.zerozone.list;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrotor.user.R;

import java.util.List;

public class ZeroZoneHorizontallAdapter extends RecyclerView.Adapter<ZeroZoneHorizontallAdapter.ViewHolder> {

    /**
     * Shared with the caller by reference; getData returns this same list.
     */
    private List<ZeroZoneMenuListResult.RowsBean> dataList;
    private OnItemSelectedListener listener; // 回调接口

    public ZeroZoneHorizontallAdapter(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_horizontal_menu, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Marks only the item at position, so a position outside the list, such as -1, clears every
     * item. Needs a list set through setDataList.
     */
    public void updateSelectedItem(int position) {
        for (int i = 0; i < dataList.size(); i++) {
            dataList.get(i).selected = (i == position);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ZeroZoneMenuListResult.RowsBean item = dataList.get(position);
        item.getId();
        holder.bindData(item);

        // The item is read from dataList at tap time, using the position captured when the row was
        // bound.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemSelected(dataList.get(position), position);
            }
        });


        if (item.selected) {
            holder.view_line.setVisibility(View.VISIBLE);
            holder.tv_title.setTextColor(Color.parseColor("#222222"));
        }else{
            holder.view_line.setVisibility(View.GONE);
            holder.tv_title.setTextColor(Color.parseColor("#646464"));
        }
    }

    /**
     * Marks every item whose id equals id and clears the rest, so an id that matches nothing
     * leaves no item marked; does nothing before data is set.
     */
    public void selectItemById(long id) {
        if (dataList != null) {
            for (ZeroZoneMenuListResult.RowsBean item : dataList) {
                if (item.getId()==id) {
                    item.selected=true;
                } else {
                    item.selected=false;
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Scrolls to the first marked item; if none is marked, the view does not move.
     */
    public void scrollToSelectedItem(RecyclerView recyclerView) {
        if (dataList != null) {
            for (int i = 0; i < dataList.size(); i++) {
                ZeroZoneMenuListResult.RowsBean item = dataList.get(i);
                if (item.selected) {
                    recyclerView.scrollToPosition(i); // 精准滚动到指定位置
                    break;
                }
            }
        }
    }


    @Override
    public int getItemCount() {
        // Returns 0 for both a null and an empty list.
        return dataList != null && !dataList.isEmpty() ? dataList.size() : 0;
    }

    /**
     * Keeps the given list and redraws; the selected flags already in its items decide which entry
     * is highlighted.
     */
    public void setDataList(List<ZeroZoneMenuListResult.RowsBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public List<ZeroZoneMenuListResult.RowsBean> getData(){
        return dataList;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_title;
        private View view_line;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            view_line = itemView.findViewById(R.id.view_line);
        }

        public void bindData(ZeroZoneMenuListResult.RowsBean item) {
            tv_title.setText(item.getName());
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(ZeroZoneMenuListResult.RowsBean item, int position);
    }
}
