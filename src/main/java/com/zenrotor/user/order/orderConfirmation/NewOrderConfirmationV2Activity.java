/*
 * Order confirmation screen that turns a JSON list of cart items into an order. On creation it
 * asks the presenter for the wallet balance, the default shipping address and marketing text. Once
 * an address id is known, from the default-address callback or from the picker result, it requests
 * confirmation data that fills the fees, totals and coupons. The pay button sends the cart ids,
 * address, router id, coupon ids and remark back through the presenter, then the screen moves on
 * to payment or the order list. Several fields are written by one callback and read by another:
 * address_id, routerId, couponIds, couponDiscountAmount, finalAmount and alltotalPrice.
 */
package com.zenrotor.user.order.orderConfirmation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenrotor.user.R;
import com.zenrotor.user.address.list.AddressListResult;
import com.zenrotor.user.address.selectadd.OrderingAddressSelectionActivity;
import com.zenrotor.user.base.BaseActivity;
import com.zenrotor.user.cart.PurchaseProductIDResult;
import com.zenrotor.user.config.Constants;
import com.zenrotor.user.dialog.DialogDiscountCouponsFromBottom;
import com.zenrotor.user.marketingInformation.MarketingInformationResult;
import com.zenrotor.user.order.benefit.FirstOrderBenefitsActivity;
import com.zenrotor.user.order.list.MyOrderActivity;
import com.zenrotor.user.order.logisticsselection.LogisticsSelectionActivity;
import com.zenrotor.user.pay.PaymentPopUpWindowActivity;
import com.zenrotor.user.util.GoodsListSpaceItem;
import com.zenrotor.user.util.TextTool;
import com.zenrotor.user.view.CustomTextView;
import com.zenrotor.user.wallet.details.MyWalletResult;
import com.zenrotor.user.webview.WebViewActivity;
import com.makeramen.roundedimageview.RoundedImageView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 新订单确认页面
 */

public class NewOrderConfirmationV2Activity extends BaseActivity implements OrderConfirmationV2View {
    /**
     * Request code passed to the address picker; onActivityResult acts only on results that carry
     * this code.
     */
    private static final int REQUEST_CODE_PICK_ADDRESS = 22;
    private CustomTextView tv_customtextview;
    private TextView tv_select_address_tip;//选择收货地址提示
    private LinearLayout ll_default;
    private CheckBox cbx_quanx_check; //余额支付选择框
    private TextView tv_tips;
    private TextView tv_default;//默认地址
    private TextView tv_name;
    private TextView tv_phone;
    private EditText et_remark;
    private CheckBox iv_default;
    private LinearLayout lly_spxx;
    private TextView btn_pay;
    private RelativeLayout btn_select_address;//选择收货地址
    private LinearLayout lly_dz_view;
    private TextView tv_ship_address_detail;//用户当前收货地址

    private TextView tv_total_totalprice;
    /**
     * Filled once in onCreate from the intent JSON and sent unchanged with every confirmation and
     * order request.
     */
    private List<Long> cartIds;
    /**
     * Holds zero or one coupon id: the dialog's confirm button clears it before adding the chosen
     * one, and an empty list means no coupon.
     */
    private List<Long> couponIds;
    /**
     * Discount of the confirmed coupon. onOrderConfirmation subtracts it again, so a reload after
     * an address change keeps the discounted total.
     */
    private BigDecimal couponDiscountAmount = BigDecimal.ZERO;
    /**
     * Set when payment is opened after a successful order; onResume then sends the user to the
     * order list and closes this screen.
     */
    private boolean isJump = false;
    /**
     * The callback runs on the thread that built this handler (the main thread here, at field
     * init). Because sendMessage queues the message, address_id changes only after the current
     * callback returns. A message with what 1 must carry a numeric string, or parseLong throws.
     * Every message is reported as handled.
     */
    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (msg.what == 1) {
                //更新收货地址id
                address_id = Long.parseLong(msg.obj.toString());
                return true;
            } else {
                return true;
            }
        }
    });
    /**
     * 0 when no default address exists; sent as the address in order requests.
     */
    private long address_id;

    /**
     * Null until onMyWalletResult sets it; the pay button then treats the balance as zero.
     */
    private MyWalletResult.DataBean walletresult = null;

    //省市地址用户信息
    private String province = "";
    private String city = "";
    private String area = "";
    private String address_detail = "";
    private String phone = "";
    private String name = "";
    private TextView tv_delivery_fee_reduce;//快递费灰色取消线减免
    private TextView tv_count;//字符统计
    private TextView tv_goods_name;
    private TextView tv_goods_level;
    private TextView tv_specs_three;
    private TextView tv_specs_two;
    private TextView tv_delivery_fee;//快递费
    private LinearLayout lly_yjyspxs;//一件也是批
    private TextView tv_platform_reduction;//平台减免(有平台减免则展示，没有则忽略)
    private TextView tv_coupon_amount; //优惠券减免
    /**
     * Item total plus packing and insulation fees, before any coupon; set by onOrderConfirmation.
     */
    private BigDecimal finalAmount = BigDecimal.ZERO; // 最终金额
    /**
     * Amount payable after the coupon; the pay button compares it against the wallet balance.
     */
    private BigDecimal alltotalPrice = BigDecimal.ZERO; // 最终金额
    private TextView tv_quantity;
    private RelativeLayout lly_bzxx;
    /**
     * Same value as alltotalPrice at the moment a coupon is confirmed; it is the amount shown as
     * the total.
     */
    private BigDecimal couponAmount = BigDecimal.ZERO; // 优惠券金额
    private TextView tv_goods_num;//商品数量
    private LinearLayout lly_psf_view;//配送费视图
    private TextView tv_logistics_options;//物流选项
    private TextView tv_product_price;
    //物流信息
    private LinearLayout btn_other_logistics_options;
    private TextView tv_logistics_options_desc;//物流信息
    private TextView tv_logistics_name;//物流店名称
    private RelativeLayout lly_pef;//快递费
    private RelativeLayout lly_psfsm;//配送费说明
    private TextView tv_total;//金额
    private ImageView iv_back; //返回
    private TextView tv_weight;//重量
    private OrderConfirmationV2Presenter mOrderConfirmationV2Presenter;

    private TextView tv_specs_one;

    private AddressListResult.RowsBean mSelectedAddress = null;

    /**
     * True only when the wallet balance is above zero; the balance checkbox refuses to stay ticked
     * otherwise.
     */
    private boolean isDefault = false;
    /**
     * Tracks the balance checkbox while a positive balance exists; passed to both order requests.
     */
    private boolean isBalancePay = false;
    private RelativeLayout btn_firstorderbenefits;
    private RoundedImageView iv_head;
    private RelativeLayout lly_discount_coupons_view;
    private TextView tv_there_are_coupon_tips_available;
    private RelativeLayout lly_xdfl_zw;
    private RelativeLayout lly_packing_fee; //包装费
    private TextView tv_packingchargestips; //包装费
    private TextView tv_packing_fee;//包装费用
    private RelativeLayout lly_xyst;
    private RelativeLayout lly_insulation_cost;//保温费
    private TextView tv_warm_fee;//保温费
    private RelativeLayout lly_kyye;
    private int payMethod = 1;//默认余额支付
    private TextView tv_available;//余额可用
    /**
     * Id of the first router in the confirmation data; stays null until one arrives.
     */
    private String routerId;

    /**
     * 跳转到订单确认页面
     *
     * @param context 上下文
     * @param cartID  购物车列表 JSON（List<PurchaseProductIDResult>）
     */
    public static void start(Context context, String cartID) {
        // cartID must be a JSON array of PurchaseProductIDResult; onCreate parses it and keeps
        // only the ids.
        Intent intent = new Intent(context, NewOrderConfirmationV2Activity.class);
        intent.putExtra("cartData", cartID);
        context.startActivity(intent);
    }

    @SuppressLint({"WrongViewCast", "SetTextI18n"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Edge-to-edge drawing plus the insets listener below pads the root by the system bar
        // sizes, so content is not drawn under the status and navigation bars.
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_new_order_confirmation_v2);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        Intent intent = getIntent();
        String cartData = intent.getStringExtra("cartData");
        cartIds = new ArrayList<>();
        couponIds = new ArrayList<>();
        Gson gson = new Gson();
        // The extra must be present and hold a JSON array, because the loop below iterates the
        // parsed list directly.
        List<PurchaseProductIDResult> cartIdList = gson.fromJson(cartData, new TypeToken<List<PurchaseProductIDResult>>() {
        }.getType());
        for (PurchaseProductIDResult cartid : cartIdList) {
            cartIds.add(cartid.getId());
        }
        tv_customtextview = (CustomTextView) findViewById(R.id.tv_customtextview);
        //余额可用
        tv_available = (TextView) findViewById(R.id.tv_available);
        iv_default = (CheckBox) findViewById(R.id.iv_default);
        cbx_quanx_check = (CheckBox) findViewById(R.id.cbx_quanx_check); //余额支付选择框
        tv_count = (TextView) findViewById(R.id.tv_count);
        et_remark = (EditText) findViewById(R.id.et_remark);
        btn_select_address = (RelativeLayout) findViewById(R.id.btn_select_address);//选择收货地址
        tv_select_address_tip = (TextView) findViewById(R.id.tv_select_address_tip);//点击选择收货地址
        tv_default = (TextView) findViewById(R.id.tv_default);//默认地址
        tv_ship_address_detail = (TextView) findViewById(R.id.tv_ship_address_detail);//用户当前收货地址
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        iv_back = (ImageView) findViewById(R.id.iv_back); //返回
        tv_quantity = (TextView) findViewById(R.id.tv_quantity);//只数
        tv_weight = (TextView) findViewById(R.id.tv_weight);//公斤量
        tv_total = (TextView) findViewById(R.id.tv_total);//总价格
        tv_delivery_fee = (TextView) findViewById(R.id.tv_delivery_fee);//快递费
        tv_platform_reduction = (TextView) findViewById(R.id.tv_platform_reduction);//直降减免
        tv_delivery_fee_reduce = (TextView) findViewById(R.id.tv_delivery_fee_reduce);//快递费灰色减免取消线
        tv_packing_fee = (TextView) findViewById(R.id.tv_packing_fee); //包装费
        tv_warm_fee = (TextView) findViewById(R.id.tv_warm_fee);//保温费
        tv_packingchargestips = (TextView) findViewById(R.id.tv_packingchargestips); //包装费描述
        btn_other_logistics_options = (LinearLayout) findViewById(R.id.btn_other_logistics_options);//其它物流选项btn

        lly_insulation_cost = (RelativeLayout) findViewById(R.id.lly_insulation_cost);//保温费

        lly_packing_fee = (RelativeLayout) findViewById(R.id.lly_packing_fee); //包装费
        tv_product_price = (TextView) findViewById(R.id.tv_product_price);
        lly_discount_coupons_view = (RelativeLayout) findViewById(R.id.lly_discount_coupons_view);
        tv_there_are_coupon_tips_available = (TextView) findViewById(R.id.tv_there_are_coupon_tips_available); //有可用的优惠券提示
        tv_coupon_amount = (TextView) findViewById(R.id.tv_coupon_amount); //优惠券优惠金额
        btn_firstorderbenefits = (RelativeLayout) findViewById(R.id.btn_firstorderbenefits); //首单福利
        tv_logistics_options = (TextView) findViewById(R.id.tv_logistics_options);//物流选项
        lly_xdfl_zw = (RelativeLayout) findViewById(R.id.lly_xdfl_zw); //占位符
        lly_yjyspxs = (LinearLayout) findViewById(R.id.lly_yjyspxs);//一件也是批
        iv_head = (RoundedImageView) findViewById(R.id.iv_head);//商品头像
        tv_goods_name = (TextView) findViewById(R.id.tv_goods_name);//商品名称
        tv_goods_level = (TextView) findViewById(R.id.tv_goods_level);//商品等级
        tv_specs_one = (TextView) findViewById(R.id.tv_specs_one);
        tv_specs_two = (TextView) findViewById(R.id.tv_specs_two);
        tv_specs_three = (TextView) findViewById(R.id.tv_specs_three);
        tv_goods_num = (TextView) findViewById(R.id.tv_goods_num);//商品数量
        lly_psf_view = (LinearLayout) findViewById(R.id.lly_psf_view);//配送费视图
        lly_pef = (RelativeLayout) findViewById(R.id.lly_pef);//快递费
        lly_psfsm = (RelativeLayout) findViewById(R.id.lly_psfsm);//配送费说明
        tv_logistics_options_desc = (TextView) findViewById(R.id.tv_logistics_options_desc);//物流信息
        tv_logistics_name = (TextView) findViewById(R.id.tv_logistics_name);//物流店名称
        lly_dz_view = (LinearLayout) findViewById(R.id.lly_dz_view);
        lly_spxx = (LinearLayout) findViewById(R.id.lly_spxxst);
        tv_total_totalprice = (TextView) findViewById(R.id.tv_total_totalprice);
        btn_pay = (TextView) findViewById(R.id.btn_pay);
        ll_default = (LinearLayout) findViewById(R.id.ll_default);
        //余额
        lly_kyye = (RelativeLayout) findViewById(R.id.lly_kyye);
        lly_bzxx = (RelativeLayout) findViewById(R.id.lly_bzxx);
        lly_xyst = (RelativeLayout) findViewById(R.id.lly_xyst);
        tv_tips = (TextView) findViewById(R.id.tv_tips);
        iv_back.setOnClickListener(view -> finish());
        // 设置整段文本跳转WebView（文本与跳转链接对应）
        tv_customtextview.setColoredClickableText(
                "请阅读并且同意",
                "《平台买家协议》",
                "《平台售后理赔规则》",
                "#999999",
                "#3887FF",
                "#3887FF",
                // 点击无需跳转的部分
                v -> {
                },
                // 点击“平台买家协议”→跳转WebView（文本与链接一一对应）
                v -> WebViewActivity.start(
                        this,
                        "平台买家协议",
                        Constants.getProtocolUrl("平台买家协议")
                ),
                // 点击“平台售后理赔规则”→跳转WebView（文本与链接一一对应）
                v -> WebViewActivity.start(
                        this,
                        "平台售后理赔规则",
                        Constants.getProtocolUrl("平台售后理赔规则")
                )
        );
        // The presenter gets this activity as both context and view, and answers through the
        // OrderConfirmationV2View callbacks below.
        mOrderConfirmationV2Presenter = new OrderConfirmationV2Presenter(this, this);
        //查询余额详情
        mOrderConfirmationV2Presenter.getWalletInfoDetails();
        //获取用户收货地址信息
        mOrderConfirmationV2Presenter.getDefaultShippingAddressData();
        et_remark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // 空实现
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 更新输入字数统计
                updateCharCount(s.length());
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Caps the remark at 200 characters. Deleting inside afterTextChanged fires the
                // watcher again, this time with length 200, so it does not loop. Example: pasting
                // to 230 characters deletes the last 30 and the counter shows (200/200).
                if (s.length() > 200) {
                    showErrTip(getString(R.string.tv_srzdtswb));
                    // 截断到200字符
                    s.delete(200, s.length());
                    updateCharCount(200);
                }
            }
        });

        btn_other_logistics_options.setOnClickListener(view -> LogisticsSelectionActivity.start(NewOrderConfirmationV2Activity.this));

        // Shows the initial counter before any typing.
        updateCharCount(0);
        btn_select_address.setOnClickListener(view -> OrderingAddressSelectionActivity.startForResult(NewOrderConfirmationV2Activity.this, REQUEST_CODE_PICK_ADDRESS));

        // Ticking only sticks when isDefault is true, meaning the balance is above zero. Otherwise
        // the box is unticked again and a tip is shown. Whether the balance covers the total is
        // checked separately in the pay handler.
        cbx_quanx_check.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isDefault) {
                isBalancePay = isChecked;
                payMethod = 1;
            } else {
                cbx_quanx_check.setChecked(false);
                isBalancePay = false;
                showErrTip("余额不足，无法使用余额支付");
            }
        });
//        选择默认勾选
        iv_default.setChecked(true);
        // On each click the handler first checks the agreement, then picks one of two presenter
        // calls from the balance state and the checkbox.
        btn_pay.setOnClickListener(view -> {
            //留言信息
            String message = et_remark.getText().toString();
            // 检查余额是否充足
            boolean isBalanceSufficient = walletresult != null
                    && walletresult.balance != null
                    ? walletresult.balance.compareTo(alltotalPrice) >= 0
                    : BigDecimal.ZERO.compareTo(alltotalPrice) >= 0;
            // 检查是否选择了余额支付
            boolean isSelectedBalance = cbx_quanx_check.isChecked();
            //默认协议选中
            if (!iv_default.isChecked()) {
                Animation shake = AnimationUtils.loadAnimation(this, R.anim.translate_checkbox_shake);//定义一个动画
                ll_default.startAnimation(shake);// 启动
                showErrTip("请阅读并且同意《平台买家协议》和《平台售后理赔规则》");
                return;
            }
            // setBalancePlaceOrderData is called only when the balance covers the total and the
            // box is ticked. Every other combination goes to setPlaceOrderData, which also
            // receives isBalancePay.
            if (isBalanceSufficient && isSelectedBalance) {
                mOrderConfirmationV2Presenter.setBalancePlaceOrderData(address_id, cartIds.toArray(new Long[0]), message, routerId, couponIds.toArray(new Long[0]), isBalancePay);
            } else if (!isBalanceSufficient && isSelectedBalance) {
                mOrderConfirmationV2Presenter.setPlaceOrderData(address_id,  cartIds.toArray(new Long[0]), message, routerId, couponIds.toArray(new Long[0]), isBalancePay);
            } else if (!isBalanceSufficient && !isSelectedBalance) {
                mOrderConfirmationV2Presenter.setPlaceOrderData(address_id,  cartIds.toArray(new Long[0]), message, routerId, couponIds.toArray(new Long[0]), isBalancePay);
            } else {
                // 余额充足但未选择余额支付
                mOrderConfirmationV2Presenter.setPlaceOrderData(address_id, cartIds.toArray(new Long[0]), message, routerId, couponIds.toArray(new Long[0]), isBalancePay);
            }
        });
        //查询营销信息
        mOrderConfirmationV2Presenter.getMarketingInformation();
    }

    /**
     * 更新字数统计
     */
    private void updateCharCount(int currentLength) {
        // Renders the counter, for example "(37/200)" after 37 characters.
        tv_count.setText("(" + currentLength + "/200)");
    }


    //余额查询结果
    @Override
    public void onMyWalletResult(MyWalletResult myWalletResult) {
        // Stored even when data is null, in which case the pay button treats the balance as zero.
        walletresult = myWalletResult.data;
        if (myWalletResult.data != null && myWalletResult.data.balance != null) {
            // compareTo ignores scale, so a balance of 0.00 also counts as zero and leaves the
            // balance checkbox unusable.
            isDefault = myWalletResult.data.balance.compareTo(BigDecimal.ZERO) > 0;
            tv_available.setText("(当前可用￥" + myWalletResult.data.balance + ")");
        } else {
            isDefault = false;
            tv_available.setText("(当前可用￥0.00)");
        }
    }

    //余额下单
    @Override
    public void onBalancePlaceOrder(PlaceOrderResult placeOrderResult) {
        // A balance order needs no payment step: the server message is shown, the order list opens
        // at index 0, and this screen closes.
        showErrTip(placeOrderResult.getMsg());
        MyOrderActivity.start(this, 0);
        finish();
    }

    //订单确认查询
    @SuppressLint("SetTextI18n")
    @Override
    public void onOrderConfirmation(OrderConfirmationResult orderConfirmationResult) {
        // A missing result, missing data or any code other than 200 disables pay and hides the
        // main sections. finalAmount and alltotalPrice keep their earlier values.
        if (orderConfirmationResult == null || orderConfirmationResult.getData() == null || orderConfirmationResult.getCode() != 200) {
            btn_pay.setEnabled(false);
            btn_pay.setBackgroundResource(R.drawable.btn_gray_no_bg);
            lly_dz_view.setVisibility(View.GONE);
            lly_spxx.setVisibility(View.GONE);
            lly_kyye.setVisibility(View.GONE);
            tv_total_totalprice.setVisibility(View.GONE);
            return;
        }
        // A later successful reload, for example after picking another address, turns pay and the
        // sections back on.
        btn_pay.setEnabled(true);
        lly_dz_view.setVisibility(View.VISIBLE);
        lly_spxx.setVisibility(View.VISIBLE);
        lly_kyye.setVisibility(View.VISIBLE);
        tv_total_totalprice.setVisibility(View.VISIBLE);
        btn_pay.setBackgroundResource(R.drawable.btn_gray_yes_bg);
        //订单确认查询数据
        OrderConfirmationResult.DataBean data = orderConfirmationResult.getData();
        //订单总数量
        int quantity = data.getQuantity();
        tv_quantity.setText(quantity + "扎");
        //总重量
        BigDecimal weight = data.getWeight();
        // weight must be non-null here, because toString is called on it directly.
        tv_weight.setText(weight.toString() + "kg");
        //总金额
        BigDecimal totalprice = data.getTotalprice();
        tv_total.setText("￥" + totalprice);
        //物流方式
        OrderConfirmationResult.DataBean.RoutersBean routersBean = data.getRouters() == null || data.getRouters().isEmpty() ? null : data.getRouters().get(0);
        if (routersBean == null) {
            lly_dz_view.setVisibility(View.GONE);
        } else {
            tv_delivery_fee.setText("￥" + routersBean.getTotaltransfee());
            tv_logistics_name.setText(routersBean.getName());
            tv_logistics_options_desc.setText(TextTool.deleteHtml(routersBean.getWarning()));
            routerId = routersBean.getId();
        }
//        快递费展示
        if (routersBean == null || routersBean.getTransfee() == null || routersBean.getTransfee().compareTo(BigDecimal.ZERO) == 0) {
            lly_psf_view.setVisibility(View.GONE);
        } else {
            lly_psf_view.setVisibility(View.VISIBLE);
            tv_delivery_fee.setText("￥" + routersBean.getTotaltransfee());
            tv_delivery_fee_reduce.setText("￥" + routersBean.getTransfee());
            tv_delivery_fee_reduce.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tv_platform_reduction.setText(formatDiscountText(routersBean.getDiscounttransfee()));
        }
        //包装费展示
        BigDecimal packingCharges = data.getPackingCharges();
        // Packing, tips and insulation rows each hide when their value is null, zero or empty, so
        // only charges actually applied are listed.
        if (packingCharges == null || packingCharges.compareTo(BigDecimal.ZERO) == 0) {
            tv_packing_fee.setText("￥0.00");
            lly_packing_fee.setVisibility(View.GONE);
        } else {
            tv_packing_fee.setText("￥" + packingCharges);
            lly_packing_fee.setVisibility(View.VISIBLE);
        }
        //包装费备注展示
        String pkg = data.getPackingChargesTips();
        if (pkg == null || pkg.isEmpty()) {
            tv_packingchargestips.setVisibility(View.GONE);
        } else {
            tv_packingchargestips.setText(pkg);
            tv_packingchargestips.setVisibility(View.VISIBLE);
        }
        //保温费展示
        BigDecimal insulationFee = data.getInsulationFee();
        if (insulationFee == null || insulationFee.compareTo(BigDecimal.ZERO) == 0) {
            lly_insulation_cost.setVisibility(View.GONE);
        } else {
            tv_warm_fee.setText("￥" + insulationFee);
            lly_insulation_cost.setVisibility(View.VISIBLE);
        }
        //总价格计算,总价格-优惠卷减免（缺失的费用按0计）
        finalAmount = totalprice.add(packingCharges != null ? packingCharges : BigDecimal.ZERO)
                .add(insulationFee != null ? insulationFee : BigDecimal.ZERO);
        tv_product_price.setText("￥" + finalAmount);
        // The coupon ids are sent with the confirmation query, so subtracting the stored discount
        // keeps the shown total consistent after a reload.
        tv_total_totalprice.setText("￥" + finalAmount.subtract(couponDiscountAmount));
        alltotalPrice = finalAmount.subtract(couponDiscountAmount);
        data.getItemList();
        OrderConfirmationResult.DataBean.CouponBean coupon = data.getCoupon();
        // The coupon row and its hint appear only when at least one usable coupon exists;
        // otherwise the amount label is hidden too.
        if (coupon != null && coupon.getUsableList() != null && coupon.getUsableList().size() > 0) {
            lly_discount_coupons_view.setVisibility(View.VISIBLE);//优惠卷
            tv_there_are_coupon_tips_available.setVisibility(View.VISIBLE);
        } else {
            tv_there_are_coupon_tips_available.setVisibility(View.GONE);//有可用的优惠券提示
            lly_discount_coupons_view.setVisibility(View.GONE);//优惠卷
            tv_coupon_amount.setVisibility(View.GONE);//优惠券优惠金额
        }
        // Rebound on every load, so the dialog always opens with the latest coupon data. The row
        // is hidden when coupon is null, so the dialog is not reached with null.
        lly_discount_coupons_view.setOnClickListener(view -> setDiscountCoupons(coupon));//优惠卷点击事件
        btn_firstorderbenefits.setOnClickListener(view -> FirstOrderBenefitsActivity.start(NewOrderConfirmationV2Activity.this));//首单福利
    }

    //优惠券弹窗
    private void setDiscountCoupons(OrderConfirmationResult.DataBean.CouponBean coupon) {
        // 加载弹窗布局
        LayoutInflater layoutInflater = LayoutInflater.from(this); // this=宿主Activity
        // Inflated with no parent, because the dialog supplies the window and layout.
        View view = layoutInflater.inflate(
                R.layout.dialog_discount_coupons,
                null,
                false
        );

        AvailableCouponsListAdapter availableCouponsListAdapter = new AvailableCouponsListAdapter(this);
        CannotUseDiscountCouponsListAdapter couponsListAdapter = new CannotUseDiscountCouponsListAdapter(this);

        //数据集合（无优惠券时可能为null/空）
        List<OrderConfirmationResult.DataBean.CouponBean.UsableListBean> usableList = coupon.getUsableList();
        List<OrderConfirmationResult.DataBean.CouponBean.UnusableListBean> unusableList = coupon.getUnusableList();

        TextView tvKybt = view.findViewById(R.id.tv_kybt); // 可用标题
        RecyclerView rvCoupons = view.findViewById(R.id.rv_coupons); // 可用RecyclerView
        TextView tvKybtUnable = view.findViewById(R.id.tv_kybt_unable); // 不可用标题
        RecyclerView rvUnableCoupons = view.findViewById(R.id.rv_unable_coupons); // 不可用RecyclerView

        //可用优惠券展示
        if (usableList == null || usableList.isEmpty()) {
            tvKybt.setVisibility(View.GONE);
            rvCoupons.setVisibility(View.GONE);
        } else {
            tvKybt.setVisibility(View.VISIBLE);
            rvCoupons.setVisibility(View.VISIBLE);
            availableCouponsListAdapter.setData(coupon.getUsableList());
        }

        //不可用优惠卷展示
        if (unusableList == null || unusableList.isEmpty()) {
            tvKybtUnable.setVisibility(View.GONE);
            rvUnableCoupons.setVisibility(View.GONE);
        } else {
            tvKybtUnable.setVisibility(View.VISIBLE);
            rvUnableCoupons.setVisibility(View.VISIBLE);
            couponsListAdapter.setData(coupon.getUnusableList());
        }

        // Each dialog inflates fresh RecyclerViews, so the decoration is added once per list
        // rather than stacking across openings.
        rvCoupons.setLayoutManager(new GridLayoutManager(this, 1));
        rvCoupons.addItemDecoration(new GoodsListSpaceItem(this, 0, 0, 16, 16));
        rvCoupons.setAdapter(availableCouponsListAdapter);

        rvUnableCoupons.setLayoutManager(new GridLayoutManager(this, 1));
        rvUnableCoupons.addItemDecoration(new GoodsListSpaceItem(this, 0, 0, 16, 16));
        rvUnableCoupons.setAdapter(couponsListAdapter);

        DialogDiscountCouponsFromBottom dialog = new DialogDiscountCouponsFromBottom(this);
        dialog.setContentView(view);

        view.findViewById(R.id.iv_close).setOnClickListener(v -> dialog.dismiss());
        // 确认按钮逻辑
        view.findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            // With nothing selected the dialog stays open, shows the available-coupon hint and a
            // tip, and leaves the previous coupon state unchanged.
            OrderConfirmationResult.DataBean.CouponBean.UsableListBean couponListBean = availableCouponsListAdapter.getSelectedCoupon();
            if (couponListBean == null) {
                tv_there_are_coupon_tips_available.setVisibility(View.VISIBLE);//有可用的优惠券提示
                tv_coupon_amount.setVisibility(View.GONE);
                // 提示：请选择优惠券
                showErrTip("请选择优惠券");
                return;
            }
            lly_discount_coupons_view.setVisibility(View.VISIBLE);//优惠卷
            tv_there_are_coupon_tips_available.setVisibility(View.GONE);//有可用的优惠券提示
            tv_coupon_amount.setVisibility(View.VISIBLE);
            // getDiscountAmount must be non-null, because it is used directly for the label and
            // the arithmetic.
            tv_coupon_amount.setText("-￥" + couponListBean.getDiscountAmount().toString());
            // Clearing first keeps at most one coupon id in the list sent with later requests.
            couponIds.clear();
            couponIds.add(couponListBean.getId());
            // Saved so that onOrderConfirmation subtracts the same discount after a reload.
            couponDiscountAmount = couponListBean.getDiscountAmount();
            // Example: finalAmount 105.00 and a 10.00 discount give 95.00, shown as "￥95.00". No
            // new confirmation query is sent here.
            alltotalPrice = finalAmount.subtract(couponListBean.getDiscountAmount());
            couponAmount = finalAmount.subtract(couponListBean.getDiscountAmount());
            tv_total_totalprice.setText("￥" + couponAmount);
            dialog.dismiss();
        });
        // 显示弹窗
        dialog.show();
    }

    //下单查询
    @Override
    public void onPlaceOrder(PlaceOrderResult placeOrderResult) {
        // Results that are null or carry any code other than 200 are ignored without feedback. On
        // success getData must be non-null, since it supplies the order id.
        if (placeOrderResult != null && placeOrderResult.getCode() == 200) {
            isJump = true;
            // The amount for payment is read back from the displayed total, so it matches the
            // screen exactly. Example: "￥95.00" becomes "95.00".
            String price = tv_total_totalprice.getText().toString();
            if (price.startsWith("￥")) {
                price = price.substring(1);
            }
            // Payment opens with request code 1. Once it closes, onResume sees isJump and goes to
            // the order list whatever the payment outcome was.
            PaymentPopUpWindowActivity.startForResult(this, 1, price, placeOrderResult.getData().getOrderId());
        }
    }

    //物流查询
    @Override
    public void onShippingQuery(ShippingQueryResult shippingQueryResult) {

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onDefaultShippingAddress(DefaultShippingAddressResult defaultShippingAddressResult) {
        // Without an address the tip is shown, the details are cleared and no confirmation query
        // is sent, so prices stay as laid out until an address is picked.
        if (defaultShippingAddressResult == null || defaultShippingAddressResult.getRows() == null || defaultShippingAddressResult.getTotal() <= 0) {
            tv_select_address_tip.setVisibility(View.VISIBLE);//点击选择收货地址
            tv_ship_address_detail.setVisibility(View.GONE);//用户当前收货地址
            tv_name.setVisibility(View.GONE);
            tv_phone.setVisibility(View.GONE);
            // 重置地址信息
            address_id = 0L;
            province = "";
            city = "";
            area = "";
            address_detail = "";
            phone = "";
            name = "";
            return;
        }
        // Only the first row is used, treated as the default address.
        DefaultShippingAddressResult.RowsBean rowsData = defaultShippingAddressResult.getRows().get(0);
        tv_select_address_tip.setVisibility(View.GONE);//点击选择收货地址
        tv_ship_address_detail.setVisibility(View.VISIBLE);//用户当前收货地址
        tv_default.setVisibility(View.VISIBLE);//默认收货地址
        tv_name.setVisibility(View.VISIBLE);
        tv_phone.setVisibility(View.VISIBLE);
        tv_ship_address_detail.setText(rowsData.getProvince() + rowsData.getCity() + rowsData.getArea() + rowsData.getDetailAddress());
        tv_name.setText(rowsData.getName());
        tv_phone.setText(rowsData.getPhone());
        address_id = rowsData.getId();
        province = rowsData.getProvince();
        city = rowsData.getCity();
        area = rowsData.getArea();
        address_detail = rowsData.getDetailAddress();
        phone = rowsData.getPhone();
        name = rowsData.getName();
        address_detail = tv_ship_address_detail.getText().toString();
        //订单确认查询数据
        mOrderConfirmationV2Presenter.setOrderConfirmationData(address_id, cartIds.toArray(new Long[0]), couponIds.toArray(new Long[0]));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks or other request codes leave the current address in place.
        if (requestCode == REQUEST_CODE_PICK_ADDRESS && resultCode == Activity.RESULT_OK) {
            // data must be non-null on RESULT_OK, because the extra is read from it directly.
            mSelectedAddress = (AddressListResult.RowsBean) data.getSerializableExtra("address");
            if (mSelectedAddress == null) {
                return;
            }
            if (mSelectedAddress != null) {
                if (tv_select_address_tip != null)
                    tv_select_address_tip.setVisibility(View.GONE);
                if (tv_default != null)
                    tv_default.setVisibility(View.GONE);
                if (tv_name != null)
                    tv_name.setVisibility(View.VISIBLE);
                if (tv_phone != null)
                    tv_phone.setVisibility(View.VISIBLE);
                if (tv_ship_address_detail != null)
                    tv_ship_address_detail.setVisibility(View.VISIBLE);
            }
            String address_ = mSelectedAddress.province + mSelectedAddress.city + mSelectedAddress.area + mSelectedAddress.detailAddress;

            //更新数据
            updateDegree(mSelectedAddress.id.toString());
            Log.d("用户选择地址:", JSON.toJSONString(mSelectedAddress));
            mOrderConfirmationV2Presenter.setOrderConfirmationData(mSelectedAddress.id, cartIds.toArray(new Long[0]), couponIds.toArray(new Long[0]));
            displayAddressInfo(mSelectedAddress.name, mSelectedAddress.phone, address_);
        }
    }

    /**
     * Posts a what-1 message so the handler stores the new address id.
     */
    private void updateDegree(String s) {
        Message message = new Message();
        message.what = 1;
        message.obj = s;
        handler.sendMessage(message);
    }

    // 显示地址信息
    private void displayAddressInfo(String name, String phone, String address) {
        tv_name.setText(name);
        tv_phone.setText(phone);
        tv_ship_address_detail.setText(address);
    }

    //配送费减免
    private String formatDiscountText(BigDecimal amount) {
        // Example: an amount of 5 gives "平台配送费减免5元". A null amount is printed as "null".
        return "平台配送费减免" + amount + "元";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs on the first resume, when isJump is still false and nothing happens.
        if (isJump) {
            MyOrderActivity.start(this, 0);
            finish();
        }
    }

    @Override
    public void onMarketingInformation(@NonNull MarketingInformationResult marketingInformationResult) {
        // getData must be non-null. Html.fromHtml turns tags such as p into line breaks, and the
        // replace folds them into single spaces. Example: "<p>A</p><p>B</p>" shows as "A B".
        String htmlContent = marketingInformationResult.getData().getOrderConfirm();
        // 执行HTML解码（<p>标签自动转为换行，忽略内联样式）
        Spanned spanned = Html.fromHtml(htmlContent);
        // 去除多余空白
        String cleanedText = spanned.toString()
                .replaceAll("\\s+", " ") // 合并连续空格
                .trim(); // 去除首尾空格
        tv_tips.setText(cleanedText);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Called after super.onDestroy so the presenter is released when the screen closes.
        mOrderConfirmationV2Presenter.onDestroy();
    }
}
