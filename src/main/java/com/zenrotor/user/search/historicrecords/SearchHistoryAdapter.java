/*
 * Shows SearchRecord items as item_search_history rows, each holding the record's search content
 * in its text view. A tap on a row passes the row position and its text to the single listener set
 * by the caller. setmData replaces the whole list and redraws. thisPosition is kept with a getter
 * and a setter, and the setter also redraws.
 */
package com.zenrotor.user.search.historicrecords;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrotor.user.R;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryAdapter.ViewHolder> {

    /**
     * Set only by the two-argument constructor. onCreateViewHolder inflates from mcontext
     * directly, so the one-argument constructor works without it.
     */
    private LayoutInflater layoutInflater;
    //显示用的数据在这里存
    private List<SearchRecord> list = new ArrayList<>();
    private Context mcontext;

    /**
     * Read and written only through getthisPosition and setThisPosition. Binding does not consult
     * it.
     */
    private int thisPosition = 0;
    private int mPosition = 0;

    public int getthisPosition(){
        return thisPosition;
    }

    public void setThisPosition(int index) {
        this.thisPosition = index;
        notifyDataSetChanged();
    }

    public SearchHistoryAdapter(Context context) {
        mcontext = context;
    }
    public SearchHistoryAdapter(Context context, List<SearchRecord> mData) {
        this.mcontext = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.list = mData;
    }

    //getItemcount的方法，如果没有这个方法将会报错
    @Override
    public int getItemCount() {
        // A null or empty list counts as zero rows, so a null passed to setmData shows nothing.
        if (list == null || list.isEmpty()) {
            return 0;
        } else {
            return list.size();
        }

    }
    /**
     * Keeps the given list reference as it is and redraws every row.
     */
    public void setmData(List<SearchRecord> mData) {
        this.list = mData;
        notifyDataSetChanged();
    }

    /**
     * This does not notify the view, so the caller must call notifyDataSetChanged before the new
     * rows appear.
     */
    public void appendData(List<SearchRecord> data) {
        list.addAll(data);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mcontext).inflate(R.layout.item_search_history, parent, false);
        SearchHistoryAdapter.ViewHolder viewHolder = new SearchHistoryAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // The click handler below captures the position and record at bind time.
        SearchRecord record = list.get(position);
        holder.tv.setText(record.getSearch_content());

        //实现定义的列表点击函数
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A listener must be set before any row is tapped, because it is called with no
                // null check.
                onRecyclerViewItemClickListener.onClick(position, record.getSearch_content());
            }
        });
    }


    //为Item设置监听器
    private OnItemClickListener onRecyclerViewItemClickListener;
    public void setOnRecyclerViewItemClickListener(OnItemClickListener onRecyclerViewItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }
    //声明监听器的点击函数
    public interface OnItemClickListener {
        void onClick(int position, String text);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv;

        public ViewHolder(View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.text);
        }
    }

}
