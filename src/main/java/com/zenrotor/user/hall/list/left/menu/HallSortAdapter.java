/*
 * RecyclerView adapter for the left category menu, where each row shows a RowsBean name. The row
 * whose selected flag is true gets a highlighted background, a visible indicator line and darker
 * title text. Tapping a row passes its bean to the OnItemSelectedListener. The adapter never
 * changes a selected flag itself, so the listener's owner must update the flags and refresh the
 * rows. setDataList replaces the list and redraws every row, and scrollToSelectedItem brings the
 * first selected row into view.
 */
package com.zenrotor.user.hall.list.left.menu;

import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrotor.user.R;

import java.util.List;

public class HallSortAdapter extends RecyclerView.Adapter<HallSortAdapter.ViewHolder> {
    private List<HallSortResult.RowsBean> dataList;
    private OnItemSelectedListener listener;

    public HallSortAdapter(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hall_menu, parent, false);
        return new ViewHolder(view);
    }

    @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // 获取当前项的数据对象
        HallSortResult.RowsBean data = dataList.get(position);
        data.getId();
        // 绑定数据到视图持有者
        holder.bindData(data);
        // 设置点击事件监听器
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // Reads the bean again using the position captured at bind time. This gives the
                // same bean as data unless the list changed without a rebind.
                listener.onItemSelected(dataList.get(position)); // 调用监听器的方法处理点击事件
            }
        });
            // Both branches set the background, the line visibility and the text color. Recycled
            // holders keep the previous row's look, so leaving out either branch would show stale
            // highlighting.
            if (data.selected) {
                holder.itemView.setBackgroundResource(R.drawable.jyidtcd_yes);
                holder.view_line.setVisibility(View.VISIBLE);
                holder.tv_title.setTextColor(Color.parseColor("#222222"));
            } else {
                holder.itemView.setBackgroundResource(R.drawable.jyidtcd_no);
                holder.view_line.setVisibility(View.GONE);
                holder.tv_title.setTextColor(Color.parseColor("#646464"));
            }
        Log.d("HallSortAdapter", "onBindViewHolder: " + data.getName() + data.getId());
    }

    /**
     * Returns 0 while the list is null, as it is before setDataList is first called, so the
     * adapter can be attached before data arrives.
     */
    @Override
    public int getItemCount() {
        // 返回数据列表的大小，如果数据列表为空则返回0
        return dataList != null && !dataList.isEmpty() ? dataList.size() : 0;
    }

    /**
     * Scrolls to the first row whose selected flag is true and stops there. Does nothing if the
     * list is null or no row is selected.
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

    public class ViewHolder extends RecyclerView.ViewHolder {
        // 定义视图持有者内的视图组件：标题文本和选中指示线
        private TextView tv_title;
        private View view_line;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            view_line = itemView.findViewById(R.id.view_line);
        }

        public void bindData(HallSortResult.RowsBean data) {
            // 设置标题文本
            tv_title.setText(data.getName());
        }
    }

    /**
     * Keeps the caller's list reference, so later changes to that list appear after the next
     * notify. A null list makes getItemCount return 0.
     */
    public void setDataList(List<HallSortResult.RowsBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged(); // 通知适配器数据集发生改变
    }

    public List<HallSortResult.RowsBean> getData() {
        return dataList;
    }


    public interface OnItemSelectedListener {
        void onItemSelected(HallSortResult.RowsBean data);
    }
}
