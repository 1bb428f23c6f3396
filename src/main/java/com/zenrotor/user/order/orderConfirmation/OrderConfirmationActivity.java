/*
 * Shows the order confirmation screen for a set of cart items and turns it into a placed order.
 * Cart ids come in the launch intent as one comma-separated string. The default address request
 * starts a chain: the presenter returns the address, and the address id, cart ids and coupon ids
 * are sent back for a price preview, whose response fills in the totals, shipping rows, coupon
 * state and route id. Picking another address or confirming a coupon sends the same preview
 * request again. Tapping pay places the order and sets a flag, so the next onResume opens the
 * order list and closes this screen.
 */
package com.zenrotor.user.order.orderConfirmation;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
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

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrotor.user.R;
import com.zenrotor.user.address.list.AddressListResult;
import com.zenrotor.user.address.selectadd.SelectaddActivity;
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
import com.zenrotor.user.pay.AppPay;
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

public class OrderConfirmationActivity extends BaseActivity implements OrderConfirmationView, CustomerServiceView, MarketingInformationView {
    /**
     * Marks the address picker's result in onActivityResult; every other result there goes on to
     * AppPay.
     */
    private static final int REQUEST_CODE_PICK_ADDRESS = 22;
    /**
     * The remark limit is enforced in afterTextChanged and shown by the "(n/200)" counter.
     */
    private static final int MAX_LENGTH = 200;
    private RelativeLayout btn_select_address;
    /**
     * The last address returned by the picker; it stays null until the picker returns one.
     */
    private AddressListResult.RowsBean mSelectedAddress = null;
    private boolean flag=true;
    /**
     * Agreement checkbox state. It starts checked, cb_default toggles it, and pay is blocked while
     * it is false.
     */
    private boolean isChecked =true;//协议
    private int accountType = 0;
    private TextView tv_tip;
    private CustomTextView CustomTextView;
    private TextView tv_no_address, tv_select_address_tip, tv_count, tv_packing_fee, tv_quantity_goods,
            tv_weight_goods, tv_total_price, tv_shipping_fee, tv_transport, tv_total_price_all, tv_shipping_fee_discount,
            tv_name, tv_phone, tv_default, tv_ship_address_tip, tv_shipping_fee_discount_price, tv_total_totalprice;
    private TextView tv_odd_numbers, tv_ship_address, tv_coupon_discount, tv_coupon_discount_price, tv_coupon_price, tv_transport_name,
            tv_transport_company, tv_transport_type, tv_logistics_price_num, tv_logistics_name, tv_transfee, btn_pay;
    private EditText et_remark;
    private String paymentId;
    /**
     * The total as displayed text. It stays null until a successful price preview sets it.
     */
    private String formattedTotalAfterDiscount;
    private OrderConfirmationPresenter mPresenter;
    private ImageView iv_back, iv_default;
    private LinearLayout lly_logistics, ll_default, cb_default, btn_view_coupons, ll_no_address;
    private RecyclerView rv_menu;
    private TextView tv_ship_address_detail;
    private RelativeLayout ly_xjdbf, ly_yhj, ly_shipping_fee_discount, ly_shipping_fee, lly_transfee;
    private DraggableImageView btn_customer_service;
    private TextView tv_shipping_fee_tip;
    private long region_id;
    private DialogDiscountCouponsFromBottom dialogDiscountCouponsFromBottom;
    private AvailableCouponsListAdapter availableCouponsListAdapter;
    private CannotUseDiscountCouponsListAdapter cannotUseDiscountCouponsListAdapter;
    private LogisticsCompanyAdapter logisticsCompanyAdapter;
    private View dialogContent, titleView;
    /**
     * Address id sent with each price preview request. addressId below holds the same value for
     * the place-order request, and both are set together when an address is loaded or picked.
     */
    private long address_id;
    private boolean isdisplayed = false;
    private AppPay mAppPay;
    /**
     * Set when pay is tapped; onResume then leaves this screen for the order list.
     */
    private boolean isJump = false;
    private String cartData;
    private List<Long> cartIds;
    private BigDecimal weight;
    /**
     * Boxed Long, so it is null until an address has been loaded or picked.
     */
    private Long addressId;
    /**
     * Amount of the coupon last confirmed in the coupon dialog.
     */
    private BigDecimal discountAmount = BigDecimal.ZERO;
    /**
     * Payable total from the latest price preview; onPlaceOrder passes it as a string to the
     * payment screen.
     */
    private BigDecimal all_price = BigDecimal.ZERO;
    private MarketingInformationPresenter marketingInformationPresenter;
    private CustomerServicePresenter customerServicePresenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_confirmation);
        initView();
    }

    /**
     * Binds the views and listeners, then sends three requests. Only the default-address request
     * leads on to the price preview, so nothing is priced until an address arrives.
     */
    private void initView() {
        mAppPay = new AppPay(this);
        RichText.initCacheDir(this);
        titleView = findViewById(R.id.ly_title);
        ImmersiveLayout.lightNavigationBar(this);
        ImmersiveLayout mImmersiveLayout = new ImmersiveLayout(this);
        // Pads the title bar by the top and bottom insets that the immersive layout reports.
        mImmersiveLayout.addAdapter(padding -> {
            titleView.setPadding(0, padding.getPaddingTop(), 0, padding.getPaddingBottom());
        });
        mImmersiveLayout.requestLayout();
        selectedRouterId = "";
        // Parses the intent string into cartIds. For example, "12, 15,abc" gives [12, 15]: each
        // part is trimmed, and a part that fails Long.parseLong is skipped. A null or empty string
        // leaves the list empty.
        String cartData = getIntent().getStringExtra("cartData");
        cartIds = new ArrayList<>();
        // Must exist before any address callback, because each price preview request turns it into
        // an array.
        couponIds = new ArrayList<>();
        if (cartData != null && !cartData.isEmpty()) {
            String[] ids = cartData.split(",");
            for (String idStr : ids) {
                try {
                    long id = Long.parseLong(idStr.trim());
                    cartIds.add(id);
                } catch (Exception e) {
                    // ids that are not numbers are skipped
                }
            }
        }
        ll_default = findViewById(R.id.ll_default);
        tv_ship_address = findViewById(R.id.tv_ship_address);
        tv_ship_address_tip = findViewById(R.id.tv_ship_address_tip);
        iv_back = findViewById(R.id.iv_back);
        tv_default = findViewById(R.id.tv_default);
        rv_menu = findViewById(R.id.rv_menu);
        tv_ship_address_detail = findViewById(R.id.tv_ship_address_detail);
        tv_transport = findViewById(R.id.tv_transport);
        btn_select_address = findViewById(R.id.btn_select_address);
        tv_select_address_tip = findViewById(R.id.tv_select_address_tip);
        ll_no_address = findViewById(R.id.ll_no_address);
        lly_logistics = findViewById(R.id.lly_logistics);
        tv_quantity_goods = findViewById(R.id.tv_quantity_goods);
        tv_weight_goods = findViewById(R.id.tv_weight_goods);
        tv_total_price = findViewById(R.id.tv_total_price);
        tv_shipping_fee = findViewById(R.id.tv_shipping_fee);
        tv_no_address = findViewById(R.id.tv_no_address);
        ly_xjdbf = findViewById(R.id.ly_xjdbf);
        tv_shipping_fee_discount_price = findViewById(R.id.tv_shipping_fee_discount_price);
        tv_total_price_all = findViewById(R.id.tv_total_price_all);
        tv_shipping_fee_discount = findViewById(R.id.tv_shipping_fee_discount);
        tv_transport_name = findViewById(R.id.tv_transport_name);
        tv_transport_company = findViewById(R.id.tv_transport_company);
        tv_transport_type = findViewById(R.id.tv_transport_type);
        tv_total_totalprice = findViewById(R.id.tv_total_totalprice);
        tv_logistics_price_num = findViewById(R.id.tv_logistics_price_num);
        tv_logistics_name = findViewById(R.id.tv_logistics_name);
        tv_packing_fee = findViewById(R.id.tv_packing_fee);
        CustomTextView = findViewById(R.id.customTextView);
        tv_tip = findViewById(R.id.tv_tip);
        cb_default = findViewById(R.id.cb_default);
        iv_default = findViewById(R.id.iv_default);
        ly_yhj = findViewById(R.id.ly_yhj);
        tv_count = findViewById(R.id.tv_count);
        btn_pay = findViewById(R.id.btn_pay);
        tv_name = findViewById(R.id.tv_name);
        tv_phone = findViewById(R.id.tv_phone);
        et_remark = findViewById(R.id.et_remark);
        tv_coupon_discount = findViewById(R.id.tv_coupon_discount);
        tv_coupon_discount_price = findViewById(R.id.tv_coupon_discount_price);
        tv_coupon_price = findViewById(R.id.tv_coupon_price);
        tv_shipping_fee_tip = findViewById(R.id.tv_shipping_fee_tip);
        btn_customer_service = findViewById(R.id.btn_customer_service);
        ly_shipping_fee = findViewById(R.id.ly_shipping_fee);
        ly_shipping_fee_discount = findViewById(R.id.ly_shipping_fee_discount);
        lly_transfee = findViewById(R.id.lly_transfee);
        tv_transfee = findViewById(R.id.tv_transfee);
        btn_view_coupons = findViewById(R.id.btn_view_coupons);
        btn_customer_service.setBottomMargin(60);
        btn_customer_service.setLeftMargin(16);
        btn_customer_service.setRightMargin(16);
        btn_customer_service.setTopMargin(32);
        iv_back.setOnClickListener(v-> finish());
        tv_ship_address.setVisibility(View.VISIBLE);
        tv_ship_address_tip.setVisibility(View.VISIBLE);
        // Fixed origin label and tip. onMarketingInformation may later replace the tip text or
        // hide it.
        tv_ship_address.setText("云南站");
        tv_ship_address_tip.setText("（产地发货 当天采摘 当天发货）");

        // The presenter gets the activity twice, and its results come back through the
        // OrderConfirmationView callbacks below.
        mPresenter = new OrderConfirmationPresenter(this,this);
        // Shows "(0/200)" before any typing.
        updateCharCount(0);
        // Only the two bracketed agreement titles open pages, each in a web view with its protocol
        // URL; the lead-in text has an empty click handler.
        CustomTextView.setColoredClickableText(
                "请阅读并且同意","《平台买家协议》","《平台售后理赔规则》",
                "#999999", "#3887FF", "#3887FF",
                v -> {
                },
                v -> WebViewActivity.start(this, "平台买家协议", Constants.getProtocolUrl("平台买家协议")),
                v -> WebViewActivity.start(this, "平台售后理赔规则", Constants.getProtocolUrl("平台售后理赔规则"))
        );

        // Flips the agreement flag and swaps the icon to match, so the pay handler always sees the
        // state shown.
        cb_default.setOnClickListener(v -> {
            isChecked = !isChecked;
            if (isChecked) {
                iv_default.setImageResource(R.mipmap.yigouxuan);
            } else {
                iv_default.setImageResource(R.mipmap.wgouxuan);
            }
        });

        et_remark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The counter follows the raw length, so a paste can show more than 200 until
                // afterTextChanged trims it.
                updateCharCount(charSequence.length());
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // For example, pasting text that makes 250 characters deletes positions 200 to 250
                // and resets the counter to 200.
                if (editable.length() > MAX_LENGTH) {
                    showErrTip("输入已达到最大长度200字");
                    editable.delete(MAX_LENGTH, editable.length());
                    updateCharCount(MAX_LENGTH);
                }
            }
        });

        // The picker's reply arrives in onActivityResult with REQUEST_CODE_PICK_ADDRESS.
        btn_select_address.setOnClickListener(v-> SelectaddActivity.startForResult(this,REQUEST_CODE_PICK_ADDRESS));
        btn_pay.setOnClickListener(v -> {
            // Without agreement, the checkbox row shakes, an error tip appears, and no order
            // request is sent.
            if (!isChecked) {
                Animation shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.translate_checkbox_shake);
                ll_default.startAnimation(shakeAnimation);
                showErrTip("请阅读并且同意《平台买家协议》和《平台售后理赔规则》");
                return;
            }
            String remark = et_remark.getText().toString();
            // Set before the request is sent, whatever its outcome, so the next onResume goes to
            // the order list.
            isJump = true;
            // mrouterId is only set by a successful price preview and addressId only once an
            // address is known. Before then, they go out as null.
            mPresenter.setPlaceOrderData(addressId,cartIds.toArray(new Long[0]),remark,mrouterId,couponIds.toArray(new Long[0]));
        });
        marketingInformationPresenter = new MarketingInformationPresenter(this,this);
        customerServicePresenter = new CustomerServicePresenter(this,this);
        // These three requests go out together; each answers through its own callback below.
        customerServicePresenter.getOperationServiceData();
        mPresenter.getDefaultShippingAddressData();
        marketingInformationPresenter.getMarketingInformation();
        RichText.initCacheDir(this);
    }

    /**
     * cartData is expected to be cart ids separated by commas; initView parses it.
     */
    public static void start(Context context, String cartData) {
        Intent intent = new Intent(context, OrderConfirmationActivity.class);
        intent.putExtra("cartData", cartData);
        context.startActivity(intent);
    }

    /**
     * Renders as, for example, "(37/200)".
     */
    private void updateCharCount(int currentLength) {
        tv_count.setText("(" + currentLength + "/" + MAX_LENGTH + ")");
    }

    @Override
    public void onOrderConfirmation(OrderConfirmationResult orderConfirmationResult) {
        if (orderConfirmationResult == null || orderConfirmationResult.getData() == null || orderConfirmationResult.getCode() != 200) {
            btn_pay.setBackground(getResources().getDrawable(R.drawable.btn_gray_no_bg));
            return;
        }
        btn_pay.setBackground(getResources().getDrawable(R.drawable.btn_gray_yes_bg));
        OrderConfirmationResult.DataBean dataBean = orderConfirmationResult.getData();
        dataBean.getItemList();
        weight = dataBean.getWeight();
        tv_quantity_goods.setText(dataBean.getQuantity() + "扎");
        tv_weight_goods.setText(weight + "kg");
        tv_total_price.setText("￥" + dataBean.getTotalprice().toString());
        List<OrderConfirmationResult.DataBean.RoutersBean> routers = dataBean.getRouters();
        if (routers == null || routers.isEmpty()) return;
        // Goods total plus the first route's totaltransfee, each rounded to 2 places half-up. For
        // example, 99.995 becomes 100.00, which plus 12.5 (becoming 12.50) gives 112.50.
        BigDecimal sum = dataBean.getTotalprice().setScale(2, BigDecimal.ROUND_HALF_UP)
                .add(routers.get(0).getTotaltransfee().setScale(2, BigDecimal.ROUND_HALF_UP));
        String totalAfterDiscount = sum.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
        // Holds the same value as sum at scale 2; it is the base for the payable total.
        BigDecimal subtract = sum.subtract(BigDecimal.ZERO).setScale(2, BigDecimal.ROUND_HALF_UP);
        BigDecimal packingCharges = dataBean.getPackingCharges() != null ? dataBean.getPackingCharges() : BigDecimal.ZERO;
        // The packing row shows only for a positive charge; null is treated as zero.
        if (packingCharges.compareTo(BigDecimal.ZERO) > 0) {
            tv_packing_fee.setText("￥" + packingCharges);
            ly_xjdbf.setVisibility(View.VISIBLE);
        } else {
            ly_xjdbf.setVisibility(View.GONE);
            tv_packing_fee.setText("￥0.00");
        }
        String  packingChargesTips = dataBean.getPackingChargesTips();
        if(TextUtils.isEmpty(packingChargesTips)){
            tv_shipping_fee_tip.setVisibility(View.GONE);
            tv_shipping_fee_tip.setText("");
        }else{
            tv_shipping_fee_tip.setVisibility(View.VISIBLE);
            tv_shipping_fee_tip.setText(packingChargesTips);
        }

        // Adds packing to the base. For example, 112.50 + 8.00 = 120.50 becomes both all_price and
        // the displayed total. For zero packing, both are the base. A negative charge matches
        // neither branch, so the displayed string keeps any earlier value while all_price includes
        // the charge.
        all_price = subtract.add(packingCharges);
        if (packingCharges.compareTo(BigDecimal.ZERO) > 0) {
            formattedTotalAfterDiscount = all_price.toString();
        } else if(packingCharges.compareTo(BigDecimal.ZERO) == 0){
            formattedTotalAfterDiscount = subtract.toString();
            all_price = subtract;
        }
        // This is only empty if no preview has ever set it. In that case only the lower total
        // shows 0.00, and tv_total_totalprice is left unchanged.
        if (formattedTotalAfterDiscount == null || formattedTotalAfterDiscount.isEmpty()) {
            tv_total_price_all.setText("￥0.00");
        } else {
            tv_total_price_all.setText("￥" + formattedTotalAfterDiscount);
            tv_total_totalprice.setText(formattedTotalAfterDiscount);
        }
        BigDecimal transfee = routers.get(0).getTransfee();
        BigDecimal discounttransfee = routers.get(0).getDiscounttransfee();

        // Payable shipping is the list fee minus the platform discount. For example, 20 - 20 = 0
        // hides the shipping row, while 20 - 5 shows 15.
        BigDecimal shippingFee = transfee.subtract(discounttransfee);
        if (shippingFee.compareTo(BigDecimal.ZERO) <= 0) {
            ly_shipping_fee.setVisibility(View.GONE);
            tv_shipping_fee.setText("￥0.0元");
        } else {
            ly_shipping_fee.setVisibility(View.VISIBLE);
            tv_shipping_fee.setText("￥" + shippingFee + "元");
        }
        // The discount row shows only for a positive discount.
        if (discounttransfee.compareTo(BigDecimal.ZERO) <= 0) {
            tv_shipping_fee_discount.setText("平台配送费减免0.0元");
            ly_shipping_fee_discount.setVisibility(View.GONE);
        } else {
            ly_shipping_fee_discount.setVisibility(View.VISIBLE);
            tv_shipping_fee_discount.setText("平台配送费减免" + discounttransfee + "元");
        }
        // Shows the undiscounted fee, which is struck through below; a zero or negative fee shows
        // 0.00.
        if(transfee.compareTo(BigDecimal.ZERO) <= 0){
            tv_shipping_fee_discount_price.setText("￥0.00");
        }else{
            tv_shipping_fee_discount_price.setText("￥" + transfee);
        }
        // setFlags replaces every existing paint flag on that text with the strike-through flag
        // alone.
        tv_shipping_fee_discount_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        BigDecimal deliveryFee = dataBean.getInsulationFee();
        Log.e("保温费", transfee.toString());
        Log.e("花款合计(不含运费)", dataBean.getTotalprice().toString());
        // The insulation fee row shows only when the fee is present and positive.
        if (deliveryFee != null && deliveryFee.compareTo(BigDecimal.ZERO) > 0) {
            lly_transfee.setVisibility(View.VISIBLE);
            tv_transfee.setText("￥" + deliveryFee);
        } else {
            lly_transfee.setVisibility(View.GONE);
            tv_transfee.setText("");
        }
        OrderConfirmationResult.DataBean.CouponBean coupon = dataBean.getCoupon();
        // A null coupon block or null usable list counts as zero usable coupons.
        int usable = coupon == null || coupon.getUsableList() == null ? 0 : coupon.getUsableList().size();
        // Rebound on each preview, so the dialog always opens with the latest coupon lists.
        btn_view_coupons.setOnClickListener(v-> setDiscountCoupons(coupon));
        if (usable > 0) {
            tv_coupon_price.setBackground(getResources().getDrawable(R.drawable.yyhjbgys));
            tv_coupon_price.setText("有优惠券待使用");
            tv_coupon_price.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            tv_coupon_price.setText("暂无优惠券");
            tv_coupon_price.setBackground(getResources().getDrawable(R.drawable.wkbjys));
            tv_coupon_price.setTextColor(Color.parseColor("#333333"));
            tv_coupon_price.setBackground(null);
        }
        // The first route is the one used; its id is sent as the route when the order is placed.
        mrouterId = routers.get(0).getId();
        String description = "物流介绍：云集达到店使用（顺丰空运、德邦空运、顺丰冷链、德邦冷链、中铁快运）进行到店配送，时效48-72小时。节假日会有所延长。";
        // Renders the logistics description into tv_transport through RichText, with the border
        // turned off.
        RichText.from(description).bind(this).showBorder(false).size(Integer.MAX_VALUE, Integer.MIN_VALUE).into(tv_transport);
    }

    /**
     * After a coupon is confirmed, this holds exactly one id. It is sent with each later price
     * preview and with the place-order request.
     */
    private List<Long> couponIds;

    /**
     * Builds a new dialog with new adapters on each tap, so no earlier selection carries over. A
     * confirmed coupon triggers a new price preview.
     */
    private void setDiscountCoupons(OrderConfirmationResult.DataBean.CouponBean coupon) {
        dialogContent = LayoutInflater.from(this).inflate(R.layout.dialog_discount_coupons, null, false);
        availableCouponsListAdapter = new AvailableCouponsListAdapter(this);
        cannotUseDiscountCouponsListAdapter = new CannotUseDiscountCouponsListAdapter(this);
        List<OrderConfirmationResult.DataBean.CouponBean.UsableListBean> usableList = coupon.getUsableList();
        List<OrderConfirmationResult.DataBean.CouponBean.UnusableListBean> unusableList = coupon.getUnusableList();
        View tv_kybt = dialogContent.findViewById(R.id.tv_kybt);
        RecyclerView rv_coupons = dialogContent.findViewById(R.id.rv_coupons);
        TextView tv_kybt_unable = dialogContent.findViewById(R.id.tv_kybt_unable);
        RecyclerView rv_unable_coupons = dialogContent.findViewById(R.id.rv_unable_coupons);
        // Each section, with its heading and list, is hidden when its list is null or empty.
        if (usableList == null || usableList.isEmpty()) {
            tv_kybt.setVisibility(View.GONE);
            rv_coupons.setVisibility(View.GONE);
        } else {
            tv_kybt.setVisibility(View.VISIBLE);
            rv_coupons.setVisibility(View.VISIBLE);
            availableCouponsListAdapter.setData(coupon.getUsableList());
        }

        if (unusableList == null || unusableList.isEmpty()) {
            tv_kybt_unable.setVisibility(View.GONE);
            rv_unable_coupons.setVisibility(View.GONE);
        } else {
            tv_kybt_unable.setVisibility(View.VISIBLE);
            rv_unable_coupons.setVisibility(View.VISIBLE);
            cannotUseDiscountCouponsListAdapter.setData(coupon.getUnusableList());
        }

        // The views are newly inflated each time, so each list gets one spacing decoration per
        // dialog.
        rv_coupons.setLayoutManager(new GridLayoutManager(this, 1));
        rv_coupons.addItemDecoration(new GoodsListSpaceItem(this, 0, 0, 16, 16));
        rv_coupons.setAdapter(availableCouponsListAdapter);

        rv_unable_coupons.setLayoutManager(new GridLayoutManager(this, 1));
        rv_unable_coupons.addItemDecoration(new GoodsListSpaceItem(this, 0, 0, 16, 16));
        rv_unable_coupons.setAdapter(cannotUseDiscountCouponsListAdapter);

        dialogDiscountCouponsFromBottom = new DialogDiscountCouponsFromBottom(this);
        dialogDiscountCouponsFromBottom.setContentView(dialogContent);

        View btn_close = dialogContent.findViewById(R.id.iv_close);
        btn_close.setOnClickListener(v -> dialogDiscountCouponsFromBottom.dismiss());

        View btn_confirm = dialogContent.findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(v -> {
            // With no selection, the dialog stays open with a tip. With one, the coupon is shown,
            // stored and sent in a new preview, whose response redraws the totals.
            OrderConfirmationResult.DataBean.CouponBean.UsableListBean selectedCoupon = availableCouponsListAdapter.getSelectedCoupon();
            if (selectedCoupon != null){
                tv_coupon_price.setText("-￥"+selectedCoupon.getDiscountAmount().toString());
                discountAmount = selectedCoupon.getDiscountAmount();
                tv_coupon_price.setBackground(null);
                tv_coupon_price.setTextColor(Color.parseColor("#DD2323"));
                // Clearing first keeps one coupon per order.
                couponIds.clear();
                couponIds.add(selectedCoupon.getId());
                mPresenter.setOrderConfirmationData(address_id,cartIds.toArray(new Long[0]),couponIds.toArray(new Long[0]));
                dialogDiscountCouponsFromBottom.dismiss();
            }else{
                showErrTip("请选择优惠券");
            }
        });
        dialogDiscountCouponsFromBottom.show();
    }

    @Override
    public void onDefaultShippingAddress(DefaultShippingAddressResult defaultShippingAddressResult) {
        if (defaultShippingAddressResult.getRows() == null || defaultShippingAddressResult.getRows().isEmpty()) {
            tv_default.setVisibility(View.GONE);
            tv_name.setVisibility(View.GONE);
            tv_phone.setVisibility(View.GONE);
            tv_ship_address_detail.setVisibility(View.GONE);
            tv_select_address_tip.setVisibility(View.VISIBLE);
            tv_no_address.setVisibility(View.VISIBLE);
            ll_no_address.setVisibility(View.GONE);
            lly_logistics.setVisibility(View.GONE);
        } else {
            tv_select_address_tip.setVisibility(View.GONE);
            tv_default.setVisibility(View.GONE);
            tv_name.setVisibility(View.VISIBLE);
            tv_phone.setVisibility(View.VISIBLE);
            tv_ship_address_detail.setVisibility(View.VISIBLE);
            // Each call with rows adds another spacing decoration to rv_menu.
            rv_menu.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            GoodsListSpaceItem itemDecoration = new GoodsListSpaceItem(this, 8, 8, 0, 0);
            rv_menu.addItemDecoration(itemDecoration);
            DefaultShippingAddressResult.RowsBean rowsBean = defaultShippingAddressResult.getRows().get(0);
            addressId = rowsBean.getId();
            tv_name.setText(rowsBean.getName());
            tv_phone.setText(rowsBean.getPhone());
            tv_ship_address_detail.setText(rowsBean.getProvince() + rowsBean.getCity() + rowsBean.getArea() + rowsBean.getDetailAddress());

            Long id = defaultShippingAddressResult.getRows().get(0).getId();
            // Stored from the address row; nothing else in this class reads it.
            region_id = defaultShippingAddressResult.getRows().get(0).getRegionId();
            address_id = id;
            isdisplayed = true;
            tv_no_address.setVisibility(View.GONE);
            lly_logistics.setVisibility(View.VISIBLE);
            ll_no_address.setVisibility(View.VISIBLE);
            mPresenter.setOrderConfirmationData(address_id,cartIds.toArray(new Long[0]),couponIds.toArray(new Long[0]));
        }
    }

    private String selectedRouterId;
    private String mrouterId;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
           if (requestCode == REQUEST_CODE_PICK_ADDRESS && resultCode == RESULT_OK) {
               mSelectedAddress = (AddressListResult.RowsBean) data.getSerializableExtra("address");
                 tv_no_address.setVisibility(View.VISIBLE);
               ll_no_address.setVisibility(View.GONE);
               lly_logistics.setVisibility(View.GONE);
                  if (mSelectedAddress != null) {
                       tv_select_address_tip.setVisibility(View.GONE);
                       tv_default.setVisibility(View.GONE);
                       tv_name.setVisibility(View.VISIBLE);
                       tv_phone.setVisibility(View.VISIBLE);
                       tv_ship_address_detail.setVisibility(View.VISIBLE);
                       tv_name.setText(mSelectedAddress.getName());
                       tv_phone.setText(mSelectedAddress.getPhone());
                       tv_ship_address_detail.setText(mSelectedAddress.getProvince() + mSelectedAddress.getCity() + mSelectedAddress.getArea() + mSelectedAddress.getDetailAddress());
                       address_id = mSelectedAddress.getId();
                       addressId = address_id;
                       isdisplayed = true;
                       tv_no_address.setVisibility(View.GONE);
                       lly_logistics.setVisibility(View.VISIBLE);
                       ll_no_address.setVisibility(View.VISIBLE);
                       Log.d("address_id", address_id + "");
                       mPresenter.setOrderConfirmationData(address_id, cartIds.toArray(new Long[0]),couponIds.toArray(new Long[0]));
                   }
               }
           mAppPay.onActivityResult(requestCode, resultCode, data);
       }

    @Override
    protected void onResume() {
        super.onResume();
        if(isJump){
            MyOrderActivity.start(this,0);
            finish();
        }
    }

    @Override
    public void onPlaceOrder(PlaceOrderResult placeOrderResult) {
        if (placeOrderResult == null || placeOrderResult.getCode() != 200) {
            return;
        }
        PaymentPopUpWindowActivity.start(this,1,all_price.toString(),placeOrderResult.getData().getOrderId());
    }
    @Override
    public void onOperationService(OperationServiceResult operationService) {
        if (operationService == null || operationService.getCode() != 200) return;
        btn_customer_service.setOnClickListener(v -> {
            WeChatCustomerServiceUtil.goWeChatCustomerService(
                    this,
                    operationService.getData().getWechatCropId(),
                    operationService.getData().getWechatKfUrl()
            );
        });
    }


    @Override
    public void onMarketingInformation(MarketingInformationResult marketingInformationResult) {
        if (marketingInformationResult == null || marketingInformationResult.getData() == null || marketingInformationResult.getCode() != 200 || TextUtils.isEmpty(marketingInformationResult.getData().getTrading())) {
            tv_ship_address_tip.setVisibility(View.GONE);
            return;
        }
        tv_ship_address_tip.setVisibility(View.VISIBLE);
        tv_ship_address_tip.setText(TextTool.deleteHtml(marketingInformationResult.getData().getOrderConfirm()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RichText.clear(this);
        mPresenter.onDestroy();
        customerServicePresenter.onDestroy();
        marketingInformationPresenter.onDestroy();
    }
}
