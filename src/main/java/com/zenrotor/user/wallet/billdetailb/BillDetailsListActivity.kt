/*
 * Shows the wallet's bill entries for a date range in a paged, pull-to-refresh list, and lets the
 * user narrow it to one chosen day. The activity acts as the view for BillDetailsListPresenter. It
 * keeps the range in selectedstatusIn as a start and end time string and passes a new array copy
 * of it on each refresh or load-more. The presenter answers through onRefreshList, onAppendList,
 * finishLoadMore, hasData and showRefreshing. Rows go into BillDetailsListAdapter, replaced on
 * refresh and extended on load-more. initView must run before any of these callbacks, because it
 * creates the adapter and the presenter they use.
 */
package com.zenrotor.user.wallet.billdetailb

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenrotor.user.R
import com.zenrotor.user.base.BaseActivity
import com.zenrotor.user.util.GoodsListSpaceItem
import com.zenrotor.user.util.TimePickerCustom
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import java.util.Calendar

class BillDetailsListActivity : BaseActivity(), BillDetailsListView {

    private lateinit var iv_back: ImageView

    private lateinit var rv_list: RecyclerView

    private lateinit var img_zanwei: ImageView

    private lateinit var tv_title: TextView

    private lateinit var pull_to_refresh_layout: SmartRefreshLayout

    private lateinit var billDetailsListAdapter: BillDetailsListAdapter

    private lateinit var mPresenter: BillDetailsListPresenter


    private lateinit var btn_time_selection: LinearLayout
    private lateinit var tv_year: TextView
    private lateinit var tv_month: TextView
    private lateinit var tv_day: TextView
    private lateinit var iv_arrow: ImageView
    /**
     * After initView this always holds exactly two strings, start then end, in "yyyy-MM-dd
     * HH:mm:ss" form; each date pick clears it and adds a new pair.
     */
    private var selectedstatusIn: MutableList<String> = mutableListOf()
    /**
     * Flipped on every tap of the date button and only chooses which arrow icon is shown; nothing
     * in this class resets it when the picker closes.
     */
    private var isShowFloatImage = false //是否弹出选着器
    private var timePickerCustom: TimePickerCustom? = null

    companion object {
        /**
         * Opens this screen with no extras, so the list always starts with the current-month range
         * built in initView.
         */
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, BillDetailsListActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(R.layout.activity_bill_details_list)
        initView()

    }

    private fun initView() {
        val context = this
        // Pads the root view by the system bar insets, since enableEdgeToEdge lets content draw
        // under the status and navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
        btn_time_selection = findViewById(R.id.btn_time_selection)
        tv_year = findViewById(R.id.tv_year)
        tv_month = findViewById(R.id.tv_month)
        iv_back = findViewById(R.id.iv_back)
        tv_title = findViewById(R.id.tv_title)
        tv_day = findViewById(R.id.tv_day)
        iv_arrow = findViewById(R.id.iv_arrow)
        pull_to_refresh_layout = findViewById(R.id.pull_to_refresh_layout)
        rv_list = findViewById(R.id.rv_list)
        tv_title.setText(R.string.tv_zdmx)
        img_zanwei = findViewById(R.id.img_zanwei)
        iv_back.setOnClickListener {
            context.finish()
        }
        billDetailsListAdapter = BillDetailsListAdapter(context)
        rv_list.layoutManager = LinearLayoutManager(context)
        val itemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        itemDecoration.setDrawable(resources.getDrawable(R.drawable.my_divider_drawable))
        val calendar = Calendar.getInstance()
        val currentYear = calendar.get(Calendar.YEAR)
        val currentMonth = calendar.get(Calendar.MONTH) + 1 // 月份从0开始，所以需要加1
        val currentDay = calendar.get(Calendar.DAY_OF_MONTH)
        tv_year.setText("$currentYear")
        tv_month.setText("$currentMonth")
        tv_day.setText("$currentDay")
        val formattedMonth = String.format("%02d", currentMonth)
        // The first range runs from the first of this month to the end of today, e.g. in month 3
        // on day 7 the strings are "YYYY-03-01 00:00:00" and "YYYY-03-07 23:59:59".
        val currentDateBeginning = "$currentYear-$formattedMonth-01 00:00:00"
        // 设置为本月的最后一天
        val actualMaximum = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        calendar.set(Calendar.DAY_OF_MONTH, actualMaximum)
        val formattedDay = String.format("%02d", currentDay)
        // The end bound is built from currentDay, so the first query stops at 23:59:59 today.
        val currentEndDay = "$currentYear-$formattedMonth-${formattedDay} 23:59:59"
        selectedstatusIn.add(currentDateBeginning)
        selectedstatusIn.add(currentEndDay)
        rv_list.addItemDecoration(itemDecoration)
        val itemDecorationSpace = GoodsListSpaceItem(context, 0, 0, 16, 16)
        rv_list.addItemDecoration(itemDecorationSpace)
        rv_list.adapter = billDetailsListAdapter
        // Pull-down calls refreshList and pull-up calls appendList, each with the current range;
        // both read mPresenter, which is only assigned at the end of initView.
        pull_to_refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mPresenter.appendList(selectedstatusIn.toTypedArray())
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPresenter.refreshList(selectedstatusIn.toTypedArray())
            }
        })
        btn_time_selection.setOnClickListener {
            isShowFloatImage = !isShowFloatImage
            if (isShowFloatImage) {
                iv_arrow.setImageResource(R.mipmap.zhuanqjtshang)
            } else {
                iv_arrow.setImageResource(R.mipmap.zhuanqjtxia)
            }
            // Each tap builds a new picker whose callback narrows the range to the single chosen
            // day, empties the shown rows and then calls refreshList.
            timePickerCustom = TimePickerCustom(context, context.getString(R.string.tv_sjxz)) { selectedYear, selectedMonth, selectedDay ->
                val formattedMonth = if (selectedMonth > 9) selectedMonth else "0$selectedMonth"
                val formattedDay = if (selectedDay > 9) "" + selectedDay else "0" + selectedDay
                tv_year.setText("$selectedYear")
                tv_month.setText("${formattedMonth}")
                tv_day.setText("${formattedDay}")
                selectedstatusIn.clear()
                selectedstatusIn.add("$selectedYear-$formattedMonth-$formattedDay 00:00:00")
                selectedstatusIn.add("$selectedYear-$formattedMonth-$formattedDay 23:59:59")
                billDetailsListAdapter.clearData()
                mPresenter.refreshList(selectedstatusIn.toTypedArray())
            }
            timePickerCustom!!.show()
        }
        // Created only after all listeners are attached; the refreshList call that follows loads
        // the current-month range.
        mPresenter = BillDetailsListPresenter(context, this)
        mPresenter.refreshList(selectedstatusIn.toTypedArray())
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * If the result or its rows are null, setData gives the adapter an empty list instead.
     */
    override fun onRefreshList(billingListResult: BillDetailsListResult?) {
        finishRefreshing()
        billDetailsListAdapter.setData(billingListResult?.rows as MutableList<BillDetailsListResult.RowsBean>?)
        billDetailsListAdapter.notifyDataSetChanged()
    }

    /**
     * Load-more always ends with further loading still allowed; rows must be non-null here,
     * because !! throws a NullPointerException otherwise.
     */
    override fun onAppendList(billingListResult: BillDetailsListResult?) {
        finishLoadMore(false)
        val rows = billingListResult?.rows
        billDetailsListAdapter.appendData(rows!!)
        billDetailsListAdapter.notifyDataSetChanged()
    }

    override fun finishRefreshing() {
        pull_to_refresh_layout.finishRefresh()
    }

    /**
     * With noMore true, the layout stops offering load-more until it is reset.
     */
    override fun finishLoadMore(noMore: Boolean) {
        if (noMore) {
            pull_to_refresh_layout.finishLoadMoreWithNoMoreData()
        } else {
            pull_to_refresh_layout.finishLoadMore()
        }
    }

    override fun hasData(hasData: Boolean) {
        if (hasData) {
            img_zanwei.visibility = View.GONE
        } else {
            img_zanwei.visibility = View.VISIBLE
        }
    }

    /**
     * Lets the presenter start the pull-down animation, which in turn fires onRefresh and so
     * refreshList.
     */
    override fun showRefreshing() {
        pull_to_refresh_layout.autoRefresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.onDestroy()
    }

}
