/*
 * Shows one product zone as a filterable, paged product list with a horizontal strip of zone menus
 * above it. On start the presenter is asked for the menu rows; onHallSort selects the first row
 * and triggers the first product load. Sort, grade, video, and the spec options in the "more"
 * popup are kept in fields and sent as one full parameter set on every refreshList or appendList
 * call. The presenter reports back through the LowPriceZoneListView callbacks at the bottom. Each
 * popup dims the window and shows the ly_image overlay while open, and undoes both when dismissed.
 */
package com.zenrotor.user.cardarea.lowpricezone;

import static com.zenrotor.user.util.UnitUtils.dp2px;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.zenrotor.user.R;
import com.zenrotor.user.adapter.grade.GradeBen;
import com.zenrotor.user.adapter.grade.GradeListListAdapter;
import com.zenrotor.user.adapter.more.advantage.AdvantageListListAdapter;
import com.zenrotor.user.adapter.more.branchlength.BranchLengthListAdapter;
import com.zenrotor.user.adapter.more.disadvantage.DisadvantageListAdapter;
import com.zenrotor.user.adapter.more.flowerhead.FlowerHeadListAdapter;
import com.zenrotor.user.adapter.more.maturity.MaturityListAdapter;
import com.zenrotor.user.adapter.more.specs.SpecsListAdapter;
import com.zenrotor.user.adapter.sort.SortListListAdapter;
import com.zenrotor.user.adapter.sort.SortMenuBen;
import com.zenrotor.user.base.BaseActivity;
import com.zenrotor.user.cardarea.zerozone.SpecialZoneProductsAdapter;
import com.zenrotor.user.cardarea.zerozone.ZeroZoneHorizontallAdapter;
import com.zenrotor.user.cardarea.zerozone.ZeroZoneMenuListResult;
import com.zenrotor.user.cardarea.zerozone.ZeroZoneSupplierHorizontallListAdapter;
import com.zenrotor.user.cart.CartAddResult;
import com.zenrotor.user.config.Constants;
import com.zenrotor.user.home.MagneticResult;
import com.zenrotor.user.search.historicrecords.SearchForRecordsActivity;
import com.zenrotor.user.shopping.productdetails.ShopDetailsGoodsListResult;
import com.zenrotor.user.util.GoodsListSpaceItem;
import com.zenrotor.user.view.AllShowRecyclerGridView;
import com.zenrotor.user.view.MarqueeTextViewClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Implements LowPriceZoneListView so the presenter can push menu rows, product pages, refresh and
 * load-more state, the empty state and cart results back into this screen.
 */
public class LowPriceLowPriceZoneActivity extends BaseActivity implements LowPriceZoneListView {

    private ImageView iv_back;
    private TextView tv_title;
    public TextView tv_desc;
    private LinearLayout btn_expand_collapse;
    private TextView tv_expand_collapse;
    private ImageView img_expand_collapse;
    private ImageView img_just_an_icon;
    private LinearLayout btn_search;

    private RecyclerView rv_sort;
    private RecyclerView rv_supplier_list;
    private LinearLayout btn_more;
    private LinearLayout btn_grade;
    private LinearLayout btn_video;
    private SpecialZoneProductsAdapter specialZoneProductsAdapter;


    /**
     * Holds the grade filter. Selecting a grade clears the list first, so it holds at most one
     * name. It is sent as null rather than an empty array when no grade is chosen.
     */
    private final List<String> selectedLevels = new ArrayList<>();
    private SmartRefreshLayout pull_to_refresh_layout;
    private RecyclerView rv_list;
    private LowPriceZoneListPresenter mPresenter;
    private ZeroZoneHorizontallAdapter zeroZoneHorizontallAdapter;

    private boolean isExpanded = false;
    private RelativeLayout rl_open;
    private PopupWindow popupWindow;
    private LinearLayout lly_menu_view;
    private AllShowRecyclerGridView rv_sort_list;
    private SortListListAdapter sortListAdapter;
    private RelativeLayout ly_image;
    /**
     * Single-choice spec value from the first "more" section. An empty string means nothing is
     * picked, and the reset button sets it back to that.
     */
    private String selectedOne = "";
    /**
     * Multi-choice filter values from the "more" popup. Two comes from the branch-length section,
     * Three from flower head, Four from maturity, Five from the feature list and Six from the flaw
     * list. Each is replaced by the list its adapter passes to the selection callback.
     */
    private List<String> selectedTwo = new ArrayList<>();
    private List<String> selectedThree = new ArrayList<>();
    private List<String> selectedFour = new ArrayList<>();
    private List<String> selectedSix = new ArrayList<>();
    private List<String> selectedFive = new ArrayList<>();
    /**
     * Current zone menu row. It stays null until onHallSort receives a non-empty row list, and
     * every refresh or load-more request below is skipped while it is null.
     */
    private ZeroZoneMenuListResult.RowsBean mSelectedMenu;
    /**
     * The sort direction is sent as a string. It starts as "false" with createTime; clearing a
     * sort choice later sets "false" with price rather than createTime.
     */
    private String asc = "false";
    private String orderByColumn = "createTime";
    /**
     * Index of the chosen sort option, or -1 for none. It is handed back to each newly built sort
     * adapter so the highlight survives reopening the popup.
     */
    private int selectedPosition = -1;
    private TextView tv_sort;
    private ImageView img_sort;
    private ImageView img_grade;
    /**
     * Index of the chosen grade, or -1 for none. It is restored into each newly built grade
     * adapter.
     */
    private int selectedGradePosition = -1;
    private TextView tv_grade;
    private TextView tv_video;
    /**
     * Video-only filter flag. It is flipped by btn_video and sent with every request.
     */
    private boolean isvideoSelected = false;
    private ImageView img_more;
    private TextView btn_one;
    private TextView btn_two;
    private RecyclerView rv_list_one;
    private SpecsListAdapter specsListAdapter;
    private LinearLayout lly_one;
    private LinearLayout lly_two;
    private LinearLayout lly_three;
    private RecyclerView rv_list_three;
    private BranchLengthListAdapter branchLengthListAdapter;
    private FlowerHeadListAdapter flowerHeadListAdapter;
    private MaturityListAdapter maturityListAdapter;
    private AdvantageListListAdapter advantageListAdapter;
    /**
     * Selected index in the single-choice spec section, or -1. It is restored into the spec
     * adapter each time the "more" popup is rebuilt.
     */
    private int selectedPositionOne = -1;
    private LinearLayout lly_four;
    private LinearLayout lly_five;
    private LinearLayout lly_six;
    private LinearLayout lly_seven;
    private RecyclerView rv_list_four;
    private RecyclerView rv_list_five;
    private RecyclerView rv_list_six;
    private RecyclerView rv_list_seven;
    private ImageView img_zanwei;
    private DisadvantageListAdapter disadvantageListAdapter;
    /**
     * Checked positions for the five multi-choice sections, restored into each rebuilt adapter.
     * They are null until the first selection, and the reset button sets them to empty sets rather
     * than null.
     */
    private Set<Integer> selectedPositionTwo = null;
    private Set<Integer> selectedPositionThree = null;
    private Set<Integer> selectedPositionFour = null;
    private Set<Integer> selectedPositionFive = null;
    private Set<Integer> selectedPositionSix = null;
    private ZeroZoneSupplierHorizontallListAdapter zeroZoneSupplierHorizontallListAdapter;
    private AllShowRecyclerGridView rv_grade_list;
    private GradeListListAdapter gradesAdapter;
    private MagneticResult.RowsBean baseBannerInfo;


    /**
     * Binds views and sets up every listener, then creates the presenter and requests the menu
     * rows as the last setup step. The listeners read mPresenter only when clicked, and no click
     * can arrive before onCreate returns.
     */
    @SuppressLint("MissingInflatedId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_new_low_price_low_price_zone);
        // With edge-to-edge enabled, the root is padded by the system bar insets so content is not
        // drawn under the bars. The insets are returned unconsumed so child views still receive
        // them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        // 接收传递过来的参数
        baseBannerInfo = (MagneticResult.RowsBean)getIntent().getSerializableExtra("baseBannerInfo");

        iv_back = (ImageView)findViewById(R.id.iv_back);
        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_desc = (TextView)findViewById(R.id.tv_desc);
        btn_expand_collapse = (LinearLayout)findViewById(R.id.btn_expand_collapse);
        tv_expand_collapse = (TextView)findViewById(R.id.tv_expand_collapse);
        img_expand_collapse = (ImageView)findViewById(R.id.img_expand_collapse);
        btn_search = (LinearLayout)findViewById(R.id.btn_search);
        rl_open = (RelativeLayout)findViewById(R.id.rl_open);
        img_just_an_icon = (ImageView)findViewById(R.id.im_just_an_icon);
        rv_sort = (RecyclerView)findViewById(R.id.rv_sort);
        ly_image = (RelativeLayout)findViewById(R.id.ly_image);
        btn_sort = (LinearLayout)findViewById(R.id.btn_sort);
        btn_grade = (LinearLayout)findViewById(R.id.btn_grade);
        tv_sort = (TextView)findViewById(R.id.tv_sort);
        img_sort = (ImageView)findViewById(R.id.img_sort);

        pull_to_refresh_layout = (SmartRefreshLayout)findViewById(R.id.pull_to_refresh_layout);
        rv_list = (RecyclerView)findViewById(R.id.rv_list);
        tv_grade = (TextView)findViewById(R.id.tv_grade);
        img_grade = (ImageView)findViewById(R.id.img_grade);
        btn_video = (LinearLayout)findViewById(R.id.btn_video);
        tv_video = (TextView)findViewById(R.id.tv_video);
        btn_more = (LinearLayout)findViewById(R.id.btn_more);
        img_more = (ImageView)findViewById(R.id.img_more);
        lly_menu_view = (LinearLayout)findViewById(R.id.lly_menu_view);
        img_zanwei = (ImageView)findViewById(R.id.img_zanwei);



        btn_search.setOnClickListener(new MarqueeTextViewClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the search history screen. The zone filters are not passed along.
                SearchForRecordsActivity.start(LowPriceLowPriceZoneActivity.this);
            }
        });
        iv_back.setOnClickListener(v -> {
            finish();
        });
        // Cart callback from a product row. A null bean is ignored; otherwise the presenter adds
        // the product by id together with its row position, and the outcome arrives in onCartAdd.
        specialZoneProductsAdapter = new SpecialZoneProductsAdapter(this, (viewId, bean, position) -> {
            if (bean != null) {
                mPresenter.setCartAddData(position, bean.getId());
            }
        });
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        rv_list.setAdapter(specialZoneProductsAdapter);
        // The final layout is a one-column grid.
        rv_list.setLayoutManager(new GridLayoutManager(this, 1));
        // The first two spacing values are converted from 8dp; the last two are passed as raw
        // values of 16.
        rv_list.addItemDecoration(new GoodsListSpaceItem(this, dp2px(this, 8), dp2px(this, 8), 16, 16));
        rv_list.setAdapter(specialZoneProductsAdapter);

        tv_title.setText(R.string.tv_djzq);
        tv_desc.setText(R.string.tv_djzqsm);

        // Refresh and load-more send identical filter parameters, so an appended page matches the
        // list that was refreshed. Without a selected menu neither request is made.
        pull_to_refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (mSelectedMenu!= null) {
                    // Lists are turned into new arrays on every call, so the presenter gets a
                    // snapshot. For example, no grade chosen sends null, while chosen lengths
                    // ["a","b"] send a two-element array.
                    mPresenter.appendList(mSelectedMenu.getId(), asc, orderByColumn, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]),
                            isvideoSelected, selectedOne, selectedTwo.toArray(new String[0]), selectedThree.toArray(new String[0]), selectedFour.toArray(new String[0]), selectedFive.toArray(new String[0]), selectedSix.toArray(new String[0]));
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (mSelectedMenu!= null) {
                    mPresenter.refreshList(mSelectedMenu.getId(), asc, orderByColumn, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]),
                            isvideoSelected, selectedOne, selectedTwo.toArray(new String[0]), selectedThree.toArray(new String[0]), selectedFour.toArray(new String[0]), selectedFive.toArray(new String[0]), selectedSix.toArray(new String[0]));
                }

            }
        });

        // Switches the description between a two-line limit and unlimited lines, updating the
        // label and arrow to match.
        btn_expand_collapse.setOnClickListener(v -> {
            if (isExpanded) {
                // 当前状态为展开，切换为“展开”按钮文本，并恢复图片为原始的上箭头图标
                tv_expand_collapse.setText(getString(R.string.tv_zk));
                tv_desc.setMaxLines(2); // 恢复为只显示两行文本
                img_expand_collapse.setImageResource(R.mipmap.huisexjtshang); // 设置按钮的图片为上箭头
            } else {
                // 当前状态为折叠，切换为“收起”按钮文本，并展开文本，并设置图片为下箭头图标
                tv_desc.setMaxLines(Integer.MAX_VALUE); // 显示所有文本
                tv_expand_collapse.setText(getString(R.string.tv_sq));
                // 设置按钮的图片为下箭头
                img_expand_collapse.setImageResource(R.mipmap.huisexjtxia);
            }
            // The flag flips only after the views are updated, so the next click takes the other
            // branch.
            isExpanded = !isExpanded; // 切换展开状态
        });
        /**
         * 点击了专区
         */

        rl_open.setOnClickListener(v -> {
            // The overlay is shown before the popup opens; the popup's dismiss listener hides it
            // again.
            ly_image.setVisibility(View.VISIBLE);
            showPopupMenu();
        });

        // Strip click: loads products for the chosen row by its own id, then records it as the
        // current menu. It then mirrors the selection into the popup grid, which also closes that
        // popup if it is open, and highlights and scrolls the strip. A null row does nothing.
        zeroZoneHorizontallAdapter = new ZeroZoneHorizontallAdapter(new ZeroZoneHorizontallAdapter.OnItemChildViewClickListener() {
            @Override
            public void onChildViewClick(@Nullable ZeroZoneMenuListResult.RowsBean selectedData, int position) {
                if (selectedData == null) {
                    return;
                } else {
                    mPresenter.refreshList(selectedData.getId(), asc, orderByColumn, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), isvideoSelected,
                            selectedOne, selectedTwo.toArray(new String[0]), selectedThree.toArray(new String[0]), selectedFour.toArray(new String[0]), selectedFive.toArray(new String[0]), selectedSix.toArray(new String[0]));

                    mSelectedMenu = selectedData;
                    updateSelectedMenuTwo(selectedData);
                    zeroZoneHorizontallAdapter.updateSelectedItem(position);
                    zeroZoneHorizontallAdapter.scrollToSelectedItem(rv_sort); // 确保每次选项选中时都滚动到合适位置

                }
            }

        });
        /**
         * 专区弹窗中展示分类的适配器
         */
        zeroZoneSupplierHorizontallListAdapter = new ZeroZoneSupplierHorizontallListAdapter(new ZeroZoneSupplierHorizontallListAdapter.OnItemChildViewClickListener() {
            // Grid click in the zone popup: loads products for the clicked row, falling back to
            // the current menu's id when the row is null. It then marks the row in the horizontal
            // strip through updateSelectedMenuOne and closes the popup.
            @Override
            public void onChildViewClick(@Nullable ZeroZoneMenuListResult.RowsBean selectedMenu, int position) {
                mPresenter.refreshList((selectedMenu != null ? selectedMenu : mSelectedMenu).getId(), asc, orderByColumn, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), isvideoSelected,
                        selectedOne, selectedTwo.toArray(new String[0]), selectedThree.toArray(new String[0]), selectedFour.toArray(new String[0]), selectedFive.toArray(new String[0]), selectedSix.toArray(new String[0]));
                mSelectedMenu = selectedMenu;
                updateSelectedMenuOne(selectedMenu);
                zeroZoneSupplierHorizontallListAdapter.updateSelectedItem(position);
                popupWindow.dismiss();
            }
        });
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL);
        divider.setDrawable(getResources().getDrawable(R.drawable.my_divider_drawablethree));
        // Horizontal zone strip with a spacing value of 32 between items.
        rv_sort.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rv_sort.addItemDecoration(new GoodsListSpaceItem(this, 0, 32, 0, 0));
        rv_sort.setAdapter(zeroZoneHorizontallAdapter);
        // The presenter is created after every listener above is in place, with this activity
        // passed for both constructor arguments. getHorizontalListData then requests the zone menu
        // rows consumed by onHallSort.
        mPresenter = new LowPriceZoneListPresenter(this, this);
        mPresenter.getHorizontalListData();
        /**
         * 设置排序点击
         */
        btn_sort.setOnClickListener(v -> {
            // The sort popup reuses the shared popupWindow field.
            showPopupSortMenu();
        });

        /**
         * 点击了级别
         */
        btn_grade.setOnClickListener(v -> {
            showColorSelectionPopupMenu();
        });

        /**
         * 点击了视频
         */
        btn_video.setOnClickListener(v -> {
            // Flips the flag, recolors the label, and reloads with the new flag when a menu is
            // selected. Both branches send the same request shape and differ only in the flag
            // value.
            isvideoSelected = !isvideoSelected; // 切换选中状态
            if (isvideoSelected) {
                isvideoSelected = true;
                tv_video.setTextColor(Color.parseColor("#78B7FF"));
                if (mSelectedMenu != null) {
                    mPresenter.refreshList(mSelectedMenu.getId(), asc, orderByColumn, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), isvideoSelected,
                            selectedOne, selectedTwo.toArray(new String[0]), selectedThree.toArray(new String[0]), selectedFour.toArray(new String[0]), selectedFive.toArray(new String[0]), selectedSix.toArray(new String[0]));
                }

            } else {
                isvideoSelected = false;
                tv_video.setTextColor(Color.parseColor("#222222"));
                if (mSelectedMenu != null) {
                    mPresenter.refreshList(mSelectedMenu.getId(), asc, orderByColumn, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), isvideoSelected,
                            selectedOne, selectedTwo.toArray(new String[0]), selectedThree.toArray(new String[0]), selectedFour.toArray(new String[0]), selectedFive.toArray(new String[0]), selectedSix.toArray(new String[0]));
                }

            }
        });
        btn_more.setOnClickListener(v -> {
            showSmoreelectionPopupMenu();
        });
    }

    /**
     * Rebuilds the "more" popup from scratch on each open, at half the screen height. Each section
     * is shown only when the current menu row has a non-empty list for it, and its adapter is
     * recreated and restored from the saved positions. Picks are written to the fields
     * immediately, but a product query is sent only by the reset or confirm button. Closing the
     * popup any other way keeps the picks without reloading.
     */
    private void showSmoreelectionPopupMenu() {
        ly_image.setVisibility(View.VISIBLE);
        View moreMenuView = LayoutInflater.from(this).inflate(R.layout.popwin_more_selection, null);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Example: a display 2400 px tall gives a popup 1200 px tall.
        int screenHeight = displayMetrics.heightPixels;
        PopupWindow popwin = new PopupWindow(moreMenuView, ViewGroup.LayoutParams.MATCH_PARENT, screenHeight / 2, true);
        popwin.setOutsideTouchable(false);
        // 设置 PopupWindow 的宽度
        popwin.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置背景颜色
        popwin.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        btn_one = (TextView)moreMenuView.findViewById(R.id.btn_one);
        btn_two = (TextView)moreMenuView.findViewById(R.id.btn_two);
        lly_one = (LinearLayout)moreMenuView.findViewById(R.id.lly_one);
        lly_two = (LinearLayout)moreMenuView.findViewById(R.id.lly_two);
        lly_three = (LinearLayout)moreMenuView.findViewById(R.id.lly_three);
        lly_four = (LinearLayout)moreMenuView.findViewById(R.id.lly_four);
        lly_five = (LinearLayout)moreMenuView.findViewById(R.id.lly_five);
        lly_six = (LinearLayout)moreMenuView.findViewById(R.id.lly_six);
        lly_seven = (LinearLayout)moreMenuView.findViewById(R.id.lly_seven);


        rv_list_one = (RecyclerView)moreMenuView.findViewById(R.id.rv_list_one);
        // Without a selected menu every option list stays null, so all sections are hidden.
        List<String> normList = null;
        if (mSelectedMenu != null){
            normList = mSelectedMenu.getNormList();
        }
        if (normList == null || normList.isEmpty()) {
            lly_one.setVisibility(View.GONE);
        } else {
            lly_one.setVisibility(View.VISIBLE);
            specsListAdapter = new SpecsListAdapter(this);
            specsListAdapter.setData(normList);

            FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
            layoutManager.setFlexDirection(FlexDirection.ROW);
            layoutManager.setJustifyContent(JustifyContent.FLEX_START);

            rv_list_one.setLayoutManager(layoutManager);
            rv_list_one.addItemDecoration(new GoodsListSpaceItem(this, dp2px(this, 4), dp2px(this, 4), dp2px(this, 4), dp2px(this, 4)));
            rv_list_one.setAdapter(specsListAdapter);
            // Single-choice callback: it stores both the index and the value, so reopening
            // restores the highlight and the next request carries the value.
            specsListAdapter.setOnSelectionChangedListener((selectedProvince, position) -> {
                selectedPositionOne = position;
                selectedOne = selectedProvince;
            });

            // Restored after the listener is attached; -1 leaves nothing highlighted.
            specsListAdapter.setSelectedPosition(selectedPositionOne);
        }

        // The second section is always hidden, whatever the menu row holds.
        lly_two.setVisibility(View.GONE);

        rv_list_three = (RecyclerView)moreMenuView.findViewById(R.id.rv_list_three);
        List<String> lengthList = null;
        if (mSelectedMenu != null){
            lengthList = mSelectedMenu.getLengthList();
        }

        if (lengthList == null || lengthList.isEmpty()) {
            lly_three.setVisibility(View.GONE);
        } else {
            lly_three.setVisibility(View.VISIBLE);
            branchLengthListAdapter = new BranchLengthListAdapter(this);
            branchLengthListAdapter.setData(lengthList);
            FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
            layoutManager.setFlexDirection(FlexDirection.ROW);
            layoutManager.setJustifyContent(JustifyContent.FLEX_START);
            rv_list_three.setLayoutManager(layoutManager);
            rv_list_three.addItemDecoration(new GoodsListSpaceItem(this, dp2px(this, 4), dp2px(this, 4), dp2px(this, 4), dp2px(this, 4)));
            rv_list_three.setAdapter(branchLengthListAdapter);
            // Multi-choice callback: it replaces both the saved position set and the value list in
            // one step.
            branchLengthListAdapter.setOnSelectionChangedListener((selectedComplexity, positions) -> {
                selectedPositionTwo = positions;
                selectedTwo = selectedComplexity;
            });
            // Passes the saved set, which is still null before any pick in this section.
            branchLengthListAdapter.setSelectedPositions(selectedPositionTwo);
        }

        rv_list_four = (RecyclerView)moreMenuView.findViewById(R.id.rv_list_four);
        List<String> flowerHeadList = null;
        if (mSelectedMenu != null){
            flowerHeadList= mSelectedMenu.getFlowerHeadList();
        }
        if (flowerHeadList == null || flowerHeadList.isEmpty()) {
            lly_four.setVisibility(View.GONE);
        } else {
            lly_four.setVisibility(View.VISIBLE);
            flowerHeadListAdapter = new FlowerHeadListAdapter(this);
            flowerHeadListAdapter.setData(flowerHeadList);
            FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
            layoutManager.setFlexDirection(FlexDirection.ROW);
            layoutManager.setJustifyContent(JustifyContent.FLEX_START);
            rv_list_four.setLayoutManager(layoutManager);
            rv_list_four.addItemDecoration(new GoodsListSpaceItem(this, dp2px(this, 4), dp2px(this, 4), dp2px(this, 4), dp2px(this, 4)));
            rv_list_four.setAdapter(flowerHeadListAdapter);
            // Flower-head picks feed selectedThree.
            flowerHeadListAdapter.setOnSelectionChangedListener((selectedConcentration, positions) -> {
                selectedPositionThree = positions;
                selectedThree = selectedConcentration;
            });
            flowerHeadListAdapter.setSelectedPositions(selectedPositionThree);
        }

        rv_list_five = (RecyclerView)moreMenuView.findViewById(R.id.rv_list_five);
        List<String> maturityList = null;
        if (mSelectedMenu != null){
            maturityList= mSelectedMenu.getMaturityList();
        }
        if (maturityList == null || maturityList.isEmpty()) {
            lly_five.setVisibility(View.GONE);
        } else {
            lly_five.setVisibility(View.VISIBLE);
            maturityListAdapter = new MaturityListAdapter(this);
            maturityListAdapter.setData(maturityList);
            FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
            layoutManager.setFlexDirection(FlexDirection.ROW);
            layoutManager.setJustifyContent(JustifyContent.FLEX_START);
            rv_list_five.setLayoutManager(layoutManager);
            rv_list_five.addItemDecoration(new GoodsListSpaceItem(this, dp2px(this, 4), dp2px(this, 4), dp2px(this, 4), dp2px(this, 4)));
            rv_list_five.setAdapter(maturityListAdapter);
            // Maturity picks feed selectedFour.
            maturityListAdapter.setOnSelectionChangedListener((selectedConcentration, positions) -> {
                selectedPositionFour = positions;
                selectedFour = selectedConcentration;
            });
            maturityListAdapter.setSelectedPositions(selectedPositionFour);
        }

        rv_list_six = (RecyclerView)moreMenuView.findViewById(R.id.rv_list_six);
        List<String> featureList = null;
        if (mSelectedMenu != null){
            featureList = mSelectedMenu.getFeatureList();
        }
        if (featureList == null || featureList.isEmpty()) {
            lly_six.setVisibility(View.GONE);
        } else {
            lly_six.setVisibility(View.VISIBLE);
            advantageListAdapter= new AdvantageListListAdapter(this);
            advantageListAdapter.setData(featureList);
            FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
            layoutManager.setFlexDirection(FlexDirection.ROW);
            layoutManager.setJustifyContent(JustifyContent.FLEX_START);
            rv_list_six.setLayoutManager(layoutManager);
            rv_list_six.addItemDecoration(new GoodsListSpaceItem(this, dp2px(this, 4), dp2px(this, 4), dp2px(this, 4), dp2px(this, 4)));
            rv_list_six.setAdapter(advantageListAdapter);
            // Feature picks feed selectedFive.
            advantageListAdapter.setOnSelectionChangedListener((selectedConcentration, positions) -> {
                selectedPositionFive= positions;
                selectedFive= selectedConcentration;
            });
            advantageListAdapter.setSelectedPositions(selectedPositionFive);
        }

        rv_list_seven = (RecyclerView)moreMenuView.findViewById(R.id.rv_list_seven);
        List<String> flawList = null;
        if (mSelectedMenu != null){
            flawList = mSelectedMenu.getFlawList();
        }
        if (flawList == null || flawList.isEmpty()) {
            lly_seven.setVisibility(View.GONE);
        } else {
            lly_seven.setVisibility(View.VISIBLE);
            disadvantageListAdapter= new DisadvantageListAdapter(this);
            disadvantageListAdapter.setData(flawList);
            FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
            layoutManager.setFlexDirection(FlexDirection.ROW);
            layoutManager.setJustifyContent(JustifyContent.FLEX_START);
            rv_list_seven.setLayoutManager(layoutManager);
            rv_list_seven.addItemDecoration(new GoodsListSpaceItem(this, dp2px(this, 4), dp2px(this, 4), dp2px(this, 4), dp2px(this, 4)));
            rv_list_seven.setAdapter(disadvantageListAdapter);
            // Flaw picks feed selectedSix.
            disadvantageListAdapter.setOnSelectionChangedListener((selectedConcentration, positions) -> {
                selectedPositionSix= positions;
                selectedSix= selectedConcentration;
            });
            disadvantageListAdapter.setSelectedPositions(selectedPositionSix);
        }


        btn_one = (TextView)moreMenuView.findViewById(R.id.btn_one);
        btn_two = (TextView)moreMenuView.findViewById(R.id.btn_two);

        // Reset clears only the "more" filters: the single value becomes "", the five lists are
        // emptied, and the positions become -1 or fresh empty sets. It then reloads if a menu is
        // selected and closes the popup. Sort, grade and the video flag are left as they are.
        btn_one.setOnClickListener(vv -> {
            selectedOne= "";
            selectedTwo.clear();
            selectedThree.clear();
            selectedFour.clear();
            selectedFive.clear();
            selectedSix.clear();
            selectedPositionOne= -1;
            selectedPositionTwo = new HashSet<>();
            selectedPositionThree = new HashSet<>();
            selectedPositionFour = new HashSet<>();
            selectedPositionFive = new HashSet<>();
            selectedPositionSix = new HashSet<>();
            if (mSelectedMenu != null) {
                mPresenter.refreshList(mSelectedMenu.getId(), asc, orderByColumn, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), isvideoSelected,
                        selectedOne, selectedTwo.toArray(new String[0]), selectedThree.toArray(new String[0]), selectedFour.toArray(new String[0]), selectedFive.toArray(new String[0]), selectedSix.toArray(new String[0]));
            }

            popwin.dismiss();
        });


        // Confirm sends the current values of all filters as they stand, then closes the popup.
        btn_two.setOnClickListener(vv -> {

            if (mSelectedMenu != null) {
                mPresenter.refreshList(mSelectedMenu.getId(), asc, orderByColumn, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), isvideoSelected,
                        selectedOne, selectedTwo.toArray(new String[0]), selectedThree.toArray(new String[0]), selectedFour.toArray(new String[0]), selectedFive.toArray(new String[0]), selectedSix.toArray(new String[0]));
            }

            popwin.dismiss();
        });

        popwin.setFocusable(true);
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);

        // The dim alpha is set on the window attributes object. On dismiss the listener puts alpha
        // back to 1, applies the attributes and hides the overlay shown at the start of this
        // method.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = 0.8f;
        popwin.setOnDismissListener(() -> {
            layoutParams.alpha = 1f;
            ly_image.setVisibility(View.GONE);
            getWindow().setAttributes(layoutParams);
        });
        // Anchored directly under the filter bar, with no vertical offset.
        popwin.showAsDropDown(lly_menu_view, 0, dp2px(this, 0));
    }

    /**
     * 分类展开展示的弹窗
     */
    private void showPopupMenu() {
        // Shows the zone popup, a five-column grid of menu rows at a fixed height. It reuses the
        // single zeroZoneSupplierHorizontallListAdapter, so the selected flags set earlier stay
        // visible. The popup is stored in the popupWindow field so that the grid click and
        // updateSelectedMenuTwo can close it. While it is open the icon next to rl_open is
        // swapped, and it is swapped back on dismiss.
        ly_image.setVisibility(View.VISIBLE);
        img_just_an_icon.setImageResource(R.mipmap.zhuanqjtshang);

        View popupView = LayoutInflater.from(this).inflate(R.layout.popwin_supplier_list, null);

        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(dp2px(this, 244)); // 设置固定高度
        popupWindow.setFocusable(true);

        rv_supplier_list = (RecyclerView)popupView.findViewById(R.id.rv_supplier_list);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 5);
        rv_supplier_list.setLayoutManager(layoutManager);
        rv_supplier_list.addItemDecoration(new GoodsListSpaceItem(this, dp2px(this, 8), dp2px(this, 8), 12, 12));
        rv_supplier_list.setAdapter(zeroZoneSupplierHorizontallListAdapter);

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = 0.8f;
        popupWindow.setOnDismissListener(() -> {
            layoutParams.alpha = 1f;
            getWindow().setAttributes(layoutParams);
            ly_image.setVisibility(View.GONE);
            img_just_an_icon.setImageResource(R.mipmap.zhuanqjtxia);
        });

        // 显示在指定布局下方
        popupWindow.showAsDropDown(rl_open, 0, dp2px(this, 16));
    }

    /**
     * Clears the selected flag on every row in the horizontal strip, sets it on the given row and
     * redraws the strip. A null row returns before any flag changes.
     */
    private void updateSelectedMenuOne(ZeroZoneMenuListResult.RowsBean selectedData) {
        if (selectedData == null) {
            return;
        }
        for (int i = 0; i < zeroZoneHorizontallAdapter.getData().size(); i++) {
            ((ZeroZoneMenuListResult.RowsBean) zeroZoneHorizontallAdapter.getData().get(i)).selected = false;
        }
        selectedData.selected = true;
        zeroZoneHorizontallAdapter.notifyDataSetChanged();
    }

    /**
     * 专区菜单数据返回，默认选中第一个并加载商品
     * @param zeroZoneMenuListResult
     */
    @Override
    public void onHallSort(ZeroZoneMenuListResult zeroZoneMenuListResult) {
        // Fills the strip with the returned rows and auto-selects the first one, which starts the
        // first product load with the current sort and filters. A null result returns at once. A
        // null or empty row list returns before any product load and before the popup grid
        // receives rows.
        if (zeroZoneMenuListResult == null) {
            return;
        }
        if (zeroZoneHorizontallAdapter != null) {
            zeroZoneHorizontallAdapter.setDataList(zeroZoneMenuListResult.getRows());
            List<ZeroZoneMenuListResult.RowsBean> listResult = zeroZoneMenuListResult.getRows();
            if (listResult == null || listResult.isEmpty()) {
                return;
            }
            // The first row is marked selected directly on the row object; the strip redraws after
            // the refresh request is sent.
            mSelectedMenu = listResult.get(0);
            mSelectedMenu.selected = true;
            mPresenter.refreshList(mSelectedMenu.getId(), asc, orderByColumn, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), isvideoSelected,
                    selectedOne, selectedTwo.toArray(new String[0]), selectedThree.toArray(new String[0]), selectedFour.toArray(new String[0]), selectedFive.toArray(new String[0]), selectedSix.toArray(new String[0]));
            zeroZoneHorizontallAdapter.notifyDataSetChanged();
        }
        if (zeroZoneSupplierHorizontallListAdapter != null) {
            // The popup grid is given the same rows so both views list the same menus.
            zeroZoneSupplierHorizontallListAdapter.setDataList(zeroZoneMenuListResult.getRows());
            zeroZoneSupplierHorizontallListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears the selected flag on the popup grid's rows, skipping null entries, then marks the
     * given row and redraws. It also closes whichever popup the shared field holds if it is
     * showing. It returns early when the adapter or its data is null, and a null row leaves every
     * flag cleared.
     */
    private void updateSelectedMenuTwo(ZeroZoneMenuListResult.RowsBean selectedData) {
        if (zeroZoneSupplierHorizontallListAdapter == null || zeroZoneSupplierHorizontallListAdapter.getData() == null) {
            return;
        }

        List<ZeroZoneMenuListResult.RowsBean> data = zeroZoneSupplierHorizontallListAdapter.getData();

        // Holds the list's monitor while the flags are cleared.
        synchronized (data) {
            // 清除所有选中状态，跳过空项
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i)!= null) {
                    data.get(i).selected = false;
                }
            }
        }

        if (selectedData!= null) {
            selectedData.selected = true;
        }

        zeroZoneSupplierHorizontallListAdapter.notifyDataSetChanged();

        // 关闭 PopupWindow
        if (popupWindow!= null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private LinearLayout btn_sort;

    /**
     * 排序弹窗
     */
    private void showPopupSortMenu() {
        // Builds the sort popup from Constants.getSortMenu and restores the previous pick before
        // attaching the listener. Picking an option copies its direction and column into the
        // fields, relabels the button, reloads and closes the popup. Unpicking restores the
        // default label with price and "false". Both paths close through the shared popupWindow
        // field, which this method has just reassigned.
        ly_image.setVisibility(View.VISIBLE);
        img_just_an_icon.setImageResource(R.mipmap.zhuanqjtshang);
        View popupView = LayoutInflater.from(this).inflate(R.layout.popwin_sort_list, null);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        // 设置背景颜色
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(false);
        // 设置 PopupWindow 的宽度
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        rv_sort_list = (AllShowRecyclerGridView)popupView.findViewById(R.id.rv_sort_list);
        rv_sort_list.setLayoutManager(new LinearLayoutManager(this));
        sortListAdapter = new SortListListAdapter(this, Constants.getSortMenu());
        DividerItemDecoration dividerItemDecorationThree = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecorationThree.setDrawable(getResources().getDrawable(R.drawable.my_divider_drawablethree));
        rv_sort_list.addItemDecoration(dividerItemDecorationThree);
        rv_sort_list.setAdapter(sortListAdapter);
        sortListAdapter.setSelectedPosition(selectedPosition);
        sortListAdapter.setOnItemSelectedListener(new SortListListAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position, SortMenuBen data) {
                selectedPosition = position;
                tv_sort.setText(data.getName());
                tv_sort.setTextColor(Color.parseColor("#388EF0"));
                // The request parameters come straight from the chosen menu bean, so the sort
                // column and direction always match the label shown.
                asc = data.getAsc();
                orderByColumn = data.getOrderByColumn();
                img_sort.setBackgroundResource(R.mipmap.paixu_shang);

                if (mSelectedMenu != null) {
                    mPresenter.refreshList(mSelectedMenu.getId(), asc, orderByColumn,
                            selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), isvideoSelected,
                            selectedOne, selectedTwo.toArray(new String[0]), selectedThree.toArray(new String[0]),
                            selectedFour.toArray(new String[0]), selectedFive.toArray(new String[0]), selectedSix.toArray(new String[0]));
                }
                popupWindow.dismiss();
            }

            @Override
            public void onItemUnselected(int position, SortMenuBen data) {
                selectedPosition = -1;
                tv_sort.setText(getString(R.string.tv_px));
                tv_sort.setTextColor(Color.parseColor("#222222"));
                orderByColumn = "price";
                asc = "false";
                img_sort.setBackgroundResource(R.mipmap.paixu_xia);
                if (mSelectedMenu != null) {
                    mPresenter.refreshList(mSelectedMenu.getId(), asc, orderByColumn,
                            selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), isvideoSelected,
                            selectedOne, selectedTwo.toArray(new String[0]), selectedThree.toArray(new String[0]),
                            selectedFour.toArray(new String[0]), selectedFive.toArray(new String[0]),
                            selectedSix.toArray(new String[0]));
                }
                popupWindow.dismiss();
            }
        });
        // 设置 PopupWindow 的背景遮罩效果
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = 0.8f;
        popupWindow.setOnDismissListener(() -> {
            layoutParams.alpha = 1f;
            ly_image.setVisibility(View.GONE);
            getWindow().setAttributes(layoutParams);
            img_just_an_icon.setImageResource(R.mipmap.zhuanqjtxia);

        });
        // Drops 6dp below the filter bar.
        popupWindow.showAsDropDown(lly_menu_view, 0, dp2px(this, 6));
    }

    /**
     * 显示等级选择弹窗
     */
    private void showColorSelectionPopupMenu() {
        // Builds the grade popup as a six-column grid from Constants.getGradeBen. The previous
        // grade highlight is restored before the listener is attached, and the popup closes after
        // either a pick or an unpick.
        ly_image.setVisibility(View.VISIBLE);
        View flowerTypeMenuView = LayoutInflater.from(this).inflate(R.layout.popwin_newgrade_selection, null);
        PopupWindow popColorupWindow = new PopupWindow(flowerTypeMenuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popColorupWindow.setOutsideTouchable(false);
        // 设置 PopupWindow 的宽度
        popColorupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置背景颜色
        popColorupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        rv_grade_list = (AllShowRecyclerGridView)flowerTypeMenuView.findViewById(R.id.rv_grade_list);

        gradesAdapter = new GradeListListAdapter(this, Constants.getGradeBen());

        rv_grade_list.setLayoutManager(new GridLayoutManager(this, 6));
        rv_grade_list.addItemDecoration(new GoodsListSpaceItem(this, dp2px(this, 4), dp2px(this, 4), 0, 0));
        rv_grade_list.setAdapter(gradesAdapter);
        popColorupWindow.setFocusable(true);
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = 0.8f;
        popColorupWindow.setOnDismissListener(() -> {
            layoutParams.alpha = 1f;
            ly_image.setVisibility(View.GONE);
            getWindow().setAttributes(layoutParams);
        });

        gradesAdapter.setSelectedPosition(selectedGradePosition);
        gradesAdapter.setOnItemSelectedListener(new GradeListListAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position, GradeBen data) {
                // Picking a grade makes it the only entry in selectedLevels; a grade named "X"
                // becomes the array {"X"} in the request. The label shows the name followed by a
                // suffix string. The product list is cleared first, so old items are not shown
                // while the new page loads.
                selectedGradePosition = position;
                tv_grade.setText(data.getName() + getString(R.string.tv_ji));
                img_grade.setImageResource(R.mipmap.xzzhdjtbzw);
                tv_grade.setTextColor(Color.parseColor("#0E5C20"));
                selectedLevels.clear();
                selectedLevels.add(data.getName());
                specialZoneProductsAdapter.clear();
                if (mSelectedMenu != null) {
                    mPresenter.refreshList(mSelectedMenu.getId(), asc, orderByColumn, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), isvideoSelected,
                            selectedOne, selectedTwo.toArray(new String[0]), selectedThree.toArray(new String[0]), selectedFour.toArray(new String[0]), selectedFive.toArray(new String[0]), selectedSix.toArray(new String[0]));
                }
                popColorupWindow.dismiss();
            }

            @Override
            public void onItemUnselected(int position, GradeBen data) {
                selectedGradePosition = -1;
                tv_grade.setText(R.string.tv_dj);
                img_grade.setImageResource(R.mipmap.djcxtb);
                tv_grade.setTextColor(Color.parseColor("#222222"));
                // Removing the only name leaves the list empty, so the next request sends null for
                // the grade filter.
                selectedLevels.remove(data.getName());
                if (mSelectedMenu!= null){
                    mPresenter.refreshList(mSelectedMenu.getId(), asc, orderByColumn, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), isvideoSelected,
                            selectedOne, selectedTwo.toArray(new String[0]), selectedThree.toArray(new String[0]), selectedFour.toArray(new String[0]), selectedFive.toArray(new String[0]), selectedSix.toArray(new String[0]));

                }
                popColorupWindow.dismiss();
            }
        });
        // 显示在菜单栏下方
        popColorupWindow.showAsDropDown(lly_menu_view, 0, dp2px(this, 0));
    }

    @Override
    public void onRefreshList(ShopDetailsGoodsListResult goodsListResult) {
        // Stops the refresh indicator, then replaces all rows with the new page. The result is
        // used without a null check, so the presenter must pass a non-null result.
        finishRefreshing();
        specialZoneProductsAdapter.setData(goodsListResult.getRows());
        specialZoneProductsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAppendList(ShopDetailsGoodsListResult goodsListResult) {
        // Always passes false, so load-more stays enabled. The end-of-data state comes only from
        // callers of finishLoadMore that pass true. New rows are appended after the existing ones.
        finishLoadMore(false);
        specialZoneProductsAdapter.appendData(goodsListResult.getRows());
        specialZoneProductsAdapter.notifyDataSetChanged();
    }

    @Override
    public void finishRefreshing() {
        pull_to_refresh_layout.finishRefresh();
    }

    @Override
    public void finishLoadMore(boolean noMoreData) {
        // true shows the no-more-data footer and blocks further load-more until the layout is
        // reset; false only stops the loading indicator.
        if (noMoreData) {
            pull_to_refresh_layout.finishLoadMoreWithNoMoreData();
        } else {
            pull_to_refresh_layout.finishLoadMore();
        }
    }

    @Override
    public void showRefreshing() {
        // autoRefresh animates the header and fires the onRefresh listener set in onCreate, which
        // sends a refreshList request when a menu is selected.
        pull_to_refresh_layout.autoRefresh();
    }

    @Override
    public void hasData(boolean hasData) {
        // The placeholder image is shown only when the presenter reports no data.
        if (hasData) {
            img_zanwei.setVisibility(View.GONE);
        } else {
            img_zanwei.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCartAdd(CartAddResult cartAddResult) {
        // The result message is shown through BaseActivity's tip, whether the add succeeded or
        // not.
        showErrTip(cartAddResult.getMsg());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Notifies the presenter after the activity's own teardown.
        mPresenter.onDestroy();
    }
}
