/*
 * Shows a pull-to-refresh, single-column list of after-sales records filtered to status "2", and
 * lets the user cancel a record. onCreateView builds the list and a presenter, then requests the
 * first page. The refresh and load-more gestures call the presenter again, and it answers through
 * the AfterServiceListView callbacks, which end the gesture animation and then replace or extend
 * the adapter's rows. A cancel goes through a confirm dialog to the presenter; a result code of
 * 200 clears the list and reloads it.
 */
package com.zenrotor.user.aftersales.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrotor.user.R;
import com.zenrotor.user.base.BaseFragment;
import com.zenrotor.user.dialog.TipDialog;
import com.zenrotor.user.util.GoodsListSpaceItem;
import com.zenrotor.user.util.UnitUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class CompletedFragment extends BaseFragment implements AfterServiceListView, AfterServiceListAdapter.OnItemSelectedListener {

    /**
     * Key under which newInstance stores its argument in the fragment's Bundle.
     */
    private static final String ARG_PARAM1 = "param1";
    private SmartRefreshLayout pull_to_refresh_layout;
    private RecyclerView rv_list;
    private AfterServiceListAdapter mAdapter;
    private AfterServiceListPresenter afterServiceListPresenter;
    /**
     * Sent to the presenter as the status filter; an empty list would be sent as null.
     */
    private List<String> selectedstatusIn=new ArrayList<>();//1待处理，2已完成

    public static CompletedFragment newInstance(String param1) {
        CompletedFragment fragment = new CompletedFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_completed, container, false);
        initView(view);
        return  view;
    }
    private void initView(View view) {
        // Added before the first refreshList below, so even the initial request is filtered.
        selectedstatusIn.add("2");
        rv_list = view.findViewById(R.id.rv_list);
        pull_to_refresh_layout = view.findViewById(R.id.pull_to_refresh_layout);
        mAdapter=new AfterServiceListAdapter(getContext(), this);
        // A grid with a span count of 1 lays the rows out as a single column.
        rv_list.setLayoutManager(new GridLayoutManager(getContext(),1));
        rv_list.addItemDecoration(new GoodsListSpaceItem(getContext(), UnitUtils.dp2px(getContext(),16),UnitUtils.dp2px(getContext(),16),16,16));
        rv_list.setAdapter(mAdapter);
        // The listeners read afterServiceListPresenter only when a gesture fires, so assigning it
        // a few lines later still works.
        pull_to_refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                afterServiceListPresenter.appendList(selectedstatusIn.isEmpty() ? null : selectedstatusIn.toArray(new String[0]));
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                afterServiceListPresenter.refreshList(selectedstatusIn.isEmpty() ? null : selectedstatusIn.toArray(new String[0]));
            }
        });
        // Must be created before the refreshList call on the next line.
        afterServiceListPresenter=new AfterServiceListPresenter(getContext(), this);
        afterServiceListPresenter.refreshList(selectedstatusIn.isEmpty() ? null : selectedstatusIn.toArray(new String[0]));
    }

    @Override
    public void onRefreshList(AfterServiceListResult afterServiceListResult) {
        finishRefreshing();
        // Replaces the rows with the fresh page, whereas onAppendList adds to them.
        mAdapter.setData(afterServiceListResult.getRows());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAppendList(AfterServiceListResult afterServiceListResult) {
        // Always passes false, so the footer is never switched to its no-more-data state from
        // here.
        finishLoadMore(false);
        mAdapter.appendData(afterServiceListResult.getRows());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onOrderServiceIdCancel(OrderServiceIdCancelResult orderServiceIdCancelResult) {
        // The message is shown whatever the code; only code 200 clears and reloads.
        showErrTip(orderServiceIdCancelResult.getMsg());
        if (orderServiceIdCancelResult.getCode() ==200){
            // Reloads from the first page with the same filter rather than removing only the
            // cancelled row.
            mAdapter.clearData();
            afterServiceListPresenter.refreshList(selectedstatusIn.isEmpty() ? null : selectedstatusIn.toArray(new String[0]));
        }
    }

    @Override
    public void hasData(boolean hasData) {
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
        // autoRefresh starts the pull-down refresh state programmatically.
        pull_to_refresh_layout.autoRefresh();
    }

    @Override
    public void onCancely(AfterServiceListResult.RowsBean selectedData) {
        // Asks whether to cancel the current order, with confirm and cancel buttons; only confirm
        // reaches the presenter, passing the row's id.
        new TipDialog(getContext())
                .setConfirmText("确定")
                .setCancleText("取消")
                .show("订单取消提示", "你确定取消当前订单吗？", new TipDialog.OnActionListener() {
                    @Override
                    public void onConfirm() {
                        afterServiceListPresenter.setOrderServiceIdData(selectedData.getId());
                    }

                    @Override
                    public void onCancle() {

                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passes the fragment's destruction on to the presenter after the base class has handled
        // it.
        afterServiceListPresenter.onDestroy();
    }
}
