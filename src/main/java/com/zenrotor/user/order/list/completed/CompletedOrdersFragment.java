/*
 * Shows the user's completed orders in a single-column list with pull-to-refresh and load-more,
 * and handles the per-order actions the list adapter raises. Presenters created in initView fetch
 * pages, delete or cancel orders and add items to the cart, and they report back through the view
 * callbacks this fragment implements. Every list request passes the strings from
 * Constants.getCompletedOrder() as an array, or null when that collection is empty. The reorder
 * flow keeps two counters shared between onOrderAgain and onCartAdd. The first method sets the
 * target count, the second counts successful adds and opens MainActivity when the two meet.
 */
package com.zenrotor.user.order.list.completed;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.zenrotor.user.MainActivity;
import com.zenrotor.user.R;
import com.zenrotor.user.base.BaseFragment;
import com.zenrotor.user.cart.add.CartAddPresenter;
import com.zenrotor.user.cart.add.CartAddResult;
import com.zenrotor.user.cart.add.CartAddView;
import com.zenrotor.user.config.Constants;
import com.zenrotor.user.dialog.TipDialog;
import com.zenrotor.user.evaluate.MyEvaluateActivity;
import com.zenrotor.user.order.list.MyOrdersListAdapter;
import com.zenrotor.user.order.list.MyOrdersListPresenter;
import com.zenrotor.user.order.list.MyOrdersListResult;
import com.zenrotor.user.order.list.MyOrdersListView;
import com.zenrotor.user.order.list.OrderCancelPresenter;
import com.zenrotor.user.order.list.OrderCancelResult;
import com.zenrotor.user.order.list.OrderCancelView;
import com.zenrotor.user.order.list.OrderDeletePresenter;
import com.zenrotor.user.order.list.OrderDeleteResult;
import com.zenrotor.user.order.list.OrderDeleteView;
import com.zenrotor.user.pay.PaymentPopUpWindowActivity;
import com.zenrotor.user.util.GoodsListSpaceItem;
import com.zenrotor.user.util.UnitUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class CompletedOrdersFragment extends BaseFragment implements MyOrdersListView, MyOrdersListAdapter.OnItemSelectedListener ,
        OrderDeleteView, OrderCancelView, CartAddView {
    /**
     * Bundle key under which newInstance stores the title; nothing in this class reads it back.
     */
    private static final String ARG_TITLE = "已完成订单";

    private RecyclerView rv_list;
    private SmartRefreshLayout pull_to_refresh_layout;
    private MyOrdersListAdapter mAdapter; //对应已完成订单
    private OrderDeletePresenter mDeletePresenter;
    private MyOrdersListPresenter mPresenter;
    private int accountType = 0;
    private CartAddPresenter cartAddPresenter;
    private int totalItems; // 购物车里需要添加的总商品数
    private int addedItems; // 已添加到购物车的商品数
    private OrderCancelPresenter mCancelPresenter;
    private String paymentId;
    /**
     * Stores the title in the arguments Bundle rather than a constructor, so the value survives
     * when the framework re-creates the fragment through its no-argument constructor.
     */
    public static CompletedOrdersFragment newInstance(String title) {
        CompletedOrdersFragment fragment = new CompletedOrdersFragment();
        //使用bundle将数据传递给fragment，并设置给该fragment
        Bundle bundle = new Bundle();
        bundle.putString(ARG_TITLE, title);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_completed_orders, container, false);
        initView(view);
        return view;
    }

    /**
     * Builds the list, its spacing decoration and adapter, then the presenters. This must run from
     * onCreateView before onResume, because onResume calls mPresenter.
     */
    private void initView(View contentView) {
        rv_list = contentView.findViewById(R.id.rv_list);
        pull_to_refresh_layout = contentView.findViewById(R.id.pull_to_refresh_layout);
        mAdapter = new MyOrdersListAdapter(getContext(), this);
        // A grid with span count 1 lays the orders out as a single column.
        rv_list.setLayoutManager(new GridLayoutManager(getContext(), 1));
        rv_list.addItemDecoration(new GoodsListSpaceItem(getContext(),
                UnitUtils.dp2px(getContext(), 16), UnitUtils.dp2px(getContext(), 16), 16, 16));
        rv_list.setAdapter(mAdapter);
        mPresenter = new MyOrdersListPresenter(getContext(), this);
        cartAddPresenter = new CartAddPresenter(getContext(), this);
        pull_to_refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more asks for the next page with the same filter as refresh; an empty
                // collection is sent as null rather than as an empty array.
                mPresenter.appendList(Constants.getCompletedOrder().isEmpty() ? null : Constants.getCompletedOrder().toArray(new String[0]));
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPresenter.refreshList(Constants.getCompletedOrder().isEmpty() ? null : Constants.getCompletedOrder().toArray(new String[0]));
            }
        });
        mDeletePresenter = new OrderDeletePresenter(getContext(),this);
        mCancelPresenter = new OrderCancelPresenter(getContext(),this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the list is current after returning from the payment,
        // evaluation or any other screen.
        mPresenter.refreshList(Constants.getCompletedOrder().isEmpty() ? null : Constants.getCompletedOrder().toArray(new String[0]));
    }


    @Override
    public void onRefreshList(MyOrdersListResult myOrdersListResult) {
        // Stops the refresh indicator, then replaces all rows with the first page.
        finishRefreshing();
        mAdapter.setData(myOrdersListResult.getRows());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAppendList(MyOrdersListResult myOrdersListResult) {
        // Always passes false, so the footer never switches to its no-more-data state on this
        // path.
        finishLoadMore(false);
        mAdapter.appendData(myOrdersListResult.getRows());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void finishRefreshing() {
        pull_to_refresh_layout.finishRefresh();
    }

    @Override
    public void finishLoadMore(boolean noMore) {
        if (noMore) {
            pull_to_refresh_layout.finishLoadMoreWithNoMoreData();
        } else {
            pull_to_refresh_layout.finishLoadMore();
        }
    }

    @Override
    public void showRefreshing() {
        pull_to_refresh_layout.autoRefresh();
    }

    @Override
    public void onGopay(MyOrdersListResult.RowsBean selectedData) {
        // The price is turned into a string by concatenation, and the order id tells the payment
        // screen which order is paid.
        PaymentPopUpWindowActivity.start(getContext(),0,""+selectedData.getFinalprice(),selectedData.getId());
    }

    @Override
    public void onCancely(MyOrdersListResult.RowsBean selectedData) {
        new TipDialog(getContext()).setConfirmText("确定").setCancleText("取消")
                .show("订单取消提示", "你确定取消当前订单吗？", new TipDialog.OnActionListener() {
                    @Override
                    public void onConfirm() {
                            // Runs only after the user confirms. The result arrives in
                            // onrderCancel, which is empty in this class.
                            mCancelPresenter.setOrderCancelData(selectedData.getId());
                    }
                    @Override
                    public void onCancle() {

                    }
                });
    }

    @Override
    public void onEvaluate(MyOrdersListResult.RowsBean selectedData) {
        MyEvaluateActivity.start(getContext(),selectedData.getId());
    }

    @Override
    public void onrderCancel(OrderCancelResult orderCancelResult) {

    }

    @Override
    public void onConfirm(MyOrdersListResult.RowsBean selectedData) {
    }

    //订单再次购买
    @Override
    public void onOrderAgain(MyOrdersListResult.RowsBean selectedData) {
        List<MyOrdersListResult.RowsBean.ItemListBean> itemList = selectedData.getItemList();
        totalItems = itemList.size();
        Log.d("size",totalItems+"");
        // Reset before any cart request is sent, so onCartAdd counts only this reorder's successes
        // against totalItems.
        addedItems = 0;
        for (MyOrdersListResult.RowsBean.ItemListBean itemListBean : itemList) {
            Long stock = itemListBean.getProduct().getStock(); // 库存
            int quantity = itemListBean.getQuantity();//购买
            Long productId = itemListBean.getProduct().getId();
            // 判断购买数量是否超过库存
            if (quantity > stock) {
                // An item whose quantity exceeds its product stock is reported by name and not
                // sent to the cart.
                showErrTip(itemListBean.getProduct().getName() + "数量超过库存");
                continue;
            }
            // 将商品添加到购物车
            cartAddPresenter.setCartAddData( quantity, productId);
        }
        Log.d("再次购买",JSON.toJSONString(selectedData));
    }

    @Override
    public void onCartAdd(CartAddResult cartAddResult) {
        // A result counts as added only with non-null data and code 200. For an order of 3 items,
        // three such results raise addedItems to 1, 2 and 3, and the third one opens MainActivity.
        if (cartAddResult.getData() != null && cartAddResult.getCode() == 200) {
            // 添加商品成功,更新已添加商品数量
            addedItems++;
            // 所有商品都添加完成
            if (addedItems == totalItems) {
                MainActivity.start(getContext(),2,0L);
            }
        } else {
            // 添加商品失败
            showErrTip(cartAddResult.getMsg());
        }
    }
    @Override
    public void onDelete(MyOrdersListResult.RowsBean selectedData) {
        new TipDialog(getContext()).setConfirmText("确定").setCancleText("取消")
                .show("订单删除提示", "你确定删除当前订单吗？", new TipDialog.OnActionListener() {
                    @Override
                    public void onConfirm() {
                            // The delete request is sent only on confirm; its response comes back
                            // through onOrderDelete.
                            mDeletePresenter.setOrderReceiveData(selectedData.getId());
                    }
                    @Override
                    public void onCancle() {

                    }
                });
    }

    @Override
    public void onOrderDelete(OrderDeleteResult orderDeleteResult) {
            // Rows are cleared first so the deleted order is not left on screen while the first
            // page reloads.
            mAdapter.clearData();
            mPresenter.refreshList(Constants.getCompletedOrder().isEmpty() ? null : Constants.getCompletedOrder().toArray(new String[0]));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the list and delete presenters after the fragment's own teardown.
        mPresenter.onDestroy();
        mDeletePresenter.onDestroy();
    }
}
