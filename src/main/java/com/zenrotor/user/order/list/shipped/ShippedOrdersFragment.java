/*
 * Lists orders whose statuses are taken from Constants.getPendingDeliveredOrder() in a
 * pull-to-refresh RecyclerView. A refresh replaces the adapter rows and a load-more appends rows,
 * with MyOrdersListPresenter doing the fetching and calling onRefreshList or onAppendList. Row
 * actions arrive through the adapter listener: evaluate opens MyEvaluateActivity for the order id,
 * and order-again queues cart additions via CartAddPresenter. The totalItems and addedItems fields
 * link an order-again request to the responses in onCartAdd, which opens MainActivity once the
 * success count reaches the target.
 */
package com.zenrotor.user.order.list.shipped;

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
import com.zenrotor.user.evaluate.MyEvaluateActivity;
import com.zenrotor.user.order.list.MyOrdersListAdapter;
import com.zenrotor.user.order.list.MyOrdersListPresenter;
import com.zenrotor.user.order.list.MyOrdersListResult;
import com.zenrotor.user.order.list.MyOrdersListView;
import com.zenrotor.user.util.GoodsListSpaceItem;
import com.zenrotor.user.util.UnitUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

//待收货订单列表
public class ShippedOrdersFragment extends BaseFragment implements MyOrdersListView, MyOrdersListAdapter.OnItemSelectedListener, CartAddView {


    private SmartRefreshLayout pull_to_refresh_layout;
    private RecyclerView rv_list;
    private MyOrdersListAdapter mAdapter;
    private MyOrdersListPresenter mPresenter;

    private static final String ARG_TITLE = "已发货订单";

    private CartAddPresenter cartAddPresenter;
    /**
     * Target count for onCartAdd, set to the item count of the order chosen for reordering.
     */
    private int totalItems;
    /**
     * Running count of successful cart-add responses, reset to zero at the start of each
     * onOrderAgain.
     */
    private int addedItems;

    /**
     * The arguments bundle stores the title under ARG_TITLE, so it is restored if Android rebuilds
     * the fragment.
     */
    public static ShippedOrdersFragment newInstance(String title) {
        ShippedOrdersFragment frag = new ShippedOrdersFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The container is passed only for layout parameters; attaching is left to the fragment
        // manager.
        View view = inflater.inflate(R.layout.fragment_shipped_orders, container, false);

        initView(view);
        return view;
    }

    private void initView(View contentView) {
        rv_list = contentView.findViewById(R.id.rv_list);
        pull_to_refresh_layout = contentView.findViewById(R.id.pull_to_refresh_layout);
        mAdapter = new MyOrdersListAdapter(getContext(), this);
        // A one-span grid gives a single column of order cards.
        rv_list.setLayoutManager(new GridLayoutManager(getContext(), 1));
        // Spacing uses 16 dp converted to pixels for the first two values and the unconverted
        // number 16 for the last two.
        rv_list.addItemDecoration(new GoodsListSpaceItem(getContext(), UnitUtils.dp2px(getContext(), 16)
                , UnitUtils.dp2px(getContext(), 16), 16, 16));
        rv_list.setAdapter(mAdapter);

        // Passing this as the view routes list results to onRefreshList/onAppendList and cart
        // results to onCartAdd.
        mPresenter = new MyOrdersListPresenter(getContext(), this);
        cartAddPresenter = new CartAddPresenter(getContext(), this);

        pull_to_refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // When the status list is empty the presenter receives null; otherwise it receives
                // a String[] copy of the entries.
                mPresenter.appendList(Constants.getPendingDeliveredOrder().isEmpty() ? null : Constants.getPendingDeliveredOrder().toArray(new String[0]));
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPresenter.refreshList(Constants.getPendingDeliveredOrder().isEmpty() ? null : Constants.getPendingDeliveredOrder().toArray(new String[0]));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // A refresh on each resume reloads the list whenever the user comes back to this page.
        mPresenter.refreshList(Constants.getPendingDeliveredOrder().isEmpty() ? null : Constants.getPendingDeliveredOrder().toArray(new String[0]));
    }

    @Override
    public void onRefreshList(MyOrdersListResult myOrdersListResult) {
        finishRefreshing();
        // Rows are replaced, not merged, so pages loaded earlier are dropped on refresh.
        mAdapter.setData(myOrdersListResult.getRows());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAppendList(MyOrdersListResult myOrdersListResult) {
        // false keeps load-more available after the footer stops.
        finishLoadMore(false);
        mAdapter.appendData(myOrdersListResult.getRows());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void finishRefreshing() {
        pull_to_refresh_layout.finishRefresh();
    }

    @Override
    public void finishLoadMore(boolean isNoMore) {
        if (isNoMore) {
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
    public void onCancely(MyOrdersListResult.RowsBean selectedData) {

    }

    @Override
    public void onConfirm(MyOrdersListResult.RowsBean selectedData) {

    }

    @Override
    public void onDelete(MyOrdersListResult.RowsBean selectedData) {

    }

    @Override
    public void onGopay(MyOrdersListResult.RowsBean selectedData) {

    }

    @Override
    public void onEvaluate(MyOrdersListResult.RowsBean selectedData) {

        // Evaluation starts from the selected order's id.
        MyEvaluateActivity.start(getContext(), selectedData.getId());
    }

    @Override
    public void onOrderAgain(MyOrdersListResult.RowsBean selectedData) {
            List<MyOrdersListResult.RowsBean.ItemListBean> totalItemList = selectedData.getItemList();

            int totalSize = totalItemList.size();
            Log.d("size", totalSize + "");

            // Both counters are set before the loop because responses come back asynchronously
            // through onCartAdd.
            totalItems = totalSize;
            addedItems = 0;

            for (MyOrdersListResult.RowsBean.ItemListBean itemListBean : totalItemList) {
                Long stock = itemListBean.getProduct().getStock();
                int quantity = itemListBean.getQuantity();
                Long productId = itemListBean.getProduct().getId();

                // An item with quantity 5 and stock 4 shows the stock tip and is not sent to the
                // cart; quantity 4 would be sent.
                if (quantity > stock) {
                    showErrTip(itemListBean.getProduct().getName() + "数量超过库存");
                } else {
                    cartAddPresenter.setCartAddData(quantity, productId);
                }
            }

            Log.d("再次购买", JSON.toJSONString(selectedData));
        }


    @Override
    public void onCartAdd(CartAddResult cartAddResult) {
        if (cartAddResult.getData() != null && cartAddResult.getCode() == 200) {
            // The counter is increased before the comparison; for three items, successes bring it
            // to 1, 2 and then 3, and only the third starts MainActivity with 2 and 0.
            if (++addedItems == totalItems) {
                MainActivity.start(getContext(), 2, 0);
            }
        } else {
            // A response counts as failed unless data is non-null and the code is 200; the message
            // is shown and nothing is counted.
            showErrTip(cartAddResult.getMsg());
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
