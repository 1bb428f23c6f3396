/*
 * Shows a low-price product list for one category at a time, with grade, colour and sort filters,
 * paged loading, a cart badge and a floating cart button that slides aside while the user scrolls.
 * initView wires the views, builds the adapters and presenters, then asks ZeroZonePresenter for
 * categories; onHallSort picks the first category and requests its products. Every filter or
 * category change clears the list and calls refreshList with the shared state mSelectedMenu, asc,
 * orderByColumn, selectedLevels and mColor, and results come back through onRefreshList or
 * onAppendList. Quantity edits go to CartAddPresenter, whose success reloads the cart page and so
 * the badge.
 */
package com.zenrotor.user.cardarea.lowpricezone.list;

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
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.zenrotor.user.MainActivity;
import com.zenrotor.user.R;
import com.zenrotor.user.base.BaseActivity;
import com.zenrotor.user.cardarea.zerozone.list.ColorSelectionListOneAdapter;
import com.zenrotor.user.cardarea.zerozone.list.ZeroZoneHorizontallAdapter;
import com.zenrotor.user.cardarea.zerozone.list.ZeroZoneMenuListResult;
import com.zenrotor.user.cardarea.zerozone.list.ZeroZonePresenter;
import com.zenrotor.user.cardarea.zerozone.list.ZeroZoneSupplierHorizontallListAdapter;
import com.zenrotor.user.cardarea.zerozone.list.ZeroZoneView;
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

/*低价专区*/
public class LowPriceLowPriceZoneActivity extends BaseActivity implements ZeroZoneView, LowPriceZoneListView, ShopDetailsGoodsListAdapter.QuantityChangeListener, CartAddView, CartPageView {
    private View titleView;
    private TextView tv_title;
    /**
     * Starts false, so the first tap on the expand button shows the whole description and switches
     * the label and arrow.
     */
    boolean isExpanded = false;
    public TextView tv_desc;             // 文字说明
    private ImageView iv_back;           // 返回
    private LinearLayout btn_search;     // 搜索
    private ShopDetailsGoodsListAdapter orderReviewAdapter; // 适配器
    private LinearLayout ll_selection; //商品筛选--属性筛选--总布局
    private ImageView im_just_an_icon; //商品筛选---属性筛选--引示图标
    private LinearLayout btn_expand_collapse;    //伸缩跳转ID
    private ImageView img_expand_collapse;   //伸缩跳转箭头ID
    private RelativeLayout rl_open;   //供应商弹窗
    private LinearLayout ly_sort;   //排序框
    private LinearLayout ly_color; //颜色框
    private ImageView iv_color; //颜色框图标
    private RelativeLayout ly_image; //弹窗显示时的遮罩
    private CardView btn_shopping_cart;             // 购物车
    private TextView tv_sort; //排序框
    private TextView tv_cart_num;                    // 购物车数
    private RecyclerView rv_color_selection; //颜色属性的列表
    //弹窗的适配器
    private ColorSelectionListOneAdapter colorSelectionListOneAdapter;
    /**
     * Horizontal pixel shift that hides the cart button; computed once after the first layout and
     * shared by the hide and show animations.
     */
    private int moveDistance; //移动距离
    /**
     * Y of the previous touch event; updated on every move, so the 10 px check compares successive
     * events rather than distance from the first touch.
     */
    private float startY; //滑动的起始Y坐标
    /**
     * Time of the last finger lift that scheduled a FloatTask; ACTION_DOWN compares against it to
     * decide whether that task may still be pending.
     */
    private long upTime; //手指抬起时的事件
    /**
     * Only created on ACTION_UP while the cart button is hidden; a new Timer replaces the field
     * each time.
     */
    private Timer timer; //记时器
    private TextView tv_color;
    /**
     * True while the cart button sits in place; hideFloatImage and showFloatImage flip it, and the
     * touch handler reads it to avoid restarting the same animation.
     */
    private boolean isShowFloatImage = true;//是否显示右边漂浮图片
    /**
     * Colour filter passed as-is to the presenter: null until a colour is first picked, the colour
     * name when selected, and an empty string after deselection or the "其他" toggle.
     */
    private String mColor;           //颜色
    /**
     * Category whose products are listed; null until onHallSort runs, and most filter handlers
     * skip loading while it is null.
     */
    private ZeroZoneMenuListResult.RowsBean mSelectedMenu;//选中的一级菜单
    private RecyclerView rv_supplier_list; //滑动布局
    /**
     * Holds the latest supplier popup from showPopupMenu so that a supplier tap can dismiss it in
     * updateSelectedMenuTwo.
     */
    private PopupWindow popupWindow; //供应商弹窗
    private RecyclerView rv_list;
    private SmartRefreshLayout pull_to_refresh_layout;     // 商品列表
    private TextView btn_selection_one;    //属性筛选
    private TextView btn_selection_two;    //属性筛选
    private TextView btn_selection_six;    //属性筛选
    //Zeros
    private RecyclerView rv_sort;
    private TextView tv_expand_collapse;//伸缩说明
    // Presenter
    private ZeroZonePresenter zeroZonePresenter;         // Zeros分类
    private CartPagePresenter cartPagePresenter;         // 购物车
    private CartAddPresenter cartAddPresenter;           // 购物车添加修改
    /**
     * Loads the product list; refreshList replaces the rows and appendList adds the next batch,
     * answering through onRefreshList and onAppendList.
     */
    private LowPriceZoneListPresenter zoneThreeListParser;               // 商品列表
    // Adapter
    private ZeroZoneHorizontallAdapter zeroZoneHorizontallAdapter; // 水平滑动
    private ZeroZoneSupplierHorizontallListAdapter zeroZoneSupplierHorizontallListAdapter; // 供应商
    private MagneticResult.RowsBean baseBannerInfo;      // 品类传参bean
    private List<ZeroZoneMenuListResult.RowsBean.ColorListBean> colorList; // 颜色列表
    /**
     * Each of these flags is true while its grade button is unselected; a tap acts on the current
     * value and then inverts it.
     */
    private boolean isState1 = true;//第一个属性筛选
    private boolean isState2 = true;//第二个属性筛选
    private boolean isState6 = true;//第6个属性筛选
    /**
     * Sort direction kept as the text "true" or "false", not a boolean, because it is passed
     * unchanged to the list presenter.
     */
    private String asc = "false";//升序或者降序
    /**
     * Grade codes sent with each list request; starts as A, B, C and D, and an empty set is sent
     * as null rather than an empty array.
     */
    private List<String> selectedLevels = new ArrayList<>();  //等级筛选的
    //排序筛选
    private String orderByColumn = "createTime";//排序筛选
    //排序筛选
    private RankingSelectionPopWindow rankingSelectionPopWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zone_three);
        initView();
    }

    // initView
    private void initView() {
        titleView = findViewById(R.id.ly_title);
        // Reads the bean that start() stored under the same key; it is null if the activity was
        // launched without it.
        baseBannerInfo = (MagneticResult.RowsBean) getIntent().getSerializableExtra("baseBannerInfo");
        btn_shopping_cart = findViewById(R.id.btn_shopping_cart);
        tv_cart_num = findViewById(R.id.tv_cart_num);
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        btn_search = findViewById(R.id.btn_search);
        rv_sort = findViewById(R.id.rv_sort);
        ly_color = findViewById(R.id.ly_color);
        tv_color = findViewById(R.id.tv_color);
        rv_list = findViewById(R.id.rv_list);
        tv_sort = findViewById(R.id.tv_sort);
        rl_open = findViewById(R.id.rl_open);
        iv_color = findViewById(R.id.iv_color);
        ly_image = findViewById(R.id.ly_image);
        ly_sort = findViewById(R.id.ly_sort);
        ll_selection = findViewById(R.id.ll_selection);
        tv_expand_collapse = findViewById(R.id.tv_expand_collapse);
        im_just_an_icon = findViewById(R.id.im_just_an_icon);
        btn_expand_collapse = findViewById(R.id.btn_expand_collapse);
        img_expand_collapse = findViewById(R.id.img_expand_collapse);
        btn_selection_one = findViewById(R.id.btn_selection_one);
        btn_selection_two = findViewById(R.id.btn_selection_two);
        btn_selection_six = findViewById(R.id.btn_selection_six);
        pull_to_refresh_layout = findViewById(R.id.pull_to_refresh_layout);
        //zeros规则显示的字符
        btn_selection_one.setText("A");
        btn_selection_two.setText("B");
        //默认放入ABCD
        selectedLevels.add("A");
        selectedLevels.add("B");
        selectedLevels.add("C");
        selectedLevels.add("D");
        btn_selection_six.setText("其他");
        tv_desc = findViewById(R.id.tv_desc);
        iv_back.setOnClickListener(v -> finish());
        //跳转搜索框
        btn_search.setOnClickListener((MarqueeTextViewClickListener) v -> SearchForRecordsActivity.start(this));
        tv_title.setText("低价专区");
        tv_desc.setText("本专区鲜花为E、O级，鲜花主要用于婚庆花盒、短枝花头花瓣、婚庆专用短枝玫瑰不受理花型差、花头大小、颜色差、枝条细、枝条弯、夹支、长度不符，仅受理售后有效时效内的质量问题的售后。EO等级低，瑕疵缺点较多，敬请知悉");

        // Toggles the description between two lines and unlimited lines; the label, arrow icon and
        // flag change together so the next tap reverses them.
        btn_expand_collapse.setOnClickListener(v -> {
            // 切换展开和收起的状态
            if (isExpanded) {
                // 当前是展开状态，切换为收起
                tv_expand_collapse.setText("展开");
                // 设置 TextView 的最大行数为您想要的值
                tv_desc.setMaxLines(2);
                img_expand_collapse.setImageResource(R.mipmap.huisexjtshang);
            } else {
                // 当前是收起状态，切换为展开
                // 设置 TextView 的最大行数为无限大，以展开全文字内容
                tv_desc.setMaxLines(Integer.MAX_VALUE); // TextView 没有限制行数，展示全部文本
                tv_expand_collapse.setText("收起");
                img_expand_collapse.setImageResource(R.mipmap.huisexjtxia);
            }
            // 更新展开和收起的状态
            isExpanded = !isExpanded;
        });
        // 创建适配器并设置给 RecyclerView
        orderReviewAdapter = new ShopDetailsGoodsListAdapter(this, this);

        rv_list.setLayoutManager(new LinearLayoutManager(this));
        rv_list.setAdapter(orderReviewAdapter);
        //设置间隔
        rv_list.setLayoutManager(new GridLayoutManager(this, 1));
        rv_list.addItemDecoration(new GoodsListSpaceItem(this, UnitUtils.dp2px(this, 8), UnitUtils.dp2px(this, 8), 16, 16));
        rv_list.setAdapter(orderReviewAdapter);
        // 初始化弹窗
        rankingSelectionPopWindow = new RankingSelectionPopWindow(this);
        //跳转搜索框
        btn_search.setOnClickListener((MarqueeTextViewClickListener) v -> SearchForRecordsActivity.start(this));
        //ZerosRecyclerView
        zeroZoneHorizontallAdapter = new ZeroZoneHorizontallAdapter((selectedData, position) -> {
            // 当列表项被点击时执行的操作
            orderReviewAdapter.clear();
            // Clears the product list and requests the tapped category with the current sort,
            // grade and colour filters; the array conversion turns an empty grade set into null.
            zoneThreeListParser.refreshList(selectedData.getId(), asc, orderByColumn, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), mColor);
            mSelectedMenu = selectedData;
            // Marks only the tapped row as selected in the horizontal strip.
            updateSelectedMenuOne(selectedData);
            colorList = selectedData.getColorList();
            // Mirrors the choice into the supplier grid by position, which holds because
            // onHallSort gives both adapters the same rows in the same order.
            zeroZoneSupplierHorizontallListAdapter.updateSelectedItem(position);
            orderReviewAdapter.clear();
            zoneThreeListParser.refreshList(selectedData.getId(), asc, orderByColumn, !selectedLevels.isEmpty() ? selectedLevels.toArray(new String[0]) : null, mColor);
        });
        // 分割线
        DividerItemDecoration dividerItemDecorationLinear = new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL);
        dividerItemDecorationLinear.setDrawable(getResources().getDrawable(R.drawable.my_divider_drawablethree));

        // Horizontal category strip; GoodsListSpaceItem adds a 32 px gap on one side of each item.
        rv_sort.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        rv_sort.addItemDecoration(new GoodsListSpaceItem(this, 0, 32, 0, 0));
        rv_sort.setAdapter(zeroZoneHorizontallAdapter);

        // Tapping a supplier in the popup grid selects that category, closes the popup through
        // updateSelectedMenuTwo and syncs the horizontal strip.
        zeroZoneSupplierHorizontallListAdapter = new ZeroZoneSupplierHorizontallListAdapter((selectedData, position) -> {
            // 当列表项被点击时执行的操作
            mSelectedMenu = selectedData;
            updateSelectedMenuTwo(selectedData);
            zeroZoneHorizontallAdapter.updateSelectedItem(position);
            // Scrolls the strip so the newly selected category is in view after the supplier popup
            // changes it.
            zeroZoneHorizontallAdapter.scrollToSelectedItem(rv_sort);
            orderReviewAdapter.clear();
            zoneThreeListParser.refreshList(selectedData.getId(), asc, orderByColumn, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), mColor);
        });

        // First grade button: selecting replaces the whole grade set with E, deselecting drops E
        // and adds A to D back.
        btn_selection_one.setOnClickListener(v -> {
            if (isState1) {
                // 切换为选中状态
                selectedLevels.clear();
                if (!selectedLevels.contains("E")) {
                    selectedLevels.add("E"); // 将等级添加到集合
                }
                // 切换按钮样式
                btn_selection_one.setBackgroundResource(R.drawable.rounded_select_yes_bg);
                btn_selection_one.setTextColor(Color.parseColor("#FFFFFF"));
                orderReviewAdapter.clear();
                orderReviewAdapter.notifyDataSetChanged();
                // With no category loaded yet the filter state still changes, but no request is
                // sent until a category exists.
                if (mSelectedMenu != null) zoneThreeListParser.refreshList(mSelectedMenu.getId(), asc, orderByColumn, !selectedLevels.isEmpty() ? selectedLevels.toArray(new String[0]) : null, mColor);
            } else {
                // 切换为未选中状态
                // 从集合中移除等级
                selectedLevels.remove("E");
                // Example: the set is {E}; deselecting removes E and adds A, B, C, D, giving the
                // default four grades again.
                selectedLevels.add("A");    //默认
                selectedLevels.add("B");    //默认
                selectedLevels.add("C");    //默认
                selectedLevels.add("D");    //默认
                // 切换按钮样式
                btn_selection_one.setBackgroundResource(R.drawable.rounded_select_no_bg);
                btn_selection_one.setTextColor(Color.parseColor("#646464"));
                orderReviewAdapter.clear();
                if (mSelectedMenu != null) zoneThreeListParser.refreshList(mSelectedMenu.getId(), asc, orderByColumn, !selectedLevels.isEmpty() ? selectedLevels.toArray(new String[0]) : null, mColor);
            }
            isState1 = !isState1; // 切换状态
        });

        // Second grade button: the set is cleared before either branch, so selecting leaves
        // exactly {O} and deselecting leaves exactly A, B, C, D.
        btn_selection_two.setOnClickListener(v -> {
            selectedLevels.clear();
            if (isState2) {
                // 切换为选中状态
                if (!selectedLevels.contains("O")) {
                    selectedLevels.add("O"); // 将等级添加到集合
                }
                // 切换按钮样式
                btn_selection_two.setBackgroundResource(R.drawable.rounded_select_yes_bg);
                btn_selection_two.setTextColor(Color.parseColor("#FFFFFF"));
                orderReviewAdapter.clear();
                if (mSelectedMenu != null) zoneThreeListParser.refreshList(mSelectedMenu.getId(), asc, orderByColumn, !selectedLevels.isEmpty() ? selectedLevels.toArray(new String[0]) : null, mColor);
            } else {
                // 切换为未选中状态
                // 从集合中移除等级
                selectedLevels.remove("O");
                selectedLevels.add("A");    //默认
                selectedLevels.add("B");    //默认
                selectedLevels.add("C");    //默认
                selectedLevels.add("D");    //默认
                // 切换按钮样式
                btn_selection_two.setBackgroundResource(R.drawable.rounded_select_no_bg);
                btn_selection_two.setTextColor(Color.parseColor("#646464"));
                orderReviewAdapter.clear();
                orderReviewAdapter.notifyDataSetChanged();
                if (mSelectedMenu != null) zoneThreeListParser.refreshList(mSelectedMenu.getId(), asc, orderByColumn, !selectedLevels.isEmpty() ? selectedLevels.toArray(new String[0]) : null, mColor);
            }
            isState2 = !isState2; // 切换状态
        });

        // Sixth button adds the "其他" grade on top of the current set without clearing it, and also
        // resets the colour and sort values.
        btn_selection_six.setOnClickListener(v -> {
            if (isState6) {
                // 切换为选中状态
                if (!selectedLevels.contains("其他")) {
                    selectedLevels.add("其他"); // 将等级添加到集合
                }
                mColor = "";      //颜色
                asc = "false";    //升序或者降序
                // An empty column name is sent to the presenter while this button is on; the
                // default sort sets it back to createTime.
                orderByColumn = "";   //排序筛选
                // 切换按钮样式
                btn_selection_six.setBackgroundResource(R.drawable.rounded_select_yes_bg);
                btn_selection_six.setTextColor(Color.parseColor("#FFFFFF"));
                orderReviewAdapter.clear();
                orderReviewAdapter.notifyDataSetChanged();
                if (mSelectedMenu != null) zoneThreeListParser.refreshList(mSelectedMenu.getId(), asc, orderByColumn, !selectedLevels.isEmpty() ? selectedLevels.toArray(new String[0]) : null, mColor);
            } else {
                // 切换为未选中状态
                // 从集合中移除等级
                selectedLevels.remove("其他");
                // 切换按钮样式
                btn_selection_six.setBackgroundResource(R.drawable.rounded_select_no_bg);
                btn_selection_six.setTextColor(Color.parseColor("#646464"));
                orderReviewAdapter.clear();
                if (mSelectedMenu != null) zoneThreeListParser.refreshList(mSelectedMenu.getId(), asc, orderByColumn, !selectedLevels.isEmpty() ? selectedLevels.toArray(new String[0]) : null, mColor);
            }
            isState6 = !isState6; // 切换状态
        });
        //颜色区域
        ly_color.setOnClickListener(v -> {
            // The colour popup lists the selected category's colours, so nothing opens until a
            // category has loaded.
            if (mSelectedMenu == null) {
                return;
            }
            ly_image.setVisibility(View.VISIBLE);
            showColorSelectionPopupMenu(mSelectedMenu);
        });
        //排序框
        ly_sort.setOnClickListener(v -> rankingSelectionPopWindow.showAsDropDown(ly_sort, -UnitUtils.dp2px(this, 16), -UnitUtils.dp2px(this, 16), Gravity.START));
        //设置排序菜单点击事件
        rankingSelectionPopWindow.setOnMenuOptListenr(new RankingSelectionPopWindow.OnPrefOptListenr() {
            @Override
            public void defaultSorting() {
                asc = "false";
                orderByColumn = "createTime";
                tv_sort.setText("排序");
                orderReviewAdapter.clear();
                orderReviewAdapter.notifyDataSetChanged();
                if (mSelectedMenu != null) zoneThreeListParser.refreshList(mSelectedMenu.getId(), asc, orderByColumn, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), mColor);
            }

            @Override
            public void inventorySorting() {
                tv_sort.setText("库存");
                asc = "true";
                orderByColumn = "stock";
                orderReviewAdapter.clear();
                orderReviewAdapter.notifyDataSetChanged();
                if (mSelectedMenu != null) zoneThreeListParser.refreshList(mSelectedMenu.getId(), asc, orderByColumn, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), mColor);
            }

            @Override
            public void priceSorting() {
                tv_sort.setText("价格");
                asc = "true";
                orderByColumn = "price";
                orderReviewAdapter.clear();
                orderReviewAdapter.notifyDataSetChanged();
                if (mSelectedMenu != null) zoneThreeListParser.refreshList(mSelectedMenu.getId(), asc, orderByColumn, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), mColor);
            }

            @Override
            public void salesVolumeSorting() {
                tv_sort.setText("销量");
                asc = "true";
                orderByColumn = "salesCount";
                orderReviewAdapter.clear();
                orderReviewAdapter.notifyDataSetChanged();
                if (mSelectedMenu != null) zoneThreeListParser.refreshList(mSelectedMenu.getId(), asc, orderByColumn, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), mColor);
            }
        });
        // 上拉下拉伸缩
        pull_to_refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // 上拉加载
                if (mSelectedMenu == null) {
                    refreshLayout.finishLoadMore();
                    return;
                }
                // Requests the next batch with the same filters as the current list; the result is
                // handled by onAppendList.
                zoneThreeListParser.appendList(mSelectedMenu.getId(), asc, orderByColumn, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), mColor);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // 下拉刷新
                if (mSelectedMenu == null) {
                    refreshLayout.finishRefresh();
                    return;
                }
                zoneThreeListParser.refreshList(mSelectedMenu.getId(), asc, orderByColumn, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), mColor);
            }
        });
        //滑动效果
        rl_open.setOnClickListener(v -> {
            // Shows the mask behind the supplier popup; the popup's dismiss listener hides it
            // again.
            ly_image.setVisibility(View.VISIBLE);
            showPopupMenu();
        });
        // 当页面挂载好后，获得btn_shopping_cart的right属性值
        btn_shopping_cart.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //获取渲染好以后的right值（相对于窗口的坐标）
                moveDistance = getScreenWidth() - btn_shopping_cart.getRight() + btn_shopping_cart.getWidth() / 2;
                //在获取到位置信息后，应该及时移除监听器
                btn_shopping_cart.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        // 初始化 CartPagePresenter
        cartPagePresenter = new CartPagePresenter(this, this);
        // 跳转到购物车
        btn_shopping_cart.setOnClickListener(v -> {
            MainActivity.start(this, 2, 0);
        });
        // 初始化 cartAddPresenter
        cartAddPresenter = new CartAddPresenter(this, this);
        // presenter
        zoneThreeListParser = new LowPriceZoneListPresenter(this, this);
        zeroZonePresenter = new ZeroZonePresenter(this, this);
        // Starts the category request; the answer arrives in onHallSort, which selects the first
        // category and loads its products.
        zeroZonePresenter.getHorizontalListData();
    }

    //获取屏幕宽度
    private int getScreenWidth() {
        // Measures the full width of the default display in pixels for the moveDistance
        // calculation.
        DisplayMetrics dm = new DisplayMetrics();
        //获取显示器
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    //记时器的使用
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //0--事件按下ACTION_DOWN；2--事件移动ACTION_MOVE；1--事件抬起ACTION_UP
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //在关闭自动隐藏的时候，判断距离上次是否超过了1秒钟。如果没过1秒钟，则关闭定时器
                if (System.currentTimeMillis() - upTime < 1000) {
                    timer.cancel();
                }
                //记录Y坐标
                startY = ev.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                //记录Y坐标的变化情况
                if (Math.abs(startY - ev.getY()) > 10) {
                    if (isShowFloatImage) {
                        hideFloatImage(moveDistance);
                    }
                }
                //更新startY
                startY = ev.getY();
                break;

            case MotionEvent.ACTION_UP:
                // Lifting a finger while the cart is hidden schedules a FloatTask that slides it
                // back after 1000 ms unless a new touch cancels it.
                if (!isShowFloatImage) {
                    //记录抬起的系统时间
                    upTime = System.currentTimeMillis();

                    //创建计时器，开启1000毫秒之后开始执行定时任务
                    timer = new Timer();
                    timer.schedule(new FloatTask(), 1000);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    // 获取购物车数据回调
    @Override
    public void onCartPages(CartPageResult cartPageResult) {

        // A null result, missing rows or a code other than 200 hides the badge rather than showing
        // a stale count.
        if (cartPageResult == null || (null == cartPageResult.getRows()) || (200 != cartPageResult.getCode())) {
            tv_cart_num.setVisibility(View.GONE);
            return;
        }

        // Sums positive item counts over every cart group; example: counts 2, 0 and 3 give 5, and
        // zero or negative counts are skipped.
        int maxCount = 0;
        for (int i = 0; i < cartPageResult.getRows().size(); i++) {
            List<CartPageResult.RowsBean.ItemsBean> items = cartPageResult.getRows().get(i).getItems();
            for (int j = 0; j < items.size(); j++) {
                // Math.toIntExact throws ArithmeticException if a count does not fit in an int.
                int count = Math.toIntExact(items.get(j).getCount());
                if (count > 0) {
                    maxCount += count;
                }
            }
        }

        // The badge is shown only for a positive total.
        if (maxCount > 0) {
            tv_cart_num.setVisibility(View.VISIBLE);
            tv_cart_num.setText(String.valueOf(maxCount));
        } else {
            tv_cart_num.setVisibility(View.GONE);
        }
    }

    //隐藏购物车图片
    private void hideFloatImage(int moveDistance) {
        // Setting the flag before the animation starts stops further moves from starting it again.
        isShowFloatImage = false;

        //1--position移动动画
        TranslateAnimation translateAnimation = new TranslateAnimation(0, moveDistance, 0, 0);
        translateAnimation.setDuration(300);

        //2--alpha透明度变化
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0.5f);
        alphaAnimation.setDuration(300);

        //3--组合动画
        AnimationSet animationSet = new AnimationSet(true);
        //生效最后一帧
        animationSet.setFillAfter(true);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);

        //开始执行动画
        btn_shopping_cart.startAnimation(animationSet);
    }

    //显示购物车图片
    private void showFloatImage(int moveDistance) {
        isShowFloatImage = true;

        //1--position移动动画
        TranslateAnimation translateAnimation = new TranslateAnimation(moveDistance, 0, 0, 0);
        translateAnimation.setDuration(300);

        //2--alpha透明度变化
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 1);
        alphaAnimation.setDuration(300);

        //3--组合动画
        AnimationSet animationSet = new AnimationSet(true);
        //生效最后一帧
        animationSet.setFillAfter(true);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);

        //开始执行动画
        btn_shopping_cart.startAnimation(animationSet);
    }

    //展示弹窗
    private void showPopupMenu() {
        // 切换箭头图标
        im_just_an_icon.setImageResource(R.mipmap.zhuanqjtshang);
        // 将自定义布局转换为View对象
        View menuView = LayoutInflater.from(this).inflate(R.layout.popwin_supplier_list, null);
        // 创建弹窗对象
        popupWindow =
                new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // The fixed height of 244 dp replaces the WRAP_CONTENT height given to the constructor.
        popupWindow.setHeight(UnitUtils.dp2px(this, 244));
        // 设置弹窗可点击外部消失
        popupWindow.setFocusable(true);
        rv_supplier_list = menuView.findViewById(R.id.rv_supplier_list);
        // Shows the same category rows as the horizontal strip, five per row, through the supplier
        // adapter built in initView.
        rv_supplier_list.setLayoutManager(new GridLayoutManager(this, 5));
        rv_supplier_list.addItemDecoration(new GoodsListSpaceItem(this, UnitUtils.dp2px(this, 8), UnitUtils.dp2px(this, 8), 12, 12));
        rv_supplier_list.setAdapter(zeroZoneSupplierHorizontallListAdapter);
        // 调整窗口透明度
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.8f;
        // 弹窗关闭时恢复
        popupWindow.setOnDismissListener(() -> {
            // On close, full opacity is restored, the mask hidden and the arrow reset, whichever
            // way the popup was dismissed.
            lp.alpha = 1.0f;
            //关闭弹窗的时候隐藏遮罩
            ly_image.setVisibility(View.GONE);
            getWindow().setAttributes(lp);
            im_just_an_icon.setImageResource(R.mipmap.zhuanqjtxia);
        });
        // Drops the popup below the supplier bar with a 16 dp vertical offset.
        popupWindow.showAsDropDown(rl_open, 0, UnitUtils.dp2px(this, 16));
    }

    /*
     * 颜色的弹窗
     * */
    private void showColorSelectionPopupMenu(ZeroZoneMenuListResult.RowsBean selectedData) {
        // 将自定义布局转换为View对象
        View menuView = LayoutInflater.from(this).inflate(R.layout.popwin_color_selection, null);
        // 创建弹窗对象
        PopupWindow popupWindow =
                new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.popwin_anim_style); // 使用自定义的动画样式
        // 必须设置一个背景参数，否则动画不生效
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(UnitUtils.dp2px(this, 244));
        // 设置弹窗可点击外部消失
        popupWindow.setFocusable(true);
        rv_color_selection = menuView.findViewById(R.id.rv_color_selection);
        // 创建Adapter并设置监听器
        colorSelectionListOneAdapter = new ColorSelectionListOneAdapter(this, (position, color, select) -> {
            if (select) {
                //选中颜色
                ly_color.setBackgroundResource(R.drawable.rounded_select_yes_bg);
                tv_color.setTextColor(Color.parseColor("#FFFFFF"));
                iv_color.setImageResource(R.mipmap.shaixbaijt);
                orderReviewAdapter.clear();
                mColor = color.getName();      //颜色
                orderReviewAdapter.notifyDataSetChanged();
                // Reloads with the id of the category passed in when the popup opened, together
                // with the current sort and grade filters.
                zoneThreeListParser.refreshList(selectedData.getId(), asc, orderByColumn, !selectedLevels.isEmpty() ? selectedLevels.toArray(new String[0]) : null, mColor);
            } else {
                //取消选中颜色
                tv_color.setTextColor(Color.parseColor("#646464"));
                ly_color.setBackgroundResource(R.drawable.rounded_select_no_bg);
                iv_color.setImageResource(R.mipmap.shaixhuixiao);
                orderReviewAdapter.clear();
                mColor = "";                  //颜色
                orderReviewAdapter.notifyDataSetChanged();
                zoneThreeListParser.refreshList(selectedData.getId(), asc, orderByColumn, !selectedLevels.isEmpty() ? selectedLevels.toArray(new String[0]) : null, mColor);
            }
            // Any colour tap, selecting or not, closes the popup after starting the reload.
            popupWindow.dismiss();
        });
        // 流式布局
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
        //水平排列
        layoutManager.setFlexDirection(FlexDirection.ROW);
        //主轴的对齐方式--》居左
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        rv_color_selection.setLayoutManager(layoutManager);
        rv_color_selection.setAdapter(colorSelectionListOneAdapter);
        //设置间隔
        GoodsListSpaceItem goodsListSpaceItem = new GoodsListSpaceItem(this, 0, UnitUtils.dp2px(this, 16), 0, UnitUtils.dp2px(this, 16));
        rv_color_selection.addItemDecoration(goodsListSpaceItem);
        // 设置数据
        colorSelectionListOneAdapter.setData(selectedData.getColorList());
        // 调整窗口透明度
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.8f;
        // 弹窗关闭时恢复
        popupWindow.setOnDismissListener(() -> {
            lp.alpha = 1.0f;
            //关闭弹窗的时候隐藏遮罩
            ly_image.setVisibility(View.GONE);
            getWindow().setAttributes(lp);
            // Also resets the attribute-filter arrow icon, the same as the supplier popup's
            // dismiss listener.
            im_just_an_icon.setImageResource(R.mipmap.zhuanqjtxia);
        });
        // Shown directly below the attribute filter row with no vertical offset.
        popupWindow.showAsDropDown(ll_selection, 0, UnitUtils.dp2px(this, 0));
    }

    /*
     * Zeros商品
     * @param[in] 返回的类
     * */
    @Override
    public void onHallSort(ZeroZoneMenuListResult zeroZoneMenuListResult) {
        // A null response leaves the strip and list untouched.
        if (zeroZoneMenuListResult == null) {
            return;
        }
        zeroZoneHorizontallAdapter.setDataList(zeroZoneMenuListResult.getRows());
        List<ZeroZoneMenuListResult.RowsBean> rowsData = zeroZoneMenuListResult.getRows();
        if (null != rowsData && false == rowsData.isEmpty()) {
            // The first category becomes the default selection; its flag is set directly because
            // no tap has gone through updateSelectedMenuOne yet.
            mSelectedMenu = rowsData.get(0);
            mSelectedMenu.selected = true;
            // Loads the first category with the default state: createTime, "false", grades A to D
            // and a null colour unless changed earlier.
            zoneThreeListParser.refreshList(mSelectedMenu.getId(), asc, orderByColumn, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), mColor); //第二层级Zero，设置第一个列表商品
            zeroZoneHorizontallAdapter.notifyDataSetChanged();
            //设置供应商
            if (zeroZoneSupplierHorizontallListAdapter != null) {
                // The supplier grid gets the same rows, which keeps the position-based syncing
                // between the two adapters valid.
                zeroZoneSupplierHorizontallListAdapter.setDataList(zeroZoneMenuListResult.getRows());
            }
        }
    }

    /**
     * Clears the selected flag on every row of the strip and sets it on the chosen row, so exactly
     * one is marked before redrawing.
     */
    private void updateSelectedMenuOne(ZeroZoneMenuListResult.RowsBean selectedData) {
        for (int i = 0; i < zeroZoneHorizontallAdapter.getData().size(); i++) {
            zeroZoneHorizontallAdapter.getData().get(i).selected = false;
        }
        selectedData.selected = true;
        zeroZoneHorizontallAdapter.notifyDataSetChanged();
    }

    /**
     * Same single-selection update for the supplier grid; it then dismisses the supplier popup,
     * which therefore must already have been built by showPopupMenu.
     */
    private void updateSelectedMenuTwo(ZeroZoneMenuListResult.RowsBean selectedData) {
        for (int i = 0; i < zeroZoneSupplierHorizontallListAdapter.getData().size(); i++) {
            zeroZoneSupplierHorizontallListAdapter.getData().get(i).selected = false;
        }
        selectedData.selected = true;
        zeroZoneSupplierHorizontallListAdapter.notifyDataSetChanged();
        popupWindow.dismiss();
    }

    /*
     * 商品跳转函数
     * @param[in] context
     * @param[in] MagneticResult
     * */
    public static void start(Context context, MagneticResult.RowsBean baseBannerInfo) {
        // The extra key must match the one initView reads back with getSerializableExtra.
        Intent intent = new Intent(context, LowPriceLowPriceZoneActivity.class);
        intent.putExtra("baseBannerInfo", baseBannerInfo);
        context.startActivity(intent);
    }

    /*
     * 数据刷新
     * @param[in] shopDetailsGoodsListResult 商品数据
     * */
    @Override
    public void onRefreshList(ShopDetailsGoodsListResult shopDetailsGoodsListResult) {
        // 完成刷新
        finishRefreshing();
        // Closes the pull-down header, then replaces all rows with the new page.
        orderReviewAdapter.setData(shopDetailsGoodsListResult.getRows());
        orderReviewAdapter.notifyDataSetChanged();
    }

    /*
     * 上拉加载
     * @param[in] shopDetailsGoodsListResult 商品数据
     * */
    @Override
    public void onAppendList(ShopDetailsGoodsListResult shopDetailsGoodsListResult) {
        // 完成上拉加载
        finishLoadMore(false);
        // Adds the next batch after existing rows; passing false keeps the footer able to load
        // again.
        orderReviewAdapter.appendData(shopDetailsGoodsListResult.getRows());
        orderReviewAdapter.notifyDataSetChanged();
    }

    @Override
    public void finishRefreshing() {
        pull_to_refresh_layout.finishRefresh();
    }

    /*
     * 完成上拉加载
     * @param[in] noMoreData 是否加载结束
     * */
    @Override
    public void finishLoadMore(boolean noMoreData) {
        //判断是否加载完全部数据，如果是将 底部显示类型修改为结束
        if (noMoreData) {
            // With no more data the footer stays in its finished state, and further pull-ups do
            // not trigger loading.
            pull_to_refresh_layout.finishLoadMoreWithNoMoreData();
        } else {
            pull_to_refresh_layout.finishLoadMore();
        }
    }

    @Override
    public void showRefreshing() {
        // Starts the layout's refresh animation, which also calls the onRefresh listener set in
        // initView, so the list is reloaded for the current filters.
        pull_to_refresh_layout.autoRefresh();
    }

    /*
     * 商品数量添加加减
     * @param[in] Position position
     * @param[in] RowsBean 原本数据
     * @param[in] newQuantity 数量
     * */
    @Override
    public void onQuantityChanged(int position, ShopDetailsGoodsListResult.RowsBean ben, int newQuantity) {
        // Sends the new quantity with the product id; the outcome comes back through onCartAdd.
        cartAddPresenter.setCartAddData(newQuantity, ben.getId());
    }

    /*
     * 购物车添加回调
     * @param[in] cartAddResult 返回结果
     * */
    @Override
    public void onCartAdd(CartAddResult cartAddResult) {
        // The server message is shown for both success and failure.
        showErrTip(cartAddResult.getMsg());
        if (cartAddResult.getCode() == 200) {
            // 重新获取购物车
            cartPagePresenter.getCartPageData();
        }
    }

    @Override
    protected void onResume() {
        // Runs on first start and whenever the screen returns to the front, so the badge reflects
        // changes made elsewhere, for logged-in users only.
        super.onResume();
        // 检查用户是否已登录
        if (User.getInstance(this).isLogin()) {
            // 用户已登录，获取购物车数据
            cartPagePresenter.getCartPageData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the list, category and cart-page presenters when the activity is destroyed.
        zoneThreeListParser.onDestroy();
        zeroZonePresenter.onDestroy();
        cartPagePresenter.onDestroy();
    }

    /**
     * Scheduled by the touch handler to slide the cart button back one second after the finger
     * lifts.
     */
    private class FloatTask extends TimerTask {
        @Override
        public void run() {
            //计时器触发的时候返回的是在子线程中，所以需要回到主线程中处理
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showFloatImage(moveDistance);
                }
            });
        }
    }
}
