/*
 * Shows a category menu on the left and a three-column goods grid on the right, with sort buttons,
 * a search box, pull-to-refresh and a marketing tip banner. initView binds the views and
 * listeners, then creates the three presenters and asks for the menu and the marketing text.
 * onHallSort picks the first category and starts the first list load. The fields searchValue,
 * parentId and sort_type are sent with every list request, so each control updates them before
 * calling the presenter. Replies come back through onRefreshList, which replaces the rows, and
 * onAppendList, which adds to them.
 */
package com.zenrotor.user.hall;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrotor.user.R;
import com.zenrotor.user.base.BaseFragment;
import com.zenrotor.user.hall.list.left.menu.HallSortAdapter;
import com.zenrotor.user.hall.list.left.menu.HallSortPresenter;
import com.zenrotor.user.hall.list.left.menu.HallSortResult;
import com.zenrotor.user.hall.list.left.menu.HallSortView;
import com.zenrotor.user.hall.list.right.list.HallListAdapter;
import com.zenrotor.user.hall.list.right.list.HallListPresenter;
import com.zenrotor.user.hall.list.right.list.HallListResult;
import com.zenrotor.user.hall.list.right.list.HallListView;
import com.zenrotor.user.marketingInformation.MarketingInformationPresenter;
import com.zenrotor.user.marketingInformation.MarketingInformationResult;
import com.zenrotor.user.marketingInformation.MarketingInformationView;
import com.zenrotor.user.util.GoodsListSpaceItem;
import com.zenrotor.user.util.TextTool;
import com.zenrotor.user.util.UnitUtils;
import com.zenrotor.user.util.immersive.ImmersiveLayout;
import com.zenrotor.user.util.immersive.LayoutAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class HallFragment extends BaseFragment implements HallSortView, HallListView, LayoutAdapter, MarketingInformationView {

    /**
     * Key under which newInstance stores the preselected category id; onCreate reads it back.
     */
    private static final String ARG_PARAM2 = "param4";

    private TextView tv_tips;

    private RecyclerView rv_menu;
    private RecyclerView rv_list;
    private SmartRefreshLayout pull_to_refresh_layout;
    private TextView tv_reset;

    private LinearLayout btn_sales_volume;
    private ImageView iv_sales_volume;

    private LinearLayout btn_stock;
    private ImageView iv_stock;

    private EditText et_search;

    private HallSortAdapter hallSortAdapter;
    private HallSortPresenter hallSortPresenter;
    private MarketingInformationPresenter marketingInformationPresenter;

    private HallListAdapter hallListAdapter;
    private HallListPresenter hallListPresenter;
    /**
     * Stays null until a menu row is tapped or onHallSort picks one.
     */
    private HallSortResult.RowsBean mSelectedMenu = null;
    /**
     * Category id sent with every list request; it is null until a menu row has been chosen, so a
     * pull or search before that sends null.
     */
    private Long parentId;
    private LinearLayout btn_price_stock;
    private ImageView iv_price_stock;
    /**
     * Sort code sent to the list presenter: 0 after reset, 1 or 2 from sales volume, 6 or 5 from
     * price, 3 or 4 from stock.
     */
    private int sort_type = 0;
    /**
     * Direction toggles for the sales, price and stock buttons; each flips after its own click,
     * and reset does not clear them.
     */
    private boolean isState1 = false;
    private boolean isState2 = false;
    private boolean isState3 = false;
    private String searchValue = "";
    /**
     * Preselected category from the arguments; null or 0 means use the first menu row.
     */
    private Long mselectedProductId = null;

    public HallFragment() {
    }

    /**
     * param1 is unboxed into putLong's primitive long, so it must not be null.
     */
    public static HallFragment newInstance(Long param1) {
        HallFragment fragment = new HallFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_PARAM2, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_hall, container, false);

        initView(view);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getLong returns 0 when the key is absent, and onHallSort treats 0 the same as no
            // selection.
            mselectedProductId = getArguments().getLong(ARG_PARAM2);
        }
    }

    private void initView(View view) {
        rv_menu = view.findViewById(R.id.rv_menu);
        rv_list = view.findViewById(R.id.rv_list);
        tv_reset = view.findViewById(R.id.tv_reset);
        pull_to_refresh_layout = view.findViewById(R.id.pull_to_refresh_layout);
        btn_sales_volume = view.findViewById(R.id.btn_sales_volume);
        iv_sales_volume = view.findViewById(R.id.iv_sales_volume);
        btn_stock = view.findViewById(R.id.btn_stock);
        iv_stock = view.findViewById(R.id.iv_stock);
        et_search = view.findViewById(R.id.et_search);
        tv_tips = view.findViewById(R.id.tv_tips);

        btn_price_stock = view.findViewById(R.id.btn_price_stock);
        iv_price_stock = view.findViewById(R.id.iv_price_stock);

        hallListAdapter = new HallListAdapter(getActivity());
        DividerItemDecoration divider = new DividerItemDecoration(getContext(),DividerItemDecoration.VERTICAL);
        divider.setDrawable(getResources().getDrawable(R.drawable.my_divider_drawablethree));
        // On a menu tap this marks the row selected and empties the grid, then reloads with the
        // new parentId and the current search and sort.
        hallSortAdapter = new HallSortAdapter(menu -> {
            mSelectedMenu = menu;
            updateSelectedMenu(mSelectedMenu.getId());
            hallListAdapter.clearData();
            parentId = mSelectedMenu.getId();
            hallListPresenter.refreshList(searchValue,parentId,sort_type);
        });

        rv_menu.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_menu.addItemDecoration(divider);
        rv_menu.addItemDecoration(new GoodsListSpaceItem(getContext(),0,0,0,0));
        rv_menu.setAdapter(hallSortAdapter);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(),3);
        rv_list.setLayoutManager(gridLayoutManager);
        // The grid spacing passes 8dp, converted to pixels for this device by UnitUtils, plus two
        // raw values.
        rv_list.addItemDecoration(new GoodsListSpaceItem(getContext(), UnitUtils.dp2px(getActivity(),8f),UnitUtils.dp2px(getActivity(),8f),16,16));
        rv_list.setAdapter(hallListAdapter);

        // Pull-down replaces the rows through refreshList; pull-up calls appendList, whose reply
        // is added to the existing rows in onAppendList.
        pull_to_refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                hallListPresenter.appendList(searchValue,parentId,sort_type);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                hallListPresenter.refreshList(searchValue,parentId,sort_type);
            }
        });

        // Reset puts all three icons back to the neutral image and sort_type to 0. The toggles
        // keep their state, so the next sort tap continues from where it was.
        tv_reset.setOnClickListener(view1 -> {
            iv_stock.setImageResource(R.mipmap.paixz);
            iv_sales_volume.setImageResource(R.mipmap.paixz);
            iv_price_stock.setImageResource(R.mipmap.paixz);
            hallListAdapter.clearData();
            sort_type = 0;
            hallListPresenter.refreshList(searchValue,parentId,sort_type);
        });
        // Example: first tap with isState1 false sends sort_type 1 with the paixs icon; the second
        // tap sends 2 with paixx. The grid is cleared first and appendList is used, so the reply
        // fills the empty adapter through onAppendList.
        btn_sales_volume.setOnClickListener(view12 -> {
            iv_stock.setImageResource(R.mipmap.paixz);
            iv_sales_volume.setImageResource(R.mipmap.paixz);
            iv_price_stock.setImageResource(R.mipmap.paixz);
            if (isState1) {
                iv_sales_volume.setImageResource(R.mipmap.paixx);
                hallListAdapter.clearData();
                sort_type = 2;
                hallListPresenter.appendList(searchValue,parentId,sort_type);
            } else {
                hallListAdapter.clearData();
                sort_type = 1;
                hallListPresenter.appendList(searchValue,parentId, sort_type);
                iv_sales_volume.setImageResource(R.mipmap.paixs);
            }
            isState1 = !isState1;
        });

        // Same pattern for price: the first tap sends 6 with paixs, the second 5 with paixx, and
        // then they alternate.
        btn_price_stock.setOnClickListener(view12 -> {
            iv_stock.setImageResource(R.mipmap.paixz);
            iv_sales_volume.setImageResource(R.mipmap.paixz);
            iv_price_stock.setImageResource(R.mipmap.paixz);
            if (isState2) {
                hallListAdapter.clearData();
                sort_type = 5;
                hallListPresenter.appendList(searchValue,parentId,sort_type);
                iv_price_stock.setImageResource(R.mipmap.paixx);
            } else {
                hallListAdapter.clearData();
                sort_type = 6;
                hallListPresenter.appendList(searchValue,parentId,sort_type);
                iv_price_stock.setImageResource(R.mipmap.paixs);
            }
            isState2 = !isState2;
        });

        // Same pattern for stock: the first tap sends 3 with paixs, the second 4 with paixx.
        btn_stock.setOnClickListener(view13 -> {
            iv_stock.setImageResource(R.mipmap.paixz);
            iv_sales_volume.setImageResource(R.mipmap.paixz);
            iv_price_stock.setImageResource(R.mipmap.paixz);
            if (isState3) {
                hallListAdapter.clearData();
                sort_type = 4;
                hallListPresenter.appendList(searchValue,parentId,sort_type);
                iv_stock.setImageResource(R.mipmap.paixx);
            } else {
                hallListAdapter.clearData();
                sort_type = 3;
                hallListPresenter.appendList(searchValue,parentId,sort_type);
                iv_stock.setImageResource(R.mipmap.paixs);
            }
            isState3 = !isState3;
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Typing does not search; only emptying the box clears searchValue and reloads the
                // unfiltered list.
                if (TextUtils.isEmpty(charSequence.toString())) {
                    searchValue = "";
                    hallListPresenter.refreshList(searchValue,parentId,sort_type);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Only the keyboard's search action runs a query; returning true consumes it, and other
        // actions go on to default handling.
        et_search.setOnEditorActionListener((v, pos, event) -> {
            if (pos == EditorInfo.IME_ACTION_SEARCH) {
                performSearch(et_search.getText().toString());
                return true;
            }
            return false;
        });
        // Presenters are created after the listeners are registered, and the listeners only fire
        // on later user events. The getHallSort reply is what starts the first list load.
        marketingInformationPresenter = new MarketingInformationPresenter(getContext(), this);
        hallListPresenter = new HallListPresenter(getContext(), this);
        hallSortPresenter = new HallSortPresenter(getContext(), this);
        hallSortPresenter.getHallSort();
        marketingInformationPresenter.getMarketingInformation();
    }

    private void performSearch(String key) {
        // Stored so that later refresh, load-more and sort requests keep the same filter.
        searchValue = key;
        hallListAdapter.clearData();
        hallListPresenter.refreshList(key, parentId,sort_type);
    }


    /**
     * Flags only the row whose id equals currentMenuId and unflags the rest. Each row's getId must
     * be non-null, because equals is called on it.
     */
    private void updateSelectedMenu(Long currentMenuId) {
        List<HallSortResult.RowsBean> list = hallSortAdapter.getData();
        for (HallSortResult.RowsBean bean:list) {
            bean.selected = bean.getId().equals(currentMenuId);
        }
        hallSortAdapter.notifyDataSetChanged();
    }

    @Override
    public void onHallSort(HallSortResult hallSortResult) {
        // Skips replies that arrive before initView has built the adapter.
        if (hallSortAdapter == null) {
            return;
        }
        List<HallSortResult.RowsBean> rowsBeans = hallSortResult.getRows();
        if (rowsBeans == null || rowsBeans.isEmpty()) {
            return;
        }
        // Example: mselectedProductId 0 picks row 0; id 7 with no matching row leaves
        // mSelectedMenu null, so row 0 is used.
        if (mselectedProductId == null || mselectedProductId == 0) {
            mSelectedMenu = rowsBeans.get(0);
        } else {
            for (HallSortResult.RowsBean bean: rowsBeans) {
                if (bean.getId().equals(mselectedProductId)) {
                    mSelectedMenu = bean;
                    break;
                }
            }
            if (mSelectedMenu == null) {
                mSelectedMenu = rowsBeans.get(0);
            }
        }

        // The flag is set before the adapter gets the list, so the first bind already shows the
        // selection.
        mSelectedMenu.selected = true;
        // Posted so the scroll runs after the queued layout of the new data.
        rv_menu.post(()-> hallSortAdapter.scrollToSelectedItem(rv_menu));
        hallSortAdapter.setDataList(rowsBeans);
        hallSortAdapter.notifyDataSetChanged();
        // parentId must be set before this first refresh, or the list would load without a
        // category.
        parentId = mSelectedMenu.getId();
        hallListPresenter.refreshList(searchValue,parentId,sort_type);
    }

    @Override
    public void onRefreshList(HallListResult hallListResult) {
        // Stops the pull-down animation before replacing all rows with the new result.
        finishRefreshing();
        hallListAdapter.setData(hallListResult.getRows());
        hallListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAppendList(HallListResult hallListResult) {
        // Passes false, so load-more stays enabled after every append.
        finishLoadMore(false);
        hallListAdapter.appendData(hallListResult.getRows());
        hallListAdapter.notifyDataSetChanged();
    }

    @Override
    public void finishRefreshing() {
        pull_to_refresh_layout.finishRefresh();
    }

    /**
     * With noMore true the layout shows its no-more-data state instead of only ending the load
     * animation.
     */
    @Override
    public void finishLoadMore(boolean noMore) {
        if (noMore) {
            pull_to_refresh_layout.finishLoadMoreWithNoMoreData();
        } else {
            pull_to_refresh_layout.finishLoadMore();
        }
    }

    /**
     * Set in onViewCreated, which runs after onCreateView; onAdjustLayoutPadding checks for null
     * in case it is called earlier.
     */
    private View titleView;
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView = view.findViewById(R.id.ly_title);
    }

    @Override
    public void onAdjustLayoutPadding(ImmersiveLayout layout) {
        // Moves the title bar down by the immersive layout's top padding and sets the other sides
        // to zero.
        if (titleView != null) {
            titleView.setPadding(0, layout.getPaddingTop(), 0, 0);
        }
    }

    @Override
    public void showRefreshing() {
        // Starts the refresh animation on the pull-to-refresh layout.
        pull_to_refresh_layout.autoRefresh();
    }

    @Override
    public void onMarketingInformation(MarketingInformationResult result) {
        // The banner shows only when the result and its data are non-null, the code is 200 and the
        // trading text is non-empty; in every other case it is hidden.
        if (result == null || result.getData() == null) {
            tv_tips.setVisibility(View.GONE);
            return;
        }
        if (result.getCode() != 200) {
            tv_tips.setVisibility(View.GONE);
            return;
        }
        if (TextUtils.isEmpty(result.getData().getTrading())) {
            tv_tips.setVisibility(View.GONE);
        } else {
            tv_tips.setVisibility(View.VISIBLE);
            // TextTool.deleteHtml turns the server's HTML-marked trading text into plain text for
            // the TextView.
            tv_tips.setText(TextTool.deleteHtml(result.getData().getTrading()));
        }
    }

    @Override
    public void onDestroy() {
        // Each presenter's onDestroy is called once the fragment itself is destroyed.
        super.onDestroy();
        hallListPresenter.onDestroy();
        hallSortPresenter.onDestroy();
        marketingInformationPresenter.onDestroy();
    }

}
