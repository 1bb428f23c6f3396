/*
 * Shows one product zone: a horizontal strip of menu rows at the top, a product list below it with
 * pull-to-refresh and load-more, and a bar of filter controls (sort, grade, video toggle, "more"
 * attributes, and a supplier grid). Control starts in onCreate, where the presenter is built and
 * asked for the strip rows. Its onHallSort callback picks the first row as mSelectedMenu and makes
 * the first list request. From then on, every filter change, tap or pull gathers the same set of
 * activity fields (menu id, asc, orderByColumn, levels, video flag and five attribute lists) into
 * one presenter call. The results come back through onRefreshList or onAppendList. Most list
 * requests are skipped while mSelectedMenu is still null.
 */
package com.zenrotor.user.cardarea.zerozone;

import android.content.Context;
import android.content.Intent;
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
import com.zenrotor.user.adapter.more.label.LabelListAdapter;
import com.zenrotor.user.adapter.more.maturity.MaturityListAdapter;
import com.zenrotor.user.adapter.more.specs.SpecsListAdapter;
import com.zenrotor.user.adapter.sort.SortListListAdapter;
import com.zenrotor.user.adapter.sort.SortMenuBen;
import com.zenrotor.user.base.BaseActivity;
import com.zenrotor.user.cart.CartAddResult;
import com.zenrotor.user.config.Constants;
import com.zenrotor.user.home.MagneticResult;
import com.zenrotor.user.search.historicrecords.SearchForRecordsActivity;
import com.zenrotor.user.shopping.productdetails.ShopDetailsGoodsListResult;
import com.zenrotor.user.util.GoodsListSpaceItem;
import com.zenrotor.user.util.UnitUtils;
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
 * description:零零零专区
 */
public class ZeroZeroZeroZoneActivity extends BaseActivity implements ZeroZoneListV2View {
    /**
     * Assigned only near the end of onCreate. The adapter and button callbacks registered earlier
     * read this field when they fire, not when they are set up, so they find it non-null.
     */
    private ZeroZoneListV2Presenter mPresenter;
     //选择等级集合
    private final List<String> selectedLevels = new ArrayList<>();
    private LinearLayout lly_menu_view,btn_sort,btn_grade,btn_video,btn_more;
    private ImageView iv_back, img_sort,img_grade,img_more,img_zanwei,im_just_an_icon;
    /**
     * rv_sort is the menu strip and rv_list is the product list. rv_list_one to rv_list_seven live
     * inside the "more" popup and are looked up again each time that popup is inflated.
     */
    private RecyclerView rv_sort,rv_supplier_list,rv_list,rv_list_one,rv_list_two,rv_list_three,rv_list_four,rv_list_five,rv_list_six,rv_list_seven;
    private TextView tv_title,tv_video,btn_one,btn_two,tv_tag,tv_grade,tv_sort;
    private SortListListAdapter sortListAdapter;
    /**
     * Owns the displayed products. Filter handlers clear it before a request, onRefreshList
     * replaces its data and onAppendList adds to it.
     */
    private SpecialZoneProductsAdapter specialZoneProductsAdapter;
    private ZeroZoneHorizontallAdapter zeroZoneHorizontallAdapter;
    private SmartRefreshLayout pull_to_refresh_layout;
    /**
     * Shared by the sort popup and the supplier popup; it holds whichever of the two was opened
     * last. updateSelectedMenuTwo and the supplier-grid callback dismiss it through this field.
     * The grade and "more" popups use locals instead.
     */
    private PopupWindow popupWindow;
    private LinearLayout btn_search;
    private RelativeLayout ly_image,rl_open;
    private GradeListListAdapter gradesAdapter;
    private AllShowRecyclerGridView rv_grade_list, rv_sort_list;
    /**
     * Single-choice spec value, "" when nothing is chosen. It is sent as-is in every request.
     */
    private String selectedOne = "";
    /**
     * Multi-choice attribute values for the "more" popup. Each field is replaced by the list its
     * adapter reports and is cleared by the reset button. Each one is converted to an array on
     * every request, even when empty.
     */
    private List<String>selectedTwo = new ArrayList<>(),selectedThree = new ArrayList<>(),selectedFour = new ArrayList<>(),selectedSix = new ArrayList<>(),selectedFive = new ArrayList<>();
    private SpecsListAdapter specsListAdapter;
    private BranchLengthListAdapter branchLengthListAdapter;
    private FlowerHeadListAdapter flowerHeadListAdapter;
    private MaturityListAdapter maturityListAdapter;
    private AdvantageListListAdapter advantageListAdapter;
    private DisadvantageListAdapter disadvantageListAdapter;
    private LinearLayout lly_one,lly_two,lly_three,lly_four,lly_five,lly_six,lly_seven;
    /**
     * Backs the supplier grid popup. onHallSort gives it rows from the same result as the strip
     * adapter, so a row's selected flag is read by both.
     */
    private ZeroZoneSupplierHorizontallListAdapter zeroZoneSupplierHorizontallListAdapter;
    private LabelListAdapter labelListAdapter;


    /**
     * The current menu row. It stays null until onHallSort receives a non-empty row list. Its id
     * goes into every list request, and its norm, length, flower-head, maturity, feature and flaw
     * lists decide which sections the "more" popup shows.
     */
    private ZeroZoneMenuListResult.RowsBean mSelectedMenu;
    private boolean isvideoSelected = false;
    /**
     * Index of the chosen sort entry, -1 when none. It is handed back to the sort adapter each
     * time the popup is rebuilt so the previous choice stays highlighted.
     */
    private int selectedPosition = -1;
    /**
     * Index of the chosen grade, -1 when none. It is restored into the grade adapter on each
     * opening.
     */
    private int selectedGradePosition = -1;
    private int selectedPositionOne = -1;
    /**
     * These sets are null until an adapter reports a selection or the reset button replaces them
     * with empty sets. They are passed to setSelectedPositions exactly as they are.
     */
    private Set<Integer>selectedPositionTwo = null;
    private Set<Integer>selectedPositionThree = null;
    private Set<Integer>selectedPositionFour = null;
    private Set<Integer>selectedPositionFive = null;
    private Set<Integer>selectedPositionSix = null;
    /**
     * Sort parameters sent with every request, as strings. They start as "false" and "createTime",
     * are copied from the SortMenuBen on a sort selection, and become "false" and "price" when the
     * sort is unselected.
     */
    private String asc = "false", orderByColumn="createTime";
    private MagneticResult.RowsBean baseBannerInfo;


    /**
     * Puts the banner row under the key "baseBannerInfo", which is the same key onCreate reads
     * back with getSerializableExtra.
     */
    public static void start(Context context, MagneticResult.RowsBean baseBannerInfo) {
        Intent starter = new Intent(context, ZeroZeroZeroZoneActivity.class);
        starter.putExtra("baseBannerInfo", baseBannerInfo);
        context.startActivity(starter);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_zero_zero_zero_zone_v2);
        // Null if the activity was started without the extra. The cast requires
        // MagneticResult.RowsBean to be Serializable, as putExtra in start already does.
        baseBannerInfo = (MagneticResult.RowsBean) getIntent().getSerializableExtra("baseBannerInfo");
        // Because edge-to-edge drawing places content under the system bars, the root view is
        // padded by the bar insets. The insets are returned unchanged so child views still receive
        // them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        btn_search = findViewById(R.id.btn_search);
        pull_to_refresh_layout = findViewById(R.id.pull_to_refresh_layout);
        rv_sort = findViewById(R.id.rv_sort);
        im_just_an_icon = findViewById(R.id.im_just_an_icon);
        // Sets the arrow icon to its initial image; the dismiss listeners of the sort and supplier
        // popups switch it to the other image.
        im_just_an_icon.setImageResource(R.mipmap.zhuanqjtshang);
        ly_image = findViewById(R.id.ly_image);
        rl_open  = findViewById(R.id.rl_open);
        rv_list = findViewById(R.id.rv_list);
        lly_menu_view =findViewById(R.id.lly_menu_view);
        btn_sort = findViewById(R.id.btn_sort);
        tv_sort = findViewById(R.id.tv_sort);
        img_sort = findViewById(R.id.img_sort);
        btn_grade = findViewById(R.id.btn_grade);
        tv_grade = findViewById(R.id.tv_grade);
        img_grade = findViewById(R.id.img_grade);
        btn_video = findViewById(R.id.btn_video);
        tv_video = findViewById(R.id.tv_video);
        btn_more = findViewById(R.id.btn_more);
        img_more = findViewById(R.id.img_more);
        img_zanwei = findViewById(R.id.img_zanwei);
        iv_back.setOnClickListener(v -> finish());
        // The cast chooses MarqueeTextViewClickListener as the lambda's target type, so the click
        // goes through that listener type.
        btn_search.setOnClickListener((MarqueeTextViewClickListener) v -> SearchForRecordsActivity.start(ZeroZeroZeroZoneActivity.this));
        tv_title.setText(R.string.tv_lshzq);
        // Strip tap handler. A null row is ignored. Otherwise it requests the list for the tapped
        // row with all current filters, then marks that row selected, then mirrors the same
        // position in the supplier adapter so both views agree.
        zeroZoneHorizontallAdapter = new ZeroZoneHorizontallAdapter((selectedData, position) -> {
            if (selectedData == null) {
                return;
            }
            // Unlike the filter handlers, this path does not clear the product adapter first. The
            // old items stay visible until onRefreshList replaces them.
            mPresenter.refreshList(selectedData.getId(), asc, orderByColumn, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]),isvideoSelected,selectedOne, selectedTwo.toArray(new String[0]),selectedThree.toArray(new String[0]),selectedFour.toArray(new String[0]),selectedFive.toArray(new String[0]),selectedSix.toArray(new String[0]));
            mSelectedMenu = selectedData;
            updateSelectedMenuOne(selectedData);
            zeroZoneSupplierHorizontallListAdapter.updateSelectedItem(position);
        });
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL);
        divider.setDrawable(getResources().getDrawable(R.drawable.my_divider_drawablethree));
        rv_sort.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        rv_sort.addItemDecoration(new GoodsListSpaceItem(this,0, 32,0,0));
        rv_sort.setAdapter(zeroZoneHorizontallAdapter);
        // Supplier-grid tap handler. It makes the tapped row current, marks it in the grid,
        // requests its list, then selects and scrolls to the same position in the strip.
        // popupWindow is set here because this grid is only shown from showPopupMenu, which
        // assigns that field.
        zeroZoneSupplierHorizontallListAdapter = new ZeroZoneSupplierHorizontallListAdapter(((selectedData, position) -> {
            mSelectedMenu = selectedData;
            updateSelectedMenuTwo(mSelectedMenu);
            mPresenter.refreshList(mSelectedMenu.getId(), asc, orderByColumn, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), isvideoSelected, selectedOne, selectedTwo.toArray(new String[0]), selectedThree.toArray(new String[0]), selectedFour.toArray(new String[0]), selectedFive.toArray(new String[0]), selectedSix.toArray(new String[0]));
            zeroZoneHorizontallAdapter.updateSelectedItem(position);
            zeroZoneHorizontallAdapter.scrollToSelectedItem(rv_sort);
            popupWindow.dismiss();
        }));

//        添加到购物车
        specialZoneProductsAdapter = new SpecialZoneProductsAdapter(this, ((goodsCount, selectedData, position) -> {
            if (selectedData != null) {
                mPresenter.setCartAddData(position,selectedData.getId());
            }
        }));

//        商品列表
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        rv_list.setAdapter(specialZoneProductsAdapter);
        // The single-span GridLayoutManager replaces the LinearLayoutManager set two lines above,
        // so the list lays out as one column.
        rv_list.setLayoutManager(new GridLayoutManager(this,1));
        rv_list.addItemDecoration(new GoodsListSpaceItem(this,UnitUtils.dp2px(this,8),UnitUtils.dp2px(this,8),16,16));
        rv_list.setAdapter(specialZoneProductsAdapter);
        // Load-more asks for the next page and refresh reloads from the start, both with the
        // current filters. Neither one sends a request while mSelectedMenu is still null.
        pull_to_refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (mSelectedMenu != null){
                    mPresenter.appendList(mSelectedMenu.getId(), asc, orderByColumn, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]),isvideoSelected,selectedOne, selectedTwo.toArray(new String[0]),selectedThree.toArray(new String[0]),selectedFour.toArray(new String[0]),selectedFive.toArray(new String[0]),selectedSix.toArray(new String[0]));
                }
            }
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (mSelectedMenu != null){
                    mPresenter.refreshList(mSelectedMenu.getId(), asc, orderByColumn, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]),isvideoSelected,selectedOne, selectedTwo.toArray(new String[0]),selectedThree.toArray(new String[0]),selectedFour.toArray(new String[0]),selectedFive.toArray(new String[0]),selectedSix.toArray(new String[0]));
                }
            }
        });
        btn_sort.setOnClickListener(v -> {
            showPopupSortMenu();
        });
        btn_grade.setOnClickListener(v -> {
            showColorSelectionPopupMenu();
        });
        /**
         * 视频按钮
         */
        btn_video.setOnClickListener(v -> {

            // Flips the flag. Both branches clear the list and request again with the new flag;
            // they differ only in the label color and in the value they store back into
            // isvideoSelected.
            isvideoSelected = !isvideoSelected;
            if (isvideoSelected) {
                specialZoneProductsAdapter.clear();
                isvideoSelected = true;
                tv_video.setTextColor(Color.parseColor("#78B7FF"));
                if (mSelectedMenu != null) mPresenter.refreshList(mSelectedMenu.getId(), asc, orderByColumn,
                        selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]),
                        isvideoSelected, selectedOne, selectedTwo.toArray(new String[0]),
                        selectedThree.toArray(new String[0]), selectedFour.toArray(new String[0]),
                        selectedFive.toArray(new String[0]), selectedSix.toArray(new String[0])
                );
            } else {
                specialZoneProductsAdapter.clear();
                isvideoSelected = false;
                tv_video.setTextColor(Color.parseColor("#222222"));
                if (mSelectedMenu != null) mPresenter.refreshList(mSelectedMenu.getId(), asc, orderByColumn,
                        selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]),
                        isvideoSelected, selectedOne, selectedTwo.toArray(new String[0]),
                        selectedThree.toArray(new String[0]), selectedFour.toArray(new String[0]),
                        selectedFive.toArray(new String[0]), selectedSix.toArray(new String[0])
                );
            }
        });
        btn_more.setOnClickListener(v -> {
            showSmoreelectionPopupMenu();
        });
        // Passed this as both context and view. getHorizontalListData loads the strip rows, which
        // come back through onHallSort and start the first product request.
        mPresenter = new ZeroZoneListV2Presenter(this,this);
        mPresenter.getHorizontalListData();
        rl_open.setOnClickListener(v -> {
            showPopupMenu();
        });
    }

    /**
     * 排序弹出框
     */
    private void showPopupSortMenu() {
        // ly_image is visible only while a popup is open; every dismiss listener hides it again.
        ly_image.setVisibility(View.VISIBLE);
        im_just_an_icon.setImageResource(R.mipmap.zhuanqjtshang);

        // 使用PopupWindow展示排序选择视图
        View popupView = LayoutInflater.from(ZeroZeroZeroZoneActivity.this).inflate(R.layout.popwin_sort_list, null);
        // A new window is built on every opening and replaces the shared field. The true argument
        // makes it focusable, so it takes key and touch focus while shown.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        rv_sort_list = popupView.findViewById(R.id.rv_sort_list);
        rv_sort_list.setLayoutManager(new LinearLayoutManager(ZeroZeroZeroZoneActivity.this));

        sortListAdapter = new SortListListAdapter(ZeroZeroZeroZoneActivity.this, Constants.getSortMenu());

        DividerItemDecoration itemDecoration = new DividerItemDecoration(ZeroZeroZeroZoneActivity.this, RecyclerView.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.my_divider_drawablethree));

        rv_sort_list.addItemDecoration(itemDecoration);
        rv_sort_list.setAdapter(sortListAdapter);

        // Restores the last chosen index so the adapter highlights the previous choice; -1 means
        // none.
        sortListAdapter.setSelectedPosition(selectedPosition);
        sortListAdapter.setOnItemSelectedListener(new SortListListAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position, SortMenuBen selectedData) {
                // Selection path: store the index, show the entry's name, copy its asc and column
                // into the request fields, then clear the list, request again and close the popup.
                // For example, an entry whose getAsc() is "true" is sent as asc "true".
                selectedPosition = position;
                tv_sort.setText(selectedData.getName());
                tv_sort.setTextColor(Color.parseColor("#388EF0"));
                asc = selectedData.getAsc();
                orderByColumn = selectedData.getOrderByColumn();
                specialZoneProductsAdapter.clear();
                img_sort.setBackgroundResource(R.mipmap.paixu_shang);
                if (mSelectedMenu != null) mPresenter.refreshList(mSelectedMenu.getId(), asc, orderByColumn, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]),isvideoSelected,selectedOne, selectedTwo.toArray(new String[0]),selectedThree.toArray(new String[0]),selectedFour.toArray(new String[0]),selectedFive.toArray(new String[0]),selectedSix.toArray(new String[0]));
                popupWindow.dismiss();
            }

            @Override
            public void onItemUnselected(int position, SortMenuBen selectedData) {
                // Unselecting resets the label, the icon, the index (-1) and the sort pair
                // ("price", "false"). It then clears and reloads the list the same way a selection
                // does.
                selectedPosition = -1;
                tv_sort.setText(getText(R.string.tv_px));
                tv_sort.setTextColor(Color.parseColor("#222222"));
                orderByColumn = "price";
                asc = "false";
                specialZoneProductsAdapter.clear();
                img_sort.setBackgroundResource(R.mipmap.paixu_xia);
                if (mSelectedMenu != null) mPresenter.refreshList(mSelectedMenu.getId(), asc, orderByColumn, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]),isvideoSelected,selectedOne, selectedTwo.toArray(new String[0]),selectedThree.toArray(new String[0]),selectedFour.toArray(new String[0]),selectedFive.toArray(new String[0]),selectedSix.toArray(new String[0]));
                popupWindow.dismiss();
            }
        });

        WindowManager.LayoutParams windowLayoutParams = getWindow().getAttributes();
        // Writes alpha 0.8 into the window's attribute object. Only the dismiss listener calls
        // setAttributes, and that call applies alpha 1.0.
        windowLayoutParams.alpha = 0.8f;
        popupWindow.setOnDismissListener(() -> {
            windowLayoutParams.alpha = 1.0f;
            ly_image.setVisibility(View.GONE);
            getWindow().setAttributes(windowLayoutParams);
            im_just_an_icon.setImageResource(R.mipmap.zhuanqjtxia);
        });

        // Anchored below the filter bar and pushed 6dp down.
        popupWindow.showAsDropDown(lly_menu_view, 0, UnitUtils.dp2px(this,6));
    }



    /**
     * 等级弹出框
     */
    private void showColorSelectionPopupMenu() {
        ly_image.setVisibility(View.VISIBLE);
        // 使用PopupWindow展示等级选择视图
        View popupView = LayoutInflater.from(ZeroZeroZeroZoneActivity.this).inflate(R.layout.popwin_newgrade_selection, null);
        // A local window rather than the popupWindow field, so only the grade callbacks in this
        // method can dismiss it.
        PopupWindow popColorupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popColorupWindow.setOutsideTouchable(false);
        popColorupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popColorupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        rv_grade_list = popupView.findViewById(R.id.rv_grade_list);
        gradesAdapter = new GradeListListAdapter(ZeroZeroZeroZoneActivity.this, Constants.getGradeBen());

        // Grades are laid out six per row, in a grid.
        rv_grade_list.setLayoutManager(new GridLayoutManager(this,6));
        rv_grade_list.addItemDecoration(new GoodsListSpaceItem(this,UnitUtils.dp2px(this, 4),UnitUtils.dp2px(this,4),0,0));
        rv_grade_list.setAdapter(gradesAdapter);
        popColorupWindow.setFocusable(true);

        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);


        WindowManager.LayoutParams windowLayoutParams = getWindow().getAttributes();
        windowLayoutParams.alpha = 0.8f;
        popColorupWindow.setOnDismissListener(() -> {
            windowLayoutParams.alpha = 1.0f;
            ly_image.setVisibility(View.GONE);
            getWindow().setAttributes(windowLayoutParams);
        });



        // Passes back the last grade index, -1 for none, so the previous choice is highlighted.
        gradesAdapter.setSelectedPosition(selectedGradePosition);
        gradesAdapter.setOnItemSelectedListener(new GradeListListAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position, GradeBen selectedData) {
                // Single choice: the list is cleared before the name is added, so it never holds
                // more than one grade. The label is the grade name followed by the tv_ji string.
                selectedGradePosition = position;

                tv_grade.setText(selectedData.getName() + getString(R.string.tv_ji));
                img_grade.setImageResource(R.mipmap.xzzhdjtbzw);
                tv_grade.setTextColor(Color.parseColor("#0E5C20"));
                selectedLevels.clear();
                selectedLevels.add(selectedData.getName());
                specialZoneProductsAdapter.clear();
                if (mSelectedMenu != null) mPresenter.refreshList(mSelectedMenu.getId(), asc, orderByColumn,
                        selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]),
                        isvideoSelected, selectedOne, selectedTwo.toArray(new String[0]), selectedThree.toArray(new String[0]),
                        selectedFour.toArray(new String[0]), selectedFive.toArray(new String[0]),
                        selectedSix.toArray(new String[0])
                );
                popColorupWindow.dismiss();


            }

            @Override
            public void onItemUnselected(int position, GradeBen selectedData) {
                selectedGradePosition = -1;
                tv_grade.setText(R.string.tv_dj);
                img_grade.setImageResource(R.mipmap.djcxtb);
                tv_grade.setTextColor(Color.parseColor("#222222"));
                specialZoneProductsAdapter.clear();
                // Removing the name leaves the list empty, so the request that follows sends null
                // for levels.
                selectedLevels.remove(selectedData.getName());
                if (mSelectedMenu != null) mPresenter.refreshList(mSelectedMenu.getId(), asc, orderByColumn, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]),isvideoSelected,selectedOne, selectedTwo.toArray(new String[0]),selectedThree.toArray(new String[0]),selectedFour.toArray(new String[0]),selectedFive.toArray(new String[0]),selectedSix.toArray(new String[0]));


                popColorupWindow.dismiss();
            }
        });


        popColorupWindow.showAsDropDown(lly_menu_view, 0, UnitUtils.dp2px(this,0));
    }

    /**
     * Presenter callback with the strip rows. A null result is ignored. For rows [A, B, C] the
     * strip shows all three, A becomes mSelectedMenu with selected set to true, and A's list is
     * requested. A null or empty row list returns before the supplier adapter is updated, so that
     * adapter keeps whatever data it had.
     */
    @Override
    public void onHallSort(ZeroZoneMenuListResult result) {
        if (result == null) {
            return;
        }
        if (zeroZoneHorizontallAdapter != null) {
            zeroZoneHorizontallAdapter.setDataList(result.getRows());
            List<ZeroZoneMenuListResult.RowsBean> rows = result.getRows();
            if (rows == null || rows.isEmpty()) {
                return;
            }
            mSelectedMenu = rows.get(0);
            mSelectedMenu.selected = true;
            mPresenter.refreshList(mSelectedMenu.getId(), asc, orderByColumn,
                    selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]),
                    isvideoSelected, selectedOne, selectedTwo.toArray(new String[0]),
                    selectedThree.toArray(new String[0]), selectedFour.toArray(new String[0]),
                    selectedFive.toArray(new String[0]), selectedSix.toArray(new String[0])
            );
            zeroZoneHorizontallAdapter.notifyDataSetChanged();
        }
        if (zeroZoneSupplierHorizontallListAdapter != null) {
            zeroZoneSupplierHorizontallListAdapter.setDataList(result.getRows());
            zeroZoneSupplierHorizontallListAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Clears the selected flag on every strip row, then sets it on the given row and redraws. For
     * rows [A, B] with A marked, passing B leaves only B marked. The cast is needed because
     * getData's element type is not RowsBean here.
     */
    private void updateSelectedMenuOne(ZeroZoneMenuListResult.RowsBean selectedData) {
        for (int i = 0; i < zeroZoneHorizontallAdapter.getData().size(); i++) {
            ((ZeroZoneMenuListResult.RowsBean) zeroZoneHorizontallAdapter.getData().get(i)).selected = false;
        }
        selectedData.selected = true;
        zeroZoneHorizontallAdapter.notifyDataSetChanged();
    }
    /**
     * Same marking step for the supplier adapter, but it returns early if the adapter or its data
     * is null, skips null items, and also closes the shared popup if it is showing.
     */
    private void updateSelectedMenuTwo(ZeroZoneMenuListResult.RowsBean selectedData) {
        if (zeroZoneSupplierHorizontallListAdapter == null || zeroZoneSupplierHorizontallListAdapter.getData() == null) {
            return;
        }

        // 重置所有项目的选中状态
        List<ZeroZoneMenuListResult.RowsBean> dataList = zeroZoneSupplierHorizontallListAdapter.getData();
        // Locks on the list instance while clearing flags. This only excludes other code that
        // synchronizes on the same list object.
        synchronized (dataList) {
            for (int i = 0; i < dataList.size(); i++) {
                ZeroZoneMenuListResult.RowsBean item = dataList.get(i);
                if (item != null) {
                    item.selected = false;
                }
            }
        }

        // 设置指定项目为选中状态
        if (selectedData != null) {
            // A null argument leaves every row unmarked after the reset loop above.
            selectedData.selected = true;
        }

        // 刷新适配器
        zeroZoneSupplierHorizontallListAdapter.notifyDataSetChanged();

        // 关闭弹出窗口
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * 更多弹出框
     */
    private void showSmoreelectionPopupMenu() {
        ly_image.setVisibility(View.VISIBLE);
        // 使用PopupWindow展示更多筛选视图
        View popupView = LayoutInflater.from(ZeroZeroZeroZoneActivity.this).inflate(R.layout.popwin_more_selection, null);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
        // The popup height is half the screen height in pixels, computed with integer division. A
        // 2400 px display gives a 1200 px popup and a 2401 px display gives 1200 as well.
        PopupWindow popColorupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, (screenHeight / 2), true);
        popColorupWindow.setOutsideTouchable(false);
        popColorupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popColorupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        btn_one = popupView.findViewById(R.id.btn_one);
        btn_two = popupView.findViewById(R.id.btn_two);
        lly_one = popupView.findViewById(R.id.lly_one);
        lly_two = popupView.findViewById(R.id.lly_two);
        lly_three = popupView.findViewById(R.id.lly_three);
        lly_four = popupView.findViewById(R.id.lly_four);
        lly_five = popupView.findViewById(R.id.lly_five);
        lly_six = popupView.findViewById(R.id.lly_six);
        lly_seven = popupView.findViewById(R.id.lly_seven);
        rv_list_one = popupView.findViewById(R.id.rv_list_one);

        // Each attribute section is shown only if the current menu has a non-empty list for it,
        // and is hidden otherwise. Each section's adapter is rebuilt on every opening and given
        // back its saved positions.
        List<String> targetList = mSelectedMenu != null ? mSelectedMenu.getNormList() : null;
        if (targetList != null && !targetList.isEmpty()) {
            lly_one.setVisibility(View.VISIBLE);
            specsListAdapter = new SpecsListAdapter(ZeroZeroZeroZoneActivity.this);
            specsListAdapter.setData(targetList);

            FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
            layoutManager.setFlexDirection(FlexDirection.ROW);
            layoutManager.setJustifyContent(JustifyContent.FLEX_START);
            rv_list_one.setLayoutManager(layoutManager);
            rv_list_one.addItemDecoration(new GoodsListSpaceItem(this,UnitUtils.dp2px(this, 4),UnitUtils.dp2px(this, 4), UnitUtils.dp2px(this, 4),UnitUtils.dp2px(this, 4)));
            rv_list_one.setAdapter(specsListAdapter);
            // Only stores the choice. No request is made until the confirm or reset button is
            // pressed.
            specsListAdapter.setOnSelectionChangedListener((selectedData, position) -> {
                selectedPositionOne = position;
                selectedOne = selectedData;
            });
            specsListAdapter.setSelectedPosition(selectedPositionOne);
        } else {
            lly_one.setVisibility(View.GONE);
        }

        // This section is hidden every time, whatever the current menu holds.
        lly_two.setVisibility(View.GONE);
        rv_list_three = popupView.findViewById(R.id.rv_list_three);

        List<String> targetList2 = mSelectedMenu != null ? mSelectedMenu.getLengthList() : null;
        if (targetList2 != null && !targetList2.isEmpty()) {
            lly_three.setVisibility(View.VISIBLE);
            branchLengthListAdapter = new BranchLengthListAdapter(ZeroZeroZeroZoneActivity.this);
            branchLengthListAdapter.setData(targetList2);

            FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
            layoutManager.setFlexDirection(FlexDirection.ROW);
            layoutManager.setJustifyContent(JustifyContent.FLEX_START);
            rv_list_three.setLayoutManager(layoutManager);
            rv_list_three.addItemDecoration(new GoodsListSpaceItem(this,UnitUtils.dp2px(this, 4),UnitUtils.dp2px(this, 4), UnitUtils.dp2px(this, 4),UnitUtils.dp2px(this, 4)));
            rv_list_three.setAdapter(branchLengthListAdapter);
            // Multi-choice sections report both the chosen values and their positions. The
            // positions are kept so the next opening can restore the highlight.
            branchLengthListAdapter.setOnSelectionChangedListener((selectedData, positions) -> {
                selectedPositionTwo = positions;
                selectedTwo = selectedData;
            });
            // Before any selection or reset, selectedPositionTwo is still null and is passed in
            // that state.
            branchLengthListAdapter.setSelectedPositions(selectedPositionTwo);
        } else {
            lly_three.setVisibility(View.GONE);
        }

        rv_list_four = popupView.findViewById(R.id.rv_list_four);

        List<String> targetList3 = mSelectedMenu != null ? mSelectedMenu.getFlowerHeadList() : null;
        if (targetList3 != null && !targetList3.isEmpty()) {
            lly_four.setVisibility(View.VISIBLE);
            flowerHeadListAdapter = new FlowerHeadListAdapter(ZeroZeroZeroZoneActivity.this);
            flowerHeadListAdapter.setData(targetList3);

            FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
            layoutManager.setFlexDirection(FlexDirection.ROW);
            layoutManager.setJustifyContent(JustifyContent.FLEX_START);
            rv_list_four.setLayoutManager(layoutManager);
            rv_list_four.addItemDecoration(new GoodsListSpaceItem(this,UnitUtils.dp2px(this, 4),UnitUtils.dp2px(this, 4), UnitUtils.dp2px(this, 4),UnitUtils.dp2px(this, 4)));
            rv_list_four.setAdapter(flowerHeadListAdapter);
            flowerHeadListAdapter.setOnSelectionChangedListener(new FlowerHeadListAdapter.OnSelectionChangedListener() {
                @Override
                public void onSelectionChanged(List<String> selectedData, Set<Integer> selectedPosition) {
                    selectedPositionThree = selectedPosition;
                    selectedThree = selectedData;
                }
            });
            flowerHeadListAdapter.setSelectedPositions(selectedPositionThree);
        } else {
            lly_four.setVisibility(View.GONE);
        }

        rv_list_five = popupView.findViewById(R.id.rv_list_five);

        List<String> targetList4 = mSelectedMenu != null ? mSelectedMenu.getMaturityList() : null;
        if (targetList4 != null && !targetList4.isEmpty()) {
            lly_five.setVisibility(View.VISIBLE);
            maturityListAdapter = new MaturityListAdapter(ZeroZeroZeroZoneActivity.this);
            maturityListAdapter.setData(targetList4);

            FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
            layoutManager.setFlexDirection(FlexDirection.ROW);
            layoutManager.setJustifyContent(JustifyContent.FLEX_START);
            rv_list_five.setLayoutManager(layoutManager);
            rv_list_five.addItemDecoration(new GoodsListSpaceItem(this,UnitUtils.dp2px(this, 4),UnitUtils.dp2px(this, 4), UnitUtils.dp2px(this, 4),UnitUtils.dp2px(this, 4)));
            rv_list_five.setAdapter(maturityListAdapter);
            maturityListAdapter.setOnSelectionChangedListener(new MaturityListAdapter.OnSelectionChangedListener() {
                @Override
                public void onSelectionChanged(List<String> selectedData, Set<Integer> selectedPosition) {
                    selectedPositionFour = selectedPosition;
                    selectedFour = selectedData;
                }
            });
            maturityListAdapter.setSelectedPositions(selectedPositionFour);
        } else {
            lly_five.setVisibility(View.GONE);
        }

        rv_list_six = popupView.findViewById(R.id.rv_list_six);

        List<String> targetList5 = mSelectedMenu != null ? mSelectedMenu.getFeatureList() : null;
        if (targetList5 != null && !targetList5.isEmpty()) {
            lly_six.setVisibility(View.VISIBLE);
            advantageListAdapter = new AdvantageListListAdapter(ZeroZeroZeroZoneActivity.this);
            advantageListAdapter.setData(targetList5);

            FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
            layoutManager.setFlexDirection(FlexDirection.ROW);
            layoutManager.setJustifyContent(JustifyContent.FLEX_START);
            rv_list_six.setLayoutManager(layoutManager);
            rv_list_six.addItemDecoration(new GoodsListSpaceItem(this,UnitUtils.dp2px(this, 4),UnitUtils.dp2px(this, 4), UnitUtils.dp2px(this, 4),UnitUtils.dp2px(this, 4)));
            rv_list_six.setAdapter(advantageListAdapter);
            advantageListAdapter.setOnSelectionChangedListener(new AdvantageListListAdapter.OnSelectionChangedListener() {
                @Override
                public void onSelectionChanged(List<String> selectedData, Set<Integer> selectedPosition) {
                    selectedPositionFive = selectedPosition;
                    selectedFive = selectedData;
                }
            });
            advantageListAdapter.setSelectedPositions(selectedPositionFive);
        } else {
            lly_six.setVisibility(View.GONE);
        }

        rv_list_seven = popupView.findViewById(R.id.rv_list_seven);

        List<String> flawList = mSelectedMenu != null ? mSelectedMenu.getFlawList() : null;
        if (flawList != null && !flawList.isEmpty()) {
            lly_seven.setVisibility(View.VISIBLE);
            disadvantageListAdapter = new DisadvantageListAdapter(ZeroZeroZeroZoneActivity.this);
            disadvantageListAdapter.setData(flawList);

            FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
            layoutManager.setFlexDirection(FlexDirection.ROW);
            layoutManager.setJustifyContent(JustifyContent.FLEX_START);
            rv_list_seven.setLayoutManager(layoutManager);
            rv_list_seven.addItemDecoration(new GoodsListSpaceItem(this,UnitUtils.dp2px(this, 4),UnitUtils.dp2px(this, 4), UnitUtils.dp2px(this, 4),UnitUtils.dp2px(this, 4)));
            rv_list_seven.setAdapter(disadvantageListAdapter);
            disadvantageListAdapter.setOnSelectionChangedListener(new DisadvantageListAdapter.OnSelectionChangedListener() {
                @Override
                public void onSelectionChanged(List<String> selectedData, Set<Integer> selectedPosition) {
                    selectedPositionSix = selectedPosition;
                    selectedSix = selectedData;
                }
            });
            disadvantageListAdapter.setSelectedPositions(selectedPositionSix);
        } else {
            lly_seven.setVisibility(View.GONE);
        }


        btn_one = popupView.findViewById(R.id.btn_one);
        btn_two = popupView.findViewById(R.id.btn_two);
        // Reset: empties every attribute value, sets the spec index to -1 and gives each
        // multi-choice section a fresh empty set. It then requests the list without those filters
        // and closes the popup. Grade, sort and video choices are kept.
        btn_one.setOnClickListener(v -> {
            // 清空选择
            selectedOne = "";
            selectedTwo.clear();
            selectedThree.clear();
            selectedFour.clear();
            selectedFive.clear();
            selectedSix.clear();

            // 重置位置记录
            selectedPositionOne = -1;
            selectedPositionTwo = new HashSet<>();
            selectedPositionThree = new HashSet<>();
            selectedPositionFour = new HashSet<>();
            selectedPositionFive = new HashSet<>();
            selectedPositionSix = new HashSet<>();

            if (mSelectedMenu != null) mPresenter.refreshList(mSelectedMenu.getId(), asc, orderByColumn,
                    selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]),
                    isvideoSelected, selectedOne, selectedTwo.toArray(new String[0]),
                    selectedThree.toArray(new String[0]), selectedFour.toArray(new String[0]),
                    selectedFive.toArray(new String[0]), selectedSix.toArray(new String[0]));

            popColorupWindow.dismiss();
        });
        // Confirm: clears the shown products and requests the list with whatever the sections
        // reported while the popup was open.
        btn_two.setOnClickListener(v -> {

            specialZoneProductsAdapter.clear();
            if (mSelectedMenu != null) mPresenter.refreshList(mSelectedMenu.getId(), asc, orderByColumn,
                    selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]),
                    isvideoSelected, selectedOne, selectedTwo.toArray(new String[0]),
                    selectedThree.toArray(new String[0]), selectedFour.toArray(new String[0]),
                    selectedFive.toArray(new String[0]), selectedSix.toArray(new String[0]));

            popColorupWindow.dismiss();
        });
        popColorupWindow.setFocusable(true);

        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);


        WindowManager.LayoutParams windowLayoutParams = getWindow().getAttributes();
        windowLayoutParams.alpha = 0.8f;
        // Same dim-and-restore pattern as the other popups: the listener restores alpha 1.0,
        // applies it to the window and hides ly_image.
        popColorupWindow.setOnDismissListener(() -> {
            windowLayoutParams.alpha = 1.0f;
            ly_image.setVisibility(View.GONE);
            getWindow().setAttributes(windowLayoutParams);
        });

        // Anchored directly below the filter bar, with no offset.
        popColorupWindow.showAsDropDown(lly_menu_view, 0, UnitUtils.dp2px(this,0));
    }

//    顶部供应商
    private void showPopupMenu() {
        ly_image.setVisibility(View.VISIBLE);
        im_just_an_icon.setImageResource(R.mipmap.zhuanqjtshang);

        // 使用PopupWindow展示供应商选择视图
        View popupView = LayoutInflater.from(ZeroZeroZeroZoneActivity.this).inflate(R.layout.popwin_supplier_list, null);
        // Assigns the shared field, so updateSelectedMenuTwo and the grid callback can close this
        // popup.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // The fixed 244dp height replaces the WRAP_CONTENT given to the constructor.
        popupWindow.setHeight(UnitUtils.dp2px(ZeroZeroZeroZoneActivity.this,244));
        popupWindow.setFocusable(true);
        rv_supplier_list = popupView.findViewById(R.id.rv_supplier_list);
        // Suppliers are laid out five per row, in a grid.
        rv_supplier_list.setLayoutManager(new GridLayoutManager(this, 5));
        rv_supplier_list.addItemDecoration(new GoodsListSpaceItem(this,UnitUtils.dp2px(this, 8),UnitUtils.dp2px(this, 8), 12,12));

        // Reuses the one supplier adapter built in onCreate, so its rows and selected flags carry
        // over between openings.
        rv_supplier_list.setAdapter(zeroZoneSupplierHorizontallListAdapter);



        WindowManager.LayoutParams windowLayoutParams = getWindow().getAttributes();
        windowLayoutParams.alpha = 0.8f;
        popupWindow.setOnDismissListener(() -> {
            windowLayoutParams.alpha = 1.0f;
            ly_image.setVisibility(View.GONE);
            getWindow().setAttributes(windowLayoutParams);
            im_just_an_icon.setImageResource(R.mipmap.zhuanqjtxia);
        });
        // Anchored below rl_open and pushed 16dp down.
        popupWindow.showAsDropDown(rl_open, 0, UnitUtils.dp2px(ZeroZeroZeroZoneActivity.this,16));
    }

    @Override
    public void onRefreshList(ShopDetailsGoodsListResult result) {
        // Stops the pull spinner first, then replaces the whole product list with the returned
        // rows.
        finishRefreshing();
        specialZoneProductsAdapter.setData(result.getRows());
        specialZoneProductsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAppendList(ShopDetailsGoodsListResult result) {
        // Always passes false, so this path never switches the layout into its no-more-data state.
        finishLoadMore(false);
        specialZoneProductsAdapter.appendData(result.getRows());
        specialZoneProductsAdapter.notifyDataSetChanged();
    }

    @Override
    public void finishRefreshing() {
        pull_to_refresh_layout.finishRefresh();
    }

    @Override
    public void finishLoadMore(boolean noMoreData) {
        // true shows the footer's no-more-data state and stops further load-more; false only ends
        // the current load.
        if(noMoreData) {
            pull_to_refresh_layout.finishLoadMoreWithNoMoreData();
        } else {
            pull_to_refresh_layout.finishLoadMore();
        }
    }

    @Override
    public void onCartAdd(CartAddResult cartAddResult) {
        // Shows the message from the result whatever it says; there is no separate handling for
        // success and failure here.
        showErrTip(cartAddResult.getMsg());
    }

    @Override
    public void showRefreshing() {
        // autoRefresh plays the refresh animation and triggers the onRefresh listener set in
        // onCreate, which requests the list again when a menu is selected.
        pull_to_refresh_layout.autoRefresh();
    }

    @Override
    public void hasData(boolean have) {
        // The img_zanwei image is shown only when the presenter reports no data.
        if (have) {
            img_zanwei.setVisibility(View.GONE);
        }else {
            img_zanwei.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Called after the activity teardown, so the presenter can release what it holds.
        mPresenter.onDestroy();
    }

}
