/*
 * Renders one card per shop: logo, name, a strip of labels and a grid of at most three of the
 * shop's products, and tapping the card's bottom area opens that shop's details. The activity
 * drives it: setData replaces the rows and redraws, while appendData adds rows without notifying,
 * so the caller must call notifyDataSetChanged. thisPosition is a settable marker whose setter
 * redraws every row, though the binding code here never reads it.
 */
package com.zenrotor.user.flowerpage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.zenrotor.user.R;
import com.zenrotor.user.adapter.label.StoreLabelAdapter;
import com.zenrotor.user.shopping.productdetails.StoreDetailsActivity;
import com.zenrotor.user.view.AllShowGridView;
import com.zenrotor.user.view.CircleImageViewPus;
import com.zenrotor.user.view.NewHorizontialListView;

import java.util.ArrayList;
import java.util.List;

public class FlowerPageAdapter extends RecyclerView.Adapter<FlowerPageAdapter.ViewHolder> {
  private final Context mcontext;    /*上下文对象*/
  /**
   * With the two-argument constructor this is the caller's own list, so later setData and
   * clearData edit that list.
   */
  private List<FlowerPageResult.RowsBean> list = new ArrayList<>();
  private LayoutInflater layoutInflater;
  private final int mPosition = 0;
  private int thisPosition = 0;

  public int getthisPosition() {
    return thisPosition;
  }

  public void setThisPosition(int thisPosition) {
    this.thisPosition = thisPosition;
    notifyDataSetChanged();
  }

  /**
   * Leaves layoutInflater unset; onCreateViewHolder builds its own inflater from the context, so
   * this constructor still works.
   */
  public FlowerPageAdapter(Context context) {
    this.mcontext = context;

  }

  public FlowerPageAdapter(Context context, List<FlowerPageResult.RowsBean> mData) {
    this.mcontext = context;
    layoutInflater = LayoutInflater.from(context);
    list = mData;
  }

  @Override
  public int getItemCount() {
    // A null or empty list shows zero rows.
    if (list == null || list.isEmpty()) {
      return 0;
    }
    return list.size();
  }

  public void clearData() {
    list.clear();
    notifyDataSetChanged();
  }

  public void setData(List<FlowerPageResult.RowsBean> value) {
    // Clears and refills in place rather than swapping the reference; a null argument just empties
    // the list.
    if (value == null) {
      list.clear();
    } else {
      list.clear();
      list.addAll(value);
    }
    notifyDataSetChanged();
  }
  /**
   * Does not notify; the caller must, as FlowerPageActivity.onAppendList does.
   */
  public void appendData(List<FlowerPageResult.RowsBean> data) {
    list.addAll(data);
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Inflated against the parent with attachToRoot false, so the item's layout params apply while
    // RecyclerView does the attaching.
    View view = LayoutInflater.from(mcontext).inflate(R.layout.item_flowerpage, parent, false);
    ViewHolder holder = new ViewHolder(view);
    return holder;
  }

  /*数据的绑定*/
  @Override
  public void onBindViewHolder(ViewHolder holder, final int position) {
    FlowerPageResult.RowsBean datesddesddas = list.get(position);
    Glide.with(mcontext).load(datesddesddas.getLogo()).placeholder(R.mipmap.tujzz).error(R.mipmap.tp_sbzwt).override(Target.SIZE_ORIGINAL)
        .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.iv_head);
    holder.tv_shop_name.setText(datesddesddas.getName() !=null?datesddesddas.getName():"");
    List<FlowerPageResult.RowsBean.ProductListBean> productList = datesddesddas.getProductList();
    // subList gives a view of the first three products, not a copy; e.g. a shop with five products
    // shows only its first three, and a null list reaches the product adapter as null.
    if (productList != null && productList.size() > 3) {
      productList = productList.subList(0, 3);

    }
    // New label and product adapters are built on every bind, since a recycled holder may have
    // shown another shop.
    StoreLabelAdapter storeLabelAdapter = new StoreLabelAdapter(mcontext, datesddesddas.getFlags());
    holder.listView.setAdapter(storeLabelAdapter);
    holder.listView.setItemSpacing(16);

    HuaebProductRespVOListAdapter listAdapter = new HuaebProductRespVOListAdapter(mcontext, productList);
    holder.rv_flowerpage.setAdapter(listAdapter);
    //设置GridView上下滑动时不显示滚动条
    holder.rv_flowerpage.setVerticalScrollBarEnabled(false);
    //设置GridView左右滑动时不显示滚动条
    holder.rv_flowerpage.setHorizontalScrollBarEnabled(false);
    // Rebound each time so the tap opens the shop now shown, passing its id with 1 and an empty
    // string.
    holder.rl_bottom1.setOnClickListener(new View.OnClickListener() {/*(条目)响应向Detail点击事件*/
      @Override
      public void onClick(View v) {
        StoreDetailsActivity.start(mcontext, 1, datesddesddas.getId(), "");
      }
    });
  }

  public class ViewHolder extends RecyclerView.ViewHolder {
    public CircleImageViewPus iv_head;
    public TextView tv_shop_name;
    public AllShowGridView rv_flowerpage;
    public NewHorizontialListView listView;
    public RelativeLayout rl_bottom1;

    public ViewHolder(View view) {
      super(view);
      iv_head = (CircleImageViewPus) view.findViewById(R.id.iv_head);
      tv_shop_name = view.findViewById(R.id.tv_shop_name);
      rv_flowerpage = view.findViewById(R.id.rv_flowerpage);
      listView = view.findViewById(R.id.rv_menu);
      rl_bottom1 = view.findViewById(R.id.rl_bottom1);
    }
  }
}
