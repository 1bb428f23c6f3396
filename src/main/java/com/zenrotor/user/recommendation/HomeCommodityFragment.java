/*
 * Shows one column of the recommendation page as a product list with pull-to-refresh and
 * load-more. onCreate reads the column index from the arguments, and onCreateView builds the list
 * and a RecommendationPresenter, then asks for the first page at once. Pull gestures call the
 * presenter's refreshList or appendList, passing the index as the product type. The presenter
 * answers through the RecommendationView callbacks, which replace or extend the adapter rows,
 * toggle the empty placeholder and close the refresh or load-more indicator. onDestroy hands
 * cleanup to the presenter.
 */
package com.zenrotor.user.recommendation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrotor.user.R;
import com.zenrotor.user.base.BaseFragment;
import com.zenrotor.user.home.ProductPageResult;
import com.zenrotor.user.home.ProductPageV2Adapter;
import com.zenrotor.user.util.GoodsListSpaceItem;
import com.zenrotor.user.util.UnitUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

/**
 * 此为推荐里的每个子栏目
 */
public class HomeCommodityFragment extends BaseFragment implements RecommendationView{
    private static final String ARG_POSITION = "position";
    private int position = 1;
    private SmartRefreshLayout pull_to_refresh_layout;
    private RecyclerView rv_list;
    private ImageView img_zanwei;//暂无数据占位图
    private ProductPageV2Adapter mAdapter;
    private RecommendationPresenter homePresenter;

    /**
     * The index goes into the arguments Bundle rather than a constructor, so the framework can
     * restore it when it recreates the fragment.
     */
    public static HomeCommodityFragment newInstance(int position) {
        HomeCommodityFragment fragment = new HomeCommodityFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Overwrites the field default only when arguments exist; a Bundle without the key
            // yields 0.
            position = getArguments().getInt(ARG_POSITION, 0);
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_commodity, container, false);
        pull_to_refresh_layout = (SmartRefreshLayout)view. findViewById(R.id.pull_to_refresh_layout);
        rv_list = (RecyclerView)view. findViewById(R.id.rv_list);
        img_zanwei = (ImageView)view. findViewById(R.id.img_zanwei);
        mAdapter = new ProductPageV2Adapter(getActivity());
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        GoodsListSpaceItem itemDecoration = new GoodsListSpaceItem(getContext(), UnitUtils.dp2px(getActivity(),8),UnitUtils.dp2px(getActivity(),8),0 , UnitUtils.dp2px(getActivity(),12) );
        rv_list.addItemDecoration(itemDecoration);
        rv_list.setLayoutManager(mLayoutManager);
        rv_list.setAdapter(mAdapter);
        // The presenter keeps this fragment as its view, so every callback below runs on the
        // presenter's request results.
        homePresenter= new RecommendationPresenter(getActivity(),this);
        pull_to_refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                homePresenter.appendList(position);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                homePresenter.refreshList(position);
            }
        });
        // Loads the first page as soon as the views exist, without waiting for a pull gesture.
        homePresenter.refreshList(position);
        return view;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public void hasData(boolean state) {
        // true hides the no-data placeholder and false shows it over the list.
        if (state){
            img_zanwei.setVisibility(View.GONE);
        }else {
            img_zanwei.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefreshList(ProductPageResult result) {
        // The indicator is closed before the data check, so a failed or empty result still stops
        // the spinner.
        finishRefreshing();
        // A null result, null rows or a code other than 200 empties the list instead of keeping
        // stale rows.
        if (result== null || result.getRows() == null||result.getCode() != 200){
            mAdapter.setData(new ArrayList<>());
            mAdapter.notifyDataSetChanged();
        }else {
            mAdapter.setData(result.getRows());
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAppendList(ProductPageResult result) {
        // An unusable result adds nothing and leaves the rows already shown in place.
        finishLoadMore(false);
        if (result == null ||result.getRows() == null ||result.getCode() != 200){
        }else {
            mAdapter.appendData(result.getRows());
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void finishRefreshing() {
        pull_to_refresh_layout.finishRefresh();
    }

    @Override
    public void finishLoadMore(boolean noMoreData) {

        // true marks the list as fully loaded, so the layout stops offering load-more until the
        // next refresh.
        if (noMoreData) {
            pull_to_refresh_layout.finishLoadMoreWithNoMoreData();
        }else {
            pull_to_refresh_layout.finishLoadMore();
        }
    }

    @Override
    public void showRefreshing() {
        // Starts the refresh animation and fires onRefresh, which reloads page 1.
        pull_to_refresh_layout.autoRefresh();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guards the case where the fragment is destroyed before onCreateView created the
        // presenter.
        if (homePresenter != null){
            homePresenter.onDestroy();
        }
    }
}
