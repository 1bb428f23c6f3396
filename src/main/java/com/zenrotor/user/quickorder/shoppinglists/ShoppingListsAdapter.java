/*
 * RecyclerView adapter for the common-list rows. It binds each row's name, item count and total to
 * the item_shoppinglists views and forwards the purchase and delete taps to one
 * OnItemClickListener set by the screen. Data enters through setData, appendData and clearData,
 * all working on the single list field. setData and appendData don't notify, so callers must call
 * notifyDataSetChanged after them.
 */
package com.zenrotor.user.quickorder.shoppinglists;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrotor.user.R;

import java.util.ArrayList;
import java.util.List;

public class ShoppingListsAdapter extends RecyclerView.Adapter<ShoppingListsAdapter.ViewHolder> {
    private final Context mcontext;
    private LayoutInflater layoutInflater;
    /**
     * Starts empty so clearData and appendData work before any setData. setData then replaces it
     * with the caller's own list, which later clears and appends change in place.
     */
    private List<ShoppingListsResult.RowsBean> list = new ArrayList<>();

    /**
     * Changed only through setThisPosition, which redraws every row; onBindViewHolder doesn't read
     * it.
     */
    private int thisPosition = 0;// 设置一个点击下的position,点中它不需要修改

    private final int mPosition = 0;
    private OnItemClickListener mOnItemClickListener;

    public ShoppingListsAdapter(Context mcontext) {
        this.mcontext = mcontext;
    }

    /**
     * Unlike the one-argument constructor this also sets layoutInflater, though onCreateViewHolder
     * inflates from the context either way.
     */
    public ShoppingListsAdapter(Context mcontext, List<ShoppingListsResult.RowsBean> mData) {
        this.mcontext = mcontext;
        layoutInflater = LayoutInflater.from(mcontext);
        this.list = mData;
    }

    // 设置回调接口
    public interface OnItemClickListener {
        void onPurchaseImmediately(ShoppingListsResult.RowsBean rowsBean); // 立即采购

        void onDeleteClick(ShoppingListsResult.RowsBean rowsBean); // 删除

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public int getthisPosition() {
        return thisPosition;
    }

    public void setThisPosition(int position) {
        thisPosition = position;
        // 刷新适配器数据
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list, which setData(null) would leave behind, counts as zero rows.
        if (null == list || list.isEmpty())
            return 0;

        return list.size();
    }

    /**
     * Clears in place, so a list handed in through setData is emptied too, then redraws.
     */
    public void clearData() {
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * Replaces the list reference without copying or notifying.
     */
    public void setData(List<ShoppingListsResult.RowsBean> value) {
        list = value;
    }

    /**
     * Adds onto whichever list setData last installed.
     */
    public void appendData(List<ShoppingListsResult.RowsBean> data) {
        list.addAll(data);
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 得到布局xml的view视图
        View itemView = LayoutInflater.from(mcontext).inflate(R.layout.item_shoppinglists, parent, false);
        // 得到viewHold对象
        ViewHolder viewHolder = new ViewHolder(itemView);


        return viewHolder;

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        final ShoppingListsResult.RowsBean rowsBean = list.get(position);
        // 把数据绑定给对应的组件
        holder.tv_name.setText(rowsBean.getName());
        // Count and total are joined to fixed label text, for example a num of 5 is shown with the
        // item-count label after it.
        holder.tv_num.setText(rowsBean.getNum() + "种花材");
        holder.tv_total.setText("共采购" + rowsBean.getTotal() + "扎");


        // Click handlers are reassigned on each bind, so a recycled holder always reports the row
        // it currently shows. Taps do nothing until a listener is set.
        holder.btn_purchase_immediately.setOnClickListener((v) -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onPurchaseImmediately(rowsBean);
            }
        });
        holder.btn_delete.setOnClickListener((v) -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onDeleteClick(rowsBean);
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_name;
        public ImageView btn_delete;
        public TextView btn_purchase_immediately;
        public TextView tv_num;
        public TextView tv_total;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            btn_delete = itemView.findViewById(R.id.btn_delete);
            btn_purchase_immediately = itemView.findViewById(R.id.btn_purchase_immediately);
            tv_num = itemView.findViewById(R.id.tv_num);
            tv_total = itemView.findViewById(R.id.tv_total);
        }
    }
}
