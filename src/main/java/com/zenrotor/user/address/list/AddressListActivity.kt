/*
 * Shows the user's saved addresses in a pull-to-refresh, load-more list and forwards list actions
 * to AddressListPresenter. Pulling down calls refreshList and pulling up calls appendList. The
 * presenter answers through onRefreshList or onAppendList, which replace or extend the adapter's
 * rows. Edit opens EditAddressActivity, add opens NewAddAddressActivity, and delete asks for
 * confirmation first. Both delete and set-default end in a new refreshList. The list is reloaded
 * in every onResume, so changes made on the edit or add screens show up on return.
 */
package com.zenrotor.user.address.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenrotor.user.R
import com.zenrotor.user.address.add.NewAddAddressActivity
import com.zenrotor.user.address.edit.EditAddressActivity
import com.zenrotor.user.base.BaseActivity
import com.zenrotor.user.dialog.TipDialog
import com.zenrotor.user.util.GoodsListSpaceItem
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

/**地址列表*/
class AddressListActivity : BaseActivity(), AddressListView {
    /**
     * Created in initView, so onDestroy checks isInitialized before using it.
     */
    lateinit var mPresenter: AddressListPresenter
    private lateinit var btnBack: ImageView
    private lateinit var btnSubmit: TextView
    private lateinit var pullToRefreshLayout: SmartRefreshLayout
    private lateinit var rvList: RecyclerView
    private lateinit var imgZanwei: ImageView

    private lateinit var addressListAdapter: NewAddressListAdapter

    /**
     * Starts the screen with no extras; the list itself is loaded by onResume.
     */
    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, AddressListActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(R.layout.activity_address_list)
        initView()
    }

    private fun initView() {
        // Because edge-to-edge drawing is enabled in onCreate, the root view is padded by the
        // system bar insets to keep content out from under the status and navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets

        }
        // The activity acts as both the context and the view for the presenter.
        mPresenter = AddressListPresenter(this, this)
        btnBack=findViewById(R.id.btn_back)
        btnSubmit=findViewById(R.id.btn_submit)

        btnSubmit.setOnClickListener {
            NewAddAddressActivity.start(this)
        }
        btnBack.setOnClickListener {
            finish()
        }
        pullToRefreshLayout = findViewById(R.id.pull_to_refresh_layout)
        rvList = findViewById(R.id.rv_list)
        imgZanwei = findViewById(R.id.img_zanwei)

        addressListAdapter = NewAddressListAdapter(this)
        val layoutManager = LinearLayoutManager(this)
        rvList.layoutManager = layoutManager
        // 列表间距
        val item = GoodsListSpaceItem(this, 0, 0, 16, 16)
        // 为 RecyclerView 设置自定义的 ItemDecoration
        rvList.addItemDecoration(item)

        rvList.adapter = addressListAdapter

        // Both gestures go to the presenter; the layout's spinners are stopped later through
        // finishRefreshing or finishLoadMore.
        pullToRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPresenter.refreshList()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mPresenter.appendList()
            }
        })
        addressListAdapter.setOnExternalClickListener(object : NewAddressListAdapter.OnExternalClickListener {
            // Selecting an address does nothing on this screen.
            override fun onAddressSelection(addressEntity: AddressListResult.RowsBean) {
            }

            // isDefault is ignored. The presenter is only told which id to make default, and
            // onDefault then reloads the list.
            override fun onDefaultAddressSelection(addressEntity: AddressListResult.RowsBean, isDefault: Boolean) {
                mPresenter.setDefault(addressEntity.id)
            }

            override fun onItemEdit(addressEntity: AddressListResult.RowsBean) {
                // Throws if the row has no id; the row's status is passed along with it.
                EditAddressActivity.start(this@AddressListActivity, addressEntity.id!!,addressEntity.status)
            }

            override fun onItemDelete(addressEntity: AddressListResult.RowsBean) {
                // The address is deleted only after the user confirms in the dialog; cancelling
                // leaves the list as it is.
                TipDialog(this@AddressListActivity).setConfirmText(getString(R.string.tv_qd))
                    .setCancleText(getString(R.string.tv_qx)).show(getString(R.string.tv_ts), getString(R.string.tv_qdyscgdzm),
                        object : TipDialog.OnActionListener {
                            override fun onConfirm() {
                                mPresenter.setDelete(addressEntity.id)
                            }

                            override fun onCancle() {
                            }
                        })

            }

        })
    }

    /**刷新数据*/
    override fun onRefreshList(addressListResult: AddressListResult?) {
        // Rows replace the adapter contents only when the result is non-null, has code 200 and has
        // rows. Any other case shows the result's msg, or null when the result itself is null, and
        // does not finish the refresh spinner here.
        if (addressListResult != null
            && addressListResult.code == 200
            && addressListResult.rows != null
        ) {
            finishRefreshing()
            addressListAdapter.setData(addressListResult!!.rows)
            addressListAdapter.notifyDataSetChanged()
        } else {
            showErrTip(addressListResult?.msg)
        }
    }

    /**添加数据*/
    override fun onAppendList(addressListResult: AddressListResult?) {
        if (addressListResult != null
            && addressListResult.code == 200
            && addressListResult.rows != null
        ) {
            // Passing false keeps load-more enabled, whereas true would mark that there is no more
            // data. The new page is appended to the existing rows rather than replacing them.
            finishLoadMore(false)
            val rows = addressListResult.rows
            addressListAdapter.appendData(rows)
            addressListAdapter.notifyDataSetChanged()

        } else {
            showErrTip(addressListResult?.msg)
        }
    }

    /**删除*/
    override fun onDelete(deleteResult: DeleteResult?) {
        // The server message is shown for both success and failure.
        showErrTip(deleteResult?.msg)
        if (deleteResult != null && deleteResult.code == 200) {
            // Because the rows are cleared first, a failed refresh leaves the list empty rather
            // than still showing the deleted address.
            addressListAdapter.clearData()
            mPresenter.refreshList()
        }

    }

    /**是否有数据*/
    override fun hasData(hasData: Boolean) {
        // imgZanwei is shown only when the presenter reports that there is no data.
        if (hasData) {
            imgZanwei.visibility = View.GONE
        } else {
            imgZanwei.visibility = View.VISIBLE
        }
    }

    override fun onDefault(defaultResult: DefaultResult?) {
        showErrTip(defaultResult?.msg)
        // Reloads whatever the result code, so the list matches the server state after any
        // attempt.
        mPresenter.refreshList()
    }

    override fun showRefreshing() {
        // Starts the refresh layout's refresh from code rather than from a user gesture.
        pullToRefreshLayout.autoRefresh()
    }

    override fun finishRefreshing() {
        pullToRefreshLayout.finishRefresh()
    }

    override fun finishLoadMore(noMore: Boolean) {
        if (noMore) {
            pullToRefreshLayout.finishLoadMoreWithNoMoreData()
        } else {
            pullToRefreshLayout.finishLoadMore()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads the list each time the screen comes to the front, including right after
        // onCreate.
        mPresenter.refreshList()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The lateinit presenter is checked because onDestroy could run before initView assigned
        // it, and reading it unassigned would throw.
        if (::mPresenter.isInitialized) {
            mPresenter.onDestroy()
        }
    }
}
