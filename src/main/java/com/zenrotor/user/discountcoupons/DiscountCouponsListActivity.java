/*
 * Shows the user's coupons in three tabs, for unused, used and expired coupons, each backed by its
 * own fragment in a ViewPager2 with swiping turned off. The tab to open comes from the "type"
 * extra set by start, and changeTab keeps the highlighted tab icon and text and the pager page in
 * step. On creation a DiscountCouponsListPresenter fetches two things: the customer service link,
 * which wires the draggable service button, and the per-status coupon counts, which are appended
 * to the tab labels. The presenter is destroyed with the activity.
 */
package com.zenrotor.user.discountcoupons;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.zenrotor.user.R;
import com.zenrotor.user.adapter.FragmentAdapter;
import com.zenrotor.user.base.BaseActivity;
import com.zenrotor.user.mine.OperationServiceResult;
import com.zenrotor.user.util.WeChatCustomerServiceUtil;
import com.zenrotor.user.util.immersive.ImmersiveLayout;
import com.zenrotor.user.view.DraggableImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠劵列表
 */
public class DiscountCouponsListActivity extends BaseActivity implements DiscountCouponsListView {
    private static final int TAB_COUNT = 3;   //Tab 数量
    private final List<Fragment> fragmentList = new ArrayList<>();

    /**
     * The three id arrays are indexed by tab position 0 to 2 and must stay the same length as
     * TAB_COUNT.
     */
    private final int[] tabIds = {R.id.ll_menu_one, R.id.ll_menu_two, R.id.ll_menu_three};   //Tab id
    private final int[] iconIds = {R.id.view_menu_one, R.id.view_menu_two, R.id.view_menu_three};  //Tab 图标
    private final int[] textIds = {R.id.tv_menu_one, R.id.tv_menu_two, R.id.tv_menu_three}; //Tab文字
    private ViewPager2 viewPager2 = null;
    private View[] tabIcons = null;
    private TextView[] tabTexts = null;
    private View imCurrent = null;
    private TextView tvCurrent = null;
    private TextView tv_title;
    private ImageView iv_back;
    private DiscountCouponsListPresenter discountCouponsListPresenter;
    private int type = 0; //0未使用 1已使用 2已失效
    private DraggableImageView btn_customer_service;//客服按钮
    private View titleView;//功能栏

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discount_coupons_list);
        initializeViews();
        initViewPager();
        // Runs after initViewPager so the adapter exists when changeTab moves the pager to the
        // requested tab.
        changeTab(type);
    }

    private void initializeViews() {
        Intent intent = getIntent();
        // A missing extra falls back to 0, the unused tab; the value indexes the tab arrays, so it
        // must be 0, 1 or 2.
        type = intent.getIntExtra("type", 0);
        btn_customer_service = findViewById(R.id.btn_customer_service);
        titleView = findViewById(R.id.ly_title);
        ImmersiveLayout.lightNavigationBar(this);
        ImmersiveLayout layout;
        layout = new ImmersiveLayout(this);
        // Copies the top and bottom padding computed by ImmersiveLayout onto the title bar,
        // keeping its horizontal padding at zero.
        layout.addAdapter(view -> {
            titleView.setPadding(0, view.getPaddingTop(), 0, view.getPaddingBottom());
        });
        layout.requestLayout();
        viewPager2 = findViewById(R.id.viewPager2);
        tv_title = findViewById(R.id.tv_title);
        iv_back = findViewById(R.id.iv_back);
        tv_title.setText("优惠劵");
        iv_back.setOnClickListener(v -> finish());
        LinearLayout[] tabLayoutArray = new LinearLayout[TAB_COUNT];
        tabIcons = new View[TAB_COUNT];
        tabTexts = new TextView[TAB_COUNT];

        for (int i = 0; i < TAB_COUNT; i++) {
            tabLayoutArray[i] = findViewById(tabIds[i]);
            tabIcons[i] = findViewById(iconIds[i]);
            tabTexts[i] = findViewById(textIds[i]);

            // Copied into a final local so each click listener keeps its own tab index.
            final int index = i;
            tabLayoutArray[i].setOnClickListener(v -> {
                viewPager2.setCurrentItem(index, false);
                changeTab(index);
            });

        }
        btn_customer_service.setBottomMargin(60);
        btn_customer_service.setLeftMargin(16);
        btn_customer_service.setRightMargin(16);
        btn_customer_service.setTopMargin(32);
        discountCouponsListPresenter = new DiscountCouponsListPresenter(this, this);
        discountCouponsListPresenter.getOperationServiceData();
        // Both requests are issued before initViewPager runs; their results only touch the tab
        // texts and the service button found above.
        discountCouponsListPresenter.getSummaryData();
    }

    private void initViewPager() {
        fragmentList.add(NotUsedFragment.newInstance("未使用"));
        fragmentList.add(UsedAlreadyFragment.newInstance("已使用"));
        fragmentList.add(ExpiredFragment.newInstance("已过期"));
        viewPager2.setAdapter(new FragmentAdapter(getSupportFragmentManager(), getLifecycle(), fragmentList));
        // With swiping off, pages change only through tab clicks and changeTab.
        viewPager2.setUserInputEnabled(false);
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // Scroll callbacks also fire for programmatic page changes, so the highlight
                // follows the pager's current position.
                changeTab(position);
            }

        });
    }

    private void changeTab(int position) {
        // Both are null only on the first call, when no tab is highlighted yet.
        if (imCurrent != null && tvCurrent != null) {
            imCurrent.setSelected(false);
            tvCurrent.setSelected(false);
        }
        imCurrent = tabIcons[position];
        tvCurrent = tabTexts[position];

        imCurrent.setSelected(true);
        tvCurrent.setSelected(true);
        // Moving the pager here lets onCreate open the tab given by the intent.
        viewPager2.setCurrentItem(position, false);
    }

    /**
     * type becomes the extra read in initializeViews and selects the first tab shown.
     */
    public static void start(Context context, int type) { //type=0代表未使用，type=1代表已使用,type=2代表已失效
        Intent intent = new Intent(context, DiscountCouponsListActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public void showRefreshing() {

    }

    @Override
    public void finishRefreshing() {

    }

    @Override
    public void finishLoadMore(boolean isEnd) {

    }

    @Override
    public void onRefreshList(DiscountCouponsListResult result) {

    }

    @Override
    public void onAppendList(DiscountCouponsListResult result) {

    }

    @Override
    public void onCouponSummary(CouponSummaryResult couponSummaryResult) {
        // A count of zero shows the bare label; otherwise the count is appended, so 3 unused
        // coupons label the first tab "未使用(3)".
        CouponSummaryResult.DataBean dataBean = couponSummaryResult.getData();
        int unused = dataBean.getUnused();//未使用
        if (unused == 0) {
            tabTexts[0].setText("未使用");
        } else {
            tabTexts[0].setText("未使用" + "(" + unused + ")");
        }
        int used = dataBean.getUsed();//已使用
        if (used == 0) {
            tabTexts[1].setText("已使用");
        } else {
            tabTexts[1].setText("已使用" + "(" + used + ")");
        }
        int expired = dataBean.getExpired();//已失效
        if (expired == 0) {
            tabTexts[2].setText("已失效");
        } else {
            tabTexts[2].setText("已失效" + "(" + expired + ")");
        }
    }

    @Override
    public void onOperationService(OperationServiceResult result) {
        // The click listener is set only for a code 200 result; otherwise this method gives the
        // button no handler.
        if (result != null && result.getCode() == 200) {
            btn_customer_service.setOnClickListener(view -> {
                WeChatCustomerServiceUtil.goWeChatCustomerService(this, result.getData().getWechatCropId(), result.getData().getWechatKfUrl());
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the presenter's pending requests when the activity goes away.
        discountCouponsListPresenter.onDestroy();
    }
}
