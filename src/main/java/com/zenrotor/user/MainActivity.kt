/*
 * Hosts five bottom tabs in one container. Clicking a tab view, or receiving an intent, calls
 * selectTab, which marks the matching view as selected and replaces the container's fragment with
 * a new one built by tabFragment. start builds that intent with a tab index and a classification
 * id. handle reads both on creation and in onNewIntent, keeps the id for the hall tab's fragment,
 * and forces a reload so a repeated tab is rebuilt. Results of the phone-call permission request
 * go to the mine fragment when it is the one showing.
 */
package com.zenrotor.user

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.zenrotor.user.base.BaseActivity
import com.zenrotor.user.cart.ShoppingCartFragment
import com.zenrotor.user.mine.MineFragment

/**
 * 主页：首页、交易大厅、快速下单、购物车、我的
 */
class MainActivity : BaseActivity(), ShoppingCartFragment.NewOnDataPassListener {
    /**
     * Order matters: a view's index here is the type that selectTab receives and tabFragment maps,
     * so index 1 is the hall tab.
     */
    private val tabIds = intArrayOf(R.id.tab_home, R.id.tab_hall, R.id.tab_quick_order, R.id.tab_cart, R.id.tab_mine)
    private var classificationId: Long = 0
    /**
     * -1 matches no index, so the first call can never count as a repeat of the current tab.
     */
    var currentTab = -1
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        tabIds.forEachIndexed { index, id -> findViewById<TextView>(id).setOnClickListener { selectTab(index) } }
        handle(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handle(intent)
    }

    private fun handle(intent: Intent) {
        // A missing extra gives 0. The id is stored before selectTab so that tab 1's fragment is
        // built with it.
        classificationId = intent.getLongExtra(EXTRA_CLASSIFICATION_ID, 0)
        selectTab(intent.getIntExtra(EXTRA_TYPE, 0), true)
    }

    fun selectTab(type: Int, reload: Boolean = false) {
        // Types outside 0..4, such as 7 or -1, are ignored. A repeat of the current tab is skipped
        // unless reload is set, which handle always sets.
        if (type !in tabIds.indices || (type == currentTab && !reload)) {
            return
        }
        currentTab = type
        tabIds.forEachIndexed { index, id -> findViewById<TextView>(id).isSelected = index == type }
        val fragment = tabFragment(type)
        val transaction = supportFragmentManager.beginTransaction()
        if (fragment != null) {
            transaction.replace(R.id.main_container, fragment)
        } else {
            supportFragmentManager.findFragmentById(R.id.main_container)?.let { transaction.remove(it) }
        }
        // The replacement runs at once, even after state has been saved, so the new tab's fragment
        // is in the container when selectTab returns.
        transaction.commitNowAllowingStateLoss()
    }

    /** 每个标签的页面 */
    private fun tabFragment(type: Int): Fragment? = when (type) {
        0 -> com.zenrotor.user.home.HomeFragment.newInstance("")
        1 -> com.zenrotor.user.hall.list.HallFragment.newInstance(classificationId)
        2 -> com.zenrotor.user.quickorder.QuickOrderFragment()
        3 -> ShoppingCartFragment.newInstance("")
        else -> MineFragment.newInstance("")
    }

    /** 拨打电话的权限结果交给“我的” */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val fragment = supportFragmentManager.findFragmentById(R.id.main_container)
        // The result is forwarded only when the first entry is granted. An empty results array
        // gives null from firstOrNull and is ignored.
        if (requestCode == MineFragment.REQUEST_CODE_CALL_PHONE && grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED && fragment is MineFragment) {
            fragment.onPermissionGranted()
        }
    }

    /** 购物车数量变化 */
    override fun onUpdateData() {
    }

    companion object {
        private const val EXTRA_TYPE = "type"
        private const val EXTRA_CLASSIFICATION_ID = "classificationId"

        @JvmStatic
        fun start(context: Context, type: Int, classificationId: Long) {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra(EXTRA_TYPE, type)
            intent.putExtra(EXTRA_CLASSIFICATION_ID, classificationId)
            // 从主页自身打开时不复用它：旧的主页结束，留下显示该标签的新主页
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // SINGLE_TOP is added only from other contexts, so an existing instance can receive
            // the intent in onNewIntent.
            if (context !is MainActivity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            }
            // A non-activity context has no task to start into, so NEW_TASK is needed.
            if (context !is android.app.Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
