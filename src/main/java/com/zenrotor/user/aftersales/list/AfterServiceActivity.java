/*
 * Shows three fixed tabs, each an AfterSalesFragment inside a ViewPager2 with swiping turned off,
 * so pages change only from code. Tab rows, icons and labels sit in parallel arrays indexed 0 to
 * 2. A tap on a tab header and each page scroll callback both go through changeTab, which
 * deselects the previous icon and label, selects the new pair and moves the pager without
 * animation. The "type" extra chooses the starting tab.
 */
package com.zenrotor.user.aftersales.list;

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

/**
 * 我的售后列表
 */
public class AfterServiceActivity extends BaseActivity {
    /**
     * Must equal the length of the three id arrays and the number of fragments created in
     * initViewPager.
     */
    private static final int TAB_COUNT = 3;
    private final List<Fragment> fragmentList = new ArrayList<>();
    /**
     * tabIds, iconIds and textIds are parallel: index i in each belongs to the same tab.
     */
    private final int[] tabIds = {R.id.ll_menu_one, R.id.ll_menu_two, R.id.ll_menu_three};
    private final int[] iconIds = {R.id.view_menu_one, R.id.view_menu_two, R.id.view_menu_three};
    private final int[] textIds = {R.id.tv_menu_one, R.id.tv_menu_two, R.id.tv_menu_three};
    private ViewPager2 viewPager2 = null;
    private View[] tabIcons = null;
    private TextView[] tabTexts = null;
    /**
     * The selected icon and label; both are null until the first changeTab call.
     */
    private View imCurrent = null;
    private TextView tvCurrent = null;
    private TextView tv_title;
    private ImageView iv_back;
    private int type = 0;

    /**
     * type is a tab index from 0 to 2; for example, start(context, 1) opens the second tab.
     */
    public static void start(Context context,int type) {
        Intent intent = new Intent(context, AfterServiceActivity.class);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Edge-to-edge drawing lets content go under the system bars, so the insets listener below
        // pads the root.
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_after_service);
        initializeViews();
        initViewPager();
        // Must run after both init methods, because changeTab reads tabIcons and viewPager2.
        changeTab(type);
    }

    private void initializeViews() {
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            // Padding the root by the system bar insets keeps content out from under the status
            // and navigation bars.
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        Intent intent = getIntent();
        // A missing extra gives 0, the first tab.
        type =intent.getIntExtra("type",0);
        viewPager2 = findViewById(R.id.viewPager2);
        tv_title =findViewById(R.id.tv_title);
        iv_back = findViewById(R.id.iv_back);
        tv_title.setText(R.string.tv_sh);
        iv_back.setOnClickListener(v -> finish());
        LinearLayout[] linearLayouts = new LinearLayout[TAB_COUNT];
        tabIcons = new View[TAB_COUNT];
        tabTexts = new TextView[TAB_COUNT];
        for (int i = 0; i < TAB_COUNT; i++) {
            //选中的下标
            linearLayouts[i] = findViewById(tabIds[i]);
            tabIcons[i] = findViewById(iconIds[i]);
            tabTexts[i] = findViewById(textIds[i]);
            // Copied into an effectively final local so each click lambda keeps its own tab index.
            final int dex = i;
            linearLayouts[i].setOnClickListener(v -> {
                viewPager2.setCurrentItem(dex, false);
                changeTab(dex);
            });
        }
    }

    private void initViewPager() {
        // 初始化Fragments
        for (int i = 1; i <= TAB_COUNT; i++) {
            // Fragments get positions 1 to 3 while tab indexes run 0 to 2, so tab 0 loads status
            // filter "1".
            fragmentList.add(AfterSalesFragment.newInstance(i));
        }
        // 设置Adapter
        viewPager2.setAdapter(new FragmentAdapter(getSupportFragmentManager(),
                getLifecycle(), fragmentList));
        // Turns off swiping, so only tab clicks and changeTab move the pager.
        viewPager2.setUserInputEnabled(false);
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // Keeps the header highlight matched to whatever page the pager reports.
                changeTab(position);
            }
        });
    }

    private void changeTab(int index) {
        // Skipped on the first call, when no tab has been selected yet.
        if (imCurrent != null && tvCurrent != null) {
            // 关闭上一个选中
            imCurrent.setSelected(false);
            tvCurrent.setSelected(false);
        }
        // 加载新的选中
        imCurrent = tabIcons[index];
        tvCurrent = tabTexts[index];
        // 设置显示
        imCurrent.setSelected(true);
        tvCurrent.setSelected(true);
        // 设置ViewPager2切换到对应位置
        viewPager2.setCurrentItem(index, false);
    }
}
