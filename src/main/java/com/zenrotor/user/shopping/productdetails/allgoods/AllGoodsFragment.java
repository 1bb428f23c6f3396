/*
 * Shows one shop's goods in a single-column pull-to-refresh list. The list can be filtered by
 * level buttons A to E and 其他, sorted from a drop-down popup, and narrowed by search text passed
 * in from outside. Every filter, sort or search change clears the adapter and calls the list
 * presenter's refreshList with the same five values: shop id, ascending flag, sort column, search
 * text, and the chosen levels as an array, or null when none are chosen. Refresh results replace
 * the adapter rows and load-more results append to them. Quantity changes from the adapter go to a
 * cart presenter, and its reply message is shown as a tip.
 */
package com.zenrotor.user.shopping.productdetails.allgoods;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrotor.user.R;
import com.zenrotor.user.base.BaseFragment;
import com.zenrotor.user.cart.add.CartAddPresenter;
import com.zenrotor.user.cart.add.CartAddResult;
import com.zenrotor.user.cart.add.CartAddView;
import com.zenrotor.user.dialog.RankingSelectionPopWindow;
import com.zenrotor.user.util.GoodsListSpaceItem;
import com.zenrotor.user.util.UnitUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the view for both presenters and as the adapter's quantity listener, so all their
 * callbacks land in this one object and share its query fields.
 */
public class AllGoodsFragment extends BaseFragment implements ShopDetailsGoodsListView,
        ShopDetailsGoodsListAdapter.QuantityChangeListener, CartAddView {

    /**
     * Used only as the Bundle key for the shop id: newInstance writes it and onCreateView reads it
     * back.
     */
    private static final String ARG_PARAM1 = "全部商品";
    private ShopDetailsGoodsListAdapter orderReviewAdapter;
    private SmartRefreshLayout pull_to_refresh_layout;
    private RecyclerView rv_list;
    private ShopDetailsGoodsListPresenter shopDetailsGoodsListPresenter;
    private RankingSelectionPopWindow rankingSelectionPopWindow;
    private TextView btn_selection_one, btn_selection_two,
             btn_selection_three, btn_selection_four, btn_selection_five, btn_selection_six;
    // 添加购物车
    private CartAddPresenter cartAddPresenter;

    // 布尔状态变量来追踪按钮的开关状态
    private boolean isState1 = true;
    /**
     * A true flag means the next click on that button selects its level. Each listener flips its
     * flag as its last step.
     */
    private boolean isState2 = true;
    private boolean isState3 = true;
    private boolean isState4 = true;
    private boolean isState5 = true;
    private boolean isState6 = true;
    // 已选择的等级
    private List<String> selectedLevels = new ArrayList<>();
    // 查询列表数据入参
    // 店铺id
    private Long mshopId = null;
    // 商品名称
    private String mSearchValue = "";
    // 是否升序
    private boolean asc = true;
    // 排序
    private String orderByColumn = "price";
    // 排序标题
    private TextView tv_sort;
    /**
     * Tapping this row opens the sort popup below it.
     */
    private LinearLayout ly_sort;

    /**
     * Public no-argument constructor so the framework can recreate the fragment; the shop id comes
     * from the arguments, not from here.
     */
    public AllGoodsFragment() {

    }

    /**
     * Stores the shop id in the arguments so it is available again after recreation. putLong takes
     * a primitive long, so a null param is unboxed and throws NullPointerException.
     */
    public static AllGoodsFragment newInstance(Long param) {
        AllGoodsFragment fragment = new AllGoodsFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_PARAM1, param);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_allgoods, container, false);
        // Relies on newInstance having set arguments; getLong returns 0 if the key is absent.
        mshopId = getArguments().getLong(ARG_PARAM1);
        initView(view);
        return view;
    }

    /**
     * Binds the views, wires every listener, builds the adapter and both presenters, then starts
     * the first load. The listeners read the shared query fields when they fire, so each request
     * uses the latest sort, search and level set.
     */
    private void initView(View contentView) {
        rv_list = contentView.findViewById(R.id.rv_list);
        pull_to_refresh_layout = contentView.findViewById(R.id.pull_to_refresh_layout);
        ly_sort = contentView.findViewById(R.id.ly_sort);
        btn_selection_one = contentView.findViewById(R.id.btn_selection_one);
        btn_selection_two = contentView.findViewById(R.id.btn_selection_two);
        btn_selection_three = contentView.findViewById(R.id.btn_selection_three);
        btn_selection_four = contentView.findViewById(R.id.btn_selection_four);
        btn_selection_five = contentView.findViewById(R.id.btn_selection_five);
        btn_selection_six = contentView.findViewById(R.id.btn_selection_six);
        tv_sort = contentView.findViewById(R.id.tv_sort);

        // Created before its sort listener is registered further down, which needs this instance.
        rankingSelectionPopWindow = new RankingSelectionPopWindow(getContext());

        // Each label matches the level string its listener adds, so what the button shows is what
        // gets sent as the filter.
        btn_selection_one.setText("A");
        btn_selection_two.setText("B");
        btn_selection_three.setText("C");
        btn_selection_four.setText("D");
        btn_selection_five.setText("E");
        btn_selection_six.setText("其他");

        // 设置按钮点击事件
        btn_selection_one.setOnClickListener(view -> {
            // Select branch: the level is added only if absent, so the list holds no duplicates,
            // then the list is cleared and reloaded. Example: with A already chosen, clicking B
            // sends {"A","B"}.
            if (isState1) {
                if (!selectedLevels.contains("A")) {
                    selectedLevels.add("A");
                }
                orderReviewAdapter.clear();
                orderReviewAdapter.notifyDataSetChanged();
                shopDetailsGoodsListPresenter.refreshList(mshopId, asc, orderByColumn, mSearchValue,
                        !selectedLevels.isEmpty() ? selectedLevels.toArray(new String[0]) : null);
                btn_selection_one.setBackgroundResource(R.drawable.rounded_select_yes_bg);
                btn_selection_one.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                // Deselect branch: the level is removed. If it was the last one, the reload passes
                // null instead of an empty array.
                selectedLevels.remove("A");
                orderReviewAdapter.clear();
                orderReviewAdapter.notifyDataSetChanged();
                shopDetailsGoodsListPresenter.refreshList(mshopId, asc, orderByColumn, mSearchValue,
                        !selectedLevels.isEmpty() ? selectedLevels.toArray(new String[0]) : null);
                btn_selection_one.setBackgroundResource(R.drawable.rounded_select_no_bg);
                btn_selection_one.setTextColor(Color.parseColor("#646464"));
            }
            // Flipped after the reload, so the branch above was chosen by the state from before
            // this click.
            isState1 = !isState1;
        });

        // Same toggle pattern as button A, for level B; the same holds for the next three buttons
        // with C, D and E.
        btn_selection_two.setOnClickListener(view -> {
            if (isState2) {
                if (!selectedLevels.contains("B")) {
                    selectedLevels.add("B");
                }
                orderReviewAdapter.clear();
                orderReviewAdapter.notifyDataSetChanged();
                shopDetailsGoodsListPresenter.refreshList(mshopId, asc, orderByColumn, mSearchValue,
                        !selectedLevels.isEmpty() ? selectedLevels.toArray(new String[0]) : null);
                btn_selection_two.setBackgroundResource(R.drawable.rounded_select_yes_bg);
                btn_selection_two.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                selectedLevels.remove("B");
                orderReviewAdapter.clear();
                orderReviewAdapter.notifyDataSetChanged();
                shopDetailsGoodsListPresenter.refreshList(mshopId, asc, orderByColumn, mSearchValue,
                        !selectedLevels.isEmpty() ? selectedLevels.toArray(new String[0]) : null);
                btn_selection_two.setBackgroundResource(R.drawable.rounded_select_no_bg);
                btn_selection_two.setTextColor(Color.parseColor("#646464"));
            }
            isState2 = !isState2;
        });

        btn_selection_three.setOnClickListener(view -> {
            if (isState3) {
                if (!selectedLevels.contains("C")) {
                    selectedLevels.add("C");
                }
                orderReviewAdapter.clear();
                orderReviewAdapter.notifyDataSetChanged();
                shopDetailsGoodsListPresenter.refreshList(mshopId, asc, orderByColumn, mSearchValue,
                        !selectedLevels.isEmpty() ? selectedLevels.toArray(new String[0]) : null);
                btn_selection_three.setBackgroundResource(R.drawable.rounded_select_yes_bg);
                btn_selection_three.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                selectedLevels.remove("C");
                orderReviewAdapter.clear();
                shopDetailsGoodsListPresenter.refreshList(mshopId, asc, orderByColumn, mSearchValue,
                        !selectedLevels.isEmpty() ? selectedLevels.toArray(new String[0]) : null);
                btn_selection_three.setBackgroundResource(R.drawable.rounded_select_no_bg);
                btn_selection_three.setTextColor(Color.parseColor("#646464"));
            }
            isState3 = !isState3;
        });

        btn_selection_four.setOnClickListener(view -> {
            if (isState4) {
                if (!selectedLevels.contains("D")) {
                    selectedLevels.add("D");
                }
                orderReviewAdapter.clear();
                orderReviewAdapter.notifyDataSetChanged();
                shopDetailsGoodsListPresenter.refreshList(mshopId, asc, orderByColumn, mSearchValue,
                        !selectedLevels.isEmpty() ? selectedLevels.toArray(new String[0]) : null);
                btn_selection_four.setBackgroundResource(R.drawable.rounded_select_yes_bg);
                btn_selection_four.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                selectedLevels.remove("D");
                orderReviewAdapter.clear();
                shopDetailsGoodsListPresenter.refreshList(mshopId, asc, orderByColumn, mSearchValue,
                        !selectedLevels.isEmpty() ? selectedLevels.toArray(new String[0]) : null);
                btn_selection_four.setBackgroundResource(R.drawable.rounded_select_no_bg);
                btn_selection_four.setTextColor(Color.parseColor("#646464"));
            }
            isState4 = !isState4;
        });

        btn_selection_five.setOnClickListener(view -> {
            if (isState5) {
                if (!selectedLevels.contains("E")) {
                    selectedLevels.add("E");
                }
                orderReviewAdapter.clear();
                orderReviewAdapter.notifyDataSetChanged();
                shopDetailsGoodsListPresenter.refreshList(mshopId, asc, orderByColumn, mSearchValue,
                        !selectedLevels.isEmpty() ? selectedLevels.toArray(new String[0]) : null);
                btn_selection_five.setBackgroundResource(R.drawable.rounded_select_yes_bg);
                btn_selection_five.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                selectedLevels.remove("E");
                orderReviewAdapter.clear();
                orderReviewAdapter.notifyDataSetChanged();
                shopDetailsGoodsListPresenter.refreshList(mshopId, asc, orderByColumn, mSearchValue,
                        !selectedLevels.isEmpty() ? selectedLevels.toArray(new String[0]) : null);
                btn_selection_five.setBackgroundResource(R.drawable.rounded_select_no_bg);
                btn_selection_five.setTextColor(Color.parseColor("#646464"));
            }
            isState5 = !isState5;
        });

        btn_selection_six.setOnClickListener(view -> {
            if (isState6) {
                if (!selectedLevels.contains("其他")) {
                    selectedLevels.add("其他");
                }
                // Selecting 其他 also sets descending order with an empty sort column. These values
                // stay in effect after 其他 is deselected, until a popup sort option sets them
                // again.
                asc = false;
                orderByColumn = "";
                orderReviewAdapter.clear();
                orderReviewAdapter.notifyDataSetChanged();
                shopDetailsGoodsListPresenter.refreshList(mshopId, asc, orderByColumn, mSearchValue,
                        !selectedLevels.isEmpty() ? selectedLevels.toArray(new String[0]) : null);
                btn_selection_six.setBackgroundResource(R.drawable.rounded_select_yes_bg);
                btn_selection_six.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                selectedLevels.remove("其他");
                orderReviewAdapter.clear();
                orderReviewAdapter.notifyDataSetChanged();
                shopDetailsGoodsListPresenter.refreshList(mshopId, asc, orderByColumn, mSearchValue,
                        !selectedLevels.isEmpty() ? selectedLevels.toArray(new String[0]) : null);
                btn_selection_six.setBackgroundResource(R.drawable.rounded_select_no_bg);
                btn_selection_six.setTextColor(Color.parseColor("#646464"));
            }
            isState6 = !isState6;
        });

        // popMenu
        ly_sort.setOnClickListener((view) -> {
            // The negative 16dp offsets shift the popup left and up from the sort row's start
            // edge.
            rankingSelectionPopWindow.showAsDropDown(ly_sort, -UnitUtils.dp2px(getContext(), 16), -UnitUtils.dp2px(getContext(), 16), Gravity.START);
        });

        // 排序方式选择
        rankingSelectionPopWindow.setOnMenuOptListenr(new RankingSelectionPopWindow.OnPrefOptListenr() {
            @Override
            public void defaultSorting() {
                asc = false;
                orderByColumn = "createTime";
                orderReviewAdapter.clear();
                shopDetailsGoodsListPresenter.refreshList(mshopId, asc, orderByColumn, mSearchValue,
                        selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]));
                tv_sort.setText("排序");
            }

            @Override
            public void priceSorting() {
                // Each of the remaining options shows its own label, sets ascending order on its
                // column, and reloads with the current search and levels.
                tv_sort.setText("价格");
                asc = true;
                orderByColumn = "Price";
                orderReviewAdapter.clear();
                shopDetailsGoodsListPresenter.refreshList(mshopId, asc, orderByColumn, mSearchValue,
                        selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]));
            }

            @Override
            public void inventorySorting() {
                tv_sort.setText("库存");
                asc = true;
                orderByColumn = "stock";
                orderReviewAdapter.clear();
                shopDetailsGoodsListPresenter.refreshList(mshopId, asc, orderByColumn, mSearchValue,
                        selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]));
            }

            @Override
            public void salesVolumeSorting() {
                tv_sort.setText("销量");
                asc = true;
                orderByColumn = "salesCount";
                orderReviewAdapter.clear();
                shopDetailsGoodsListPresenter.refreshList(mshopId, asc, orderByColumn, mSearchValue,
                        selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]));
            }
        });

        // Passing this fragment as the listener routes the adapter's quantity changes to
        // onQuantityChanged.
        orderReviewAdapter = new ShopDetailsGoodsListAdapter(getContext(), AllGoodsFragment.this);
        // A grid with a span of 1 gives a single-column list.
        rv_list.setLayoutManager(new GridLayoutManager(getContext(), 1));
        rv_list.addItemDecoration(new GoodsListSpaceItem(getContext(), UnitUtils.dp2px(getContext(), 8), UnitUtils.dp2px(getContext(), 8), 16, 16));
        rv_list.setAdapter(orderReviewAdapter);

        pull_to_refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Pull-up asks the presenter to append using the same query values, so paging
                // keeps the active filter and sort.
                shopDetailsGoodsListPresenter.appendList(mshopId, asc, orderByColumn, mSearchValue,
                        selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]));
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-down reloads without clearing the adapter first; the rows are swapped when
                // onShopDetailsGoodsListRefreshList runs.
                shopDetailsGoodsListPresenter.refreshList(mshopId, asc, orderByColumn, mSearchValue,
                        selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]));
            }
        });

        // The listeners above reach this presenter only when they fire, so creating it here, after
        // they are set, is enough as long as no event arrives before initView returns.
        shopDetailsGoodsListPresenter = new ShopDetailsGoodsListPresenter(getContext(), this);
        orderReviewAdapter.clear();
        // First load uses the defaults: ascending by price, empty search, and null levels because
        // none are chosen yet.
        shopDetailsGoodsListPresenter.refreshList(mshopId, asc, orderByColumn, mSearchValue,
                selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]));

        // Must exist before any quantity change, because onQuantityChanged calls it without a null
        // check.
        cartAddPresenter = new CartAddPresenter(getContext(), this);
    }

    /**
     * Takes new search text from outside, keeps the current sort and levels, then clears and
     * reloads the list. It must only be called after onCreateView, since the adapter and presenter
     * are created in initView.
     */
    public void updateSearchResults(String searchQuery) {
        mSearchValue = searchQuery;
        orderReviewAdapter.clear();
        orderReviewAdapter.notifyDataSetChanged();
        shopDetailsGoodsListPresenter.refreshList(mshopId, asc, orderByColumn, mSearchValue,
                selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]));
    }

    @Override
    public void onShopDetailsGoodsListRefreshList(ShopDetailsGoodsListResult shopDetailsGoodsListResult) {
        // Stops the refresh spinner, then setData replaces the rows, so any pages appended earlier
        // are dropped.
        finishRefreshing();
        orderReviewAdapter.setData(shopDetailsGoodsListResult.getRows());
        orderReviewAdapter.notifyDataSetChanged();
    }

    @Override
    public void onShopDetailsGoodsListAppendList(ShopDetailsGoodsListResult shopDetailsGoodsListResult) {
        // Passes false, so this path never sets the no-more-data state; the new rows go after the
        // existing ones.
        finishLoadMore(false);
        orderReviewAdapter.appendData(shopDetailsGoodsListResult.getRows());
        orderReviewAdapter.notifyDataSetChanged();
    }

    @Override
    public void finishRefreshing() {
        pull_to_refresh_layout.finishRefresh();
    }

    @Override
    public void finishLoadMore(boolean noMoreData) {
        // true switches the layout to the library's no-more-data state; false only ends the
        // load-more spinner.
        if(noMoreData) {
            pull_to_refresh_layout.finishLoadMoreWithNoMoreData();
        }else{
            pull_to_refresh_layout.finishLoadMore();
        }
    }

    @Override
    public void showRefreshing() {
        // autoRefresh plays the pull-down animation and triggers the onRefresh listener set in
        // initView, which reloads the list.
        pull_to_refresh_layout.autoRefresh();
    }

    @Override
    public void onQuantityChanged(int position, ShopDetailsGoodsListResult.RowsBean ben, int quantity) {
        //添加到购物车
        cartAddPresenter.setCartAddData(quantity, ben.getId());
    }

    @Override
    public void onCartAdd(CartAddResult cartAddResult) {
        // Every cart reply's message is shown through the base class tip, whatever its outcome.
        showErrTip(cartAddResult.getMsg());
    }

    @Override
    public void onDestroy() {
        // Releases both presenters after the base teardown. Both are created in initView, so this
        // relies on onCreateView having run.
        super.onDestroy();
        shopDetailsGoodsListPresenter.onDestroy();
        cartAddPresenter.onDestroy();
    }
}
