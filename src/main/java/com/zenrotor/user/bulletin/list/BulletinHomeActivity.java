/*
 * Hosts two bulletin lists, a notice list and an information list, as pages of a ViewPager2 under
 * a two-tab menu bar. onCreate finds the views and fills the tab arrays first, then builds the
 * pager, then selects the tab given by the launching intent's "type" extra, because changeTab
 * reads both the tab arrays and the pager. Tab clicks and pager scroll callbacks both go through
 * changeTab, which moves the selected state from the previous tab's icon and text to the new one
 * and switches the page without animation. User swiping is disabled, so pages change only through
 * the tabs.
 */
package com.zenrotor.user.bulletin.list;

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
import com.zenrotor.user.home.BulletinResult;

import java.util.ArrayList;
import java.util.List;

public class BulletinHomeActivity extends BaseActivity
{
    /**
     * Must match the length of the three id arrays and the number of fragments added in
     * initViewPager.
     */
    private static final int TAB_COUNT = 2;
    private final List<Fragment> fragmentList = new ArrayList<>();

    // 菜单项的ID数组
    private final int[] tabIds = {R.id.ll_menu_one, R.id.ll_menu_two};
    // 菜单图标ID数组
    private final int[] iconIds = {R.id.view_menu_one, R.id.view_menu_two};
    // 菜单文本ID数组
    private final int[] textIds = {R.id.tv_menu_one, R.id.tv_menu_two};

    private ViewPager2  viewPager2 = null;
    // 菜单图标数组
    private View[]      tabIcons   = null;
    // 菜单文本数组
    private TextView[]  tabTexts   = null;
    /**
     * The currently highlighted icon and text; both stay null until the first changeTab call.
     */
    private View        imCurrent  = null;
    private TextView    tvCurrent  = null;
    private TextView    tv_title;
    private ImageView   iv_back;
    /**
     * Starting tab index: 0 opens the notice list and 1 the information list, and any other value
     * falls outside the two-element tab arrays.
     */
    private int type=0;
    /**
     * Puts the tab index into the extras under "type" and the row under "item".
     */
    public static void start(Context context,int type, BulletinResult.RowsBean item) {
        Intent intent = new Intent(context, BulletinHomeActivity.class);
        intent.putExtra("item", item);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_notice_home);
        initializeViews();    // 初始化视图组件
        initViewPager();      // 初始化ViewPager2
         // Defaults to 0, the first tab, when the extra is absent.
         type=getIntent().getIntExtra("type",0);
        changeTab(type);
    }

    private void initializeViews()
    {
        // 设置窗口插入监听器，处理系统栏区域
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) ->
        {
            // Pads the root by the system bar sizes so content drawn edge to edge is not covered
            // by the status or navigation bar.
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        // 获取并设置各个视图组件
        viewPager2 = findViewById(R.id.viewPager2);
        tv_title = findViewById(R.id.tv_title);
        iv_back=findViewById(R.id.iv_back);
        tv_title.setText(R.string.tv_gg);
        iv_back.setOnClickListener(view ->{finish();});
        LinearLayout[] menuLayouts = new LinearLayout[TAB_COUNT];
        tabIcons = new View[TAB_COUNT];
        tabTexts = new TextView[TAB_COUNT];
        // 遍历所有的tab，为它们设置点击事件和初始化图标及文本
        for (int i = 0; i < TAB_COUNT; i++)
        {
            // Copied into a final local so each click listener captures its own index rather than
            // the loop variable.
            final int currentIndex=i;
            menuLayouts[i] = findViewById(tabIds[i]);
            tabIcons[i] = findViewById(iconIds[i]);
            tabTexts[i] = findViewById(textIds[i]);
            menuLayouts[i].setOnClickListener(v ->
            {
                viewPager2.setCurrentItem(currentIndex, false);
                changeTab(currentIndex);
            });
        }
    }

    private void initViewPager()
    {
        fragmentList.add(NoticeListFragment.newInstance(getString(R.string.tv_ptgg)));
        fragmentList.add(InformationListFragment.newInstance((getString(R.string.tv_xwzx))));


        viewPager2.setAdapter(new FragmentAdapter(getSupportFragmentManager(), getLifecycle(), fragmentList));
        viewPager2.setUserInputEnabled(false);
        // Fires on programmatic page changes as well, keeping the tab highlight matched to the
        // page position.
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                changeTab(position);    // 切换菜单tab
            }
        });
    }

    private void changeTab(int index)
    {
        // Skipped on the first call, when no tab has been selected yet.
        if (imCurrent != null && tvCurrent != null)
        {
            imCurrent.setSelected(false);    // 取消上一个tab的选中状态
            tvCurrent.setSelected(false);    // 取消上一个tab文本的选中状态
        }
        imCurrent = tabIcons[index];    // 更新当前tab引用
        tvCurrent = tabTexts[index];
        imCurrent.setSelected(true);    // 设置当前tab为选中状态
        tvCurrent.setSelected(true);    // 设置当前tab文本为选中状态
        viewPager2.setCurrentItem(index, false);    // 设置ViewPager2的当前项
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
}
