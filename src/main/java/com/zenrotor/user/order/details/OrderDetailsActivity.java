/*
 * Shows one order's details and drives the actions allowed for it. start() passes the order id in
 * the intent, onCreate binds the views and asks the presenter for the order, and the presenter
 * answers through the OrderDetailsView callbacks in this class. onOrderDetails fills the page,
 * chooses the bottom buttons from the order status and requests logistics, whose answer arrives in
 * onLogistics. Payment goes through PaymentPopUpWindowActivity; its payment id comes back in
 * onActivityResult and is queried in onResume. Reordering sends one cart-add request per usable
 * item in onOrderAgain, and onCartAdd counts the answers using batch fields shared by the two
 * methods.
 */
package com.zenrotor.user.order.details;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.annotation.Nullable;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrotor.user.MainActivity;
import com.zenrotor.user.R;
import com.zenrotor.user.base.BaseActivity;
import com.zenrotor.user.cart.CartAddResult;
import com.zenrotor.user.config.Constants;
import com.zenrotor.user.dialog.DialogFromBottom;
import com.zenrotor.user.dialog.TipDialog;
import com.zenrotor.user.discountcoupons.list.AvailableGetCouponListAdapter;
import com.zenrotor.user.discountcoupons.list.CouponCollectionRecordResult;
import com.zenrotor.user.order.complaint.MerchantComplaintsActivity;
import com.zenrotor.user.order.evaluate.AddEvaluationActivity;
import com.zenrotor.user.order.list.OrderDeleteResult;
import com.zenrotor.user.order.list.RefundrNewResult;
import com.zenrotor.user.order.logistics.LogisticsDetailsActivity;
import com.zenrotor.user.order.logistics.LogisticsResult;
import com.zenrotor.user.order.orderConfirmation.OrderPayResult;
import com.zenrotor.user.order.orderConfirmation.PaymentResultQueryResult;
import com.zenrotor.user.pay.PaymentPopUpWindowActivity;
import com.zenrotor.user.util.CountDownCallback;
import com.zenrotor.user.util.GoodsListSpaceItem;
import com.zenrotor.user.util.MyCountDownTimer;
import com.zenrotor.user.util.UnitUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the view for OrderDetailsPresenter; the onOrder..., onLogistics,
 * onCouponCollectionRecord, onPaymentResultQuery and onCartAdd overrides receive the results of
 * presenter requests.
 */
public class OrderDetailsActivity extends BaseActivity implements OrderDetailsView {
    private ImageView im_sho_img,iv_back;
    private TextView tv_sho_title,tv_sho_state;
    private TextView tv_ship_address_detail,tv_name,tv_phone;
    private RecyclerView rv_list;
    private TextView tv_quantity,tv_weight,tv_total,tv_delivery_fee,tv_packing_fee,tv_warm_fee;
    private TextView tv_delivery_fee_reduce;
    private TextView tv_packingchargestips; // 打包费说明
    private TextView tv_platform_reduction, tv_coupon_price,tv_logistics_info;
    private TextView tv_goods_level,tv_specs_one,tv_specs_two,tv_specs_three;
    private TextView tv_hide_details;
    private LinearLayout ll_details;
    private RelativeLayout lly_bottom_view;
    private RecyclerView order_details_recycler;
    private TextView tv_order_odd,tv_copy,tv_order_time,tv_pay_time;
    private TextView tv_total_totalprice,tv_title;
    private TextView tv_product_price,tv_buyer_message,tv_packing_method,tv_transport_method;
    private TextView tv_goods_name;
    private RoundedImageView iv_head;
    private TextView tv_goods_count,btn_one,btn_two,btn_three;
    private TextView tv_goods_num;
    private TextView tv_zha_count,tv_zha_weight;// 打包数量重量
    private LinearLayout lly_zfts;
    private RelativeLayout lly_coupon, rl_logistics_info;// 优惠券
    private RelativeLayout lly_packing_fee,lly_insulation_cost;// 保温费
    private LinearLayout lly_yjyspxs,lly_yjbf_reduce,ly_djtb;// 点击进入
    /**
     * Set true by onActivityResult after the payment screen returns RESULT_OK with data; onResume
     * then queries paymentId. Nothing here sets it back to false, so every later resume queries
     * again.
     */
    private boolean isJump=false;
    /**
     * Packing charge from the latest details response; the pay button reads it at click time to
     * add it to the amount.
     */
    private BigDecimal packingCharges;// 打包费
    /**
     * Payment id returned by the payment screen under result_key; empty until one comes back.
     */
    private String paymentId = "";
    private OrderDetailsPresenter mOrderDetailsPresenter;
    private OrderDetailsStoreListAdapter orderDetailsAdapter;
    private SpecificationFormListAdapter specificationFormListAdapter;

    private String orderId;
    /**
     * Items of the current reorder batch, set by onOrderAgain.
     */
    private List<OrderDetailsResult.DataBean.ItemListBeanX> itemList=null;
    /**
     * Number of cart-add successes expected in this batch: the list size minus skipped items,
     * raised to 1 if it falls to 0.
     */
    private int totalItems; // 加购总商品数
    /**
     * Successful cart-add answers so far in this batch; reaching totalItems opens MainActivity.
     */
    private int addedItems; // 已加购的数量
    /**
     * Items whose cart-add request was sent, in send order; onCartAdd reads it at index
     * respondedItems to name the product, so answers are taken to arrive in the same order as the
     * requests.
     */
    private final List<OrderDetailsResult.DataBean.ItemListBeanX> sentItems = new ArrayList<>();
    /**
     * Number of cart-add answers received, used as the index into sentItems.
     */
    private int respondedItems;

    /**
     * Hides the refund button when the refund window ends; created only for status 2 while the
     * window is still open.
     */
    private MyCountDownTimer countDownTimer;

    /**
     * 静态工厂方法，方便启动页面
     */
    public static void start(Context context, String orderId) {
        // The id travels under the extra key orderId, which onCreate reads back.
        Intent intent = new Intent(context, OrderDetailsActivity.class);
        intent.putExtra("orderId",orderId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 在setContentView()之前启用边到边显示模式
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_order_details2);
        // With edge-to-edge drawing, the root view with id main is padded by the system bar insets
        // so content is not drawn under the status or navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        // Null if the activity was started without the orderId extra; it is passed as is to the
        // presenter.
        orderId=getIntent().getStringExtra("orderId");
        iv_back=findViewById(R.id.iv_back);
        tv_title=findViewById(R.id.tv_title);
        im_sho_img=this.findViewById(R.id.im_sho_img);
        tv_sho_title=this.findViewById(R.id.tv_sho_title);
        tv_sho_state=this.findViewById(R.id.tv_sho_state);

        tv_ship_address_detail=this.findViewById(R.id.tv_ship_address_detail);
        tv_name=this.findViewById(R.id.tv_name);
        tv_phone=this.findViewById(R.id.tv_phone);

        rv_list=this.findViewById(R.id.rv_list);
        tv_quantity=this.findViewById(R.id.tv_quantity);
        tv_weight=this.findViewById(R.id.tv_weight);
        tv_total=this.findViewById(R.id.tv_total);
        tv_delivery_fee=this.findViewById(R.id.tv_delivery_fee);
        tv_platform_reduction=this.findViewById(R.id.tv_platform_reduction);
        tv_delivery_fee_reduce=this.findViewById(R.id.tv_delivery_fee_reduce);
        tv_packing_fee=this.findViewById(R.id.tv_packing_fee);
        tv_packingchargestips=this.findViewById(R.id.tv_packingchargestips);
        tv_warm_fee=this.findViewById(R.id.tv_warm_fee);
        tv_product_price=this.findViewById(R.id.tv_product_price);
        lly_yjbf_reduce=this.findViewById(R.id.lly_yjbf_reduce);
        lly_packing_fee=this.findViewById(R.id.lly_packing_fee);
        lly_insulation_cost=this.findViewById(R.id.lly_insulation_cost);

        tv_goods_count=this.findViewById(R.id.tv_goods_count);
        tv_zha_count=this.findViewById(R.id.tv_zha_count);
        tv_zha_weight=this.findViewById(R.id.tv_zha_weight);

        tv_hide_details=this.findViewById(R.id.tv_hide_details);
        ll_details=this.findViewById(R.id.ll_details);
        order_details_recycler=this.findViewById(R.id.order_details_recycler);


        tv_order_odd=this.findViewById(R.id.tv_order_odd);
        tv_copy=this.findViewById(R.id.tv_copy);
        tv_order_time=this.findViewById(R.id.tv_order_time);
        tv_pay_time=this.findViewById(R.id.tv_pay_time);
        tv_buyer_message=this.findViewById(R.id.tv_buyer_message);
        tv_packing_method=this.findViewById(R.id.tv_packing_method);
        tv_transport_method=this.findViewById(R.id.tv_transport_method);
        lly_coupon=this.findViewById(R.id.lly_coupon);
        tv_coupon_price=this.findViewById(R.id.tv_coupon_price);
        rl_logistics_info=this.findViewById(R.id.rl_logistics_info);
        tv_logistics_info=this.findViewById(R.id.tv_logistics_info);

        lly_yjyspxs=this.findViewById(R.id.lly_yjyspxs);
        iv_head=this.findViewById(R.id.iv_head);
        tv_goods_name=this.findViewById(R.id.tv_goods_name);
        tv_goods_level=this.findViewById(R.id.tv_goods_level);

        tv_specs_one=this.findViewById(R.id.tv_specs_one);
        tv_specs_two=this.findViewById(R.id.tv_specs_two);
        tv_specs_three=this.findViewById(R.id.tv_specs_three);
        ly_djtb=this.findViewById(R.id.ly_djtb);

        tv_goods_num=this.findViewById(R.id.tv_goods_num);

        lly_zfts=this.findViewById(R.id.lly_zfts);
        tv_total_totalprice=this.findViewById(R.id.tv_total_totalprice);
        btn_one=this.findViewById(R.id.btn_one);
        btn_two=this.findViewById(R.id.btn_two);
        btn_three=this.findViewById(R.id.btn_three);
        lly_bottom_view=this.findViewById(R.id.lly_bottom_view);
        // Toggles the fee breakdown and switches the link text between 显示明细 (show details) and
        // 隐藏明细 (hide details).
        tv_hide_details.setOnClickListener(v->{
            if (ll_details.getVisibility()==View.VISIBLE){
                ll_details.setVisibility(View.GONE);
                tv_hide_details.setText("显示明细");
            }else {
                ll_details.setVisibility(View.VISIBLE);
                tv_hide_details.setText("隐藏明细");
            }
        });
        // 获取系统剪贴板管理器
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies whatever tv_order_odd shows, which is the order id once onOrderDetails has run.
        tv_copy.setOnClickListener(v->{
            // 创建一个 ClipData 对象
            ClipData clip = ClipData.newPlainText("label", tv_order_odd.getText().toString());
            // 设置剪贴板内容
            clipboard.setPrimaryClip(clip);
            showErrTip("订单号已复制到剪切板");
        });
        tv_title.setText("订单详情");
        // Adapters are built once; later details responses only replace their data.
        if (orderDetailsAdapter==null){
            // Complaint clicks on a store row open MerchantComplaintsActivity with this order id
            // and that row's item id and shop id.
            orderDetailsAdapter=new OrderDetailsStoreListAdapter(this, new OrderDetailsStoreListAdapter.OnItemSelectedListener() {
                @Override
                public void onComplaint(OrderDetailsResult.DataBean.ItemListBeanX itemListBeanX) {
                    Log.d("订单项投诉:",itemListBeanX.getId());
                    MerchantComplaintsActivity.start(OrderDetailsActivity.this,orderId,itemListBeanX.getId(),itemListBeanX.getShopId());
                }
            });
            GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
            rv_list.setLayoutManager(layoutManager);
            GoodsListSpaceItem itemDecoration = new GoodsListSpaceItem(this,0, 0, 16, 16);
            rv_list.addItemDecoration(itemDecoration);
            rv_list.setAdapter(orderDetailsAdapter);
        }
        if (specificationFormListAdapter==null){
            specificationFormListAdapter=new SpecificationFormListAdapter(this);
            order_details_recycler.setLayoutManager(new GridLayoutManager(this,1));
            order_details_recycler.setAdapter(specificationFormListAdapter);
        }
        iv_back.setOnClickListener(v->{
            finish();
        });
        // The presenter gets this activity both as context and as the view that receives its
        // callbacks; the first details request is sent right away.
        mOrderDetailsPresenter=new OrderDetailsPresenter(this,this);
        mOrderDetailsPresenter.getOrderDetailsData(orderId);
    }


    @Override
    public void onOrderDetails(OrderDetailsResult orderDetailsResult) {
        // getData() is used without a null check, so a details response is expected to carry data.
        OrderDetailsResult.DataBean data=orderDetailsResult.getData();
        int status=data.getStatus();
        Log.d("订单状态:",""+status);
        tv_sho_title.setText(Constants.getOrderState(status));
        tv_sho_state.setText(Constants.getOrderStateV2(status));
        // Each details load also asks for logistics, so the logistics row is refreshed whenever
        // details reload, such as after a payment query.
        mOrderDetailsPresenter.getLogisticsData(data.getId());
        String createTime="";
        // Status picks the header image and the three bottom buttons; btn_three is the visible
        // main action in every listed case, and any other status hides the bottom bar.
        switch (status){
            // Status 1: the pay prompt shows and only btn_three is visible, labelled 去支付 with the
            // quantity in brackets when present.
            case 1:
                lly_bottom_view.setVisibility(View.VISIBLE);
                // 立即支付按钮
                lly_zfts.setVisibility(View.VISIBLE);
                im_sho_img.setImageResource(R.mipmap.dsh);
                btn_one.setVisibility(View.INVISIBLE);
                btn_two.setVisibility(View.INVISIBLE);
                btn_three.setVisibility(View.VISIBLE);
                btn_three.setBackground(getResources().getDrawable(R.drawable.btn_gray_yes_bg));
                btn_three.setTextColor(Color.parseColor("#FFFFFF"));
                if (data.getQuantity()!=null){
                    btn_three.setText("去支付("+data.getQuantity()+")");
                }else {
                    btn_three.setText("去支付");
                }
                btn_three.setOnClickListener(v->{
                    // The amount is built at click time from total price plus packingCharges,
                    // which is assigned further down in this method, rounded half-up to two
                    // places; for example 12.345 plus 2 gives 14.35. The order id is passed along.
                    PaymentPopUpWindowActivity.startForResult(OrderDetailsActivity.this,2,(packingCharges!=null?data.getTotalprice().add(packingCharges):data.getTotalprice()).setScale(2, RoundingMode.HALF_UP).toString(),data.getId());
                });
                break;
            // Status 2: btn_three reorders, and btn_two offers a refund only within five minutes
            // of createTime.
            case 2:
                createTime=data.getCreateTime();
                data.getPaymentTime();
                data.getPaymentTimeout();
                lly_bottom_view.setVisibility(View.VISIBLE);
                lly_zfts.setVisibility(View.GONE);
                im_sho_img.setImageResource(R.mipmap.dsh);
                btn_one.setText("");
                btn_three.setText("再来一单");
                btn_one.setVisibility(View.INVISIBLE);
                btn_three.setVisibility(View.VISIBLE);
                btn_three.setBackground(getResources().getDrawable(R.drawable.btn_gray_yes_bg));
                btn_three.setTextColor(Color.parseColor("#FFFFFF"));
                boolean shouldShowCancelButton = true;
                // Length of the refund window in milliseconds; the time already passed since
                // creation is subtracted below.
                long refundMillisLeft = 5 * 60 * 1000;
                // With no createTime the refund button is shown and the timer runs the full five
                // minutes.
                if (createTime != null && !createTime.isEmpty()) {
                    try {
                        // 获取订单创建时间的毫秒数（假设 createTime 是一个日期字符串）
                        long createTimeMillis = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                                .parse(createTime).getTime();
                        // 计算当前时间与订单创建时间的差值
                        long currentTimeMillis = System.currentTimeMillis();
                        long timeDifference = currentTimeMillis - createTimeMillis;
                        // Example: created 2 minutes ago gives timeDifference 120000 and
                        // refundMillisLeft 180000, so the button shows and the timer hides it
                        // after 3 minutes; created 6 minutes ago gives a negative remainder and
                        // the button is hidden instead.
                        refundMillisLeft -= timeDifference;
                        // 如果时间差小于5分钟（5*60*1000毫秒），则显示按钮；否则隐藏按钮
                        shouldShowCancelButton = timeDifference <= 5 * 60 * 1000;
                    } catch (Exception e) {
                        e.printStackTrace();
                        // 如果解析失败，默认显示按钮
                        shouldShowCancelButton = true;
                    }
                }
                if (shouldShowCancelButton) {
                    btn_two.setVisibility(View.VISIBLE);
                    btn_two.setText("申请退款");
                    btn_two.setBackground(getResources().getDrawable(R.drawable.rounded_order_border_no));
                    btn_two.setTextColor(Color.parseColor("#222222"));
                    // Confirming sends a refund request for this order with a single-space reason;
                    // onOrderRefund then closes the page.
                    btn_two.setOnClickListener(v -> {
                        TipDialog dialog = new TipDialog(OrderDetailsActivity.this);
                        dialog.setConfirmText("确定")
                                .setCancleText("取消")
                                .show("提示", "你确定要退款吗？", new TipDialog.OnActionListener() {
                                    @Override
                                    public void onConfirm() {
                                        mOrderDetailsPresenter.setOrderRefundData(data.getId(), " ");
                                    }

                                    @Override
                                    public void onCancle() {

                                    }
                                });
                    });
                    // Counts down only the remaining part of the window and makes btn_two
                    // invisible when it runs out; ticks are ignored.
                    countDownTimer = new MyCountDownTimer(refundMillisLeft, new CountDownCallback() {
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            btn_two.setVisibility(View.INVISIBLE);
                        }
                    });
                    countDownTimer.start();
                } else {
                    btn_two.setVisibility(View.INVISIBLE);
                }
                // Reorders the items of the order from this response.
                btn_three.setOnClickListener(v->{
                    onOrderAgain(data.getItemList());
                });
                break;
            // Status 3: only the reorder button is shown.
            case 3:
                lly_bottom_view.setVisibility(View.VISIBLE);
                lly_zfts.setVisibility(View.GONE);
                im_sho_img.setImageResource(R.mipmap.dsh);
                btn_one.setVisibility(View.INVISIBLE);
                btn_two.setVisibility(View.INVISIBLE);
                btn_three.setVisibility(View.VISIBLE);
                btn_three.setText("再来一单");
                btn_three.setBackground(getResources().getDrawable(R.drawable.rounded_order_border_yes));
                btn_three.setTextColor(Color.parseColor("#FFFFFF"));
                btn_three.setOnClickListener(v->{
                    onOrderAgain(data.getItemList());
                });
                break;
            // Status 4: btn_two opens AddEvaluationActivity with the whole order data and
            // btn_three reorders; btn_one is labelled 投诉 but kept invisible.
            case 4:
                lly_bottom_view.setVisibility(View.VISIBLE);
                lly_zfts.setVisibility(View.GONE);
                im_sho_img.setImageResource(R.mipmap.dsh);
                btn_one.setText("投诉");
                btn_two.setText("去评价");
                btn_three.setText("再来一单");
                btn_one.setVisibility(View.INVISIBLE);
                btn_two.setVisibility(View.VISIBLE);
                btn_three.setVisibility(View.VISIBLE);
                btn_one.setBackground(getResources().getDrawable(R.drawable.rounded_order_border_no));
                btn_two.setBackground(getResources().getDrawable(R.drawable.rounded_order_border_no));
                btn_three.setBackground(getResources().getDrawable(R.drawable.rounded_order_border_yes));
                btn_one.setTextColor(Color.parseColor("#222222"));
                btn_two.setTextColor(Color.parseColor("#222222"));
                btn_three.setTextColor(Color.parseColor("#FFFFFF"));
                btn_one.setOnClickListener(v->{
                });
                btn_two.setOnClickListener(v->{
                    AddEvaluationActivity.start(this,data);
                });
                btn_three.setOnClickListener(v->{
                    onOrderAgain(data.getItemList());
                });
                break;
            // Status 5: btn_two, labelled 删除订单, calls the presenter's setOrderReceiveData with the
            // order id, and btn_three reorders.
            case 5:
                lly_bottom_view.setVisibility(View.VISIBLE);
                lly_zfts.setVisibility(View.GONE);
                im_sho_img.setImageResource(R.mipmap.dsh);
                // 投诉 删除订单 再来一单
                btn_one.setText("");
                btn_two.setText("删除订单");
                btn_three.setText("再来一单");
                btn_one.setVisibility(View.INVISIBLE);
                btn_two.setVisibility(View.VISIBLE);
                btn_three.setVisibility(View.VISIBLE);
                btn_two.setBackground(getResources().getDrawable(R.drawable.rounded_order_border_no));
                btn_two.setTextColor(Color.parseColor("#222222"));
                btn_three.setBackground(getResources().getDrawable(R.drawable.rounded_order_border_yes));
                btn_three.setTextColor(Color.parseColor("#FFFFFF"));
                btn_two.setOnClickListener(v->{
                    mOrderDetailsPresenter.setOrderReceiveData(data.getId());
                });
                btn_three.setOnClickListener(v->{
                    onOrderAgain(data.getItemList());
                });
                break;
            // Statuses 10 and 11 differ only in the header image; both show just the reorder
            // button.
            case 10:
                im_sho_img.setImageResource(R.mipmap.dingdqxiao);
                lly_bottom_view.setVisibility(View.VISIBLE);
                lly_zfts.setVisibility(View.GONE);
                btn_one.setText("");
                btn_two.setText(" ");
                btn_three.setText("再来一单");
                btn_one.setVisibility(View.INVISIBLE);
                btn_two.setVisibility(View.INVISIBLE);
                btn_three.setVisibility(View.VISIBLE);
                btn_three.setBackground(getResources().getDrawable(R.drawable.rounded_order_border_yes));
                btn_three.setTextColor(Color.parseColor("#FFFFFF"));
                btn_three.setOnClickListener(v->{
                    onOrderAgain(data.getItemList());
                });
                break;
            case 11: // 退款
                im_sho_img.setImageResource(R.mipmap.dingdtuik);
                lly_bottom_view.setVisibility(View.VISIBLE);
                lly_zfts.setVisibility(View.GONE);
                btn_one.setText("");
                btn_two.setText(" ");
                btn_three.setText("再来一单");
                btn_one.setVisibility(View.INVISIBLE);
                btn_two.setVisibility(View.INVISIBLE);
                btn_three.setVisibility(View.VISIBLE);
                btn_three.setBackground(getResources().getDrawable(R.drawable.rounded_order_border_yes));
                btn_three.setTextColor(Color.parseColor("#FFFFFF"));
                btn_three.setOnClickListener(v->{
                    onOrderAgain(data.getItemList());
                });
                break;
            // Any other status hides the bottom bar and the pay prompt, leaving the buttons'
            // earlier state untouched.
            default:
                lly_bottom_view.setVisibility(View.GONE);
                lly_zfts.setVisibility(View.GONE);
                break;
        }
        // Null or empty receiver fields become empty text.
        tv_name.setText(TextUtils.isEmpty(data.getReceiverName())?"":data.getReceiverName());
        tv_phone.setText(TextUtils.isEmpty(data.getReceiverPhone())?"":data.getReceiverPhone());
        // 收货人地址
        if (data.getReceiverLocation()!=null){
            OrderDetailsResult.DataBean.ReceiverLocationBean receiverLocation=data.getReceiverLocation();
            tv_ship_address_detail.setText(receiverLocation.getProvince()+receiverLocation.getCity()+receiverLocation.getArea()+receiverLocation.getAddress());
        }
        // Both lists receive the same item list; the store list adapter also receives the status.
        if (data.getItemList()!=null){
            List<OrderDetailsResult.DataBean.ItemListBeanX> itemList=data.getItemList();
            orderDetailsAdapter.setData(itemList,status);
            specificationFormListAdapter.setData(data.getItemList());
            specificationFormListAdapter.notifyDataSetChanged();
            orderDetailsAdapter.notifyDataSetChanged();
        }
        // Quantity feeds three views: the bare number in two of them and, with the unit 扎, in
        // tv_quantity; weight gets the unit kg in tv_weight.
        tv_goods_count.setText(data.getQuantity()!=null?data.getQuantity().toString():"");
        tv_zha_count.setText(data.getQuantity()!=null?data.getQuantity().toString():"");
        tv_zha_weight.setText(data.getWeight()!=null?data.getWeight().toString():"");
        if (data.getQuantity()!=null){
            tv_quantity.setText(data.getQuantity()+"扎");
        }else {
            tv_quantity.setText("");
        }
        if (data.getWeight()!=null){
            tv_weight.setText(data.getWeight()+"kg");
        }else {
            tv_weight.setText("");
        }
        // Goods total only, rounded half-up to two places; the packing charge is added separately
        // below.
        tv_total.setText(data.getTotalprice()!=null?"￥"+data.getTotalprice().setScale(2, RoundingMode.HALF_UP).toString():"");

        // Kept in the field so the pay button, clicked later, adds the same charge that is shown
        // here.
        packingCharges = data.getPackingCharges();
        // Product price and bottom total are written only when the total is above zero; otherwise
        // they keep their previous text. With a positive packing charge both show total plus
        // charge, for example 30 plus 1.5 shows ￥31.50.
        if (data.getTotalprice()!=null && data.getTotalprice().compareTo(BigDecimal.valueOf(0))>0){
            if (packingCharges!=null && packingCharges.compareTo(BigDecimal.ZERO)>0){
                BigDecimal a=data.getTotalprice().add(packingCharges);
                tv_product_price.setText("￥"+a.setScale(2,RoundingMode.HALF_UP).toString());

                tv_total_totalprice.setText("￥"+a.setScale(2,RoundingMode.HALF_UP).toString());
            }else {
                tv_product_price.setText("￥"+data.getTotalprice().setScale(2, RoundingMode.HALF_UP).toString());

                tv_total_totalprice.setText("￥"+data.getTotalprice().setScale(2, RoundingMode.HALF_UP).toString());
            }
        }
        // 以下优惠是平台优惠
        BigDecimal originalFee = data.getOriginaltransfee();
        BigDecimal discountFee = data.getDiscounttransfee();
        // 计算实际运费， 只有Discountfee大于0才算优惠
        BigDecimal finalFee = (originalFee!=null && discountFee!=null) ? originalFee.subtract(discountFee) : null;
        if (finalFee!=null && discountFee.compareTo(BigDecimal.ZERO)>0){
            lly_yjbf_reduce.setVisibility(View.VISIBLE);
            tv_delivery_fee.setText("￥"+finalFee.setScale(2, RoundingMode.HALF_UP).toString());
            tv_platform_reduction.setText("平台配送费减免"+discountFee.setScale(2, RoundingMode.HALF_UP).toString());
            // The struck-through original fee is printed as BigDecimal's own string, without
            // rounding to two places.
            tv_delivery_fee_reduce.setText("￥"+originalFee);
            tv_delivery_fee_reduce.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);// 中间横杠
        }else {
            lly_yjbf_reduce.setVisibility(View.GONE);
        }
        // 打包费 packing_charges
        if (packingCharges!=null && packingCharges.compareTo(BigDecimal.ZERO)>0){
            lly_packing_fee.setVisibility(View.VISIBLE);
            tv_packing_fee.setText("￥"+packingCharges);
        }else {
            lly_packing_fee.setVisibility(View.GONE);
            tv_packing_fee.setText("￥0.00");
        }
        // 打包费说明
        String packingChargesTips = data.getPackingChargesTips();
        // The tip row shows only for a non-empty tip text.
        if (packingChargesTips != null && !TextUtils.isEmpty(packingChargesTips)) {
            tv_packingchargestips.setVisibility(View.VISIBLE);
            tv_packingchargestips.setText(packingChargesTips);
        } else {
            tv_packingchargestips.setVisibility(View.GONE);
            tv_packingchargestips.setText("");
        }
        // 保温费 insulation_fee
        if (data.getInsulationFee()!=null && data.getInsulationFee().compareTo(BigDecimal.ZERO)>0){
            lly_insulation_cost.setVisibility(View.VISIBLE);
            tv_warm_fee.setText("￥"+data.getInsulationFee());
        }else {
            lly_insulation_cost.setVisibility(View.GONE);
            tv_warm_fee.setText("");
        }
        // The coupon row shows whenever a discount total is present, including zero, as a negative
        // amount.
        if (data.getCoupon()!=null && data.getCoupon().getDiscountTotal()!=null){
            BigDecimal get=data.getCoupon().getDiscountTotal();
            lly_coupon.setVisibility(View.VISIBLE);
            tv_coupon_price.setText("-￥"+get);
        }else {
            lly_coupon.setVisibility(View.GONE);
        }
        if (data.getCreateTime()!=null){
            tv_order_time.setText(data.getCreateTime());
        }else {
            tv_order_time.setText("");
        }
        if (data.getId()!=null){
            tv_order_odd.setText(data.getId());
        }else {
            tv_order_odd.setText("");
        }
        // No payment time shows 未支付 (unpaid).
        if (data.getPaymentTime()!=null){
            tv_pay_time.setText(data.getPaymentTime());
        }else {
            tv_pay_time.setText("未支付");
        }
        // An empty or null remark is shown as a single space.
        tv_buyer_message.setText(!TextUtils.isEmpty(data.getRemark()) ? data.getRemark() : " ");
        // Packing and transport method always show these fixed texts, whatever the order holds.
        tv_packing_method.setText("暂无打包方式");
        tv_transport_method.setText("暂无运输方式");
    }



    /**
     * Adds every usable item of an order back to the cart, one presenter request per item, after
     * resetting the batch counters read by onCartAdd. Items without a product, or whose product
     * status is 0, are skipped with a tip and taken off totalItems. Example: three items with one
     * delisted send two requests and set totalItems to 2, so MainActivity opens after two
     * successful answers.
     */
    public void onOrderAgain(List<OrderDetailsResult.DataBean.ItemListBeanX> mitemList){
        itemList=mitemList;
        totalItems = mitemList.size();
        addedItems = 0;
        sentItems.clear();
        respondedItems = 0;
        for (OrderDetailsResult.DataBean.ItemListBeanX data:itemList){
            if (data.getProduct()==null){
                showErrTip("商品信息异常");
                totalItems = totalItems-1;
                continue;
            }
            Long productId=data.getProduct().getId();
            Long productCount=data.getProduct().getStock();
            int number=data.getQuantity();
            Integer productStatus=data.getProduct().getStatus();
            Log.d("商品名称",data.getProduct().getName());
            Log.d("商品库存",""+productCount);
            Log.d("商品加购数量",""+number);
            // Status 0 gets the delisted tip and the item is not sent.
            if(productStatus==0){
                showErrTip(data.getProduct().getName()+"该商品已下架!");
                totalItems = totalItems-1;
                continue;
            }
            // Added just before its request so the order of sentItems matches the order of
            // requests.
            sentItems.add(data);
            mOrderDetailsPresenter.setCartAddData(number,productId);

        }
        // When every item was skipped no request was sent, so onCartAdd is not called for this
        // batch and no navigation follows.
        if (totalItems<=0){
            totalItems=1;
        }
    }

    @Override
    public void onLogistics(LogisticsResult logisticsResult) {
        if (logisticsResult!=null && logisticsResult.getData()!=null){
            LogisticsResult.DataBean data=logisticsResult.getData();
            if (data.getTimeline()==null || data.getTimeline().isEmpty() || data.getTimeline().size()==0){
                rl_logistics_info.setVisibility(View.GONE);
            }else {
                rl_logistics_info.setVisibility(View.VISIBLE);
                LogisticsResult.DataBean.TimelineBean t=data.getTimeline().get(0);

                tv_logistics_info.setText(
                        (t.getLocation() != null ? t.getLocation() : "") +
                                (t.getEvent() != null ? t.getEvent() : "") +
                                (t.getTime() != null ? t.getTime() : "")
                );
                tv_logistics_info.setEllipsize(TextUtils.TruncateAt.END);
                tv_logistics_info.setSingleLine(true);
                ly_djtb.setOnClickListener(v->{
                    LogisticsDetailsActivity.start(this,logisticsResult);
                });
            }

        }else {
            rl_logistics_info.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Android calls onActivityResult before onResume when returning from the payment screen,
        // so a successful payment is queried on that same return.
        if (isJump){
            mOrderDetailsPresenter.getPaymentResultQueryData(paymentId);
        }
    }

    @Override
    public void onOrderPay(OrderPayResult orderPayResult) {

    }

    @Override
    public void onOrderRefund(RefundrNewResult orderRefundResult) {
        showErrTip(orderRefundResult.getMsg());
        finish();
    }

    @Override
    public void onCouponCollectionRecord(CouponCollectionRecordResult couponCollectionRecordResult) {
        if (couponCollectionRecordResult.getData()!=null && !couponCollectionRecordResult.getData().isEmpty()){
            List<CouponCollectionRecordResult.DataBean> get=couponCollectionRecordResult.getData();
            AvailableGetCouponListAdapter availableGetCouponListAdapter=new AvailableGetCouponListAdapter(this, new AvailableGetCouponListAdapter.OnCouponClickListener() {
                @Override
                public void onNormalCouponClick(int position) {

                }

                @Override
                public void onSpecialCouponClick(int position) {

                }
            });
            LayoutInflater layoutInflater = LayoutInflater.from(this);
            DialogFromBottom dialogFromBottom = new DialogFromBottom(this);
            View contentView = layoutInflater.inflate(R.layout.dialog_repurchase_coupon_bounce, null, false);

            RecyclerView rvCoupons = contentView.findViewById(R.id.rv_coupons);
            ImageView mBtnClose = contentView.findViewById(R.id.btn_close);
            TextView mBtnPlaceOrder = contentView.findViewById(R.id.btn_place_order);

            rvCoupons.setLayoutManager(new GridLayoutManager(this, 2));
            GoodsListSpaceItem itemDecoration = new GoodsListSpaceItem(this,
                    UnitUtils.dp2px(this,3), UnitUtils.dp2px(this,3),
                    UnitUtils.dp2px(this,6), UnitUtils.dp2px(this,6));
            rvCoupons.addItemDecoration(itemDecoration);
            mBtnClose.setOnClickListener(v -> dialogFromBottom.dismiss());
            mBtnPlaceOrder.setOnClickListener(v -> {
                dialogFromBottom.dismiss();
                MainActivity.start(this, 1,0); // 启动 MainActivity
            });

            rvCoupons.setAdapter(availableGetCouponListAdapter);
            availableGetCouponListAdapter.clearData();
            availableGetCouponListAdapter.setDataWithType(get,2);
            availableGetCouponListAdapter.notifyDataSetChanged();

            dialogFromBottom.setContentView(contentView);
            dialogFromBottom.show();
        }
    }

    @Override
    public void onPaymentResultQuery(PaymentResultQueryResult paymentResultQueryResult) {
        if (paymentResultQueryResult!=null && paymentResultQueryResult.getCode()==200){
            // 0待校验，1未支付，2支付中，3支付成功，10支付失败，11已撤销，12已取消
            int status=paymentResultQueryResult.getData();
            String statusName="未知状态";
            switch (status){
                case 0:
                    statusName="待校验";
                    break;
                case 1:
                    statusName="未支付";
                    break;
                case 2:
                    statusName="支付中";
                    break;
                case 3:
                    statusName="支付成功";
                    break;
                case 10:
                    statusName="支付失败";
                    break;
                case 11:
                    statusName="已撤销";
                    break;
                case 12:
                    statusName="已取消";
                    finish();
                    break;
            }
            mOrderDetailsPresenter.getOrderDetailsData(orderId);
            showErrTip(statusName);
        }
    }

    @Override
    public void onOrderDelete(OrderDeleteResult orderDeleteResult) {
        showErrTip(orderDeleteResult.getMsg());
        finish();
    }

    @Override
    public void onCartAdd(CartAddResult cartAddResult) {
        showErrTip(sentItems.get(respondedItems++).getProduct().getName()+"已经"+cartAddResult.getMsg());
        if (cartAddResult.getData()!=null && cartAddResult.getCode()==200){
            addedItems++;
            if (addedItems==totalItems){
                MainActivity.start(this, 3,0);
            }
        }
    }

    // 处理返回结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK with data from the payment request sets paymentId and isJump; a
        // cancelled or empty result leaves both as they were.
        if (requestCode == Constants.PAYMENT_REQUEST_CODE) {
            if (resultCode == RESULT_OK && data != null) {
                isJump=true;
                paymentId=data.getStringExtra("result_key");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mOrderDetailsPresenter.onDestroy();
    }
}
