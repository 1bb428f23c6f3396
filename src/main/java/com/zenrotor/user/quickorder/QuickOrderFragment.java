/*
 * Runs the quick-order screen, where a logged-in user picks a flower, a grade and a preference,
 * checks stock and average price, and builds a local cache list of products. The fragment is the
 * view side of QuickOrderPresenter: it starts requests such as keyword lookup, category search,
 * stock query and list or cart submission, and the presenter answers through the QuickOrderView
 * callbacks below. The bottom sheet built in setFlowerSelection sets the selected category, which
 * the grade, preference and add-to-cache buttons need before they work. Each cached item lives in
 * SelectProductListManager and is shown through CacheListAdapter, and the code treats list
 * positions in both as the same index. Reads and writes to the manager run either on the main
 * thread or on a single-thread executor, with results posted back through a main-looper Handler.
 */
package com.zenrotor.user.quickorder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zenrotor.user.MainActivity;
import com.zenrotor.user.R;
import com.zenrotor.user.base.BaseFragment;
import com.zenrotor.user.config.entity.User;
import com.zenrotor.user.dialog.AddListNameDialog;
import com.zenrotor.user.dialog.TipDialog;
import com.zenrotor.user.login.password.LoginActivity;
import com.zenrotor.user.quickorder.cache.CacheListAdapter;
import com.zenrotor.user.quickorder.cache.SelectProductList;
import com.zenrotor.user.quickorder.cache.SelectProductListManager;
import com.zenrotor.user.quickorder.shoppinglists.ShoppingListsActivity;
import com.zenrotor.user.util.GoodsListSpaceItem;
import com.zenrotor.user.util.UnitUtils;
import com.zenrotor.user.util.flexbox.FlexboxLayoutManager;
import com.zenrotor.user.util.immersive.ImmersiveLayout;
import com.zenrotor.user.util.immersive.LayoutAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 叫货
 */
public class QuickOrderFragment extends BaseFragment implements LayoutAdapter, QuickOrderView, View.OnClickListener {
    /**
     * Bundle key that newInstance uses to store its single string argument.
     */
    private static final String ARG_PARAM1 = "param1";
    private RecyclerView rv_list;
    private SmartRefreshLayout pull_to_refresh_layout;
    private RelativeLayout btn_select_goods;
    private RelativeLayout btn_shoppinglists;
    private TextView tv_select_hua_name;
    private TextView tv_grade_one,tv_grade_two ,tv_grade_three ,tv_grade_four ,tv_grade_five ,tv_grade_six ;
    private TextView tv_leaning_one ,tv_leaning_two ,tv_leaning_three ;
    private TextView tv_averageprice ,tv_stock;

    private LinearLayout btn_add_cache, btn_clear_all_data, btn_add_commonList;
    private TextView btn_add_shopping_cart;

    private RecyclerView rv_search_list;

    private QuickOrderPresenter quickOrderPresenter;

    /**
     * 鲜花推荐的适配器
     */
    private HotSalesListAdapter hotSalesListAdapter;
    /**
     * 搜索结果的适配器
     */
    private SurgicalProductListAdapter surgicalProductListAdapter;
    /**
     * 加入缓存清单的适配器
     */
    private CacheListAdapter cacheListAdapter;

    /**
     * Quantity input; btn_add_cache reads it as a decimal integer and checks it against the
     * queried stock.
     */
    private EditText ed_num;
    /**
     * Category the user last picked in the search results; it stays null until a pick is made, and
     * every grade, preference and add-to-cache click checks it first and shows an error tip while
     * it is null.
     */
    private SelectSearchCategoryByNameResult.DataBean selectSearchCategoryByNameResultDataBean;
    /**
     * Latest stock and average-price result from the presenter; it stays null until the first
     * onQueryStockAveragePrice, and btn_add_cache refuses to add while it is null.
     */
    private QueryStockAveragePriceResult.DataBean data;


    /**
     * Maps a search keyword to the result row last picked for it, so a repeated search for the
     * same keyword can highlight that row again and scroll to it.
     */
    private final Map<String, Integer> selectedPositions = new HashMap<>();
    /**
     * Keyword of the search now showing; set before each category search so that
     * onSelectSearchCategoryByName and the result click listener read the same key.
     */
    private String currentKeyword = "";

    /**
     * Grade letter sent with every stock query and stored on cached items; the grade buttons set
     * it to one of A, B, C, D, E or O.
     */
    private String select_grade_select = "A"; //等级
    /**
     * Preference code stored on cached items and used, with category and grade, to find a matching
     * cache entry; it is not sent with the stock query.
     */
    private int select_leaning = 1;  // 1 最优先  2 偏外观  3偏性价比

    /**
     * Title bar found in onViewCreated; onAdjustLayoutPadding pushes it below the status area only
     * once this is set.
     */
    private View titleView;
    /**
     * Holds the local cache list of products; every read and write of the cache list goes through
     * it.
     */
    private SelectProductListManager appDatabaseManager;




    /**
     * Fragments need a public no-argument constructor so the system can recreate them; use
     * newInstance to pass arguments.
     */
    public QuickOrderFragment() {
        // Required empty public constructor
    }


    /**
     * Builds the fragment with its string argument stored in the arguments bundle under
     * ARG_PARAM1.
     */
    public static QuickOrderFragment newInstance(String param1) {
        QuickOrderFragment fragment = new QuickOrderFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Inflates the layout, binds views, sets up the cache list and its item actions, sets the
     * default grade and preference, and gates the flower picker behind login.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quick_order, container, false);
       // The cache manager is created here, so nothing may touch appDatabaseManager before
       // onCreateView has run.
       appDatabaseManager = new SelectProductListManager(getActivity());
        rv_list = view.findViewById(R.id.rv_list);
        pull_to_refresh_layout = view.findViewById(R.id.pull_to_refresh_layout);
        btn_select_goods = view.findViewById(R.id.btn_select_goods);
        btn_shoppinglists = view.findViewById(R.id.btn_shoppinglists);
        tv_select_hua_name = view.findViewById(R.id.tv_select_hua_name);

        tv_grade_one  = view.findViewById(R.id.tv_grade_one);
        tv_grade_two  = view.findViewById(R.id.tv_grade_two);
        tv_grade_three  = view.findViewById(R.id.tv_grade_three);
        tv_grade_four  = view.findViewById(R.id.tv_grade_four);
        tv_grade_five  = view.findViewById(R.id.tv_grade_five);
        tv_grade_six  = view.findViewById(R.id.tv_grade_six);

        tv_leaning_one  = view.findViewById(R.id.tv_leaning_one);
        tv_leaning_two  = view.findViewById(R.id.tv_leaning_two);
        tv_leaning_three  = view.findViewById(R.id.tv_leaning_three);
        tv_averageprice  = view.findViewById(R.id.tv_averageprice);
        tv_stock  = view.findViewById(R.id.tv_stock);

        btn_add_cache = view.findViewById(R.id.btn_add_cache);
        btn_clear_all_data = view.findViewById(R.id.btn_clear_all_data);
        btn_add_commonList = view.findViewById(R.id.btn_add_commonList);
        btn_add_shopping_cart = view.findViewById(R.id.btn_add_shopping_cart);

        ed_num = view.findViewById(R.id.ed_num);

        // Every grade, preference and action button shares onClick, which switches on the view id.
        tv_grade_one.setOnClickListener(this);
        tv_grade_two.setOnClickListener(this);
        tv_grade_three.setOnClickListener(this);
        tv_grade_four.setOnClickListener(this);
        tv_grade_five.setOnClickListener(this);
        tv_grade_six.setOnClickListener(this);
        tv_leaning_one.setOnClickListener(this);
        tv_leaning_two.setOnClickListener(this);
        tv_leaning_three.setOnClickListener(this);
        btn_clear_all_data.setOnClickListener(this);
        btn_add_cache.setOnClickListener(this);
        btn_add_commonList.setOnClickListener(this);
        btn_shoppinglists.setOnClickListener(this);
        btn_add_shopping_cart.setOnClickListener(this);

        // The cache list shows the items kept by appDatabaseManager; onResume fills it, so it
        // starts out empty.
        cacheListAdapter = new CacheListAdapter(getContext());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        rv_list.setLayoutManager(linearLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), RecyclerView.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.my_divider_drawable));
        rv_list.addItemDecoration(dividerItemDecoration);
        // Adds spacing around each row on top of the divider; the four numbers are passed straight
        // to GoodsListSpaceItem.
        rv_list.addItemDecoration(new com.zenrotor.user.util.GoodsListSpaceItem(getContext(), 0, 0, 16, 16));
        rv_list.setAdapter(cacheListAdapter);
        // Both refresh and load-more handlers are empty, and pull-to-refresh is switched off right
        // after, so the layout only finishes refreshes when the presenter asks.
        pull_to_refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
            }
        });
        pull_to_refresh_layout.setEnableRefresh(false);

        // The presenter keeps this fragment as its view, so its callbacks arrive on the methods of
        // this class; onDestroy releases it.
        quickOrderPresenter = new QuickOrderPresenter(getActivity(), this);

        // Default selection is grade A with only the first grade button highlighted; this block
        // must match the tv_grade_one case in onClick so the first query and the highlight agree.
        select_grade_select = "A";
        tv_grade_one.setTextColor(Color.parseColor("#FFFFFF"));
        tv_grade_one.setBackgroundResource(R.drawable.ys_a);
        tv_grade_two.setTextColor(Color.parseColor("#0E5C20"));
        tv_grade_two.setBackgroundResource(R.drawable.ys_no_b);
        tv_grade_three.setTextColor(Color.parseColor("#0E5C20"));
        tv_grade_three.setBackgroundResource(R.drawable.ys_no_c);
        tv_grade_four.setTextColor(Color.parseColor("#0E5C20"));
        tv_grade_four.setBackgroundResource(R.drawable.ys_no_d);
        tv_grade_five.setTextColor(Color.parseColor("#0E5C20"));
        tv_grade_five.setBackgroundResource(R.drawable.ys_no_e);
        tv_grade_six.setTextColor(Color.parseColor("#0E5C20"));
        tv_grade_six.setBackgroundResource(R.drawable.ys_no_o);

        // Default preference is 1 with only the first preference button highlighted, matching the
        // tv_leaning_one case in onClick.
        select_leaning = 1;
        tv_leaning_one.setTextColor(Color.parseColor("#FFFFFF"));
        tv_leaning_one.setBackgroundResource(R.drawable.huahu_dj_yes);
        tv_leaning_two.setTextColor(Color.parseColor("#666666"));
        tv_leaning_two.setBackgroundResource(R.drawable.huahu_dj_no);
        tv_leaning_three.setTextColor(Color.parseColor("#666666"));
        tv_leaning_three.setBackgroundResource(R.drawable.huahu_dj_no);

        cacheListAdapter.setOnItemClickListener(new CacheListAdapter.OnItemClickListener() {

            // Called when a cached row's count changes; it writes a copy of the row with the new
            // count back to the manager at the same index on a background thread, and the adapter
            // is not refreshed here.
            @Override
            public void onAddCartClick(int pos, SelectProductList data, int count) {

                // A fresh SelectProductList is built rather than changing the row object the
                // adapter holds, so only the stored record gets the new count.
                Executors.newSingleThreadExecutor().execute(()->{
                    //子线程去操作耗时任务...
                    SelectProductList  data1 =  new SelectProductList();
                    data1.setId(data.getId());
                    data1.setNum(count);
                    data1.setAveragePrice(data.getAveragePrice());
                    data1.setCategoryId(data.getCategoryId());
                    data1.setImage(data.getImage());
                    data1.setLevel(data.getLevel());
                    data1.setName(data.getName());
                    data1.setNorm(data.getNorm());
                    data1.setPreference(data.getPreference());
                    data1.setStock(data.getStock());

                    // The adapter position is used directly as the manager index, which holds only
                    // while both lists keep the same order.
                    appDatabaseManager.updateByIndex(pos, data1);

                });
            }

            // Deletes the row at the same index from storage on a background thread, then removes
            // it from the adapter on the main thread, so the view changes only after the stored
            // record is gone.
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onDeleteClick(int pos, SelectProductList data) {


                ExecutorService executorService = Executors.newSingleThreadExecutor();
                Handler handler = new Handler(Looper.getMainLooper());

                // Execute
                executorService.execute(() -> {
                    // Operation
                    appDatabaseManager.deleteByIndex(pos);
                    // UI Thread work here
                    handler.post(() -> cacheListAdapter.removeData(pos));
                });
            }
        });
        // Opening the flower picker needs a logged-in user; otherwise a tip dialog offers to start
        // the login screen with request code 11.
        btn_select_goods.setOnClickListener((View view1) -> {
            if (!User.getInstance(getActivity()).isLogin()) {
                TipDialog tipDialog = new TipDialog(getActivity());
                tipDialog.setConfirmText("确定");
                tipDialog.setCancleText("取消");
                tipDialog.show("提示", "你还未登录，先去登录吧！", new TipDialog.OnActionListener() {
                    @Override
                    public void onCancle() {
                        tipDialog.dismiss();
                    }

                    @Override
                    public void onConfirm() {
                        LoginActivity.startForResult(getActivity(), 11);
                        tipDialog.dismiss();
                    }
                });
                // Returning here keeps the picker closed until login is done.
                return;
            }

            setFlowerSelection();
        });
        return view;
    }



    /**
     * Looks up the title bar after the view exists so that onAdjustLayoutPadding can pad it.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleView = view.findViewById(R.id.ly_title);
    }

    /**
     * Gives the title bar a top padding equal to the immersive layout's top padding; nothing
     * happens if it is called before onViewCreated.
     */
    @Override
    public void onAdjustLayoutPadding(ImmersiveLayout immersiveLayout) {
        if (titleView != null) {
            titleView.setPadding(0, immersiveLayout.getPaddingTop(), 0, 0);
        }
    }

    /**
     * Presenter callback that stops the refresh animation.
     */
    @Override
    public void finishRefreshing() {
        pull_to_refresh_layout.finishRefresh();
    }

    /**
     * Presenter callback that stops load-more; with noMoreData set, the layout is also marked as
     * having no further pages.
     */
    @Override
    public void finishLoadMore(boolean noMoreData) {
        if (noMoreData) {
            pull_to_refresh_layout.finishLoadMoreWithNoMoreData();
        } else {
            pull_to_refresh_layout.finishLoadMore();
        }
    }

    /**
     * Reloads the cache list each time the fragment comes back, so changes made elsewhere show up;
     * the read runs on a background thread and setData is posted to the main thread.
     */
    @Override
    public void onResume() {
        super.onResume();

        ExecutorService executorService = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());

        // Execute
        executorService.execute(() -> {
            // Operation
            List<SelectProductList> list = appDatabaseManager.getAll();
            // UI Thread work here
            handler.post(() -> cacheListAdapter.setData(list));
        });
    }

    /**
     * Presenter callback that starts the refresh animation by code, even though pull-to-refresh is
     * off.
     */
    @Override
    public void showRefreshing() {
        pull_to_refresh_layout.autoRefresh();
    }

    /**
     * Fills the hot keyword list in the picker; it writes into the adapter that setFlowerSelection
     * creates, so it relies on that dialog having been opened first.
     */
    @Override
    public void onTopspeedKeywords(TopspeedKeywordsResult topspeedKeywordsResult) {
        hotSalesListAdapter.setList(topspeedKeywordsResult.getData().getKeywords());
        hotSalesListAdapter.notifyDataSetChanged();

    }

    /**
     * Keeps the whole stock result for btn_add_cache and shows average price and stock as label
     * text plus the raw value.
     */
    @Override
    public void onQueryStockAveragePrice(QueryStockAveragePriceResult queryStockAveragePriceResult) {
        data = queryStockAveragePriceResult.getData();
        tv_averageprice.setText("均价:" + queryStockAveragePriceResult.getData().getAveragePrice());
        tv_stock.setText("库存:" + queryStockAveragePriceResult.getData().getStock());

    }

    /**
     * Builds and shows the flower picker as a bottom sheet with two panels: lly_one holds hot
     * keywords and the search box, and lly_two holds search results. The keyword request is sent
     * first so its answer can fill the hot list, and picking a result closes the sheet and starts
     * a stock query.
     */
    private void setFlowerSelection() {

        // Each opening sends a new keyword request; the answer goes to onTopspeedKeywords.
        quickOrderPresenter.getTopspeedKeywords();

        // 创建 BottomSheetDialog
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(requireContext(), R.style.BottomSheetDialog);

        // 加载自定义布局
        View bottomSheetView = LayoutInflater.from(requireContext()).inflate(R.layout.bottom_flower_selection, null);
        LinearLayout lly_one = bottomSheetView.findViewById(R.id.lly_one);
        LinearLayout lly_two = bottomSheetView.findViewById(R.id.lly_two);

        // 搜索框
        EditText et_search = bottomSheetView.findViewById(R.id.et_search);

        // 热销推荐
        RecyclerView rv_hot_sales = bottomSheetView.findViewById(R.id.rv_hot_sales);

        // 搜索结果
        rv_search_list = bottomSheetView.findViewById(R.id.rv_search_list);

        // 初始化 关闭按钮
        ImageView btn_close = bottomSheetView.findViewById(R.id.btn_close);

        // 返回
        TextView btn_return = bottomSheetView.findViewById(R.id.btn_return);
        // The sheet always opens on the first panel with the return button hidden.
        lly_one.setVisibility(View.VISIBLE);
        lly_two.setVisibility(View.GONE);
        btn_return.setVisibility(View.GONE);

        // 初始化 热销推荐 Adapter
        hotSalesListAdapter = new HotSalesListAdapter(requireContext());
        // The flexbox manager lets hot keywords wrap across rows like tags.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(requireContext());
        // 横向排列，从起始端对齐
        flexboxLayoutManager.setFlexDirection(0);
        flexboxLayoutManager.setJustifyContent(0);
        rv_hot_sales.setLayoutManager(flexboxLayoutManager);
        rv_hot_sales.setAdapter(hotSalesListAdapter);
        // Spacing of 4 dp on all sides of each keyword chip, turned into pixels for this screen.
        rv_hot_sales.addItemDecoration(new GoodsListSpaceItem(getContext(), UnitUtils.dp2px(getContext(), 4),
                UnitUtils.dp2px(getContext(), 4), UnitUtils.dp2px(getContext(), 4), UnitUtils.dp2px(getContext(), 4)));

// 初始化搜索结果 Adapter
        surgicalProductListAdapter = new SurgicalProductListAdapter(requireContext());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        //设置线性布局管理器
        rv_search_list.setLayoutManager(linearLayoutManager);
        //设置分隔线
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), RecyclerView.VERTICAL);
        Drawable drawable = getResources().getDrawable(R.drawable.my_divider_drawable);
        dividerItemDecoration.setDrawable(drawable);
        rv_search_list.addItemDecoration(dividerItemDecoration);
        rv_search_list.addItemDecoration(new com.zenrotor.user.util.GoodsListSpaceItem(getContext(), 0, 0, 16, 16));
        //设置适配器
        rv_search_list.setAdapter(surgicalProductListAdapter);


        // 设置热销推荐点击事件
        hotSalesListAdapter.setOnItemClickListener((position, item) -> {
            // Setting the search text to the keyword fires afterTextChanged; since it is not
            // empty, the panels are left as set below.
            currentKeyword = item ;
            et_search.setText(item);
            lly_one.setVisibility(View.GONE);
            lly_two.setVisibility(View.VISIBLE);
            btn_return.setVisibility(View.VISIBLE);
            // Search results come back through onSelectSearchCategoryByName, which fills
            // surgicalProductListAdapter.
            quickOrderPresenter.getSelectSearchCategoryByName(item);
        });

        // 设置搜索逻辑
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // No operation needed here
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only clearing the box goes back to the first panel; typing alone never starts a
                // search.
                String query = s.toString();
                if (query.isEmpty()) {
                    lly_one.setVisibility(View.VISIBLE);
                    lly_two.setVisibility(View.GONE);
                    btn_return.setVisibility(View.GONE);
                }
            }
        });

        // 设置焦点监听器，显示返回按钮
        et_search.setOnFocusChangeListener((view, hasFocus) -> {
            // While the first panel shows, the return button follows focus, visible with focus and
            // hidden without; on the second panel it is left as it is.
            if (lly_one.getVisibility() == View.VISIBLE && hasFocus) {
                btn_return.setVisibility(View.VISIBLE);
            } else if (lly_one.getVisibility() == View.VISIBLE && !hasFocus) {
                btn_return.setVisibility(View.GONE);
            }
        });

        // 当用户点击键盘上的搜索图标时触发搜索事件
        et_search.setOnEditorActionListener((v, actionId, event) -> {
            // Search starts only on the keyboard's search action; any other action returns false
            // so the system handles it.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // 获取输入框中的文本
                String query = et_search.getText().toString().trim();
                // A query that is empty after trimming does nothing, yet the action is still
                // consumed.
                if (!query.isEmpty()) {
                    currentKeyword = query;
                    lly_one.setVisibility(View.GONE);
                    lly_two.setVisibility(View.VISIBLE);
                    btn_return.setVisibility(View.VISIBLE);
                    quickOrderPresenter.getSelectSearchCategoryByName(query);
                }
                // Returning true marks the search action as handled.
                return true;
            }
            return false;
        });

        // On the results panel, the button clears the search and goes back to the first panel; on
        // the first panel with focus, it only drops focus and hides the keyboard.
        btn_return.setOnClickListener(vv -> {
            // Clearing the text also triggers afterTextChanged with an empty string, which sets
            // the same visibility as the lines below.
            if (lly_two.getVisibility() == View.VISIBLE) {
                et_search.setText("");
                lly_one.setVisibility(View.VISIBLE);
                lly_two.setVisibility(View.GONE);
                btn_return.setVisibility(View.GONE);
            } else if (lly_one.getVisibility() == View.VISIBLE && et_search.hasFocus()) {
                et_search.clearFocus();
                hideKeyboard(et_search);
            }
        });

        // Picking a result stores it as the current category, remembers its row for the current
        // keyword, closes the sheet and asks for stock with the current grade.
        surgicalProductListAdapter.setOnItemClickListener((position, item) -> {
            selectSearchCategoryByNameResultDataBean = item;
            // Rows are remembered only for a non-empty keyword, since the keyword is the map key.
            if (!currentKeyword.isEmpty()) {
                selectedPositions.put(currentKeyword, position);
                surgicalProductListAdapter.setSelectedPosition(position);
            }
            bottomSheetDialog.dismiss();
            tv_select_hua_name.setText(item.getName());
            // The answer arrives in onQueryStockAveragePrice, which sets the data field that
            // btn_add_cache needs.
            quickOrderPresenter.getQueryStockAveragePrice(item.getId(), item.getNorm(), select_grade_select);

        });

        // 为关闭按钮设置点击事件
        btn_close.setOnClickListener(v -> bottomSheetDialog.dismiss());

        // 将自定义布局设置给 BottomSheetDialog
        bottomSheetDialog.setContentView(bottomSheetView);
        // Touches outside the sheet do not close it; only a result pick or the close button does.
        bottomSheetDialog.setCanceledOnTouchOutside(false);
        // 调整 BottomSheetDialog 的高度
        if (bottomSheetDialog.getWindow() != null) {
            // Sets the sheet's content height to two thirds of the screen height, cut to an int;
            // for example, a 1920-pixel screen gives 1920 * 2.0 / 3.0 = 1280 pixels.
            ViewGroup.LayoutParams layoutParams = bottomSheetView.getLayoutParams();
            if (layoutParams == null) {
                // With no layout params yet, new ones are made with full width.
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (requireContext().getResources().getDisplayMetrics().heightPixels * 2.0 / 3.0));
            } else {
                layoutParams.height = (int) (requireContext().getResources().getDisplayMetrics().heightPixels * 2.0 / 3.0);
            }
            bottomSheetView.setLayoutParams(layoutParams);

        }

        // 显示 BottomSheetDialog
        bottomSheetDialog.show();
    }


    // 隐藏键盘
    private void hideKeyboard(View view) {
        // Asks the input method service to hide the soft keyboard for the window the view belongs
        // to; if no manager is returned, nothing happens.
        InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Shows the search results, then, if this keyword has a remembered row, highlights it and
     * scrolls there before the final redraw.
     */
    @Override
    public void onSelectSearchCategoryByName(SelectSearchCategoryByNameResult selectSearchCategoryByNameResult) {
        // The results replace the adapter's data; notifyDataSetChanged at the end redraws them.
        surgicalProductListAdapter.setData(selectSearchCategoryByNameResult.getData());

        // Keywords are matched exactly, so the remembered row comes back only for the same keyword
        // string.
        if (selectedPositions.containsKey(currentKeyword)) {
            int position = selectedPositions.get(currentKeyword);
            surgicalProductListAdapter.setSelectedPosition(position);
            rv_search_list.scrollToPosition(position);
        }

        surgicalProductListAdapter.notifyDataSetChanged();
    }

    /**
     * Handles every button bound in onCreateView; each click needs login first, and the grade,
     * preference and add-to-cache buttons also need a picked category.
     */
    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onClick(View view) {
        // A user who is not logged in gets the login tip for any of these buttons, and nothing
        // else runs.
        if (!User.getInstance(getActivity()).isLogin()) {
            TipDialog tipDialog = new TipDialog(getActivity());
            tipDialog.setConfirmText("确定");
            tipDialog.setCancleText("取消");
            tipDialog.show("提示", "你还未登录，先去登录吧！", new TipDialog.OnActionListener() {

                @Override
                public void onCancle() {
                    tipDialog.dismiss();
                }

                @Override
                public void onConfirm() {
                    LoginActivity.startForResult(getActivity(), 11);
                    tipDialog.dismiss();
                }
            });
            return;
        }

        // Switching on view ids needs the ids to be compile-time constants, as they are in an app
        // module.
        switch (view.getId()) {

            // Opens the shopping lists screen with no further checks.
            case R.id.btn_shoppinglists://常用清单
                ShoppingListsActivity.start(getActivity());
                break;
            // The three preference cases differ only in the stored value and which button is
            // highlighted; each one sends the stock query again with the unchanged grade.
            case R.id.tv_leaning_one: // 1 最优先  2 偏外观  3偏性价比
                if (selectSearchCategoryByNameResultDataBean == null) {
                    showErrTip("请选择鲜花");
                    return;
                }

                select_leaning = 1;
                tv_leaning_one.setTextColor(Color.parseColor("#FFFFFF"));
                tv_leaning_one.setBackgroundResource(R.drawable.huahu_dj_yes);
                tv_leaning_two.setTextColor(Color.parseColor("#666666"));
                tv_leaning_two.setBackgroundResource(R.drawable.huahu_dj_no);
                tv_leaning_three.setTextColor(Color.parseColor("#666666"));
                tv_leaning_three.setBackgroundResource(R.drawable.huahu_dj_no);
                // The stock query takes category id, norm and grade, so the preference changes
                // only the cache match key and not the returned stock.
                quickOrderPresenter.getQueryStockAveragePrice(selectSearchCategoryByNameResultDataBean.getId(), selectSearchCategoryByNameResultDataBean.getNorm(), select_grade_select);

                break;
            case R.id.tv_leaning_two:

                if (selectSearchCategoryByNameResultDataBean == null) {
                    showErrTip("请选择鲜花");
                    return;
                }

                select_leaning = 2;
                tv_leaning_one.setTextColor(Color.parseColor("#666666"));
                tv_leaning_one.setBackgroundResource(R.drawable.huahu_dj_no);
                tv_leaning_two.setTextColor(Color.parseColor("#FFFFFF"));
                tv_leaning_two.setBackgroundResource(R.drawable.huahu_dj_yes);
                tv_leaning_three.setTextColor(Color.parseColor("#666666"));
                tv_leaning_three.setBackgroundResource(R.drawable.huahu_dj_no);
                quickOrderPresenter.getQueryStockAveragePrice(selectSearchCategoryByNameResultDataBean.getId(), selectSearchCategoryByNameResultDataBean.getNorm(), select_grade_select);

                break;
            case R.id.tv_leaning_three:
                if (selectSearchCategoryByNameResultDataBean == null) {
                    showErrTip("请选择鲜花");
                    return;
                }
                select_leaning = 3;
                tv_leaning_one.setTextColor(Color.parseColor("#666666"));
                tv_leaning_one.setBackgroundResource(R.drawable.huahu_dj_no);
                tv_leaning_two.setTextColor(Color.parseColor("#666666"));
                tv_leaning_two.setBackgroundResource(R.drawable.huahu_dj_no);
                tv_leaning_three.setTextColor(Color.parseColor("#FFFFFF"));
                tv_leaning_three.setBackgroundResource(R.drawable.huahu_dj_yes);
                quickOrderPresenter.getQueryStockAveragePrice(selectSearchCategoryByNameResultDataBean.getId(), selectSearchCategoryByNameResultDataBean.getNorm(), select_grade_select);

                break;

            // The six grade cases each set one letter, highlight their own button with its
            // selected drawable, reset the other five, and send the stock query again with the new
            // grade.
            case R.id.tv_grade_one:
                if (selectSearchCategoryByNameResultDataBean == null) {
                    showErrTip("请选择鲜花");
                    return;
                }

                // Grade buttons one to six map in order to A, B, C, D, E and O, and the same
                // letter is saved on cached items.
                select_grade_select = "A";
                tv_grade_one.setTextColor(Color.parseColor("#FFFFFF"));
                tv_grade_one.setBackgroundResource(R.drawable.ys_a);
                tv_grade_two.setTextColor(Color.parseColor("#0E5C20"));
                tv_grade_two.setBackgroundResource(R.drawable.ys_no_b);
                tv_grade_three.setTextColor(Color.parseColor("#0E5C20"));
                tv_grade_three.setBackgroundResource(R.drawable.ys_no_c);
                tv_grade_four.setTextColor(Color.parseColor("#0E5C20"));
                tv_grade_four.setBackgroundResource(R.drawable.ys_no_d);
                tv_grade_five.setTextColor(Color.parseColor("#0E5C20"));
                tv_grade_five.setBackgroundResource(R.drawable.ys_no_e);
                tv_grade_six.setTextColor(Color.parseColor("#0E5C20"));
                tv_grade_six.setBackgroundResource(R.drawable.ys_no_o);
                quickOrderPresenter.getQueryStockAveragePrice(selectSearchCategoryByNameResultDataBean.getId(), selectSearchCategoryByNameResultDataBean.getNorm(), select_grade_select);

                break;
            case R.id.tv_grade_two:
                if (selectSearchCategoryByNameResultDataBean == null) {
                    showErrTip("请选择鲜花");
                    return;
                }
                select_grade_select = "B";
                tv_grade_one.setTextColor(Color.parseColor("#0E5C20"));
                tv_grade_one.setBackgroundResource(R.drawable.ys_no_a);
                tv_grade_two.setTextColor(Color.parseColor("#FFFFFF"));
                tv_grade_two.setBackgroundResource(R.drawable.ys_b);
                tv_grade_three.setTextColor(Color.parseColor("#0E5C20"));
                tv_grade_three.setBackgroundResource(R.drawable.ys_no_c);
                tv_grade_four.setTextColor(Color.parseColor("#0E5C20"));
                tv_grade_four.setBackgroundResource(R.drawable.ys_no_d);
                tv_grade_five.setTextColor(Color.parseColor("#0E5C20"));
                tv_grade_five.setBackgroundResource(R.drawable.ys_no_e);
                tv_grade_six.setTextColor(Color.parseColor("#0E5C20"));
                tv_grade_six.setBackgroundResource(R.drawable.ys_no_o);
                quickOrderPresenter.getQueryStockAveragePrice(selectSearchCategoryByNameResultDataBean.getId(), selectSearchCategoryByNameResultDataBean.getNorm(), select_grade_select);

                break;
            case R.id.tv_grade_three:
                if (selectSearchCategoryByNameResultDataBean == null) {
                    showErrTip("请选择鲜花");
                    return;
                }
                select_grade_select = "C";
                tv_grade_one.setTextColor(Color.parseColor("#0E5C20"));
                tv_grade_one.setBackgroundResource(R.drawable.ys_no_a);
                tv_grade_two.setTextColor(Color.parseColor("#0E5C20"));
                tv_grade_two.setBackgroundResource(R.drawable.ys_no_b);
                tv_grade_three.setTextColor(Color.parseColor("#FFFFFF"));
                tv_grade_three.setBackgroundResource(R.drawable.ys_c);
                tv_grade_four.setTextColor(Color.parseColor("#0E5C20"));
                tv_grade_four.setBackgroundResource(R.drawable.ys_no_d);
                tv_grade_five.setTextColor(Color.parseColor("#0E5C20"));
                tv_grade_five.setBackgroundResource(R.drawable.ys_no_e);
                tv_grade_six.setTextColor(Color.parseColor("#0E5C20"));
                tv_grade_six.setBackgroundResource(R.drawable.ys_no_o);
                quickOrderPresenter.getQueryStockAveragePrice(selectSearchCategoryByNameResultDataBean.getId(), selectSearchCategoryByNameResultDataBean.getNorm(), select_grade_select);

                break;
            case R.id.tv_grade_four:
                if (selectSearchCategoryByNameResultDataBean == null) {
                    showErrTip("请选择鲜花");
                    return;
                }

                select_grade_select = "D";
                tv_grade_one.setTextColor(Color.parseColor("#0E5C20"));
                tv_grade_one.setBackgroundResource(R.drawable.ys_no_a);
                tv_grade_two.setTextColor(Color.parseColor("#0E5C20"));
                tv_grade_two.setBackgroundResource(R.drawable.ys_no_b);
                tv_grade_three.setTextColor(Color.parseColor("#0E5C20"));
                tv_grade_three.setBackgroundResource(R.drawable.ys_no_c);
                tv_grade_four.setTextColor(Color.parseColor("#FFFFFF"));
                tv_grade_four.setBackgroundResource(R.drawable.ys_d);
                tv_grade_five.setTextColor(Color.parseColor("#0E5C20"));
                tv_grade_five.setBackgroundResource(R.drawable.ys_no_e);
                tv_grade_six.setTextColor(Color.parseColor("#0E5C20"));
                tv_grade_six.setBackgroundResource(R.drawable.ys_no_o);
                quickOrderPresenter.getQueryStockAveragePrice(selectSearchCategoryByNameResultDataBean.getId(), selectSearchCategoryByNameResultDataBean.getNorm(), select_grade_select);

                break;
            case R.id.tv_grade_five:
                if (selectSearchCategoryByNameResultDataBean == null) {
                    showErrTip("请选择鲜花");
                    return;
                }

                select_grade_select = "E";
                tv_grade_one.setTextColor(Color.parseColor("#0E5C20"));
                tv_grade_one.setBackgroundResource(R.drawable.ys_no_a);
                tv_grade_two.setTextColor(Color.parseColor("#0E5C20"));
                tv_grade_two.setBackgroundResource(R.drawable.ys_no_b);
                tv_grade_three.setTextColor(Color.parseColor("#0E5C20"));
                tv_grade_three.setBackgroundResource(R.drawable.ys_no_c);
                tv_grade_four.setTextColor(Color.parseColor("#0E5C20"));
                tv_grade_four.setBackgroundResource(R.drawable.ys_no_d);
                tv_grade_five.setTextColor(Color.parseColor("#FFFFFF"));
                tv_grade_five.setBackgroundResource(R.drawable.ys_e);
                tv_grade_six.setTextColor(Color.parseColor("#0E5C20"));
                tv_grade_six.setBackgroundResource(R.drawable.ys_no_o);
                quickOrderPresenter.getQueryStockAveragePrice(selectSearchCategoryByNameResultDataBean.getId(), selectSearchCategoryByNameResultDataBean.getNorm(), select_grade_select);

                break;
            case R.id.tv_grade_six:
                if (selectSearchCategoryByNameResultDataBean == null) {
                    showErrTip("请选择鲜花");
                    return;
                }
                select_grade_select = "O";
                tv_grade_one.setTextColor(Color.parseColor("#0E5C20"));
                tv_grade_one.setBackgroundResource(R.drawable.ys_no_a);
                tv_grade_two.setTextColor(Color.parseColor("#0E5C20"));
                tv_grade_two.setBackgroundResource(R.drawable.ys_no_b);
                tv_grade_three.setTextColor(Color.parseColor("#0E5C20"));
                tv_grade_three.setBackgroundResource(R.drawable.ys_no_c);
                tv_grade_four.setTextColor(Color.parseColor("#0E5C20"));
                tv_grade_four.setBackgroundResource(R.drawable.ys_no_d);
                tv_grade_five.setTextColor(Color.parseColor("#0E5C20"));
                tv_grade_five.setBackgroundResource(R.drawable.ys_no_e);
                tv_grade_six.setTextColor(Color.parseColor("#FFFFFF"));
                tv_grade_six.setBackgroundResource(R.drawable.ys_o);
                quickOrderPresenter.getQueryStockAveragePrice(selectSearchCategoryByNameResultDataBean.getId(), selectSearchCategoryByNameResultDataBean.getNorm(), select_grade_select);

                break;



            // Adds the current category, grade and preference with the entered quantity to the
            // cache list, merging with an existing entry that has the same three keys.
            case R.id.btn_add_cache:

                if (selectSearchCategoryByNameResultDataBean == null) {
                    showErrTip("请选择鲜花");
                    return;
                }


                // A category can be picked before its stock answer comes back; until data is set,
                // adding is refused.
                if (this.data == null) {
                    showErrTip("正在查询库存，请稍候");
                    return;
                }
                // The first quantity check uses the stock field, because the local variable named
                // data is declared only further down.
                String num = ed_num.getText().toString();
                if (TextUtils.isEmpty(num)) {
                    showErrTip("请输入数量");
                    return;
                } else {
                    int data1 = Integer.parseInt(num);
                    // A single request over stock is refused; for example, stock 10 with input 12
                    // shows the out-of-stock tip.
                    if (data1 > data.getStock()) {
                        showErrTip("库存不足，请耐心等待商家补货！");
                        return;
                    }
                }

                // A linear scan finds the first entry with equal category id, grade and
                // preference; index ends up as that entry's position in the manager list and is
                // used for the update.
                boolean isHave = false;
                SelectProductList data = null;
                int index = -1;
                for (SelectProductList srl :
                        appDatabaseManager.getAll()) {
                    index++;
                    // getCategoryId must not be null on stored entries for equals to be called on
                    // it.
                    if (srl.getCategoryId().equals(selectSearchCategoryByNameResultDataBean.getId()) && srl.getLevel().equals(select_grade_select) && srl.getPreference() == (select_leaning)) {
                        isHave = true;
                        data = srl;
                        break;
                    }
                }

                // The new entry takes price and stock from the latest stock result and the other
                // details from the picked category.
                SelectProductList data1 = new SelectProductList();
                data1.setAveragePrice(this.data.getAveragePrice());
                data1.setStock(this.data.getStock());
                data1.setName(selectSearchCategoryByNameResultDataBean.getName());
                data1.setNorm(selectSearchCategoryByNameResultDataBean.getNorm());
                data1.setImage(selectSearchCategoryByNameResultDataBean.getImage());
                data1.setCategoryId(selectSearchCategoryByNameResultDataBean.getId());
                data1.setLevel(select_grade_select);
                data1.setPreference(select_leaning);
                if (TextUtils.isEmpty(ed_num.getText())) {
                    showErrTip("请输入数量");
                    return;
                }
                // Parsed a second time from the input, giving the same value checked above.
                int datanum = Integer.parseInt(ed_num.getText().toString());
                data1.setNum(datanum);

                /**
                 * 这里开始本地缓存鲜花,：商品id，商品等级，商品数量
                 */
                if (isHave && data != null) {
                    data1.setId(data.getId());
                    // Merging adds the new quantity to the stored one and keeps the stored id; for
                    // example, stock 10 with 6 stored and input 3 gives 9 and is saved, while
                    // input 5 gives 11 and is refused.
                    data1.setNum(data.getNum() + datanum);
                    if (data1.getNum() > this.data.getStock()) {
                        showErrTip("库存不足，请耐心等待商家补货！");
                        return;
                    }
                    // Writes the merged entry back at the position found in the scan.
                    appDatabaseManager.updateByIndex(index, data1);
                } else {
                    // With no match, the entry is added as new.
                    appDatabaseManager.add(data1);
                }

                // Reloads the whole list from the manager on the main thread so the view matches
                // storage.
                cacheListAdapter.setData(appDatabaseManager.getAll());
                cacheListAdapter.notifyDataSetChanged();

                break;
            // Saves the whole cache list as a named list: after checking the cache is not empty,
            // it asks for a name and sends a copy of every cached item to the presenter.
            case R.id.btn_add_commonList: //添加常用清单

                if (appDatabaseManager.getAll().size() == 0) {
                    showErrTip("请选择鲜花");
                    return;
                }


                // The cache is read again on confirm, so items added while the dialog was open are
                // included.
                new AddListNameDialog(getContext()).show(new AddListNameDialog.OnActionListener() {

                    @SuppressLint("NotifyDataSetChanged")
                    @Override
                    public void onConfirm(String value) {
                        List<SelectProductList> list = appDatabaseManager.getAll();
                        List<ContentItem> data2 = new ArrayList<>();
                        // Each cached item is copied field by field into a ContentItem; the stored
                        // id is not copied.
                        for (int i = 0; i < list.size(); i++) {
                            ContentItem data1 = new ContentItem();
                            data1.setAveragePrice(list.get(i).getAveragePrice());
                            data1.setCategoryId(list.get(i).getCategoryId());

                            data1.setImage(list.get(i).getImage());
                            data1.setLevel(list.get(i).getLevel());
                            data1.setName(list.get(i).getName());
                            data1.setNorm(list.get(i).getNorm());

                            data1.setNum(list.get(i).getNum());
                            data1.setPreference(list.get(i).getPreference());
                            data1.setStock(list.get(i).getStock());

                            data2.add(data1);
                        }
                        // The answer arrives in onCommonList.
                        quickOrderPresenter.getCommonList(data2, value);
                    }

                    @Override
                    public void onCancle() {
                    }
                });
                break;
            // Sends every cached item to the cart: the list is read on a background thread, and
            // the empty check and the request run on the main thread.
            case R.id.btn_add_shopping_cart: //提交到购物车



                ExecutorService executorService = Executors.newSingleThreadExecutor();
                Handler handler = new Handler(Looper.getMainLooper());

                executorService.execute(() -> {
                    // Operation
                    List<SelectProductList> list = appDatabaseManager.getAll();
                    // UI Thread work here
                    handler.post(() -> {
                        // An empty cache shows the error tip and sends nothing.
                        if (list.isEmpty()) {
                            showErrTip("请选择鲜花");
                            return;
                        }
                        // On success the presenter calls onCommonItem, which leaves this screen.
                        quickOrderPresenter.getCommonListSubmitCartResult(list);

                    });

                });
                break;

            // Clears the cache list only after the user confirms in a dialog; cancelling changes
            // nothing.
            case R.id.btn_clear_all_data:  //清空所有

                TipDialog tipDialog = new TipDialog(getContext());
                tipDialog.setConfirmText("确定");
                tipDialog.setCancleText("取消");
                tipDialog.show("清空提示", "确定要清空全部吗？", new TipDialog.OnActionListener() {

                    @Override
                    public void onCancle() {
                        tipDialog.dismiss();
                    }

                    @SuppressLint("NotifyDataSetChanged")
                    @Override
                    public void onConfirm() {
                        tipDialog.dismiss();
                        // Deletes all stored items, then reloads the adapter from the now-empty
                        // manager on the main thread.
                        appDatabaseManager.deleteAll();
                        cacheListAdapter.setData(appDatabaseManager.getAll());
                        cacheListAdapter.notifyDataSetChanged();


                    }
                });
                break;

        }

    }

    /**
     * 添加常用清单 成功
     *
     * @param commonListResult
     */
    @Override
    public void onCommonList(CommonListResult commonListResult) {
        // Shows the presenter's message for the saved list; the cache list is left as it is.
        showErrTip(commonListResult.getMsg());


    }

    /**
     * 添加到购物车
     * @param commonListResult
     */
    @Override
    public void onCommonItem(CommonListSubmitCartResult commonListResult) {
        // After the cart submit succeeds, it shows the message, opens MainActivity with the
        // arguments 3 and 0, and finishes the host activity.
        showErrTip(commonListResult.getMsg());
        MainActivity.start(getContext(), 3,0);
        getActivity().finish();

    }

    /**
     * Tells the presenter the view is going away so it stops calling back into this fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        quickOrderPresenter.onDestroy();

    }
}
