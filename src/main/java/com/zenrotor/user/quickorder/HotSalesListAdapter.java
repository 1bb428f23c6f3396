/*
 * Feeds a RecyclerView with keyword strings, one inflated item_hot_sales row per keyword, and
 * passes row taps to an optional OnItemClickListener with the position and keyword. setList swaps
 * the backing list without notifying the adapter, so the caller must call a notify method
 * afterwards for the rows to refresh.
 */
package com.zenrotor.user.quickorder;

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

/**
 * 叫货：热销推荐关键词
 */
public class HotSalesListAdapter extends RecyclerView.Adapter<HotSalesListAdapter.ViewHolder> {
    private final Context mcontext;
    private List<String> list = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public HotSalesListAdapter(Context context) {
        mcontext = context;
    }

    public void setList(List<String> value) {
        // A null list becomes an empty one so that getItemCount never dereferences null. The given
        // list is kept by reference, not copied.
        list = value == null ? new ArrayList<>() : value;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mcontext).inflate(R.layout.item_hot_sales, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String keyword = list.get(position);
        holder.tv_name.setText(keyword);
        // Captures the bound keyword. The listener is read at click time, so setting it after
        // binding still works.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // getAdapterPosition reports the holder's current position. This can differ from
                // the bind-time position after a move, or be NO_POSITION while the row is being
                // removed.
                onItemClickListener.onItemClick(holder.getAdapterPosition(), keyword);
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, String item);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_name;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
        }
    }
}
