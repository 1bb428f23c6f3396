/*
 * Lets the user pick a courier company from a paged list and hands the choice back to the calling
 * screen. onCreate wires the views, the pull-to-refresh layout and the submit button, then creates
 * a LogisticsSelectionPresenter and asks it for page one. The presenter calls back through
 * LogisticsSelectionView to replace or extend the adapter's rows and to end the refresh or
 * load-more animations. The selection itself lives in LogisticsSelectionAdapter, which submit
 * queries.
 */
package com.zenrotor.user.order.logisticsselection;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrotor.user.R;
import com.zenrotor.user.base.BaseActivity;
import com.zenrotor.user.util.GoodsListSpaceItem;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.suke.widget.SwitchButton;

/**
 * Declares only the list callbacks. showErrTip, showLoading and hideLoading from the view
 * interface are met by inherited methods.
 */
public class LogisticsSelectionActivity extends BaseActivity implements LogisticsSelectionView {

    private ImageView iv_back;
    private TextView tv_title;
    private RecyclerView rv_list;
    private View titleView;
    private LogisticsSelectionPresenter mPresenter;
    private SmartRefreshLayout pull_to_refresh_layout ;
    private LogisticsSelectionAdapter listAdapter;
    private TextView btn_submit;
    private SwitchButton switch_default;
    private boolean isDefault;

    public static void start(Context context) {
        Intent starter = new Intent(context, LogisticsSelectionActivity.class);
        context.startActivity(starter);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics_selection);

        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        rv_list = (RecyclerView) findViewById(R.id.rv_list);
        tv_title = (TextView) findViewById(R.id.tv_title);
        pull_to_refresh_layout = (SmartRefreshLayout) findViewById(R.id.pull_to_refresh_layout);
        tv_title.setText(getString(R.string.logistics_selection));
        switch_default = (SwitchButton) findViewById(R.id.switch_default);
        btn_submit = (TextView) findViewById(R.id.btn_submit);

        iv_back.setOnClickListener(view -> this.finish());
        listAdapter = new LogisticsSelectionAdapter(this);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.my_divider_drawable_white));
        rv_list.addItemDecoration(dividerItemDecoration);
        rv_list.addItemDecoration(new GoodsListSpaceItem(this, 0, 0, 16, 16));
        rv_list.setAdapter(listAdapter);
        rv_list.setLayoutManager(layoutManager);

        // Pulling down reloads from page one, and pulling past the end asks for the next page.
        // Both listeners read mPresenter, which is assigned later in onCreate but before any
        // gesture can reach them.
        pull_to_refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                mPresenter.appendList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPresenter.refreshList();
            }
        });

        // 设置开关的监听器
        switch_default.setOnCheckedChangeListener((view, isChecked) -> {
            isDefault = isChecked;
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getSelectedItem returns null when no checkbox is ticked or the stored index lies
                // past the current rows. In that case the screen stays open and shows a tip.
                LogisticsCompanyResult.RowsBean selectedItem = listAdapter.getSelectedItem();
                if (selectedItem == null) {
                    showErrTip(getString(R.string.please_select_logistics_company));
                } else {
                    Log.d("选择的物流公司:", selectedItem.getName());

                    Intent intent = new Intent();
                    // The chosen row goes back under the "address" key with RESULT_OK, so the
                    // receiving screen must read that key.
                    intent.putExtra("address", selectedItem);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        mPresenter = new LogisticsSelectionPresenter(this, this);
        // Starts the first page load directly, since the listeners only respond to later gestures.
        mPresenter.refreshList();
    }

    @Override
    public void onRefreshList(LogisticsCompanyResult logisticsCompanyResult) {
        finishRefreshing();
        // Refresh replaces the rows with the response's own list. Later appends add into that same
        // list, which Gson builds as an ArrayList.
        listAdapter.setData(logisticsCompanyResult.getRows());
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAppendList(LogisticsCompanyResult logisticsCompanyResult) {
        finishLoadMore(false);
        listAdapter.appendData(logisticsCompanyResult.getRows());
        listAdapter.notifyDataSetChanged();
    }


    @Override
    public void finishRefreshing() {
        pull_to_refresh_layout.finishRefresh();
    }

    @Override
    public void finishLoadMore(boolean ishasList) {
        // True ends loading and marks the list as having no more data, so the footer stops
        // offering loads. False just ends the current load.
        if (ishasList) {
            pull_to_refresh_layout.finishLoadMoreWithNoMoreData();
        } else {
            pull_to_refresh_layout.finishLoadMore();
        }

    }

    @Override
    public void showRefreshing() {
        // Triggers the layout's own refresh, which fires onRefresh and so the presenter's
        // refreshList.
        pull_to_refresh_layout.autoRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending page requests so no callback reaches this destroyed activity.
        mPresenter.onDestroy();
    }


}
