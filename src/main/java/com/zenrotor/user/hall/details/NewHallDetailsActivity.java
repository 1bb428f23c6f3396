/*
 * Drives a hall detail screen: a header filled from hall details (name, sales, stock, image
 * gallery), a price line colored by a trend percentage, a cart badge, and a paged goods list that
 * can be sorted and filtered. Filter state lives in activity fields: sort column and direction,
 * grade levels, a video flag and seven "more" selections. Each sort, grade, video or confirm
 * change clears the list adapter and calls presenter.refreshList with the whole current set, and
 * pull-to-refresh and load-more send the same set. The presenter answers through the
 * NewHallDetailsView callbacks further down, and each filter popup shows the ly_image overlay
 * while it is open.
 */
package com.zenrotor.user.hall.details;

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
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.zenrotor.user.MainActivity;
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
import com.zenrotor.user.cart.CartPageResult;
import com.zenrotor.user.config.Constants;
import com.zenrotor.user.config.entity.User;
import com.zenrotor.user.mine.OperationServiceResult;
import com.zenrotor.user.search.historicrecords.SearchForRecordsActivity;
import com.zenrotor.user.shopping.productdetails.ShopDetailsGoodsListResult;
import com.zenrotor.user.util.GoodsListSpaceItem;
import com.zenrotor.user.util.UnitUtils;
import com.zenrotor.user.util.WeChatCustomerServiceUtil;
import com.zenrotor.user.util.imageviewer.ImageViewer;
import com.zenrotor.user.util.imageviewer.loader.GlideImageLoader;
import com.zenrotor.user.view.AllShowRecyclerGridView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Serves as the view for NewHallDetailsPresenter; only the back arrow is routed through onClick,
 * while most buttons get their own lambdas in onCreate.
 */
public class NewHallDetailsActivity extends BaseActivity implements View.OnClickListener, NewHallDetailsView {

    /**
     * Created in onCreate and released in onDestroy; every network request and all list paging go
     * through it.
     */
    private NewHallDetailsPresenter presenter;

    private ImageView iv_back;
    private TextView tv_name;
    private TextView et_search;
    private TextView tv_sales;
    private TextView tv_stock;
    private RoundedImageView iv_head;
    private TextView tv_variety_photo;
    private LinearLayout btn_quick_ordering;
    private LinearLayout btn_shopping_cart;
    private LinearLayout btn_wechat_customer_service;
    private TextView tv_price_unit;
    private RelativeLayout ly_image;
    private TextView tv_price;
    private ImageView img_qstp;
    private TextView tv_qsbfb;
    private ImageView img_qsjt;
    private TextView tv_cart_num;

    private SmartRefreshLayout pull_to_refresh_layout;
    private RecyclerView rv_list;
    private LinearLayout lly_menu_view;
    private LinearLayout btn_sort;
    private TextView tv_sort;
    private ImageView img_sort;
    private LinearLayout btn_grade;
    private TextView tv_grade;
    private ImageView img_grade;
    private LinearLayout btn_video;
    private TextView tv_video;
    private LinearLayout btn_more;
    private ImageView img_more;
    /**
     * Shared by the list callbacks: a refresh replaces its rows and a load-more appends to them.
     */
    private NewHallDetailsGoodsAdapter newHallDetailsGoodsAdapter;

    private AllShowRecyclerGridView rv_sort_list;
    /**
     * Holds the most recent sort popup so its item callbacks can dismiss it; the grade and more
     * popups use local variables instead.
     */
    private PopupWindow popupWindow;
    private SortListListAdapter sortListAdapter;

    private AllShowRecyclerGridView rv_grade_list;
    private GradeListListAdapter gradesAdapter;

    private RecyclerView rv_list_one;
    private RecyclerView rv_list_two;
    private RecyclerView rv_list_three;
    private RecyclerView rv_list_four;
    private RecyclerView rv_list_five;
    private RecyclerView rv_list_six;
    private RecyclerView rv_list_seven;

    private TextView btn_one;
    private TextView btn_two;

    private LinearLayout lly_one;
    private LinearLayout lly_two;
    private LinearLayout lly_three;
    private LinearLayout lly_four;
    private LinearLayout lly_five;
    private LinearLayout lly_six;
    private LinearLayout lly_seven;
    private TextView tv_tag;

    private RelativeLayout btn_album;
    private ImageView img_zanwei;
    private LinearLayout btn_search;

    /**
     * Grade filter; the grade popup keeps it at zero or one entry, and every request sends null
     * rather than an empty array when it is empty.
     */
    private final List<String> selectedLevels = new ArrayList<>();
    /**
     * Holds the hall id as a string for the trend request made in onCreate.
     */
    private final List<String> selectedTrend = new ArrayList<>();
    /**
     * Read from the intent in onCreate, with 0 as the default when the extra is missing.
     */
    private Long categoryId;
    /**
     * Hall id used for the detail, trend and goods-list requests; 0 when the intent lacks it.
     */
    private Long id;
    /**
     * Final, so every refresh and load-more request sends this same search value.
     */
    private final String mSearchValue = "";
    private BranchLengthListAdapter branchLengthListAdapter;
    private SpecsListAdapter specsListAdapter;
    private LabelListAdapter labelListAdapter;
    private FlowerHeadListAdapter flowerHeadListAdapter;
    private DisadvantageListAdapter disadvantageListAdapter;
    private MaturityListAdapter maturityListAdapter;
    private AdvantageListListAdapter advantageListAdapter;
    /**
     * Seventh "more" filter; the disadvantage adapter callback replaces it wholesale, and the
     * reset button sets it to a new empty list.
     */
    private List<String> selectedSeven = new ArrayList<>();

    /**
     * Launch helper that packs the ids and search text as intent extras; onCreate reads back id
     * and categoryId.
     */
    public static void start(Context context, Long id, Long categoryId, String searchContent) {
        Intent intent = new Intent(context, NewHallDetailsActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("categoryId", categoryId);
        intent.putExtra("searchContent", searchContent);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_new_hall_details_v2);
        // Pads the root view by the system bar insets, because EdgeToEdge lets content draw under
        // the bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        // getLongExtra returns the primitive default 0 when the extra is absent, and the value is
        // then boxed into the Long field.
        id = getIntent().getLongExtra("id", 0);
        categoryId = getIntent().getLongExtra("categoryId", 0);
        iv_back = findViewById(R.id.iv_back);
        et_search = findViewById(R.id.et_search);
        tv_name = findViewById(R.id.tv_name);
        tv_sales = findViewById(R.id.tv_sales);
        tv_stock = findViewById(R.id.tv_stock);
        iv_head = findViewById(R.id.iv_head);
        tv_variety_photo = findViewById(R.id.tv_variety_photo);
        btn_quick_ordering = findViewById(R.id.btn_quick_ordering);
        btn_shopping_cart = findViewById(R.id.btn_shopping_cart);
        btn_wechat_customer_service = findViewById(R.id.btn_wechat_customer_service);
        tv_price_unit = findViewById(R.id.tv_price_unit);
        ly_image = findViewById(R.id.ly_image);
        tv_price = findViewById(R.id.tv_price);
        img_qstp = findViewById(R.id.img_qstp);
        tv_qsbfb = findViewById(R.id.tv_qsbfb);
        img_qsjt = findViewById(R.id.img_qsjt);
        tv_cart_num = findViewById(R.id.tv_cart_num);
        pull_to_refresh_layout = findViewById(R.id.pull_to_refresh_layout);
        rv_list = findViewById(R.id.rv_list);
        lly_menu_view = findViewById(R.id.lly_menu_view);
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
        btn_one = findViewById(R.id.btn_one);
        btn_two = findViewById(R.id.btn_two);
        lly_one = findViewById(R.id.lly_one);
        lly_two = findViewById(R.id.lly_two);
        lly_three = findViewById(R.id.lly_three);
        lly_four = findViewById(R.id.lly_four);
        lly_five = findViewById(R.id.lly_five);
        lly_six = findViewById(R.id.lly_six);
        lly_seven = findViewById(R.id.lly_seven);
        btn_album = findViewById(R.id.btn_album);
        img_zanwei = findViewById(R.id.img_zanwei);
        btn_search = findViewById(R.id.btn_search);
        presenter = new NewHallDetailsPresenter(this, this);
        // First goods request. Field initializers run at construction, including those declared
        // below onCreate, so every filter argument already holds its default: grade null, video
        // false, the specs string, label id 0 and five empty arrays.
        presenter.refreshList(id, mSearchValue, asc, orderByColumn, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), isvideoSelected, selectedOne, selectedTwo, selectedThree.toArray(new String[0]), selectedFour.toArray(new String[0]), selectedFive.toArray(new String[0]), selectedSix.toArray(new String[0]), selectedSeven.toArray(new String[0]));
        presenter.getOperationServiceData();
        presenter.getHallDetailsData(id);
        // Only this one id is ever added, so the trend request below sends a one-element array.
        selectedTrend.add(String.valueOf(id));

        // The adapter is null the first time onCreate runs, so this block builds the list once.
        // Its callback forwards the chosen cart amount and the item id to the presenter, whose
        // reply arrives in onCartAdd.
        if (newHallDetailsGoodsAdapter == null) {
            newHallDetailsGoodsAdapter = new NewHallDetailsGoodsAdapter(this, (position, item, cartAmount) -> presenter.setCartAddData(cartAmount, item.getId()));
            rv_list.setLayoutManager(new LinearLayoutManager(this));
            // The two spacing values in the last positions are 16dp, converted to pixels for the
            // current density.
            rv_list.addItemDecoration(new GoodsListSpaceItem(this, 0, 0, UnitUtils.dp2px(this, 16), UnitUtils.dp2px(this, 16)));
            DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
            divider.setDrawable(getResources().getDrawable(R.drawable.my_divider_drawablethreewww));
            rv_list.addItemDecoration(divider);
            rv_list.setAdapter(newHallDetailsGoodsAdapter);
        }
        // The array would be null only if selectedTrend were empty; after the add above it holds
        // the hall id.
        presenter.getHallTrendDetailsData(selectedTrend.isEmpty() ? null : selectedTrend.toArray(new String[0]));
        // A View holds a single click listener, so the lambdas set later on btn_quick_ordering and
        // btn_shopping_cart replace these registrations.
        btn_quick_ordering.setOnClickListener(this);
        iv_back.setOnClickListener(this);

        btn_shopping_cart.setOnClickListener(this);
        // Load-more appends the next page, and refresh reloads from the first page. Both pass the
        // filter fields as they stand when the gesture happens, and the presenter ends the gesture
        // through finishLoadMore or finishRefreshing.
        pull_to_refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                presenter.appendList(id, mSearchValue, asc, orderByColumn, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), isvideoSelected, selectedOne, selectedTwo, selectedThree.toArray(new String[0]), selectedFour.toArray(new String[0]), selectedFive.toArray(new String[0]), selectedSix.toArray(new String[0]), selectedSeven.toArray(new String[0]));
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                presenter.refreshList(id, mSearchValue, asc, orderByColumn, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), isvideoSelected, selectedOne, selectedTwo, selectedThree.toArray(new String[0]), selectedFour.toArray(new String[0]), selectedFive.toArray(new String[0]), selectedSix.toArray(new String[0]), selectedSeven.toArray(new String[0]));
            }
        });
        btn_sort.setOnClickListener(v -> showPopupSortMenu());
        btn_grade.setOnClickListener(v -> showColorSelectionPopupMenu());
        // Flips the video flag. Both branches empty the list first, so old rows do not stay on
        // screen while the filtered page loads; the branches differ only in the label color.
        btn_video.setOnClickListener(v -> {
            isvideoSelected = !isvideoSelected;
            if (isvideoSelected) {
                newHallDetailsGoodsAdapter.clear();
                isvideoSelected = true;
                tv_video.setTextColor(Color.parseColor("#78B7FF"));
                presenter.refreshList(id, mSearchValue, asc, orderByColumn, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), isvideoSelected, selectedOne, selectedTwo, selectedThree.toArray(new String[0]), selectedFour.toArray(new String[0]), selectedFive.toArray(new String[0]), selectedSix.toArray(new String[0]), selectedSeven.toArray(new String[0]));
            } else {
                newHallDetailsGoodsAdapter.clear();
                isvideoSelected = false;
                tv_video.setTextColor(Color.parseColor("#222222"));
                presenter.refreshList(id, mSearchValue, asc, orderByColumn, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), isvideoSelected, selectedOne, selectedTwo, selectedThree.toArray(new String[0]), selectedFour.toArray(new String[0]), selectedFive.toArray(new String[0]), selectedSix.toArray(new String[0]), selectedSeven.toArray(new String[0]));
            }
        });
        // Opens MainActivity with the arguments 2 and 0L; the shopping cart button below uses 3
        // and 0L.
        btn_quick_ordering.setOnClickListener(v -> MainActivity.start(this, 2, 0L));
        btn_shopping_cart.setOnClickListener(v -> {
            MainActivity.start(this, 3, 0L);
        });
        btn_search.setOnClickListener(v -> SearchForRecordsActivity.start(this));
        // Cart contents are fetched only for a logged-in user; otherwise this code never touches
        // the badge.
        if (User.getInstance(this).isLogin()) {
            presenter.getCartPageData();
        }
    }

    /**
     * Hides the soft keyboard for the focused view, and does nothing when no view holds focus or
     * the service is unavailable.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public void onHallDetails(HallDetailsResult hallDetailsResult) {
        HallDetailsResult.DataBean data = hallDetailsResult.getData();
        tv_name.setText(data.getName() != null ? data.getName() : "");
        // A missing count shows as 0 after the localized prefix string.
        tv_sales.setText(getString(R.string.tv_xl) + (data.getSalesCount() != null ? data.getSalesCount() : 0));
        tv_stock.setText(getString(R.string.tv_kc) + (data.getStock() != null ? data.getStock() : 0));
        String image = data.getImage() != null ? data.getImage() : "";
        // String.split always returns at least one element, so images[0] at the Glide call is in
        // range. Example: "a.jpg,b.jpg,c.jpg" gives three entries, and the counter shows the
        // prefix followed by 3.
        String[] images = image != null ? image.split(",") : new String[]{};
        // 创建 List<String> 并添加 images 数组中的元素
        List<String> imageList = new ArrayList<>();
        Collections.addAll(imageList, images);
        // The photo counter appears only for two or more images; with one image it is hidden.
        if (images.length > 1) {
            tv_variety_photo.setVisibility(View.VISIBLE);
            tv_variety_photo.setText(getString(R.string.tv_spzpzs) + images.length);
        } else {
            tv_variety_photo.setVisibility(View.GONE);
        }
        // Tapping the header opens the full gallery at the first image, using the list captured
        // when this reply arrived.
        iv_head.setOnClickListener(view -> {
            ImageViewer.load(imageList)
                    .selection(0)                              /* 设置默认展开位置 */
                    .indicator(true)                           /* 是否显示指示器 */
                    .imageLoader(new GlideImageLoader())   /* 设置图片加载器 */
                    .theme(R.style.ImageViewerTheme)           /* 设置主题 */
                    .orientation(LinearLayout.VERTICAL)  /* 布局方向 */
                    .start(this, view);
        });
        // Only the first image goes into the header. SIZE_ORIGINAL skips downscaling, and
        // DiskCacheStrategy.ALL caches both the source and the decoded result.
        Glide.with(this).load(images[0]).placeholder(R.mipmap.tujzz).error(R.mipmap.tp_sbzwt).override(Target.SIZE_ORIGINAL).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_head);

        // The more-filters button is wired only after the details arrive, because its popup
        // sections are built from this data bean's lists.
        btn_more.setOnClickListener(v -> showSmoreelectionPopupMenu(data));
    }

    /**
     * Multi-select values for the branch length, flower head, maturity and advantage sections.
     * Each adapter callback replaces its list, and requests turn the list into an array at call
     * time.
     */
    private List<String> selectedThree = new ArrayList<>();
    private List<String> selectedFour = new ArrayList<>();
    private List<String> selectedFive = new ArrayList<>();
    private List<String> selectedSix = new ArrayList<>();

    /**
     * Builds a new sort popup on each tap from Constants.getSortMenu and highlights the last
     * chosen row through selectedPosition. A choice writes the sort into asc and orderByColumn,
     * then reloads the list.
     */
    private void showPopupSortMenu() {
        ly_image.setVisibility(View.VISIBLE);
        // 使用 LayoutInflater 加载布局文件
        LayoutInflater inflater = LayoutInflater.from(this);
        View popupView = inflater.inflate(R.layout.popwin_sort_list, null);
        // 创建 PopupWindow 对象
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // 设置背景为透明

        popupWindow.setOutsideTouchable(false);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable, so the popup takes key input such as back while it is shown.
        popupWindow.setFocusable(true);
        rv_sort_list = popupView.findViewById(R.id.rv_sort_list);
        //设置LayoutManager为线性布局
        rv_sort_list.setLayoutManager(new LinearLayoutManager(this));
        //设置适配器
        sortListAdapter = new SortListListAdapter(this, Constants.getSortMenu());
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        divider.setDrawable(getResources().getDrawable(R.drawable.my_divider_drawablethree));
        rv_sort_list.addItemDecoration(divider);
        rv_sort_list.setAdapter(sortListAdapter);
        // -1 leaves every row unhighlighted.
        sortListAdapter.setSelectedPosition(selectedPosition);
        sortListAdapter.setOnItemSelectedListener(new SortListListAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position, SortMenuBen item) {
                // Stores the row so the next popup opens with it highlighted.
                selectedPosition = position;
                tv_sort.setText(item.getName());
                tv_sort.setTextColor(Color.parseColor("#388EF0"));
                // The sort values come straight from the menu entry, so the list follows whatever
                // column and direction the constants define.
                asc = item.getAsc();
                orderByColumn = item.getOrderByColumn();
                newHallDetailsGoodsAdapter.clear();
                img_sort.setBackgroundResource(R.mipmap.paixu_shang);
                presenter.refreshList(id, mSearchValue, asc, orderByColumn, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), isvideoSelected, selectedOne, selectedTwo, selectedThree.toArray(new String[0]), selectedFour.toArray(new String[0]), selectedFive.toArray(new String[0]), selectedSix.toArray(new String[0]), selectedSeven.toArray(new String[0]));
                popupWindow.dismiss();
            }

            @Override
            public void onItemUnselected(int position, SortMenuBen item) {
                // Unselecting restores the default label and sets orderByColumn to "price" and asc
                // to "false". The field starts with asc as "true", so this state differs from the
                // one the screen opened with.
                selectedPosition = -1;
                tv_sort.setText(getString(R.string.tv_px));
                tv_sort.setTextColor(Color.parseColor("#222222"));
                orderByColumn = "price";
                asc = "false";
                newHallDetailsGoodsAdapter.clear();
                img_sort.setBackgroundResource(R.mipmap.paixu_xia);
                presenter.refreshList(id, mSearchValue, asc, orderByColumn, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), isvideoSelected, selectedOne, selectedTwo, selectedThree.toArray(new String[0]), selectedFour.toArray(new String[0]), selectedFive.toArray(new String[0]), selectedSix.toArray(new String[0]), selectedSeven.toArray(new String[0]));
                popupWindow.dismiss();
            }
        });

        // lp is the window's own attribute object. The dismiss listener sets alpha back to 1.0,
        // hides the overlay and applies the attributes with setAttributes; the popup is anchored
        // under the menu bar with a 6dp downward offset.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.8f;
        // 监听 popupWindow 的消失事件
        popupWindow.setOnDismissListener(() -> {
            // 在 popupWindow 消失时恢复背景的透明度
            lp.alpha = 1.0f;
            ly_image.setVisibility(View.GONE);
            getWindow().setAttributes(lp);
        });
        // 显示 popupWindow，并设置位置和大小
        popupWindow.showAsDropDown(lly_menu_view, 0, UnitUtils.dp2px(this, 6));
    }

    /**
     * Grade popup: a grid over Constants.getGradeBen in which at most one grade is active.
     * Choosing or clearing a grade rewrites selectedLevels, empties the list, reloads it and
     * closes the popup.
     */
    private void showColorSelectionPopupMenu() {
        ly_image.setVisibility(View.VISIBLE);
        LayoutInflater inflater = LayoutInflater.from(this);
        View contentView = inflater.inflate(R.layout.popwin_newgrade_selection, null);
        PopupWindow popColorupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popColorupWindow.setOutsideTouchable(false);
        popColorupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        popColorupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // 必须设置背景

        rv_grade_list = contentView.findViewById(R.id.rv_grade_list);
        gradesAdapter = new GradeListListAdapter(this, Constants.getGradeBen());
        // Six grades per row.
        rv_grade_list.setLayoutManager(new GridLayoutManager(this, 6));
        rv_grade_list.addItemDecoration(new GoodsListSpaceItem(this, UnitUtils.dp2px(this, 4), UnitUtils.dp2px(this, 4), 0, 0));
        rv_grade_list.setAdapter(gradesAdapter);

        popColorupWindow.setFocusable(true);

        FlexboxLayoutManager layoutManager1 = new FlexboxLayoutManager(this);
        layoutManager1.setFlexDirection(FlexDirection.ROW);
        layoutManager1.setJustifyContent(JustifyContent.FLEX_START);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.8f;
        // 监听 popupWindow 的消失事件
        popColorupWindow.setOnDismissListener(() -> {
            // 在 popupWindow 消失时恢复背景的透明度
            lp.alpha = 1.0f;
            ly_image.setVisibility(View.GONE);
            getWindow().setAttributes(lp);
        });

        // Restores the previous grade highlight; -1 shows no grade as selected.
        gradesAdapter.setSelectedPosition(selectedGradePosition);

        gradesAdapter.setOnItemSelectedListener(new GradeListListAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position, GradeBen item) {
                selectedGradePosition = position;
                // The header shows the grade name followed by a localized suffix.
                tv_grade.setText(item.getName() + getString(R.string.tv_ji));
                img_grade.setImageResource(R.mipmap.xzzhdjtbzw);
                tv_grade.setTextColor(Color.parseColor("#0E5C20"));
                // 在选中项目时执行的操作
                selectedLevels.clear();
                // Because the list was just cleared, the grade filter keeps a single level.
                // Example: picking A and then B leaves only B.
                selectedLevels.add(item.getName());
                newHallDetailsGoodsAdapter.clear();
                presenter.refreshList(id, mSearchValue, asc, orderByColumn, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), isvideoSelected, selectedOne, selectedTwo, selectedThree.toArray(new String[0]), selectedFour.toArray(new String[0]), selectedFive.toArray(new String[0]), selectedSix.toArray(new String[0]), selectedSeven.toArray(new String[0]));
                // Dismissing runs the dismiss listener, which hides the overlay and resets the
                // window alpha.
                popColorupWindow.dismiss(); // 关闭弹出页面
            }

            @Override
            public void onItemUnselected(int position, GradeBen item) {
                selectedGradePosition = -1;
                tv_grade.setText(R.string.tv_dj);
                img_grade.setImageResource(R.mipmap.djcxtb);
                tv_grade.setTextColor(Color.parseColor("#222222"));
                // 在取消选择项目时执行的操作
                newHallDetailsGoodsAdapter.clear();
                // Removes only the item's name. When it matches the single stored level, the list
                // becomes empty and the request sends null for grades.
                selectedLevels.remove(item.getName());
                presenter.refreshList(id, mSearchValue, asc, orderByColumn, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), isvideoSelected, selectedOne, selectedTwo, selectedThree.toArray(new String[0]), selectedFour.toArray(new String[0]), selectedFive.toArray(new String[0]), selectedSix.toArray(new String[0]), selectedSeven.toArray(new String[0]));
                popColorupWindow.dismiss(); // 关闭弹出页面
            }
        });

        // 显示弹出窗口
        popColorupWindow.showAsDropDown(lly_menu_view, 0, UnitUtils.dp2px(this, 0));
    }

    /**
     * Highlight sets for the multi-select sections. They are null until an adapter callback or the
     * reset button fills them, and they are passed back into the adapters each time the popup is
     * rebuilt.
     */
    private Set<Integer> selectedPositionThree = null;
    private Set<Integer> selectedPositionFour = null;
    private Set<Integer> selectedPositionFive = null;
    private Set<Integer> selectedPositionSix = null;
    private Set<Integer> selectedPositionSeven = null;
    /**
     * Specs choice, stored as the single string the specs adapter reports.
     */
    private String selectedOne = "";
    /**
     * Label choice stored as an id; 0 when no label is chosen.
     */
    private int selectedTwo = 0;

    /**
     * Builds the "more" filter popup from the detail data. A section appears only when its list is
     * non-empty, except the label section, which always shows Constants.getLabelList. Adapter
     * callbacks write straight into the selection fields, so picks made here persist even when the
     * popup closes without confirming, and the next refresh or load-more sends them.
     */
    private void showSmoreelectionPopupMenu(HallDetailsResult.DataBean data) {
        ly_image.setVisibility(View.VISIBLE);
        // 使用 LayoutInflater 加载布局文件
        LayoutInflater inflater = LayoutInflater.from(this);
        View popupView = inflater.inflate(R.layout.popwin_more_selection, null);
        // 创建 PopupWindow 对象
        // 获取屏幕高度
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenHeight = metrics.heightPixels;
        // The popup is half the screen tall. Example: heightPixels of 2400 gives a 1200-pixel
        // popup.
        PopupWindow window = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, screenHeight / 2, true);

        window.setOutsideTouchable(false);
        window.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Rebinds these fields to the popup's own views, replacing the references found in
        // onCreate; later code that uses them works on this popup.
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

        List<String> norms = data.getNormList();  // 规格
        // A null or empty list hides the specs section and leaves selectedOne as it was.
        if (norms != null && !norms.isEmpty()) {
            lly_one.setVisibility(View.VISIBLE);
            specsListAdapter = new SpecsListAdapter(this);
            specsListAdapter.setData(norms);
            FlexboxLayoutManager layoutManager1 = new FlexboxLayoutManager(this);
            layoutManager1.setFlexDirection(FlexDirection.ROW);
            layoutManager1.setJustifyContent(JustifyContent.FLEX_START);
            rv_list_one.setLayoutManager(layoutManager1);
            rv_list_one.addItemDecoration(new GoodsListSpaceItem(this, UnitUtils.dp2px(this, 4), UnitUtils.dp2px(this, 4), UnitUtils.dp2px(this, 4), UnitUtils.dp2px(this, 4)));
            rv_list_one.setAdapter(specsListAdapter);
            // Specs selection is single: one position and one string value.
            specsListAdapter.setOnSelectionChangedListener((selectedItems, selectedPositions) -> {
                selectedPositionOne = selectedPositions;
                selectedOne = selectedItems;
            });
            // Reapplies the previous specs choice, so reopening the popup shows it; the value is
            // -1 the first time.
            specsListAdapter.setSelectedPosition(selectedPositionOne);
        } else {
            lly_one.setVisibility(View.GONE);
        }
        rv_list_two = popupView.findViewById(R.id.rv_list_two);
        tv_tag = popupView.findViewById(R.id.tv_tag);
        lly_two.setVisibility(View.VISIBLE);
        labelListAdapter = new LabelListAdapter(this);
        FlexboxLayoutManager layoutManager2 = new FlexboxLayoutManager(this);
        layoutManager2.setFlexDirection(FlexDirection.ROW);
        layoutManager2.setJustifyContent(JustifyContent.FLEX_START);
        rv_list_two.setLayoutManager(layoutManager2);
        rv_list_two.addItemDecoration(new GoodsListSpaceItem(this, UnitUtils.dp2px(this, 4), UnitUtils.dp2px(this, 4), UnitUtils.dp2px(this, 4), UnitUtils.dp2px(this, 4)));
        rv_list_two.setAdapter(labelListAdapter);
        // The label callback receives one item or null, and null maps to id 0.
        labelListAdapter.setOnSelectionChangedListener((selectedItems, selectedPositions) -> {
            selectedPositionTwo = selectedPositions;
            if (selectedItems != null) {
                selectedTwo = selectedItems.getId();
            } else {
                selectedTwo = 0;
            }
        });
        labelListAdapter.setData(Constants.getLabelList());
        // Restores the previously chosen label position.
        labelListAdapter.setSelectedPosition(selectedPositionTwo);


        rv_list_three = popupView.findViewById(R.id.rv_list_three);
        List<String> branchLengths = data.getLengthList();  // 枝长
        if (branchLengths != null && !branchLengths.isEmpty()) {
            lly_three.setVisibility(View.VISIBLE);
            branchLengthListAdapter = new BranchLengthListAdapter(this);
            branchLengthListAdapter.setData(branchLengths);
            FlexboxLayoutManager layoutManager3 = new FlexboxLayoutManager(this);
            layoutManager3.setFlexDirection(FlexDirection.ROW);
            layoutManager3.setJustifyContent(JustifyContent.FLEX_START);
            rv_list_three.setLayoutManager(layoutManager3);
            rv_list_three.addItemDecoration(new GoodsListSpaceItem(this, UnitUtils.dp2px(this, 4), UnitUtils.dp2px(this, 4), UnitUtils.dp2px(this, 4), UnitUtils.dp2px(this, 4)));
            rv_list_three.setAdapter(branchLengthListAdapter);
            // Multi-select: each change replaces both the value list and the position set.
            branchLengthListAdapter.setOnSelectionChangedListener((selectedItems, selectedPositions) -> {
                selectedPositionThree = selectedPositions;
                selectedThree = selectedItems;
            });
            // On the first open this passes null, because no set has been stored yet.
            branchLengthListAdapter.setSelectedPositions(selectedPositionThree);
        } else {
            lly_three.setVisibility(View.GONE);
        }
        rv_list_four = popupView.findViewById(R.id.rv_list_four);
        List<String> flowerHeads = data.getFlowerHeadList();   //花头
        if (flowerHeads != null && !flowerHeads.isEmpty()) {
            lly_four.setVisibility(View.VISIBLE);
            flowerHeadListAdapter = new FlowerHeadListAdapter(this);
            flowerHeadListAdapter.setData(flowerHeads);
            FlexboxLayoutManager layoutManager4 = new FlexboxLayoutManager(this);
            layoutManager4.setFlexDirection(FlexDirection.ROW);
            layoutManager4.setJustifyContent(JustifyContent.FLEX_START);
            rv_list_four.setLayoutManager(layoutManager4);
            rv_list_four.addItemDecoration(new GoodsListSpaceItem(this, UnitUtils.dp2px(this, 4), UnitUtils.dp2px(this, 4), UnitUtils.dp2px(this, 4), UnitUtils.dp2px(this, 4)));
            rv_list_four.setAdapter(flowerHeadListAdapter);
            flowerHeadListAdapter.setOnSelectionChangedListener((selectedItems, selectedPositions) -> {
                selectedPositionFour = selectedPositions;
                selectedFour = selectedItems;
            });
            flowerHeadListAdapter.setSelectedPositions(selectedPositionFour);
        } else {
            lly_four.setVisibility(View.GONE);
        }

        rv_list_five = popupView.findViewById(R.id.rv_list_five);
        List<String> maturitys = data.getMaturityList();   //成熟度
        if (maturitys != null && !maturitys.isEmpty()) {
            lly_five.setVisibility(View.VISIBLE);
            maturityListAdapter = new MaturityListAdapter(this);
            maturityListAdapter.setData(maturitys);
            FlexboxLayoutManager layoutManager5 = new FlexboxLayoutManager(this);
            layoutManager5.setFlexDirection(FlexDirection.ROW);
            layoutManager5.setJustifyContent(JustifyContent.FLEX_START);
            rv_list_five.setLayoutManager(layoutManager5);
            rv_list_five.addItemDecoration(new GoodsListSpaceItem(this, UnitUtils.dp2px(this, 4), UnitUtils.dp2px(this, 4), UnitUtils.dp2px(this, 4), UnitUtils.dp2px(this, 4)));
            rv_list_five.setAdapter(maturityListAdapter);
            maturityListAdapter.setOnSelectionChangedListener((selectedItems, selectedPositions) -> {
                selectedPositionFive = selectedPositions;
                selectedFive = selectedItems;
            });
            maturityListAdapter.setSelectedPositions(selectedPositionFive);
        } else {
            lly_five.setVisibility(View.GONE);
        }
        rv_list_six = popupView.findViewById(R.id.rv_list_six);
        List<String> features = data.getFeatureList();  //优点
        if (features != null && !features.isEmpty()) {
            lly_six.setVisibility(View.VISIBLE);
            advantageListAdapter = new AdvantageListListAdapter(this);
            advantageListAdapter.setData(features);  // 优点
            FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
            layoutManager.setFlexDirection(FlexDirection.ROW);
            layoutManager.setJustifyContent(JustifyContent.FLEX_START);
            rv_list_six.setLayoutManager(layoutManager);
            rv_list_six.addItemDecoration(new GoodsListSpaceItem(this, UnitUtils.dp2px(this, 4), UnitUtils.dp2px(this, 4), UnitUtils.dp2px(this, 4), UnitUtils.dp2px(this, 4)));
            rv_list_six.setAdapter(advantageListAdapter);
            advantageListAdapter.setOnSelectionChangedListener((selectedItems, selectedPositions) -> {
                selectedPositionSix = selectedPositions;
                selectedSix = selectedItems;
            });
            advantageListAdapter.setSelectedPositions(selectedPositionSix);
        } else {
            lly_six.setVisibility(View.GONE);
        }
        rv_list_seven = popupView.findViewById(R.id.rv_list_seven);
        List<String> flaws = data.getFlawList();   // 缺点
        if (flaws != null && !flaws.isEmpty()) {
            lly_seven.setVisibility(View.VISIBLE);
            disadvantageListAdapter = new DisadvantageListAdapter(this);
            disadvantageListAdapter.setData(flaws);
            final FlexboxLayoutManager layoutManager6 = new FlexboxLayoutManager(this);
            layoutManager6.setFlexDirection(FlexDirection.ROW);
            layoutManager6.setJustifyContent(JustifyContent.FLEX_START);
            rv_list_seven.setLayoutManager(layoutManager6);
            rv_list_seven.addItemDecoration(new GoodsListSpaceItem(this, UnitUtils.dp2px(this, 4), UnitUtils.dp2px(this, 4), UnitUtils.dp2px(this, 4), UnitUtils.dp2px(this, 4)));
            rv_list_seven.setAdapter(disadvantageListAdapter);
            disadvantageListAdapter.setOnSelectionChangedListener((selectedItems, selectedPositions) -> {
                selectedPositionSeven = selectedPositions;
                selectedSeven = selectedItems;
            });
            disadvantageListAdapter.setSelectedPositions(selectedPositionSeven);
        } else {
            lly_seven.setVisibility(View.GONE);
        }
        // Reset clears all seven "more" selections and reloads with grade, sort and video
        // unchanged. Unlike confirm, it does not clear the goods adapter first, so the old rows
        // stay until the refresh result replaces them.
        btn_one = popupView.findViewById(R.id.btn_one);
        btn_two = popupView.findViewById(R.id.btn_two);

        // 重置按钮点击事件
        btn_one.setOnClickListener(v -> {
            // 重置所有选择
            selectedOne = "";
            selectedTwo = 0;
            selectedThree = new ArrayList<>();
            selectedFour = new ArrayList<>();
            selectedFive = new ArrayList<>();
            selectedSix = new ArrayList<>();
            selectedSeven = new ArrayList<>();
            // -1 means no specs or label highlight; empty sets mean nothing is highlighted in the
            // multi-select sections.
            selectedPositionOne = -1;
            selectedPositionTwo = -1;
            selectedPositionThree = new HashSet<>();
            selectedPositionFour = new HashSet<>();
            selectedPositionFive = new HashSet<>();
            selectedPositionSix = new HashSet<>();
            selectedPositionSeven = new HashSet<>();
            // 刷新数据
            presenter.refreshList(id, mSearchValue, asc, orderByColumn, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), isvideoSelected, selectedOne, selectedTwo, selectedThree.toArray(new String[0]), selectedFour.toArray(new String[0]), selectedFive.toArray(new String[0]), selectedSix.toArray(new String[0]), selectedSeven.toArray(new String[0]));
            // 关闭弹出页面
            window.dismiss();
        });
        // 确认按钮点击事件
        btn_two.setOnClickListener(v -> {
            // Confirm empties the list, then requests the first page with whatever the adapters
            // have written into the selection fields.
            newHallDetailsGoodsAdapter.clear();
            // 刷新数据
            presenter.refreshList(id, mSearchValue, asc, orderByColumn, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), isvideoSelected, selectedOne, selectedTwo, selectedThree.toArray(new String[0]), selectedFour.toArray(new String[0]), selectedFive.toArray(new String[0]), selectedSix.toArray(new String[0]), selectedSeven.toArray(new String[0]));
            // 关闭弹出页面
            window.dismiss();
        });

        window.setFocusable(true);

        FlexboxLayoutManager layoutManager1 = new FlexboxLayoutManager(this);
        layoutManager1.setFlexDirection(FlexDirection.ROW);
        layoutManager1.setJustifyContent(JustifyContent.FLEX_START);

        // Same handling as the sort popup: the dismiss listener resets alpha to 1.0, hides the
        // overlay and applies the attributes.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.8f;
        // 监听 popupWindow 的消失事件
        window.setOnDismissListener(() -> {
            // 在 popupWindow 消失时恢复背景的透明度
            lp.alpha = 1.0f;
            ly_image.setVisibility(View.GONE);
            getWindow().setAttributes(lp);

        });

        // 显示弹出窗口
        window.showAsDropDown(lly_menu_view, 0, UnitUtils.dp2px(this, 0));
    }

    @Override
    public void onCartAdd(CartAddResult cartAddResult) {
        // The server message is shown whether or not the add succeeded.
        showErrTip(cartAddResult.getMsg());

        // Only code 200 triggers a cart reload, which updates the badge through onCartPages.
        if (cartAddResult.getCode() == 200) {
            presenter.getCartPageData();
        }
    }

    @Override
    public void hasData(boolean hasData) {
        // Shows the empty-state image when the presenter reports no rows, and hides it otherwise.
        if (hasData) {
            img_zanwei.setVisibility(View.GONE);
        } else {
            img_zanwei.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCartPages(CartPageResult cartPageResult) {
        // A missing result, missing rows or a non-200 code hides the badge rather than leaving an
        // old count.
        if (cartPageResult == null || cartPageResult.getRows() == null || cartPageResult.getCode() != 200) {
            tv_cart_num.setVisibility(View.GONE);
            return;
        }

        // Sums item counts across every row and skips counts of zero or below. Example: one row
        // with counts 2 and 3 and another with count 1 give a badge of 6.
        int totalCount = 0;
        // 遍历每一个 RowsBean
        for (int i = 0; i < cartPageResult.getRows().size(); i++) {
            CartPageResult.RowsBean rowsBean = cartPageResult.getRows().get(i);
            List<CartPageResult.RowsBean.ItemsBean> items = rowsBean.getItems();
            // 遍历每一个 ItemsBean
            for (int j = 0; j < items.size(); j++) {
                // toIntExact throws ArithmeticException when a count lies outside the int range.
                int count = Math.toIntExact(items.get(j).getCount());
                if (count > 0) {
                    totalCount += count;
                }
            }
        }
        // A total of 0 hides the badge.
        if (totalCount > 0) {
            tv_cart_num.setVisibility(View.VISIBLE);
            tv_cart_num.setText(String.valueOf(totalCount));
        } else {
            tv_cart_num.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHallTrendDetails(HallTrendDetailsResult hallTrendDetailsResult) {
        // When the trend rows are missing or empty, the price area is left unchanged.
        if (hallTrendDetailsResult == null || hallTrendDetailsResult.getRows() == null || hallTrendDetailsResult.getRows().isEmpty()) {
            return;
        }
        // Only the first row is shown, matching the single id sent from onCreate.
        HallTrendDetailsResult.RowsBean rowsBean = hallTrendDetailsResult.getRows().get(0);
        if (rowsBean == null) {
            return;
        }
        // String concatenation prints "null" when the price is null.
        tv_price.setText("" + rowsBean.getPrice());
        BigDecimal 百分比 = rowsBean.getDiffPercent();
        // Without a percentage, the price text changes but its color and icons do not.
        if (百分比 == null) {
            return;
        }
        // Positive values take the red style with the szhang and sjt icons; zero and negative
        // values both take the green style. Example: 2.5 shows "2.5%" in red, and 0 shows "0%" in
        // green.
        if (百分比.compareTo(BigDecimal.ZERO) > 0) {
            tv_price.setTextColor(Color.parseColor("#FD0E0E"));
            img_qstp.setImageResource(R.mipmap.szhang);
            img_qsjt.setImageResource(R.mipmap.sjt);
            tv_qsbfb.setTextColor(Color.parseColor("#FD0E0E"));
            tv_price_unit.setTextColor(Color.parseColor("#FD0E0E"));
            tv_qsbfb.setText(百分比 + "%");
        } else {
            tv_price.setTextColor(Color.parseColor("#50CD89"));
            img_qstp.setImageResource(R.mipmap.xjiang);
            img_qsjt.setImageResource(R.mipmap.xjt);
            tv_qsbfb.setTextColor(Color.parseColor("#50CD89"));
            tv_price_unit.setTextColor(Color.parseColor("#50CD89"));
            tv_qsbfb.setText(百分比 + "%");
        }
    }

    @Override
    public void onOperationService(OperationServiceResult operationService) {
        // Without a 200 reply, this code gives the customer service button no listener.
        if (operationService == null || operationService.code != 200) {
            return; // 运营，客服信息
        }
        // The ids are read from the captured reply when the button is tapped.
        btn_wechat_customer_service.setOnClickListener(v ->
                WeChatCustomerServiceUtil.goWeChatCustomerService(NewHallDetailsActivity.this
                        , operationService.data.wechatCropId
                        , operationService.data.wechatKfUrl));
    }

    @Override
    public void onShopDetailsGoodsListRefreshList(ShopDetailsGoodsListResult shopDetailsGoodsListResult) {
        // Stops the refresh spinner and replaces the list with the first page.
        finishRefreshing();
        newHallDetailsGoodsAdapter.setData(shopDetailsGoodsListResult.getRows());
        newHallDetailsGoodsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onShopDetailsGoodsListAppendList(ShopDetailsGoodsListResult shopDetailsGoodsListResult) {
        // Always passes false, so the footer stays ready for another load; the no-more-data state
        // needs a finishLoadMore(true) call, which this class does not make itself.
        finishLoadMore(false);
        newHallDetailsGoodsAdapter.appendData(shopDetailsGoodsListResult.getRows());
        newHallDetailsGoodsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is routed here; the other buttons use their own lambdas.
        if (v.getId() == R.id.iv_back) { //返回
            finish();
        }
    }

    @Override
    public void finishRefreshing() {
        pull_to_refresh_layout.finishRefresh();
    }

    @Override
    public void finishLoadMore(boolean noMore) {
        // With noMore set, the footer shows its no-more-data state and stops offering load-more.
        if (noMore) {
            pull_to_refresh_layout.finishLoadMoreWithNoMoreData();
        } else {
            pull_to_refresh_layout.finishLoadMore();
        }
    }

    @Override
    public void showRefreshing() {
        // autoRefresh plays the header animation and fires the onRefresh listener set in onCreate,
        // which calls refreshList.
        pull_to_refresh_layout.autoRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the presenter release its work after the activity's own teardown.
        presenter.onDestroy();
    }

    /**
     * Filter defaults set at construction, before onCreate runs: no video filter, a price sort
     * with asc "true", and -1 for no sort, grade, specs or label highlight.
     */
    private boolean isvideoSelected = false;
    private String asc = "true";
    private String orderByColumn = "price";
    private int selectedPosition = -1;
    private int selectedGradePosition = -1;
    private int selectedPositionOne = -1;
    private int selectedPositionTwo = -1;

}
