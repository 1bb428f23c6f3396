/*
 * Screen listing the user's own reviews in a pull-to-refresh, load-more list. onCreate wires the
 * views, then creates the presenter and asks for page 1; the presenter calls back into the
 * OrderReviewView methods here to replace or append rows and to end the refresh and load-more
 * animations. The placeholder image appears when a refresh leaves the adapter empty. onDestroy
 * tells the presenter to drop pending requests.
 */
package com.zenrotor.user.evaluate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrotor.user.R;
import com.zenrotor.user.base.BaseActivity;
import com.zenrotor.user.shopping.productdetails.comment.OrderReviewAdapter;
import com.zenrotor.user.shopping.productdetails.comment.OrderReviewResult;
import com.zenrotor.user.shopping.productdetails.comment.OrderReviewView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * 我的评价
 */
public class EvaluateListActivity extends BaseActivity implements OrderReviewView {

    /**
     * Swipe container whose refresh and load-more gestures call into the presenter.
     */
    private SmartRefreshLayout pull_to_refresh_layout;
    private OrderReviewAdapter orderReviewAdapter;
    /*占位图*/
    private ImageView img_zanwei;
    /**
     * Assigned after the listener is set; the listener reads it only when a gesture fires, which
     * happens after onCreate has returned.
     */
    private EvaluateListPresenter presenter;

    /**
     * Pass an Activity context, since no FLAG_ACTIVITY_NEW_TASK is added to the intent.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, EvaluateListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must provide pull_to_refresh_layout, img_zanwei, tv_title, iv_back and
        // rv_list, each looked up below.
        setContentView(R.layout.activity_complaint);
        pull_to_refresh_layout = findViewById(R.id.pull_to_refresh_layout);
        img_zanwei = findViewById(R.id.img_zanwei);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.tv_wdpj);
        findViewById(R.id.iv_back).setOnClickListener(view -> finish());

        RecyclerView rv_list = findViewById(R.id.rv_list);
        orderReviewAdapter = new OrderReviewAdapter(this);
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        rv_list.setAdapter(orderReviewAdapter);

        pull_to_refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                presenter.appendList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                presenter.refreshList();
            }
        });
        // Built after the adapter so the first result has somewhere to go; refreshList then
        // requests page 1 right away.
        presenter = new EvaluateListPresenter(this, this);
        presenter.refreshList();
    }

    @Override
    public void onOrderReviewRefreshList(OrderReviewResult orderReviewResult) {
        // Replaces every row, then picks the placeholder's visibility from the adapter count after
        // the update.
        orderReviewAdapter.setData(orderReviewResult.getRows());
        orderReviewAdapter.notifyDataSetChanged();
        img_zanwei.setVisibility(orderReviewAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onOrderReviewAppendList(OrderReviewResult orderReviewResult) {
        // Appends without touching the placeholder, which keeps the state the last refresh left.
        orderReviewAdapter.appendData(orderReviewResult.getRows());
        orderReviewAdapter.notifyDataSetChanged();
    }

    @Override
    public void finishRefreshing() {
        pull_to_refresh_layout.finishRefresh();
    }

    /**
     * When isNoMore is true the layout shows its no-more-data state and stops offering load-more.
     */
    @Override
    public void finishLoadMore(boolean isNoMore) {
        if (isNoMore) {
            pull_to_refresh_layout.finishLoadMoreWithNoMoreData();
        } else {
            pull_to_refresh_layout.finishLoadMore();
        }
    }

    /**
     * Starts the layout's refresh animation, which also fires its listener and so
     * presenter.refreshList().
     */
    @Override
    public void showRefreshing() {
        pull_to_refresh_layout.autoRefresh();
    }

    /**
     * After super, the presenter unsubscribes pending requests so no result reaches this destroyed
     * screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }
}
