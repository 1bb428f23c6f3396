/*
 * Shows search-result items (name, norm and image) in a RecyclerView and keeps track of one
 * selected row. Clicking a row stores its position in selectedPosition and redraws the whole list,
 * so only that row shows the selected icon. The click then passes the position and its DataBean to
 * the registered listener. Data comes in through setData or appendData, and clearData empties the
 * list and redraws it.
 */
package com.zenrotor.user.quickorder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zenrotor.user.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class SurgicalProductListAdapter extends RecyclerView.Adapter<SurgicalProductListAdapter.ViewHolder> {

    private final LayoutInflater layoutInflater;
    private final Context mcontext;
    private int mPosition=0;
    private List<SelectSearchCategoryByNameResult.DataBean> list = new ArrayList<>();
    private int thisPosition=0;
    /**
     * -1 means no row is selected, because adapter positions start at 0. No row matches until a
     * click or setSelectedPosition changes it.
     */
    private int selectedPosition = -1; // 用于记录当前选中项的位置


    public int getthisPosition() {
        return thisPosition;
    }

    public void setThisPosition(int thisPosition) {
        // Redraws every row. The value is only stored and returned by getthisPosition.
        this.thisPosition = thisPosition;
        notifyDataSetChanged();
    }




    public SurgicalProductListAdapter(Context context) {
        mcontext = context;
        layoutInflater = LayoutInflater.from(mcontext);
    }

    @Override
    public int getItemCount() {
        // setData may store a null list. Reporting 0 here keeps RecyclerView from calling into a
        // null list.
        if (list == null || list.isEmpty()) {
            return 0;
        }
        return list.size();
    }

    public void clearData(){
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list object itself, so appendData and clearData later change that same
     * list. No redraw is triggered here.
     */
    public void setData(List<SelectSearchCategoryByNameResult.DataBean> value){
        list = value;
    }
    public void appendData(List<SelectSearchCategoryByNameResult.DataBean> data){
        list.addAll(data);
    }

    /**
     * Only stores the index. The icon changes the next time rows are bound.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_selectsearchcategorybyname, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        SelectSearchCategoryByNameResult.DataBean dataBean=list.get(position);
        //设置名称
        holder.tv_name.setText(dataBean.getName());
        //设置规格
        holder.tv_norm.setText(dataBean.getNorm());
        //设置图片
        Glide.with(mcontext)
                .load(dataBean.getImage()).placeholder(R.mipmap.tujzz)//占位符
                .error(R.mipmap.tp_sbzwt)  // 加载失败时显示的错误图片
                .override(com.bumptech.glide.request.target.Target.SIZE_ORIGINAL)  // 原始尺寸
                .diskCacheStrategy(DiskCacheStrategy.ALL)  // 缓存所有版本
                .into(holder.item_chlid_image);
        // 根据选中状态设置图标
        if (position == selectedPosition) {
            holder.img_jsxdxzk.setImageResource(R.mipmap.jsxdxzk_yes);
        } else {
            holder.img_jsxdxzk.setImageResource(R.mipmap.jsxdxzk_no);
        }


        // The lambda captures the position this row had when it was bound. The full redraw rebinds
        // every row against the new selectedPosition. For example, if row 2 was selected and row 5
        // is clicked, row 2 gets the "no" icon and row 5 the "yes" icon.
        holder.itemView.setOnClickListener(view -> {
            selectedPosition = position; // 更新选中项的位置
            notifyDataSetChanged(); // 刷新列表

                // The listener is optional. Without one, the selection still moves.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, list.get(position));
                }
        });
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void  onItemClick(int position,SelectSearchCategoryByNameResult.DataBean selectSearchCategoryByNameResult);
    }



    /**
     * Looks up the four child views once per inflated row, so binding does not search the layout
     * again.
     */
    public  class ViewHolder extends RecyclerView.ViewHolder{
        public TextView tv_name;
        public TextView tv_norm;
        public RoundedImageView item_chlid_image;

        public ImageView img_jsxdxzk;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_norm = itemView.findViewById(R.id.tv_norm);
            item_chlid_image = itemView.findViewById(R.id.item_chlid_image);
            img_jsxdxzk = itemView.findViewById(R.id.img_jsxdxzk);
        }
    }
}
