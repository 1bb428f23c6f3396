/*
 * Shows a pull-to-refresh, load-more list of bulletin rows of one fixed type, with a placeholder
 * image when there is nothing to show. initView wires the RecyclerView and the refresh layout,
 * then creates a BulletinListPresenter and asks it for the first page. Later pull and scroll
 * gestures call the presenter's refreshList or appendList with the same type. The presenter
 * reports back through the BulletinView methods here, which replace or extend the adapter's rows
 * and stop the refresh and load-more animations.
 */
package com.zenrotor.user.bulletin.list;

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
import com.zenrotor.user.home.BulletinResult;
import com.zenrotor.user.util.GoodsListSpaceItem;
import com.zenrotor.user.util.UnitUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class NoticeListFragment extends BaseFragment implements BulletinView{
    /**
     * Bundle key under which newInstance stores its string argument.
     */
    private static final String ARG_PARAM1 = "NoticeListFragment";

    private RecyclerView rv_list;
    private SmartRefreshLayout pull_to_refresh_layout;
    private NoticeListAdapter noticeListAdapter;
    private BulletinListPresenter bulletinListPresenter;
    private ImageView img_zanwei;
    /**
     * Sent unchanged with every refreshList and appendList call, so this fragment only lists one
     * kind of bulletin.
     */
    private final int type = 41;

    public NoticeListFragment() {
    }

    /**
     * Puts param1 in the arguments bundle so the value survives the system recreating the
     * fragment.
     */
    public static NoticeListFragment newInstance(String param1) {
        NoticeListFragment fragment = new NoticeListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_notice_list, container, false);
        initView(contentView);
        return contentView;
    }

    private void initView(final View contentView) {
        rv_list = (RecyclerView) contentView.findViewById(R.id.rv_list);
        pull_to_refresh_layout = contentView.findViewById(R.id.pull_to_refresh_layout);
        img_zanwei = contentView.findViewById(R.id.img_zanwei);
        noticeListAdapter = new NoticeListAdapter(getActivity());
        // A span count of 1 lays the rows out in a single column.
        rv_list.setLayoutManager(new GridLayoutManager(getContext(), 1));
        rv_list.addItemDecoration(new GoodsListSpaceItem(getContext(), UnitUtils.dp2px(getActivity(), 16), UnitUtils.dp2px(getActivity(), 16), 16, 16));
        rv_list.setAdapter(noticeListAdapter);

        pull_to_refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                bulletinListPresenter.appendList(type);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                bulletinListPresenter.refreshList(type);
            }
        });

        // Created after the listener is registered, which works because the listener only reads
        // this field when a gesture fires; the refreshList call right after loads the first page.
        bulletinListPresenter = new BulletinListPresenter(getActivity(), this);
        bulletinListPresenter.refreshList(type);
    }

    @Override
    public void hasData(boolean boo) {
        // True hides the placeholder image and false shows it.
        if (boo){
            img_zanwei.setVisibility(View.GONE);
        }else {
            img_zanwei.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefreshList(BulletinResult bulletinResult) {
        // Stops the pull animation, then replaces all rows with the new page and redraws the whole
        // list.
        finishRefreshing();
        List<BulletinResult.RowsBean> rows = bulletinResult.getRows();
        noticeListAdapter.setData(rows);
        noticeListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAppendList(BulletinResult bulletinResult) {
        // Passing false leaves load-more enabled, so only a separate finishLoadMore(true) call
        // marks the end of the data; the new rows go after the existing ones.
        finishLoadMore(false);
        List<BulletinResult.RowsBean> rows = bulletinResult.getRows();
        noticeListAdapter.appendData(rows);
        noticeListAdapter.notifyDataSetChanged();
    }

    @Override
    public void finishRefreshing() {
        pull_to_refresh_layout.finishRefresh();
    }

    @Override
    public void finishLoadMore(boolean isAll) {
        // With isAll true the layout shows its no-more-data state and stops offering load-more;
        // otherwise it just ends the current load.
        if (isAll) {
            pull_to_refresh_layout.finishLoadMoreWithNoMoreData();
        } else {
            pull_to_refresh_layout.finishLoadMore();
        }
    }

    @Override
    public void showRefreshing() {
        // autoRefresh plays the pull animation and fires onRefresh, which reaches
        // refreshList(type).
        pull_to_refresh_layout.autoRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        bulletinListPresenter.onDestroy();
    }
}
