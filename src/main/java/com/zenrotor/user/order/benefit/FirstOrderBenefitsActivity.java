/*
 * Screen that lets the user pick one first-order benefit item from a paged list and returns it to
 * the caller. onCreate wires the views, the adapter and the pull-to-refresh listener, then creates
 * FirstOrderBenefitsPresenter. onResume asks the presenter for the banner data and a fresh first
 * page, and the presenter answers through the FirstOrderBenefitsView callbacks implemented here. A
 * refresh replaces the adapter's rows, a load-more appends to them, and mNoMoreData records
 * whether paging has reached the end. The submit button returns the adapter's selected row with
 * RESULT_OK under the extra key order_benefits.
 */
package com.zenrotor.user.order.benefit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.zenrotor.user.R;
import com.zenrotor.user.base.BaseActivity;
import com.zenrotor.user.util.GoodsListSpaceItem;
import com.zenrotor.user.util.xbanner.XBanner;
import com.zenrotor.user.util.xbanner.entity.BaseBannerInfo;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class FirstOrderBenefitsActivity extends BaseActivity implements FirstOrderBenefitsView {

    private ImageView iv_back;
    private XBanner xb_xbanner;
    private SmartRefreshLayout pull_to_refresh_layout;
    private RecyclerView rv_list;
    private TextView btn_submit;
    private FirstOrderBenefitsAdapter mAdapter;
    private FirstOrderBenefitsPresenter firstOrderBenefitsPresenter;
    /**
     * Set by finishLoadMore and cleared by finishRefreshing, so a refresh re-enables paging after
     * the end was reached.
     */
    private boolean mNoMoreData = false;

    /**
     * Uses plain startActivity, so the result set by the submit button only reaches callers that
     * start this screen for a result themselves.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, FirstOrderBenefitsActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_first_order_benefits);
        // Pads the root view by the system bar insets, since edge-to-edge drawing otherwise places
        // content under the status and navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        iv_back = findViewById(R.id.iv_back);
        xb_xbanner = findViewById(R.id.xb_xbanner);
        pull_to_refresh_layout = findViewById(R.id.pull_to_refresh_layout);
        rv_list = findViewById(R.id.rv_list);
        btn_submit = findViewById(R.id.btn_submit);

        iv_back.setOnClickListener(v -> {
            finish();
        });

        mAdapter = new FirstOrderBenefitsAdapter(this);
        // 设置数据到列表上
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv_list.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.my_divider_drawable));
        rv_list.addItemDecoration(dividerItemDecoration);
        GoodsListSpaceItem mDecoration = new GoodsListSpaceItem(this, 0, 0, 16, 16);
        // Adds item spacing on top of the divider drawn by the decoration added just before.
        rv_list.addItemDecoration(mDecoration);
        rv_list.setAdapter(mAdapter);

        // The listener uses firstOrderBenefitsPresenter, which is assigned a few lines below; this
        // works because refresh and load-more callbacks only fire after onCreate has returned.
        pull_to_refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                firstOrderBenefitsPresenter.appendList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                firstOrderBenefitsPresenter.refreshList();
            }
        });


        firstOrderBenefitsPresenter = new FirstOrderBenefitsPresenter(this, this);
        btn_submit.setOnClickListener(v -> {
            // getSelectedItem gives null when nothing is checked, or when the stored index lies
            // outside the current list, for example after a refresh returned fewer rows.
            FirstOrderBenefitsResult.RowsBean result = mAdapter.getSelectedItem();
            if (result == null) {
                showErrTip(getString(R.string.please_select_goods));
                return;
            }
            Intent intent = new Intent();
            // putExtra with a RowsBean only compiles if RowsBean is Serializable or Parcelable,
            // and the caller reads it back under the same key.
            intent.putExtra("order_benefits", result);
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    /**
     * Adapts a banner picture URL to the XBanner data interface; the title is always an empty
     * string.
     */
    class BannerInfo implements BaseBannerInfo {
        private final String imageUrl;

        public BannerInfo(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        @Override
        public Object getXBannerUrl() {
            return imageUrl;
        }

        @Override
        public String getXBannerTitle() {
            return "";
        }
    }

    @Override
    public void onPlatformBannerList(PlatformBannerListResult productListResult) {
        List<BannerInfo> eventListBeans = new ArrayList<>();
        // Maps each banner entry to its picture URL in list order, so banner position i matches
        // getData().get(i), which the click listener below relies on.
        for (PlatformBannerListResult.DataBean event : productListResult.getData()) {
            eventListBeans.add(new BannerInfo(event.getPicUrl()));
        }

        xb_xbanner.setBannerData(eventListBeans);
        xb_xbanner.setPageChangeDuration(1000);
        xb_xbanner.loadImage((banner, model, view, position) -> {
            BaseBannerInfo bannerInfo = (BaseBannerInfo) model;
            Glide.with(FirstOrderBenefitsActivity.this)
                    .load(bannerInfo.getXBannerUrl())
                    .placeholder(R.mipmap.tujzz)
                    .error(R.mipmap.tp_sbzwt)
                    .override(Target.SIZE_ORIGINAL)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into((ImageView) view);
        });
        xb_xbanner.setOnItemClickListener((banner, model, view, position) -> {
            // Looks up the clicked banner's target by position in the same response list and shows
            // a tip when that URL is empty.
            String url = productListResult.getData().get(position).getTargetUrl();
            if (TextUtils.isEmpty(url)) {
                showErrTip("该链接暂未开放");
            }
        });
    }

    @Override
    public void onRefreshList(FirstOrderBenefitsResult firstOrderBenefitsResult) {
        // 结束刷新
        finishRefreshing();
        // setData keeps this rows list itself, so later appendData calls add into the same list
        // object.
        mAdapter.setData(firstOrderBenefitsResult.getRows());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAppendList(FirstOrderBenefitsResult firstOrderBenefitsResult) {
        // Passes the stored mNoMoreData flag, so the no-more-data footer follows the value last
        // set through finishLoadMore or finishRefreshing.
        finishLoadMore(mNoMoreData);
        mAdapter.appendData(firstOrderBenefitsResult.getRows());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void finishRefreshing() {
        mNoMoreData = false;
        pull_to_refresh_layout.finishRefresh();
    }

    @Override
    public void finishLoadMore(boolean noMore) {
        mNoMoreData = noMore;
        if (noMore) {
            pull_to_refresh_layout.finishLoadMoreWithNoMoreData();
        } else {
            pull_to_refresh_layout.finishLoadMore();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both loads run on every resume, including the first one right after onCreate, so
        // returning to the screen reloads the banner and resets the list to its first page.
        firstOrderBenefitsPresenter.getPlatformBannerData();
        firstOrderBenefitsPresenter.refreshList();
    }

    @Override
    public void showRefreshing() {
        pull_to_refresh_layout.autoRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        firstOrderBenefitsPresenter.onDestroy();
    }
}
