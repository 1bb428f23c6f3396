/*
 * Shows the paged list of help entries with pull-to-refresh and load-more. initView wires the
 * RecyclerView and SysHelpListAdapter, then asks SysHelpPresenter for the first page. Swipe
 * gestures call refreshList or appendList with the same argument, 104, used for the first load.
 * The presenter answers through the SysHelpListView callbacks: onRefreshList replaces the adapter
 * contents, onAppendList adds to them, and hasData toggles the empty-state image. The presenter is
 * released in onDestroy.
 */
package com.zenrotor.user.help.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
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
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class HelpCenterActivity : BaseActivity(), SysHelpListView {


    private lateinit var ivBack: ImageView
    private lateinit var pullToRefreshLayout: SmartRefreshLayout
    private lateinit var rvList: RecyclerView
    private lateinit var sysHelpListAdapter: SysHelpListAdapter
    /**
     * Assigned early in initView, because the first load, both swipe callbacks and onDestroy all
     * call into it.
     */
    private lateinit var sysHelpPresenter: SysHelpPresenter
    private lateinit var imgZanwei: ImageView
    private lateinit var tvTitle: TextView

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, HelpCenterActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(R.layout.activity_help_center)
        initView()
    }

    private fun initView() {
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
        sysHelpPresenter = SysHelpPresenter(this, this)

        ivBack = findViewById(R.id.iv_back)
        ivBack.setOnClickListener {
            finish()
        }
        pullToRefreshLayout = findViewById(R.id.pull_to_refresh_layout)
        rvList = findViewById(R.id.rv_list)
        tvTitle = findViewById(R.id.tv_title)
        sysHelpListAdapter = SysHelpListAdapter(this)
        imgZanwei = findViewById(R.id.img_zanwei)
        tvTitle.setText(R.string.tv_bzzx)
        val linearLayoutManager = LinearLayoutManager(this)
        rvList.layoutManager = linearLayoutManager
        val dividerItemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        val drawable = resources.getDrawable(R.drawable.my_divider_drawable)
        dividerItemDecoration.setDrawable(drawable)
        // Two decorations are stacked on the list: the drawable divider between rows, then
        // GoodsListSpaceItem, added after it.
        rvList.addItemDecoration(dividerItemDecoration)
        rvList.addItemDecoration(GoodsListSpaceItem(this, 0, 0, 16, 16))
        rvList.adapter = sysHelpListAdapter
        // The initial load uses the same call as a pull-down refresh, so the first page arrives
        // through onRefreshList.
        sysHelpPresenter.refreshList(104)
        pullToRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                sysHelpPresenter.refreshList(104)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                sysHelpPresenter.appendList(104)
            }
        })
    }

    override fun onRefreshList(sysHelpResult: SysHelpResult?) {
        finishRefreshing()
        // The rows replace the adapter's data outright and are cast to MutableList before being
        // handed over. A null result or null rows passes null to setData.
        sysHelpListAdapter.setData(sysHelpResult?.rows as MutableList<SysHelpResult.RowsBean>?)
        sysHelpListAdapter.notifyDataSetChanged()
    }

    override fun onAppendList(sysHelpResult: SysHelpResult?) {
        // This path always closes the load-more footer as still having more; finishLoadMore(true)
        // is the path that shows the no-more-data state. A null result appends an empty list,
        // which leaves the rows unchanged.
        finishLoadMore(false)
        val rows = sysHelpResult?.rows ?: ArrayList()
        sysHelpListAdapter.appendData(rows)
        sysHelpListAdapter.notifyDataSetChanged()
    }

    override fun hasData(hasData: Boolean) {
        // The empty-state image is visible exactly when hasData is false.
        imgZanwei.visibility = if (hasData) View.GONE else View.VISIBLE
    }

    override fun finishRefreshing() {
        pullToRefreshLayout.finishRefresh()
    }

    override fun finishLoadMore(noMore: Boolean) {
        // With noMore set, the layout records that no further data exists. Otherwise it only ends
        // the current load-more animation.
        if (noMore) {
            pullToRefreshLayout.finishLoadMoreWithNoMoreData()
        } else {
            pullToRefreshLayout.finishLoadMore()
        }
    }

    override fun showRefreshing() {
        // autoRefresh starts the refresh animation in code, which also fires onRefresh and so
        // triggers another refreshList call.
        pullToRefreshLayout.autoRefresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        sysHelpPresenter.onDestroy()
    }
}
