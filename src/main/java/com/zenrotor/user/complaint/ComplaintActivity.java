/*
 * Shows a paged list of complaints in a pull-to-refresh, load-more RecyclerView and lets the user
 * delete a row. The activity is the view side of ComplaintListPresenter. Gestures on the refresh
 * layout and the adapter's confirmed delete call into the presenter. The presenter answers through
 * the ComplaintListView methods, which fill or extend the adapter, stop the refresh animations and
 * toggle the empty placeholder. A delete is followed by a full reload from page one.
 */
package com.zenrotor.user.complaint;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrotor.user.R;
import com.zenrotor.user.base.BaseActivity;
import com.zenrotor.user.util.GoodsListSpaceItem;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public class ComplaintActivity extends BaseActivity implements ComplaintListView {

    /*返回*/
    private ImageView iv_back;
    /*标题*/
    private TextView tv_title;
    private SmartRefreshLayout pull_to_refresh_layout;
    private RecyclerView rv_list;
    private ComplaintListAdapter complaintListAdapter;

    /*占位图*/
    private ImageView img_zanwei;

    /**
     * Launch helper with no extras; onCreate always starts by loading page one from the server.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ComplaintActivity.class);
        context.startActivity(intent);
    }

    private ComplaintListPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_complaint);
        // Pads the root view by the system bar insets, so that with edge-to-edge drawing on, the
        // title bar and list are not drawn under the status or navigation bar.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        pull_to_refresh_layout = findViewById(R.id.pull_to_refresh_layout);
        rv_list = findViewById(R.id.rv_list);
        tv_title.setText(R.string.tv_wdts);
        img_zanwei = findViewById(R.id.img_zanwei);
        iv_back.setOnClickListener(view -> finish());

        complaintListAdapter=new ComplaintListAdapter(this);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        rv_list.setLayoutManager(linearLayoutManager);
        rv_list.addItemDecoration(new GoodsListSpaceItem(this,0,0,16,16));
        rv_list.setAdapter(complaintListAdapter);

        // Pull-up asks the presenter for the next page and pull-down reloads page one. The
        // presenter answers through finishLoadMore and finishRefreshing to stop these animations.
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

        // The adapter calls this only after the user confirms the delete dialog, and passes the
        // row whose id is sent to the server.
        complaintListAdapter.setOnItemClickListener(rowsBean -> {
            presenter.getComplaintDelete(rowsBean.getId());
        });

        // The presenter is created after the listeners above, which read the field only when they
        // fire. The first load below must come after this line.
        presenter=new ComplaintListPresenter(this,this);

        presenter.refreshList();
    }

    @Override
    public void onRefreshList(ComplaintListResult complaintListResult) {
        finishRefreshing();
        // setData keeps the result's own row list as the adapter list, so a later load-more
        // appends into that same list.
        complaintListAdapter.setData(complaintListResult.getRows());
        complaintListAdapter.notifyDataSetChanged();
    }

    @Override
    public void hasData(boolean hasdata) {
        // The placeholder is shown whenever the presenter reports hasData false, which it does for
        // empty pages and also for failed loads.
        if(hasdata) {
            img_zanwei.setVisibility(View.GONE);
        } else {
            img_zanwei.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onComplaintDelete(ComplaintDeleteResult complaintDeleteResult) {
        // The server's message is shown as a tip, then page one is reloaded so the deleted row
        // leaves the list.
        showErrTip(complaintDeleteResult.getMsg());
        presenter.refreshList();
    }

    @Override
    public void onAppendList(ComplaintListResult complaintListResult) {
        finishLoadMore(false);
        complaintListAdapter.appendData(complaintListResult.getRows());
        complaintListAdapter.notifyDataSetChanged();
    }

    @Override
    public void finishRefreshing() {
        pull_to_refresh_layout.finishRefresh();
    }

    @Override
    public void finishLoadMore(boolean noMoreData) {
        // With noMoreData true, the footer switches to its end-of-list state and further pull-ups
        // stop asking for pages.
        if(noMoreData) {
            pull_to_refresh_layout.finishLoadMoreWithNoMoreData();
        } else {
            pull_to_refresh_layout.finishLoadMore();
        }
    }

    @Override
    public void showRefreshing() {
        // Starts the layout's refresh animation, which also fires onRefresh and so
        // presenter.refreshList.
        pull_to_refresh_layout.autoRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes the presenter's pending requests so their callbacks do not reach this
        // destroyed activity.
        presenter.onDestroy();
    }
}
