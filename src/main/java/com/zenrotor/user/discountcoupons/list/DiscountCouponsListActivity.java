/*
 * Coupon screen with three tabs, each backed by a CouponFragment created with positions 1, 2 and 3
 * inside a ViewPager2. Swiping is turned off, so only tab clicks change pages. changeTab moves the
 * selected state between tabs and shows the matching page. A DiscountCouponsListPresenter owned by
 * the activity fetches the summary counts, and onCouponSummary writes them into the tab labels.
 * The list callbacks are empty here because each fragment loads its own list.
 */
package com.zenrotor.user.discountcoupons.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.zenrotor.user.R;
import com.zenrotor.user.adapter.FragmentAdapter;
import com.zenrotor.user.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class DiscountCouponsListActivity extends BaseActivity implements DiscountCouponsListView {
    private DiscountCouponsListPresenter discountCouponsListPresenter;

    // TAB数量常量
    private static final int TAB_COUNT = 3;

    // 数据存储
    private final List<Fragment> fragmentList = new ArrayList<>();

    // TAB容器ID（对应LinearLayout，负责点击事件）
    private final int[] tabIds = {
            R.id.ll_menu_one,    // 第一个TAB容器
            R.id.ll_menu_two,    // 第二个TAB容器
            R.id.ll_menu_three   // 第三个TAB容器
    };

    // 图标控件ID
    private final int[] iconIds = {
            R.id.view_menu_one,
            R.id.view_menu_two,
            R.id.view_menu_three
    };

    // 文本控件ID
    private final int[] textIds = {
            R.id.tv_menu_one,
            R.id.tv_menu_two,
            R.id.tv_menu_three
    };

    private ViewPager2 viewPager2 = null;

    private TextView tv_title;
    private ImageView iv_back;

    // TAB控件
    private View[] tabIcons = null;  // 图标数组（控制选中状态）
    private TextView[] tabTexts = null; // 文本数组（控制选中状态）

    // 当前选中控件
    private View imCurrent = null;
    private TextView tvCurrent = null;

    /**
     * Used as a 0-based tab index, while the fragments receive 1 to 3. For example, start(context,
     * 1) selects the second tab, whose fragment has position 2.
     */
    private int type = 0;

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, DiscountCouponsListActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content is drawn behind the system bars, and the insets listener below pads the root
        // view so the content is not hidden under them.
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_discount_coupons_list);
        // initializeViews has to run first: it reads type, finds viewPager2 and fills the tab
        // arrays that initViewPager and changeTab rely on.
        initializeViews();
        initViewPager();
        changeTab(type);  // 选中传入的Tab
    }

    private void initializeViews() {
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        Intent intent = getIntent();
        // A missing extra gives 0, which selects the first tab.
        type = intent.getIntExtra("type", 0);

        viewPager2 = findViewById(R.id.viewPager2);

        tv_title = findViewById(R.id.tv_title);
        iv_back = findViewById(R.id.iv_back);

        tv_title.setText(getString(R.string.tv_yhj));
        iv_back.setOnClickListener(v -> finish());

        // 初始化TAB控件
        LinearLayout[] tabLayouts = new LinearLayout[TAB_COUNT];
        tabIcons = new View[TAB_COUNT];
        tabTexts = new TextView[TAB_COUNT];

        for (int i = 0; i < TAB_COUNT; i++) {
            tabLayouts[i] = findViewById(tabIds[i]);
            tabIcons[i] = findViewById(iconIds[i]);
            tabTexts[i] = findViewById(textIds[i]);

            // The lambda needs an effectively final copy of the loop index.
            final int pos = i;
            // 点击事件绑定到容器（LinearLayout）
            tabLayouts[i].setOnClickListener(v -> {
                viewPager2.setCurrentItem(pos, false);
                changeTab(pos);
            });
        }

        discountCouponsListPresenter = new DiscountCouponsListPresenter(this, this);
        // The summary request starts as soon as the tabs exist, and its counts arrive in
        // onCouponSummary.
        discountCouponsListPresenter.getSummaryData();
    }

    private void initViewPager() {
        // 初始化Fragment列表
        fragmentList.add(CouponFragment.newInstance(1));
        fragmentList.add(CouponFragment.newInstance(2));
        fragmentList.add(CouponFragment.newInstance(3));
        // 初始化ViewPager2
        viewPager2.setAdapter(new FragmentAdapter(getSupportFragmentManager(), getLifecycle(), fragmentList));
        // Turns off swiping, so pages change only through tab clicks and changeTab.
        viewPager2.setUserInputEnabled(false);
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // Keeps the highlighted tab in step with the page the pager reports.
                changeTab(position);
            }
        });
    }

    /**
     * 切换TAB状态（通过selected属性控制样式）
     */
    private void changeTab(int currentPosition) {
        // 取消之前选中状态
        if (imCurrent != null && tvCurrent != null) {
            imCurrent.setSelected(false);  // 图标取消选中
            tvCurrent.setSelected(false);  // 文本取消选中
        }

        // 设置新选中状态
        imCurrent = tabIcons[currentPosition];
        tvCurrent = tabTexts[currentPosition];
        imCurrent.setSelected(true);  // 图标设置选中
        tvCurrent.setSelected(true);  // 文本设置选中

        // 切换Fragment（ViewPager2）
        viewPager2.setCurrentItem(currentPosition, false);
    }

    @Override
    public void onCouponSummary(CouponSummaryResult couponSummaryResult) {
        // Example: with unused 3, used 0 and expired 2, the labels become tv_wsy(3), plain tv_ysy
        // and tv_ysx(2).
        CouponSummaryResult.DataBean data = couponSummaryResult.getData();

        int unused = data.getUnused();   // 未使用的优惠券数量
        int used = data.getUsed();       // 已使用的优惠券数量
        int expired = data.getExpired(); // 已失效的优惠券数量

        // 数量为0时只显示标题，否则在标题后附加数量
        if (unused == 0) {
            tabTexts[0].setText(getString(R.string.tv_wsy));
        } else {
            tabTexts[0].setText(getString(R.string.tv_wsy) + "(" + unused + ")");
        }
        if (used == 0) {
            tabTexts[1].setText(getString(R.string.tv_ysy));
        } else {
            tabTexts[1].setText(getString(R.string.tv_ysy) + "(" + used + ")");
        }
        if (expired == 0) {
            tabTexts[2].setText(getString(R.string.tv_ysx));
        } else {
            tabTexts[2].setText(getString(R.string.tv_ysx) + "(" + expired + ")");
        }
    }

    @Override
    public void showRefreshing() {

    }

    @Override
    public void hasData(boolean hasData) {

    }

    @Override
    public void onRefreshList(DiscountCouponsListResult discountCouponsListResult) {

    }

    @Override
    public void finishRefreshing() {

    }

    @Override
    public void onAppendList(DiscountCouponsListResult discountCouponsListResult) {

    }

    @Override
    public void finishLoadMore(boolean noMore) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Lets the presenter cancel the summary request when the activity is destroyed.
        discountCouponsListPresenter.onDestroy();

    }
}
