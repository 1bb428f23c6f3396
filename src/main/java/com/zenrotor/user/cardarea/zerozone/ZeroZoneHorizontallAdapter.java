/*
 * Drives a horizontal menu of categories in which each row carries its own selected flag, shown as
 * an underline and a darker title. updateSelectedItem and selectItemById rewrite these flags and
 * then refresh the whole list. Tapping a row only reports it to OnItemSelectedListener, so the
 * listener decides whether to call updateSelectedItem. setDataList must run before
 * updateSelectedItem, which indexes the list without a null check.
 */
package com.zenrotor.user.cardarea.zerozone;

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
     * Assigned only by setDataList, and null until then.
     */
    private List<ZeroZoneMenuListResult.RowsBean> dataList ;
    private final OnItemSelectedListener listener;

    public ZeroZoneHorizontallAdapter( OnItemSelectedListener listener) {
        this.listener = listener;
    }
    @NonNull @Override public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_horizontal_menu, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Marks the item at the given position as selected and all others as not selected.
     *
     * @param position index of the item to select
     */
    public void updateSelectedItem(int position) {
        // A position outside the list clears every flag; for example, -1 leaves no row selected.
        for (int i = 0; i < dataList.size(); i++) {
            dataList.get(i).selected = (i == position);
        }
        notifyDataSetChanged();
    }
    @Override public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        final ZeroZoneMenuListResult.RowsBean dataBean =dataList.get(position);
        holder.bindData(dataBean);
        // Reads the row again by the bound position when the tap happens, and leaves the selection
        // unchanged.
        holder.itemView.setOnClickListener(view -> {
            if (listener !=null){
                listener.onItemSelected(dataList.get(position),position);
            }
        });
        // Selected rows show the underline with a dark title; other rows hide it and use grey.
        if (dataBean.selected) {
            holder.view_line.setVisibility(View.VISIBLE);
            holder. tv_title.setTextColor(Color.parseColor("#222222"));

        } else {
            holder.view_line.setVisibility(View.GONE);
            holder. tv_title.setTextColor(Color.parseColor("#646464"));
        }

    }
    /**
     * Marks each row whose id equals targetId, falls back to the first row when none matches,
     * refreshes, and then reports the chosen row; a null or empty list does nothing. With ids 7, 9
     * and 12, target 9 selects index 1 and target 4 selects index 0. If ids repeat, every match is
     * marked but the last one is reported.
     */
    public void selectItemById(long targetId) {
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        int selectIndex = -1;
        for (int i = 0; i < dataList.size(); i++) {
            ZeroZoneMenuListResult.RowsBean selectedItem = dataList.get(i);
            if (selectedItem.getId() == targetId) {
                selectedItem.selected = true;
                selectIndex = i;
            } else {
                selectedItem.selected = false;
            }
        }
        // 就是第0个
        if (selectIndex == -1) {
            selectIndex = 0;
            dataList.get(0).selected = true;
        }
        notifyDataSetChanged();
        if (listener != null) {
            listener.onItemSelected(dataList.get(selectIndex), selectIndex);
        }
    }

    /**
     * Scrolls to the first selected row; nothing happens when no row is selected.
     */
    public void scrollToSelectedItem(RecyclerView recyclerView) {
        // 找到第一个selected为true的项
        if (dataList != null) {
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).selected) {
                     recyclerView.scrollToPosition(i);
                    break;
                }
            }
        }
    }
    @Override public int getItemCount() {
        return  (dataList != null && !dataList.isEmpty()) ?  dataList.size() : 0;
    }
    /**
     * Keeps the given list reference rather than a copy, and refreshes the whole list.
     */
    public void setDataList(List<ZeroZoneMenuListResult.RowsBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }
    public List<ZeroZoneMenuListResult.RowsBean> getData () {return dataList;}

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_title;
        private final View view_line;
        public ViewHolder(View itemView) {
            super(itemView);
            tv_title =itemView.findViewById(R.id.tv_title);
            view_line = itemView.findViewById(R.id.view_line);
        }

        public void bindData(ZeroZoneMenuListResult.RowsBean dataBean) {
            tv_title.setText(dataBean.getName() != null ? dataBean.getName() : "");
        }
    }
    public interface OnItemSelectedListener {
        void onItemSelected(ZeroZoneMenuListResult.RowsBean dataBean,int position);
    }
    /**
     * Lets a caller implement only onChildViewClick, since the default routes each row selection
     * to it.
     */
    public interface OnItemChildViewClickListener extends OnItemSelectedListener {
        void onChildViewClick(ZeroZoneMenuListResult.RowsBean dataBean, int position);
        default void onItemSelected(ZeroZoneMenuListResult.RowsBean dataBean, int position) { onChildViewClick(dataBean, position); }
    }
}
