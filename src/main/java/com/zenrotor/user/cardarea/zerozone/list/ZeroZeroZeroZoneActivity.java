/*
 * Shows a goods list headed "0售后专区" that is filtered by a menu row, by level buttons A to E and
 * 其他, and by a color, and is sorted through a ranking popup. A menu row can be picked from a
 * horizontal strip or from a popup grid. Every filter change clears the goods adapter and calls
 * zeroZoneListPresenter.refreshList with the current menu id, asc, orderByColumn, the levels array
 * (null when no level is chosen) and mColor; pull-to-refresh and load-more reuse the same
 * arguments, and results come back through onRefreshList and onAppendList. ZeroZonePresenter
 * delivers the menu rows to onHallSort, which selects the first row and starts the first load, and
 * filter handlers return early until mSelectedMenu is set. Quantity changes go to
 * CartAddPresenter, and a successful add, or onResume while logged in, refetches the cart to
 * update the badge. The cart button slides half off-screen while the user drags and slides back
 * one second after the finger lifts.
 */
package com.zenrotor.user.cardarea.zerozone.list;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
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
import com.zenrotor.user.home.banner.MagneticResult;
import com.zenrotor.user.search.historicrecords.SearchForRecordsActivity;
import com.zenrotor.user.shopping.productdetails.allgoods.ShopDetailsGoodsListAdapter;
import com.zenrotor.user.shopping.productdetails.allgoods.ShopDetailsGoodsListResult;
import com.zenrotor.user.util.GoodsListSpaceItem;
import com.zenrotor.user.util.UnitUtils;
import com.zenrotor.user.view.MarqueeTextViewClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

//0售后专区
public class ZeroZeroZeroZoneActivity extends BaseActivity implements  ZeroZoneView, ZeroZoneListView, ShopDetailsGoodsListAdapter.QuantityChangeListener , CartAddView, CartPageView  {
    private LinearLayout btn_search,ly_sort,ly_color,ll_title,ll_content,ll_selection;
    private RelativeLayout rl_open,ly_image;
    private ImageView iv_back,im_just_an_icon,iv_color;
    private TextView tv_title,btn_selection_one,btn_selection_two,
            btn_selection_three,btn_selection_four,btn_selection_five,btn_selection_six,tv_sort,tv_color,tv_cart_num;
    private SmartRefreshLayout pull_to_refresh_layout;
    private RecyclerView rv_sort,rv_list,rv_supplier_list,rv_color_selection;
    private PopupWindow popupWindow;
    private ZeroZonePresenter zeroZonePresenter;
    private ZeroZoneListPresenter zeroZoneListPresenter;
    private ZeroZoneHorizontallAdapter zeroZoneHorizontallAdapter;
    private ZeroZoneSupplierHorizontallListAdapter zeroZoneSupplierHorizontallListAdapter;
    private ShopDetailsGoodsListAdapter orderReviewAdapter;
    private CardView btn_shopping_cart;
    /**
     * Horizontal pixel offset that slides the cart button until only half of it stays visible at
     * the right edge. The global layout listener in initView sets it once, and it is 0 until that
     * first layout.
     */
    private int moveDistance;
    private float startY;
    private Timer timer;
    /**
     * Time of the last ACTION_UP that scheduled the re-show timer. An ACTION_DOWN within 1000 ms
     * of it cancels that timer.
     */
    private long upTime;
    private View titleView;
    private MagneticResult.RowsBean baseBannerInfo;
    private RankingSelectionPopWindow rankingSelectionPopWindow;
    /**
     * True while the cart button is in its shown position. hideFloatImage and showFloatImage flip
     * it, so a drag hides the button only once and a finger lift schedules a re-show only while it
     * is hidden.
     */
    private boolean isShowFloatImage = true;
    /**
     * Each isStateN is true while level button N is unselected, so the next click selects it. The
     * click handler flips the flag after it updates selectedLevels.
     */
    private boolean isState1 = true;
    private boolean isState2 = true;
    private boolean isState3 = true;
    private boolean isState4 = true;
    private boolean isState5 = true;
    private boolean isState6 = true;
    private List<ZeroZoneMenuListResult.RowsBean.ColorListBean> colorList;
    /**
     * Menu row whose id scopes every list request. It stays null until onHallSort receives rows,
     * and every filter, sort and paging handler returns early while it is null.
     */
    private ZeroZoneMenuListResult.RowsBean mSelectedMenu;
    /**
     * Sort direction sent to the presenter as a string. It is "false" for the default createTime
     * order and "true" for the stock, price and sales sorts.
     */
    private String asc = "false";
    /**
     * Levels currently toggled on, in click order and without duplicates. They are sent as a
     * String array, or as null rather than an empty array when the list is empty.
     */
    private List<String> selectedLevels = new ArrayList<>();
    private ColorSelectionListOneAdapter colorSelectionListOneAdapter;
    /**
     * Current color filter name. It is null before any choice, and it becomes an empty string when
     * the chosen color is tapped again or when 其他 is selected.
     */
    private String mColor;
    /**
     * Column the list is ordered by. The sort popup sets createTime, stock, price or salesCount,
     * and selecting 其他 sets it to an empty string.
     */
    private String orderByColumn = "createTime";
    private CartAddPresenter cartAddPresenter;
    private CartPagePresenter cartPagePresenter;
    /**
     * Inflates the layout and wires everything in initView, which also starts the menu request
     * that drives the first list load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zero_zone);
        initView();
    }
    /**
     * Binds views and installs every click and callback handler, then creates the presenters and
     * requests the menu rows. The handlers use zeroZoneListPresenter, which is assigned near the
     * end, so none of them can run before this method returns.
     */
    private void initView() {
        //屏幕上方标题
        titleView = findViewById(R.id.ly_title);
        //获取参数
        baseBannerInfo = (MagneticResult.RowsBean) getIntent().getSerializableExtra("baseBannerInfo");
        //初始化视图
        iv_back = findViewById(R.id.iv_back);
        tv_cart_num = findViewById(R.id.tv_cart_num);
        btn_shopping_cart = findViewById(R.id.btn_shopping_cart);
        tv_title = findViewById(R.id.tv_title);
        btn_search = findViewById(R.id.btn_search);
        rv_sort = findViewById(R.id.rv_sort);
        rl_open = findViewById(R.id.rl_open);
        ll_content = findViewById(R.id.ll_content);
        ll_title = findViewById(R.id.ll_title);
        im_just_an_icon = findViewById(R.id.im_just_an_icon);
        ll_selection = findViewById(R.id.ll_selection);
        iv_back.setOnClickListener(v -> finish());
        ly_color = findViewById(R.id.ly_color);
        tv_color = findViewById(R.id.tv_color);
        iv_color = findViewById(R.id.iv_color);
        tv_sort = findViewById(R.id.tv_sort);
        btn_selection_one = findViewById(R.id.btn_selection_one);
        btn_selection_two = findViewById(R.id.btn_selection_two);
        btn_selection_three = findViewById(R.id.btn_selection_three);
        btn_selection_four = findViewById(R.id.btn_selection_four);
        btn_selection_five = findViewById(R.id.btn_selection_five);
        btn_selection_six = findViewById(R.id.btn_selection_six);
        ly_image = findViewById(R.id.ly_image);
        rv_list = findViewById(R.id.rv_list);
        ly_sort = findViewById(R.id.ly_sort);
        pull_to_refresh_layout = findViewById(R.id.pull_to_refresh_layout);
        // These labels are the same literal level values that the matching buttons below add to
        // selectedLevels.
        btn_selection_one.setText("A");
        btn_selection_two.setText("B");
        btn_selection_three.setText("C");
        btn_selection_four.setText("D");
        btn_selection_five.setText("E");
        btn_selection_six.setText("其他");
        // One adapter instance serves the goods list for the activity's lifetime. Filter handlers
        // empty it with clear() before each refresh, and the activity is passed in as the
        // QuantityChangeListener.
        orderReviewAdapter = new ShopDetailsGoodsListAdapter(this,this);
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        rv_list.setAdapter(orderReviewAdapter);
        // This one-column GridLayoutManager replaces the LinearLayoutManager set two lines above
        // and is the one in effect.
        rv_list.setLayoutManager(new GridLayoutManager(this, 1));
        rv_list.addItemDecoration(new GoodsListSpaceItem(this,  UnitUtils.dp2px(this,8),UnitUtils.dp2px(this,8), 16, 16));
        rv_list.setAdapter(orderReviewAdapter);
        //初始化排序
        rankingSelectionPopWindow = new RankingSelectionPopWindow(this);
        //搜索
        btn_search.setOnClickListener((MarqueeTextViewClickListener) v -> {
            SearchForRecordsActivity.start(ZeroZeroZeroZoneActivity.this);
        });
        tv_title.setText("0售后专区");
        //供应商横列表点击事件
        zeroZoneHorizontallAdapter = new ZeroZoneHorizontallAdapter((item, position) -> {
            orderReviewAdapter.clear();
            zeroZoneListPresenter.refreshList(item.getId(),asc,orderByColumn,selectedLevels.isEmpty()?null:selectedLevels.toArray(new String[0]),mColor);
            mSelectedMenu = item;
            updateSelectedMenuOne(item);
            this.colorList = item.getColorList();
            // Both adapters receive the rows of the same result in onHallSort, so this position
            // points at the same menu in the popup grid.
            zeroZoneSupplierHorizontallListAdapter.updateSelectedItem(position);
            orderReviewAdapter.clear();
            zeroZoneListPresenter.refreshList(item.getId(),asc,orderByColumn,!selectedLevels.isEmpty()?selectedLevels.toArray(new String[0]):null,mColor);
        });
        //分隔线
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.my_divider_drawablethree));
        rv_sort.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rv_sort.addItemDecoration(new GoodsListSpaceItem(this, 0, 32, 0, 0));
        rv_sort.setAdapter(zeroZoneHorizontallAdapter);
        //供应商横列表
        zeroZoneSupplierHorizontallListAdapter =  new ZeroZoneSupplierHorizontallListAdapter((item, position) -> {
            mSelectedMenu = item;
            updateSelectedMenuTwo(item);
            zeroZoneHorizontallAdapter.updateSelectedItem(position);
            zeroZoneHorizontallAdapter.scrollToSelectedItem(rv_sort);
            orderReviewAdapter.clear();
            zeroZoneListPresenter.refreshList(item.getId(),asc,orderByColumn,selectedLevels.isEmpty()?null:selectedLevels.toArray(new String[0]),mColor);
        });
        // Level buttons toggle independently. Selecting adds the letter and applies the
        // white-on-selected style, deselecting removes it and restores grey, and both paths clear
        // and reload the list. For example, selecting A then C sends {"A","C"}, and deselecting
        // both afterwards sends null.
        btn_selection_one.setOnClickListener(v -> {
            if (mSelectedMenu == null) return;
            if (isState1){
                // The contains check keeps selectedLevels free of duplicates when the letter is
                // already present.
                if (!selectedLevels.contains("A")) {
                    selectedLevels.add("A");
                }
                btn_selection_one.setBackgroundResource(R.drawable.rounded_select_yes_bg);
                btn_selection_one.setTextColor(Color.parseColor("#FFFFFF"));
                orderReviewAdapter.clear();
                orderReviewAdapter.notifyDataSetChanged();
                zeroZoneListPresenter.refreshList(mSelectedMenu.getId(),asc,orderByColumn,!selectedLevels.isEmpty()?selectedLevels.toArray(new String[0]):null,mColor);
            }else {
                selectedLevels.remove("A");
                btn_selection_one.setBackgroundResource(R.drawable.rounded_select_no_bg);
                btn_selection_one.setTextColor(Color.parseColor("#646464"));
                orderReviewAdapter.clear();
                orderReviewAdapter.notifyDataSetChanged();
                zeroZoneListPresenter.refreshList(mSelectedMenu.getId(),asc,orderByColumn,!selectedLevels.isEmpty()?selectedLevels.toArray(new String[0]):null,mColor);
            }
            // Flipped after the branch, so on the next click the flag matches the style the button
            // now shows.
            isState1 = !isState1;
        });
        btn_selection_two.setOnClickListener(v -> {
            if (mSelectedMenu == null) return;
            if (isState2){
                if (!selectedLevels.contains("B")) {
                    selectedLevels.add("B");
                }
                btn_selection_two.setBackgroundResource(R.drawable.rounded_select_yes_bg);
                btn_selection_two.setTextColor(Color.parseColor("#FFFFFF"));
                orderReviewAdapter.clear();
                orderReviewAdapter.notifyDataSetChanged();
                zeroZoneListPresenter.refreshList(mSelectedMenu.getId(),asc,orderByColumn,!selectedLevels.isEmpty()?selectedLevels.toArray(new String[0]):null,mColor);
            }else {
                selectedLevels.remove("B");
                btn_selection_two.setBackgroundResource(R.drawable.rounded_select_no_bg);
                btn_selection_two.setTextColor(Color.parseColor("#646464"));
                orderReviewAdapter.clear();
                orderReviewAdapter.notifyDataSetChanged();
                zeroZoneListPresenter.refreshList(mSelectedMenu.getId(),asc,orderByColumn,!selectedLevels.isEmpty()?selectedLevels.toArray(new String[0]):null,mColor);
            }
            isState2 = !isState2;
        });
        btn_selection_three.setOnClickListener(v -> {
            if (mSelectedMenu == null) return;
            if (isState3){
                if (!selectedLevels.contains("C")) {
                    selectedLevels.add("C");
                }
                btn_selection_three.setBackgroundResource(R.drawable.rounded_select_yes_bg);
                btn_selection_three.setTextColor(Color.parseColor("#FFFFFF"));
                orderReviewAdapter.clear();
                orderReviewAdapter.notifyDataSetChanged();
                zeroZoneListPresenter.refreshList(mSelectedMenu.getId(),asc,orderByColumn,!selectedLevels.isEmpty()?selectedLevels.toArray(new String[0]):null,mColor);
            }else {
                selectedLevels.remove("C");
                btn_selection_three.setBackgroundResource(R.drawable.rounded_select_no_bg);
                btn_selection_three.setTextColor(Color.parseColor("#646464"));
                orderReviewAdapter.clear();
                zeroZoneListPresenter.refreshList(mSelectedMenu.getId(),asc,orderByColumn,!selectedLevels.isEmpty()?selectedLevels.toArray(new String[0]):null,mColor);
            }
            isState3 = !isState3;
        });
        btn_selection_four.setOnClickListener(v -> {
            if (mSelectedMenu == null) return;
            if (isState4){
                if (!selectedLevels.contains("D")) {
                    selectedLevels.add("D");
                }
                btn_selection_four.setBackgroundResource(R.drawable.rounded_select_yes_bg);
                btn_selection_four.setTextColor(Color.parseColor("#FFFFFF"));
                orderReviewAdapter.clear();
                orderReviewAdapter.notifyDataSetChanged();
                zeroZoneListPresenter.refreshList(mSelectedMenu.getId(),asc,orderByColumn,!selectedLevels.isEmpty()?selectedLevels.toArray(new String[0]):null,mColor);
            }else {
                selectedLevels.remove("D");
                btn_selection_four.setBackgroundResource(R.drawable.rounded_select_no_bg);
                btn_selection_four.setTextColor(Color.parseColor("#646464"));
                orderReviewAdapter.clear();
                orderReviewAdapter.notifyDataSetChanged();
                zeroZoneListPresenter.refreshList(mSelectedMenu.getId(),asc,orderByColumn,!selectedLevels.isEmpty()?selectedLevels.toArray(new String[0]):null,mColor);
            }
            isState4 = !isState4;
        });
        btn_selection_five.setOnClickListener(v -> {
            if (mSelectedMenu == null) return;
            if (isState5){
                if (!selectedLevels.contains("E")) {
                    selectedLevels.add("E");
                }
                btn_selection_five.setBackgroundResource(R.drawable.rounded_select_yes_bg);
                btn_selection_five.setTextColor(Color.parseColor("#FFFFFF"));
                orderReviewAdapter.clear();
                orderReviewAdapter.notifyDataSetChanged();
                zeroZoneListPresenter.refreshList(mSelectedMenu.getId(),asc,orderByColumn,!selectedLevels.isEmpty()?selectedLevels.toArray(new String[0]):null,mColor);
            }else {
                selectedLevels.remove("E");
                btn_selection_five.setBackgroundResource(R.drawable.rounded_select_no_bg);
                btn_selection_five.setTextColor(Color.parseColor("#646464"));
                orderReviewAdapter.clear();
                orderReviewAdapter.notifyDataSetChanged();
                zeroZoneListPresenter.refreshList(mSelectedMenu.getId(),asc,orderByColumn,!selectedLevels.isEmpty()?selectedLevels.toArray(new String[0]):null,mColor);
            }
            isState5 = !isState5;
        });
        // The 其他 button toggles like the letter buttons. Selecting it also sets mColor and
        // orderByColumn to empty strings and asc to "false" before reloading. Deselecting leaves
        // those three values as they are.
        btn_selection_six.setOnClickListener(v -> {
            if (mSelectedMenu == null) return;
            if (isState6){
                if (!selectedLevels.contains("其他")) {
                    selectedLevels.add("其他");
                }
                mColor = "";
                asc = "false";
                orderByColumn = "";
                btn_selection_six.setBackgroundResource(R.drawable.rounded_select_yes_bg);
                btn_selection_six.setTextColor(Color.parseColor("#FFFFFF"));
                orderReviewAdapter.clear();
                zeroZoneListPresenter.refreshList(mSelectedMenu.getId(),asc,orderByColumn,!selectedLevels.isEmpty()?selectedLevels.toArray(new String[0]):null,mColor);
            }else {
                selectedLevels.remove("其他");
                btn_selection_six.setBackgroundResource(R.drawable.rounded_select_no_bg);
                btn_selection_six.setTextColor(Color.parseColor("#646464"));
                orderReviewAdapter.clear();
                orderReviewAdapter.notifyDataSetChanged();
                zeroZoneListPresenter.refreshList(mSelectedMenu.getId(),asc,orderByColumn,!selectedLevels.isEmpty()?selectedLevels.toArray(new String[0]):null,mColor);
            }
            isState6 = !isState6;
        });
        // The color popup lists the colors of the selected menu, so it cannot open before a menu
        // is set.
        ly_color.setOnClickListener(v ->{
            if (mSelectedMenu == null) return;
            showColorSelectionPopupMenu(mSelectedMenu);
        });
        //排序
        ly_sort.setOnClickListener(v -> {
            // Offsets of -16dp on both axes place the sort popup up and to the left of the sort
            // button's bottom-left corner.
            rankingSelectionPopWindow.showAsDropDown(ly_sort, -UnitUtils.dp2px(this,16), -UnitUtils.dp2px(this,16), Gravity.START);
        });
        //综合排序、价格等选项卡点击事件
        rankingSelectionPopWindow.setOnMenuOptListenr(new RankingSelectionPopWindow.OnPrefOptListenr() {
            @Override
            public void defaultSorting() {
                if (mSelectedMenu == null) return;
                asc = "false";
                orderByColumn = "createTime";
                tv_sort.setText("排序");
                orderReviewAdapter.clear();
                orderReviewAdapter.notifyDataSetChanged();
                zeroZoneListPresenter.refreshList(mSelectedMenu.getId(),asc,orderByColumn,selectedLevels.isEmpty()?null:selectedLevels.toArray(new String[0]),mColor);
            }
            @Override
            public void inventorySorting() {
                if (mSelectedMenu == null) return;
                tv_sort.setText("库存");
                asc = "true";
                orderByColumn = "stock";
                orderReviewAdapter.clear();
                orderReviewAdapter.notifyDataSetChanged();
                zeroZoneListPresenter.refreshList(mSelectedMenu.getId(),asc,orderByColumn,selectedLevels.isEmpty()?null:selectedLevels.toArray(new String[0]),mColor);
            }
            @Override
            public void priceSorting() {
                if (mSelectedMenu == null) return;
                tv_sort.setText("价格");
                asc = "true";
                orderByColumn = "price";
                orderReviewAdapter.clear();
                orderReviewAdapter.notifyDataSetChanged();
                zeroZoneListPresenter.refreshList(mSelectedMenu.getId(),asc,orderByColumn,selectedLevels.isEmpty()?null:selectedLevels.toArray(new String[0]),mColor);
            }
            @Override
            public void salesVolumeSorting() {
                if (mSelectedMenu == null) return;
                tv_sort.setText("销量");
                asc = "true";
                orderByColumn = "salesCount";
                orderReviewAdapter.clear();
                orderReviewAdapter.notifyDataSetChanged();
                zeroZoneListPresenter.refreshList(mSelectedMenu.getId(),asc,orderByColumn,selectedLevels.isEmpty()?null:selectedLevels.toArray(new String[0]),mColor);
            }

        });
        // Computes moveDistance after the first layout, when getRight and getWidth hold real
        // values, then removes itself so the value is fixed. Example: a 1080 px screen with the
        // button's right edge at 1040 and a width of 120 gives 1080 - 1040 + 60 = 100. The button
        // then slides until its left edge is at 1020, leaving 60 px, half its width, on screen.
        btn_shopping_cart.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                moveDistance = getScreenWidth() - btn_shopping_cart.getRight() + btn_shopping_cart.getWidth() /2;
                btn_shopping_cart.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        btn_shopping_cart.setOnClickListener(v -> MainActivity.start(this, 2, 0L));
        // Opens the supplier popup grid, whose taps are handled by the adapter built above.
        rl_open.setOnClickListener(v -> showPopupMenu());
        // Presenters are created after all listeners. The menu request comes last because its
        // callback, onHallSort, uses zeroZoneListPresenter and both adapters.
        cartAddPresenter = new CartAddPresenter(this,this);
        zeroZoneListPresenter = new ZeroZoneListPresenter(this,this);
        zeroZonePresenter = new ZeroZonePresenter(this,this);
        cartPagePresenter = new CartPagePresenter(this,this);
        zeroZonePresenter.getHorizontalListData();

        // Both gestures reuse the current menu, sort and filters. A refresh replaces the list
        // through onRefreshList, and load-more appends through onAppendList.
        pull_to_refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // With no selected menu there is nothing to request, so the footer is closed at
                // once instead of staying in its loading state.
                if (mSelectedMenu == null) { refreshLayout.finishLoadMore(); return; }
                zeroZoneListPresenter.appendList( mSelectedMenu.getId(), asc,orderByColumn,
                        selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]),mColor);
            }
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (mSelectedMenu == null) { refreshLayout.finishRefresh(); return; }
                zeroZoneListPresenter.refreshList(mSelectedMenu.getId(), asc,orderByColumn,
                        selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]),mColor);
            }
        });
    }
    /**
     * Clears the selected flag on every row in the strip and sets it on the chosen row, so only
     * that row stays flagged. The flag lives on the row objects, and notifyDataSetChanged redraws
     * them.
     */
    private void updateSelectedMenuOne(ZeroZoneMenuListResult.RowsBean selectedItem) {
        for (int i = 0; i <  zeroZoneHorizontallAdapter.getData().size(); i++) {
            zeroZoneHorizontallAdapter.getData().get(i).selected = false;
        }
        selectedItem.selected = true;
        zeroZoneHorizontallAdapter.notifyDataSetChanged();
    }
    /**
     * Applies the same single-selection update to the popup grid, then dismisses the popup. It is
     * reached only from taps inside that grid, which exists only inside the popup built by
     * showPopupMenu, so popupWindow has been assigned by then.
     */
    private void updateSelectedMenuTwo(ZeroZoneMenuListResult.RowsBean selectedItem) {
        for (int i = 0; i <  zeroZoneSupplierHorizontallListAdapter.getData().size(); i++) {
            zeroZoneSupplierHorizontallListAdapter.getData().get(i).selected = false;
        }
        selectedItem.selected = true;
        zeroZoneSupplierHorizontallListAdapter.notifyDataSetChanged();
        popupWindow.dismiss();
    }
    //获取屏幕的宽度
    private int getScreenWidth() {
        // Reads the display width in physical pixels, the same unit as the getRight and getWidth
        // values used for moveDistance.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }
    /**
     * 手指在屏幕上滑动，注意底层事件分发机制
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Sees every touch before child views do and always passes it on through super, so
        // scrolling and taps work as usual while the cart button animates.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch within one second of a lift cancels the pending re-show, so the
                // button stays hidden while the user keeps scrolling. On the first touch upTime is
                // 0, the difference is large, and the still-null timer is not touched.
                if (System.currentTimeMillis() - upTime < 1000) {
                    timer.cancel();
                }
                startY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // More than 10 px of vertical movement since the previous event counts as
                // scrolling and hides the button once. startY is reset on every move, so the
                // threshold applies per step rather than to the whole drag.
                if (Math.abs(startY - ev.getY()) > 10) {
                    if (isShowFloatImage) {
                        hideFloatImage(moveDistance);
                    }
                }
                startY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                // Only a hidden button gets a re-show: a new Timer runs FloatTask after 1000 ms to
                // slide it back.
                if (!isShowFloatImage) {
                    upTime = System.currentTimeMillis();
                    timer = new Timer();
                    timer.schedule(new FloatTask(), 1000);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
    /**
     * 显示供应商列表
     **/
    private void showPopupMenu() {
        // ly_image is shown while either popup is open and hidden again by the dismiss listener.
        // The arrow icon flips up here and back down on dismiss.
        ly_image.setVisibility(View.VISIBLE);
        im_just_an_icon.setImageResource(R.mipmap.zhuanqjtshang);
        View popupWindowView = LayoutInflater.from(this).inflate(R.layout.popwin_supplier_list, null);
        // A fresh PopupWindow and RecyclerView are built on each open and replace the field, so
        // the item decoration added below never stacks up. The supplier adapter is shared, so it
        // keeps its data and selection between opens.
        popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(UnitUtils.dp2px(this,244));
        popupWindow.setFocusable(true);
        rv_supplier_list = popupWindowView.findViewById(R.id.rv_supplier_list);
        // Five columns inside a popup of fixed 244dp height.
        rv_supplier_list.setLayoutManager(new GridLayoutManager(this, 5));
        rv_supplier_list.addItemDecoration(new GoodsListSpaceItem(this,UnitUtils.dp2px(this, 8),UnitUtils.dp2px(this, 8),12,12));
        rv_supplier_list.setAdapter(zeroZoneSupplierHorizontallListAdapter);
        // lp comes from getWindow().getAttributes(). The dismiss listener sets its alpha back to
        // 1.0 and applies it with setAttributes.
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.8f;
        //背景变暗
        popupWindow.setOnDismissListener(() -> {
            lp.alpha = 1.0f;
            ly_image.setVisibility(View.GONE);
            getWindow().setAttributes(lp);
            im_just_an_icon.setImageResource(R.mipmap.zhuanqjtxia);
        });
        popupWindow.showAsDropDown(rl_open,0,UnitUtils.dp2px(this,16));
    }
    /**
     * 显示颜色列表
     **/
    private void showColorSelectionPopupMenu(ZeroZoneMenuListResult.RowsBean item) {
        // Builds a popup from item's color list. Choosing a color that differs from mColor applies
        // it and highlights the color button. Choosing the current color again clears the filter
        // to an empty string and restores the grey style. Both paths reload the list and close the
        // popup.
        ly_image.setVisibility(View.VISIBLE);
        View popupWindowView = LayoutInflater.from(this).inflate(R.layout.popwin_color_selection, null);
        // This local PopupWindow shadows the field. The lambda below therefore dismisses the color
        // popup and leaves the supplier popup field untouched.
        PopupWindow popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(UnitUtils.dp2px(this,244));
        popupWindow.setFocusable(true);
        rv_color_selection = popupWindowView.findViewById(R.id.rv_color_selection);
        //颜色一级列表
        colorSelectionListOneAdapter = new ColorSelectionListOneAdapter(this,(position, itemData1, isSel)-> {
            if (!itemData1.getName().equals(mColor)){
                ly_color.setBackgroundResource(R.drawable.rounded_select_yes_bg);
                tv_color.setTextColor(Color.parseColor("#FFFFFF"));
                iv_color.setImageResource(R.mipmap.shaixbaijt);
                orderReviewAdapter.clear();
                mColor = itemData1.getName();
                orderReviewAdapter.notifyDataSetChanged();
                // Uses the id of the menu that was captured when this popup was opened.
                zeroZoneListPresenter.refreshList(item.getId(),asc,orderByColumn,!selectedLevels.isEmpty()?selectedLevels.toArray(new String[0]):null,mColor);
            }
            else {
                tv_color.setTextColor(Color.parseColor("#646464"));
                ly_color.setBackgroundResource(R.drawable.rounded_select_no_bg);
                iv_color.setImageResource(R.mipmap.shaixhuixiao);
                orderReviewAdapter.clear();
                mColor = "";
                orderReviewAdapter.notifyDataSetChanged();
                zeroZoneListPresenter.refreshList(item.getId(),asc,orderByColumn,!selectedLevels.isEmpty()?selectedLevels.toArray(new String[0]):null,mColor);
            }
            popupWindow.dismiss();
        });
        // 创建 FlexboxLayoutManager 对象，并设置流方向为水平流
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        // 设置 RecyclerView 的 Layout Manager
        rv_color_selection.setLayoutManager(layoutManager);
        rv_color_selection.setAdapter(colorSelectionListOneAdapter);
        GoodsListSpaceItem itemDecoration = new GoodsListSpaceItem(this, 0, UnitUtils.dp2px(this,16), 0, UnitUtils.dp2px(ZeroZeroZeroZoneActivity.this,16));
        rv_color_selection.addItemDecoration(itemDecoration);
        colorSelectionListOneAdapter.setData(item.getColorList());
        //背景变暗
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.8f;
        popupWindow.setOnDismissListener(() -> {
            lp.alpha = 1.0f;
            ly_image.setVisibility(View.GONE);
            getWindow().setAttributes(lp);
            im_just_an_icon.setImageResource(R.mipmap.zhuanqjtxia);
        });
        // Drops down directly below the selection bar with no vertical offset.
        popupWindow.showAsDropDown(ll_selection, 0, UnitUtils.dp2px(this,0));
    }
    /**
     * 隐藏悬浮按钮
     *
     * @param moveDistance 结束位置
     */
    private void hideFloatImage(int moveDistance) {
        // Slides the button right by moveDistance and fades it to half opacity over 300 ms, and
        // setFillAfter keeps that end state drawn. These are view animations, so the button's
        // layout position and touch area do not move.
        isShowFloatImage = false;
        //1.位移动画
        TranslateAnimation translate = new TranslateAnimation(0, moveDistance, 0, 0);
        translate.setDuration(300);
        //2.透明度动画
        AlphaAnimation alpha = new AlphaAnimation(1, 0.5f);
        alpha.setDuration(300);
        //3.动画集合
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setFillAfter(true);
        animationSet.addAnimation(translate);
        animationSet.addAnimation(alpha);
        btn_shopping_cart.startAnimation(animationSet);
    }
    /**
     * 显示悬浮按钮
     *
     * @param moveDistance 起始位置
     */
    private void showFloatImage(int moveDistance) {
        // Reverses hideFloatImage: the button starts at the offset position at half opacity and
        // ends at its layout position at full opacity.
        isShowFloatImage = true;
        TranslateAnimation translate = new TranslateAnimation(moveDistance, 0, 0, 0);
        translate.setDuration(300);
        AlphaAnimation alpha = new AlphaAnimation(0.5f, 1);
        alpha.setDuration(300);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setFillAfter(true);
        animationSet.addAnimation(translate);
        animationSet.addAnimation(alpha);
        btn_shopping_cart.startAnimation(animationSet);
    }
    //供应商横向列表
    @Override
    public void onHallSort(ZeroZoneMenuListResult result) {
        // Shows the received menu rows in the strip. If there is at least one row, it selects the
        // first, loads its goods with the current filters, and gives the popup grid the same rows.
        // A null result changes nothing. An empty row list updates the strip but starts no load,
        // so mSelectedMenu stays null and filter clicks keep being ignored.
        if (result == null) {return;}
        zeroZoneHorizontallAdapter.setDataList(result.getRows());
        List<ZeroZoneMenuListResult.RowsBean> rowsBeans = result.getRows();
        if (rowsBeans == null || rowsBeans.isEmpty()) {
            return;
        }
        mSelectedMenu = rowsBeans.get(0);
        mSelectedMenu.selected = true;
        zeroZoneListPresenter.refreshList(mSelectedMenu.getId(), asc,orderByColumn,
                selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]),mColor);
        zeroZoneHorizontallAdapter.notifyDataSetChanged();
        if (zeroZoneSupplierHorizontallListAdapter != null) {
            zeroZoneSupplierHorizontallListAdapter.setDataList(result.getRows());
        }
    }
    /**
     * 启动Activity
     * @param context 上下文
     * @param baseBannerInfo banner数据
     */
    public static void start(Context context, MagneticResult.RowsBean baseBannerInfo) {
        // The extra's key must match the one read by getSerializableExtra in initView.
        Intent intent = new Intent(context, ZeroZeroZeroZoneActivity.class);
        intent.putExtra("baseBannerInfo", baseBannerInfo);
        context.startActivity(intent);
    }
    /**
     * Sums the counts of every item across all supplier groups and shows the total on the badge.
     * The badge is hidden when the response is missing, its code is not 200, or the total is 0,
     * and counts of 0 or less are skipped. Example: items counted 2, 3 and 1 give 6.
     * Math.toIntExact throws ArithmeticException for a count beyond int range.
     */
    @Override
    public void onCartPages(CartPageResult cardPageResult) {
        if (cardPageResult == null || cardPageResult.getRows() == null || cardPageResult.getCode() != 200) {
            tv_cart_num.setVisibility(View.GONE);
            return;
        }
        int totalItems = 0;
        // 遍历每一个供应商
        for (int i=0;i<cardPageResult.getRows().size();i++) {
            CartPageResult.RowsBean supplier = cardPageResult.getRows().get(i);
           List<CartPageResult.RowsBean.ItemsBean> its = supplier.getItems();
            for (int j=0;j<its.size();j++) {
                CartPageResult.RowsBean.ItemsBean it = its.get(j);
                int itemCount = Math.toIntExact(it.getCount());
                if (itemCount > 0) {
                    totalItems += itemCount;
                }
            }
        }
        // 设置购物车图标的显示计数
        if (totalItems > 0) {
            tv_cart_num.setVisibility(View.VISIBLE);
            tv_cart_num.setText(String.valueOf(totalItems));
        } else {
            tv_cart_num.setVisibility(View.GONE);
        }
    }
    /**
     * Stops the refresh header and replaces the list contents with the returned rows.
     */
    @Override
    public void onRefreshList(ShopDetailsGoodsListResult result) {
        finishRefreshing();
        orderReviewAdapter.setData(result.getRows());
        orderReviewAdapter.notifyDataSetChanged();

    }
    /**
     * Appends the returned rows after the existing ones. Passing false ends the footer normally
     * rather than switching it to the no-more-data state.
     */
    @Override
    public void onAppendList(ShopDetailsGoodsListResult result) {
        finishLoadMore(false);
        orderReviewAdapter.appendData(result.getRows());
        orderReviewAdapter.notifyDataSetChanged();
    }
    @Override
    public void finishRefreshing() {
        pull_to_refresh_layout.finishRefresh();
    }
    /**
     * true switches the footer to the no-more-data state, which stops further load-more triggers;
     * false only ends the current load.
     */
    @Override
    public void finishLoadMore(boolean b) {
        if (b) {
            pull_to_refresh_layout.finishLoadMoreWithNoMoreData();
        } else {
            pull_to_refresh_layout.finishLoadMore();
        }
    }
    /**
     * autoRefresh plays the header animation and fires onRefresh, which requests the list again.
     */
    @Override
    public void showRefreshing() {
        pull_to_refresh_layout.autoRefresh();
    }
    /**
     * Forwards each quantity change from the goods list to the cart add request with the new count
     * and the goods id. The result arrives in onCartAdd.
     */
    @Override
    public void onQuantityChanged(int position, ShopDetailsGoodsListResult.RowsBean item, int count) {
        cartAddPresenter.setCartAddData(count,item.getId());
    }
    /**
     * Shows the server message for every result. Only code 200 triggers a cart refetch, so the
     * badge reflects the change.
     */
    @Override
    public void onCartAdd(CartAddResult result) {
        showErrTip(result.getMsg());
        if (result.getCode()== 200){
            cartPagePresenter.getCartPageData();
        }
    }
    /**
     * Refreshes the badge each time the screen returns to the foreground, but only for a logged-in
     * user; otherwise the badge keeps its current state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (User.getInstance(this).isLogin()) {
            cartPagePresenter.getCartPageData();
        }
    }
    /**
     * 执行动画任务
     */
    private class FloatTask extends TimerTask {
        @Override
        public void run() {
            // TimerTask.run executes on the Timer's background thread, so it posts showFloatImage
            // to the UI thread, where view animations must start.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showFloatImage(moveDistance);
                }
            });
        }
    }
    /**
     * Releases all four presenters when the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        zeroZonePresenter.onDestroy();
        zeroZoneListPresenter.onDestroy();
        cartAddPresenter.onDestroy();
        cartPagePresenter.onDestroy();
    }
}
