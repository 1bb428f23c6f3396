/*
 * Shows one shop's products in a pull-to-refresh list and lets the user narrow it with a sort
 * popup, a grade popup, a video-only toggle and a larger multi-section filter popup built from
 * store data. All filter choices live in fields of the fragment. Most changes clear the product
 * adapter and call the presenter's refreshList with the full set of current fields, and pulling up
 * calls appendList with the same arguments. The presenter answers through the ShopAllProductsView
 * callbacks, which replace or extend the adapter data and end the refresh or load-more animation.
 * Each popup reopens with its earlier selection because the chosen positions are kept in fields
 * and handed back to newly created adapters.
 */
package com.zenrotor.user.shopping.shopallproducts;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrotor.user.util.flexbox.FlexboxLayoutManager;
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
import com.zenrotor.user.base.BaseFragment;
import com.zenrotor.user.cardarea.zerozone.SpecialZoneProductsAdapter;
import com.zenrotor.user.cart.CartAddResult;
import com.zenrotor.user.config.Constants;
import com.zenrotor.user.shopping.productdetails.OnSearchListener;
import com.zenrotor.user.shopping.productdetails.ShopDetailsGoodsListResult;
import com.zenrotor.user.shopping.productdetails.StoreDetailsResult;
import com.zenrotor.user.util.GoodsListSpaceItem;
import com.zenrotor.user.util.UnitUtils;
import com.zenrotor.user.view.AllShowRecyclerGridView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Serves both as the presenter's view and as the receiver of search text through OnSearchListener.
 * The presenter is created in onCreateView, so every handler and callback that uses it depends on
 * the view having been created first.
 */
public class ShopAllProductsFragment extends BaseFragment implements ShopAllProductsView, OnSearchListener {


    private TextView tv_sales;
    private TextView tv_stock;
    private SmartRefreshLayout pull_to_refresh_layout;
    private RecyclerView rv_list;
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
    private TextView tv_tag;
    /**
     * Grade filter values. The grade listener keeps at most one entry here, and the list is sent
     * as null when it is empty.
     */
    private final List<String> selectedLevels = new ArrayList<>();
    private static final String ARG_PARAM1 = "shop_id";
    private static final String ARG_PARAM2 = "sort_id";
    /**
     * Adapter for the main product list. The refresh and append callbacks write into it, and most
     * filter handlers clear it before asking for a new first page.
     */
    private SpecialZoneProductsAdapter specialZoneProductsAdapter;
    private ShopAllProductsPresenter shopAllProductsPresenter;
    /**
     * Shop whose products are listed, read from the arguments in onCreate. It stays null if the
     * fragment has no arguments.
     */
    private Long shopId;

    private TextView btn_one;
    private TextView btn_two;
    private LinearLayout lly_one;
    private LinearLayout lly_two;
    private LinearLayout lly_three;
    private LinearLayout lly_four;
    private LinearLayout lly_five;
    private LinearLayout lly_six;
    private LinearLayout lly_seven;
    private RecyclerView rv_list_one;
    private RecyclerView rv_list_two;
    private RecyclerView rv_list_three;
    private RecyclerView rv_list_four;
    private RecyclerView rv_list_five;
    private RecyclerView rv_list_six;
    private RecyclerView rv_list_seven;


    private final int selectedLevel = -1;
    private final List<String> selectedTrend = new ArrayList<>();
    private AllShowRecyclerGridView rv_sort_list;
    private SortListListAdapter sortListAdapter;
    private LinearLayout lly_menu_view;
    private PopupWindow popupWindow;
    private RelativeLayout ly_image;
    private ImageView img_zanwei;
    private SpecsListAdapter specsListAdapter;
    /**
     * Category filter. It is null until refreshWithCategory sets it, and it is passed unchanged to
     * every list request.
     */
    private Long categoryId = null;
    /**
     * Positions remembered for the single-choice sections of the more-filters popup, where -1
     * means nothing is chosen. They are handed to the new adapters each time the popup opens, so
     * the previous choice shows again.
     */
    private int selectedPositionOne = -1;
    private int selectedPositionTwo = -1;
    /**
     * Position sets for the multi-select sections. Each stays null until its section reports a
     * selection or the reset button replaces it with an empty set.
     */
    private Set<Integer> selectedPositionThree = null;
    private Set<Integer> selectedPositionFour = null;
    private Set<Integer> selectedPositionFive = null;
    private Set<Integer> selectedPositionSix = null;
    private Set<Integer> selectedPositionSeven = null;

    private BranchLengthListAdapter branchLengthListAdapter;
    private FlowerHeadListAdapter flowerHeadListAdapter;
    private MaturityListAdapter maturityListAdapter;
    private AdvantageListListAdapter advantageListAdapter;
    private DisadvantageListAdapter disadvantageListAdapter;
    private LabelListAdapter labelListAdapter;

    private String searchText;
    /**
     * Values chosen in the more-filters popup. The section listeners update them, but they reach
     * the presenter only on the next refresh, whether that comes from the confirm or reset button
     * or from another filter.
     */
    private String selectedOne = "";
    private List<String> selectedThree = new ArrayList<>();
    private List<String> selectedFour = new ArrayList<>();
    private List<String> selectedFive = new ArrayList<>();
    private List<String> selectedSix = new ArrayList<>();
    private List<String> selectedSeven = new ArrayList<>();

    /**
     * The framework re-creates fragments through a public no-argument constructor, so this one
     * must stay; arguments come only through newInstance.
     */
    public ShopAllProductsFragment() {

    }


    /**
     * Stores the shop id under the shop_id key. Bundle.putLong takes a primitive, so a null param1
     * would throw a NullPointerException when it is unboxed.
     */
    public static ShopAllProductsFragment newInstance(Long param1) {
        ShopAllProductsFragment fragment = new ShopAllProductsFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Chosen positions in the sort and grade popups, with -1 meaning none. They are kept across
     * openings of those popups.
     */
    private int selectedPosition = -1;
    private int selectedGradePosition = -1;

    private AllShowRecyclerGridView rv_grade_list;

    private GradeListListAdapter gradesAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLong returns a primitive, which is autoboxed into shopId. Without arguments shopId
        // stays null and reaches the presenter as null.
        if (getArguments() != null) {
            shopId = getArguments().getLong(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The lookups below bind the fragment's own layout. btn_one, btn_two and the lly_ fields
        // are later reassigned to views from the more-filters popup.
        View inflate = inflater.inflate(R.layout.fragment_all_products, container, false);
        tv_sales = inflate.findViewById(R.id.tv_sales);
        tv_stock = inflate.findViewById(R.id.tv_stock);
        pull_to_refresh_layout = inflate.findViewById(R.id.pull_to_refresh_layout);
        rv_list = inflate.findViewById(R.id.rv_list);
        lly_menu_view = inflate.findViewById(R.id.lly_menu_view);
        btn_sort = inflate.findViewById(R.id.btn_sort);
        tv_sort = inflate.findViewById(R.id.tv_sort);
        img_sort = inflate.findViewById(R.id.img_sort);
        btn_grade = inflate.findViewById(R.id.btn_grade);
        tv_grade = inflate.findViewById(R.id.tv_grade);
        img_grade = inflate.findViewById(R.id.img_grade);
        btn_video = inflate.findViewById(R.id.btn_video);
        tv_video = inflate.findViewById(R.id.tv_video);
        btn_more = inflate.findViewById(R.id.btn_more);
        img_more = inflate.findViewById(R.id.img_more);
        btn_one = inflate.findViewById(R.id.btn_one);
        btn_two = inflate.findViewById(R.id.btn_two);
        lly_one = inflate.findViewById(R.id.lly_one);
        lly_two = inflate.findViewById(R.id.lly_two);
        lly_three = inflate.findViewById(R.id.lly_three);
        lly_four = inflate.findViewById(R.id.lly_four);
        lly_five = inflate.findViewById(R.id.lly_five);
        lly_six = inflate.findViewById(R.id.lly_six);
        lly_seven = inflate.findViewById(R.id.lly_seven);
        ly_image = inflate.findViewById(R.id.ly_image);
        img_zanwei = inflate.findViewById(R.id.img_zanwei);

        // Pulling down reloads the first page with the current filters, and pulling up asks for
        // the next page. The listener reads the presenter field when it runs, so it uses the
        // assignment a few lines below.
        pull_to_refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Uses the same argument list as refreshList, so the next page matches the filters
                // of the pages already shown. The presenter answers through onAppendList.
                shopAllProductsPresenter.appendList(searchValue, categoryId, shopId, asc, orderByColumn, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), isvideoSelected, selectedOne.isEmpty() ? null : selectedOne, selectedTwo, selectedThree.isEmpty() ? null : selectedThree.toArray(new String[0]), selectedFour.isEmpty() ? null : selectedFour.toArray(new String[0]), selectedFive.isEmpty() ? null : selectedFive.toArray(new String[0]), selectedSix.isEmpty() ? null : selectedSix.toArray(new String[0]), selectedSeven.isEmpty() ? null : selectedSeven.toArray(new String[0]));
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                shopAllProductsPresenter.refreshList(searchValue, categoryId, shopId, asc, orderByColumn, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), isvideoSelected, selectedOne.isEmpty() ? null : selectedOne, selectedTwo, selectedThree.isEmpty() ? null : selectedThree.toArray(new String[0]), selectedFour.isEmpty() ? null : selectedFour.toArray(new String[0]), selectedFive.isEmpty() ? null : selectedFive.toArray(new String[0]), selectedSix.isEmpty() ? null : selectedSix.toArray(new String[0]), selectedSeven.isEmpty() ? null : selectedSeven.toArray(new String[0]));
            }
        });


        // Must be created before the first refreshList call below and before any click handler can
        // run.
        shopAllProductsPresenter = new ShopAllProductsPresenter(getActivity(), this);

        // Initial load with default filters. Throughout the file each empty list goes out as null
        // and each non-empty one as an array, and an empty selectedOne becomes null. For example,
        // selectedThree holding two lengths becomes a two-element String array. Untouched filters
        // are therefore sent as null rather than as empty values.
        shopAllProductsPresenter.refreshList(searchValue, categoryId, shopId, asc, orderByColumn, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), isvideoSelected, selectedOne.isEmpty() ? null : selectedOne, selectedTwo, selectedThree.isEmpty() ? null : selectedThree.toArray(new String[0]), selectedFour.isEmpty() ? null : selectedFour.toArray(new String[0]), selectedFive.isEmpty() ? null : selectedFive.toArray(new String[0]), selectedSix.isEmpty() ? null : selectedSix.toArray(new String[0]), selectedSeven.isEmpty() ? null : selectedSeven.toArray(new String[0]));

        // Each quantity change in a product row goes straight to the presenter's cart call with
        // the product id. The reply arrives in onCartAdd.
        specialZoneProductsAdapter = new SpecialZoneProductsAdapter(getContext(), new SpecialZoneProductsAdapter.QuantityChangeListener() {
            @Override
            public void onQuantityChanged(int position, ShopDetailsGoodsListResult.RowsBean goodsBean, int quantity) {
                shopAllProductsPresenter.setCartAddData(quantity, goodsBean.getId());


            }
        });

        // The one-column GridLayoutManager set below replaces this LinearLayoutManager, so the
        // list ends up laid out as a single-column grid.
        rv_list.setLayoutManager(new LinearLayoutManager(getContext()));

        rv_list.setAdapter(specialZoneProductsAdapter);

        rv_list.setLayoutManager(new GridLayoutManager(getContext(), 1));
        // The spacing decoration is added once per created view. onCreateView inflates a new
        // RecyclerView each time, so the spacing does not stack.
        rv_list.addItemDecoration(new GoodsListSpaceItem(getContext(), UnitUtils.dp2px(getContext(), 8), UnitUtils.dp2px(getContext(), 8), 16, 16));

        rv_list.setAdapter(specialZoneProductsAdapter);
        btn_sort.setOnClickListener(v -> {
            showPopupSortMenu();

        });
        btn_grade.setOnClickListener(v -> {
            showColorSelectionPopupMenu();


        });

        // Toggles the video-only filter. wasSelected holds the state before the flip. On a first
        // tap, false becomes true, the label turns blue and the list reloads with isvideoSelected
        // true. A second tap takes the else branch and reloads with false. Each branch then
        // assigns the new value explicitly.
        btn_video.setOnClickListener(v -> {
            boolean wasSelected = isvideoSelected;
            isvideoSelected = !isvideoSelected;
            if (!wasSelected) {
                specialZoneProductsAdapter.clear();
                isvideoSelected = true;
                tv_video.setTextColor(Color.parseColor("#78B7FF"));
                shopAllProductsPresenter.refreshList(searchValue, categoryId, shopId, asc, orderByColumn, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), isvideoSelected, selectedOne.isEmpty() ? null : selectedOne, selectedTwo, selectedThree.isEmpty() ? null : selectedThree.toArray(new String[0]), selectedFour.isEmpty() ? null : selectedFour.toArray(new String[0]), selectedFive.isEmpty() ? null : selectedFive.toArray(new String[0]), selectedSix.isEmpty() ? null : selectedSix.toArray(new String[0]), selectedSeven.isEmpty() ? null : selectedSeven.toArray(new String[0]));
            } else {
                specialZoneProductsAdapter.clear();
                isvideoSelected = false;
                tv_video.setTextColor(Color.parseColor("#222222"));
                shopAllProductsPresenter.refreshList(searchValue, categoryId, shopId, asc, orderByColumn, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), isvideoSelected, selectedOne.isEmpty() ? null : selectedOne, selectedTwo, selectedThree.isEmpty() ? null : selectedThree.toArray(new String[0]), selectedFour.isEmpty() ? null : selectedFour.toArray(new String[0]), selectedFive.isEmpty() ? null : selectedFive.toArray(new String[0]), selectedSix.isEmpty() ? null : selectedSix.toArray(new String[0]), selectedSeven.isEmpty() ? null : selectedSeven.toArray(new String[0]));
            }
        });
        // Asks the presenter for store data for this shop. The more-filters popup is built only
        // when store details arrive in onStoreDetails, because its sections depend on that data.
        btn_more.setOnClickListener(v -> {
            shopAllProductsPresenter.getShopDetailsGoodsQuantity(shopId);


        });

        return inflate;
    }


    /**
     * Shows the sort options under the menu bar. ly_image is visible while the popup is open and
     * is hidden again by the dismiss listener. A pick rewrites asc and orderByColumn and reloads
     * the list.
     */
    private void showPopupSortMenu() {
        ly_image.setVisibility(View.VISIBLE);

        // Inflated with a null parent because the popup window supplies its own container.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.popwin_sort_list, null);

        // 创建PopupWindow并设置其内容视图为XML布局
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        ColorDrawable cd = new ColorDrawable(0x000000);
        popupWindow.setBackgroundDrawable(cd);
        popupWindow.setOutsideTouchable(false);

        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        // 设置PopupWindow获取焦点，这样它会在点击外部时关闭
        popupWindow.setFocusable(true);

        rv_sort_list = contentView.findViewById(R.id.rv_sort_list);


        rv_sort_list.setLayoutManager(new LinearLayoutManager(getContext()));
        // A new adapter is built on every opening from Constants.getSortMenu(), and the earlier
        // choice is restored from selectedPosition below.
        sortListAdapter = new SortListListAdapter(getContext(), Constants.getSortMenu());


        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL); // 传入方向（VERTICAL 或 HORIZONTAL）
        Drawable dividerDrawable = getResources().getDrawable(R.drawable.my_divider_drawablethree); // 自定义分隔线的 Drawable 资源
        itemDecoration.setDrawable(dividerDrawable);
        rv_sort_list.addItemDecoration(itemDecoration);
        rv_sort_list.setAdapter(sortListAdapter);
        // Reads the field after the adapter exists, so a sort picked earlier shows as selected,
        // and -1 shows none.
        sortListAdapter.setSelectedPosition(selectedPosition);
        sortListAdapter.setOnItemSelectedListener(new SortListListAdapter.OnItemSelectedListener() {
            // Applies the picked entry: its asc and orderByColumn replace the current sort fields,
            // the old rows are cleared, and the first page is requested again before the popup
            // closes.
            @Override
            public void onItemSelected(int position, SortMenuBen data) {
                selectedPosition = position;
                tv_sort.setText(data.getName());
                tv_sort.setTextColor(Color.parseColor("#388EF0"));
                asc = data.getAsc();
                orderByColumn = data.getOrderByColumn();
                specialZoneProductsAdapter.clear();
                img_sort.setBackgroundResource(R.mipmap.paixu_shang);
                shopAllProductsPresenter.refreshList(searchValue, categoryId, shopId, asc, orderByColumn, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), isvideoSelected, selectedOne.isEmpty() ? null : selectedOne, selectedTwo, selectedThree.isEmpty() ? null : selectedThree.toArray(new String[0]), selectedFour.isEmpty() ? null : selectedFour.toArray(new String[0]), selectedFive.isEmpty() ? null : selectedFive.toArray(new String[0]), selectedSix.isEmpty() ? null : selectedSix.toArray(new String[0]), selectedSeven.isEmpty() ? null : selectedSeven.toArray(new String[0]));
                popupWindow.dismiss();
            }

            // Deselecting restores the sort to price with asc false. The asc field starts as true,
            // so the order after deselecting differs from the one used on first load.
            @Override
            public void onItemUnselected(int position, SortMenuBen data) {
                selectedPosition = -1;
                tv_sort.setText("排序");
                tv_sort.setTextColor(Color.parseColor("#222222"));
                orderByColumn = "price";
                asc = "false";
                specialZoneProductsAdapter.clear();
                img_sort.setBackgroundResource(R.mipmap.paixu_xia);
                shopAllProductsPresenter.refreshList(searchValue, categoryId, shopId, asc, orderByColumn, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), isvideoSelected, selectedOne.isEmpty() ? null : selectedOne, selectedTwo, selectedThree.isEmpty() ? null : selectedThree.toArray(new String[0]), selectedFour.isEmpty() ? null : selectedFour.toArray(new String[0]), selectedFive.isEmpty() ? null : selectedFive.toArray(new String[0]), selectedSix.isEmpty() ? null : selectedSix.toArray(new String[0]), selectedSeven.isEmpty() ? null : selectedSeven.toArray(new String[0]));
                popupWindow.dismiss();
            }
        });
        // The alpha change is made on the window's attributes object. It is written back with
        // setAttributes only inside the dismiss listener, after alpha has been reset to 1.0.
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        params.alpha = 0.8f;


        // Undoes the popup's changes to ly_image and the window attributes, whether the popup
        // closes through a selection or a touch outside it.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1.0f;
                ly_image.setVisibility(View.GONE);
                getActivity().getWindow().setAttributes(params);
            }

        });


        // Anchored under the menu bar with a 6 dp offset, converted to pixels for the current
        // screen density.
        popupWindow.showAsDropDown(lly_menu_view, 0, UnitUtils.dp2px(getContext(), 6));
    }

    /**
     * Single-choice grade handler shared by every opening of the grade popup. Selecting clears
     * selectedLevels before adding the chosen name, so the list never holds more than one grade.
     * The label shows that name followed by the tv_ji string.
     */
    private GradeListListAdapter.OnItemSelectedListener listener = new GradeListListAdapter.OnItemSelectedListener() {
        @Override
        public void onItemSelected(int position, GradeBen data) {
            selectedGradePosition = position;
            tv_grade.setText(data.getName() + getString(R.string.tv_ji));
            img_grade.setImageResource(R.mipmap.xzzhdjtbzw);
            tv_grade.setTextColor(Color.parseColor("#0E5C20"));


            selectedLevels.clear();
            selectedLevels.add(data.getName());
            specialZoneProductsAdapter.clear();
            shopAllProductsPresenter.refreshList(searchValue, categoryId, shopId, asc, orderByColumn, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), isvideoSelected, selectedOne.isEmpty() ? null : selectedOne, selectedTwo, selectedThree.isEmpty() ? null : selectedThree.toArray(new String[0]), selectedFour.isEmpty() ? null : selectedFour.toArray(new String[0]), selectedFive.isEmpty() ? null : selectedFive.toArray(new String[0]), selectedSix.isEmpty() ? null : selectedSix.toArray(new String[0]), selectedSeven.isEmpty() ? null : selectedSeven.toArray(new String[0]));


            // The listener exists from fragment creation but is attached only inside
            // showColorSelectionPopupMenu, after popColorupWindow is assigned, so this dismiss
            // closes the open grade popup.
            popColorupWindow.dismiss();
        }

        // Deselecting removes that grade's name. Because the list holds at most one entry, it ends
        // up empty, and the next request sends null for levels.
        @Override
        public void onItemUnselected(int position, GradeBen data) {
            selectedGradePosition = -1;
            tv_grade.setText(R.string.tv_dj);
            img_grade.setImageResource(R.mipmap.djcxtb);
            tv_grade.setTextColor(Color.parseColor("#222222"));
            specialZoneProductsAdapter.clear();
            selectedLevels.remove(data.getName());
            shopAllProductsPresenter.refreshList(searchValue, categoryId, shopId, asc, orderByColumn, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), isvideoSelected, selectedOne.isEmpty() ? null : selectedOne, selectedTwo, selectedThree.isEmpty() ? null : selectedThree.toArray(new String[0]), selectedFour.isEmpty() ? null : selectedFour.toArray(new String[0]), selectedFive.isEmpty() ? null : selectedFive.toArray(new String[0]), selectedSix.isEmpty() ? null : selectedSix.toArray(new String[0]), selectedSeven.isEmpty() ? null : selectedSeven.toArray(new String[0]));


            popColorupWindow.dismiss();
        }
    };

    /**
     * Grade popup, kept in a field so the shared listener above can close it.
     */
    private PopupWindow popColorupWindow;

    /**
     * Shows the grade choices in a six-column grid under the menu bar, restores
     * selectedGradePosition and attaches the shared listener. ly_image and the window attributes
     * are handled as in the sort popup.
     */
    private void showColorSelectionPopupMenu() {
        ly_image.setVisibility(View.VISIBLE);

        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.popwin_newgrade_selection, null);

        // 创建PopupWindow并设置其内容视图为XML布局
        popColorupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popColorupWindow.setOutsideTouchable(false);

        popColorupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);


        ColorDrawable cd = new ColorDrawable(0x000000);
        popColorupWindow.setBackgroundDrawable(cd);
        rv_grade_list = contentView.findViewById(R.id.rv_grade_list);
        // Grade options come from Constants.getGradeBen(), and a new adapter is made on each
        // opening.
        gradesAdapter = new GradeListListAdapter(getContext(), Constants.getGradeBen());

        rv_grade_list.setLayoutManager(new GridLayoutManager(getContext(), 6));
        rv_grade_list.addItemDecoration(new GoodsListSpaceItem(getContext(), UnitUtils.dp2px(getContext(), 4), UnitUtils.dp2px(getContext(), 4), 0, 0));
        rv_grade_list.setAdapter(gradesAdapter);
        popColorupWindow.setFocusable(true);


        FlexboxLayoutManager flexboxLayoutManager1 = new FlexboxLayoutManager(getContext());
        flexboxLayoutManager1.setFlexDirection(FlexboxLayoutManager.FLEX_DIRECTION_ROW);
        flexboxLayoutManager1.setJustifyContent(FlexboxLayoutManager.JUSTIFY_CONTENT_FLEX_START);


        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        params.alpha = 0.8f;


        popColorupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1.0f;
                ly_image.setVisibility(View.GONE);
                getActivity().getWindow().setAttributes(params);
            }

        });

        // Applied after the adapter is attached, so the last chosen grade is marked when the popup
        // appears, or none is marked for -1.
        gradesAdapter.setSelectedPosition(selectedGradePosition);
        gradesAdapter.setOnItemSelectedListener(listener);
        popColorupWindow.showAsDropDown(lly_menu_view, 0, UnitUtils.dp2px(getContext(), 0));
    }

    /**
     * Shows img_zanwei when the presenter reports no data and hides it otherwise.
     */
    @Override
    public void hasData(boolean hasData) {
        if (hasData) {
            img_zanwei.setVisibility(View.GONE);
        } else {
            img_zanwei.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Label filter id from the more-filters popup. It is 0 when no label is chosen, as set by the
     * label listener and the reset button.
     */
    private int selectedTwo = 0;
    /**
     * Video-only flag, flipped by btn_video and sent with every list request.
     */
    private boolean isvideoSelected = false; // 初始状态默认为未选中

    /**
     * New search text replaces searchValue, and the list restarts from its first page with all
     * other filters unchanged.
     */
    @Override
    public void onSearch(String text) {


        searchValue = text;
        specialZoneProductsAdapter.clear();
        shopAllProductsPresenter.refreshList(searchValue, categoryId, shopId, asc, orderByColumn, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), isvideoSelected, selectedOne.isEmpty() ? null : selectedOne, selectedTwo, selectedThree.isEmpty() ? null : selectedThree.toArray(new String[0]), selectedFour.isEmpty() ? null : selectedFour.toArray(new String[0]), selectedFive.isEmpty() ? null : selectedFive.toArray(new String[0]), selectedSix.isEmpty() ? null : selectedSix.toArray(new String[0]), selectedSeven.isEmpty() ? null : selectedSeven.toArray(new String[0]));
    }

    /**
     * Builds the more-filters popup from store data. Section one and sections three to seven show
     * only when the matching store list is non-null and non-empty. Section two, the labels, is
     * always shown from Constants.getLabelList(). Section listeners only record choices in fields;
     * btn_two reloads with them, and btn_one clears them all and reloads.
     */
    private void showSmoreelectionPopupMenu(StoreDetailsResult.DataBean storeData) {

        ly_image.setVisibility(View.VISIBLE);


        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.popwin_more_selection, null);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The popup height is half the screen's pixel height, for example 1200 px on a display
        // 2400 px tall, and its width matches the parent.
        int screenHeight = displayMetrics.heightPixels;
        // 创建PopupWindow并设置其内容视图为XML布局，高度为屏幕的一半
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, screenHeight / 2, true);

        popupWindow.setOutsideTouchable(false);

        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);


        ColorDrawable cd = new ColorDrawable(0x000000);
        popupWindow.setBackgroundDrawable(cd);
        // These assignments point the fragment's btn_ and lly_ fields at views inside the popup,
        // replacing the references found in onCreateView.
        btn_one = contentView.findViewById(R.id.btn_one);
        btn_two = contentView.findViewById(R.id.btn_two);
        lly_one = contentView.findViewById(R.id.lly_one);
        lly_two = contentView.findViewById(R.id.lly_two);
        lly_three = contentView.findViewById(R.id.lly_three);
        lly_four = contentView.findViewById(R.id.lly_four);
        lly_five = contentView.findViewById(R.id.lly_five);
        lly_six = contentView.findViewById(R.id.lly_six);
        lly_seven = contentView.findViewById(R.id.lly_seven);

        rv_list_one = contentView.findViewById(R.id.rv_list_one);
        List<String> raw = storeData.getNormList();
        // Section one uses the store's norm list. A null or empty list hides the section and skips
        // creating its adapter and listener.
        if (raw == null || raw.isEmpty()) {
            // 如果注入数据为 null 或者空数组，那么控件不显示
            lly_one.setVisibility(View.GONE);
        } else {
            // 如果注入数据不为 null 且不为空数组，那么控件显示
            lly_one.setVisibility(View.VISIBLE);

            specsListAdapter = new SpecsListAdapter(getContext());


            // Section one is single-choice. Its listener stores both the text and the position,
            // and the stored position is passed back to the new adapter so a reopened popup shows
            // the choice.
            specsListAdapter.setData(raw);
            FlexboxLayoutManager flexboxLayoutManager_one = new FlexboxLayoutManager(getContext());
            flexboxLayoutManager_one.setFlexDirection(FlexboxLayoutManager.FLEX_DIRECTION_ROW);
            flexboxLayoutManager_one.setJustifyContent(FlexboxLayoutManager.JUSTIFY_CONTENT_FLEX_START);
            rv_list_one.setLayoutManager(flexboxLayoutManager_one);
            rv_list_one.addItemDecoration(new GoodsListSpaceItem(getContext(), UnitUtils.dp2px(getContext(), 4), UnitUtils.dp2px(getContext(), 4), UnitUtils.dp2px(getContext(), 4), UnitUtils.dp2px(getContext(), 4)));
            rv_list_one.setAdapter(specsListAdapter);
            specsListAdapter.setOnSelectionChangedListener((selectedOne, selectedPositions) -> {

                selectedPositionOne = selectedPositions;
                // this. is needed because the lambda parameter is also named selectedOne and would
                // otherwise shadow the field.
                this.selectedOne = selectedOne;
            });
            specsListAdapter.setSelectedPosition(selectedPositionOne);
        }

        rv_list_two = contentView.findViewById(R.id.rv_list_two);
        tv_tag = contentView.findViewById(R.id.tv_tag);
        // The label section has no data check and is always visible, unlike the sections driven by
        // store data.
        lly_two.setVisibility(View.VISIBLE);
        labelListAdapter = new LabelListAdapter(getContext());

        FlexboxLayoutManager flexboxLayoutManager_two = new FlexboxLayoutManager(getContext());
        flexboxLayoutManager_two.setFlexDirection(FlexboxLayoutManager.FLEX_DIRECTION_ROW);
        flexboxLayoutManager_two.setJustifyContent(FlexboxLayoutManager.JUSTIFY_CONTENT_FLEX_START);
        rv_list_two.setLayoutManager(flexboxLayoutManager_two);
        rv_list_two.addItemDecoration(new GoodsListSpaceItem(getContext(), UnitUtils.dp2px(getContext(), 4), UnitUtils.dp2px(getContext(), 4), UnitUtils.dp2px(getContext(), 4), UnitUtils.dp2px(getContext(), 4)));
        rv_list_two.setAdapter(labelListAdapter);
        labelListAdapter.setOnSelectionChangedListener((selectedOne, selectedPositions) -> {
            selectedPositionTwo = selectedPositions;

            // A null label means the choice was cleared. It maps to 0, the same value the field
            // starts with.
            if (selectedOne != null) {
                selectedTwo = selectedOne.getId();
            } else {
                selectedTwo = 0;
            }
        });
        labelListAdapter.setData(Constants.getLabelList());
        labelListAdapter.setSelectedPosition(selectedPositionTwo);


        rv_list_three = contentView.findViewById(R.id.rv_list_three);
        List<String> lengthList = storeData.getLengthList();

        if (lengthList == null || lengthList.isEmpty()) {
            // 如果注入数据为 null 或者空数组，那么控件不显示
            lly_three.setVisibility(View.GONE);
        } else {
            // 如果注入数据不为 null 且不为空数组，那么控件显示
            lly_three.setVisibility(View.VISIBLE);

            branchLengthListAdapter = new BranchLengthListAdapter(getContext());

            branchLengthListAdapter.setData(lengthList);

            FlexboxLayoutManager flexboxLayoutManager_three = new FlexboxLayoutManager(getContext());
            flexboxLayoutManager_three.setFlexDirection(FlexboxLayoutManager.FLEX_DIRECTION_ROW);
            flexboxLayoutManager_three.setJustifyContent(FlexboxLayoutManager.JUSTIFY_CONTENT_FLEX_START);
            rv_list_three.setLayoutManager(flexboxLayoutManager_three);
            rv_list_three.addItemDecoration(new GoodsListSpaceItem(getContext(), UnitUtils.dp2px(getContext(), 4), UnitUtils.dp2px(getContext(), 4), UnitUtils.dp2px(getContext(), 4), UnitUtils.dp2px(getContext(), 4)));
            rv_list_three.setAdapter(branchLengthListAdapter);

            // Multi-select: each change hands over both the chosen texts and their positions,
            // which replace selectedThree and selectedPositionThree. The set is given back to the
            // next adapter, so the choices survive reopening.
            branchLengthListAdapter.setOnSelectionChangedListener(new BranchLengthListAdapter.OnSelectionChangedListener() {
                @Override
                //设置多选监听器
                public void onSelectionChanged(List<String> selectedItems,Set<Integer> selectedPositions) {
                    selectedPositionThree = selectedPositions;


                    selectedThree = selectedItems;
                }
            });
            // Before any choice, selectedPositionThree is still null and is passed as null. After
            // a reset it is an empty set.
            branchLengthListAdapter.setSelectedPositions(selectedPositionThree);

        }

        rv_list_four = contentView.findViewById(R.id.rv_list_four);
        List<String> flowerHeadList = storeData.getFlowerHeadList();
        if (flowerHeadList == null || flowerHeadList.isEmpty()) {
            // 如果注入数据为 null 或者空数组，那么控件不显示
            lly_four.setVisibility(View.GONE);
        } else {
            // 如果注入数据不为 null 且不为空数组，那么控件显示
            lly_four.setVisibility(View.VISIBLE);

            flowerHeadListAdapter = new FlowerHeadListAdapter(getContext());


            flowerHeadListAdapter.setData(flowerHeadList);

            FlexboxLayoutManager flexboxLayoutManager_four = new FlexboxLayoutManager(getContext());
            flexboxLayoutManager_four.setFlexDirection(FlexboxLayoutManager.FLEX_DIRECTION_ROW);
            flexboxLayoutManager_four.setJustifyContent(FlexboxLayoutManager.JUSTIFY_CONTENT_FLEX_START);
            rv_list_four.setLayoutManager(flexboxLayoutManager_four);
            rv_list_four.addItemDecoration(new GoodsListSpaceItem(getContext(), UnitUtils.dp2px(getContext(), 4), UnitUtils.dp2px(getContext(), 4), UnitUtils.dp2px(getContext(), 4), UnitUtils.dp2px(getContext(), 4)));
            rv_list_four.setAdapter(flowerHeadListAdapter);

            // Same multi-select pattern for the flower-head section, feeding selectedFour and
            // selectedPositionFour.
            flowerHeadListAdapter.setOnSelectionChangedListener(new FlowerHeadListAdapter.OnSelectionChangedListener() {
                @Override
                //设置多选监听器
                public void onSelectionChanged(List<String> selectedItems,Set<Integer> selectedPositions) {
                    selectedPositionFour = selectedPositions;


                    selectedFour = selectedItems;
                }
            });
            flowerHeadListAdapter.setSelectedPositions(selectedPositionFour);

        }

        rv_list_five = contentView.findViewById(R.id.rv_list_five);
        List<String> maturityList = storeData.getMaturityList();
        if (maturityList == null || maturityList.isEmpty()) {
            // 如果注入数据为 null 或者空数组，那么控件不显示
            lly_five.setVisibility(View.GONE);
        } else {
            // 如果注入数据不为 null 且不为空数组，那么控件显示
            lly_five.setVisibility(View.VISIBLE);

            maturityListAdapter = new MaturityListAdapter(getContext());


            maturityListAdapter.setData(maturityList);

            FlexboxLayoutManager flexboxLayoutManager_five = new FlexboxLayoutManager(getContext());
            flexboxLayoutManager_five.setFlexDirection(FlexboxLayoutManager.FLEX_DIRECTION_ROW);
            flexboxLayoutManager_five.setJustifyContent(FlexboxLayoutManager.JUSTIFY_CONTENT_FLEX_START);
            rv_list_five.setLayoutManager(flexboxLayoutManager_five);
            rv_list_five.addItemDecoration(new GoodsListSpaceItem(getContext(), UnitUtils.dp2px(getContext(), 4), UnitUtils.dp2px(getContext(), 4), UnitUtils.dp2px(getContext(), 4), UnitUtils.dp2px(getContext(), 4)));
            rv_list_five.setAdapter(maturityListAdapter);
            // Same pattern for the maturity section, feeding selectedFive and
            // selectedPositionFive.
            maturityListAdapter.setOnSelectionChangedListener(new MaturityListAdapter.OnSelectionChangedListener() {
                @Override
                //设置多选监听器
                public void onSelectionChanged(List<String> selectedItems, Set<Integer> selectedPositions) {
                    selectedPositionFive = selectedPositions;


                    selectedFive = selectedItems;
                }
            });
            maturityListAdapter.setSelectedPositions(selectedPositionFive);
        }

        rv_list_six = contentView.findViewById(R.id.rv_list_six);
        List<String> featureList = storeData.getFeatureList();

        if (featureList == null || featureList.isEmpty()) {
            // 如果注入数据为 null 或者空数组，那么控件不显示
            lly_six.setVisibility(View.GONE);
        } else {
            // 如果注入数据不为 null 且不为空数组，那么控件显示
            lly_six.setVisibility(View.VISIBLE);

            advantageListAdapter = new AdvantageListListAdapter(getContext());


            advantageListAdapter.setData(featureList);

            FlexboxLayoutManager flexboxLayoutManager_six = new FlexboxLayoutManager(getContext());
            flexboxLayoutManager_six.setFlexDirection(FlexboxLayoutManager.FLEX_DIRECTION_ROW);
            flexboxLayoutManager_six.setJustifyContent(FlexboxLayoutManager.JUSTIFY_CONTENT_FLEX_START);
            rv_list_six.setLayoutManager(flexboxLayoutManager_six);
            rv_list_six.addItemDecoration(new GoodsListSpaceItem(getContext(), UnitUtils.dp2px(getContext(), 4), UnitUtils.dp2px(getContext(), 4), UnitUtils.dp2px(getContext(), 4), UnitUtils.dp2px(getContext(), 4)));
            rv_list_six.setAdapter(advantageListAdapter);

            // Same pattern for the feature section, feeding selectedSix and selectedPositionSix.
            advantageListAdapter.setOnSelectionChangedListener(new AdvantageListListAdapter.OnSelectionChangedListener() {
                @Override
                //设置多选监听器
                public void onSelectionChanged(List<String> selectedItems, Set<Integer> selectedPositions) {
                    selectedPositionSix = selectedPositions;


                    selectedSix = selectedItems;
                }
            });
            advantageListAdapter.setSelectedPositions(selectedPositionSix);
        }

        rv_list_seven = contentView.findViewById(R.id.rv_list_seven);

        List<String> trait_Flaw_ContentList = storeData.getFlawList();


        if (trait_Flaw_ContentList == null || trait_Flaw_ContentList.isEmpty()) {
            // 如果注入数据为 null 或者空数组，那么控件不显示
            lly_seven.setVisibility(View.GONE);
        } else {
            // 如果注入数据不为 null 且不为空数组，那么控件显示
            lly_seven.setVisibility(View.VISIBLE);

            disadvantageListAdapter = new DisadvantageListAdapter(getContext());

            disadvantageListAdapter.setData(trait_Flaw_ContentList);

            FlexboxLayoutManager flexboxLayoutManager_seven = new FlexboxLayoutManager(getContext());
            flexboxLayoutManager_seven.setFlexDirection(FlexboxLayoutManager.FLEX_DIRECTION_ROW);
            flexboxLayoutManager_seven.setJustifyContent(FlexboxLayoutManager.JUSTIFY_CONTENT_FLEX_START);
            rv_list_seven.setLayoutManager(flexboxLayoutManager_seven);
            rv_list_seven.addItemDecoration(new GoodsListSpaceItem(getContext(), UnitUtils.dp2px(getContext(), 4), UnitUtils.dp2px(getContext(), 4), UnitUtils.dp2px(getContext(), 4), UnitUtils.dp2px(getContext(), 4)));
            rv_list_seven.setAdapter(disadvantageListAdapter);
            // Same pattern for the flaw section, feeding selectedSeven and selectedPositionSeven.
            disadvantageListAdapter.setOnSelectionChangedListener(new DisadvantageListAdapter.OnSelectionChangedListener() {
                @Override
                //设置多选监听器
                public void onSelectionChanged(List<String> selectedItems, Set<Integer> selectedPositions) {
                    selectedPositionSeven = selectedPositions;


                    selectedSeven = selectedItems;
                }


            });
            disadvantageListAdapter.setSelectedPositions(selectedPositionSeven);
        }

        // Looked up again from the same content view, which returns the same views as the earlier
        // lookups.
        btn_one = contentView.findViewById(R.id.btn_one);
        btn_two = contentView.findViewById(R.id.btn_two);
        // Reset button: clears every more-filters value and position, using new empty collections
        // so the next opening restores nothing, then reloads and closes the popup. The grade,
        // sort, video, search and category filters stay as they are.
        btn_one.setOnClickListener(v -> {
            selectedOne="";
            selectedTwo=0;
            selectedThree =new ArrayList<>();
            selectedFour =new ArrayList<>();
            selectedFive =new ArrayList<>();
            selectedSix =new ArrayList<>();
            selectedSeven =new ArrayList<>();
            selectedPositionOne = -1;
            selectedPositionTwo = -1;
            selectedPositionThree = new HashSet<>();
            selectedPositionFour = new HashSet<>();
            selectedPositionFive = new HashSet<>();
            selectedPositionSix = new HashSet<>();
            selectedPositionSeven = new HashSet<>();
            specialZoneProductsAdapter.clear();
            shopAllProductsPresenter.refreshList(searchValue, categoryId, shopId, asc, orderByColumn, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), isvideoSelected, selectedOne, selectedTwo, selectedThree.isEmpty() ? null : selectedThree.toArray(new String[0]), selectedFour.isEmpty() ? null : selectedFour.toArray(new String[0]), selectedFive.isEmpty() ? null : selectedFive.toArray(new String[0]), selectedSix.isEmpty() ? null : selectedSix.toArray(new String[0]), selectedSeven.isEmpty() ? null : selectedSeven.toArray(new String[0]));

            popupWindow.dismiss();
        });
        // Confirm button: sends the values the section listeners have recorded, together with all
        // the other current filters, and closes the popup.
        btn_two.setOnClickListener(v -> {
            specialZoneProductsAdapter.clear();
            shopAllProductsPresenter.refreshList(searchValue, categoryId, shopId, asc, orderByColumn, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), isvideoSelected, selectedOne.isEmpty() ? null : selectedOne, selectedTwo, selectedThree.isEmpty() ? null : selectedThree.toArray(new String[0]), selectedFour.isEmpty() ? null : selectedFour.toArray(new String[0]), selectedFive.isEmpty() ? null : selectedFive.toArray(new String[0]), selectedSix.isEmpty() ? null : selectedSix.toArray(new String[0]), selectedSeven.isEmpty() ? null : selectedSeven.toArray(new String[0]));

            // popupWindow here is the local variable created in this method, which shadows the
            // field of the same name, so only the more-filters popup closes.
            popupWindow.dismiss();
        });


        // 设置PopupWindow获取焦点，这样它会在点击外部时关闭
        popupWindow.setFocusable(true);


        FlexboxLayoutManager flexboxLayoutManager1 = new FlexboxLayoutManager(getContext());
        flexboxLayoutManager1.setFlexDirection(FlexboxLayoutManager.FLEX_DIRECTION_ROW);
        flexboxLayoutManager1.setJustifyContent(FlexboxLayoutManager.JUSTIFY_CONTENT_FLEX_START);


        // Same attribute and ly_image handling as in the sort popup, undone in the dismiss
        // listener below.
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        params.alpha = 0.8f;


        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1.0f;
                ly_image.setVisibility(View.GONE);
                getActivity().getWindow().setAttributes(params);
            }

        });


        popupWindow.showAsDropDown(lly_menu_view, 0, UnitUtils.dp2px(getContext(), 0));
    }

    /**
     * Default sort sent with the first load: price with asc true. Both travel to the presenter as
     * strings.
     */
    private String asc = "true";
    private String orderByColumn = "price";
    /**
     * Current search text, empty until onSearch sets it.
     */
    private String searchValue = "";

    /**
     * Lets the presenter release what it holds when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        shopAllProductsPresenter.onDestroy();
    }

    /**
     * Sets the category filter and reloads. Unlike the other triggers, it does not clear the
     * adapter first, so the old rows stay until onRefreshList passes the new ones to setData.
     */
    public void refreshWithCategory(long categoryId) {
        this.categoryId = categoryId;
        shopAllProductsPresenter.refreshList(searchValue, this.categoryId, shopId, asc, orderByColumn, selectedLevels.isEmpty() ? null : selectedLevels.toArray(new String[0]), isvideoSelected, selectedOne.isEmpty() ? null : selectedOne, selectedTwo, selectedThree.isEmpty() ? null : selectedThree.toArray(new String[0]), selectedFour.isEmpty() ? null : selectedFour.toArray(new String[0]), selectedFive.isEmpty() ? null : selectedFive.toArray(new String[0]), selectedSix.isEmpty() ? null : selectedSix.toArray(new String[0]), selectedSeven.isEmpty() ? null : selectedSeven.toArray(new String[0]));

    }

    /**
     * storeDetailsResult.getData() must not be null, because the popup builder calls getters on it
     * directly.
     */
    @Override
    public void onStoreDetails(StoreDetailsResult storeDetailsResult) {
        showSmoreelectionPopupMenu(storeDetailsResult.getData());
    }


    /**
     * Ends the pull-down animation and hands the new first page to the adapter through setData.
     * notifyDataSetChanged then redraws the whole list.
     */
    @Override
    public void onRefreshList(ShopDetailsGoodsListResult shopDetailsGoodsListResult) {
        finishRefreshing();
        specialZoneProductsAdapter.setData(shopDetailsGoodsListResult.getRows());
        specialZoneProductsAdapter.notifyDataSetChanged();
    }

    /**
     * Always ends load-more with hasNoMore false, so this path never puts the layout into its
     * no-more-data state. That state is reached only through a direct finishLoadMore(true) call on
     * the view interface.
     */
    @Override
    public void onAppendList(ShopDetailsGoodsListResult shopDetailsGoodsListResult) {
        finishLoadMore(false);
        specialZoneProductsAdapter.appendData(shopDetailsGoodsListResult.getRows());
        specialZoneProductsAdapter.notifyDataSetChanged();
    }


    /**
     * Shows the message from the cart response through showErrTip, whatever the outcome.
     */
    @Override
    public void onCartAdd(CartAddResult cartAddResult) {
        showErrTip(cartAddResult.getMsg());
    }

    @Override
    public void finishRefreshing() {
        pull_to_refresh_layout.finishRefresh();
    }

    /**
     * With hasNoMore true, SmartRefreshLayout shows its no-more-data footer and stops further
     * load-more requests. Otherwise it just ends the current load.
     */
    @Override
    public void finishLoadMore(boolean hasNoMore) {
        if (hasNoMore) {
            pull_to_refresh_layout.finishLoadMoreWithNoMoreData();
        } else {
            pull_to_refresh_layout.finishLoadMore();
        }
    }

    /**
     * Starts the layout's refresh from code. The onRefresh listener set in onCreateView then does
     * the reload.
     */
    @Override
    public void showRefreshing() {
        pull_to_refresh_layout.autoRefresh();
    }
}
