/*
 * Runs a checkout screen for the goods ids passed to start. It shows a shipping address, the fees
 * and totals, coupons and a remark box, and places the order. Three presenters load the
 * customer-service link, the default address and the marketing text. Each address, whether the
 * default or one the user picks, stores its id through the handler and asks for order confirmation
 * data. onOrderConfirmation fills in the fees, computes the totals and stores routerId. The pay
 * button sends the address, goods, remark, router and coupon ids. onPlaceOrder then opens payment
 * with alltotalPrice, and the next onResume moves on to the order list.
 */
package com.zenrotor.user.order.orderConfirmation;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrotor.user.R;
import com.zenrotor.user.address.list.AddressListResult;
import com.zenrotor.user.address.selectadd.OrderingAddressSelectionActivity;
import com.zenrotor.user.base.BaseActivity;
import com.zenrotor.user.config.Constants;
import com.zenrotor.user.contact.CustomerServicePresenter;
import com.zenrotor.user.contact.CustomerServiceView;
import com.zenrotor.user.dialog.DialogDiscountCouponsFromBottom;
import com.zenrotor.user.marketingInformation.MarketingInformationPresenter;
import com.zenrotor.user.marketingInformation.MarketingInformationResult;
import com.zenrotor.user.marketingInformation.MarketingInformationView;
import com.zenrotor.user.mine.OperationServiceResult;
import com.zenrotor.user.order.list.MyOrderActivity;
import com.zenrotor.user.pay.PaymentPopUpWindowActivity;
import com.zenrotor.user.util.GoodsListSpaceItem;
import com.zenrotor.user.util.TextTool;
import com.zenrotor.user.util.WeChatCustomerServiceUtil;
import com.zenrotor.user.util.immersive.ImmersiveLayout;
import com.zenrotor.user.view.CustomTextView;
import com.zenrotor.user.view.DraggableImageView;
import com.zenrotor.user.webview.WebViewActivity;
import com.zzhoujay.richtext.RichText;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the view for three presenters, each of which calls back into one of the on... methods
 * below.
 */
public class NewOrderConfirmationActivity extends BaseActivity implements CustomerServiceView, OrderConfirmationView, MarketingInformationView {

    /**
     * 客服
     */
    private DraggableImageView btn_customer_service;
    private TextView tv_name, tv_phone, tv_ship_address_detail, tv_quantity_goods,
            tv_weight_goods, tv_total_price, tv_packing_fee, tv_shipping_fee, tv_total_price_all,
            tv_coupon_price, tv_default, tv_select_address_tip, tv_count, tv_total_totalprice, tv_transfee, tv_transport, tv_shipping_fee_tip,
            tv_shipping_fee_discount, tv_shipping_fee_discount_price, tv_ship_address_tip,tv_packing_fee_jm;
    private CustomTextView customtextview;
    private TextView btn_pay;
    private RelativeLayout btn_select_address, lly_transfee, ly_xjdbf, ly_shipping_fee,ly_xjdbfjm;
    private LinearLayout ll_no_address, lly_logistics, ll_default, rl_bottom;
    private static final int REQUEST_CODE_PICK_ADDRESS = 22;
    private EditText et_remark;
    private LinearLayout cb_default;
    private ImageView iv_default, iv_back;
    /**
     * Holds the address returned by the address picker; it stays null until the picker returns
     * one.
     */
    private AddressListResult.RowsBean mSelectedAddress = null;
    private String goodsid;
    private List<Long> goodsidlist;
    private CustomerServicePresenter customerServicePresenter;
    private OrderConfirmationPresenter orderConfirmationPresenter;
    private MarketingInformationPresenter marketingInformationPresenter;
    /**
     * Set only when the handler processes the message sent by updateDegree, so it lags one message
     * behind the call; it is parsed with Long.valueOf when the order is placed.
     */
    private String address_id;
    /**
     * Becomes true once pay is tapped, so that the next onResume opens the order list instead of
     * staying on this screen.
     */
    private boolean isJump = false;
    private LinearLayout btn_view_coupons;
    /**
     * Taken from the first router of the latest confirmation result and sent with the order.
     */
    private String routerId;
    /**
     * Discount of the confirmed coupon; onOrderConfirmation subtracts it, so a coupon chosen
     * earlier still counts after the data reloads, for example after an address change.
     */
    private BigDecimal couponDiscountAmount = BigDecimal.ZERO; // 初始化为 0
    /**
     * Total before any coupon, equal to price plus fees; the coupon dialog subtracts from this
     * value, so a repeated choice never lowers the total twice.
     */
    private BigDecimal finalAmount = BigDecimal.ZERO;          // 最终真正使用的 totalamount
    private BigDecimal totalamount = BigDecimal.ZERO;     // 真实金额
    private List<Long> couponIds;
    /**
     * Amount handed to the payment screen in onPlaceOrder; it is kept in step with totalamount.
     */
    private BigDecimal alltotalPrice = BigDecimal.ZERO;     // 真实金额

    /**
     * Upper bound on remark characters, enforced by the TextWatcher and shown in the "(n/200)"
     * counter.
     */
    private static final int MAX_LENGTH = 200;
    /**
     * Agreement state, which starts as checked; pay is blocked while it is false.
     */
    private boolean isChecked = true;


    /**
     * Created without an explicit Looper, so it runs on the thread that builds the activity;
     * message 1 carries an address id as its obj.
     */
    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Only what == 1 does anything; other messages are consumed and ignored, because true
            // is always returned.
            switch (msg.what) {
                case 1:
                    address_id = msg.obj.toString();
                    break;
            }
            return true;
        }
    });

    /**
     * Posts the id instead of assigning it directly, so address_id changes only after the current
     * callback returns and the message is handled.
     */
    private void updateDegree(String id) {
        Message message = new Message();
        message.what = 1;
        message.obj = id;
        handler.sendMessage(message);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_order_confirmation);
        // 初始化View
        initView();

    }

    private void initView() {
        // A comma-separated list of goods ids supplied by start; it may be null.
        goodsid = getIntent().getStringExtra("cartData");
        ImmersiveLayout.lightNavigationBar(this);
        ImmersiveLayout immersiveLayout = new ImmersiveLayout(this);
        // Copies the top and bottom padding of the view given to the adapter onto the title bar,
        // and sets left and right padding to zero.
        immersiveLayout.addAdapter(v -> {
            findViewById(R.id.ly_title).setPadding(0, v.getPaddingTop(), 0, v.getPaddingBottom());
        });
        immersiveLayout.requestLayout();
        goodsidlist = new ArrayList<>();
        couponIds = new ArrayList<>();
        // 空值检查
        if (goodsid != null && !goodsid.isEmpty()) {
            // Each piece is trimmed and parsed on its own; for example "12, 34,x" gives [12, 34],
            // and "x" is dropped silently by the empty catch.
            String[] goodsIdArray = goodsid.split(","); // 使用分割符分隔字符串
            for (String id : goodsIdArray) {
                try {
                    long goodsId = Long.parseLong(id.trim()); // 转换为 long 类型
                    goodsidlist.add(goodsId); // 添加到 goods_id 列表中
                } catch (Exception e) {
                }
            }
        }
        iv_back = findViewById(R.id.iv_back);
        btn_customer_service = findViewById(R.id.btn_customer_service);
        customtextview = findViewById(R.id.customtextview);
        cb_default = findViewById(R.id.cb_default);
        iv_default = findViewById(R.id.iv_default);
        tv_quantity_goods = findViewById(R.id.tv_quantity_goods);
        tv_weight_goods = findViewById(R.id.tv_weight_goods);
        tv_total_price = findViewById(R.id.tv_total_price);
        tv_transfee = findViewById(R.id.tv_transfee);
        tv_packing_fee = findViewById(R.id.tv_packing_fee);
        tv_shipping_fee_tip = findViewById(R.id.tv_shipping_fee_tip);
        tv_shipping_fee = findViewById(R.id.tv_shipping_fee);
        tv_shipping_fee_discount = findViewById(R.id.tv_shipping_fee_discount);
        tv_shipping_fee_discount_price = findViewById(R.id.tv_shipping_fee_discount_price);
        tv_total_price_all = findViewById(R.id.tv_total_price_all);
        btn_view_coupons = findViewById(R.id.btn_view_coupons);
        tv_coupon_price = findViewById(R.id.tv_coupon_price);
        tv_name = findViewById(R.id.tv_name);
        tv_phone = findViewById(R.id.tv_phone);
        tv_ship_address_detail = findViewById(R.id.tv_ship_address_detail);
        btn_select_address = findViewById(R.id.btn_select_address);
        tv_select_address_tip = findViewById(R.id.tv_select_address_tip);
        tv_default = findViewById(R.id.tv_default);
        ll_no_address = findViewById(R.id.ll_no_address);
        lly_logistics = findViewById(R.id.lly_logistics);
        et_remark = findViewById(R.id.et_remark);
        btn_pay = findViewById(R.id.btn_pay);
        ll_default = findViewById(R.id.ll_default);
        tv_count = findViewById(R.id.tv_count);
        tv_total_totalprice = findViewById(R.id.tv_total_totalprice);
        lly_transfee = findViewById(R.id.lly_transfee);
        ly_xjdbf = findViewById(R.id.ly_xjdbf);
        ly_shipping_fee = findViewById(R.id.ly_shipping_fee);
        rl_bottom = findViewById(R.id.rl_bottom);
        tv_transport = findViewById(R.id.tv_transport);
        tv_ship_address_tip = findViewById(R.id.tv_ship_address_tip);
        ly_xjdbfjm = findViewById(R.id.ly_xjdbfjm);
        tv_packing_fee_jm = findViewById(R.id.tv_packing_fee_jm);

        // Sets the margins of the draggable customer-service button; it does nothing when tapped
        // until onOperationService attaches a click listener.
        btn_customer_service.setBottomMargin(60);
        btn_customer_service.setLeftMargin(16);
        btn_customer_service.setRightMargin(16);
        btn_customer_service.setTopMargin(32);

// 监听事件
        btn_select_address.setOnClickListener(v ->
                OrderingAddressSelectionActivity.startForResult(
                        NewOrderConfirmationActivity.this,
                        REQUEST_CODE_PICK_ADDRESS
                )
        );
//返回事件
        iv_back.setOnClickListener(v -> {
            // Closes the screen without placing an order.
            finish();
        });
        //热点跳转
        customtextview.setColoredClickableText("请阅读并且同意", "《平台买家协议》", "《平台售后理赔规则》", "#999999", "#3887FF", "#3887FF",
                v -> {

                },
                v -> {
                    // The first handler, for the leading plain text, does nothing; this one and
                    // the next each open the matching agreement page in a WebView.
                    WebViewActivity.start(NewOrderConfirmationActivity.this, "平台买家协议", Constants.getProtocolUrl("平台买家协议"));
                },
                v -> {
                    WebViewActivity.start(NewOrderConfirmationActivity.this, "平台售后理赔规则", Constants.getProtocolUrl("平台售后理赔规则"));
                });

        //点击图标切换 未勾选就更换图标勾选
        cb_default.setOnClickListener(v -> {
            // Each tap flips the flag and swaps the icon, so the icon always matches isChecked,
            // the value the pay button reads.
            isChecked = !isChecked;
            if (isChecked) {
                iv_default.setImageResource(R.mipmap.yigouxuan); // 已勾选图标
            } else {
                iv_default.setImageResource(R.mipmap.wgouxuan); // 未勾选图标
            }
        });


        et_remark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every edit, including the shortening done in afterTextChanged, so the
                // counter follows the text.
                updateCharCount(s.length()); // 更新显示
            }

            @Override
            public void afterTextChanged(Editable s) {

                if (s.length() > MAX_LENGTH) {
                    showErrTip("输入已达到最大长度" + MAX_LENGTH + "字");
                    // Deleting here changes the Editable again and re-enters the watcher; the
                    // second pass sees 200 characters and stops. Pasting 205 characters leaves the
                    // first 200.
                    s.delete(MAX_LENGTH, s.length()); // 截断超出部分
                    updateCharCount(MAX_LENGTH); // 更新显示
                }
            }
        });
        btn_pay.setOnClickListener(v -> {
            // Without agreement, the checkbox row shakes and a tip appears, and no order request
            // is sent.
            if (!isChecked) {
                Animation shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.translate_checkbox_shake);
                ll_default.startAnimation(shakeAnimation); // 绑定动画到复选框
                showErrTip("请阅读并且同意《平台买家协议》和《平台售后理赔规则》");
                return;
            }
            String buyerRemarks = et_remark.getText().toString();

            // Set before the request so that returning from the payment screen triggers the
            // redirect in onResume.
            isJump = true;

            // Sends the address id stored by the handler, every parsed goods id, the raw remark,
            // the routerId from the last confirmation, and either zero or one coupon id.
            orderConfirmationPresenter.setPlaceOrderData(Long.valueOf(address_id), goodsidlist.toArray(new Long[0]),
                    buyerRemarks, routerId, couponIds.toArray(new Long[0]));
        });

        // 请求网络
        customerServicePresenter = new CustomerServicePresenter(this, this);
        // The order presenter must exist before the default-address callback arrives, because that
        // callback calls it to request confirmation data.
        orderConfirmationPresenter = new OrderConfirmationPresenter(this, this);
        marketingInformationPresenter = new MarketingInformationPresenter(this, this);
        // The three requests are sent together; onDefaultShippingAddress then starts a fourth one,
        // the confirmation request.
        customerServicePresenter.getOperationServiceData();
        orderConfirmationPresenter.getDefaultShippingAddressData();
        marketingInformationPresenter.getMarketingInformation();
    }


    /**
     * Formats the counter, for example 37 characters shows "(37/200)".
     */
    private void updateCharCount(int currentLength) {
        tv_count.setText("(" + currentLength + "/" + MAX_LENGTH + ")");
    }

    /**
     * Launches this screen; cartData should be comma-separated numeric goods ids, and entries that
     * are not numbers are skipped in initView.
     */
    public static void start(Context context, String cartData) {
        Intent intent = new Intent(context, NewOrderConfirmationActivity.class);
        intent.putExtra("cartData", cartData);
        context.startActivity(intent);
    }

    /**
     * 客服
     */
    @Override
    public void onOperationService(OperationServiceResult operationService) {
        // The button gets its click action only for a non-null result with code 200; otherwise a
        // tap does nothing.
        if (operationService != null && operationService.getCode() == 200) {

            btn_customer_service.setOnClickListener(v -> {
                // Reads getData() only when tapped, using the values captured from this result.
                WeChatCustomerServiceUtil.goWeChatCustomerService(this, operationService.getData().getWechatCropId(),
                        operationService.getData().getWechatKfUrl());

            });
        }
    }

    /**
     * 默认配送地址
     */
    @Override
    public void onDefaultShippingAddress(DefaultShippingAddressResult defaultShippingAddressResult) {
        // 检查是否有地址数据
        if (defaultShippingAddressResult == null ||
                defaultShippingAddressResult.getRows() == null ||
                defaultShippingAddressResult.getTotal() <= 0) {
            // 没有地址，显示提示布局
            tv_default.setVisibility(View.GONE);
            // Reached when the result, its rows or its total are missing or zero. Only the "select
            // address" tip remains visible, and the goods, logistics and bottom pay areas are
            // hidden, so an order cannot be placed.
            tv_name.setVisibility(View.GONE);
            tv_phone.setVisibility(View.GONE);
            tv_ship_address_detail.setVisibility(View.GONE);
            tv_select_address_tip.setVisibility(View.VISIBLE);
            ll_no_address.setVisibility(View.GONE);
            lly_logistics.setVisibility(View.GONE);
            rl_bottom.setVisibility(View.GONE);

            return;
        }

        // Only the first row is used as the default address, even when more are returned.
        DefaultShippingAddressResult.RowsBean rowsBean = defaultShippingAddressResult.getRows().get(0);
        // 检查地址对象本身是否为 null
        if (rowsBean == null) {
            // 地址对象为空，显示提示布局
            tv_default.setVisibility(View.GONE);
            tv_name.setVisibility(View.GONE);
            tv_phone.setVisibility(View.GONE);
            tv_ship_address_detail.setVisibility(View.GONE);
            tv_select_address_tip.setVisibility(View.VISIBLE);
            ll_no_address.setVisibility(View.GONE);
            lly_logistics.setVisibility(View.GONE);
            rl_bottom.setVisibility(View.GONE);
            return;
        }

        // 有地址数据，隐藏提示布局
        tv_select_address_tip.setVisibility(View.GONE);
        // tv_default stays hidden in the with-address case as well.
        tv_default.setVisibility(View.GONE);
        tv_name.setVisibility(View.VISIBLE);
        tv_phone.setVisibility(View.VISIBLE);
        ll_no_address.setVisibility(View.VISIBLE);
        tv_ship_address_detail.setVisibility(View.VISIBLE);
        lly_logistics.setVisibility(View.VISIBLE);
        rl_bottom.setVisibility(View.VISIBLE);

        // 获取地址数据
        Long id = rowsBean.getId();
        // Stores the id through the handler, and the same id is passed directly to the
        // confirmation request below.
        updateDegree(id.toString());
        String province = rowsBean.getProvince();
        String city = rowsBean.getCity();
        String area = rowsBean.getArea();
        String detailAddress = rowsBean.getDetailAddress();
        // The parts are concatenated with no separators; a null part appears as the text "null".
        String fullAddress = province + city + area + detailAddress;

        // 显示地址信息
        String name = rowsBean.getName();
        String phone = rowsBean.getPhone();

        // Fills in the name, phone and address before the confirmation data returns.
        displayAddressInfo(name, phone, fullAddress);
        // 请求网络
        orderConfirmationPresenter.setOrderConfirmationData(id, goodsidlist.toArray(new Long[0]), couponIds.toArray(new Long[0]));

    }

    @Override
    public void onMarketingInformation(MarketingInformationResult marketingInformationResult) {


        // Shows the tip only for code 200 with a non-empty trading field, but the text shown comes
        // from orderConfirm, with its HTML stripped.
        if (marketingInformationResult != null && marketingInformationResult.getData() != null && marketingInformationResult.getCode() == 200 && !TextUtils.isEmpty(marketingInformationResult.getData().getTrading())) {

            tv_ship_address_tip.setVisibility(View.VISIBLE);
            tv_ship_address_tip.setText(TextTool.deleteHtml(marketingInformationResult.getData().getOrderConfirm()));
        } else {
            tv_ship_address_tip.setVisibility(View.GONE);
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Ignores cancelled picks and results for other request codes.
        if (requestCode == REQUEST_CODE_PICK_ADDRESS && resultCode == RESULT_OK) {
            // The picker returns the address as a serializable extra under the key "address".
            mSelectedAddress = (AddressListResult.RowsBean) data.getSerializableExtra("address");
            // First hides the goods, logistics and bottom areas; they appear again only if an
            // address came back, so a null pick leaves the order section hidden.
            if (ll_no_address != null) {
                ll_no_address.setVisibility(View.GONE);
            }
            if (lly_logistics != null) {
                lly_logistics.setVisibility(View.GONE);
            }
            if (rl_bottom != null) {
                rl_bottom.setVisibility(View.GONE);
            }
            if (mSelectedAddress != null) {
                if (tv_select_address_tip != null) {

                    tv_select_address_tip.setVisibility(View.GONE);
                }
                if (tv_default != null) {
                    tv_default.setVisibility(View.GONE);
                }
                if (tv_name != null) {
                    tv_name.setVisibility(View.VISIBLE);
                }
                if (tv_phone != null) {
                    tv_phone.setVisibility(View.VISIBLE);
                }
                if (tv_ship_address_detail != null) {
                    tv_ship_address_detail.setVisibility(View.VISIBLE);
                }
                if (lly_logistics != null) {
                    lly_logistics.setVisibility(View.VISIBLE);
                }
                if (ll_no_address != null) {
                    ll_no_address.setVisibility(View.VISIBLE);
                }
                if (rl_bottom != null) {
                    rl_bottom.setVisibility(View.VISIBLE);
                }

            }
            // When the result has no address, the screen stays in the hidden state set above, and
            // address_id keeps its previous value.
            if (mSelectedAddress == null) {
                return;
            }
            String province = mSelectedAddress.getProvince();
            String city = mSelectedAddress.getCity();
            String area = mSelectedAddress.getArea();
            String detailAddress = mSelectedAddress.getDetailAddress();
            String fullAddress = province + city + area + detailAddress;
            // Replaces address_id, so a later pay uses the picked address rather than the default
            // one.
            updateDegree(mSelectedAddress.getId().toString());

            // 请求网络
            orderConfirmationPresenter.setOrderConfirmationData(mSelectedAddress.getId(), goodsidlist.toArray(new Long[0]), couponIds.toArray(new Long[0]));

            displayAddressInfo(mSelectedAddress.getName(), mSelectedAddress.getPhone(), fullAddress);
        }
    }

    /**
     * Only sets text; the visibility is handled by the callers.
     */
    private void displayAddressInfo(String name, String phone, String fullAddress) {
        tv_name.setText(name);
        tv_phone.setText(phone);
        tv_ship_address_detail.setText(fullAddress);
    }

    @Override
    public void onOrderConfirmation(OrderConfirmationResult orderConfirmationResult) {
        // Results that are null, have no data or have a code other than 200 leave all displayed
        // amounts unchanged.
        if (orderConfirmationResult != null && orderConfirmationResult.getData() != null && orderConfirmationResult.getCode() == 200) {

            // 数据填充
            OrderConfirmationResult.DataBean data = orderConfirmationResult.getData();


// 填充数量和重量
            tv_quantity_goods.setText(data.getQuantity() + "扎");
            // Appends units directly; the quantity is shown with "扎" and the weight with "kg".
            tv_weight_goods.setText(data.getWeight().toString() + "kg");

// 填充商品总价
            BigDecimal totalPrice = data.getTotalprice();
            // formatPrice gives an empty string for zero or negative totals, so a free order shows
            // no price here.
            tv_total_price.setText(formatPrice(totalPrice));
            // 保温服务费
            BigDecimal insulationFee = data.getInsulationFee();
            // The insulation row appears only when the fee is above zero.
            if (insulationFee != null && insulationFee.compareTo(BigDecimal.ZERO) > 0) {
                lly_transfee.setVisibility(View.VISIBLE);
                tv_transfee.setText("￥" + insulationFee);
            } else {
                lly_transfee.setVisibility(View.GONE);
                tv_transfee.setText("");
            }

// 填充包装费
            BigDecimal packingCharges = data.getPackingCharges();
            // The packing row is hidden when the charge is null or zero, but the label is still
            // set to "￥0.00".
            if (packingCharges != null && packingCharges.compareTo(BigDecimal.ZERO) > 0) {
                tv_packing_fee.setText("￥" + packingCharges);
                ly_xjdbf.setVisibility(View.VISIBLE);
            } else {
                ly_xjdbf.setVisibility(View.GONE);
                tv_packing_fee.setText("￥" + "0.00");
            }

//包装费减免
            BigDecimal packingChargesDiscount = data.getPackingChargesDiscount();
            Log.d("小件打包费", packingChargesDiscount+"");



             // Any non-zero reduction, including a negative one, shows the struck-through
             // reduction row.
             if ( packingChargesDiscount != null && packingChargesDiscount.compareTo(BigDecimal.ZERO) != 0) {
                 ly_xjdbfjm.setVisibility(View.VISIBLE);
                 tv_packing_fee_jm.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                 tv_packing_fee_jm.setText("￥" + packingChargesDiscount);

             } else {
                 ly_xjdbfjm.setVisibility(View.GONE);
                 tv_packing_fee_jm.setText("");

             }


// 获取平台信息 检查平台列表
            List<OrderConfirmationResult.DataBean.RoutersBean> routers = data.getRouters();
            // With no routers, the method stops here, so the shipping rows, totals, routerId,
            // coupons and warning text keep their earlier values.
            if (routers == null || routers.isEmpty()) {

                return;
            }
// 取出第一个
            OrderConfirmationResult.DataBean.RoutersBean firstRouter = routers.get(0);

// 取出平台各类费用信息
            BigDecimal discountTransFee = firstRouter.getDiscounttransfee();
            BigDecimal totalTransFee = firstRouter.getTotaltransfee();
            // Three router amounts are read: the discount, the total and the base transport fee.
            // The display uses TransFee, while the order total below adds totalTransFee.
            BigDecimal TransFee = firstRouter.getTransfee();
            // 平台id
            routerId = firstRouter.getId();

            // A zero or negative fee hides the shipping row and sets the label to "￥0.0元".
            if (TransFee.compareTo(BigDecimal.ZERO) <= 0) {
                ly_shipping_fee.setVisibility(View.GONE);
                tv_shipping_fee.setText("￥" + "0.0" + "元");
            } else {
                ly_shipping_fee.setVisibility(View.VISIBLE);
                tv_shipping_fee.setText("￥" + TransFee + "元");
            }


// 平台减免提示
            String packingChargesTips = data.getPackingChargesTips();
            if (packingChargesTips == null || TextUtils.isEmpty(packingChargesTips)) {
                tv_shipping_fee_tip.setVisibility(View.GONE);
                tv_shipping_fee_tip.setText("");
            } else {
                tv_shipping_fee_tip.setVisibility(View.VISIBLE);
                tv_shipping_fee_tip.setText(packingChargesTips);
            }
//平台运费减免
            if (discountTransFee != null && discountTransFee.compareTo(BigDecimal.ZERO) > 0) {
                tv_shipping_fee_discount.setVisibility(View.VISIBLE);
                tv_shipping_fee_discount.setText(formatDiscountText(discountTransFee));
            } else {
                tv_shipping_fee_discount.setVisibility(View.GONE);
            }

            // 平台运费（原价，带删除线）
            tv_shipping_fee_discount_price.setText(formatPrice(TransFee));
            tv_shipping_fee_discount_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            // Example: price 100, total transport 10, packing 5, no insulation, coupon 20 gives
            // 95. A null packing or insulation fee counts as zero.
            BigDecimal finalAmountDecimal = totalPrice
                    .add(totalTransFee)
                    .add(packingCharges != null ? packingCharges : BigDecimal.ZERO)
                    .add(insulationFee != null ? insulationFee : BigDecimal.ZERO)
                    .subtract(couponDiscountAmount);

        //商品的最终金额
            finalAmount = finalAmountDecimal.add(couponDiscountAmount);

            //真实金额的最终金额
            totalamount = finalAmountDecimal;

            // Becomes the amount sent to payment in onPlaceOrder.
            alltotalPrice = finalAmountDecimal;

            // 设置最终显示

            tv_total_price_all.setText(formatPrice(finalAmountDecimal));
            tv_total_totalprice.setText(formatPrice(finalAmountDecimal));

            //========优惠券信息======

            //优惠券实体对象
            OrderConfirmationResult.DataBean.CouponBean coupon = data.getCoupon();

            //获取可优惠列表
            List<OrderConfirmationResult.DataBean.CouponBean.UsableListBean> usableList = coupon == null ? null : coupon.getUsableList();
            // A missing coupon object or list counts as zero usable coupons.
            int count = usableList == null ? 0 : usableList.size();


            // The listener is replaced on every successful result, so the dialog always shows the
            // latest coupon data.
            btn_view_coupons.setOnClickListener(v -> {
                setDiscountCoupons(coupon);
            });

            // The label reads "有优惠券待使用" on a highlight background when coupons are usable;
            // otherwise it reads "暂无优惠券" with no background, because the background set first is
            // removed right after.
            if (count > 0) {
                tv_coupon_price.setBackground(getResources().getDrawable(R.drawable.yyhjbgys));
                tv_coupon_price.setText("有优惠券待使用");
                tv_coupon_price.setTextColor(Color.parseColor("#FFFFFF"));

            } else {
                tv_coupon_price.setText("暂无优惠券");
                tv_coupon_price.setBackground(getResources().getDrawable(R.drawable.wkbjys));
                tv_coupon_price.setTextColor(Color.parseColor("#333333"));
                tv_coupon_price.setBackground(null);
            }

            // Strips HTML from the first router's warning and renders the rest into tv_transport;
            // a null warning becomes the text "null".
            RichText
                    .from(TextTool.deleteHtml("" + routers.get(0).getWarning()))
                    .bind(this)
                    .showBorder(false)     // 不显示边框
                    .size(Integer.MAX_VALUE, Integer.MIN_VALUE) // 自适应宽高
                    .into(tv_transport);   // 加载到 TextView

        }
    }

    /**
     * Builds a new bottom dialog with new adapters on every tap, so any earlier selection is not
     * kept.
     */
    private void setDiscountCoupons(OrderConfirmationResult.DataBean.CouponBean couponBean) {


        View view = LayoutInflater.from(this).inflate(R.layout.dialog_discount_coupons, null, false);
        AvailableCouponsListAdapter availableCouponsListAdapter = new AvailableCouponsListAdapter(this);
        CannotUseDiscountCouponsListAdapter cannotUseDiscountCouponsListAdapter = new CannotUseDiscountCouponsListAdapter(this);



        //获取可优惠列表
        List<OrderConfirmationResult.DataBean.CouponBean.UsableListBean> usableList = couponBean.getUsableList();

        //获取不可优惠列表
        List<OrderConfirmationResult.DataBean.CouponBean.UnusableListBean> unusableList = couponBean.getUnusableList();



        View tvKybt = view.findViewById(R.id.tv_kybt);

        RecyclerView recyclerViewUsable = view.findViewById(R.id.rv_coupons);

        TextView tvKybtUnable = view.findViewById(R.id.tv_kybt_unable);

        RecyclerView recyclerViewUnable = view.findViewById(R.id.rv_unable_coupons);



        // Each section's heading and list are hidden when empty, and that section's adapter then
        // gets no data.
        if (usableList == null || usableList.isEmpty()) {
            tvKybt.setVisibility(View.GONE);
            recyclerViewUsable.setVisibility(View.GONE);

        } else {
            tvKybt.setVisibility(View.VISIBLE);
            recyclerViewUsable.setVisibility(View.VISIBLE);

            availableCouponsListAdapter.setData(couponBean.getUsableList());
        }


        if (unusableList == null || unusableList.isEmpty()) {
            tvKybtUnable.setVisibility(View.GONE);
            recyclerViewUnable.setVisibility(View.GONE);
        } else {
            tvKybtUnable.setVisibility(View.VISIBLE);
            recyclerViewUnable.setVisibility(View.VISIBLE);
            cannotUseDiscountCouponsListAdapter.setData(couponBean.getUnusableList());
        }


        // Both lists get a single-column grid with the same item spacing, whether or not they are
        // visible.
        recyclerViewUsable.setLayoutManager(new GridLayoutManager(this, 1));
        recyclerViewUsable.addItemDecoration(new GoodsListSpaceItem(this, 0, 0, 16, 16));
        recyclerViewUsable.setAdapter(availableCouponsListAdapter);

        recyclerViewUnable.setLayoutManager(new GridLayoutManager(this, 1));
        recyclerViewUnable.addItemDecoration(new GoodsListSpaceItem(this, 0, 0, 16, 16));
        recyclerViewUnable.setAdapter(cannotUseDiscountCouponsListAdapter);
        DialogDiscountCouponsFromBottom dialog = new DialogDiscountCouponsFromBottom(this);


        dialog.setContentView(view);
        view.findViewById(R.id.iv_close).setOnClickListener(v -> {

            dialog.dismiss();

        });

        view.findViewById(R.id.btn_confirm).setOnClickListener(v -> {

            // Confirm requires a selection from the usable list; otherwise a tip appears and the
            // dialog stays open.
            OrderConfirmationResult.DataBean.CouponBean.UsableListBean selectedCoupon = availableCouponsListAdapter.getSelectedCoupon();

            if (selectedCoupon != null) {

                tv_coupon_price.setText("-￥" + selectedCoupon.getDiscountAmount().toString());
                tv_coupon_price.setBackground(null);
                tv_coupon_price.setTextColor(Color.parseColor("#DD2323"));
                // Clears the ids first, so at most one coupon id is sent with later confirmation
                // and order requests.
                couponIds.clear();
                couponIds.add(selectedCoupon.getId());
                BigDecimal DiscountAmount = selectedCoupon.getDiscountAmount();
                // Stored so that later confirmation results subtract this coupon again.
                couponDiscountAmount = DiscountAmount;

                // Subtracts from the pre-coupon finalAmount, so choosing again replaces the old
                // discount instead of adding to it. For example, 115 minus 20 gives 95.
                totalamount = finalAmount.subtract(DiscountAmount);
                alltotalPrice = finalAmount.subtract(DiscountAmount);


                // An amount that falls to zero or below shows as an empty label, because of how
                // formatPrice handles such values.
                tv_total_price_all.setText(formatPrice(finalAmount.subtract(DiscountAmount)));
                tv_total_totalprice.setText(formatPrice(finalAmount.subtract(DiscountAmount)));
                dialog.dismiss();
            } else {
                showErrTip("请选择优惠券");
            }


        });

        dialog.show();

    }


    // 辅助方法（封装重复逻辑）
    private String formatPrice(BigDecimal price) {
        // Returns "￥" plus the plain decimal text for positive amounts, such as "￥12.50", and an
        // empty string for null, zero or negative ones.
        return (price != null && price.compareTo(BigDecimal.ZERO) > 0)
                ? "￥" + price.toString() // 假设单位是元
                : ""; // 无效值显示空
    }

    private String formatPrice(BigDecimal price, BigDecimal defaultValue) {
        // Uses the fallback only when price is null; the result is then formatted by the same
        // positive-only rule.
        return formatPrice(price == null ? defaultValue : price);
    }

    private String formatDiscountText(BigDecimal discount) {
        // Gives "平台配送费减免" followed by the amount and "元" for a positive discount, and the fixed
        // "0.00" text otherwise.
        return (discount != null && discount.compareTo(BigDecimal.ZERO) > 0)
                ? "平台配送费减免" + discount + "元"
                : "平台配送费减免0.00元";
    }


    @Override
    protected void onResume() {
        super.onResume();
        // isJump is false on the first resume. After pay is tapped, the next resume, normally on
        // return from payment, opens the order list and closes this screen.
        if (isJump) {
            MyOrderActivity.start(this, 0);
            finish();
        }


    }

    @Override
    public void onPlaceOrder(PlaceOrderResult placeOrderResult) {
        // Opens payment only for code 200, passing alltotalPrice as text and the new order id;
        // otherwise nothing happens.
        if (placeOrderResult != null && placeOrderResult.getCode() == 200) {

            PaymentPopUpWindowActivity.start(this, 1, alltotalPrice.toString(), placeOrderResult.getData().getOrderId());

        }
    }

    @Override
    protected void onDestroy() {
        // Releases all three presenters created in initView.
        super.onDestroy();
        customerServicePresenter.onDestroy();
        marketingInformationPresenter.onDestroy();
        orderConfirmationPresenter.onDestroy();

    }

}
