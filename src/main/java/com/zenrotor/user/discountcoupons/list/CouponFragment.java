/*
 * One tab page of the coupon list, identified by the position argument it gets from newInstance.
 * It hands that position to DiscountCouponsListPresenter on every refresh and load-more. The
 * presenter calls back to replace or extend the adapter's rows, to show or hide the empty
 * placeholder and to end the pull gestures. The list reloads each time the fragment resumes.
 */
package com.zenrotor.user.discountcoupons.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrotor.user.R;
import com.zenrotor.user.base.BaseFragment;
import com.zenrotor.user.util.GoodsListSpaceItem;
import com.zenrotor.user.util.UnitUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public class CouponFragment extends BaseFragment implements DiscountCouponsListView {

    /**
     * Bundle key written by newInstance and read in onCreate. Because it is kept in the arguments,
     * the position is restored when the system recreates the fragment.
     */
    private static final String ARG_POSITION = "position";

    /**
     * The activity passes 1, 2 or 3. It stays 0 if the fragment has no arguments.
     */
    private int position = 0;

    private RecyclerView rv_list;
    private SmartRefreshLayout pull_to_refresh_layout;
    private ImageView img_zanwei;
    private DiscountCouponsListPresenter discountCouponsListPresenter;
    private DiscountCouponsListAdapter discountCouponsListAdapter;

    /**
     * 创建带参数的实例
     */
    public static CouponFragment newInstance(int position) {
        CouponFragment fragment = new CouponFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取传递的参数
        if (getArguments() != null) {
            position = getArguments().getInt(ARG_POSITION, 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 加载Fragment布局
        View contentView = inflater.inflate(R.layout.fragment_notused, container, false);
        // 初始化视图
        initView(contentView);
        return contentView;
    }

    private void initView(View contentView) {
        // 从contentView中查找控件
        rv_list = contentView.findViewById(R.id.rv_list);
        pull_to_refresh_layout = contentView.findViewById(R.id.pull_to_refresh_layout);
        img_zanwei = contentView.findViewById(R.id.img_zanwei);

        discountCouponsListAdapter = new DiscountCouponsListAdapter(getContext());

        // A grid with a span count of 1 lays the coupons out as a single column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 1);
        rv_list.setLayoutManager(gridLayoutManager);
        rv_list.addItemDecoration(new GoodsListSpaceItem(
                getContext(),
                UnitUtils.dp2px(getContext(), 16),
                UnitUtils.dp2px(getContext(), 16),
                16, 16));
        rv_list.setAdapter(discountCouponsListAdapter);

        // The listener reads discountCouponsListPresenter only when a gesture fires, so assigning
        // the presenter at the end of initView is enough.
        pull_to_refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                discountCouponsListPresenter.appendList(position);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                discountCouponsListPresenter.refreshList(position);
            }
        });

        discountCouponsListPresenter = new DiscountCouponsListPresenter(getContext(), this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every resume, not only the first one, so coming back to this page reloads
        // its coupons.
        discountCouponsListPresenter.refreshList(position);
    }

    @Override
    public void hasData(boolean hasData) {
        if (hasData) {
            // img_zanwei is the empty-state image: it is hidden when rows exist and shown when
            // there are none.
            img_zanwei.setVisibility(View.GONE);
        } else {
            img_zanwei.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefreshList(DiscountCouponsListResult discountCouponsListResult) {
        finishRefreshing();
        // The page's rows replace the adapter's current data, which drops what was loaded before.
        discountCouponsListAdapter.setData(discountCouponsListResult.getRows());
        discountCouponsListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAppendList(DiscountCouponsListResult discountCouponsListResult) {
        finishRefreshing();
        // The new page's rows are added after those already shown.
        discountCouponsListAdapter.appendData(discountCouponsListResult.getRows());
        discountCouponsListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCouponSummary(CouponSummaryResult couponSummaryResult) {
        // 此方法可选实现或留空
    }

    @Override
    public void finishRefreshing() {
        pull_to_refresh_layout.finishRefresh();
    }

    @Override
    public void finishLoadMore(boolean noMore) {
        // With noMore set, the footer shows that there is no more data and no further load-more is
        // offered.
        if (noMore) {
            pull_to_refresh_layout.finishLoadMoreWithNoMoreData();
        } else {
            pull_to_refresh_layout.finishLoadMore();
        }
    }

    @Override
    public void showRefreshing() {
        // autoRefresh shows the refresh header and fires onRefresh, which calls refreshList for
        // this position.
        pull_to_refresh_layout.autoRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Lets the presenter cancel its pending work when the fragment is destroyed.
        discountCouponsListPresenter.onDestroy();
    }

}
