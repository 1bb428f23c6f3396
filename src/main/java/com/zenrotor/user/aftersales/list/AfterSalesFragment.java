/*
 * One tab page of the after-sales service list, where the page's position argument becomes the
 * single status filter sent to AfterServiceListPresenter. The list loads once when the view is
 * built; pull-to-refresh reloads it and pull-up appends the next page. The presenter answers
 * through the AfterServiceListView callbacks, which fill the adapter, toggle the empty-state image
 * and end the refresh or load-more animation. Cancelling a row first asks for confirmation in a
 * TipDialog, then sends the cancellation and, on code 200, clears the list and loads it again.
 */
package com.zenrotor.user.aftersales.list;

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

public class AfterSalesFragment extends BaseFragment implements AfterServiceListView, AfterServiceListAdapter.OnItemSelectedListener {
    private static final String ARG_POSITION = "position";
    private AfterServiceListAdapter mAdapter;
    private SmartRefreshLayout pull_to_refresh_layout;
    private RecyclerView rv_list;
    //售后服务
    private AfterServiceListPresenter afterServiceListPresenter;
    private ImageView img_zanwei;
    /**
     * Status filter sent with every list request; built from the position as text.
     */
    private final List<String> selectedstatusIn = new ArrayList<>();
    private int position = 0;

    /**
     * Passing position through arguments lets it survive the fragment being recreated by the
     * system.
     */
    public static AfterSalesFragment newInstance(int position) {
        AfterSalesFragment fragment = new AfterSalesFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Defaults to 0 when the argument is missing.
            position = getArguments().getInt(ARG_POSITION, 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pending_processing, container, false);
        initView(view);
        return view;
    }

    private void initView(final View view) {
        // The position becomes a string filter value, for example 2 becomes "2".
        selectedstatusIn.add(position + "");
        rv_list = view.findViewById(R.id.rv_list);
        pull_to_refresh_layout = view.findViewById(R.id.pull_to_refresh_layout);
        img_zanwei = view.findViewById(R.id.img_zanwei);
        mAdapter = new AfterServiceListAdapter(getContext(), this);
        rv_list.setLayoutManager(new GridLayoutManager(getContext(), 1));
        // Both 16dp spacings are converted to pixels for the current screen density before they
        // reach the decoration.
        rv_list.addItemDecoration(new GoodsListSpaceItem(getContext(), UnitUtils.dp2px(getContext(), 16.0f), UnitUtils.dp2px(getContext(), 16.0f), 16, 16));
        rv_list.setAdapter(mAdapter);
        pull_to_refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // An empty filter is sent as null rather than as an empty array; every list
                // request below uses the same expression.
                afterServiceListPresenter.appendList(selectedstatusIn.isEmpty() ? null : selectedstatusIn.toArray(new String[0]));
            }


            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                afterServiceListPresenter.refreshList(selectedstatusIn.isEmpty() ? null : selectedstatusIn.toArray(new String[0]));
            }
        });
        //售后服务
        afterServiceListPresenter = new AfterServiceListPresenter(getContext(), this);
        // Initial load for this tab, without waiting for a pull gesture.
        afterServiceListPresenter.refreshList(selectedstatusIn.isEmpty() ? null : selectedstatusIn.toArray(new String[0]));
    }

    @Override
    public void onRefreshList(AfterServiceListResult afterServiceListResult) {
        // Stops the refresh animation, then replaces every row with the fresh first page.
        finishRefreshing();
        mAdapter.setData(afterServiceListResult.getRows());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAppendList(AfterServiceListResult afterServiceListResult) {
        // Passing false ends the load-more animation and still allows further pages to be
        // requested.
        finishLoadMore(false);
        // appendData does not notify the adapter itself, so the notify on the next line is what
        // shows the added rows.
        mAdapter.appendData(afterServiceListResult.getRows());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onOrderServiceIdCancel(OrderServiceIdCancelResult orderServiceIdCancelResult) {
        // The server message is shown whether or not the cancellation succeeded; only code 200
        // goes on to reload.
        showErrTip(orderServiceIdCancelResult.getMsg());
        if (orderServiceIdCancelResult.getCode() == 200) {
            // Clearing first removes the stale rows at once instead of leaving them until the
            // reload returns.
            mAdapter.clearData();
            afterServiceListPresenter.refreshList(selectedstatusIn.isEmpty() ? null : selectedstatusIn.toArray(new String[0]));
        }
    }

    @Override
    public void hasData(boolean hasData) {
        Log.d("hasData","hasData:"+ hasData);
        if (hasData){
            // The img_zanwei image is hidden while rows exist and shown when the result has none.
            img_zanwei.setVisibility(View.GONE);
        } else {
            img_zanwei.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void finishRefreshing() {
        pull_to_refresh_layout.finishRefresh();
    }

    @Override
    public void finishLoadMore(boolean complete) {
        // true shows the no-more-data footer and stops further load-more gestures; false only ends
        // the animation.
        if (complete) {
            pull_to_refresh_layout.finishLoadMoreWithNoMoreData();
        } else {
            pull_to_refresh_layout.finishLoadMore();
        }
    }

    @Override
    public void showRefreshing() {
        // Plays the refresh animation and fires the onRefresh listener, which reloads the list.
        pull_to_refresh_layout.autoRefresh();
    }

    @Override
    public void onCancely(AfterServiceListResult.RowsBean itemsBean) {
        // Only onConfirm sends the cancellation, using the tapped row's id; onCancle leaves
        // everything unchanged.
        new TipDialog(getContext()).setConfirmText(getString(R.string.tv_qd)).setCancleText(getString(R.string.tv_qx)).show(getString(R.string.tv_ddqxts), getString(R.string.tv_nqdyqxdqddm), new TipDialog.OnActionListener() {
            @Override
            public void onConfirm() {
                afterServiceListPresenter.setOrderServiceIdData(itemsBean.getId());
            }

            @Override
            public void onCancle() {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hands teardown to the list presenter after the fragment's own destroy.
        afterServiceListPresenter.onDestroy();
    }
}
