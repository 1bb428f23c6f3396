/*
 * Shows one tab of the user's order list, filtered by order status, and routes each order-card
 * action to the presenter. The tab index comes from the fragment arguments, and
 * getOrderStatusParams maps it to the status codes sent with every list request. The presenter
 * reports back through the view callbacks: refresh, append, refund, cancel and delete results all
 * end up reloading or updating the adapter. Re-ordering adds each item of a past order to the
 * cart, then counts the cart responses so that MainActivity opens only once every sent item has
 * been added.
 */
package com.zenrotor.user.order.list;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrotor.user.MainActivity;
import com.zenrotor.user.R;
import com.zenrotor.user.base.BaseFragment;
import com.zenrotor.user.cart.CartAddResult;
import com.zenrotor.user.config.Constants;
import com.zenrotor.user.order.details.OrderDetailsResult;
import com.zenrotor.user.order.evaluate.AddEvaluationActivity;
import com.zenrotor.user.pay.PaymentPopUpWindowActivity;
import com.zenrotor.user.util.GoodsListSpaceItem;
import com.zenrotor.user.util.UnitUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class OrderFragment extends BaseFragment implements MyOrdersListView, MyOrdersListAdapter.OnItemSelectedListener {

    private static final String ARG_POSITION = "position";

    private MyOrdersListAdapter mAdapter;
    private RecyclerView rv_list;
    private SmartRefreshLayout pull_to_refresh_layout;
    private MyOrdersListPresenter mPresenter;
    private ImageView img_zanwei;
    /**
     * Items of the order being re-ordered, kept from the last onOrderAgain call.
     */
    private List<MyOrdersListResult.RowsBean.ItemListBean> itemList = null;
    /**
     * Count of cart-add responses that succeeded in the current re-order run; compared with
     * totalItems in onCartAdd.
     */
    private int addedItems;
    /**
     * Number of items expected to be added. It starts at the item count and drops by one for each
     * skipped item, but never goes below 1. Example: 3 items with one delisted gives 2.
     */
    private int totalItems;
    /**
     * Items actually sent to the cart, in send order; onCartAdd matches the n-th response to the
     * n-th entry here.
     */
    private final List<MyOrdersListResult.RowsBean.ItemListBean> sentItems = new ArrayList<>();
    /**
     * Index of the next sentItems entry to pair with an incoming cart response.
     */
    private int respondedItems;
    /**
     * Tab index read from the arguments; it selects the status filter in getOrderStatusParams.
     */
    private int position = 0;

    // 创建一个方法来获取 Fragment 实例
    public static OrderFragment newInstance(int position) {
        // Passes the tab index through the arguments Bundle so onCreate can read it back.
        OrderFragment fragment = new OrderFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    // 在 Fragment 的生命周期方法中获取传递的数据
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 获取传递的参数
        if (getArguments() != null) {
            // Falls back to 0 (all orders) when the key is absent.
            position = getArguments().getInt(ARG_POSITION, 0);

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_orders, container, false);
        rv_list = view.findViewById(R.id.rv_list);
        pull_to_refresh_layout = view.findViewById(R.id.pull_to_refresh_layout);
        img_zanwei = view.findViewById(R.id.img_zanwei);

        mAdapter = new MyOrdersListAdapter(getContext(), this);
        rv_list.setLayoutManager(new GridLayoutManager(getContext(), 1));
        rv_list.addItemDecoration(new GoodsListSpaceItem(
                getContext(),
                UnitUtils.dp2px(getContext(),16f),
                UnitUtils.dp2px(getContext(),16f), 16,16));
        rv_list.setAdapter(mAdapter);
        // The listener reads mPresenter only when it fires, so creating the presenter after this
        // call still works.
        pull_to_refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPresenter.refreshList(getOrderStatusParams());
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                mPresenter.appendList(getOrderStatusParams());
            }
        });

        mPresenter = new MyOrdersListPresenter(getContext(), this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the list reflects changes made on other screens, such as a
        // payment or an evaluation.
        mPresenter.refreshList(getOrderStatusParams());
    }

    /**
     * Returns the status codes for the current tab, or null when no all-orders codes exist or the
     * chosen tab's list is empty. Tabs 1 to 4 use the pending-payment, pending-delivery,
     * pending-delivered and completed lists; 0 and any other index use the all-orders list.
     */
    private Integer[] getOrderStatusParams() {
        Integer[] temp = null;
        Log.d("选择类型", "" + position);
        if (Constants.getAllOrders().isEmpty()) {
            return temp;
        }
        switch (position) {
            case 0:
                return !Constants.getAllOrders().isEmpty()
                        ? Constants.getAllOrders().toArray(new Integer[0]) : temp;
            case 1:
                return !Constants.getPendingPaymentOrder().isEmpty()
                        ? Constants.getPendingPaymentOrder().toArray(new Integer[0]) : temp;
            case 2:
                return !Constants.getPendingDeliveryOrder().isEmpty()
                        ? Constants.getPendingDeliveryOrder().toArray(new Integer[0]) : temp;
            case 3:
                return !Constants.getPendingDeliveredOrder().isEmpty()
                        ? Constants.getPendingDeliveredOrder().toArray(new Integer[0]) : temp;
            case 4:
                return !Constants.getCompletedOrder().isEmpty()
                        ? Constants.getCompletedOrder().toArray(new Integer[0]) : temp;
            default:
                return Constants.getAllOrders().toArray(new Integer[0]);
        }


    }


    @Override
    public void onRefreshList(MyOrdersListResult result) {
        finishRefreshing();
        // Replaces the adapter contents with the first page of results.
        mAdapter.setData(result.getRows());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAppendList(MyOrdersListResult result) {
        finishLoadMore(false);
        // Adds the next page after the existing rows instead of replacing them.
        mAdapter.appendData(result.getRows());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onOrderRefund(RefundrNewResult result) {
        showErrTip(result.getMsg());
        // Clears the list and then reloads with the all-orders status codes, not this tab's own
        // filter.
        mAdapter.clearData();
        //重新加载全部订单数据
        mPresenter.refreshList(Constants.getAllOrders().isEmpty() ?
                null : Constants.getAllOrders().toArray(new Integer[0]));
    }

    @Override
    public void finishRefreshing() {
        pull_to_refresh_layout.finishRefresh();
    }

    @Override
    public void finishLoadMore(boolean isLoadingMoreFail) {
        // true switches the footer to the no-more-data state, so further load-more pulls stop;
        // false just ends the current load.
        if (isLoadingMoreFail) {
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
    public void onOrderDetails(int flag, OrderDetailsResult result) {
        OrderDetailsResult.DataBean data = result.getData();
        // Only flag 2 is handled: onEvaluate requests details with that flag, and the result opens
        // the evaluation screen.
        switch (flag) {
            case 2:
                AddEvaluationActivity.start(getContext(), data);
                break;
        }
    }

    @Override
    public void onConfirm(MyOrdersListResult.RowsBean order) {

    }

    @Override
    public void onGopay(MyOrdersListResult.RowsBean order) {
        // Casts the context to Activity so the payment screen can return a result; the price is
        // passed as text.
        PaymentPopUpWindowActivity.startForResult(
                (Activity) getContext(), 2, order.getFinalprice() + "", order.getId());
    }

    @Override
    public void onRefund(MyOrdersListResult.RowsBean order) {
        mPresenter.getOrderRefund(order.getId());
    }

    @Override
    public void onCancely(MyOrdersListResult.RowsBean order) {
        mPresenter.setOrderCancelData(order.getId());
    }

    @Override
    public void onComplaint(MyOrdersListResult.RowsBean order) {
        mPresenter.getOrderDetailsData(1, order.getId());
    }

    @Override
    public void onEvaluate(MyOrdersListResult.RowsBean order) {
        mPresenter.getOrderDetailsData(2, order.getId());
    }

    @Override
    public void onDelete(MyOrdersListResult.RowsBean order) {
        mPresenter.setOrderReceiveData(order.getId());
    }

    @Override
    public void hasData(boolean flag) {
        // The placeholder image shows only when the presenter reports no orders.
        if (flag) {
            img_zanwei.setVisibility(View.GONE);
        } else {
            img_zanwei.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onOrderAgain(MyOrdersListResult.RowsBean order) {
        // Resets all re-order counters before sending, so responses from a new run are counted
        // from zero.
        itemList = order.getItemList();
        int size = itemList.size();
        Log.d("size", "" + size);
        totalItems = size;
        addedItems = 0;
        sentItems.clear();
        respondedItems = 0;
        for (MyOrdersListResult.RowsBean.ItemListBean item : itemList) {
            // Items with no product or with status 0 are skipped and lowered from totalItems, so
            // the completion check only waits for items actually sent.
            if (item.getProduct() == null) {
                showErrTip("商品信息异常");
                totalItems--;
                continue;
            }
            Long goods_id = item.getProduct().getId();
            Long stock = item.getProduct().getStock();
            int number = item.getQuantity();
            int status = item.getProduct().getStatus();
            Log.d("商品名称", item.getProduct().getName());
            Log.d("商品库存", "" + stock);
            Log.d("商品加购数量", "" + number);
            //是否下架
            if (status == 0) {
                showErrTip(item.getProduct().getName() + "该商品已下架!");
                totalItems--;
                continue;
            }
            // Recording the item before the request keeps sentItems in the same order as the
            // requests.
            sentItems.add(item);
            mPresenter.setCartAddData(number, goods_id);
        }

        // Clamps to at least 1, so the counter stays positive when every item was skipped.
        if (totalItems <= 0) {
            totalItems = 1;
        }

    }

    @Override
    public void onCartAdd(CartAddResult result) {
        // respondedItems moves forward on every response, success or not, so each message names
        // the matching sent item.
        showErrTip(sentItems.get(respondedItems++).getProduct().getName() + "已经" + result.getMsg());
        // An add counts only with code 200 and non-null data. When the count reaches totalItems,
        // MainActivity starts with the arguments 3 and 0.
        if (result.getData() != null && result.getCode() == 200) {
            addedItems++;
            if (addedItems == totalItems) {
                MainActivity.start(getContext(), 3, 0L);
            }
        }
    }

    @Override
    public void onrderCancel(OrderCancelResult result) {
        // Cancel and delete results both clear the list and reload the current tab's filter.
        mAdapter.clearData();
        mPresenter.refreshList(getOrderStatusParams());
    }

    @Override
    public void onOrderDelete(OrderDeleteResult result) {
        mAdapter.clearData();
        mPresenter.refreshList(getOrderStatusParams());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the presenter release its work when the fragment is destroyed.
        mPresenter.onDestroy();
    }
}
