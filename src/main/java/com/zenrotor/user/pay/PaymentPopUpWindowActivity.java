/*
 * Shows a bottom-anchored sheet where the user picks a payment method for an order and pays
 * through the matching SDK. Confirm sends the order id and the chosen method code to the
 * presenter. onOrderPay stores the returned data in paydata and passes its pay parameters to the
 * WeChat, Alipay or UnionPay launcher selected by accountType. Each launcher's completion callback
 * asks the presenter for the status of paydata's payment id. onPaymentResultQuery then shows that
 * status, returns the payment id as the activity result and closes the sheet.
 */
package com.zenrotor.user.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zenrotor.user.R;
import com.zenrotor.user.base.BaseActivity;
import com.zenrotor.user.config.Constants;
import com.zenrotor.user.dialog.TipDialog;
import com.zenrotor.user.order.orderConfirmation.OrderPayResult;
import com.zenrotor.user.order.orderConfirmation.PaymentResultQueryResult;
import com.zenrotor.user.pay.alipay.AlipayOrderStrHelper;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

public class PaymentPopUpWindowActivity extends BaseActivity implements OrderPaymentView {
    private ImageView cancle_btn;
    private TextView tv_money,confirm_btn;
    private RelativeLayout wx_rl,zfb_rl,ysf_rl;
    private ImageView iv_wx,iv_zfb,iv_ysf;
    private String total_amount,orderid,couponIds;
    /**
     * 0 means no method has been picked yet, and while it stays 0 the confirm button only shows a
     * tip.
     */
    private int accountType=0;//付款方式 10-微信支付 20-支付宝支付 55-银联支付
    private OrderPaymentPresenter orderPaymentPresenter;
    private int type = 0;
    private AppPay mAppPay;
    /**
     * Set by onOrderPay and read later by the SDK callbacks and onPaymentResultQuery, so those
     * must not run before a successful onOrderPay.
     */
    private OrderPayResult.DataBean paydata;

    /**
     * Only this entry delivers the payment id back, through onActivityResult under
     * Constants.PAYMENT_REQUEST_CODE.
     */
    public static void startForResult(Activity context, int type, String total_amount,String orderid) {
        Intent intent = new Intent(context, PaymentPopUpWindowActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("total_amount", total_amount);
        intent.putExtra("orderid", orderid);
        context.overridePendingTransition(R.anim.fade_in_150, 0);
        context.startActivityForResult(intent, Constants.PAYMENT_REQUEST_CODE);
    }

    /**
     * Starts the sheet without a result channel, so the RESULT_OK set in onPaymentResultQuery
     * reaches no caller.
     */
    public static void start(Context context, int type, String total_amount,String orderid) {
        Intent intent = new Intent(context,PaymentPopUpWindowActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("total_amount", total_amount);
        intent.putExtra("orderid", orderid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Clearing the decor padding and using MATCH_PARENT width, WRAP_CONTENT height and BOTTOM
        // gravity makes the window a full-width panel pinned to the screen bottom.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        setContentView(R.layout.activity_payment_pop_up_window);
        // The amount stays a string and is only displayed, prefixed with the yuan sign.
        total_amount=getIntent().getStringExtra("total_amount");
        orderid=getIntent().getStringExtra("orderid");
        orderPaymentPresenter = new OrderPaymentPresenter(this, this);
        type = getIntent().getIntExtra("type", 0);
        mAppPay=new AppPay(this);
        cancle_btn = (ImageView) findViewById(R.id.cancle_btn);
        tv_money = (TextView) findViewById(R.id.tv_money);
        wx_rl = (RelativeLayout) findViewById(R.id.wx_rl);
        iv_wx = (ImageView) findViewById(R.id.iv_wx);
        zfb_rl = (RelativeLayout) findViewById(R.id.zfb_rl);
        iv_zfb = (ImageView) findViewById(R.id.iv_zfb);
        ysf_rl = (RelativeLayout) findViewById(R.id.ysf_rl);
        iv_ysf = (ImageView) findViewById(R.id.iv_ysf);
        confirm_btn = (TextView) findViewById(R.id.confirm_btn);

        cancle_btn.setOnClickListener(v -> finish());
        tv_money.setText("￥" + total_amount);

        // Each row marks its own icon as selected and clears the other two, so exactly one method
        // shows as chosen and accountType matches it.
        wx_rl.setOnClickListener(v -> {
            iv_wx.setImageResource(R.mipmap.yigouxuan);
            iv_zfb.setImageResource(R.mipmap.wgouxuan);
            iv_ysf.setImageResource(R.mipmap.wgouxuan);
            accountType = 10;
        });
        zfb_rl.setOnClickListener(v -> {
            iv_wx.setImageResource(R.mipmap.wgouxuan);
            iv_zfb.setImageResource(R.mipmap.yigouxuan);
            iv_ysf.setImageResource(R.mipmap.wgouxuan);
            accountType = 20;
        });
        ysf_rl.setOnClickListener(v -> {
            iv_wx.setImageResource(R.mipmap.wgouxuan);
            iv_zfb.setImageResource(R.mipmap.wgouxuan);
            iv_ysf.setImageResource(R.mipmap.yigouxuan);
            accountType = 55;
        });
        confirm_btn.setOnClickListener(v -> {
            if (accountType == 0) {
                showErrTip("请选择支付方式");
                return;
            } else {
                // Nothing here disables the button, so every tap sends another pay request.
                orderPaymentPresenter.setOrderPayData(orderid,accountType);
            }
        });
    }
    /**
     * 调起支付宝支付
     */
    private void setAlipayPayment(String app_id, String biz_content, String charset, String format, String method, String sign_type, String timestamp, String version,String alipay_root_cert_sn, String app_cert_sn, String notify_url, String sign) {
        // The order string joins twelve key=value pairs with "&" in this fixed order, ending with
        // sign, and is passed whole to mAppPay.sendAliPayReq.
        StringBuilder sb = new StringBuilder();
        sb.append(AlipayOrderStrHelper.buildKeyValue("app_id", app_id, true));
        sb.append("&");
        sb.append(AlipayOrderStrHelper.buildKeyValue("biz_content", biz_content, true));
        sb.append("&");
        sb.append(AlipayOrderStrHelper.buildKeyValue("charset", charset, true));
        sb.append("&");
        sb.append(AlipayOrderStrHelper.buildKeyValue("format", format, true));
        sb.append("&");
        sb.append(AlipayOrderStrHelper.buildKeyValue("method", method, true));
        sb.append("&");
        sb.append(AlipayOrderStrHelper.buildKeyValue("sign_type", sign_type, true));
        sb.append("&");
        sb.append(AlipayOrderStrHelper.buildKeyValue("timestamp", timestamp, true));
        sb.append("&");
        sb.append(AlipayOrderStrHelper.buildKeyValue("version", version, true));
        sb.append("&");
        sb.append(AlipayOrderStrHelper.buildKeyValue("alipay_root_cert_sn", alipay_root_cert_sn, true));
        sb.append("&");
        sb.append(AlipayOrderStrHelper.buildKeyValue("app_cert_sn", app_cert_sn, true));
        sb.append("&");
        sb.append(AlipayOrderStrHelper.buildKeyValue("notify_url", notify_url, true));
        sb.append("&");
        sb.append(AlipayOrderStrHelper.buildKeyValue("sign", sign, true));
        Log.i("支付宝支付参数：==",sb.toString());
        // Whatever the SDK reports, the callback asks the server for the real payment status; the
        // SDK result is only logged.
        mAppPay.sendAliPayReq(sb.toString(), result -> {
            Log.i("支付宝支付返回：==",result.toString());
            orderPaymentPresenter.getPaymentResultQuerData(paydata.getPaymentId());
        });

    }

    /**
     * 调起银联支付
     */
    private void setUnionPay(String  tn) {
        Log.i("银联支付",  tn);
        // The tn value from the pay parameters is handed unchanged to mAppPay, and completion
        // triggers the same status query as the other methods.
        mAppPay.sendUnionPayReq(tn, result -> orderPaymentPresenter.getPaymentResultQuerData(paydata.getPaymentId()));

    }
    /**
     * 调起PayPal支付 --- 进入浏览器
     */
    private void setPayPal(String url) {
        // startActivity throws when no app can open the URL, and that case or any other exception
        // becomes an error tip.
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            startActivity(intent);
        } catch (Exception e) {
            showErrTip("无法打开链接，请联系官方客服！");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to mAppPay after the base handling, so payment flows launched
        // from this screen can report back.
        mAppPay.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * 调起微信支付
     */
    private void setWxPay(String appID, String partnerId, String prepayId, String nonceStr, String timeStamp, String sign) {
        // If the WeChat client is missing, only a tip is shown and no status query is made.
        IWXAPI api = WXAPIFactory.createWXAPI(this, appID);
        if (!api.isWXAppInstalled()) {
            showErrTip(getString(R.string.wechat_uninstalled));
            return;
        }
        PayReq request = new PayReq();
        request.appId = appID;
        request.partnerId = partnerId;
        request.prepayId = prepayId;
        request.nonceStr = nonceStr;
        request.timeStamp = timeStamp;
        // This fixed package value is the one the WeChat SDK uses for app payments.
        request.packageValue = "Sign=WXPay";
        request.sign = sign;
        Log.i("微信支付参数：==", JSON.toJSONString(request));
        // The request goes through mAppPay's WXPay wrapper rather than api.sendReq, which is what
        // makes the completion callback available here.
        mAppPay.getWXPay().sendReq(request, result -> {
            Log.i("微信支付返回：==",result.toString());
            orderPaymentPresenter.getPaymentResultQuerData(paydata.getPaymentId());
        });
    }


    @Override
    public void onOrderPay(OrderPayResult orderPayResult) {
        // A response without data or without payParams shows the server message and launches
        // nothing.
        paydata=orderPayResult.getData();
        if (paydata == null || paydata.getPayParams() == null) {
            showErrTip(orderPayResult.getMsg());
            return;
        }
        OrderPayResult.DataBean.PayParamsBean paramsBean = paydata.getPayParams();
        // The choice uses accountType as it is when the response arrives; a code other than 10, 20
        // or 55 launches nothing.
        if (accountType == 10) {
            setWxPay(paramsBean.getAppid(), paramsBean.getPartnerid(), paramsBean.getPrepayid(), paramsBean.getNoncestr(),paramsBean.getTimestamp(),paramsBean.getSign());
        } else if (accountType == 20) {
            setAlipayPayment(paramsBean.getApp_id(), paramsBean.getBiz_content(), paramsBean.getCharset(), paramsBean.getFormat(),paramsBean.getMethod(),paramsBean.getSign_type(),paramsBean.getTimestamp(),paramsBean.getVersion(),paramsBean.getAlipay_root_cert_sn(),paramsBean.getApp_cert_sn(),paramsBean.getNotify_url(),paramsBean.getSign());
        } else if (accountType == 55) {
            setUnionPay(paramsBean.getTn());
        }
    }
    /**
     * 微信支付
     *
     * @param appId     调起微信接口的凭证
     * @param partnerId 商家号
     * @param prepay_id 预支付交易会话ID
     * @param pack      扩展字段
     * @param nonceStr  随机字符串
     * @param timestamp 时间戳
     * @param sign      签名
     */
    private void payByWX(String appId, String partnerId, String prepay_id, String pack, String nonceStr, String timestamp, String sign) {
        // Unlike setWxPay, this takes the package value from the caller, warns with a Toast, and
        // sends through api.sendReq with no completion callback.
        IWXAPI api = WXAPIFactory.createWXAPI(PaymentPopUpWindowActivity.this, appId);
        if (!api.isWXAppInstalled()) {//检测是否安装微信客户端
            Toast.makeText(PaymentPopUpWindowActivity.this, getString(R.string.wechat_uninstalled), Toast.LENGTH_SHORT).show();
            return;
        }
        com.tencent.mm.opensdk.modelpay.PayReq request = new com.tencent.mm.opensdk.modelpay.PayReq();
        request.appId = appId;
        request.partnerId = partnerId;
        request.prepayId = prepay_id;
        request.packageValue = pack;
        request.nonceStr = nonceStr;
        request.timeStamp = timestamp;
        request.sign = sign;
        api.sendReq(request);
    }

    /**
     * Returns false for a null or empty name or an empty package list, and otherwise scans every
     * installed package for an exact name match.
     */
    private boolean checkAppInstalled(Context context, String pkgName) {
        if (pkgName == null || pkgName.isEmpty()) {
            return false;
        }
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> info = packageManager.getInstalledPackages(0);
        if (info == null || info.isEmpty()) {
            return false;
        }
        for (int i = 0; i < info.size(); i++) {
            if (pkgName.equals(info.get(i).packageName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onPaymentResultQuery(PaymentResultQueryResult paymentResultQueryResult) {
        String s;
        // Maps the status code to text, for example 3 gives "支付成功", and unlisted codes such as 4
        // fall to "未知状态".
        switch (paymentResultQueryResult.getData()) {
            case 0:
                s = "待校验";
                break;
            case 1:
                s = "未支付";
                break;
            case 2:
                s = "支付中";
                break;
            case 3:
                s = "支付成功";
                break;
            case 10:
                s = "支付失败";
                break;
            case 11:
                s = "已撤销";
                break;
            case 12:
                s = "已取消";
                break;
            default:
                s = "未知状态";
                break;
        }
        showErrTip(s);
        // The result is RESULT_OK with the payment id for every status, including failure or
        // cancellation, so the caller has to check the payment itself.
        Intent intent = new Intent();
        intent.putExtra("result_key", paydata.getPaymentId());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so Back only opens this dialog and the sheet closes
        // only on confirm.
        new TipDialog(this)
                .setConfirmText("确定")//确定按钮文字
                .setCancleText("取消")//取消按钮文字
                .show("提示", "确定取消支付？", new TipDialog.OnActionListener() {
                    @Override
                    public void onConfirm() {
                        PaymentPopUpWindowActivity.this.finish();
                    }

                    // Cancel just dismisses the dialog and leaves the sheet open.
                    @Override
                    public void onCancle() {

                    }
                });
    }

    @Override
    public void finish() {
        super.finish();
        // Runs on every close path, so cancel, back-confirm and result exits all fade out the same
        // way.
        overridePendingTransition(0, R.anim.fade_out_150);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending pay or status request so its callbacks cannot reach this destroyed
        // activity.
        orderPaymentPresenter.onDestroy();
    }
}
