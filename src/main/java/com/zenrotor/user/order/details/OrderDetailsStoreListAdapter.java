/*
 * Shows one order's line items as rows, each with the shop's logo and name, the product's cover,
 * name, grade, four spec fields, quantity and price, plus after-sales and complaint buttons. The
 * owner loads rows and the order status together through setData; every bind then reads that
 * single status to decide which buttons a row shows. Tapping a row opens product details, tapping
 * after-sales opens the after-sales form for that item, and tapping complaint is passed to the
 * OnItemSelectedListener. The two constructors fill different fields, so the one chosen decides
 * whether complaints are reported or rows start with data.
 */
package com.zenrotor.user.order.details;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.zenrotor.user.R;
import com.zenrotor.user.aftersales.add.NewAddAfterSalesServiceActivity;
import com.zenrotor.user.shopping.description.ProductDetailsActivity;
import com.zenrotor.user.view.CustomListView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailsStoreListAdapter extends RecyclerView.Adapter<OrderDetailsStoreListAdapter.ViewHolder> {

    private final Context mcontext;
    private LayoutInflater layoutInflater;//布局解释器
    private final int mPosition = 0;
    /**
     * Starts as an empty list so counts and appends work before any data arrives; setData replaces
     * it with the caller's own list object, so later clearData or appendData calls change that
     * caller's list too.
     */
    private List<OrderDetailsResult.DataBean.ItemListBeanX> list = new ArrayList<>();
    private OrderDetailsResult orderDetailsResult;
    /**
     * Order-wide status shared by every row, set only through setData; it stays 0 until then.
     */
    private int orderStatus;
    private int thisPosition = 0;
    private OnItemSelectedListener listener;

    //点击投诉的监听
    public OrderDetailsStoreListAdapter(Context context,OnItemSelectedListener listener){
        this.mcontext = context;
        this.listener = listener;
    }

    /**
     * Reports a complaint tap along with the item of the tapped row.
     */
    public interface OnItemSelectedListener {
        void onComplaint(OrderDetailsResult.DataBean.ItemListBeanX dataBean);
    }


    /**
     * Fills the rows straight from mData, but no listener is kept, so complaint taps do nothing
     * with this constructor.
     */
    public OrderDetailsStoreListAdapter(Context context,List<OrderDetailsResult.DataBean.ItemListBeanX> mData){
        this.mcontext = context;
        this.layoutInflater = LayoutInflater.from(mcontext);
        this.list = mData;
    }


    public int getthisPosition() {
        return thisPosition;
    }

    /**
     * Setting the position rebinds every visible row.
     */
    public void setThisPosition(int thisPosition) {
        this.thisPosition = thisPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so a null from setData still leaves an empty list on
        // screen.
        if (list == null || list.isEmpty())
            return 0;
        else
            return list.size();
    }
    /**
     * 清空所有信息
     */
    public void clearData() {
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * 适配页面重新加载数据
     */
    public void setData(List<OrderDetailsResult.DataBean.ItemListBeanX> value, int orderStatus) {
        this.list = value;
        this.orderStatus = orderStatus;
        notifyDataSetChanged();
    }

    /**
     * 适配页面加载更多数据
     */
    public void appendData(List<OrderDetailsResult.DataBean.ItemListBeanX> data) {
        // Rows are added without a notify call, so the caller must notify the adapter before the
        // new rows are drawn.
        list.addAll(data);
    }

    @Override
    public OrderDetailsStoreListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the row root's layout_width and layout_height are not
        // applied against the RecyclerView.
        View view = View.inflate(mcontext, R.layout.item_orderdetailsstore,null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        OrderDetailsResult.DataBean.ItemListBeanX rb = list.get(position);

        // The shop logo loads through the application context, and the cover below through the
        // adapter's context; both show one image while loading and another on failure, keep full
        // size and cache on disk.
        Glide.with(holder.itemView.getContext().getApplicationContext()).
                load(rb.getProduct().getShopInfo().getLogo())
                .placeholder(R.mipmap.tujzz)
                .error(R.mipmap.tp_sbzwt)
                .override(Target.SIZE_ORIGINAL)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.iv_head);
        holder.tv_store_name.setText(rb.getProduct().getShopInfo().getName());

        // Quantity appears twice: as the shop total, for example 3 gives "共3件", and as "x3" on the
        // product line.
        holder.tv_store_count.setText("共"+rb.getQuantity()+"件");
        holder.tv_product_name.setText(rb.getProduct().getName());
        holder.tv_product_grade.setText(rb.getProduct().getLevel()+"级");
        holder.tv_specs_one.setText(rb.getProduct().getNorm());
        holder.tv_specs_two.setText(rb.getProduct().getColor());
        holder.tv_specs_three.setText(rb.getProduct().getMaturity());
        holder.tv_specs_four.setText(rb.getProduct().getLength());

        holder.tv_number.setText("x"+rb.getQuantity());
        holder.tv_price.setText(rb.getProduct().getPrice() +"元");
        Glide.with(mcontext).
                load(rb.getProduct().getCover())
                .placeholder(R.mipmap.tujzz)
                .error(R.mipmap.tp_sbzwt)
                .override(Target.SIZE_ORIGINAL)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.iv_picture);

        // Status picks the buttons: 4 shows both, 2, 3 and 5 show only after-sales, and 1, 10 and
        // 11 hide both. For 0 or any other value neither button is touched, so it keeps whatever
        // the layout or the holder's last bind left.
        switch (orderStatus){
            case 0://0待付款
                break;
            case 1://1已取消
                holder.tv_after_sales.setVisibility(View.GONE);
                holder.tv_complaint.setVisibility(View.GONE);
                break;
            case 2://2已支付
                holder.tv_after_sales.setVisibility(View.VISIBLE);
                holder.tv_complaint.setVisibility(View.GONE);
                break;
            case 3://3已发货
                holder.tv_after_sales.setVisibility(View.VISIBLE);
                holder.tv_complaint.setVisibility(View.GONE);
                break;
            case 4://4已收货
                holder.tv_after_sales.setVisibility(View.VISIBLE);
                holder.tv_complaint.setVisibility(View.VISIBLE);
                break;
            case 5:
                holder.tv_after_sales.setVisibility(View.VISIBLE);
                holder.tv_complaint.setVisibility(View.GONE);
                break;
            case 10://10已拒单
                holder.tv_after_sales.setVisibility(View.GONE);
                holder.tv_complaint.setVisibility(View.GONE);
                break;
            case 11:
                holder.tv_after_sales.setVisibility(View.GONE);
                holder.tv_complaint.setVisibility(View.GONE);
                break;
        }

        holder.tv_after_sales.setOnClickListener(view -> NewAddAfterSalesServiceActivity.start(mcontext,rb));
        // Math.toIntExact throws ArithmeticException if the quantity is beyond int range, so such
        // a row crashes on tap instead of passing a cut-down count.
        holder.itemView.setOnClickListener(view -> ProductDetailsActivity.start(mcontext, rb.getProduct().getId(), rb.getProduct().getShopId(), Math.toIntExact(rb.getQuantity())));
        holder.tv_complaint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener, as with the list constructor, makes the complaint tap a no-op.
                if (listener != null){
                    listener.onComplaint(rb);
                }
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView iv_head;
        public TextView tv_store_name;
        public TextView tv_store_count;
        public CustomListView rv_order_list;
        public TextView tv_after_sales;
        public RoundedImageView iv_picture;
        public TextView tv_product_name;
        public TextView tv_product_grade;
        public TextView tv_specs_one;
        public TextView tv_specs_two;
        public TextView tv_specs_three;
        public TextView tv_specs_four;
        public TextView tv_number;
        public TextView tv_price;
        public TextView tv_complaint;

        /**
         * All child views are looked up once here, so binding does no view searching.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            iv_head = (RoundedImageView) itemView.findViewById(R.id.iv_head);
            tv_store_name = (TextView) itemView.findViewById(R.id.tv_store_name);
            tv_store_count = (TextView) itemView.findViewById(R.id.tv_store_count);
            rv_order_list = (CustomListView) itemView.findViewById(R.id.rv_order_list);
            tv_after_sales = (TextView) itemView.findViewById(R.id.tv_after_sales);
            iv_picture = (RoundedImageView) itemView.findViewById(R.id.iv_picture);
            tv_product_name = (TextView) itemView.findViewById(R.id.tv_product_name);
            tv_product_grade = (TextView) itemView.findViewById(R.id.tv_product_grade);
            tv_specs_one = (TextView) itemView.findViewById(R.id.tv_specs_one);
            tv_specs_two = (TextView) itemView.findViewById(R.id.tv_specs_two);
            tv_specs_three = (TextView) itemView.findViewById(R.id.tv_specs_three);
            tv_specs_four = (TextView) itemView.findViewById(R.id.tv_specs_four);
            tv_number = (TextView) itemView.findViewById(R.id.tv_number);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            tv_complaint = (TextView) itemView.findViewById(R.id.tv_complaint);
        }
    }

}
