/*
 * Shows the user's orders as five non-swipeable pages, one OrderFragment per index 0 to 4, under a
 * row of five tab buttons. Index i ties together tabIds[i], iconIds[i], textIds[i] and the i-th
 * fragment. start passes the opening index as the "type" extra. onCreate builds the views, then
 * the pages, then selects that index through changeTab, which keeps the highlighted icon and text
 * in step with the pager's current page.
 */
package com.zenrotor.user.order.list;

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

public class MyOrderActivity extends BaseActivity {
    /**
     * Must equal the length of each id array and the number of fragments added in initViewPager.
     */
    private static final int TAB_COUNT = 5; // 标签页数量
    private final List<Fragment> fragmentList = new ArrayList<>(); // 数据源（碎片列表）
    private final int[] tabIds = {R.id.ll_menu_one, R.id.ll_menu_two, R.id.ll_menu_three, R.id.ll_menu_four, R.id.ll_menu_five}; // 标签栏ID（5个）
    private final int[] iconIds = {R.id.view_menu_one, R.id.view_menu_two, R.id.view_menu_three, R.id.view_menu_four, R.id.view_menu_five}; // 标签栏图标ID
    private final int[] textIds = {R.id.tv_menu_one, R.id.tv_menu_two, R.id.tv_menu_three, R.id.tv_menu_four, R.id.tv_menu_five}; // 标签栏文字ID
    private ViewPager2 viewPager2 = null;// 定义ViewPager2，用于管理页面切换

    private View titleView;
    private TextView tv_title;
    private ImageView iv_back;
    private View[] tabIcons = null; // 标签栏图标数组
    private TextView[] tabTexts = null; // 标签栏文字数组
    /**
     * imCurrent and tvCurrent let changeTab clear only the previously selected tab rather than all
     * five.
     */
    private View imCurrent = null; // 记录当前选中的图标
    private TextView tvCurrent = null; // 记录当前选中的文字
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_my_order);
        // initializeViews must run first because changeTab reads tabIcons and tabTexts.
        // initViewPager must also run before changeTab so that the pager has pages to move to.
        initializeViews();
        initViewPager();
        // Defaults to 0 when the extra is missing; a value outside 0 to 4 would index past the end
        // of the tab arrays in changeTab.
        type = getIntent().getIntExtra("type", 0);
        changeTab(type);
    }

    private void initializeViews() {
        // With edge-to-edge enabled, the content draws under the system bars, so the root is
        // padded by their insets to keep views visible.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        titleView = findViewById(R.id.ly_title);
        // 初始化ViewPager2
        viewPager2 = findViewById(R.id.viewPager2);
        //初始化标题
        tv_title = findViewById(R.id.tv_title);
        iv_back = findViewById(R.id.iv_back);
        tv_title.setText("我的订单");
        iv_back.setOnClickListener(v -> finish());
        // 初始化标签栏
        LinearLayout[] tabLayouts = new LinearLayout[TAB_COUNT]; // 标签栏布局数组
        tabIcons = new View[TAB_COUNT];
        tabTexts = new TextView[TAB_COUNT];
        for (int i = 0; i < TAB_COUNT; i++) {
            tabLayouts[i] = findViewById(tabIds[i]); //标签栏布局
            tabIcons[i] = findViewById(iconIds[i]); // 初始化图标视图，并存入对应当前索引下的数组中
            tabTexts[i] = findViewById(textIds[i]); // 初始化文字视图，并存入对应当前索引下的数组中
            // The click lambda needs an effectively final copy of the loop index.
            int finalI = i;  // 保存当前索引
            tabLayouts[i].setOnClickListener(v ->  // 绑定每个标签栏的点击事件
            {
                viewPager2.setCurrentItem(finalI, false); //打开页面，不启用动画
                changeTab(finalI); // 更新标签栏样式（图标和文字）
            });
        }

    }

    // 初始化ViewPager2，加载数据与定义标签页监听事件
    private void initViewPager() {
        fragmentList.add(OrderFragment.newInstance(0));
        fragmentList.add(OrderFragment.newInstance(1));
        fragmentList.add(OrderFragment.newInstance(2));
        fragmentList.add(OrderFragment.newInstance(3));
        fragmentList.add(OrderFragment.newInstance(4));


        // Pages are created once and kept in fragmentList. Their order must match the tab arrays,
        // so page i is OrderFragment.newInstance(i).
        viewPager2.setAdapter(new FragmentAdapter(getSupportFragmentManager(), getLifecycle(), fragmentList));
        // 禁用用户输入（如滑动切换页面）
        viewPager2.setUserInputEnabled(false);
        // 注册页面切换监听器
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            // 页面滑动时的回调方法
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // Since swiping is disabled, scrolling only follows setCurrentItem calls, and this
                // keeps the highlighted tab matching the page being shown.
                changeTab(position); // 更新标签栏状态
            }
        });
    }

    // 根据当前选中位置改变标签状态
    private void changeTab(int position) {
        // Skipped on the first call, when no tab has been selected yet.
        if (imCurrent != null && tvCurrent != null) {
            imCurrent.setSelected(false);
            tvCurrent.setSelected(false);
        }
        imCurrent = tabIcons[position];
        tvCurrent = tabTexts[position];
        imCurrent.setSelected(true);
        tvCurrent.setSelected(true);

            // Sets the page without animation, so the opening type index from onCreate also opens
            // its matching page.
            viewPager2.setCurrentItem(position, false);
    }

    /**
     * type is the tab index, 0 to 4, that the activity opens on.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, MyOrderActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }
}
