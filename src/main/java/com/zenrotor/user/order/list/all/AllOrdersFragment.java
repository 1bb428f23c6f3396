/*
 * Shows the user's orders in a single-column pull-to-refresh list and handles the actions raised
 * by its adapter's rows. Rows are loaded through MyOrdersListPresenter, filtered by the strings
 * from Constants.getAllOrders(). The list reloads on every resume, on pull-down, and after a
 * successful cancel or delete, and load-more appends the next page. Cancel and delete first ask
 * for confirmation in a TipDialog. Buy-again adds each in-stock item to the cart and opens the
 * cart once every add has succeeded. The four presenters are created in initView and released in
 * onDestroy.
 */
package com.zenrotor.user.order.list.all;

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

public class AllOrdersFragment extends BaseFragment implements MyOrdersListView, MyOrdersListAdapter.OnItemSelectedListener, OrderCancelView, OrderDeleteView, CartAddView {
    private int accountType = 0;
    /**
     * Bundle key under which newInstance stores its argument.
     */
    private static final String ARG_PARAM1 = "全部订单";
    private String paymentId;
    private RecyclerView rv_list;
    private SmartRefreshLayout pull_to_refresh_layout;
    private MyOrdersListAdapter mAdapter;
    private MyOrdersListPresenter mPresenter;
    private OrderDeletePresenter mDeletePresenter;
    private OrderCancelPresenter mCancelPresenter;
    private CartAddPresenter cartAddPresenter;
    /**
     * totalItems and addedItems track one buy-again run: the number of items in the order, and how
     * many cart adds have succeeded so far.
     */
    private int totalItems;
    private int addedItems;

    public static AllOrdersFragment newInstance(String param1) {
        AllOrdersFragment fragment = new AllOrdersFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_all_orders, container, false);
        initView(view);
        return view;
    }
    private void initView(View contentView) {
        rv_list = contentView.findViewById(R.id.rv_list);
        pull_to_refresh_layout = contentView.findViewById(R.id.pull_to_refresh_layout);
        mAdapter = new MyOrdersListAdapter(getContext(), this);
        // A span count of 1 turns the grid into a single column. The decoration adds 16 dp
        // spacing, converted to pixels for the current screen.
        rv_list.setLayoutManager(new GridLayoutManager(getContext(), 1));
        rv_list.addItemDecoration(new GoodsListSpaceItem(getContext(), UnitUtils.dp2px(getContext(), 16), UnitUtils.dp2px(getContext(), 16), 16, 16));
        rv_list.setAdapter(mAdapter);
        pull_to_refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // An empty filter set is passed as null rather than as an empty array. The same
                // expression is repeated wherever the list is reloaded.
                mPresenter.appendList(Constants.getAllOrders().isEmpty()?null:Constants.getAllOrders().toArray(new String[0]));
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                mPresenter.refreshList(Constants.getAllOrders().isEmpty()?null:Constants.getAllOrders().toArray(new String[0]));
            }
        });
        // The presenters are built here, during onCreateView, so they exist before onResume first
        // calls refreshList. The swipe listeners above only read mPresenter when a gesture fires.
        mPresenter = new MyOrdersListPresenter(getContext(), this);
        mDeletePresenter = new OrderDeletePresenter(getContext(), this);
        mCancelPresenter = new OrderCancelPresenter(getContext(), this);
        cartAddPresenter =new CartAddPresenter(getContext(), this);
    }
    @Override
    public void onResume() {
        super.onResume();
                // Reloading on every resume means order statuses changed on the payment or
                // evaluate screens appear when the user returns.
                mPresenter.refreshList(Constants.getAllOrders().isEmpty()?null:Constants.getAllOrders().toArray(new String[0]));
    }

    @Override
    public void onRefreshList(MyOrdersListResult myOrdersListResult) {
        finishRefreshing();
        // Refresh replaces the adapter's rows, while append below adds to them.
        mAdapter.setData(myOrdersListResult.getRows());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAppendList(MyOrdersListResult myOrdersListResult) {
        // Append always passes false, so the footer never switches to its no-more-data state from
        // this callback.
        finishLoadMore(false);
        mAdapter.appendData(myOrdersListResult.getRows());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onConfirm(MyOrdersListResult.RowsBean selectedData) {
    }

    @Override
    public void finishRefreshing() {
        pull_to_refresh_layout.finishRefresh();
    }

    @Override
    public void finishLoadMore(boolean loadFinish) {
        // true shows the no-more-data footer; false just ends the current load-more.
        if (loadFinish) {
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
        Log.i("去支付",selectedData.getId());
        // The final price is passed in its string form, together with the order id.
        PaymentPopUpWindowActivity.start(getContext(), 2, selectedData.getFinalprice()+"", selectedData.getId());
    }

    @Override
    public void onCancely(MyOrdersListResult.RowsBean selectedData) {
        // Nothing is sent until the user confirms; the cancel button does nothing.
        new TipDialog(getContext()).setConfirmText("确定").setCancleText("取消").show("订单取消提示", "你确定取消当前订单吗？",
                new TipDialog.OnActionListener() {
                    @Override
                    public void onConfirm() {
                        mCancelPresenter.setOrderCancelData(selectedData.getId());
                    }

                    @Override
                    public void onCancle() {
                    }
                });
    }


    @Override
    public void onEvaluate(MyOrdersListResult.RowsBean selectedData) {
        MyEvaluateActivity.start(getContext(), selectedData.getId());
    }

    @Override
    public void onDelete(MyOrdersListResult.RowsBean selectedData) {
        new TipDialog(getContext()).setConfirmText("确定").setCancleText("取消").show("订单删除提示", "你确定删除当前订单吗？",
                new TipDialog.OnActionListener() {
                    @Override
                    public void onConfirm() {
                        // The delete presenter's request method is named setOrderReceiveData, and
                        // here it deletes the selected order.
                        mDeletePresenter.setOrderReceiveData(selectedData.getId());
                    }

                    @Override
                    public void onCancle() {
                    }
                });
    }

    @Override
    public void onOrderAgain(MyOrdersListResult.RowsBean selectedData) {

        // Each item's quantity is checked against its product's stock before a cart add. An item
        // over stock shows a tip and is skipped, but it still counts in totalItems. For example,
        // with three items and one over stock, two adds succeed, addedItems stops at 2, and the
        // cart never opens.
        List<MyOrdersListResult.RowsBean.ItemListBean> itemList = selectedData.getItemList();
        int size = itemList.size();
        Log.d("size",""+size);
        // The counters are reset before the loop so that a new run does not inherit counts from an
        // earlier one.
        totalItems = itemList.size();
        addedItems=0;
        for (MyOrdersListResult.RowsBean.ItemListBean bean : itemList) {
            Long factStock = bean.getProduct().getStock();
            int quantity = bean.getQuantity();
            Long id=bean.getProduct().getId();
            if (quantity > factStock) {
                showErrTip(bean.getProduct().getName() + "数量超过库存");
            } else {
                cartAddPresenter.setCartAddData(quantity,id);
            }
        }

        Log.d("再次购买",JSON.toJSONString(selectedData));
    }

    @Override
    public void onCartAdd(CartAddResult cartAddResult) {
        // A response counts only if it carries data and code 200. Any other response shows its
        // message and leaves the count unchanged.
        if (cartAddResult.getData() != null && cartAddResult.getCode() == 200) {
            ++addedItems;
            // Open the cart once every item of the order has been added
            if (addedItems == totalItems){
                MainActivity.start(getContext(), 2, 0L);
            }
        } else {
            showErrTip(cartAddResult.getMsg());
        }
    }
    @Override
    public void onrderCancel(OrderCancelResult orderCancelResult) {
        // The shown rows are cleared first, so the cancelled order's old state is not displayed
        // while the refresh runs.
        mAdapter.clearData();
        mPresenter.refreshList(Constants.getAllOrders().isEmpty()?null:Constants.getAllOrders().toArray(new String[0]));
    }

    @Override
    public void onOrderDelete(OrderDeleteResult orderDeleteResult) {
        // Same clear-and-reload as after a cancel, so the deleted order drops out of the list.
        mAdapter.clearData();
        mPresenter.refreshList(Constants.getAllOrders().isEmpty()?null:Constants.getAllOrders().toArray(new String[0]));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each presenter releases the requests it still holds, which keeps late results from
        // reaching a destroyed fragment.
        mPresenter.onDestroy();
        mDeletePresenter.onDestroy();
        mCancelPresenter.onDestroy();
        cartAddPresenter.onDestroy();
    }

}
