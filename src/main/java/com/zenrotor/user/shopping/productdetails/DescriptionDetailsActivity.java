/*
 * Shows a shop page with a header and two tabs. The header holds the shop name, logo and flag
 * chips from the store details request. The tabs are a ViewPager2 with the goods list and the
 * reviews fragments, and their labels get counts from a quantity presenter. A customer service
 * presenter loads contact data, and only then is the floating button given a click handler that
 * opens WeChat customer service. The search action on the keyboard sends the typed text to
 * whichever fragment is current. onCreate must run initView before changeTab(0), because the tab
 * view arrays are built there.
 */
package com.zenrotor.user.shopping.productdetails;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.zenrotor.user.R;
import com.zenrotor.user.adapter.FragmentAdapter;
import com.zenrotor.user.base.BaseActivity;
import com.zenrotor.user.contact.CustomerServicePresenter;
import com.zenrotor.user.contact.CustomerServiceView;
import com.zenrotor.user.help.details.HelpDetailsResult;
import com.zenrotor.user.mine.OperationServiceResult;
import com.zenrotor.user.shopping.description.DescriptionDetailsPresenter;
import com.zenrotor.user.shopping.description.DescriptionDetailsResult;
import com.zenrotor.user.shopping.description.DescriptionDetailsView;
import com.zenrotor.user.shopping.description.FlagsAdapter;
import com.zenrotor.user.shopping.description.StoreGoodsDetailsResult;
import com.zenrotor.user.shopping.productdetails.allgoods.AllGoodsFragment;
import com.zenrotor.user.shopping.productdetails.allgoods.ShopDetailsGoodsListResult;
import com.zenrotor.user.shopping.productdetails.comment.CommentFragment;
import com.zenrotor.user.shopping.productdetails.comment.OrderReviewResult;
import com.zenrotor.user.shopping.productdetails.quantity.QuantityPresenter;
import com.zenrotor.user.shopping.productdetails.quantity.QuantityView;
import com.zenrotor.user.util.GoodsListSpaceItem;
import com.zenrotor.user.util.WeChatCustomerServiceUtil;
import com.zenrotor.user.util.immersive.ImmersiveLayout;
import com.zenrotor.user.view.CircleImageViewPus;
import com.zenrotor.user.view.DraggableImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述详情内容
 */
public class DescriptionDetailsActivity extends BaseActivity implements DescriptionDetailsView,
        QuantityView, CustomerServiceView {

    private ImageView iv_back;
    private EditText et_search;
    private CircleImageViewPus iv_head;
    private TextView tv_shop_name;
    private RecyclerView rv_menu;
    private DraggableImageView btn_customer_service;
    /**
     * Read from the "id" extra and used only for the store details request; it is 0 when the extra
     * is missing.
     */
    private Long parentId;//主页ID
    /**
     * Read from the "shopId" extra and passed to both fragments and to both count requests.
     */
    private Long shopId;//店铺ID
    private DescriptionDetailsPresenter descriptionDetailsPresenter;//描述详情P
    private QuantityPresenter quantityPresenter;//商品与评价数量
    private FlagsAdapter flagsAdapter;
    /**
     * The order fixes the tab positions: index 0 is the goods list and index 1 is the reviews
     * list. tabIcons and tabTexts use the same indexes.
     */
    private final List<Fragment> fragmentList = new ArrayList<>();
    private View titleView;
    /**
     * Must equal the length of tabIds, iconIds and textIds, or the setup loop in initView goes out
     * of bounds.
     */
    private static final int TAB_COUNT = 2; // 菜单按钮数量
    private final int[] tabIds = {R.id.ll_menu_one, R.id.ll_menu_two};
    private final int[] iconIds = {R.id.pic_menu_one, R.id.pic_menu_two};
    private final int[] textIds = {R.id.tv_menu_one, R.id.tv_menu_two};
    private ViewPager2 viewPager2 = null;
    private View[] tabIcons = null;
    private TextView[] tabTexts = null;
    /**
     * Holds the previously selected icon so changeTab can clear its selected state before marking
     * the new one.
     */
    private View imCurrent = null;//当前选中的图标View
    private TextView tvCurrent = null;//当前选中的文本
    private CustomerServicePresenter customerServicePresenter;//在线客服

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_details);
        initView();
        // Highlights the first tab at start to match the pager's initial page 0.
        changeTab(0);
    }

    private void initView() {
        titleView = (View) findViewById(R.id.ly_title);
        ImmersiveLayout.lightNavigationBar(this);
        ImmersiveLayout immersiveLayout = new ImmersiveLayout(this);
        // Copies the top and bottom padding that ImmersiveLayout gives the content view onto the
        // title bar.
        immersiveLayout.addAdapter(contentView -> {
            titleView.setPadding(0, contentView.getPaddingTop(), 0, contentView.getPaddingBottom());
        });
        immersiveLayout.requestLayout();
        // getLongExtra returns the primitive default 0 when the key is absent, and the value is
        // boxed into the Long field.
        parentId = getIntent().getLongExtra("id", 0);
        shopId = getIntent().getLongExtra("shopId", 0);

        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(v -> {
            finish();
        });

        et_search = (EditText) findViewById(R.id.et_search);
        iv_head = (CircleImageViewPus) findViewById(R.id.iv_head);
        tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
        rv_menu = (RecyclerView) findViewById(R.id.rv_menu);
        btn_customer_service = (DraggableImageView) findViewById(R.id.btn_customer_service);
        rv_menu.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        GoodsListSpaceItem goodsListSpaceItem = new GoodsListSpaceItem(this, 4, 4, 0, 0);
        flagsAdapter = new FlagsAdapter();
        rv_menu.setAdapter(flagsAdapter);
        rv_menu.addItemDecoration(goodsListSpaceItem);

        viewPager2 = (ViewPager2) findViewById(R.id.viewPager2);

        LinearLayout[] tabButtons = new LinearLayout[TAB_COUNT];
        tabIcons = new View[TAB_COUNT];
        tabTexts = new TextView[TAB_COUNT];

        for (int i = 0; i < TAB_COUNT; i++) {
            tabButtons[i] = (LinearLayout) findViewById(tabIds[i]);
            tabIcons[i] = (View) findViewById(iconIds[i]);
            tabTexts[i] = (TextView) findViewById(textIds[i]);
            int finalI = i;
            // Jumps without animation and calls changeTab directly, so the highlight changes at
            // once rather than waiting for the page callback.
            tabButtons[i].setOnClickListener(v -> {
                viewPager2.setCurrentItem(finalI, false);
                changeTab(finalI);
            });
        }

        fragmentList.add(AllGoodsFragment.newInstance(shopId));
        fragmentList.add(CommentFragment.newInstance(shopId));

        FragmentAdapter fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), getLifecycle(), fragmentList);
        viewPager2.setAdapter(fragmentAdapter);

        viewPager2.setUserInputEnabled(true);
        // onPageScrolled fires many times during a swipe, with position as the leftmost visible
        // page. For example, dragging from reviews (1) toward goods moves position to 0 once the
        // drag begins, so the highlight switches before the swipe settles.
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                changeTab(position);
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String query = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Only IME_ACTION_SEARCH is consumed. Returning false for other actions leaves them to the
        // default editor handling.
        et_search.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String query = et_search.getText().toString();
                passDataToCurrentFragment(query);
                return true;
            }
            return false;
        });

        btn_customer_service.setBottomMargin(60);
        btn_customer_service.setLeftMargin(16);
        btn_customer_service.setRightMargin(16);
        btn_customer_service.setTopMargin(32);

        quantityPresenter = new QuantityPresenter(this, this);
        descriptionDetailsPresenter = new DescriptionDetailsPresenter(this, this);
        descriptionDetailsPresenter.getStoreDetailsData(parentId);
        quantityPresenter.getOrderReviewQuantity(shopId);
        quantityPresenter.getShopDetailsGoodsQuantity(shopId);

        customerServicePresenter = new CustomerServicePresenter(this, this);
        customerServicePresenter.getOperationServiceData();
    }

    private void passDataToCurrentFragment(String query) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Finds the current page's fragment by the tag "f" plus its position, for example "f1" for
        // the reviews tab. If no fragment carries that tag yet, the query is dropped.
        Fragment currentFragment = fragmentManager.findFragmentByTag("f" + viewPager2.getCurrentItem());
        if (currentFragment != null) {
            if (currentFragment instanceof AllGoodsFragment) {
                ((AllGoodsFragment) currentFragment).updateSearchResults(query);
            } else if (currentFragment instanceof CommentFragment) {
                ((CommentFragment) currentFragment).updateSearchResults(query);
            }
        }
    }

    /**
     * index must be 0 or 1. On the first call both holders are null, so nothing is cleared.
     * Calling again with the same index clears and then re-selects the same views, leaving them
     * selected.
     */
    private void changeTab(int index) {
        if (imCurrent != null && tvCurrent != null) {
            imCurrent.setSelected(false);
            tvCurrent.setSelected(false);
        }
        imCurrent = tabIcons[index];
        tvCurrent = tabTexts[index];
        imCurrent.setSelected(true);
        tvCurrent.setSelected(true);
    }

    /**
     * The caller has already checked that getData() is non-null. A null shopInfo returns early and
     * leaves the header as laid out.
     */
    private void updataUI(DescriptionDetailsResult descriptionDetailsResult) {
        DescriptionDetailsResult.DataBean.ShopInfoBean shopInfo = descriptionDetailsResult.getData().getShopInfo();
        if (shopInfo == null) return;

        tv_shop_name.setText(shopInfo.getName());
        // If the logo fails to load, Glide shows R.mipmap.toux instead.
        Glide.with(this)
                .load(shopInfo.getLogo())
                .error(R.mipmap.toux)
                .into(iv_head);

        List<String> flags = shopInfo.getFlags();
        // The flag strings go straight to the chip list as returned by the store details request.
        flagsAdapter.setDataList(flags);
    }

    /**
     * storeId is stored under "id" and becomes parentId; shopId is stored under "shopId".
     */
    public static void start(Context context, Long storeId, Long shopId) {
        Intent intent = new Intent(context, DescriptionDetailsActivity.class);
        intent.putExtra("shopId", shopId);
        intent.putExtra("id", storeId);
        context.startActivity(intent);
    }

    @Override
    public void onStoreDetails(DescriptionDetailsResult descriptionDetailsResult) {
        // This guard lets updataUI call getData() without checking it again.
        if (descriptionDetailsResult == null || descriptionDetailsResult.getData() == null)
            return;
        updataUI(descriptionDetailsResult);
    }

    @Override
    public void onStoreGoodsDetails(StoreGoodsDetailsResult storedDetailsResult) {

    }

    @Override
    public void onHelpDetails(HelpDetailsResult helpDetailsResult) {

    }

    @Override
    public void onOperationService(OperationServiceResult operationServiceResult) {
        // Code 200 is treated as success. Until a successful response arrives, this screen sets no
        // click listener on the floating button.
        if (operationServiceResult == null || operationServiceResult.getCode() != 200) return;
        // The WeChat corp id and customer service URL are read from the result each time the
        // button is tapped.
        btn_customer_service.setOnClickListener(view ->
                WeChatCustomerServiceUtil.goWeChatCustomerService(
                        DescriptionDetailsActivity.this,
                        operationServiceResult.getData().getWechatCropId(),
                        operationServiceResult.getData().getWechatKfUrl()
                ));
    }

    @Override
    public void onShopDetailsGoodsQuantity(ShopDetailsGoodsListResult shopDetailsGoodsListResult) {
        // The plain label is set first so that a failed or empty response still shows it. The
        // count is shown only when code is 200 and rows is non-empty.
        tabTexts[0].setText("全部商品");
        if (shopDetailsGoodsListResult == null || shopDetailsGoodsListResult.getCode() != 200)
            return;
        List<ShopDetailsGoodsListResult.RowsBean> rows = shopDetailsGoodsListResult.getRows();
        if (rows == null || rows.isEmpty()) return;
        // The count comes from getTotal(), not from the size of rows. For example, a total of 12
        // gives "全部商品(12)" even if rows holds only one page of items.
        tabTexts[0].setText("全部商品(" + shopDetailsGoodsListResult.getTotal() + ")");
    }

    @Override
    public void onOrderReviewCommentQuantity(OrderReviewResult orderReviewResult) {
        // Same flow as the goods label: reset to the plain label, then add getTotal() only for a
        // successful response with at least one review row.
        tabTexts[1].setText("评价");
        if (orderReviewResult == null || orderReviewResult.getCode() != 200) return;
        List<OrderReviewResult.RowsBean> rows = orderReviewResult.getRows();
        if (rows == null || rows.isEmpty()) return;
        tabTexts[1].setText("评价(" + orderReviewResult.getTotal() + ")");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenters are created in initView, which onCreate always runs, so they are non-null
        // here.
        descriptionDetailsPresenter.onDestroy();
        customerServicePresenter.onDestroy();
    }
}
