/*
 * Lists withdrawal records for a time range in a pull-to-refresh list and lets the range be
 * narrowed to a single day. The activity keeps the range as two timestamp strings in
 * selectedstatusIn. Every load hands that range to WithdrawalRecordListPresenter: the first load,
 * a pull-down, a load-more or a picker choice. The presenter answers through the
 * WithdrawalRecordListView callbacks below, which stop the refresh or load-more indicator, push
 * rows into WithdrawalRecordListAdapter and toggle the empty-state image. The presenter is created
 * last in initView and released in onDestroy.
 */
package com.zenrotor.user.wallet.withdrawalrecord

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
import com.zenrotor.user.wallet.other.withdrawalrecord.list.WithdrawalRecordListPresenter
import com.zenrotor.user.wallet.other.withdrawalrecord.list.WithdrawalRecordListView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

import java.util.Calendar

class WithdrawalRecordListActivity : BaseActivity(), WithdrawalRecordListView {
    private var pull_to_refresh_layout: SmartRefreshLayout? = null
    private var rv_list: RecyclerView? = null
    private var iv_back: ImageView? = null
    private var tv_title: TextView? = null
    private var tv_year: TextView? = null
    private var tv_month: TextView? = null
    private var tv_day: TextView? = null
    private var titleView: View? = null
    private var btn_time_selection: LinearLayout? = null
    private var iv_arrow: ImageView? = null
    private var timePickerCustom: TimePickerCustom? = null
    private var img_zanwei: ImageView? = null
    /**
     * Flips on each tap of the time-selection button and only decides which arrow icon is shown.
     */
    private var isShowFloatImage = false
    private var mAdapter: WithdrawalRecordListAdapter? = null
    private var withdrawalRecordListPresenter: WithdrawalRecordListPresenter? = null
    /**
     * Holds exactly two strings in yyyy-MM-dd HH:mm:ss form, the start and then the end of the
     * range. Every presenter call sends a new array made from it with toTypedArray.
     */
    private val selectedstatusIn = mutableListOf<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(R.layout.activity_withdrawal_record_list)
        initView()
    }

    private fun initView() {
        // Pads the root by the system bar insets because enableEdgeToEdge lets content draw under
        // the status and navigation bars; the insets are passed on unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
        titleView = findViewById(R.id.ly_title)
        btn_time_selection = findViewById(R.id.btn_time_selection)
        tv_year = findViewById(R.id.tv_year)
        tv_month = findViewById(R.id.tv_month)
        iv_arrow = findViewById(R.id.iv_arrow)
        iv_back = findViewById(R.id.iv_back)
        tv_title = findViewById(R.id.tv_title)
        tv_day = findViewById(R.id.tv_day)
        pull_to_refresh_layout = findViewById(R.id.pull_to_refresh_layout)
        rv_list = findViewById(R.id.rv_list)
        tv_title?.text = getString(R.string.tv_txjl)
        img_zanwei = findViewById(R.id.img_zanwei)
        iv_back?.setOnClickListener {
            finish()
        }
        mAdapter = WithdrawalRecordListAdapter(this)
        val linearLayoutManager =
            LinearLayoutManager(this)
        rv_list?.layoutManager = linearLayoutManager
        val dividerItemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        dividerItemDecoration.setDrawable(resources.getDrawable(R.drawable.my_divider_drawable))
        rv_list?.addItemDecoration(dividerItemDecoration)
        val topItemDecoration = GoodsListSpaceItem(this, 0, 0, 16, 16)
        rv_list?.addItemDecoration(topItemDecoration)
        rv_list?.adapter = mAdapter
        val calendar = Calendar.getInstance()
        val year = calendar[Calendar.YEAR]
        // Calendar.MONTH is zero-based, so 1 is added to get months 1 to 12.
        val month = calendar[Calendar.MONTH] + 1
        val day = calendar[Calendar.DAY_OF_MONTH]
        // The header shows these values unpadded, so month 3 shows as 3, while the picker path
        // below writes them zero-padded.
        tv_year?.text = year.toString()
        tv_month?.text = month.toString()
        tv_day?.text = day.toString()
        val month0 = String.format("%02d", month)
        // The initial range runs from the first of the current month to the end of today: on day 7
        // of month 3 it is Y-03-01 00:00:00 to Y-03-07 23:59:59.
        val t1 = "$year-$month0-01 00:00:00"
        calendar[Calendar.DAY_OF_MONTH] = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        val day0 = String.format("%02d", day)
        val t2 = "$year-$month0-$day0 23:59:59"
        selectedstatusIn.add(t1)
        selectedstatusIn.add(t2)
        // Both gestures send the same current range. Until the presenter is assigned further down,
        // the safe calls make a gesture do nothing.
        pull_to_refresh_layout?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                withdrawalRecordListPresenter?.appendList(selectedstatusIn.toTypedArray())
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                withdrawalRecordListPresenter?.refreshList(selectedstatusIn.toTypedArray())
            }
        })
        btn_time_selection?.setOnClickListener { v ->
            isShowFloatImage = !isShowFloatImage
            if (isShowFloatImage) {
                iv_arrow?.setImageResource(R.mipmap.zhuanqjtshang)
            } else {
                iv_arrow?.setImageResource(R.mipmap.zhuanqjtxia)
            }
            // A new picker is built on each tap. Its callback narrows the range to the chosen day
            // alone and reloads from scratch.
            timePickerCustom = TimePickerCustom(this, getString(R.string.tv_sjxz)) { year, month, day ->
                // 在这里处理最终确认的时间
                // 对选择的月份和日期进行格式化，确保它们是两位数
                val formattedMonth =
                    if (month > 9)
                        month.toString()
                    else
                        "0$month"

                val formattedDay =
                    if (day > 9)
                        day.toString()
                    else
                        "0$day"
                tv_year?.text = year.toString()
                tv_month?.text = formattedMonth
                tv_day?.text = formattedDay
                selectedstatusIn.clear()
                selectedstatusIn.add("$year-$formattedMonth-$formattedDay 00:00:00")
                selectedstatusIn.add("$year-$formattedMonth-$formattedDay 23:59:59")
                // Old rows are cleared before the refresh so they are not shown under the new
                // day's header while the request runs.
                mAdapter?.clearData()
                withdrawalRecordListPresenter?.refreshList(selectedstatusIn.toTypedArray())
            }
            timePickerCustom?.show()
        }
        // Created after the listeners are set, then asked at once for the initial range.
        withdrawalRecordListPresenter = WithdrawalRecordListPresenter(this, this)
        withdrawalRecordListPresenter?.refreshList(selectedstatusIn.toTypedArray())
    }

    /**
     * The placeholder image is shown only when the presenter reports no data.
     */
    override fun hasData(hasData: Boolean) {
        if (hasData) {
            img_zanwei?.visibility = View.GONE
        } else {
            img_zanwei?.visibility = View.VISIBLE
        }
    }

    /**
     * The adapter keeps the rows list itself and setData does not notify, so the notify call here
     * is what redraws. A null result or null rows leaves the adapter with a null list and zero
     * items.
     */
    override fun onRefreshList(result: WithdrawalRecordListResult?) {
        finishRefreshing()
        mAdapter?.setData(result?.rows as MutableList<WithdrawalRecordListResult.RowsBean?>?)
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * Passing false keeps the footer ready for another load-more. appendData drops null rows and
     * notifies on its own.
     */
    override fun onAppendList(result: WithdrawalRecordListResult?) {
        finishLoadMore(false)
        mAdapter!!.appendData(result?.rows!!)
        mAdapter?.notifyDataSetChanged()
    }

    override fun finishRefreshing() {
        pull_to_refresh_layout?.finishRefresh()
    }

    /**
     * True puts the layout into its no-more-data state; false only ends the current load-more.
     */
    override fun finishLoadMore(noMore: Boolean) {
        if (noMore) {
            pull_to_refresh_layout?.finishLoadMoreWithNoMoreData()
        } else {
            pull_to_refresh_layout?.finishLoadMore()
        }
    }

    override fun showRefreshing() {
        pull_to_refresh_layout?.autoRefresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Lets the presenter release what it holds once the screen is gone.
        withdrawalRecordListPresenter?.onDestroy()
    }

    companion object {
        /**
         * Starts the screen with no extras, so it always opens on the current month's range.
         */
        fun start(context: Context) {
            val starter = Intent(context, WithdrawalRecordListActivity::class.java)
            context.startActivity(starter)
        }
    }
}
