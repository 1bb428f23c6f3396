/*
 * Shows the user's bill entries in a paged, pull-to-refresh list filtered by a time range, with a
 * draggable customer-service button. selectedstatusIn always holds exactly two strings, a start
 * and an end timestamp. It starts as the first of the current month through today, and the time
 * picker replaces it with a single chosen day. Every refresh or load-more sends that pair as an
 * array to BillDetailsListPresenter, which calls back into the view methods to fill or extend
 * BillDetailsListAdapter and close the refresh layout's indicators. A CustomerServicePresenter
 * fetches the service contact, and onDestroy releases both presenters.
 */
package com.zenrotor.user.wallet.other.billdetailb.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrotor.user.R;
import com.zenrotor.user.base.BaseActivity;
import com.zenrotor.user.contact.CustomerServicePresenter;
import com.zenrotor.user.contact.CustomerServiceView;
import com.zenrotor.user.mine.OperationServiceResult;
import com.zenrotor.user.util.GoodsListSpaceItem;
import com.zenrotor.user.util.TimePickerCustom;
import com.zenrotor.user.util.WeChatCustomerServiceUtil;
import com.zenrotor.user.util.immersive.ImmersiveLayout;
import com.zenrotor.user.view.DraggableImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BillDetailsListActivity extends BaseActivity implements BillDetailsListView, CustomerServiceView {


    private ImageView iv_back;

    private TextView tv_title;

    private SmartRefreshLayout pull_to_refresh_layout;

    private RecyclerView rv_list;
    private BillDetailsListAdapter billDetailsListAdapter;

    private BillDetailsListPresenter mPresenter;

    /**
     * Tracks which arrow icon the time button shows; it flips on every click, whether or not a
     * date is then picked.
     */
    private boolean isShowFloatImage = false;

    private View titleView;

    private LinearLayout btn_time_selection;
    private ImageView iv_arrow;
    private TextView tv_year, tv_month, tv_day;
    /**
     * Start and end timestamps in year-MM-dd HH:mm:ss form, sent with every list request.
     */
    private List<String> selectedstatusIn = new ArrayList<>();
    private TimePickerCustom timePickerCustom;

    private CustomerServicePresenter customerServicePresenter;
    private DraggableImageView btn_customer_service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_details_list);
        initView();
    }

    private void initView() {
        titleView = findViewById(R.id.ly_title);

        ImmersiveLayout.lightNavigationBar(this);
        ImmersiveLayout layout = new ImmersiveLayout(this);
        //给视图增加适配器
        layout.addAdapter(windowInsets -> {
            int top = windowInsets.getPaddingTop();
            int bottom = windowInsets.getPaddingBottom();
            // The top inset clears the status bar, and the bottom inset is applied to the title
            // view as well.
            titleView.setPadding(0, top, 0, bottom);
        });
        layout.requestLayout();

        btn_time_selection = (LinearLayout) findViewById(R.id.btn_time_selection);
        tv_year = (TextView) findViewById(R.id.tv_year);
        tv_month = (TextView) findViewById(R.id.tv_month);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_day = (TextView) findViewById(R.id.tv_day);
        iv_arrow = (ImageView) findViewById(R.id.iv_arrow);
        pull_to_refresh_layout = (SmartRefreshLayout) findViewById(R.id.pull_to_refresh_layout);
        rv_list = (RecyclerView) findViewById(R.id.rv_list);
        btn_customer_service = (DraggableImageView) findViewById(R.id.btn_customer_service);

        tv_title.setText("账单明细");

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        billDetailsListAdapter = new BillDetailsListAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv_list.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.my_divider_drawable));

        Calendar ca = Calendar.getInstance();
        int year = ca.get(Calendar.YEAR);// 获取年份
        // Calendar.MONTH counts from 0, so 1 is added to get the month number shown to the user.
        int month = ca.get(Calendar.MONTH) + 1;// 获取月份
        int day = ca.get(Calendar.DATE);// 获取日

        tv_year.setText(year + "");
        tv_month.setText(month + "");
        tv_day.setText(day + "");


        //获取每个月第一天日期
        String s_year = year + "";
        // Zero padding keeps month and day at two digits: for month 3 and day 9 the range becomes
        // "<year>-03-01 00:00:00" to "<year>-03-09 23:59:59", from the first of the month to the
        // end of today.
        String s_month = String.format("%02d", month);
        String s_day = String.format("%02d", day);
        String startDate_time = s_year + "-" + (s_month) + "-01 00:00:00";
        ca.set(Calendar.DAY_OF_MONTH, ca.getActualMaximum(Calendar.DAY_OF_MONTH));
        //截止到今天
        String endDate_time = s_year + "-" + (s_month) + "-" + s_day + " 23:59:59";

        selectedstatusIn.add(startDate_time);
        selectedstatusIn.add(endDate_time);

        //设置分割线
        rv_list.addItemDecoration(dividerItemDecoration);
        //列表内外间距
        GoodsListSpaceItem goodsListSpaceItem_store = new GoodsListSpaceItem(this, 0, 0, 16, 16);
        rv_list.addItemDecoration(goodsListSpaceItem_store);
        rv_list.setAdapter(billDetailsListAdapter);

        pull_to_refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Both callbacks read mPresenter only when fired, and it is assigned at the end of
                // initView, before any gesture can trigger them. Each call sends the current range
                // unchanged as a fresh two-element array.
                mPresenter.appendList(selectedstatusIn.toArray(new String[selectedstatusIn.size()]));
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPresenter.refreshList(selectedstatusIn.toArray(new String[selectedstatusIn.size()]));
            }
        });

        btn_time_selection.setOnClickListener(v -> {
            isShowFloatImage = !isShowFloatImage;
            if (isShowFloatImage == true) {
                iv_arrow.setImageResource(R.mipmap.zhuanqjtshang);
            } else {
                iv_arrow.setImageResource(R.mipmap.zhuanqjtxia);
            }
            // A new picker dialog is built on each click, and its callback receives the chosen
            // year, month and day as numbers.
            timePickerCustom = new TimePickerCustom(this, "时间选择", (year1, month1, day1) -> {
                // Values above 9 are used as is, and smaller ones get a leading zero: 7 becomes
                // "07" and 12 stays "12". Unlike the initial labels, the month and day labels then
                // show the padded text.
                String s_month1 = month1 > 9 ? month1 + "" : "0" + month1;
                String s_day1 = day1 > 9 ? day1 + "" : "0" + day1;

                tv_year.setText(year1 + "");
                tv_month.setText(s_month1);
                tv_day.setText(s_day1);

                // The old range is discarded and replaced by the whole picked day, from 00:00:00
                // to 23:59:59.
                selectedstatusIn.clear();


                //所选日期开始时间
                String startDate_time1 = year1 + "-" + (s_month1) + "-" + s_day1 + " 00:00:00";
                //所选日期结束时间
                String endDate_time1 = year1 + "-" + (s_month1) + "-" + s_day1 + " 23:59:59";

                selectedstatusIn.add(startDate_time1);
                selectedstatusIn.add(endDate_time1);


                // Clearing the adapter first empties the list on screen while the new range is
                // fetched.
                billDetailsListAdapter.clearData();
                mPresenter.refreshList(selectedstatusIn.toArray(new String[selectedstatusIn.size()]));
            });
            timePickerCustom.show();
        });


        btn_customer_service.setBottomMargin(60);
        btn_customer_service.setLeftMargin(16);
        btn_customer_service.setRightMargin(16);
        btn_customer_service.setTopMargin(32);

        customerServicePresenter = new CustomerServicePresenter(this, this);
        // The service button has no click action until this request returns a code-200 result; see
        // onOperationService.
        customerServicePresenter.getOperationServiceData();

        // The presenter must exist before this first refresh, which loads the default
        // month-to-date range.
        mPresenter = new BillDetailsListPresenter(this, this);
        mPresenter.refreshList(selectedstatusIn.toArray(new String[selectedstatusIn.size()]));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, BillDetailsListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onRefreshList(BillDetailsListResult billDetailsListResult) {
        finishRefreshing();
        // setData keeps the rows list itself, so later load-more appends go into that same list.
        billDetailsListAdapter.setData(billDetailsListResult.getRows());
        billDetailsListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAppendList(BillDetailsListResult billDetailsListResult) {
        // Appends always end the load-more indicator in the has-more state; the no-more-data state
        // is reached only through a direct finishLoadMore(true) call.
        finishLoadMore(false);
        billDetailsListAdapter.appendData(billDetailsListResult.getRows());
        billDetailsListAdapter.notifyDataSetChanged();
    }

    @Override
    public void finishRefreshing() {
        pull_to_refresh_layout.finishRefresh();
    }

    @Override
    public void finishLoadMore(boolean noMore) {
        // true fixes the footer in its no-more-data state, while false just ends the current load.
        if (noMore) {
            pull_to_refresh_layout.finishLoadMoreWithNoMoreData();
        } else {
            pull_to_refresh_layout.finishLoadMore();
        }
    }

    @Override
    public void showRefreshing() {
        // autoRefresh plays the refresh animation and fires onRefresh, which requests the current
        // range again.
        pull_to_refresh_layout.autoRefresh();
    }

    /*----------------------客服------------------------------------*/

    @Override
    public void onOperationService(OperationServiceResult operationServiceResult) {
        // On any other outcome, including null, the button keeps no click listener. When clicked,
        // the WeChat corp id and service URL are read from the result captured here.
        if (operationServiceResult != null && operationServiceResult.getCode() == 200) {
            btn_customer_service.setOnClickListener(v -> WeChatCustomerServiceUtil.goWeChatCustomerService(this,
                    operationServiceResult.getData().getWechatCropId(),
                    operationServiceResult.getData().getWechatKfUrl()));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both presenters are told to release their work when the screen goes away.
        mPresenter.onDestroy();
        customerServicePresenter.onDestroy();
    }

}
