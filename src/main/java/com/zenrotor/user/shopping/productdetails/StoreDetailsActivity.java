/*
 * Shows one shop's page: a header with the shop's logo, name, label list, satisfaction score and a
 * collect button, above a three-page ViewPager2 (all products, categories, reviews) that changes
 * page only through custom tab views, since swiping is turned off. The shop id, the first page to
 * show and a search keyword arrive in the launching Intent. The id is handed to each page fragment
 * and to StoreDetailsPresenter, which loads shop details and, for a logged-in user, the collection
 * status, then calls back onStoreDetails, onMemberCollectStatus and onAddStoreCollection.
 * fragmentList, the pager positions and the three tab id arrays share one index order, so index 0
 * is always the all-products page, and changeTab keeps exactly one tab highlighted through
 * imCurrent and tvCurrent.
 */
package com.zenrotor.user.shopping.productdetails;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.zenrotor.user.R;
import com.zenrotor.user.adapter.FragmentAdapter;
import com.zenrotor.user.adapter.label.StoreLabelAdapter;
import com.zenrotor.user.base.BaseActivity;
import com.zenrotor.user.config.entity.User;
import com.zenrotor.user.dialog.TipDialog;
import com.zenrotor.user.login.password.LoginActivity;
import com.zenrotor.user.shopping.shopallproducts.ShopAllProductsFragment;
import com.zenrotor.user.shopping.shopevaluate.ShopEvaLuateFragment;
import com.zenrotor.user.shopping.shopsort.ShopSecondaryClassificationResult;
import com.zenrotor.user.shopping.shopsort.ShopSortFragment;
import com.zenrotor.user.view.CircleImageViewPus;
import com.zenrotor.user.view.NewHorizontialListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 商店详情（新）
 */
public class StoreDetailsActivity extends BaseActivity implements StoreDetailsView, ShopSortFragment.OnUnselectedDataListener {
    /**
     * Shop id read from the Intent; it is 0 when the extra is missing, and that value is passed
     * unchanged to every fragment and request.
     */
    private Long id;
    private String searchdata;
    private ImageView iv_back;
    private CircleImageViewPus iv_head;
    private TextView tv_shop_name;
    private TextView tv_satisfaction_level;
    private NewHorizontialListView rv_menu;
    private LinearLayout btn_store_collection;
    private ImageView img_store_collection;
    private TextView tv_store_collection;
    private EditText et_search;
    private StoreDetailsPresenter storeDetailsV3Presenter;
    /**
     * One fragment per tab, in the same order as tabIds, iconIds and textIds; element 0 is
     * replaced each time the first tab is clicked.
     */
    private final List<Fragment> fragmentList = new ArrayList<>();
    /**
     * tabIds, iconIds and textIds are parallel arrays indexed by tab position, and each must hold
     * TAB_COUNT entries because the setup loop reads that many.
     */
    private final int[] tabIds = {R.id.ll_menu_one, R.id.ll_menu_two, R.id.ll_menu_three};
    private final int[] iconIds = {R.id.view_menu_one, R.id.view_menu_two, R.id.view_menu_three};
    private final int[] textIds = {R.id.tv_menu_one, R.id.tv_menu_two, R.id.tv_menu_three};
    private ViewPager2 viewPager2 = null;
    /**
     * Filled in onCreate before any changeTab call can happen; changeTab indexes it by pager
     * position.
     */
    private View[] tabIcons = null;
    private TextView[] tabTexts = null;
    /**
     * The icon and text currently shown as selected; both stay null until the first changeTab,
     * which is why that first call skips the deselect step.
     */
    private View imCurrent = null;
    private TextView tvCurrent = null;

    /**
     * Tab总数
     */
    private static final int TAB_COUNT = 3;

    /**
     * 显示类型
     */
    private int showType = 0;

    /**
     * 列表跳转
     *
     * @param context    上下文
     * @param showType   显示类型（1：全部商品，2：商品分类，3：商品评价）
     * @param id         商店id
     * @param searchdata 商店搜索关键词
     */
    public static void start(Context context, int showType, Long id, String searchdata) {
        // The extra keys "id", "searchdata" and "showType" must match the keys read back in
        // onCreate.
        Intent main = new Intent(context, StoreDetailsActivity.class);
        main.putExtra("id", id);
        main.putExtra("searchdata", searchdata);
        main.putExtra("showType", showType);
        context.startActivity(main);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_new_store_details_v3);
        // With edge-to-edge on, content draws behind the system bars, so their insets are applied
        // as padding on the root view to keep the content clear of them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        // 获取传递参数
        Intent intent = getIntent();
        id = intent.getLongExtra("id", 0);
        searchdata = intent.getStringExtra("searchdata");
        // The default 0 falls outside 1 to 3, so no start page is chosen; 1, 2 and 3 open pages 0,
        // 1 and 2.
        showType = intent.getIntExtra("showType", 0);
        // 返回按钮组件
        iv_back = findViewById(R.id.iv_back);
        // 返回按钮点击事件
        iv_back.setOnClickListener(v -> finish());
        // 商店logo组件
        iv_head = findViewById(R.id.iv_head);
        // 商店名称组件
        tv_shop_name = findViewById(R.id.tv_shop_name);
        // 满意度组件
        tv_satisfaction_level = findViewById(R.id.tv_satisfaction_level);
        // 商店标签组件
        rv_menu = findViewById(R.id.rv_menu);
        // 收藏组件
        btn_store_collection = findViewById(R.id.btn_store_collection);
        img_store_collection = findViewById(R.id.img_store_collection);
        tv_store_collection = findViewById(R.id.tv_store_collection);
        // 收藏点击事件
        btn_store_collection.setOnClickListener(v -> {
            // Login is checked on each click rather than once at creation, so a user who logged in
            // meanwhile goes straight to the collect request.
            User user = User.getInstance(StoreDetailsActivity.this);
            if (!user.isLogin()) {
                final TipDialog tipDialog = new TipDialog(this);
                tipDialog.setConfirmText(getString(R.string.confirm));
                tipDialog.setCancleText(getString(R.string.tv_qx));
                tipDialog.show(getString(R.string.tv_ts), getString(R.string.tv_dlts), new TipDialog.OnActionListener() {
                    @Override
                    public void onCancle() {
                        tipDialog.dismiss();
                    }

                    @Override
                    public void onConfirm() {
                        // Opens the login screen for a result with request code 11, then closes
                        // the prompt.
                        LoginActivity.startForResult(StoreDetailsActivity.this, 11);
                        tipDialog.dismiss();
                    }
                });
            } else {
                // Sends the collect toggle; the reply arrives in onAddStoreCollection, which
                // requests the status again to refresh the button.
                storeDetailsV3Presenter.getAddStoreCollection(id);
            }
        });
        // 搜索输入框组件
        et_search = findViewById(R.id.et_search);
        // 键盘软键盘支持搜索输入框监听事件
        et_search.setOnEditorActionListener((v, i, keyEvent) -> {
            // Only the keyboard's search action is handled; returning true consumes it, while
            // false leaves other editor actions to their default handling.
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                // 获取用户输入的值
                String query = et_search.getText().toString().trim();
                // 调用当前子Fragment的 search 方法
                Fragment currentFragment = fragmentList.get(viewPager2.getCurrentItem());
                // The query goes only to the fragment on the visible page, and only if it
                // implements OnSearchListener; otherwise the search is dropped.
                if (currentFragment instanceof OnSearchListener) {
                    ((OnSearchListener) currentFragment).onSearch(query);
                }
                return true;
            }
            return false;
        });
        // Fragment与ViewPager2绑定
        viewPager2 = findViewById(R.id.viewPager2);
        // Tab容器数组
        LinearLayout[] tabLayouts = new LinearLayout[TAB_COUNT];
        tabIcons = new View[TAB_COUNT];
        tabTexts = new TextView[TAB_COUNT];
        // 添加Fragment
        fragmentList.add(ShopAllProductsFragment.newInstance(id));
        // The order of these adds sets the page indices: 0 all products, 1 categories, 2 reviews.
        fragmentList.add(ShopSortFragment.newInstance(id));
        fragmentList.add(ShopEvaLuateFragment.newInstance(id));
        // 初始化Tab
        for (int i = 0; i < TAB_COUNT; i++) {
            tabLayouts[i] = findViewById(tabIds[i]);
            tabIcons[i] = findViewById(iconIds[i]);
            tabTexts[i] = findViewById(textIds[i]);
            // Copy of the loop counter, because the click lambda may only capture an effectively
            // final variable.
            final int index = i;
            // Tab点击事件
            tabLayouts[i].setOnClickListener(v -> {
                // Clicking the first tab builds a new all-products fragment from the shop id alone
                // and sets a new adapter, so that page restarts with no category passed to it
                // through onUnselectedData.
                if (index == 0) {
                    // 直接创建新的 ShopAllProductsFragment 实例
                    Fragment newFragment = ShopAllProductsFragment.newInstance(id);
                    // 替换 fragmentList 中的第一个 Fragment
                    fragmentList.set(0, newFragment);
                    // 更新 ViewPager2 的适配器
                    viewPager2.setAdapter(new FragmentAdapter(getSupportFragmentManager(), getLifecycle(), fragmentList));
                }
                // 切换到其他 Fragment
                viewPager2.setCurrentItem(index, false);
                // Moves the highlight to the clicked tab; changeTab also sets the pager item
                // again.
                changeTab(index);
            });
        }
        // 设置适配器
        viewPager2.setAdapter(new FragmentAdapter(getSupportFragmentManager(), getLifecycle(), fragmentList));
        // 禁用滑动
        viewPager2.setUserInputEnabled(false);
        // 监听页面切换
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // Called while the pager changes page, including the programmatic changes above,
                // so the highlighted tab follows the position the pager reports.
                changeTab(position);
            }
        });
        // 调用接口
        // 商铺详细信息
        storeDetailsV3Presenter = new StoreDetailsPresenter(this, this);
        // Shop details are loaded for everyone, but collection status only for a logged-in user;
        // otherwise the collect button keeps its layout state.
        storeDetailsV3Presenter.getShopDetailsGoodsQuantity(id);
        User user = User.getInstance(this);
        if (user.isLogin()) {
            storeDetailsV3Presenter.getMemberCollectStatus(id);
        }
        // Maps showType to a page index, e.g. showType 3 → setCurrentItem(2), the reviews page;
        // other values leave the pager on page 0.
        if (showType >= 1 && showType <= 3) {
            // Posted to the view's queue so the jump runs after onCreate's setup has finished
            // rather than in the middle of it.
            viewPager2.post(() -> {
                viewPager2.setCurrentItem(showType - 1, false);
                changeTab(showType - 1);
            });
        }
    }

    /**
     * 选中分类后回到全部商品页
     *
     * @param aResult 所选分类
     */
    @Override
    public void onUnselectedData(ShopSecondaryClassificationResult.DataBean aResult) {
        // Called by the category page with the chosen category; the id is passed to the existing
        // all-products fragment at index 0, not a new one, then the pager returns to that page.
        long categoryId = aResult.getId();
        // 直接更新现有的 ShopAllProductsFragment
        if (fragmentList.size() > 0 && fragmentList.get(0) instanceof ShopAllProductsFragment) {
            ((ShopAllProductsFragment) fragmentList.get(0)).refreshWithCategory(categoryId);
        }
        // 切换到全部商品页
        viewPager2.setCurrentItem(0, false);
        changeTab(0);
    }

    /**
     * 切换选中的Tab
     *
     * @param position 所选位置
     */
    private void changeTab(int position) {
        // Clears the previous selection before setting the new one, so only one tab is selected;
        // position must be from 0 to TAB_COUNT - 1 or the array reads fail.
        if (imCurrent != null && tvCurrent != null) {
            imCurrent.setSelected(false);
            tvCurrent.setSelected(false);
        }
        imCurrent = tabIcons[position];
        tvCurrent = tabTexts[position];
        imCurrent.setSelected(true);
        tvCurrent.setSelected(true);
        // Also moves the pager, so a caller that only asks for a new highlight still lands on the
        // matching page.
        viewPager2.setCurrentItem(position, false);
    }

    /**
     * 成功返回店铺详情
     *
     * @param aResult 返回值
     */
    @Override
    public void onStoreDetails(StoreDetailsResult aResult) {
        // A null result or null data returns early and leaves the header as the layout drew it.
        StoreDetailsResult.DataBean aResultData = aResult != null ? aResult.getData() : null;
        if (aResultData == null) return;
        // A null name is shown as an empty string.
        String shopName = aResultData.getName() != null ? aResultData.getName() : "";
        tv_shop_name.setText(shopName);
        // Glide shows a placeholder while the logo loads and an error image if loading fails;
        // Target.SIZE_ORIGINAL asks for the image at full size, and DiskCacheStrategy.ALL caches
        // both the source and the transformed image on disk.
        Glide.with(this).load(aResultData.getLogo())
                .placeholder(R.mipmap.tujzz) // 占位图
                .error(R.mipmap.tp_sbzwt) // 错误图
                .override(Target.SIZE_ORIGINAL)
                .diskCacheStrategy(DiskCacheStrategy.ALL) // 缓存所有
                .into(iv_head);
        // 获取菜单所有列表
        List<StoreDetailsResult.DataBean.FlagsBean> flags = aResultData.getFlags() != null ? aResultData.getFlags() : new ArrayList<>();
        // Only each flag's name reaches the label adapter; a null flag list becomes an empty one,
        // so the label row is cleared rather than left stale.
        StoreLabelAdapter label2Adapter = new StoreLabelAdapter(this, flags.stream().map(StoreDetailsResult.DataBean.FlagsBean::getName).collect(java.util.stream.Collectors.toList()));
        rv_menu.setAdapter(label2Adapter);
        rv_menu.setItemSpacing(16);
        // A null score is shown as 0; e.g. a score of 95 produces the text "95%".
        int score = aResultData.getScore() != null ? aResultData.getScore() : 0;
        String satisfaction = score + "%";
        tv_satisfaction_level.setText(satisfaction);
    }

    /**
     * 返回用户的收藏状态
     *
     * @param aResult 返回值
     */
    @Override
    public void onMemberCollectStatus(MemberCollectStatusResult aResult) {
        // Status 1 shows the collected icon and text and 2 the uncollected ones; any other value
        // leaves the button unchanged.
        int status = aResult.getData().getStatus();
        switch (status) {
            case 1:
                // 已收藏
                img_store_collection.setImageResource(R.mipmap.yigouxuan);
                tv_store_collection.setText("已收藏");
                break;
            case 2:
                // 未收藏--->收藏
                img_store_collection.setImageResource(R.mipmap.tjtb);
                tv_store_collection.setText("收藏");
                break;
        }
    }

    /**
     * 收藏与取消收藏的结果
     *
     * @param aResult 返回值
     */
    @Override
    public void onAddStoreCollection(AddStoreCollectionResult aResult) {
        // The status is queried again using the bizId from the reply, then the server's message is
        // shown; the presenter only calls here when the code is 200, so that message belongs to a
        // successful toggle.
        AddStoreCollectionResult.DataBean aResultData = aResult.getData();
        // 收藏状态
        storeDetailsV3Presenter.getMemberCollectStatus(aResultData.getBizId());
        String msg = aResult.getMsg();
        showErrTip(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the presenter unsubscribe every pending request so no callback reaches this
        // destroyed activity.
        storeDetailsV3Presenter.onDestroy();
    }
}
