/*
 * Builds a product zone screen that lists goods for one category at a time, filtered by quality
 * level, color and sort order. The category request is sent at the end of initView. onHallSort
 * then fills the horizontal strip and the popup grid with the same rows, selects the first row and
 * asks the list presenter for page one. Every filter control clears the goods adapter and requests
 * again, using the shared fields mSelectedMenu, asc, orderByColumn, selectedLevels and mColor.
 * Results come back through onRefreshList and onAppendList. Quantity changes go to the cart-add
 * presenter, and a cart page fetch then refreshes the badge, while dispatchTouchEvent slides the
 * floating cart button aside during scrolling.
 */
package com.zenrotor.user.cardarea.inspectbeforeselling.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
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
import androidx.core.widget.NestedScrollView;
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
import com.zenrotor.user.cardarea.zerozone.ZeroZoneHorizontallAdapter;
import com.zenrotor.user.cardarea.zerozone.ZeroZoneMenuListResult;
import com.zenrotor.user.cardarea.zerozone.list.ZeroZonePresenter;
import com.zenrotor.user.cardarea.zerozone.ZeroZoneSupplierHorizontallListAdapter;
import com.zenrotor.user.cardarea.zerozone.list.ZeroZoneView;
import com.zenrotor.user.cart.add.CartAddPresenter;
import com.zenrotor.user.cart.add.CartAddResult;
import com.zenrotor.user.cart.add.CartAddView;
import com.zenrotor.user.cart.CartPagePresenter;
import com.zenrotor.user.cart.CartPageResult;
import com.zenrotor.user.cart.CartPageView;
import com.zenrotor.user.config.entity.User;
import com.zenrotor.user.dialog.RankingSelectionPopWindow;
import com.zenrotor.user.home.MagneticResult;
import com.zenrotor.user.search.historicrecords.SearchForRecordsActivity;
import com.zenrotor.user.shopping.productdetails.ShopDetailsGoodsListAdapter;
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

/***
 * 先检后卖专区
 */
public class InspectBeforeSellingActivity extends BaseActivity implements
        ZeroZoneView, InspectBeforeSellingListView, ShopDetailsGoodsListAdapter.QuantityChangeListener, CartAddView, CartPageView {

    /**
     * Adapter for the horizontal category strip in rv_sort. Its rows carry a public selected flag
     * that this class sets directly.
     */
    private ZeroZoneHorizontallAdapter zeroZoneHorizontallAdapter;
    private RecyclerView rv_supplier_list;//供销列表
    private SmartRefreshLayout pull_to_refresh_layout;//刷新
    /**
     * Shows the same category rows as a five-column grid inside the supplier popup. It is created
     * in initView but only attached to a RecyclerView each time showPopupMenu inflates a new
     * popup.
     */
    private ZeroZoneSupplierHorizontallListAdapter zeroZoneSupplierHorizontallListAdapter;//供销商列表
    private RecyclerView rv_color_selection;//颜色选择
    private ZeroZonePresenter zeroZonePresenter;//列表大标题接口
    /**
     * Issues refreshList for page one and appendList for the next page. It answers through
     * onRefreshList, onAppendList, finishRefreshing and finishLoadMore.
     */
    private InspectBeforeSellingListPresenter zoneTwoListParser;//列表接口数据
    public TextView tv_desc;
    /**
     * Starts false, so the first tap on the expand button lifts the line limit and later taps
     * alternate.
     */
    boolean isExpanded = false; // 标记是否展开
    private LinearLayout btn_search;//顶部搜索
    private TextView btn_selection_one, btn_selection_two, btn_selection_three, btn_selection_four, btn_selection_five, btn_selection_six;//级别A-E及其他
    private LinearLayout flSink;//色块
    private ColorSelectionListOneAdapter colorSelectionListOneAdapter;//颜色选择列表
    private ImageView iv_back;
    private TextView tv_title;
    private RecyclerView rv_sort;
    private LinearLayout ly_color;
    private TextView tv_color;
    private RecyclerView rv_list;
    private TextView tv_sort;
    private RelativeLayout rl_open;
    private ImageView iv_color;
    private RelativeLayout ly_image;
    private LinearLayout ly_sort;
    private RelativeLayout ll_content;
    private LinearLayout ll_selection;
    private View titleView;
    private MagneticResult.RowsBean baseBannerInfo;//传递过来的专区数据
    private PopupWindow popupWindow;
    private CardView btn_shopping_cart;
    /**
     * Time of the last ACTION_UP that scheduled a FloatTask. It is only set together with timer,
     * so a down within 1000 ms of it always finds a non-null timer to cancel.
     */
    private long upTime;
    /**
     * Horizontal slide in pixels applied to the cart button. It is computed once after the first
     * layout.
     */
    private int moveDistance;
    /**
     * Replaced by a new Timer on each qualifying ACTION_UP, because a cancelled Timer cannot
     * schedule again.
     */
    private Timer timer; // 计时器
    /**
     * Y of the previous touch event, not of the original press. ACTION_MOVE overwrites it each
     * time.
     */
    private float startY; // 按下的位置
    private TextView tv_cart_num;
    private NestedScrollView mScrollView;
    private ImageView img_expand_collapse;
    private TextView tv_expand_collapse;
    private ImageView im_just_an_icon;
    private LinearLayout btn_expand_collapse;
    private RankingSelectionPopWindow rankingSelectionPopWindow;
    //商品列表适配器
    private ShopDetailsGoodsListAdapter orderReviewAdapter;
    /**
     * One flag per level button. True means the button is currently unselected, so the next tap
     * selects it; each handler flips its own flag after acting.
     */
    private boolean isState1 = true, isState2 = true, isState3 = true, isState4 = true, isState5 = true, isState6 = true;
    /**
     * Passed to the presenter as a string, not a boolean. The sort options set it, and "false" is
     * the default pairing with createTime.
     */
    private String asc = "false";//true升序，false降序
    private List<ZeroZoneMenuListResult.RowsBean.ColorListBean> colorList;//大的颜色列表
    /**
     * Level labels currently chosen, kept without duplicates by the contains checks. It is sent as
     * null instead of an empty array when nothing is chosen.
     */
    private List<String> selectedLevels = new ArrayList<>();//选中的级别
    /**
     * Null until a color is picked, and "" after a color is cleared. Either value is passed
     * through unchanged.
     */
    private String mColor;//选中的颜色名称
    /**
     * Category whose goods are shown. It stays null until onHallSort receives at least one row,
     * and most reload paths skip the request while it is null.
     */
    private ZeroZoneMenuListResult.RowsBean mSelectedMenu;
    /**
     * Column name sent with every list request. The sort popup switches it between createTime,
     * price, salesCount and stock.
     */
    private String orderByColumn = "createTime";//createTime 创建时间，salesCount 销量，stock 库存，price 价格
    private CartPagePresenter cartPagePresenter;
    private CartAddPresenter cartAddPresenter;
    /**
     * True while the cart button sits in its normal spot. hideFloatImage and showFloatImage flip
     * it, and dispatchTouchEvent reads it to avoid replaying an animation.
     */
    private boolean isShowFloatImage = true;
    /**
     * Inflates the layout and hands all wiring and the first data request to initView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zone_two);
        initView();
    }

    /**
     * Binds views, attaches every listener, then creates the presenters and sends the category
     * request last. Listeners only fire after this method returns, so the presenter fields they
     * use are set by then.
     */
    @SuppressLint("SetTextI18n")
    private void initView() {
        titleView = findViewById(R.id.ly_title);
        // Reads the row that start() placed under the same key. It is cast back from Serializable.
        baseBannerInfo = (MagneticResult.RowsBean) getIntent().getSerializableExtra("baseBannerInfo");
        btn_shopping_cart = findViewById(R.id.btn_shopping_cart);//购物车
        mScrollView = findViewById(R.id.scroll_view);//整个界面允许滑动
        iv_back = findViewById(R.id.iv_back);//返回
        tv_title = findViewById(R.id.tv_title);//标题
        btn_search = findViewById(R.id.btn_search);//搜索
        rv_sort = findViewById(R.id.rv_sort);//顶部菜单栏
        ly_color = findViewById(R.id.ly_color);//颜色选择
        tv_color = findViewById(R.id.tv_color);//颜色标题
        rv_list = findViewById(R.id.rv_list);//商品列表
        tv_sort = findViewById(R.id.tv_sort);//排序文字
        rl_open = findViewById(R.id.rl_open);//弹窗
        iv_color = findViewById(R.id.iv_color);//颜色
        ly_image = findViewById(R.id.ly_image);//半透明背景
        ly_sort = findViewById(R.id.ly_sort);//点击排序
        ll_content = findViewById(R.id.ll_content);//商品内容初始位置
        ll_selection = findViewById(R.id.ll_selection);//选择初始位置
        tv_cart_num = findViewById(R.id.tv_cart_num);//数量
        tv_expand_collapse = findViewById(R.id.tv_expand_collapse);//展开、收起
        im_just_an_icon = findViewById(R.id.im_just_an_icon);//箭头
        btn_expand_collapse = findViewById(R.id.btn_expand_collapse);//展开、收起
        img_expand_collapse = findViewById(R.id.img_expand_collapse);//展开、收起箭头
        btn_selection_one = findViewById(R.id.btn_selection_one);//级别按钮
        btn_selection_two = findViewById(R.id.btn_selection_two);//级别按钮
        btn_selection_three = findViewById(R.id.btn_selection_three);//级别按钮
        btn_selection_four = findViewById(R.id.btn_selection_four);//级别按钮
        btn_selection_five = findViewById(R.id.btn_selection_five);//级别按钮
        btn_selection_six = findViewById(R.id.btn_selection_six);//级别按钮
        pull_to_refresh_layout = findViewById(R.id.pull_to_refresh_layout);//刷新组件
        // Sets the level button labels in code. The strings each handler adds to selectedLevels
        // match these labels.
        btn_selection_one.setText("A");
        btn_selection_two.setText("B");
        btn_selection_three.setText("C");
        btn_selection_four.setText("D");
        btn_selection_five.setText("E");
        btn_selection_six.setText("其他");
        tv_desc = findViewById(R.id.tv_desc);
        // 返回
        iv_back.setOnClickListener(v -> {
            finish();// 结束当前Activity
        });
        btn_search.setOnClickListener((MarqueeTextViewClickListener) view -> SearchForRecordsActivity.start(InspectBeforeSellingActivity.this));// 搜索
        tv_title.setText("先检后卖专区");
        tv_desc.setText("深入基地“入户质检”，实时推荐优质卖家，杜绝丑花、烂花，请放心选购");
        // 设置按钮的点击事件
        btn_expand_collapse.setOnClickListener(v -> {
            // isExpanded is read before the flip at the end, so this branch means the text was
            // expanded and is now being collapsed.
            if (isExpanded) {
                // 如果已经展开，则折叠文本
                tv_expand_collapse.setText("展开");
                tv_desc.setMaxLines(2); // 折叠到2行
                img_expand_collapse.setImageResource(R.mipmap.huisexjtshang);//箭头向上
            } else {
                // 如果未展开，则展开文本
                tv_desc.setMaxLines(Integer.MAX_VALUE); // 显示全部文本
                tv_expand_collapse.setText("收起");
                img_expand_collapse.setImageResource(R.mipmap.huisexjtxia);//箭头向下
            }
            isExpanded = !isExpanded; // 更新展开状态
        });
        //列表
        orderReviewAdapter = new ShopDetailsGoodsListAdapter(this,this);
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        rv_list.setAdapter(orderReviewAdapter);
        // This second setLayoutManager call replaces the LinearLayoutManager, so the list is laid
        // out by a one-span grid, a single column.
        rv_list.setLayoutManager(new GridLayoutManager(this, 1));
        rv_list.addItemDecoration(new GoodsListSpaceItem(this, UnitUtils.dp2px(this, 8), UnitUtils.dp2px(this, 8), 16, 16));
        rv_list.setAdapter(orderReviewAdapter);
        //排序弹窗
        rankingSelectionPopWindow = new RankingSelectionPopWindow(this);
        // 搜索
        btn_search.setOnClickListener((MarqueeTextViewClickListener) view -> SearchForRecordsActivity.start(InspectBeforeSellingActivity.this));
        //设置水平滑动适配器
        zeroZoneHorizontallAdapter = new ZeroZoneHorizontallAdapter((id, position) -> {
            // A strip tap clears the goods, marks the tapped row selected and takes its color
            // list. It mirrors the position into the popup grid and requests page one of that
            // category with the current filters.
            orderReviewAdapter.clear();
            // The ternary sends null when no level is chosen and otherwise an array copy. For
            // example, ["A", "C"] becomes {"A", "C"}.
            zoneTwoListParser.refreshList(id.getId(), asc, orderByColumn, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), mColor);
            mSelectedMenu = id;
            updateSelectedMenuOne(id);
            //大的颜色列表
            colorList = id.getColorList();
            // Relies on both adapters holding the same rows in the same order, which onHallSort
            // sets up, so that one index marks the same category in each.
            zeroZoneSupplierHorizontallListAdapter.updateSelectedItem(position);
            orderReviewAdapter.clear();
            orderReviewAdapter.notifyDataSetChanged();
            zoneTwoListParser.refreshList(id.getId(), asc, orderByColumn, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), mColor);
        });
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(InspectBeforeSellingActivity.this, DividerItemDecoration.HORIZONTAL);
        final Drawable divider = getResources().getDrawable(R.drawable.my_divider_drawablethree);
        dividerItemDecoration.setDrawable(divider);
        rv_sort.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Adds spacing between strip items, using the four values passed to GoodsListSpaceItem.
        rv_sort.addItemDecoration(new GoodsListSpaceItem(this, 0, 32, 0, 0));
        rv_sort.setAdapter(zeroZoneHorizontallAdapter);
        //设置列表弹出窗口
        zeroZoneSupplierHorizontallListAdapter = new ZeroZoneSupplierHorizontallListAdapter((bannerItem, position) -> {
            // A popup grid tap selects the category and highlights it through
            // updateSelectedMenuTwo, which also dismisses the popup. It then moves the strip's
            // highlight to the same position, scrolls the strip to it and reloads page one.
            mSelectedMenu = bannerItem;
            updateSelectedMenuTwo(bannerItem);
            zeroZoneHorizontallAdapter.updateSelectedItem(position);
            zeroZoneHorizontallAdapter.scrollToSelectedItem(rv_sort);
            orderReviewAdapter.clear();
            zoneTwoListParser.refreshList(bannerItem.getId(), asc, orderByColumn, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), mColor);
        });
        //级别选择
        btn_selection_one.setOnClickListener(v -> {
            // Level toggle for A. Selecting adds "A" only if absent, styles the button as chosen
            // and reloads. Deselecting removes it and restores the plain style. Example: tap A
            // then C to send {"A", "C"}; tap A again to send {"C"}; tap C again to send null.
            if (isState1) {
                if (!selectedLevels.contains("A")) {
                    selectedLevels.add("A");
                }
                btn_selection_one.setBackgroundResource(R.drawable.rounded_select_yes_bg);
                btn_selection_one.setTextColor(Color.parseColor("#FFFFFF"));
                // Handle the case where the button is clicked
                orderReviewAdapter.clear();
                orderReviewAdapter.notifyDataSetChanged();
                if (mSelectedMenu != null) zoneTwoListParser.refreshList(mSelectedMenu.getId(), asc, orderByColumn, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), mColor);
            } else {
                // List.remove(Object) removes the first equal string and does nothing if it is
                // absent.
                selectedLevels.remove("A");
                btn_selection_one.setBackgroundResource(R.drawable.rounded_select_no_bg);
                btn_selection_one.setTextColor(Color.parseColor("#646464"));
                // Handle the case where the button is clicked again
                orderReviewAdapter.clear();
                orderReviewAdapter.notifyDataSetChanged();
                if (mSelectedMenu != null) zoneTwoListParser.refreshList(mSelectedMenu.getId(), asc, orderByColumn, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), mColor);
            }
            isState1 = !isState1;
        });
        // Same toggle as level A, using "B", isState2 and this button.
        btn_selection_two.setOnClickListener(v -> {
            if (isState2) {
                if (!selectedLevels.contains("B")) {
                    selectedLevels.add("B");
                }
                btn_selection_two.setBackgroundResource(R.drawable.rounded_select_yes_bg);
                btn_selection_two.setTextColor(Color.parseColor("#FFFFFF"));
                // Handle the case where the button is clicked
                orderReviewAdapter.clear();
                orderReviewAdapter.notifyDataSetChanged();
                if (mSelectedMenu != null) zoneTwoListParser.refreshList(mSelectedMenu.getId(), asc, orderByColumn, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), mColor);
            } else {
                selectedLevels.remove("B");
                btn_selection_two.setBackgroundResource(R.drawable.rounded_select_no_bg);
                btn_selection_two.setTextColor(Color.parseColor("#646464"));
                // Handle the case where the button is clicked again
                orderReviewAdapter.clear();
                orderReviewAdapter.notifyDataSetChanged();
                if (mSelectedMenu != null) zoneTwoListParser.refreshList(mSelectedMenu.getId(), asc, orderByColumn, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), mColor);
            }
            isState2 = !isState2;
        });
        // Same toggle as level A, using "C" and isState3.
        btn_selection_three.setOnClickListener(v -> {
            if (isState3) {
                if (!selectedLevels.contains("C")) {
                    selectedLevels.add("C");
                }
                btn_selection_three.setBackgroundResource(R.drawable.rounded_select_yes_bg);
                btn_selection_three.setTextColor(Color.parseColor("#FFFFFF"));
                // Handle the case where the button is clicked
                orderReviewAdapter.clear();
                orderReviewAdapter.notifyDataSetChanged();
                if (mSelectedMenu != null) zoneTwoListParser.refreshList(mSelectedMenu.getId(), asc, orderByColumn, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), mColor);
            } else {
                selectedLevels.remove("C");
                btn_selection_three.setBackgroundResource(R.drawable.rounded_select_no_bg);
                btn_selection_three.setTextColor(Color.parseColor("#646464"));
                // Handle the case where the button is clicked again
                orderReviewAdapter.clear();
                orderReviewAdapter.notifyDataSetChanged();
                if (mSelectedMenu != null) zoneTwoListParser.refreshList(mSelectedMenu.getId(), asc, orderByColumn, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), mColor);
            }
            isState3 = !isState3;
        });
        // Same toggle as level A, using "D" and isState4.
        btn_selection_four.setOnClickListener(v -> {
            if (isState4) {
                if (!selectedLevels.contains("D")) {
                    selectedLevels.add("D");
                }
                btn_selection_four.setBackgroundResource(R.drawable.rounded_select_yes_bg);
                btn_selection_four.setTextColor(Color.parseColor("#FFFFFF"));
                // Handle the case where the button is clicked
                orderReviewAdapter.clear();
                orderReviewAdapter.notifyDataSetChanged();
                if (mSelectedMenu != null) zoneTwoListParser.refreshList(mSelectedMenu.getId(), asc, orderByColumn, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), mColor);
            } else {
                selectedLevels.remove("D");
                btn_selection_four.setBackgroundResource(R.drawable.rounded_select_no_bg);
                btn_selection_four.setTextColor(Color.parseColor("#646464"));
                // Handle the case where the button is clicked again
                orderReviewAdapter.clear();
                orderReviewAdapter.notifyDataSetChanged();
                if (mSelectedMenu != null) zoneTwoListParser.refreshList(mSelectedMenu.getId(), asc, orderByColumn, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), mColor);
            }
            isState4 = !isState4;
        });
        // Same toggle as level A, using "E" and isState5.
        btn_selection_five.setOnClickListener(v -> {
            if (isState5) {
                if (!selectedLevels.contains("E")) {
                    selectedLevels.add("E");
                }
                btn_selection_five.setBackgroundResource(R.drawable.rounded_select_yes_bg);
                btn_selection_five.setTextColor(Color.parseColor("#FFFFFF"));
                // Handle the case where the button is clicked
                orderReviewAdapter.clear();
                orderReviewAdapter.notifyDataSetChanged();
                if (mSelectedMenu != null) zoneTwoListParser.refreshList(mSelectedMenu.getId(), asc, orderByColumn, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), mColor);
            } else {
                selectedLevels.remove("E");
                btn_selection_five.setBackgroundResource(R.drawable.rounded_select_no_bg);
                btn_selection_five.setTextColor(Color.parseColor("#646464"));
                // Handle the case where the button is clicked again
                orderReviewAdapter.clear();
                orderReviewAdapter.notifyDataSetChanged();
                if (mSelectedMenu != null) zoneTwoListParser.refreshList(mSelectedMenu.getId(), asc, orderByColumn, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), mColor);
            }
            isState5 = !isState5;
        });
        // 其他按钮
        btn_selection_six.setOnClickListener(v -> {
            // When selecting, this toggle also sets mColor to "", asc to "false" and orderByColumn
            // to "" before the request goes out. Deselecting only removes the label and does not
            // restore those three fields.
            if (isState6) {
                if (!selectedLevels.contains("其他")) {
                    selectedLevels.add("其他");
                }
                //清空颜色
                mColor = "";
                //重置排序
                asc = "false";
                orderByColumn = "";
                btn_selection_six.setBackgroundResource(R.drawable.rounded_select_yes_bg);
                btn_selection_six.setTextColor(Color.parseColor("#FFFFFF"));
                // Handle the case where the button is clicked
                orderReviewAdapter.clear();
                orderReviewAdapter.notifyDataSetChanged();
                if (mSelectedMenu != null) zoneTwoListParser.refreshList(mSelectedMenu.getId(), asc, orderByColumn, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), mColor);
            } else {
                selectedLevels.remove("其他");
                btn_selection_six.setBackgroundResource(R.drawable.rounded_select_no_bg);
                btn_selection_six.setTextColor(Color.parseColor("#646464"));
                // Handle the case where the button is clicked again
                orderReviewAdapter.clear();
                orderReviewAdapter.notifyDataSetChanged();
                if (mSelectedMenu != null) zoneTwoListParser.refreshList(mSelectedMenu.getId(), asc, orderByColumn, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), mColor);
            }
            isState6 = !isState6;
        });
        // Returns early without a selected category, because the color choices come from that
        // row's color list.
        ly_color.setOnClickListener(v -> {
            if (mSelectedMenu == null) return;
            //颜色选择弹窗
            ly_image.setVisibility(View.VISIBLE);
            showColorSelectionPopupMenu(mSelectedMenu);
        });

        // Drops the sort menu under ly_sort, shifted 16 dp left and 16 dp up, aligned to the start
        // edge.
        ly_sort.setOnClickListener(v -> {
            rankingSelectionPopWindow.showAsDropDown(ly_sort, -UnitUtils.dp2px(this, 16), -UnitUtils.dp2px(this, 16), Gravity.START);
        });
        // Each option sets the label, the direction and the column, then clears the goods and
        // reloads page one. Only defaultSorting sets asc to "false". The other three set "true"
        // with price, salesCount or stock.
        rankingSelectionPopWindow.setOnMenuOptListenr(new RankingSelectionPopWindow.OnPrefOptListenr() {
            @Override
            public void defaultSorting() {
                asc = "false";
                orderByColumn = "createTime";
                tv_sort.setText("排序");
                orderReviewAdapter.clear();
                orderReviewAdapter.notifyDataSetChanged();
                if (mSelectedMenu != null) zoneTwoListParser.refreshList(mSelectedMenu.getId(), asc, orderByColumn, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), mColor);
            }

            @Override
            public void priceSorting() {
                tv_sort.setText("价格");
                asc = "true";
                orderByColumn = "price";
                orderReviewAdapter.clear();
                orderReviewAdapter.notifyDataSetChanged();
                if (mSelectedMenu != null) zoneTwoListParser.refreshList(mSelectedMenu.getId(), asc, orderByColumn, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), mColor);
            }

            @Override
            public void salesVolumeSorting() {
                tv_sort.setText("销量");
                asc = "true";
                orderByColumn = "salesCount";
                orderReviewAdapter.clear();
                orderReviewAdapter.notifyDataSetChanged();
                if (mSelectedMenu != null) zoneTwoListParser.refreshList(mSelectedMenu.getId(), asc, orderByColumn, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), mColor);
            }

            @Override
            public void inventorySorting() {
                tv_sort.setText("库存");
                asc = "true";
                orderByColumn = "stock";
                orderReviewAdapter.clear();
                orderReviewAdapter.notifyDataSetChanged();
                if (mSelectedMenu != null) zoneTwoListParser.refreshList(mSelectedMenu.getId(), asc, orderByColumn, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), mColor);
            }
        });
        // Pull-to-refresh reloads page one and pull-up appends the next page, both with the
        // current filters. With no category the indicator is closed at once, so the spinner does
        // not stay up with no request behind it.
        pull_to_refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (mSelectedMenu == null) {
                    finishLoadMore(false);
                    return;
                }
                zoneTwoListParser.appendList(mSelectedMenu.getId(), asc, orderByColumn, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), mColor);//加载更多
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (mSelectedMenu == null) {
                    finishRefreshing();
                    return;
                }
                zoneTwoListParser.refreshList(mSelectedMenu.getId(), asc, orderByColumn, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), mColor);
            }
        });
        //显示供销弹窗
        rl_open.setOnClickListener(v -> {
            ly_image.setVisibility(View.VISIBLE);
            showPopupMenu();
        });
        // Runs after the first layout pass, when getRight and getWidth hold real values. Example:
        // screen 1080, right 1040, width 120 gives 1080 − 1040 + 60 = 100. Sliding 100 px moves
        // the button's center from 980 to 1080, so half the button passes the right edge. The
        // listener removes itself so later layouts keep that value.
        btn_shopping_cart.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                moveDistance = getScreenWidth() - btn_shopping_cart.getRight() + btn_shopping_cart.getWidth() / 2;
                btn_shopping_cart.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        btn_shopping_cart.setOnClickListener(v -> MainActivity.start(this, 2, 0L));

        //购物车数量初始化
        cartPagePresenter = new CartPagePresenter(this, this);
        // Both cart presenters report back to this activity, through onCartPages and onCartAdd.
        cartAddPresenter = new CartAddPresenter(this, this);
        //下面商品列表的数据
        zoneTwoListParser = new InspectBeforeSellingListPresenter(this, this);
        // 初始化列表大标题接口的解析器
        zeroZonePresenter = new ZeroZonePresenter(this, this);
        // 调用获取数据的方法
        zeroZonePresenter.getHorizontalListData();
    }

    //初始化供销商列表
    private void showPopupMenu() {
        // Views are looked up again, then a new popup is inflated on every call. The new popup
        // replaces the popupWindow field, which updateSelectedMenuTwo later dismisses. It is 244
        // dp tall, full width and focusable, and it drops 16 dp below rl_open.
        tv_cart_num = findViewById(R.id.tv_cart_num);//数量
        btn_shopping_cart = findViewById(R.id.btn_shopping_cart);//购物车
        ly_image.setVisibility(View.VISIBLE);
        im_just_an_icon.setImageResource(R.mipmap.zhuanqjtshang);
        // 创建一个新的 View，作为弹出菜单的内容
        View popupView = LayoutInflater.from(this).inflate(R.layout.popwin_supplier_list, null);
        // 创建弹出窗口
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 设置弹出动画
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        // 设置弹出窗口的背景为透明
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置外部不可点击
        popupWindow.setOutsideTouchable(false);
        // 设置弹出窗口的宽度
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗口的高度
        popupWindow.setHeight(UnitUtils.dp2px(this, 244));
        // 设置弹出窗口可获得焦点
        popupWindow.setFocusable(true);
        rv_supplier_list = popupView.findViewById(R.id.rv_supplier_list);
        // Five category cells per row. The shared supplier adapter keeps its data and selection
        // across popups because only the RecyclerView is new.
        rv_supplier_list.setLayoutManager(new GridLayoutManager(this, 5));
        rv_supplier_list.addItemDecoration(new GoodsListSpaceItem(this, UnitUtils.dp2px(this, 8), UnitUtils.dp2px(this, 8), 12, 12));
        rv_supplier_list.setAdapter(zeroZoneSupplierHorizontallListAdapter);
        // 设置背景为半透明
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Changes the alpha field on the window's attributes object. The dismiss listener writes
        // alpha 1.0 back through setAttributes.
        lp.alpha = 0.8f;

        // 设置弹出窗口的消失事件监听器
        popupWindow.setOnDismissListener(() -> {
            // 当弹出窗口消失时，将背景恢复为原始状态
            lp.alpha = 1.0f;
            // On dismiss, full opacity is restored, the dim overlay hides and the arrow icon
            // switches back, however the popup closed.
            getWindow().setAttributes(lp);
            ly_image.setVisibility(View.GONE);
            im_just_an_icon.setImageResource(R.mipmap.zhuanqjtxia);
        });

        // 显示弹出窗口
        popupWindow.showAsDropDown(rl_open, 0, UnitUtils.dp2px(this, 16));

    }


    /**
     * Returns the default display's width in pixels, the unit that moveDistance is measured in.
     */
    private int getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * 监听触摸事件
     *
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Sees every touch before child views and always passes it on to super, so scrolling and
        // clicks behave as usual. A move of more than 10 px between two events hides the cart
        // button. Releasing while it is hidden schedules FloatTask for 1000 ms, and a new press
        // inside that second cancels it, so the button returns only after one idle second.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // upTime starts at 0, so the first press sees a huge difference and never touches
                // the still-null timer.
                if (System.currentTimeMillis() - upTime < 1000) {
                    timer.cancel();
                }
                startY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float endY = ev.getY();
                // Compares consecutive events, not the distance from the press. Steady 4 px steps
                // never hide the button, while a single 12 px step does.
                if (Math.abs(startY - endY) > 10 && isShowFloatImage) {
                    hideFloatImage(moveDistance);
                }
                // Moves the baseline forward so each step is measured on its own.
                startY = endY;
                break;
            case MotionEvent.ACTION_UP:
                // Schedules nothing if the button is already showing, so taps without scrolling
                // start no timers.
                if (!isShowFloatImage) {
                    upTime = System.currentTimeMillis();
                    timer = new Timer();
                    timer.schedule(new FloatTask(), 1000);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    // 隐藏浮动图片及其动画效果
    private void hideFloatImage(int distance) {
        // Slides the button right by distance and fades it to half opacity over 300 ms. fillAfter
        // keeps the end state drawn. Only the drawing moves; the view's layout bounds stay put.
        isShowFloatImage = false;
        TranslateAnimation translateAnimation = new TranslateAnimation(0, distance, 0, 0);
        translateAnimation.setDuration(300);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0.5f);
        alphaAnimation.setDuration(300);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setFillAfter(true);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        btn_shopping_cart.startAnimation(animationSet);
    }

    // 显示浮动图片及其动画效果
    private void showFloatImage(int distance) {
        // Reverse of hideFloatImage: it starts from the offset, returns to the original spot and
        // fades back to full opacity over 300 ms.
        isShowFloatImage = true;
        TranslateAnimation translateAnimation = new TranslateAnimation(distance, 0, 0, 0);
        translateAnimation.setDuration(300);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 1f);
        alphaAnimation.setDuration(300);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setFillAfter(true);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        btn_shopping_cart.startAnimation(animationSet);
    }


    /**
     * Opens a color chip popup for the given category, using a new local PopupWindow each time,
     * just below ll_selection. Selecting a chip sets mColor to its name and highlights the color
     * button; deselecting sets "" and restores the plain style. Either way the goods reload for
     * that category and the popup closes.
     */
    @SuppressLint("SetTextI18n")
    private void showColorSelectionPopupMenu(ZeroZoneMenuListResult.RowsBean id) {
        // 创建一个新的 View，作为弹出菜单的内容
        View popupView = LayoutInflater.from(this).inflate(R.layout.popwin_color_selection, null);
        // 创建弹出窗口
        PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 设置弹出动画
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        // 设置弹出窗口的背景为透明
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置外部不可点击
        popupWindow.setOutsideTouchable(false);
        // 设置弹出窗口的宽度
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗口的高度
        popupWindow.setHeight(UnitUtils.dp2px(this, 244));
        // 设置弹出窗口可获得焦点
        popupWindow.setFocusable(true);
        rv_color_selection = popupView.findViewById(R.id.rv_color_selection);
        // isSelected comes from the adapter and decides between applying and clearing the color.
        // mColor is assigned before the request, so the request carries the new value.
        colorSelectionListOneAdapter = new ColorSelectionListOneAdapter(this, (position, bean, isSelected) -> {
            if (isSelected) {
                ly_color.setBackgroundResource(R.drawable.rounded_select_yes_bg);
                tv_color.setTextColor(Color.parseColor("#FFFFFF"));
                iv_color.setImageResource(R.mipmap.shaixbaijt);
                orderReviewAdapter.clear();
                mColor = bean.getName();
                orderReviewAdapter.notifyDataSetChanged();
                zoneTwoListParser.refreshList(id.getId(), asc, orderByColumn, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), mColor);
            } else {
                tv_color.setTextColor(Color.parseColor("#646464"));
                ly_color.setBackgroundResource(R.drawable.rounded_select_no_bg);
                iv_color.setImageResource(R.mipmap.shaixhuixiao);
                orderReviewAdapter.clear();
                mColor = "";
                orderReviewAdapter.notifyDataSetChanged();
                zoneTwoListParser.refreshList(id.getId(), asc, orderByColumn, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), mColor);
            }
            // Closes this call's own local popup, not the popupWindow field.
            popupWindow.dismiss();//点击后关闭列表
        });
        // Row direction with flex-start justification lays chips left to right and wraps them onto
        // new lines.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
        //设置主轴排列方式
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        rv_color_selection.setLayoutManager(flexboxLayoutManager);
        rv_color_selection.setAdapter(colorSelectionListOneAdapter);
        //设置间距
        GoodsListSpaceItem goodsListSpaceItem = new GoodsListSpaceItem(this, 0,
                UnitUtils.dp2px(this, 16),
                0,
                UnitUtils.dp2px(this, 16));
        rv_color_selection.addItemDecoration(goodsListSpaceItem);
        // Fills the chips from the category row passed in, not from the colorList field.
        colorSelectionListOneAdapter.setData(id.getColorList());
        // 设置背景为半透明
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.8f;
        // 设置弹出窗口的消失事件监听器
        popupWindow.setOnDismissListener(() -> {
            // 当弹出窗口消失时，将背景恢复为原始状态
            lp.alpha = 1.0f;
            ly_image.setVisibility(View.GONE);
            getWindow().setAttributes(lp);
            im_just_an_icon.setImageResource(R.mipmap.zhuanqjtxia);
        });
        // 显示弹出窗口
        popupWindow.showAsDropDown(ll_selection, 0, UnitUtils.dp2px(this, 0));

    }


    /**
     * A null result is ignored. The strip always gets the rows, but selection and the first
     * request only happen when there is at least one row. With an empty list mSelectedMenu stays
     * null, and the guarded handlers send nothing.
     */
    @Override
    public void onHallSort(ZeroZoneMenuListResult zeroZoneMenuListResult) {
        if (zeroZoneMenuListResult == null) {
            return;
        }
        //供销商数据
        zeroZoneHorizontallAdapter.setDataList(zeroZoneMenuListResult.getRows());
        List<ZeroZoneMenuListResult.RowsBean> rows = zeroZoneMenuListResult.getRows();
        if (rows != null && !rows.isEmpty()) {
            ZeroZoneMenuListResult.RowsBean rowsBean = rows.get(0);
            rowsBean.selected = true;
            mSelectedMenu = rowsBean;
            zoneTwoListParser.refreshList(rowsBean.getId(), asc, orderByColumn, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), mColor);
            zeroZoneHorizontallAdapter.notifyDataSetChanged();//更新数据
            // The popup grid gets the same rows as the strip, which keeps the index mirroring in
            // both tap handlers aligned.
            if (zeroZoneSupplierHorizontallListAdapter != null) {
                zeroZoneSupplierHorizontallListAdapter.setDataList(zeroZoneMenuListResult.getRows());
            }
        }
    }


    // 更新选中的菜单项
    private void updateSelectedMenuOne(ZeroZoneMenuListResult.RowsBean clickedMenuId) {
        // 将所有菜单项的选中状态重置为false
        for (int i = 0; i < zeroZoneHorizontallAdapter.getData().size(); i++) {
            ((ZeroZoneMenuListResult.RowsBean) zeroZoneHorizontallAdapter.getData().get(i)).selected = false;
        }
        // 将点击的菜单项设置为选中状态
        clickedMenuId.selected = true;
        // 通知适配器进行数据更新
        zeroZoneHorizontallAdapter.notifyDataSetChanged();
    }

    // 更新选中的菜单项
    private void updateSelectedMenuTwo(ZeroZoneMenuListResult.RowsBean clickedMenuId) {
        // 将所有菜单项的选中状态重置为false
        for (int i = 0; i < zeroZoneSupplierHorizontallListAdapter.getData().size(); i++) {
            ((ZeroZoneMenuListResult.RowsBean) zeroZoneSupplierHorizontallListAdapter.getData().get(i)).selected = false;
        }
        // 将点击的菜单项设置为选中状态
        clickedMenuId.selected = true;
        // 通知适配器进行数据更新
        zeroZoneSupplierHorizontallListAdapter.notifyDataSetChanged();
        // Closes the popup most recently opened by showPopupMenu; this method only runs from taps
        // in that popup's grid.
        popupWindow.dismiss();
    }

    /**
     * Starts this activity with the given row stored as a Serializable extra under the key
     * initView reads.
     */
    public static void start(Context context, MagneticResult.RowsBean baseBannerInfo) {
        Intent intent = new Intent(context, InspectBeforeSellingActivity.class);
        intent.putExtra("baseBannerInfo", baseBannerInfo);
        context.startActivity(intent);
    }

    /**
     * Stops the refresh spinner, then replaces the goods with the first page.
     */
    @Override
    public void onRefreshList(ShopDetailsGoodsListResult shopDetailsGoodsListResult) {
        finishRefreshing();//刷新
        orderReviewAdapter.setData(shopDetailsGoodsListResult.getRows());
        orderReviewAdapter.notifyDataSetChanged();
    }

    /**
     * Passes false so that pull-up stays enabled, then adds the new page after the existing items.
     */
    @Override
    public void onAppendList(ShopDetailsGoodsListResult shopDetailsGoodsListResult) {
        finishLoadMore(false);
        orderReviewAdapter.appendData(shopDetailsGoodsListResult.getRows());
        orderReviewAdapter.notifyDataSetChanged();
    }

    @Override
    public void finishRefreshing() {
        pull_to_refresh_layout.finishRefresh();//结束刷新
    }

    /**
     * true turns off further load-more for the layout; false just ends the current load animation.
     */
    @Override
    public void finishLoadMore(boolean noMore) {
        if (noMore) {
            pull_to_refresh_layout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
        } else {
            pull_to_refresh_layout.finishLoadMore();
        }
    }

    /**
     * Starts the refresh layout's refresh programmatically, as if the user had pulled.
     */
    @Override
    public void showRefreshing() {
        pull_to_refresh_layout.autoRefresh();//自动刷新
    }

    /**
     * Sends the new quantity and the item id to the cart-add presenter. The result returns through
     * onCartAdd.
     */
    @Override
    public void onQuantityChanged(int position, ShopDetailsGoodsListResult.RowsBean rowsBean, int newQuantity) {
        cartAddPresenter.setCartAddData(newQuantity,rowsBean.getId());
    }
    /**
     * Shows the server message in every case. Only code 200 triggers a cart fetch, so the badge
     * changes only after a successful add.
     */
    @Override
    public void onCartAdd(CartAddResult cartAddResult) {
        // 处理添加购物车结果
        showErrTip(cartAddResult.getMsg());
        if (cartAddResult.getCode() == 200) {//成功
            //成功了重新调用购物车页面
            cartPagePresenter.getCartPageData();
        }
    }

    /**
     * Refetches the cart each time the screen returns, but only for a logged-in user, so changes
     * made on other screens reach the badge.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //购物车数量
        if (User.getInstance(this).isLogin()) {
            cartPagePresenter.getCartPageData();
        }
    }


    /**
     * Hides the badge on a null result, missing rows or any code other than 200. Otherwise it sums
     * the counts of every item in every group, skipping zero or negative counts. Example: groups
     * [2, 3] and [0, 1] give 6. Math.toIntExact throws ArithmeticException for a count outside the
     * int range.
     */
    @Override
    public void onCartPages(CartPageResult cartPageResult) {
        if (cartPageResult == null || cartPageResult.getRows() == null || cartPageResult.getCode() != 200) {
            tv_cart_num.setVisibility(View.GONE);
            return;
        }
        int totalCount = 0;
        for (int i = 0; i < cartPageResult.getRows().size(); i++) {
            List<CartPageResult.RowsBean.ItemsBean> datas = cartPageResult.getRows().get(i).getItems();
            for (int i1 = 0; i1 < datas.size(); i1++) {
                int _count = Math.toIntExact(datas.get(i1).getCount());
                if (_count > 0) {
                    totalCount += _count;
                }
            }
        }
        if (totalCount > 0) {//总数大于零
            tv_cart_num.setVisibility(View.VISIBLE);
            tv_cart_num.setText(String.valueOf(totalCount));
        } else {
            tv_cart_num.setVisibility(View.GONE);
        }
    }

    /**
     * Releases the list, menu and cart page presenters after the activity's own teardown.
     */
    @Override
    protected void onDestroy() {//取消订阅
        super.onDestroy();
        zoneTwoListParser.onDestroy();//下面列表
        zeroZonePresenter.onDestroy();//上面滑动标题
        //销毁presenter
        cartPagePresenter.onDestroy(); // 销毁 presenter
    }

    /**
     * 计时结束后执行显示图片的动画
     */
    private class FloatTask extends TimerTask {
        /**
         * Runs on the Timer's background thread, so the show animation is posted to the UI thread.
         */
        @Override
        public void run() {
            runOnUiThread(() -> showFloatImage(moveDistance));
        }
    }

}
