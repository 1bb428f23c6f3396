/*
 * Shows the user's withdrawal records as a paged, pull-to-refresh list filtered by a creation-time
 * range. initView wires the views and builds a default range that runs from the first day of the
 * current month to the end of today. It then asks WithdrawalRecordListPresenter for the first
 * page. Pull-down, pull-up and the date picker all read the shared selectedstatusIn list, so the
 * range chosen last applies to every later request. The presenter calls back through
 * WithdrawalRecordListView, and this class pushes rows into WithdrawalRecordListAdapter and
 * settles the refresh layout's spinners. A second presenter fetches customer service data so the
 * floating button can be given a click action.
 */
package com.zenrotor.user.wallet.other.withdrawalrecord.list;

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

public class WithdrawalRecordListActivity extends BaseActivity implements WithdrawalRecordListView, CustomerServiceView {

    private SmartRefreshLayout pull_to_refresh_layout;
    private RecyclerView rv_list;
    private WithdrawalRecordListAdapter mAdapter;
    private ImageView iv_back, iv_arrow;
    private TextView tv_title, tv_year, tv_month, tv_day;
    private LinearLayout btn_time_selection;
    private int temporary_year; //用于临时储存选择时的年月日
    private int temporary_month;
    private int temporary_day;
    private WithdrawalRecordListPresenter withdrawalRecordListPresenter;
    private CustomerServicePresenter customerServicePresenter;//联系客服入口
    private DraggableImageView btn_customer_service;
    private TimePickerCustom timePickerCustom;

    /**
     * Flips on every press of the date button and only chooses between the up and down arrow
     * images; picking a date does not reset it.
     */
    private boolean isShowFloatImage = false;
    private String startDate;//起始时间
    private String endDate;//结束时间
    /**
     * Holds exactly two strings, start then end, in "yyyy-MM-dd HH:mm:ss" form; its array form is
     * sent as the time filter on every list request.
     */
    private List<String> selectedstatusIn = new ArrayList<>();//筛选时

    private View titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal_record_list);
        initView();
    }

    private void initView() {
        titleView = findViewById(R.id.ly_title);
        ImmersiveLayout.lightNavigationBar(this);
        ImmersiveLayout immersiveLayout = new ImmersiveLayout(this);
        // Pads the title view's top and bottom by the values the immersive applier reports, so the
        // title keeps clear of the system bars.
        immersiveLayout.addAdapter((applier) -> {
            titleView.setPadding(0, applier.getPaddingTop(), 0, applier.getPaddingBottom());
        });
        immersiveLayout.requestLayout();
        btn_time_selection = findViewById(R.id.btn_time_selection);
        tv_year = findViewById(R.id.tv_year);
        tv_month = findViewById(R.id.tv_month);
        iv_arrow = findViewById(R.id.iv_arrow);
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        tv_day = findViewById(R.id.tv_day);
        pull_to_refresh_layout = findViewById(R.id.pull_to_refresh_layout);
        rv_list = findViewById(R.id.rv_list);
        btn_customer_service = findViewById(R.id.btn_customer_service);
        tv_title.setText("提现记录");
        iv_back.setOnClickListener(view -> finish());
        mAdapter = new WithdrawalRecordListAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rv_list.setLayoutManager(linearLayoutManager);
        //设置列表分隔线
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.my_divider_drawable));
        rv_list.addItemDecoration(dividerItemDecoration);
        //设置每块卡片的间距
        GoodsListSpaceItem topSpacingItem = new GoodsListSpaceItem(this, 0, 0, 16, 16);
        rv_list.addItemDecoration(topSpacingItem);
        rv_list.setAdapter(mAdapter);

        //初始化时间数据
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);//获取年
        // Calendar.MONTH is zero-based, hence the +1, so January becomes 1.
        int month = cal.get(Calendar.MONTH) + 1;//获取月
        int day = cal.get(Calendar.DATE);//获取日
        tv_year.setText(year + "");
        tv_month.setText(month + "");
        tv_day.setText(day + "");
        String newMonth = String.format("%02d", month);//字符串格式化模式 %02d:对整数进行格式化，命令2位输出,少于位数补0，超出位数时显示真实位数
        String newDay = String.format("%02d", day);

        //起始时间为当月第一天
        startDate = year + "-" + newMonth + "-01" + " " + "00:00:00";
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DATE));
        // For the 7th day of month 3, the default range runs from Y-03-01 00:00:00 to Y-03-07
        // 23:59:59. It covers the current month up to the end of today.
        endDate = year + "-" + newMonth + "-" + newDay + " " + "23:59:59";

        // Index 0 must be the range start and index 1 its end; the arrays built from this list
        // keep that order.
        selectedstatusIn.add(startDate);
        selectedstatusIn.add(endDate);

        //设置刷新
        pull_to_refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Asks for the next page with the current range; the presenter, not this class,
                // tracks which page that is.
                withdrawalRecordListPresenter.appendList(selectedstatusIn.toArray(new String[selectedstatusIn.size()]));
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Restarts from page one with the current range; the adapter is not cleared here
                // because a non-empty result replaces its rows anyway.
                withdrawalRecordListPresenter.refreshList(selectedstatusIn.toArray(new String[selectedstatusIn.size()]));
            }
        });


        // Each press builds a new TimePickerCustom, whose callback narrows the filter to the
        // single chosen day.
        btn_time_selection.setOnClickListener(view -> {

            isShowFloatImage = !isShowFloatImage;
            if (isShowFloatImage) {
                iv_arrow.setImageResource(R.mipmap.zhuanqjtshang);
            } else {
                iv_arrow.setImageResource(R.mipmap.zhuanqjtxia);
            }

            timePickerCustom = new TimePickerCustom(this, "时间选择",
                    (year_select, month_select, day_select) -> {

                        //这里需要判断用户选择的时间，如果电子选择的时间格式固定为两位数
                        String temporary_setMonth;
                        String temporary_setDay;
                        // Month 3 becomes "03" and month 11 stays "11", matching the two-digit
                        // form used in the default range.
                        if (month_select > 9) {
                            temporary_setMonth = month_select + "";
                        } else {
                            temporary_setMonth = "0" + month_select;
                        }

                        if (day_select > 9) {
                            temporary_setDay = day_select + "";
                        } else {
                            temporary_setDay = "0" + day_select;
                        }

                        tv_year.setText(year_select + "");
                        tv_month.setText(temporary_setMonth);
                        tv_day.setText(temporary_setDay);
                        //这里需要重新请求列表
                        selectedstatusIn.clear();
                        String startDate = year_select + "-" + temporary_setMonth + "-" + temporary_setDay + " " + "00:00:00";
                        String endDate = year_select + "-" + temporary_setMonth + "-" + temporary_setDay + " " + "23:59:59";
                        selectedstatusIn.add(startDate);
                        selectedstatusIn.add(endDate);
                        // Old rows are dropped at once so results from the previous range do not
                        // stay on screen. They would otherwise remain if the new request returned
                        // no rows, since the presenter then skips onRefreshList.
                        mAdapter.clearData();
                        withdrawalRecordListPresenter.refreshList(selectedstatusIn.toArray(new String[selectedstatusIn.size()]));
                    });

            timePickerCustom.show();

        });


        btn_customer_service.setBottomMargin(60);
        btn_customer_service.setLeftMargin(16);
        btn_customer_service.setRightMargin(16);
        btn_customer_service.setTopMargin(32);

        customerServicePresenter = new CustomerServicePresenter(this, this);
        // Requests customer service details; the button only gets a click action once
        // onOperationService receives a successful result.
        customerServicePresenter.getOperationServiceData();


        // The presenter is created after the refresh listeners are registered, which works because
        // they only dereference it when they fire. The first refresh uses the default range.
        withdrawalRecordListPresenter = new WithdrawalRecordListPresenter(this, this);
        withdrawalRecordListPresenter.refreshList(selectedstatusIn.toArray(new String[selectedstatusIn.size()]));
    }


    /**
     * Launches this screen with no extras, so the list always starts from the default range.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, WithdrawalRecordListActivity.class);
        context.startActivity(starter);
    }


    @Override
    public void onRefreshList(WithdrawalRecordListResult result) {
        finishRefreshing();
        mAdapter.setData(result.getRows());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAppendList(WithdrawalRecordListResult result) {
        finishLoadMore(false);
        mAdapter.appendData(result.getRows());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void finishRefreshing() {
        pull_to_refresh_layout.finishRefresh();
    }

    @Override
    public void finishLoadMore(boolean noMoreData) {
        if (noMoreData) {
            pull_to_refresh_layout.finishLoadMoreWithNoMoreData();
        } else {
            pull_to_refresh_layout.finishLoadMore();
        }
    }


    @Override
    public void onOperationService(OperationServiceResult result) {
        if (result != null && result.getCode() == 200) {
            btn_customer_service.setOnClickListener(v -> {
                WeChatCustomerServiceUtil.goWeChatCustomerService(WithdrawalRecordListActivity.this, result.getData().getWechatCropId(), result.getData().getWechatKfUrl());
            });
        }
    }

    @Override
    public void showRefreshing() {
        pull_to_refresh_layout.autoRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        customerServicePresenter.onDestroy();
        withdrawalRecordListPresenter.onDestroy();
    }
}
