/*
 * Shows the current user's distribution summary and incentive rules, and offers share buttons.
 * onCreate builds the views and the presenter. Every onResume asks FlowerposterPresenter for three
 * independent datasets, and their results come back through the FlowerposterView callbacks on the
 * main thread. Each callback fills its own TextViews, and the configuration result also fills both
 * rule lists through SaleListAdapter and ShopListAdapter. Because the three requests run
 * separately, their callbacks may arrive in any order. showLoading, hideLoading and showErrTip are
 * not declared here, so they come from BaseActivity. onDestroy hands cleanup to the presenter so
 * pending requests stop before the views go away.
 */
package com.zenrotor.user.flowerposter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrotor.user.R;
import com.zenrotor.user.base.BaseActivity;
import com.zenrotor.user.share.ShareActivity;
import com.zenrotor.user.util.GoodsListSpaceItem;
import com.zenrotor.user.util.wechatshare.WxApiUtils;

import java.util.List;

public class FlowerposterActivity extends BaseActivity implements FlowerposterView {
    private TextView tv_invitation_number;
    /**
     * Launches this screen from any Context with no extras, since all its data is fetched in
     * onResume.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, FlowerposterActivity.class);
        context.startActivity(intent);
    }
    private TextView tv_invitation_order;
    private TextView tv_store_number;
    private TextView tv_store_sales;
    private ImageView btn_return;
    private RelativeLayout btn_share;
    private LinearLayout btn_invitation_number;
    private LinearLayout btn_invitation_order;
    private LinearLayout btn_store_number;
    private LinearLayout btn_store_sales;
    private TextView tv_hk_percent;
    private TextView tv_zg_money;
    private TextView tv_sdhkfx_desc;
    private TextView tv_sdhk_money;
    private TextView tv_hk_desc;
    private TextView tv_zg_desc;
    private TextView tv_sdhk_desc;
    private RelativeLayout btn_facing_each_other;
    private RelativeLayout btn_wechat;
    private FlowerposterPresenter flowerposterPresenter;
    private RecyclerView rv_sale_list;
    private RecyclerView rv_sys_help;
    private SaleListAdapter saleListAdapter;
    private ShopListAdapter shopListAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_flowerposter);

        // initView must run after setContentView, because every findViewById in it looks up views
        // in that layout.
        initView();
    }
    private void initView() {
        // With edge-to-edge enabled the root view would draw under the status and navigation bars.
        // Padding it by the system-bar insets keeps the content inside them, and returning the
        // insets unchanged lets children still see them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        btn_return =findViewById(R.id.btn_return);
        btn_share=findViewById(R.id.btn_share);
        tv_invitation_number=findViewById(R.id.tv_invitation_number);
        tv_invitation_order=findViewById(R.id.tv_invitation_order);
        tv_store_number=findViewById(R.id.tv_store_number);
        tv_store_sales=findViewById(R.id.tv_store_sales);
        btn_invitation_number=findViewById(R.id.btn_invitation_number);
        btn_invitation_order=findViewById(R.id.btn_invitation_order);
        btn_store_number=findViewById(R.id.btn_store_number);
        btn_store_sales=findViewById(R.id.btn_store_sales);
        btn_facing_each_other=findViewById(R.id.btn_facing_each_other);
        btn_wechat=findViewById(R.id.btn_wechat);
        tv_hk_percent=findViewById(R.id.tv_hk_percent);
        tv_zg_money=findViewById(R.id.tv_zg_money);
        tv_sdhkfx_desc=findViewById(R.id.tv_sdhkfx_desc);
        tv_sdhk_money=findViewById(R.id.tv_sdhk_money);
        tv_hk_desc=findViewById(R.id.tv_hk_desc);
        tv_zg_desc=findViewById(R.id.tv_zg_desc);
        tv_sdhk_desc=findViewById(R.id.tv_sdhk_desc);
        rv_sale_list=findViewById(R.id.rv_sale_list);
        rv_sys_help=findViewById(R.id.rv_sys_help);
        btn_return.setOnClickListener(v -> finish());
        saleListAdapter =new SaleListAdapter(this);
        // A one-span GridLayoutManager lays the rows out as a single vertical column.
        rv_sale_list.setLayoutManager(new GridLayoutManager(this, 1));
        rv_sale_list.addItemDecoration(new GoodsListSpaceItem(this, 0, 0, 16, 16));
        rv_sale_list.setAdapter(saleListAdapter);
        shopListAdapter =new ShopListAdapter(this);
        rv_sys_help.setLayoutManager(new GridLayoutManager(this, 1));
        rv_sys_help.addItemDecoration(new GoodsListSpaceItem(this, 0, 0, 16, 16));
        rv_sys_help.setAdapter(shopListAdapter);
        // The presenter is created here, during onCreate, so it exists before the first onResume
        // calls it.
        flowerposterPresenter=new FlowerposterPresenter(this,this);
        btn_facing_each_other.setOnClickListener(v -> ShareActivity.start(this));
        // Decoded once and captured by both share listeners below, rather than decoded again on
        // each tap.
        Bitmap shareIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.toutu);
        // btn_share and btn_wechat pass identical arguments to WxUrlShare, so the two buttons
        // behave the same.
        btn_share.setOnClickListener(v -> {
            WxApiUtils.WxUrlShare(this, "pagesB/flowerdetails/flowerdetails",
                    "示例鲜花交易平台","示例鲜花交易平台", shareIcon, 0);
        });
        btn_wechat.setOnClickListener(v -> {
            WxApiUtils.WxUrlShare(this, "pagesB/flowerdetails/flowerdetails",
                    "示例鲜花交易平台","示例鲜花交易平台", shareIcon, 0);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not just the first, so returning from ShareActivity or another
        // screen refetches all three datasets. The requests are independent and may complete in
        // any order.
        flowerposterPresenter.getDirectPushData();
        flowerposterPresenter.getDistributioData();
        flowerposterPresenter.getDistributioConfigurationData();
    }

    @Override
    public void onDistribution(DistributionResult distributionResult) {
        // The presenter already forwards only code-200 results. The extra checks here also skip a
        // response whose data is null, leaving the views as they were. Each null field is shown as
        // "0", so a missing shop count reads 0 rather than "null".
        if (distributionResult!=null&&distributionResult.getData()!=null&&distributionResult.getCode()==200){
            DistributionResult.DataBean data = distributionResult.getData();
            tv_invitation_order.setText(data.getOrderAward()!=null?""+data.getOrderAward():"0");
            tv_store_number.setText(data.getShopCount()!=null?""+data.getShopCount():"0");
            tv_store_sales.setText(data.getShopAward()!=null?""+data.getShopAward():"0");
        }
    }

    @Override
    public void onDistributioConfiguration(DistributioConfigurationResult distributionResult) {
        if (distributionResult!=null&&distributionResult.getData()!=null&&distributionResult.getCode()==200){
            DistributioConfigurationResult.DataBean dataBean = distributionResult.getData();
            // Each section is filled only when it is present. If self or share is missing, its
            // views keep whatever text they showed before, and null strings become empty text.
            if (dataBean.getSelf()!=null){
            tv_hk_percent.setText(dataBean.getSelf().getFirstTitle()!=null?dataBean.getSelf().getFirstTitle():"");
            tv_hk_desc.setText(dataBean.getSelf().getFirstDescr()!=null?dataBean.getSelf().getFirstDescr():"");
            tv_zg_money.setText(dataBean.getSelf().getMoreTitle()!=null?dataBean.getSelf().getMoreTitle():"");
            tv_zg_desc.setText(dataBean.getSelf().getMoreDescr()!=null?dataBean.getSelf().getMoreDescr():"");
            }
            if (dataBean.getShare()!=null){
            tv_sdhk_money.setText(dataBean.getShare().getFirstTitle()!=null?dataBean.getShare().getFirstTitle():"");
            tv_sdhk_desc.setText(dataBean.getShare().getFirstDescr()!=null?dataBean.getShare().getFirstDescr():"");
            }
            DistributioConfigurationResult.DataBean.IncentiveRuleBean incentiveRule = dataBean.getIncentiveRule();
            if (incentiveRule!=null){
            List<DistributioConfigurationResult.DataBean.IncentiveRuleBean.SaleListBean> saleList = incentiveRule.getSaleList();
            List<DistributioConfigurationResult.DataBean.IncentiveRuleBean.ShopListBean> shopList = incentiveRule.getShopList();
            // setData replaces the adapter's list without notifying, so notifyDataSetChanged must
            // follow it. A null list from the server shows as zero rows, because getItemCount
            // treats null as empty.
            saleListAdapter.setData(saleList);
            saleListAdapter.notifyDataSetChanged();
            shopListAdapter.setData(shopList);
            shopListAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDirectPush(DirectPushResult directPushResult) {
        // Only code 200 updates the count, and the total is turned into text by concatenating it
        // with an empty string.
        if (directPushResult!=null&&directPushResult.getCode()==200){
            tv_invitation_number.setText(""+directPushResult.getTotal());
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes every pending request so that no callback reaches this Activity's views
        // after it is destroyed.
        flowerposterPresenter.onDestroy();
    }
}
