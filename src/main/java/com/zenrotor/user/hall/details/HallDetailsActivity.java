/*
 * Shows one hall item's header data, its latest price trend, and a paginated goods list the user
 * can filter by level and color, search and sort, with a floating cart button that slides aside
 * while the user scrolls. initView wires the views and listeners, creates the presenters and fires
 * the first loads; the presenters answer through the view callbacks further down, which fill the
 * header, the trend block, the list and the cart badge. The query fields selectedLevels, mColor,
 * mSearchValue, asc and orderByColumn are shared by every handler, and every refreshList or
 * appendList call sends all of them together, so one filter change keeps the others. Changing a
 * quantity in the list runs a chain: onQuantityChanged, then the cart-add presenter, then
 * onCartAdd, then a cart reload, then onCartPages, which updates the badge.
 */
package com.zenrotor.user.hall.details;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.zenrotor.user.MainActivity;
import com.zenrotor.user.R;
import com.zenrotor.user.base.BaseActivity;
import com.zenrotor.user.cart.add.CartAddPresenter;
import com.zenrotor.user.cart.add.CartAddResult;
import com.zenrotor.user.cart.add.CartAddView;
import com.zenrotor.user.cart.subscript.CartPagePresenter;
import com.zenrotor.user.cart.subscript.CartPageResult;
import com.zenrotor.user.cart.subscript.CartPageView;
import com.zenrotor.user.config.entity.User;
import com.zenrotor.user.dialog.RankingSelectionPopWindow;
import com.zenrotor.user.hall.details.colorselection.ColorSelectionListAdapter;
import com.zenrotor.user.marketingInformation.MarketingInformationPresenter;
import com.zenrotor.user.marketingInformation.MarketingInformationResult;
import com.zenrotor.user.marketingInformation.MarketingInformationView;
import com.zenrotor.user.shopping.productdetails.allgoods.ShopDetailsGoodsListAdapter;
import com.zenrotor.user.shopping.productdetails.allgoods.ShopDetailsGoodsListResult;
import com.zenrotor.user.util.GoodsListSpaceItem;
import com.zenrotor.user.util.TextTool;
import com.zenrotor.user.util.UnitUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements one view interface per presenter it drives, plus the list adapter's quantity
 * listener, so every async result comes back to this activity as a callback.
 */
public class HallDetailsActivity extends BaseActivity implements HallDetailsView, ShopDetailsGoodsListAdapter.QuantityChangeListener, CartAddView, CartPageView, MarketingInformationView {
    private ImageView iv_back;
    private HallDetailsPresenter hallDetailsPresenter;
    private RecyclerView rv_list;
    private SmartRefreshLayout pull_to_refresh_layout;
    private ShopDetailsGoodsListAdapter orderReviewAdapter;
    private Long parentId;
    private Long shopId;
    private TextView btn_selection_one;
    private TextView btn_selection_two;
    private TextView btn_selection_three;
    private TextView btn_selection_four;
    private TextView btn_selection_five;
    private TextView btn_selection_six;
    /**
     * isState1 to isState6 belong to the six level buttons in order, and isState7 to the color
     * filter. A value of true means the next tap selects and false means it deselects. Each click
     * handler flips its flag after acting.
     */
    private boolean isState1 = true;
    private boolean isState2 = true;
    private boolean isState3 = true;
    private boolean isState4 = true;
    private boolean isState5 = true;
    private boolean isState6 = true;
    private boolean isState7 = true;
    /**
     * Level codes currently picked, in tap order. Each add checks contains first, so a code is
     * never stored twice. An empty list is sent to the presenter as null, meaning no level filter.
     */
    private List<String> selectedLevels = new ArrayList<>();
    /**
     * Ids for the trend request; initView adds only parentId, as a string.
     */
    private List<String> selectedTrend = new ArrayList<>();
    private TextView tv_shop_name;
    private TextView tv_name;
    private TextView tv_sales_volume;
    private TextView tv_price;
    private TextView tv_stock;
    private EditText et_search;
    /**
     * Color filter name: null until a color handler or search sets it, and "" after a filter is
     * cleared.
     */
    private String mColor;
    private Long mshopId = null;

    private RankingSelectionPopWindow rankingSelectionPopWindow;
    private LinearLayout ly_sort;
    private TextView tv_sort;
    /**
     * Text last submitted with the keyboard's search key. Typing alone does not change it.
     */
    private String mSearchValue = "";
    /**
     * The default query is price ascending, until a sort option, a search, a color pick or the
     * sixth level button changes it.
     */
    private boolean asc = true;
    private String orderByColumn = "price";
    private LinearLayout ly_color;
    private LinearLayout ly_select_menu_view;
    private ImageView im_trend;
    private ImageView iv_color;
    private RelativeLayout ry_trend;
    private RelativeLayout ly_image;
    private TextView tv_trend;
    private TextView tv_price_unit;
    private TextView tv_color;
    private RecyclerView rv_color_selection;
    private ColorSelectionListAdapter hallListAdapter;
    private NewColorSelectionListOneAdapter colorSelectionListOneAdapter;
    private ImageView im_trend_icon;
    private View titleView;
    /**
     * Y of the last DOWN or MOVE event. dispatchTouchEvent compares each move against it.
     */
    private float startY;
    private CardView btn_shopping_cart;
    private long[] huaIdIn;
    private MarketingInformationPresenter marketingInformationPresenter;
    private CartPagePresenter cartPagePresenter;
    private CartAddPresenter cartAddPresenter;
    private TextView tv_cart_num;
    private TextView tv_tshyu;
    /**
     * Pending task that brings the cart button back. It is created only when a finger lifts while
     * the button is hidden.
     */
    private Timer timer;
    /**
     * Time of that lift. It is set together with timer, so a nonzero value means timer has been
     * assigned.
     */
    private long upTime;
    /**
     * Horizontal pixels the cart button slides when hidden. It stays 0 until the first layout pass
     * measures the button.
     */
    private int moveDistance;
    /**
     * True while the cart button is in its shown position. It keeps the hide and show animations
     * from being restarted while one state already holds.
     */
    private boolean isShowFloatImage=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hall_details);
        initView();

    }

    private void initView() {
        titleView = findViewById(R.id.ly_title);
        // Both extras come from start() below. A missing extra reads back as 0.
        parentId = getIntent().getLongExtra("id", 0);
        shopId = getIntent().getLongExtra("shopId", 0);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        // The back arrow only finishes the activity, so the caller's screen reappears.
        iv_back.setOnClickListener(v -> finish());
        // 初始化搜索框控件
        et_search = (EditText) findViewById(R.id.et_search);
        rv_list = (RecyclerView) findViewById(R.id.rv_list);
        pull_to_refresh_layout = (SmartRefreshLayout) findViewById(R.id.pull_to_refresh_layout);
        ly_sort = (LinearLayout) findViewById(R.id.ly_sort);
        btn_selection_one = (TextView) findViewById(R.id.btn_selection_one);
        btn_selection_two = (TextView) findViewById(R.id.btn_selection_two);
        btn_selection_three = (TextView) findViewById(R.id.btn_selection_three);
        btn_selection_four = (TextView) findViewById(R.id.btn_selection_four);
        btn_selection_five = (TextView) findViewById(R.id.btn_selection_five);
        btn_selection_six = (TextView) findViewById(R.id.btn_selection_six);
        tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_sales_volume = (TextView) findViewById(R.id.tv_sales_volume);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_stock = (TextView) findViewById(R.id.tv_stock);
        im_trend = (ImageView) findViewById(R.id.im_trend);
        im_trend_icon = (ImageView) findViewById(R.id.im_trend_icon);
        tv_trend = (TextView) findViewById(R.id.tv_trend);
        ry_trend = (RelativeLayout) findViewById(R.id.ry_trend);
        tv_price_unit=(TextView) findViewById(R.id.tv_price_unit);
        tv_sort = (TextView) findViewById(R.id.tv_sort);
        ly_color = (LinearLayout) findViewById(R.id.ly_color);
        ly_select_menu_view = (LinearLayout) findViewById(R.id.ly_select_menu_view);
        iv_color = (ImageView) findViewById(R.id.iv_color);
        ly_image = (RelativeLayout) findViewById(R.id.ly_image);
        tv_color = (TextView) findViewById(R.id.tv_color);
        btn_shopping_cart=(CardView) findViewById(R.id.btn_shopping_cart);
        tv_cart_num=findViewById(R.id.tv_cart_num);
        tv_tshyu=(TextView) findViewById(R.id.tv_tshyu);
        rankingSelectionPopWindow = new RankingSelectionPopWindow(this);
        btn_selection_one.setText("A");
        btn_selection_two.setText("B");
        btn_selection_three.setText("C");
        btn_selection_four.setText("D");
        btn_selection_five.setText("E");
        btn_selection_six.setText("其他");
        // The adapter gets this activity twice: once as the context and once as the
        // QuantityChangeListener, which receives quantity edits.
        orderReviewAdapter = new ShopDetailsGoodsListAdapter(this, this);
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        rv_list.setAdapter(orderReviewAdapter);

        // This one-span GridLayoutManager replaces the LinearLayoutManager set just above. Items
        // lay out in a single column with 16dp gaps from GoodsListSpaceItem.
        rv_list.setLayoutManager(new GridLayoutManager(this, 1));
        rv_list.addItemDecoration(new GoodsListSpaceItem(this,
                UnitUtils.dp2px(this, 16),
                UnitUtils.dp2px(this, 16),
                0, UnitUtils.dp2px(this, 16)
        ));
        rv_list.setAdapter(orderReviewAdapter);
        // Each level button toggles its code in selectedLevels, clears the visible list and
        // reloads page one with every current filter. The button's background and text color then
        // show the new state. Example: tap A, then C, and ["A","C"] is sent; tap A again and ["C"]
        // is sent.
        btn_selection_one.setOnClickListener(v -> {
            if (isState1) {
                // 如果选中，则将级别添加到选中列表中
                if (!selectedLevels.contains("A")) {
                    selectedLevels.add("A");
                }
                // 清空列表并使用更新后的选中级别列表重新加载数据
                orderReviewAdapter.clear();
                // hallDetailsPresenter is assigned later in initView. This is fine only because
                // clicks can't arrive before initView has returned.
                hallDetailsPresenter.refreshList(parentId, asc, orderByColumn, mSearchValue, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), mColor);
                btn_selection_one.setBackgroundResource(R.drawable.rounded_select_yes_bg);
                btn_selection_one.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                // 如果未选中，则从选中列表中移除级别
                selectedLevels.remove("A");
                // 清空列表并使用更新后的选中级别列表重新加载数据
                orderReviewAdapter.clear();
                hallDetailsPresenter.refreshList(parentId, asc, orderByColumn, mSearchValue, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), mColor);
                btn_selection_one.setBackgroundResource(R.drawable.rounded_select_no_bg);
                btn_selection_one.setTextColor(Color.parseColor("#646464"));
            }

            // 切换状态
            isState1 = !isState1;
        });

        // Works like the A button, for code "B" with isState2.
        btn_selection_two.setOnClickListener(v -> {
            // 在选中状态和未选中状态之间进行切换
            if (isState2) {
                // 如果选中，则将级别添加到选中列表中
                if (!selectedLevels.contains("B")) {
                    selectedLevels.add("B");
                }
                // 清空列表并使用更新后的选中级别列表重新加载数据
                orderReviewAdapter.clear();
                hallDetailsPresenter.refreshList(parentId, asc, orderByColumn, mSearchValue, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), mColor);
                btn_selection_two.setBackgroundResource(R.drawable.rounded_select_yes_bg);
                btn_selection_two.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                // 如果未选中，则从选中列表中移除级别
                selectedLevels.remove("B");
                // 清空列表并使用更新后的选中级别列表重新加载数据
                orderReviewAdapter.clear();
                hallDetailsPresenter.refreshList(parentId, asc, orderByColumn, mSearchValue, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), mColor);
                btn_selection_two.setBackgroundResource(R.drawable.rounded_select_no_bg);
                btn_selection_two.setTextColor(Color.parseColor("#646464"));
            }

            // 切换状态
            isState2 = !isState2;
        });

        // Works like the A button, for code "C" with isState3.
        btn_selection_three.setOnClickListener(v -> {
            if (isState3) {
                // 如果选中，则将级别添加到选中列表中
                if (!selectedLevels.contains("C")) {
                    selectedLevels.add("C");
                }
                // 清空列表并使用更新后的选中级别列表重新加载数据
                orderReviewAdapter.clear();
                hallDetailsPresenter.refreshList(parentId, asc, orderByColumn, mSearchValue, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), mColor);
                btn_selection_three.setBackgroundResource(R.drawable.rounded_select_yes_bg);
                btn_selection_three.setTextColor(Color.parseColor("#FFFFFF"));

            } else {
                // 如果未选中，则从选中列表中移除级别
                selectedLevels.remove("C");
                // 清空列表并使用更新后的选中级别列表重新加载数据
                orderReviewAdapter.clear();
                hallDetailsPresenter.refreshList(parentId, asc, orderByColumn, mSearchValue, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), mColor);
                btn_selection_three.setBackgroundResource(R.drawable.rounded_select_no_bg);
                btn_selection_three.setTextColor(Color.parseColor("#646464"));


            }

            // 切换状态
            isState3 = !isState3;
        });
        // Works like the A button, for code "D" with isState4.
        btn_selection_four.setOnClickListener(v -> {
            if (isState4) {
                // 如果选中，则将级别添加到选中列表中
                if (!selectedLevels.contains("D")) {
                    selectedLevels.add("D");
                }
                // 清空列表并使用更新后的选中级别列表重新加载数据
                orderReviewAdapter.clear();
                hallDetailsPresenter.refreshList(parentId, asc, orderByColumn, mSearchValue, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), mColor);
                btn_selection_four.setBackgroundResource(R.drawable.rounded_select_yes_bg);
                btn_selection_four.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                // 如果未选中，则从选中列表中移除级别
                selectedLevels.remove("D");
                // 清空列表并使用更新后的选中级别列表重新加载数据
                orderReviewAdapter.clear();
                hallDetailsPresenter.refreshList(parentId, asc, orderByColumn, mSearchValue, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), mColor);
                btn_selection_four.setBackgroundResource(R.drawable.rounded_select_no_bg);
                btn_selection_four.setTextColor(Color.parseColor("#646464"));
            }

            // 切换状态
            isState4 = !isState4;
        });
        // Works like the A button, for code "E" with isState5.
        btn_selection_five.setOnClickListener(v -> {
            if (isState5) {
                // 如果选中，则将级别添加到选中列表中
                if (!selectedLevels.contains("E")) {
                    selectedLevels.add("E");
                }
                // 清空列表并使用更新后的选中级别列表重新加载数据
                orderReviewAdapter.clear();
                hallDetailsPresenter.refreshList(parentId, asc, orderByColumn, mSearchValue, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), mColor);
                btn_selection_five.setBackgroundResource(R.drawable.rounded_select_yes_bg);
                btn_selection_five.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                // 如果未选中，则从选中列表中移除级别
                selectedLevels.remove("E");
                // 清空列表并使用更新后的选中级别列表重新加载数据
                orderReviewAdapter.clear();
                hallDetailsPresenter.refreshList(parentId, asc, orderByColumn, mSearchValue, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), mColor);
                btn_selection_five.setBackgroundResource(R.drawable.rounded_select_no_bg);
                btn_selection_five.setTextColor(Color.parseColor("#646464"));
            }

            // 切换状态
            isState5 = !isState5;
        });
        // The sixth button uses the same literal as its code and label. Selecting it also resets
        // the shared query: mColor becomes "", asc false and the sort column "", so later reloads
        // keep those values too.
        btn_selection_six.setOnClickListener(v -> {
            if (isState6) {
                // 如果选中，则将级别添加到选中列表中
                if (!selectedLevels.contains("其他")) {
                    selectedLevels.add("其他");
                }
                // 清空列表并使用更新后的选中级别列表重新加载数据
                orderReviewAdapter.clear();
                mColor = "";
                asc = false;
                orderByColumn = "";
                // Passes false and "" directly, matching the fields just set. The deselect branch
                // below reuses whatever the fields hold then.
                hallDetailsPresenter.refreshList(parentId, false, "", mSearchValue, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), mColor);
                btn_selection_six.setBackgroundResource(R.drawable.rounded_select_yes_bg);
                btn_selection_six.setTextColor(Color.parseColor("#FFFFFF"));

            } else {
                // 如果未选中，则从选中列表中移除级别
                selectedLevels.remove("其他");
                // 清空列表并使用更新后的选中级别列表重新加载数据
                orderReviewAdapter.clear();
                hallDetailsPresenter.refreshList(parentId, asc, orderByColumn, mSearchValue, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), mColor);
                btn_selection_six.setBackgroundResource(R.drawable.rounded_select_no_bg);
                btn_selection_six.setTextColor(Color.parseColor("#646464"));

            }

            // 切换状态
            isState6 = !isState6;
        });

        // 排序
        ly_sort.setOnClickListener(v ->
                rankingSelectionPopWindow.showAsDropDown(ly_sort, -UnitUtils.dp2px(this, 16), -UnitUtils.dp2px(this, 16), Gravity.START));
        // Each sort option clears the list and sets asc and orderByColumn. It then reloads with
        // all current filters and renames the sort label. Default sorting is the only descending
        // one, by createTime; price, stock and sales sort ascending.
        rankingSelectionPopWindow.setOnMenuOptListenr(new RankingSelectionPopWindow.OnPrefOptListenr() {
            @Override
            public void defaultSorting() {
                orderReviewAdapter.clear();
                asc = false;
                orderByColumn = "createTime";
                hallDetailsPresenter.refreshList(parentId, asc, orderByColumn, mSearchValue, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), mColor);
                tv_sort.setText("排序");
            }

            @Override
            public void priceSorting() {
                orderReviewAdapter.clear();
                tv_sort.setText("价格");
                asc = true;
                orderByColumn = "price";
                hallDetailsPresenter.refreshList(parentId, asc, orderByColumn, mSearchValue, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), mColor);
            }

            @Override
            public void inventorySorting() {
                orderReviewAdapter.clear();
                tv_sort.setText("库存");
                asc = true;
                orderByColumn = "stock";
                hallDetailsPresenter.refreshList(parentId, asc, orderByColumn, mSearchValue, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), mColor);
            }

            @Override
            public void salesVolumeSorting() {
                orderReviewAdapter.clear();
                tv_sort.setText("销量");
                asc = true;
                orderByColumn = "salesCount";
                hallDetailsPresenter.refreshList(parentId, asc, orderByColumn, mSearchValue, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), mColor);
            }
        });
        // Presenters are built before the first requests, since the calls below and the lifecycle
        // methods use them. Marketing text, hall details, the trend and page one of the list are
        // requested at once, and they may answer in any order.
        marketingInformationPresenter = new MarketingInformationPresenter(this, this);
        marketingInformationPresenter.getMarketingInformation();
        cartPagePresenter = new CartPagePresenter(this, this);
        cartAddPresenter = new CartAddPresenter(this, this);
        hallDetailsPresenter = new HallDetailsPresenter(this, this);
        hallDetailsPresenter.getHallDetailsData(parentId);
        // selectedTrend has just received parentId, so it is never empty at the next line and an
        // array is always sent.
        selectedTrend.add(String.valueOf(parentId));
        hallDetailsPresenter.getHallTrendDetailsData(selectedTrend.isEmpty() ? null : selectedTrend.toArray(new String[0]));
        hallDetailsPresenter.refreshList(parentId, asc, orderByColumn, mSearchValue, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), mColor);
        // Load-more asks for the next page with the same query. Pull-to-refresh reloads page one,
        // and the refresh callback replaces the adapter data, so the list is not cleared here
        // first.
        pull_to_refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                hallDetailsPresenter.appendList(parentId, asc, orderByColumn, mSearchValue, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), mColor);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                hallDetailsPresenter.refreshList(parentId, asc, orderByColumn, mSearchValue, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), mColor);
            }
        });
        // The watcher does not act on typing. Searching is started only from the keyboard action
        // below.
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // 在文本改变之前调用
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 在文本改变时调用
                String query = s.toString();

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 在文本改变之后调用
            }
        });
        // On the keyboard's search action, stores the typed text and clears the color filter and
        // sort column with ascending order. It then reloads page one. Returning true consumes the
        // action; other actions return false so the system handles them.
        et_search.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                mSearchValue = et_search.getText().toString();
                mColor = "";
                asc = true;
                orderByColumn = "";
                orderReviewAdapter.clear();
                hallDetailsPresenter.refreshList(parentId, asc, orderByColumn, mSearchValue, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), mColor);
                return true;
            }
            return false;
        });

        // Global layout fires on every layout pass, so the listener removes itself after the first
        // one, once the button has real bounds.
        btn_shopping_cart.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 首次布局完成后计算购物车按钮隐藏时的平移距离，随后移除监听
                moveDistance = getScreenWidth() - btn_shopping_cart.getRight() + (btn_shopping_cart.getWidth() / 2);
                btn_shopping_cart.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        // 购物车
        btn_shopping_cart.setOnClickListener(v->{
            // Opens the main screen with the arguments 2 and 0L, the route this screen uses to
            // reach the cart.
            MainActivity.start(this,2,0L);
        });

    }
    /**
     * Returns the default display's width in pixels from its DisplayMetrics. It is used only for
     * the slide distance.
     */
    private int getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * 接管事件分发：滑动时隐藏购物车悬浮入口，抬起一秒后重新显示
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch on the screen passes through here before any child view, and the method
        // always hands the event on to super, so scrolling and clicks still work.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN://按下
                // A new press within one second of the last lift cancels the pending show task, so
                // the button stays hidden through a series of quick swipes. upTime is nonzero only
                // after a timer was created, so timer is set whenever this branch runs.
                if (System.currentTimeMillis() - upTime < 1000) {
                    timer.cancel();
                }
                startY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                // Only a hidden button schedules a return. One second after the lift, FloatTask
                // shows it again.
                if (!isShowFloatImage) {
                    upTime = System.currentTimeMillis();
                    timer = new Timer();
                    timer.schedule(new FloatTask(), 1000);
                }
                break;
            case MotionEvent.ACTION_MOVE://滑动
                // startY moves with each MOVE event, so the 10px test applies to each step and not
                // to the whole drag. The hide runs once, because hideFloatImage clears
                // isShowFloatImage.
                if (Math.abs(startY - ev.getY()) > 10 && isShowFloatImage ) {
                    hideFloatImage(moveDistance);
                }
                startY = ev.getY();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
    @Override
    public void onCartPages(CartPageResult cartPageResult) {
        // A null result, missing rows or any code other than 200 hides the badge.
        if (cartPageResult == null || cartPageResult.getRows() == null || cartPageResult.getCode() != 200) {
            tv_cart_num.setVisibility(View.GONE);

        } else {
            // Adds up item counts across all rows and skips counts of zero or less. Example: items
            // with counts 2, 3 and 0 show 5. Math.toIntExact throws ArithmeticException if one
            // count is outside the int range.
            int total = 0;
            for (int i = 0; i < cartPageResult.getRows().size(); i++) {
                CartPageResult.RowsBean rowsBean = cartPageResult.getRows().get(i);
                List<CartPageResult.RowsBean.ItemsBean> itemsBeans = rowsBean.getItems();
                for (int j = 0; j < itemsBeans.size(); j++) {
                    int count = Math.toIntExact(itemsBeans.get(j).getCount());
                    if (count > 0) {
                        total = total + count;
                    }
                }

            }

            // A total of 0 hides the badge rather than showing 0.
            if (total > 0) {
                tv_cart_num.setVisibility(View.VISIBLE);

                tv_cart_num.setText(String.valueOf(total));
            } else {
                tv_cart_num.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onMarketingInformation(MarketingInformationResult marketingInformationResult) {
        // The banner appears only for a 200 response whose trading text is non-empty. The text is
        // shown with its HTML stripped by TextTool.deleteHtml.
        if (marketingInformationResult == null || marketingInformationResult.getData() == null || marketingInformationResult.getCode() != 200
                ||
                TextUtils.isEmpty(marketingInformationResult.getData().getTrading())
        ) {
            tv_tshyu.setVisibility(View.GONE);

        } else {
            tv_tshyu.setVisibility(View.VISIBLE);
            tv_tshyu.setText(TextTool.deleteHtml(marketingInformationResult.getData().getTrading()));
        }
    }

    /**
     * Timer runs tasks on its own background thread, so the show animation is posted to the UI
     * thread before it touches the button.
     */
    private class FloatTask extends TimerTask {
        @Override
        public void run() {
            HallDetailsActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showFloatImage(moveDistance);
                }
            });

        }
    }

    /**
     * 隐藏悬浮入口
     */
    private void hideFloatImage(int distance) {
        // The flag is set before animating, so the MOVE events that follow do not start the hide
        // again.
        isShowFloatImage = false;
        // Slides the button right by distance while fading it to half opacity over 300ms.
        // fillAfter keeps it drawn at the end state, because a view animation does not move the
        // view's layout position.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, distance, 0, 0);
        translateAnimation.setDuration(300);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0.5f);
        alphaAnimation.setDuration(300);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setFillAfter(true);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        btn_shopping_cart.startAnimation(animationSet);
    }
    /**
     * 显示悬浮入口
     */
    private void showFloatImage(int distance) {
        // Reverses hideFloatImage: it slides back from distance to 0 and fades from half to full
        // opacity over 300ms, and the end state is kept.
        isShowFloatImage = true;
        TranslateAnimation translateAnimation = new TranslateAnimation(distance, 0, 0, 0);
        translateAnimation.setDuration(300);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 1);
        alphaAnimation.setDuration(300);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setFillAfter(true);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        btn_shopping_cart.startAnimation(animationSet);
    }
    /**
     * Builds the intent this activity reads in initView. The keys "id" and "shopId" here must
     * match the ones read there.
     */
    public static void start(Context context, Long id, Long shopId) {
        Intent intent = new Intent(context, HallDetailsActivity.class);
        intent.putExtra("shopId", shopId);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    public void onHallDetails(HallDetailsResult hallDetailsResult) {
        // Fills the header only when data is present. A null result leaves the header and the
        // color button as they were.
        if (hallDetailsResult != null && hallDetailsResult.getData() != null) {
            HallDetailsResult.DataBean data = hallDetailsResult.getData();
            tv_name.setText(data.getName());
            tv_sales_volume.setText("销量：" + data.getSalesCount());
            tv_stock.setText("库存：" + data.getStock());
            // The color button does nothing until details arrive. Each result replaces the
            // listener, so the popup always lists the latest colorList.
            ly_color.setOnClickListener(v -> {
                showColorSelectionPopupMenu(data);

            });

        }
    }

    /**
     * Builds a new popup on each open, 244dp high and full width. The ly_image overlay shows while
     * it is open. The popup is focusable, so a touch outside or the back key dismisses it.
     */
    private void showColorSelectionPopupMenu(HallDetailsResult.DataBean selectedData) {

        ly_image.setVisibility(View.VISIBLE);
        View contentView = LayoutInflater.from(this).inflate(R.layout.popwin_color_selection, null);
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        // A ColorDrawable of 0 gives a fully transparent popup background.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setHeight(UnitUtils.dp2px(this, 244));
        popupWindow.setFocusable(true);

        rv_color_selection = contentView.findViewById(R.id.rv_color_selection);

        // The tap handler runs on isState7, whatever color was tapped. The first pick filters by
        // that color's name, sorted by createTime ascending. The next pick, in any later popup,
        // clears mColor, empties the sort column and reloads. Either way the popup closes.
        colorSelectionListOneAdapter = new NewColorSelectionListOneAdapter(this, (colorId, spuList, isState) -> {
            if (isState7) {
                tv_color.setTextColor(Color.parseColor("#FFFFFF"));
                ly_color.setBackgroundResource(R.drawable.rounded_select_yes_bg);
            } else {
                tv_color.setTextColor(Color.parseColor("#646464"));
                ly_color.setBackgroundResource(R.drawable.rounded_select_no_bg);
                // The color icon is reset only when the filter is cleared. The selected branch
                // changes just the text and background.
                iv_color.setImageResource(R.mipmap.shaixhuixiao);
            }
            if (!isState7) {
                orderReviewAdapter.clear();

                mColor="" ;
                asc = true;
                orderByColumn = "";
                orderReviewAdapter.clear();
                hallDetailsPresenter.refreshList(parentId, asc, orderByColumn, mSearchValue, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), mColor);

            } else {
                orderReviewAdapter.clear();

                mColor = spuList.getName() ;
                asc = true;
                orderByColumn = "createTime";
                orderReviewAdapter.clear();
                hallDetailsPresenter.refreshList(parentId, asc, orderByColumn, mSearchValue, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), mColor);
            }

            isState7 = !isState7;
            popupWindow.dismiss();
        });

        // Row direction with FLEX_START lays the color chips out left to right, packed to the
        // start of each line, with the same 16dp spacing as the goods list.
        FlexboxLayoutManager flexLayoutManager = new FlexboxLayoutManager(this);
        flexLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexLayoutManager.setJustifyContent(JustifyContent.FLEX_START);

        rv_color_selection.setLayoutManager(flexLayoutManager);
        rv_color_selection.setAdapter(colorSelectionListOneAdapter);

        GoodsListSpaceItem itemDecoration = new GoodsListSpaceItem(this,
                UnitUtils.dp2px(this, 16),
                UnitUtils.dp2px(this, 16),
                0, UnitUtils.dp2px(this, 16)
        );

        rv_color_selection.addItemDecoration(itemDecoration);
        colorSelectionListOneAdapter.setData(selectedData.getColorList());
        // The popup's dismiss listener restores window alpha 1, hides the overlay and applies the
        // window attributes.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.8f;
        popupWindow.setOnDismissListener(() -> {
            params.alpha = 1f;
            ly_image.setVisibility(View.GONE);
            getWindow().setAttributes(params);
        });

        // Anchors the popup directly under the filter bar, with a zero offset.
        popupWindow.showAsDropDown(ly_select_menu_view, 0, UnitUtils.dp2px(this, 0));
    }


    @Override
    public void onHallTrendDetails(HallTrendDetailsResult pageData) {
        // Only the first row is used. With no rows, or a null first row, the whole trend block is
        // hidden.
        if (pageData == null || pageData.getRows() == null || pageData.getRows().isEmpty()) {
            ry_trend.setVisibility(View.GONE);
        } else {
            HallTrendDetailsResult.RowsBean rowsBean = pageData.getRows().get(0);
            if (rowsBean == null) {
                ry_trend.setVisibility(View.GONE);
            } else {
                ry_trend.setVisibility(View.VISIBLE);
                // The price is set before the null check on diffPercent. With a null percent the
                // price still updates, but the colors, icons and trend text keep their earlier
                // values.
                tv_price.setText(rowsBean.getPrice()+"");
                BigDecimal diffPercent = rowsBean.getDiffPercent();
                if (diffPercent == null) return;
                // compareTo ignores scale, so 0 and 0.00 both count as zero. Only a strictly
                // positive change gets the rising colors and icons; zero or negative gets the
                // falling ones. Example: 2.5 shows "2.5%" with the rising styling, and 0 shows
                // "0%" with the falling styling.
                if (diffPercent.compareTo(BigDecimal.ZERO) > 0) {
                    tv_price.setTextColor(Color.parseColor("#FD0E0E"));
                    im_trend.setImageResource(R.mipmap.szhang);
                    im_trend_icon.setImageResource(R.mipmap.sjt);
                    tv_trend.setTextColor(Color.parseColor("#FD0E0E"));

                    tv_price_unit.setTextColor(Color.parseColor("#FD0E0E"));
                    tv_trend.setText(diffPercent+"%");
                } else {
                    tv_price.setTextColor(Color.parseColor("#50CD89"));
                    im_trend.setImageResource(R.mipmap.xjiang);
                    im_trend_icon.setImageResource(R.mipmap.xjt);
                    tv_trend.setTextColor(Color.parseColor("#50CD89"));

                    tv_price_unit.setTextColor(Color.parseColor("#50CD89"));
                    tv_trend.setText(diffPercent+"%");
                }
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the cart badge on every resume, but only for a logged-in user. Returning from
        // the cart screen therefore shows the new count.
        if (User.getInstance(this).isLogin()){
            cartPagePresenter.getCartPageData();
        }
    }

    @Override
    public void onShopDetailsGoodsListRefreshList(ShopDetailsGoodsListResult shopDetailsGoodsListResult) {
        // Page one replaces the adapter's data, and the pull-to-refresh spinner stops.
        finishRefreshing();
        orderReviewAdapter.setData(shopDetailsGoodsListResult.getRows());
        orderReviewAdapter.notifyDataSetChanged();
    }

    @Override
    public void onShopDetailsGoodsListAppendList(ShopDetailsGoodsListResult shopDetailsGoodsListResult) {
        // Always passes false, so the "no more data" footer is never set from this path; only the
        // load spinner stops. The new rows are added after the existing ones.
        finishLoadMore(false);
        orderReviewAdapter.appendData(shopDetailsGoodsListResult.getRows());
        orderReviewAdapter.notifyDataSetChanged();
    }

    @Override
    public void finishRefreshing() {
        pull_to_refresh_layout.finishRefresh();
    }

    @Override
    public void finishLoadMore(boolean noMore) {
        if (noMore) {
            pull_to_refresh_layout.finishLoadMoreWithNoMoreData();
        } else {
            pull_to_refresh_layout.finishLoadMore();
        }
    }

    @Override
    public void showRefreshing() {
        // Starts the refresh animation on the pull layout.
        pull_to_refresh_layout.autoRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the three presenters that issue loads from this screen, once the activity is
        // destroyed.
        hallDetailsPresenter.onDestroy();
        cartPagePresenter.onDestroy();
        marketingInformationPresenter.onDestroy();
    }

    @Override
    public void onQuantityChanged(int position, ShopDetailsGoodsListResult.RowsBean item, int quantity) {
        // Sends the new quantity and the item id to the cart-add presenter. Its answer arrives in
        // onCartAdd.
        cartAddPresenter.setCartAddData(quantity, item.getId());
    }

    @Override
    public void onCartAdd(CartAddResult cartAddResult) {
        // A successful add reloads the cart, so onCartPages recounts the badge. Any other code
        // leaves the badge unchanged.
        if (cartAddResult.getCode() == 200) {
            cartPagePresenter.getCartPageData();
        }
    }
}
