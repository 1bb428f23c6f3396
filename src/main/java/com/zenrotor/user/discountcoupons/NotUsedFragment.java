/*
 * Shows a coupon list for status 1 as one column inside a SmartRefreshLayout, fed by a
 * DiscountCouponsListPresenter. Pull-to-refresh and onResume call refreshList(1), and pulling up
 * calls appendList(1). The presenter answers through the DiscountCouponsListView methods below,
 * which replace or extend the adapter's rows and stop the matching animation. The presenter is
 * built at the end of initView and cancelled in onDestroy.
 */
package com.zenrotor.user.discountcoupons;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrotor.user.R;
import com.zenrotor.user.base.BaseFragment;
import com.zenrotor.user.discountcoupons.list.CouponSummaryResult;
import com.zenrotor.user.discountcoupons.list.DiscountCouponsListAdapter;
import com.zenrotor.user.discountcoupons.list.DiscountCouponsListPresenter;
import com.zenrotor.user.discountcoupons.list.DiscountCouponsListResult;
import com.zenrotor.user.discountcoupons.list.DiscountCouponsListView;
import com.zenrotor.user.mine.OperationServiceResult;
import com.zenrotor.user.util.GoodsListSpaceItem;
import com.zenrotor.user.util.UnitUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * 未使用
 */
public class NotUsedFragment extends BaseFragment implements DiscountCouponsListView{
    private static final String ARG_PARAM1 = "未使用";
    /**
     * The value is stored in the arguments Bundle, which the system keeps when it re-creates the
     * fragment.
     */
    public static NotUsedFragment newInstance(String param1) {
        NotUsedFragment fragment = new NotUsedFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }
    private RecyclerView rv_list;
    private SmartRefreshLayout pull_to_refresh_layout;
    private DiscountCouponsListAdapter discountCouponsListAdapter;
    private DiscountCouponsListPresenter discountCouponsListPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_notused, container, false);
        initView(view);
        return view;
    }
    //初始化View
    private void initView(View contentView) {
        rv_list = contentView.findViewById(R.id.rv_list);
        pull_to_refresh_layout = contentView.findViewById(R.id.pull_to_refresh_layout);
        discountCouponsListAdapter = new DiscountCouponsListAdapter(getContext());
        // A GridLayoutManager with a span count of 1 lays the coupons out in a single column.
        rv_list.setLayoutManager(new GridLayoutManager(getContext(), 1));
        rv_list.addItemDecoration(new GoodsListSpaceItem(getContext(), UnitUtils.dp2px(getContext(), 16.0F), UnitUtils.dp2px(getContext(), 16.0F), 16, 16));
        rv_list.setAdapter(discountCouponsListAdapter);
        //下拉刷新监听事件
        pull_to_refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                discountCouponsListPresenter.appendList(1);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                discountCouponsListPresenter.refreshList(1);
            }
        });
        // The listeners look up this field only when a gesture fires, so it only has to exist
        // before the first pull.
        discountCouponsListPresenter = new DiscountCouponsListPresenter(getContext(), this);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads page 1, which also resets the presenter's page counter.
        discountCouponsListPresenter.refreshList(1);
    }
    @Override
    public void onRefreshList(DiscountCouponsListResult result) {
        finishRefreshing();
        // setData swaps in the new rows, and notifyDataSetChanged redraws the entire list.
        discountCouponsListAdapter.setData(result.getRows());
        discountCouponsListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAppendList(DiscountCouponsListResult result) {
        finishRefreshing();
        // appendData places the new page after the rows already in the adapter.
        discountCouponsListAdapter.appendData(result.getRows());
        discountCouponsListAdapter.notifyDataSetChanged();
    }

    /**
     * This tab never calls getSummaryData or getOperationServiceData, so these two handlers are
     * left empty.
     */
    @Override
    public void onCouponSummary(CouponSummaryResult summary) {

    }

    public void onOperationService(OperationServiceResult operationService) {

    }

    @Override
    public void hasData(boolean hasData) {
    }

    @Override
    public void finishRefreshing() {
        pull_to_refresh_layout.finishRefresh();
    }

    @Override
    public void finishLoadMore(boolean noMoreData) {
        // true shows the footer's no-more-data state. false just ends the current load-more
        // animation.
        if (noMoreData) {
            pull_to_refresh_layout.finishLoadMoreWithNoMoreData();
        } else {
            pull_to_refresh_layout.finishLoadMore();
        }
    }

    @Override
    public void showRefreshing() {
        // autoRefresh plays the header animation and fires onRefresh, which calls refreshList(1).
        pull_to_refresh_layout.autoRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the presenter's pending requests, so no callback touches this fragment's views
        // after it is destroyed.
        discountCouponsListPresenter.onDestroy();
    }
}
