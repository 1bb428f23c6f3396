/*
 * Shows the information list: a single-column RecyclerView inside a SmartRefreshLayout, loaded
 * through BulletinListPresenter with bulletin type 42. Pull-to-refresh calls refreshList and
 * scrolling to the end calls appendList; the presenter answers through the BulletinView methods
 * here, which replace or extend the adapter rows, toggle the empty placeholder and close the
 * refresh or load-more indicator. The first page is requested as soon as the view is built, and
 * pending requests are cancelled in onDestroy.
 */
package com.zenrotor.user.bulletin.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrotor.user.R;
import com.zenrotor.user.base.BaseFragment;
import com.zenrotor.user.home.BulletinResult;
import com.zenrotor.user.util.GoodsListSpaceItem;
import com.zenrotor.user.util.UnitUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple fragment subclass.
 * Use the {@link InformationListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class InformationListFragment extends BaseFragment implements BulletinView {
    /**
     * Sent as the type query parameter on every page request from this list.
     */
    private final int       type = 42;
    private InformationListAdapter mAdapter;
    private BulletinListPresenter manager;
    private RecyclerView          rvList;
    private ImageView             img_zanwei;
    private SmartRefreshLayout    pullToRefreshLayout;

    
    public InformationListFragment() {
        super();
    }

    /**
     * Stores param1 in the arguments bundle under "param1".
     */
    public static InformationListFragment newInstance(String param1) {
        InformationListFragment fragment = new InformationListFragment();
        Bundle                  args     = new Bundle();
        args.putString("param1", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View contentView = inflater.inflate(R.layout.fragment_information_list, container, false);
        initRecyclerView(contentView);
        return contentView;
    }

    private void initRecyclerView(View contentView) {
        rvList = contentView.findViewById(R.id.rv_list);
        mAdapter = new InformationListAdapter(requireActivity());
        pullToRefreshLayout = contentView.findViewById(R.id.pull_to_refresh_layout);
        // One span, so the grid acts as a vertical list.
        rvList.setLayoutManager(new GridLayoutManager(getContext(), 1));
        img_zanwei = contentView.findViewById(R.id.img_zanwei);

        // Adds the item spacing; two of its values are 16 dp converted to pixels for the device.
        rvList.addItemDecoration(new GoodsListSpaceItem(getContext(), UnitUtils.dp2px(getActivity(), 16), UnitUtils.dp2px(getActivity(), 16), 16, 16));

        rvList.setAdapter(mAdapter);
        // The callbacks read manager when the user gestures, after it has been assigned below.
        pullToRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                manager.appendList(type);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                manager.refreshList(type);
            }
        });
        manager = new BulletinListPresenter(getActivity(), this);
        // Loads the first page straight away, without waiting for a pull.
        manager.refreshList(type);
    }

    @Override
    public void hasData(boolean isOK) {
        // Hides the placeholder image when rows arrived and shows it otherwise.
        if (isOK) {
            img_zanwei.setVisibility(View.GONE);
        } else {
            img_zanwei.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefreshList(BulletinResult bulletinResult) {
        finishRefreshing();
        List<BulletinResult.RowsBean> list = bulletinResult.getRows();
        // A null or empty page clears the list by giving the adapter a new empty list.
        if (list == null || list.isEmpty()) {
            mAdapter.setData(new ArrayList<BulletinResult.RowsBean>());
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter.setData(list);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAppendList(BulletinResult bulletinResult) {
        finishLoadMore(false);
        if (bulletinResult == null) {
            return;
        }
        List<BulletinResult.RowsBean> list = bulletinResult.getRows();
        // Rows are appended to the adapter's current list, which may be the list object from the
        // last refresh response.
        if (list != null && !list.isEmpty()) {
            mAdapter.appendData(list);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void finishRefreshing() {
        pullToRefreshLayout.finishRefresh();
    }


    @Override
    public void finishLoadMore(boolean hasNoMore) {
        // finishLoadMoreWithNoMoreData marks the end of the data so the layout stops offering
        // load-more, while finishLoadMore only ends the current load.
        if (hasNoMore) {
            pullToRefreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            pullToRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void showRefreshing() {
        // Starts the refresh animation and fires onRefresh, which calls refreshList.
        pullToRefreshLayout.autoRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending page requests so none reports to this destroyed fragment.
        manager.onDestroy();
    }
}
