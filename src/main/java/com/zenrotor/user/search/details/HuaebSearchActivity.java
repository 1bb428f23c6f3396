/*
 * Shows search results for a query passed in the launch intent: a category strip, a shop grid,
 * seller and stock counts, and two header images. initView wires the views and adapters, creates
 * the presenter, then asks for the first page. New queries typed with the keyboard's search action
 * go through performSearch. The presenter calls back into onRefreshList on the main thread, which
 * either resets everything to zero and placeholder images or fills the images, counts and both
 * adapters. searchdata holds the current query, and it is what the two buttons pass on to the next
 * screens.
 */
package com.zenrotor.user.search.details;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.zenrotor.user.R;
import com.zenrotor.user.base.BaseActivity;
import com.zenrotor.user.flowerpage.FlowerPageActivity;
import com.zenrotor.user.shopping.list.ProductListActivity;
import com.zenrotor.user.util.GoodsListSpaceItem;
import com.zenrotor.user.view.CustomTextView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 花e宝搜索结果页面
 */
public class HuaebSearchActivity extends BaseActivity implements HuaebSearchView {

    private EditText search_input;
    private CustomTextView tv_search_data_one, tv_search_data_two;
    private TextView tv_number_sellers_all_one, tv_number_sellers_all_two, tv_for_sale;
    private RoundedImageView iv_picture, iv_app_logo;
    private RecyclerView rv_seller_list, rv_seller_list_two;
    private ImageView iv_back;
    private final boolean isFirstLoad = true;


    private CategoryRespVOListAdapter categoryRespVOListAdapter;
    private ShopRespVOSAdapter shopRespVOSAdapter;

    private HuaebSearchPresenter huaebSearchPresenter;
    /**
     * Current query. It is set from the intent in initView and replaced only by a non-empty
     * trimmed query in performSearch, and the two click handlers read it at click time.
     */
    private String searchdata = null;
    /**
     * Body of the last result kept by onRefreshList. It stays null until a response arrives, and
     * it may still be null when the response carries no data.
     */
    private HuaebSearchResult.DataBean data = null;
    private RelativeLayout btn_hua, rl_seller_list_two;

    // 颜色常量
    private static final String COLOR_NORMAL = "#222222";
    /**
     * Passed as the middle colour in setColoredText, so only the query part of each header stands
     * out while the prefix and suffix use COLOR_NORMAL.
     */
    private static final String COLOR_HIGHLIGHT = "#15AFF5";

    /**
     * Launch helper: the query travels under the "searchdata" extra, which is the same key
     * initView reads back.
     */
    public static void start(Context context, String query) {
        Intent intent = new Intent(context, HuaebSearchActivity.class);
        intent.putExtra("searchdata", query);
        context.startActivity(intent);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_new_version_search);
        initView();
    }

    private void initView() {
        // With EdgeToEdge enabled the content draws under the status and navigation bars, so the
        // root gets padding equal to the system bar insets; the insets are returned unchanged so
        // child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        // 获取搜索数据
        searchdata = getIntent().getStringExtra("searchdata");

        // 初始化视图
        search_input = findViewById(R.id.search_input);
        tv_search_data_one = findViewById(R.id.tv_customTextView_one);
        tv_search_data_two = findViewById(R.id.tv_customTextView_two);
        tv_number_sellers_all_one = findViewById(R.id.tv_number_sellers_all_one);
        tv_number_sellers_all_two = findViewById(R.id.tv_number_sellers_all_two);
        iv_picture = findViewById(R.id.iv_picture);
        tv_for_sale = findViewById(R.id.tv_for_sale);
        iv_app_logo = findViewById(R.id.iv_app_logo);
        rv_seller_list = findViewById(R.id.rv_seller_list);
        rv_seller_list_two = findViewById(R.id.rv_seller_list_two);
        rl_seller_list_two = findViewById(R.id.rl_seller_list_two);
        btn_hua = findViewById(R.id.btn_hua);
        iv_back = findViewById(R.id.iv_back);

        iv_back.setOnClickListener(v -> finish());
        categoryRespVOListAdapter = new CategoryRespVOListAdapter(this);
        // A span count of 1 with horizontal orientation makes the category list a single scrolling
        // row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        gridLayoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
        rv_seller_list.setLayoutManager(gridLayoutManager);
        rv_seller_list.addItemDecoration(new GoodsListSpaceItem(this, 16, 16, 0, 0));
        rv_seller_list.setAdapter(categoryRespVOListAdapter);
        rv_seller_list.setHasFixedSize(true);
        shopRespVOSAdapter = new ShopRespVOSAdapter(this);
        // Four vertical columns; with the 12-item cap in onRefreshList, the shop grid shows at
        // most three rows.
        GridLayoutManager gridLayoutManagerTwo = new GridLayoutManager(this, 4);
        gridLayoutManagerTwo.setOrientation(GridLayoutManager.VERTICAL);
        rv_seller_list_two.setLayoutManager(gridLayoutManagerTwo);
        rv_seller_list_two.addItemDecoration(new GoodsListSpaceItem(this, 16, 16, 16, 16));
        rv_seller_list_two.setAdapter(shopRespVOSAdapter);
        rv_seller_list_two.setHasFixedSize(true);
        // 设置输入框搜索监听
        search_input.setOnEditorActionListener((v, actionId, event) -> {
            // Only the keyboard's search key starts a query; returning false for other actions
            // leaves them to the default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                performSearch();
                return true;
            }
            return false;
        });
        // Reads searchdata when tapped, so after a new search this opens the flower page for the
        // new query rather than the launch one.
        rl_seller_list_two.setOnClickListener(v -> {
            FlowerPageActivity.start(this, searchdata);
        });
        // 初始化Presenter
        huaebSearchPresenter = new HuaebSearchPresenter(this, this);

        // 设置初始搜索文本和布局
        search_input.setText(searchdata);
        // The headers are filled before any response arrives, so the query is visible while
        // loading.
        updateSearchText(searchdata);
        btn_hua.setOnClickListener(v -> {
            ProductListActivity.start(this,searchdata);
        });
        // 执行初始搜索
        performInitialSearch();
    }

    /**
     * 执行初始搜索
     */
    private void performInitialSearch() {
        // No request is sent for an empty or missing query, and the page then keeps its layout
        // defaults until the user searches. The call is posted 100 ms later on the input view's
        // queue, so it runs after onCreate has returned.
        if (!TextUtils.isEmpty(searchdata)) {
            search_input.postDelayed(() -> huaebSearchPresenter.getSearchDetailsPageData(searchdata), 100);
        }
    }

    /**
     * 执行搜索
     */
    private void performSearch() {
        // The trimmed text is used for both the request and the headers; for example, typed "
        // rose " becomes "rose". Blank input keeps the previous searchdata and sends nothing.
        String query = search_input.getText().toString().trim();
        if (!TextUtils.isEmpty(query)) {
            searchdata = query;
            updateSearchText(query);
            huaebSearchPresenter.getSearchDetailsPageData(query);
        }
        // Runs even when the query was blank, so the keyboard closes either way.
        hideKeyboard();
    }

    /**
     * 更新搜索文本显示
     */
    private void updateSearchText(String query) {
        // The query is padded with one space on each side, for example "rose" becomes " rose ", so
        // it sits apart from the tv_bh prefix and the suffix string.
        String searchText = " " + query + " ";
        setColoredText(tv_search_data_one,
                getString(R.string.tv_bh),
                searchText,
                getString(R.string.tv_dhc));

        setColoredText(tv_search_data_two,
                getString(R.string.tv_bh),
                searchText,
                getString(R.string.tv_dmj));
    }

    /**
     * 设置彩色文本
     */
    private void setColoredText(CustomTextView view, String prefix, String content, String suffix) {
        // The prefix and suffix use COLOR_NORMAL and the content uses COLOR_HIGHLIGHT; all three
        // click handlers do nothing.
        view.setColoredClickableText(
                prefix,
                content,
                suffix,
                COLOR_NORMAL,
                COLOR_HIGHLIGHT,
                COLOR_NORMAL,
                v -> {
                }, v -> {
                },
                v -> {
                }
        );
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // getCurrentFocus is null when no view holds focus; then there is no window token to hide
        // the keyboard from, so the call is skipped.
        if (imm != null && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override public void onRefreshList(HuaebSearchResult huaebSearchResult) {
        this.data = huaebSearchResult.getData();
        // Any missing or empty part (data, categories or shops) resets the whole page: both counts
        // and stock become "0", both lists are emptied, and the logo drawable goes into both
        // images. A result that has categories but no shops therefore also shows as empty.
        if (this.data == null || this.data.getCategoryList() == null || this.data.getShopList() == null || this.data.getCategoryList().isEmpty() || this.data.getShopList().isEmpty()) {
            tv_number_sellers_all_one.setText("0");
            tv_number_sellers_all_two.setText("0");
            tv_for_sale.setText("0");
            categoryRespVOListAdapter.setData(new ArrayList<>());
            categoryRespVOListAdapter.notifyDataSetChanged();
            shopRespVOSAdapter.setData(new ArrayList<>());
            shopRespVOSAdapter.notifyDataSetChanged();
            Glide.with(this).load(R.drawable.logo).placeholder(R.mipmap.tujzz).error(R.mipmap.tp_sbzwt).override(Target.SIZE_ORIGINAL).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_picture);
            Glide.with(this).load(R.drawable.logo).placeholder(R.mipmap.tujzz).error(R.mipmap.tp_sbzwt).override(Target.SIZE_ORIGINAL).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_app_logo);
            return;
        }

        //顶部商品图片
        String imgUrl = this.data.getCategoryList().get(0).getImage();
        // The top picture comes from the first category only; an empty image string falls back to
        // the app logo drawable.
        if (!TextUtils.isEmpty(imgUrl)) {
            Glide.with(this).load(imgUrl).placeholder(R.mipmap.zwnr).override(Target.SIZE_ORIGINAL).into(iv_picture);
        } else {
            Glide.with(this).load(R.drawable.logo).placeholder(R.mipmap.zwnr).override(Target.SIZE_ORIGINAL).into(iv_picture);
        }

        // The logo comes from the first shop, with the same fallback to the logo drawable when the
        // value is empty.
        String iv_app_logoImgUrl = this.data.getShopList().isEmpty() ? null : this.data.getShopList().get(0).getLogo();
        if (!TextUtils.isEmpty(iv_app_logoImgUrl)) {
            Glide.with(this).load(iv_app_logoImgUrl).placeholder(R.mipmap.tujzz).error(R.mipmap.tp_sbzwt).diskCacheStrategy(DiskCacheStrategy.ALL).override(Target.SIZE_ORIGINAL).into(iv_app_logo);
        } else {
            Glide.with(this).load(R.drawable.logo).placeholder(R.mipmap.tujzz).error(R.mipmap.tp_sbzwt).override(Target.SIZE_ORIGINAL).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_app_logo);
        }

        // Each count is appended to "" to turn it into text; shopCount appears in both headers and
        // stock in the for-sale field.
        tv_number_sellers_all_one.setText(this.data.getShopCount() + "");
        tv_for_sale.setText(this.data.getStock() + "");

        tv_number_sellers_all_two.setText(this.data.getShopCount() + "");

        List<HuaebSearchResult.DataBean.CategoryListBean> CategoryList = this.data.getCategoryList();
        categoryRespVOListAdapter.setData(CategoryList);
        categoryRespVOListAdapter.notifyDataSetChanged();

        List<HuaebSearchResult.DataBean.ShopListBean> sellerListAll = this.data.getShopList();
        // Caps the grid at 12 shops: 30 shops give items 0 to 11, and 5 shops give all 5. subList
        // is a view of the result list, and setData copies it into the adapter's own list.
        List<HuaebSearchResult.DataBean.ShopListBean> sellerListOne = sellerListAll.subList(0, Math.min(sellerListAll.size(), 12));
        shopRespVOSAdapter.setData(sellerListOne);
        shopRespVOSAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any request subscriptions still pending, so no callback reaches this destroyed
        // activity.
        huaebSearchPresenter.onDestroy();
    }
}
