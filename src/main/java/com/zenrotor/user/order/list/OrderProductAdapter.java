/*
 * Binds the product lines of one order to rows of a list view, with one item_order_product row per
 * item showing name, grade, four spec fields, quantity, price and a cover image. updateData
 * replaces the adapter's own copy of the items and redraws the list. getView reuses row views
 * through a ViewHolder stored in the view tag.
 */
package com.zenrotor.user.order.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.zenrotor.user.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class OrderProductAdapter extends BaseAdapter {
    private final int thisPosition;
    private final Context mcontext;
    private final int mPosition;
    private final LayoutInflater layoutInflater;
    /**
     * The adapter owns this list. updateData copies entries into it, so later changes to the
     * caller's list are not seen.
     */
    private final List<MyOrdersListResult.RowsBean.ItemListBean> list=new ArrayList<>();


    public OrderProductAdapter(Context context) {
        thisPosition =0;
        this.mPosition =0;
        this.mcontext = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Clears, then adds all entries, then notifies, so the list view always redraws from the new
     * contents.
     */
    public void updateData(List<MyOrdersListResult.RowsBean.ItemListBean> list) {
                this.list.clear();
        this.list.addAll(list);
                    notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across updateData calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflates and caches the holder only for a new row; recycled rows get their holder back
        // from the tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_order_product, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();
        convertView.setPadding(0, 16, 0, 16);
        // Every item is expected to have a non-null product, since each field below reads from it.
        MyOrdersListResult.RowsBean.ItemListBean item = list.get(position);
        holder.tv_product_name.setText(item.getProduct().getName());
        // Shows the level followed by the grade unit, for example level 3 displays as "3级".
        holder.tv_product_grade.setText(item.getProduct().getLevel() + "级");
        holder.tv_specs_one.setText(item.getProduct().getNorm());
        holder.tv_specs_two.setText(item.getProduct().getColor());
        holder.tv_specs_three.setText(item.getProduct().getMaturity());
        holder.tv_specs_four.setText(item.getProduct().getLength());
        holder.tv_number.setText("x" + item.getQuantity());
        holder.tv_price.setText(item.getProduct().getPrice() + "元");
        // Loads the cover at its original size, caches it fully on disk, and shows a placeholder
        // while loading and an error image on failure.
        Glide.with(mcontext)
                .load(item.getProduct().getCover())
                .placeholder(R.mipmap.tujzz) // 占位图
                .error(R.mipmap.tp_sbzwt) // 错误占位图
                .override(Target.SIZE_ORIGINAL) // 使用原始尺寸
                .diskCacheStrategy(DiskCacheStrategy.ALL) // 磁盘缓存
                .into(holder.iv_picture);
        convertView.setPadding(0, 16, 0, 16);
        return convertView;
    }

    /**
     * Holds the row's child views so findViewById runs once per inflated row, not on every bind.
     */
    static public class ViewHolder {
        public RoundedImageView iv_picture;
        public TextView tv_product_name;
        public TextView tv_product_grade;
        public TextView tv_specs_one;
        public TextView tv_specs_two;
        public TextView tv_specs_three;
        public TextView tv_specs_four;
        public TextView tv_number;
        public TextView tv_price;


        public ViewHolder(View view) {
            iv_picture = (RoundedImageView) view.findViewById(R.id.iv_picture);
            tv_product_name=(TextView)view.findViewById(R.id.tv_product_name);
            tv_product_grade=(TextView)view.findViewById(R.id.tv_product_grade);
            tv_specs_one=(TextView)view.findViewById(R.id.tv_specs_one);
            tv_specs_two=(TextView)view.findViewById(R.id.tv_specs_two);
            tv_specs_three=(TextView)view.findViewById(R.id.tv_specs_three);
            tv_specs_four=(TextView)view.findViewById(R.id.tv_specs_four);
            tv_number=(TextView)view.findViewById(R.id.tv_number);
            tv_price=(TextView)view.findViewById(R.id.tv_price);

        }
    }


}
