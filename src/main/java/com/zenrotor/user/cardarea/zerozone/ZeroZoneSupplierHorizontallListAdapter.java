/*
 * Shows the horizontal row of category entries and tracks which one is selected through the
 * selected flag on each RowsBean. setDataList supplies the list, updateSelectedItem and
 * selectItemById change the flags and redraw, and onBindViewHolder picks the selected or
 * unselected background and text color from that flag. Clicks go to the OnItemSelectedListener
 * given at construction, and the adapter does not select the item itself, so a click changes the
 * highlight only if the listener calls one of the select methods.
 */
package com.zenrotor.user.cardarea.zerozone;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrotor.user.R;

import java.util.List;

public class ZeroZoneSupplierHorizontallListAdapter extends RecyclerView.Adapter<ZeroZoneSupplierHorizontallListAdapter.ViewHolder> {
    /**
     * Null until setDataList is called; the adapter keeps the caller's list and changes its
     * selected flags in place.
     */
    private List<ZeroZoneMenuListResult.RowsBean> dataList;
    private final OnItemSelectedListener listener;


    public ZeroZoneSupplierHorizontallListAdapter(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_supplier_menu, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Selects by index and clears every other flag, so at most one item is selected; dataList is
     * used without a null check, so setDataList must be called first. A position outside the list
     * clears all flags.
     */
    public void updateSelectedItem(int position) {
        for (int i = 0; i < dataList.size(); i++) {
            dataList.get(i).selected = i == position;
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

         ZeroZoneMenuListResult.RowsBean data = dataList.get(position);

        data.getId();

        holder.bindData(data);

        // The listener gets the position captured when this row was bound, and the row is read
        // from dataList at click time.
        holder.itemView.setOnClickListener(view -> {
            if (null != listener) {
                listener.onItemSelected(dataList.get(position), position);
            }
        });
        if (data.selected) {
            holder.ll_select.setBackgroundResource(R.drawable.shzq_yes);
            holder.tv_title.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            holder.ll_select.setBackgroundResource(R.drawable.shzq_no);
            holder.tv_title.setTextColor(Color.parseColor("#646464"));
        }
    }

    /**
     * Selects by id rather than by index; if no row has the id, every flag is cleared, and a null
     * list is ignored.
     */
    public void selectItemById(long id) {
        if (dataList != null) {
            for (ZeroZoneMenuListResult.RowsBean data : dataList) {
                data.selected = data.getId() == id;
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Scrolls to the first selected row, or does nothing when no row is selected or the list is
     * null.
     */
    public void scrollToSelectedItem(RecyclerView recyclerView) {
        if (dataList != null) {
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).selected) {
                    recyclerView.scrollToPosition(i);
                    break;
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return (null != dataList && !dataList.isEmpty()) ? dataList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_title;
        public LinearLayout ll_select;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            ll_select = itemView.findViewById(R.id.ll_select);
        }

        public void bindData(ZeroZoneMenuListResult.RowsBean data) {
            tv_title.setText(data.getName() != null ? data.getName() : "");
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(ZeroZoneMenuListResult.RowsBean sortBean, int position);
    }
    /**
     * Lets a caller implement only onChildViewClick: the default onItemSelected forwards to it
     * with the same row and position.
     */
    public interface OnItemChildViewClickListener extends OnItemSelectedListener {
        void onChildViewClick(ZeroZoneMenuListResult.RowsBean sortBean, int position);
        default void onItemSelected(ZeroZoneMenuListResult.RowsBean sortBean, int position) { onChildViewClick(sortBean, position); }
    }

    public void setDataList(List<ZeroZoneMenuListResult.RowsBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public List<ZeroZoneMenuListResult.RowsBean> getData() {
        return dataList;
    }
}
