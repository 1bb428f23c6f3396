/*
 * Shows a horizontal list of menu rows, each a title whose background and text colour reflect its
 * selected flag. The selection state lives in each row bean, not in the adapter.
 * updateSelectedItem and selectItemById rewrite those flags and redraw everything. Item clicks are
 * only forwarded to the listener, which decides what to select.
 */
package com.zenrotor.user.cardarea.zerozone.list;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrotor.user.R;

import java.util.List;

public class ZeroZoneSupplierHorizontallListAdapter extends RecyclerView.Adapter<ZeroZoneSupplierHorizontallListAdapter.ViewHolder> {

    /**
     * This is the caller's list reference, not a copy. It stays null until setDataList is called.
     */
    private List<ZeroZoneMenuListResult.RowsBean> dataList;
    private OnItemSelectedListener listener;

    public ZeroZoneSupplierHorizontallListAdapter(OnItemSelectedListener listener) {
        this.listener = listener;
    }


    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 解析item布局文件，创建View
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_supplier_menu, parent, false);
        return new ViewHolder(view);
    }

    /**
     * dataList must be set first. For position 2 in a four-item list, the flags become false,
     * false, true, false.
     */
    public void updateSelectedItem(int position) {
        // 更新当前选中项的状态
        for (int i = 0; i < dataList.size(); i++) {
            dataList.get(i).selected  = (i == position);
        }
        notifyDataSetChanged(); // 刷新列表以更新UI
    }

    public void onBindViewHolder(ViewHolder holder, final int position) {
        // 将数据绑定到每个item的ViewHolder中
        ZeroZoneMenuListResult.RowsBean data = dataList.get(position);
        data.getId();
        holder.bindData(data);

        // 设置点击事件
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemSelected(dataList.get(position), position);
            }
        });


        // Selected rows get the shzq_yes background with white text, and all others get shzq_no
        // with grey text. Both branches run on every bind because holders are recycled.
        if (data.selected) {
            holder.ll_select.setBackgroundResource(R.drawable.shzq_yes);
            holder.tv_title.setTextColor(Color.parseColor("#FFFFFF"));
        }else {
            holder.ll_select.setBackgroundResource(R.drawable.shzq_no);
            holder.tv_title.setTextColor(Color.parseColor("#646464"));
        }
    }

    /**
     * Every row whose id matches is selected and all others are cleared. An id that matches
     * nothing leaves no row selected.
     */
    public void selectItemById(long id) {
        // 根据ID选中项，更新选中状态并刷新列表
        if (dataList != null) {
            for (ZeroZoneMenuListResult.RowsBean item : dataList) {
                if (item.getId() == id) {
                    item.selected = true;
                } else {
                    item.selected = false;
                }
            }
            notifyDataSetChanged(); // 刷新列表以更新UI
        }
    }
    /**
     * Scrolls to the first selected row and stops there. If no row is selected, or the list is
     * null, the list does not move.
     */
    public void scrollToSelectedItem(RecyclerView recyclerView) {
        if (dataList != null) {
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).selected) {
                    recyclerView.scrollToPosition(i);
                    return;
                }
            }
        }
    }
    public int getItemCount() {
        // 返回数据的总项数
        if (dataList == null || dataList.isEmpty()) return 0;
        return dataList.size();
    }

    public void setDataList(List<ZeroZoneMenuListResult.RowsBean> dataList) {
        // The list is replaced by reference and the whole list is redrawn. Existing selected flags
        // in the beans are kept as they are.
        this.dataList = dataList;
        notifyDataSetChanged();
    }


    // ViewHolder类用于缓存每个item的View
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_title;
        public LinearLayout ll_select;

        public ViewHolder(View itemView) {
            super(itemView);
            // 初始化item中的View组件
            tv_title = itemView.findViewById(R.id.tv_title);
            ll_select = itemView.findViewById(R.id.ll_select);
        }

        /**
         * Only the title text is set here. Selection colours are applied in onBindViewHolder.
         */
        public void bindData(ZeroZoneMenuListResult.RowsBean data) {
            // 将数据绑定到View组件上
            tv_title.setText(data.getName());

        }
    }

    public interface OnItemSelectedListener {
        /**
         * Receives the clicked row and its adapter position.
         */
        void onItemSelected(ZeroZoneMenuListResult.RowsBean item, int position);
    }

    // 获取Adapter中的数据集合
    public List<ZeroZoneMenuListResult.RowsBean> getData() {
        // This returns the live list, so a caller's changes show up once the adapter is notified.
        return dataList;
    }
}
