/*
 * Displays a category menu and a paged, sortable goods list, acting as the view for
 * HallListPresenter and MarketingInformationPresenter. onCreateView wires views, adapters and
 * listeners, then asks for the menu, the customer-service data and the marketing text. The menu
 * response picks a category and starts the first list request. Every later list request passes the
 * shared fields searchValue, parentId and sortType. Each change of category or sort first clears
 * the list adapter and the refresh layout's no-more-data flag before refreshing, and refresh
 * results replace the list while load-more results append to it.
 */
package com.zenrotor.user.hall.list

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenrotor.user.R
import com.zenrotor.user.base.BaseFragment
import com.zenrotor.user.marketingInformation.MarketingInformationPresenter
import com.zenrotor.user.marketingInformation.MarketingInformationResult
import com.zenrotor.user.marketingInformation.MarketingInformationView
import com.zenrotor.user.mine.OperationServiceResult
import com.zenrotor.user.search.historicrecords.SearchForRecordsActivity
import com.zenrotor.user.util.GoodsListSpaceItem
import com.zenrotor.user.util.UnitUtils
import com.zenrotor.user.util.WeChatCustomerServiceUtil
import com.zenrotor.user.util.immersive.ImmersiveLayout
import com.zenrotor.user.util.immersive.LayoutAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

/**
 * 大厅列表Fragment
 */
class HallFragment : BaseFragment(), HallListView, LayoutAdapter, MarketingInformationView {

    /**
     * rvMenu shows the category rows from onHallSort; rvList shows the goods pages for the chosen
     * category.
     */
    private var rvMenu: RecyclerView? = null
    private var rvList: RecyclerView? = null
    /**
     * Drives both pull-to-refresh and load-more. Its no-more-data flag is cleared before each new
     * category or sort query so paging can start again.
     */
    private var pullToRefreshLayout: SmartRefreshLayout? = null

    // 视图组件
    private var tvReset: TextView? = null
    private var btnSalesVolume: LinearLayout? = null
    private var ivSalesVolume: ImageView? = null
    private var btnStock: LinearLayout? = null
    private var ivStock: ImageView? = null
    private var btnPriceStock: LinearLayout? = null
    private var ivPriceStock: ImageView? = null
    private var etSearch: TextView? = null
    private var tvTips: TextView? = null
    private var btnWeChatCustomerService: LinearLayout? = null
    /**
     * Visible only while hasData reports false.
     */
    private var imgZanwei: ImageView? = null
    /**
     * Opens SearchForRecordsActivity instead of filtering this list in place.
     */
    private var btnSerrch: LinearLayout? = null

    // 排序状态管理
    private var isSalesSortAsc = false
    /**
     * Each flag records whether the next click on its button yields descending order. Only
     * resetSorting clears all three together.
     */
    private var isPriceSortAsc = false
    private var isStockSortAsc = false
    /**
     * Sent with every list request. Only performSearch assigns it.
     */
    private var searchValue = ""
    /**
     * Holds one of the SORT_* values and starts at SORT_DEFAULT.
     */
    private var sortType = 0

    // 数据相关
    private var selectedProductId: Long? = null
    /**
     * The menu row whose id becomes parentId.
     */
    private var selectedMenu: HallSortResult.RowsBean? = null
    /**
     * Null until onHallSort or a menu click sets it, then passed to every refreshList and
     * appendList call.
     */
    private var parentId: Long? = null

    // Presenter 和 Adapter
    private var hallListPresenter: HallListPresenter? = null
    private var marketingInformationPresenter: MarketingInformationPresenter? = null
    private var hallSortAdapter: HallSortAdapter? = null
    private var hallListAdapter: HallListAdapter? = null
    /**
     * Assigned in onViewCreated, so onAdjustLayoutPadding does nothing before then.
     */
    private var titleView: View? = null

    companion object {
        /**
         * Key under which newInstance stores the id that onCreate reads back into
         * selectedProductId.
         */
        private const val ARG_PARAM2 = "param4"

        // 排序类型常量
        /** 默认排序 */
        private const val SORT_DEFAULT = 0

        /** 销量升序 */
        private const val SORT_SALES_ASC = 1

        /** 销量降序 */
        private const val SORT_SALES_DESC = 2

        /** 库存升序 */
        private const val SORT_STOCK_ASC = 3

        /** 库存降序 */
        private const val SORT_STOCK_DESC = 4

        /** 价格升序 */
        private const val SORT_PRICE_ASC = 5

        /** 价格降序 */
        private const val SORT_PRICE_DESC = 6

        /**
         * Use this factory method to create a new instance of this fragment using the provided
         * parameters.
         * @param param2 Parameter 2.
         * @return A new instance of fragment HallFragment.
         */
        fun newInstance(param2: Long) =
            HallFragment().apply {
                // Storing the id in arguments lets it be read again when the fragment is
                // re-created.
                arguments = Bundle().apply {
                    putLong(ARG_PARAM2, param2)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // 获取参数
            selectedProductId = it.getLong(ARG_PARAM2, 0L)
        }
        // Presenters are built here because requireContext() needs the fragment to be attached.
        initializePresenters()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_hall, container, false)
        // Views must be found before adapters and listeners are attached to them, and
        // loadInitialData runs last so responses find everything wired.
        initializeViews(view)
        setupAdapters()
        setupListeners()
        loadInitialData()
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        titleView = view.findViewById(R.id.ly_title)
    }

    private fun initializePresenters() {
        hallListPresenter = HallListPresenter(requireContext(), this)
        marketingInformationPresenter = MarketingInformationPresenter(requireContext(), this)
    }

    private fun initializeViews(view: View) {
        rvMenu = view.findViewById(R.id.rv_menu)
        rvList = view.findViewById(R.id.rv_list)
        pullToRefreshLayout = view.findViewById(R.id.pull_to_refresh_layout)

        tvReset = view.findViewById(R.id.tv_reset)
        btnSalesVolume = view.findViewById(R.id.btn_sales_volume)
        ivSalesVolume = view.findViewById(R.id.iv_sales_volume)
        btnStock = view.findViewById(R.id.btn_stock)
        ivStock = view.findViewById(R.id.iv_stock)
        btnPriceStock = view.findViewById(R.id.btn_price_stock)
        ivPriceStock = view.findViewById(R.id.iv_price_stock)
        etSearch = view.findViewById(R.id.et_search)
        tvTips = view.findViewById(R.id.tv_tips)
        btnWeChatCustomerService = view.findViewById(R.id.btn_WeChat_customer_service)
        imgZanwei = view.findViewById(R.id.img_zanwei)
        btnSerrch = view.findViewById(R.id.btn_search)
    }

    private fun setupAdapters() {
        // 菜单适配器
        hallSortAdapter = HallSortAdapter(object : HallSortAdapter.OnItemSelectedListener {
                override fun onItemSelected(selectedData: HallSortResult.RowsBean?) {
                    selectedData?.let { onMenuSelected(it) }
                }
            })
        rvMenu?.layoutManager = LinearLayoutManager(context)
        rvMenu?.adapter = hallSortAdapter

        // 列表适配器
        hallListAdapter = HallListAdapter(requireActivity())
        // A span count of 1 gives a single-column list.
        rvList?.layoutManager = GridLayoutManager(context, 1)
        // Both decorations apply to each item, with the spacing one added first.
        rvList?.addItemDecoration(createListItemDecoration())
        rvList?.addItemDecoration(createListDivider())
        rvList?.adapter = hallListAdapter
    }

    private fun createListDivider(): DividerItemDecoration {
        return DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
            context?.let {
                // If the drawable cannot be loaded, the divider keeps its default drawable.
                ContextCompat.getDrawable(it, R.drawable.my_divider_drawablethree)?.let { drawable ->
                    setDrawable(drawable)
                }
            }
        }
    }

    private fun createListItemDecoration(): GoodsListSpaceItem {
        // The 8dp value is passed twice and then the 16dp value twice, in the order the variable
        // names give as top/bottom and then left/right.
        val topBottomDp = UnitUtils.dp2px(
            requireActivity(),
            8f
        )
        val leftRightDp = UnitUtils.dp2px(
            requireActivity(),
            16f
        )
        return GoodsListSpaceItem(
            requireContext(),
            topBottomDp,
            topBottomDp,
            leftRightDp,
            leftRightDp
        )
    }

    private fun setupListeners() {
        setupRefreshLayoutListener()
        setupSearchListener()
        setupResetButtonListener()
        setupSortButtonListeners()
    }

    private fun setupRefreshLayoutListener() {
        pullToRefreshLayout?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                // Both callbacks read the current field values, so a pull re-queries the same
                // category, sort and search text.
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    hallListPresenter?.refreshList(searchValue, parentId, sortType)
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    hallListPresenter?.appendList(searchValue, parentId, sortType)
                }
            })
    }

    private fun setupResetButtonListener() {
        tvReset?.setOnClickListener { resetSorting() }
    }

    private fun setupSortButtonListeners() {
        btnSalesVolume?.setOnClickListener { toggleSalesSort() }
        btnPriceStock?.setOnClickListener { togglePriceSort() }
        btnStock?.setOnClickListener { toggleStockSort() }
        btnSerrch?.setOnClickListener {
            SearchForRecordsActivity.start(activity)
        }
    }

    private fun loadInitialData() {
        // The onHallSort callback triggers the first list load; the other two calls fill the
        // customer-service button and the tip line.
        hallListPresenter?.getHallSort()
        hallListPresenter?.getOperationServiceData()
        marketingInformationPresenter?.getMarketingInformation()
    }

    /**
     * Search text and sort type are kept; only the category changes before the list is reloaded
     * from scratch.
     */
    private fun onMenuSelected(selectedData: HallSortResult.RowsBean) {
        selectedMenu = selectedData
        updateSelectedMenu(selectedData.id)
        hallListAdapter?.clearData()
        pullToRefreshLayout?.resetNoMoreData()
        parentId = selectedMenu?.id
        hallListPresenter?.refreshList(searchValue, parentId, sortType)
    }

    private fun resetSorting() {
        resetSortIcons()
        hallListAdapter?.clearData()
        pullToRefreshLayout?.resetNoMoreData()
        // sortType is set before the request so the reload uses the default order, and the flags
        // are cleared after it is issued.
        sortType = SORT_DEFAULT
        hallListPresenter?.refreshList(searchValue, parentId, sortType)
        resetSortStates()
    }

    private fun resetSortIcons() {
        ivStock?.setImageResource(R.mipmap.paixz)
        ivSalesVolume?.setImageResource(R.mipmap.paixz)
        ivPriceStock?.setImageResource(R.mipmap.paixz)
    }

    private fun resetSortStates() {
        isSalesSortAsc = false
        isPriceSortAsc = false
        isStockSortAsc = false
    }

    /**
     * With the flag false, a click shows the ascending icon, sends SORT_SALES_ASC (1) and sets the
     * flag true; the next click sends SORT_SALES_DESC (2). The other buttons' flags are left
     * alone, so after one sales click and one price click, the next sales click sends descending.
     */
    private fun toggleSalesSort() {
        resetSortIcons()
        val sortValue = if (isSalesSortAsc) {
            ivSalesVolume?.setImageResource(R.mipmap.paixx)
            SORT_SALES_DESC
        } else {
            ivSalesVolume?.setImageResource(R.mipmap.paixs)
            SORT_SALES_ASC
        }
        isSalesSortAsc = !isSalesSortAsc
        sortType = sortValue
        applySorting()
    }

    /**
     * Same alternation as toggleSalesSort, using SORT_PRICE_ASC (5) and SORT_PRICE_DESC (6).
     */
    private fun togglePriceSort() {
        resetSortIcons()
        val sortValue = if (isPriceSortAsc) {
            ivPriceStock?.setImageResource(R.mipmap.paixx)
            SORT_PRICE_DESC
        } else {
            ivPriceStock?.setImageResource(R.mipmap.paixs)
            SORT_PRICE_ASC
        }
        isPriceSortAsc = !isPriceSortAsc
        sortType = sortValue
        applySorting()
    }

    /**
     * Same alternation as toggleSalesSort, using SORT_STOCK_ASC (3) and SORT_STOCK_DESC (4).
     */
    private fun toggleStockSort() {
        resetSortIcons()
        val sortValue = if (isStockSortAsc) {
            ivStock?.setImageResource(R.mipmap.paixx)
            SORT_STOCK_DESC
        } else {
            ivStock?.setImageResource(R.mipmap.paixs)
            SORT_STOCK_ASC
        }
        isStockSortAsc = !isStockSortAsc
        sortType = sortValue
        applySorting()
    }

    private fun applySorting() {
        // Clearing first means the refreshed rows land in an empty adapter, and resetNoMoreData
        // re-enables load-more after an earlier last page.
        hallListAdapter?.clearData()
        pullToRefreshLayout?.resetNoMoreData()
        hallListPresenter?.refreshList(searchValue, parentId, sortType)
    }

    private fun performSearch(query: String) {
        // Storing the query makes later pulls and load-more pages use the same text.
        searchValue = query
        hallListAdapter?.clearData()
        hallListPresenter?.refreshList(searchValue, parentId, sortType)
    }

    private fun updateSelectedMenu(categoryId: Long?) {
        // Marks only rows whose id equals categoryId, then redraws the whole menu.
        hallSortAdapter?.data?.forEach { menu ->
            menu.selected = (menu.id == categoryId)
        }
        hallSortAdapter?.notifyDataSetChanged()
    }

    // HallListView 接口实现
    override fun hasData(hasData: Boolean) {
        // An empty result shows the placeholder image and a non-empty one hides it.
        imgZanwei?.visibility = if (hasData) View.GONE else View.VISIBLE
    }

    override fun onHallSort(hallSortResult: HallSortResult?) {
        val adapter = hallSortAdapter ?: return
        // A missing adapter, result or row list ends the call without a list request.
        val rows = hallSortResult?.rows ?: return

        //选中的数据
        val data = when {
            (selectedProductId != null && selectedProductId != 0L) -> rows.find { it.id == selectedProductId }
                ?: rows.firstOrNull()

            else -> rows.firstOrNull()
        }
        selectedMenu = data
        data?.let {
            // The flag is set on the row object before setDataList, so the adapter draws it
            // selected on first bind.
            it.selected = true
            // Posting defers the scroll until rvMenu has laid out the new rows.
            rvMenu?.post {
                hallSortAdapter?.scrollToSelectedItem(rvMenu!!)
            }
        }
        adapter.setDataList(rows)
        // The chosen row's id becomes the category for the first list load.
        parentId = selectedMenu?.id
        hallListPresenter?.refreshList(searchValue, parentId, sortType)
    }

    override fun onRefreshList(hallListResult: HallListResult?) {
        // Ends the refresh animation, then replaces the list; a null result leaves it empty.
        finishRefreshing()
        // 安全处理结果为null的情况，清空列表
        hallListAdapter?.setData(hallListResult?.rows ?: emptyList())
    }

    override fun onAppendList(hallListResult: HallListResult?) {
        // This path always passes false, so the layout is marked as having no more data only by a
        // separate finishLoadMore(true) call.
        finishLoadMore(false)
        // 安全处理结果为null的情况，不增加数据
        hallListAdapter?.appendData(hallListResult?.rows ?: emptyList())
    }

    override fun onOperationService(operationService: OperationServiceResult?) {
        // The click listener is attached only for code 200. The captured service is used on each
        // click, and a null data field makes the click do nothing.
        operationService?.takeIf { it.code == 200 }?.let { service ->
            btnWeChatCustomerService?.setOnClickListener {
                service.data?.let { item ->
                    WeChatCustomerServiceUtil.goWeChatCustomerService(
                        requireContext(),
                        item.wechatCropId,
                        item.wechatKfUrl
                    )
                }
            }
        }
    }

    override fun finishRefreshing() {
        pullToRefreshLayout?.finishRefresh()
    }

    override fun finishLoadMore(noMore: Boolean) {
        // After finishLoadMoreWithNoMoreData, load-more stays off until resetNoMoreData is called.
        if (noMore) {
            pullToRefreshLayout?.finishLoadMoreWithNoMoreData()
        } else {
            pullToRefreshLayout?.finishLoadMore()
        }
    }

    override fun showRefreshing() {
        // autoRefresh plays the refresh animation and fires onRefresh, which calls refreshList.
        pullToRefreshLayout?.autoRefresh()
    }

    override fun onMarketingInformation(marketingInformationResult: MarketingInformationResult?) {
        // A null result, a non-200 code, null data or null trading all give null here and hide the
        // tip.
        val trading = marketingInformationResult
            ?.takeIf { it.code == 200 }
            ?.data
            ?.trading

        if (trading.isNullOrEmpty()) {
            // 没有营销数据时隐藏TextView
            tvTips?.visibility = View.GONE
        } else {
            // 有营销数据时显示TextView
            tvTips?.visibility = View.VISIBLE
            // 正常处理营销文本
            val plainText = Html.fromHtml(trading).toString()
            // Collapses every whitespace run to one space and trims control characters at both
            // ends, so "Hi\n\n  there\n" becomes "Hi there".
            val cleanText = plainText.replace("\\s+".toRegex(), " ").trim { it <= ' ' }
            tvTips?.text = cleanText
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenters are released only after the fragment's own teardown.
        hallListPresenter?.onDestroy()
        marketingInformationPresenter?.onDestroy()
    }

    private fun setupSearchListener() {
        // 空实现
    }

    override fun onAdjustLayoutPadding(layout: ImmersiveLayout) {
        // Only the top padding is set, using the immersive layout's top inset, and the other sides
        // are zeroed.
        titleView?.setPadding(0, layout.paddingTop, 0, 0)
    }
}
