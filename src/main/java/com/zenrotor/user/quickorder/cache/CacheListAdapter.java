/*
 * Shows a purchase list of SelectProductList entries as rows built from item_purchasinglist, each
 * with an image, name, level, stock, price, remaining count and a quantity selector. The list is
 * replaced, cleared, extended or trimmed through the public data methods, and every bind reads
 * from it by position. Quantity changes and delete taps are handed to an optional
 * OnItemClickListener, each call on a newly started thread. Rows whose stock is zero or below get
 * a grey mask and no selector.
 */
package com.zenrotor.user.quickorder.cache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenrotor.user.R;
import com.zenrotor.user.cart.QuantitySelectorView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class CacheListAdapter extends RecyclerView.Adapter<CacheListAdapter.ViewHolder> {

    private final LayoutInflater layoutInflater;
    private final Context mcontext;
    private List<SelectProductList> list = new ArrayList<>();
    /**
     * Stored only for callers to read back; setting it rebinds every row.
     */
    private int thisPosition=0;


    public int getthisPosition() {
        return thisPosition;
    }

    public void setThisPosition(int thisPosition) {
        this.thisPosition = thisPosition;
        notifyDataSetChanged();
    }




    public CacheListAdapter(Context context) {
        mcontext = context;
        layoutInflater = LayoutInflater.from(mcontext);
    }

    @Override
    public int getItemCount() {
        // setData can store null, so a null list counts as empty instead of throwing.
        if (list == null || list.isEmpty()) {
            return 0;
        }
        return list.size();
    }

    public void clearData(){
        list.clear();
        notifyDataSetChanged();
    }

    public void setData(List<SelectProductList> value){

        // Keeps the caller's list object itself, so later clear, append and remove calls change
        // that same list.
        list = value;
        notifyDataSetChanged();
    }
    /**
     * Adds without notifying, so new rows appear only after a later notify call.
     */
    public void appendData(List<SelectProductList> data){
        list.addAll(data);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_purchasinglist, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        SelectProductList selectProductList=list.get(position);

        // With no image the view keeps what it showed before; a failed load shows the logo
        // drawable.
        if(selectProductList.getImage()!= null){
            //设置图片
            Glide.with(mcontext)
                    .load(selectProductList.getImage())
                    .error(R.drawable.logo).into(holder.item_chlid_image);
        }

        holder.tv_name.setText(selectProductList.getName()); // 商品名称
        holder.tv_level.setText(selectProductList.getLevel()+"级"); // 商品等级
        holder.tv_stock.setText("库存:"+selectProductList.getStock()); // 库存
        // A null price shows blank; otherwise it is rounded to two places half up, e.g. 12.345
        // becomes 12.35.
        holder.tv_price.setText(selectProductList.getAveragePrice() == null ? "" : ""+(selectProductList.getAveragePrice()).setScale(2, RoundingMode.HALF_UP)); // 商品单价
        holder.quantityPicker.setGoods_storage(selectProductList.getStock()); // 采购库存
        holder.quantityPicker.setDefaultAmount(selectProductList.getNum()); // 采购数量
        // Out of stock gets the mask and hides the selector; in stock hides the mask layout and
        // shows the selector.
        if(selectProductList.getStock() <= 0){
            holder.ly_image.setBackgroundResource(R.drawable.mask_grey);
            holder.quantityPicker.setVisibility(View.GONE); // 隐藏采购按钮
        }else {
            holder.ly_image.setVisibility(View.GONE); // 隐藏遮罩
            holder.quantityPicker.setVisibility(View.VISIBLE); // 显示采购按钮
        }
        // The remaining count is stock minus the chosen amount, e.g. stock 10 and amount 3 show
        // 剩余:7. Only amounts above 1 reach the listener, and the callback runs off the main
        // thread, so it must not touch views directly.
        holder.quantityPicker.setOnAmountChangeListener((v, amount) ->{
            // 添加购物车
            holder.tv_specifications.setText("剩余:"+(selectProductList.getStock()-amount));
            if (amount > 1 && onItemClickListener!=null){
                new Thread(()->onItemClickListener.onAddCartClick(position, selectProductList,amount)).start();
            }

        });

        //设置规格
        holder.tv_color.setText(selectProductList.getNorm());
        //设置剩余库存
        holder.tv_specifications.setText("剩余:"+(selectProductList.getStock()-selectProductList.getNum()));
        // Passes the position captured at bind time and runs the listener on a new thread.
        holder.btn_delete.setOnClickListener(view -> {
            if (onItemClickListener!=null){
                new Thread(()->onItemClickListener.onDeleteClick(position, selectProductList)).start();
            }
        });


    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Implemented by the screen that owns the adapter; both callbacks receive the row's position
     * and item.
     */
    public interface OnItemClickListener {
        void onAddCartClick(int position, SelectProductList listBean, int amount);
        void onDeleteClick(int position, SelectProductList listBean);
    }

    /**
     * Removes by index and rebinds all rows, which refreshes the positions the click handlers
     * capture.
     */
    public void removeData(int position) {
        list.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Looks up each child view once per inflated row so binding can reuse them.
     */
    public  class ViewHolder extends RecyclerView.ViewHolder{
        public TextView tv_name;
        public LinearLayout btn_delete;
        public TextView tv_color;
        public RoundedImageView item_chlid_image;
        public QuantitySelectorView quantityPicker;
        public TextView tv_stock;
        public TextView tv_level;
        public TextView tv_specifications;
        public TextView tv_price;

        public RelativeLayout ly_image;
        public ViewHolder(View itemView) {
            super(itemView);
            item_chlid_image = itemView.findViewById(R.id.item_chlid_image);
            tv_name = itemView.findViewById(R.id.tv_name);
            btn_delete = itemView.findViewById(R.id.btn_delete);
            tv_level = itemView.findViewById(R.id.tv_level);
            tv_stock = itemView.findViewById(R.id.tv_stock);
            tv_price = itemView.findViewById(R.id.tv_price);
            ly_image = itemView.findViewById(R.id.ly_image);
            quantityPicker = itemView.findViewById(R.id.quantityPicker);
            tv_color = itemView.findViewById(R.id.tv_color);
            tv_specifications = itemView.findViewById(R.id.tv_specifications);

        }
    }
}
