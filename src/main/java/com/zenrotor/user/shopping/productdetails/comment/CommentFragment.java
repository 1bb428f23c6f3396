/*
 * Shows a shop's reviews in a list with pull-to-refresh and load-more, and serves as the
 * OrderReviewView for an OrderReviewPresenter. The shop id travels in the fragment arguments.
 * onCreateView reads it, builds the list and starts the first refresh. After that, refresh and
 * load-more gestures and updateSearchResults call back into the presenter. Results return through
 * the view callbacks, which fill OrderReviewAdapter and close the refresh layout's animations.
 */
package com.zenrotor.user.shopping.productdetails.comment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrotor.user.R;
import com.zenrotor.user.base.BaseFragment;
import com.zenrotor.user.util.GoodsListSpaceItem;
import com.zenrotor.user.util.UnitUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * 评论
 */
public class CommentFragment extends BaseFragment implements OrderReviewView {
    /**
     * Bundle key for the shop id: newInstance writes it and onCreateView reads it back.
     */
    private static final String ARG_PARAM2 = "评论";
    /**
     * Must run before any of the three views is used; initView calls it first.
     */
    private void assignViews(View view) {
        tv_comment_count = (TextView) view.findViewById(R.id.tv_comment_count);
        rv_list = (RecyclerView) view.findViewById(R.id.rv_list);
        pull_to_refresh_layout = (SmartRefreshLayout) view.findViewById(R.id.pull_to_refresh_layout);

    }

    private TextView tv_comment_count;
    private RecyclerView rv_list;
    private Long mshopId = null;
    private OrderReviewAdapter orderReviewAdapter;
    private SmartRefreshLayout pull_to_refresh_layout;
    /**
     * Current search text, null until updateSearchResults sets it; later refresh and load-more
     * gestures reuse it, so they keep the same filter.
     */
    private String searchValue;
    private OrderReviewPresenter orderReviewPresenter;
    public CommentFragment() {
        // Required empty public constructor
    }
    /**
     * Creates the fragment with the shop id in its arguments bundle, which Android keeps when it
     * recreates the fragment.
     */
    public static CommentFragment newInstance(Long param) {
        CommentFragment fragment = new CommentFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_PARAM2, param);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only valid after onCreateView, because the adapter and presenter are created there. Clearing
     * the adapter first blanks the list while the new search loads, and the refresh restarts from
     * page one with the new text.
     */
    public void updateSearchResults(String text) {
        this.searchValue = text;
        orderReviewAdapter.clear();
        orderReviewAdapter.notifyDataSetChanged();
        orderReviewPresenter.refreshOrderReviewList(mshopId, text);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_comment, container, false);
        // Bundle.getLong returns 0 when the key is absent; the id must be read before initView,
        // which sends the first request with it.
        mshopId = getArguments().getLong(ARG_PARAM2);
        initView( view);
        return view;

    }

    private void initView(View view) {
        this.assignViews(view);
        orderReviewAdapter = new OrderReviewAdapter(getContext());
        rv_list.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_list.setAdapter(orderReviewAdapter);
        rv_list.setLayoutManager(new GridLayoutManager(getContext(), 1));
        rv_list.addItemDecoration(
                new GoodsListSpaceItem(getContext(),
                        UnitUtils.dp2px(getContext(), 8),
                        UnitUtils.dp2px(getContext(), 8),
                        UnitUtils.dp2px(getContext(), 16),
                        UnitUtils.dp2px(getContext(), 16))
        );

        rv_list.setAdapter(orderReviewAdapter);
        // 设置下拉刷新
        pull_to_refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                orderReviewPresenter.appendOrderReviewList(mshopId, searchValue);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                orderReviewPresenter.refreshOrderReviewList(mshopId, searchValue);
            }
        });
        orderReviewPresenter = new OrderReviewPresenter(getContext(), this);
        // First load; searchValue is still null at this point.
        orderReviewPresenter.refreshOrderReviewList( mshopId, searchValue);
    }

    @Override
    public void onOrderReviewRefreshList(OrderReviewResult orderReviewResult) {
        // Shows the server's total count of reviews, not the number of rows in this page; a total
        // of 23 shows "23条评论".
        tv_comment_count.setText(orderReviewResult.getTotal()+"条评论");
        finishRefreshing();
        // Replaces the whole list; the presenter also calls this for an empty first page, so a
        // search with no results clears the list.
        orderReviewAdapter.setData(orderReviewResult.getRows());
        orderReviewAdapter.notifyDataSetChanged();

    }

    @Override
    public void onOrderReviewAppendList(OrderReviewResult orderReviewResult) {
        // A null result means the presenter's request failed, so only the load-more animation is
        // closed and nothing is appended.
        finishLoadMore(false);
        // 加载失败时无结果
        if (orderReviewResult == null) {
            return;
        }
        orderReviewAdapter.appendData(orderReviewResult.getRows());
        orderReviewAdapter.notifyDataSetChanged();
    }

    @Override
    public void finishRefreshing() {
        pull_to_refresh_layout.finishRefresh();
    }

    @Override
    public void finishLoadMore(boolean isNoMore) {
        // isNoMore true puts the layout into its no-more-data state; otherwise it only ends the
        // current load-more animation.
        if(isNoMore){
            pull_to_refresh_layout.finishLoadMoreWithNoMoreData();
        }else{
            pull_to_refresh_layout.finishLoadMore();
        }
    }

    @Override
    public void showRefreshing() {
        pull_to_refresh_layout.autoRefresh();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending requests so their callbacks do not reach this fragment's views after it
        // is destroyed.
        orderReviewPresenter.onDestroy();
    }
}
