/*
 * Runs a phone login that ends by binding an Alipay account, with WeChatAlipayBindingPresenter
 * making every network call and reporting back through the WeChatAlipayBindingView callbacks
 * implemented here. On start it fetches a graphic captcha. The send-code button asks for an SMS
 * code using the phone, the captcha uuid and the typed captcha, and submit logs in with the phone
 * and SMS code. A successful login stores the token, refreshes the network headers, and asks for
 * profile details and Alipay authorization parameters. Those parameters feed the Alipay SDK on a
 * worker thread, whose result comes back through mHandler and, if granted, is sent to be bound;
 * the bind result closes the screen.
 */
package com.zenrotor.user.login.bind;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.alipay.sdk.app.AuthTask;
import com.zenrotor.user.R;
import com.zenrotor.user.accountandsecurity.bind.AuthResult;
import com.zenrotor.user.accountandsecurity.bind.AuthorizationParamsResult;
import com.zenrotor.user.accountandsecurity.bind.ModifyAlipayResult;
import com.zenrotor.user.accountandsecurity.bind.ModifyWechatResult;
import com.zenrotor.user.base.BaseActivity;
import com.zenrotor.user.config.entity.User;
import com.zenrotor.user.config.hander.HeaderUtil;
import com.zenrotor.user.login.password.CaptchaImageResult;
import com.zenrotor.user.login.password.CaptchaResult;
import com.zenrotor.user.login.password.LogInResult;
import com.zenrotor.user.mine.MineResult;
import com.quarinia.dm.networklib.NetworkEngine;

import java.util.Map;

public class AlipayVerificationActivity extends BaseActivity implements WeChatAlipayBindingView {
    // 登入成功设置
    public static final String RESULT_EXTRA_KEY_LOGIN_RESULT = "login_result";
    // 如果需要往前跳转，登入成功设置
    public static final int RESULT_LOGIN_SUCCESS = 1;
    /**
     * Tag for the message the auth thread posts to mHandler; it must match the case checked in
     * handleMessage.
     */
    private static final int SDK_AUTH_FLAG = 2;
    private ImageView iv_back;
    private TextView tv_title;
    private EditText et_phone, et_code, et_graphic_captcha;
    private TextView btn_send_code, btn_submit;
    private WeChatAlipayBindingPresenter weChatAlipayBindingPresenter;
    /**
     * Built in initView but started only from onCaptchaData on a code-200 reply, so the send
     * button is locked only after a code was actually sent.
     */
    private CountDownTimer countDownTimer;

    /**
     * Starts without asking for a result, so the RESULT_OK and RESULT_CANCELED values set later
     * reach only a caller that used startActivityForResult.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AlipayVerificationActivity.class);
        context.startActivity(intent);
    }

    /**
     * Sixty-second countdown; with the 1000 ms interval onTick fires about once a second.
     */
    private final long timeInMillis = 60 * 1000;
    private final long intervalInMillis = 1000;
    private ImageView iv_captcha;
    /**
     * Data from the SMS request; its uuid is the one sent to login for numbers outside the prefix
     * checked in the submit handler.
     */
    private CaptchaResult.DataBean mcaptchaResult;
    /**
     * Latest graphic captcha; it is replaced on every refresh, so its uuid always belongs to the
     * image on screen.
     */
    private CaptchaImageResult.DataBean mcaptchaImage;
    private String authCode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_alipay_verification);
        initView();
    }

    private void initView() {

        // The root view is padded by the system-bar insets because EdgeToEdge lets content draw
        // under the status and navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_graphic_captcha = findViewById(R.id.et_graphic_captcha);
        iv_captcha = (ImageView) findViewById(R.id.iv_captcha);
        et_code = (EditText) findViewById(R.id.et_code);
        btn_send_code = (TextView) findViewById(R.id.btn_send_code);
        btn_submit = (TextView) findViewById(R.id.btn_submit);
        iv_back.setOnClickListener(v -> {
            finish();
        });
        countDownTimer = new CountDownTimer(timeInMillis, intervalInMillis) {
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction, so 59400 ms left is shown as 59 followed by
                // the suffix string.
                btn_send_code.setText((millisUntilFinished / 1000) + getString(R.string.tv_djswb));
                // Clickability is reset on every tick so the button stays locked until onFinish
                // restores the label and clickability.
                btn_send_code.setClickable(false);
            }

            public void onFinish() {
                btn_send_code.setText(R.string.tv_hqyzm);
                btn_send_code.setClickable(true);
            }
        };
        // Tapping the image fetches a fresh captcha; onCaptchaImage then replaces both the picture
        // and the stored uuid.
        iv_captcha.setOnClickListener(v -> {
            weChatAlipayBindingPresenter.getCaptchaImage();
        });
        btn_send_code.setOnClickListener(v -> {
            // This local holds the typed graphic captcha, not the phone, so the empty and length
            // checks below apply to the captcha.
            String phoneNumber = et_graphic_captcha.getText().toString();
            if (TextUtils.isEmpty(et_phone.getText().toString())) {
                showErrTip("手机号不为空！");
                return;
            }
            if (phoneNumber.isEmpty()) {
                showErrTip("验证码不为空！");
                return;
            }
            // A captcha shorter than four characters is rejected: "abc" stops here, "abcd" passes.
            if (phoneNumber.length() < 4) {
                showErrTip("验证码格式不正确！");
                return;
            }
            // Without image data there is no uuid to pair with the typed captcha, so a new one is
            // requested and the user must tap again once it shows.
            if (mcaptchaImage == null) {
                showErrTip("图形验证码未获取！");
                weChatAlipayBindingPresenter.getCaptchaImage();
                return;
            }
            // The phone goes to the SMS request as typed, without the "+86" that login adds.
            weChatAlipayBindingPresenter.setCaptcha(et_phone.getText().toString(), mcaptchaImage.getUuid(), et_graphic_captcha.getText().toString());

        });
        btn_submit.setOnClickListener(v -> {
            String account = et_phone.getText().toString();
            String verificationCode = et_code.getText().toString();
            if (TextUtils.isEmpty(account)) {
                showErrTip("手机号不为空！");
                return;
            }
            if (et_graphic_captcha.getText().toString().isEmpty()) {
                showErrTip("图形验证码不为空！");
                return;
            }
            if (TextUtils.isEmpty(verificationCode)) {
                showErrTip("短信验证码不为空！");
                return;
            }
            // Either uuid is null if its request has not yet succeeded, and null is passed on as
            // is.
            String uuid = mcaptchaImage != null ? mcaptchaImage.getUuid() : null;
            String uuuid = mcaptchaResult != null ? mcaptchaResult.getUuid() : null;
            String phoneNumber = et_phone.getText().toString();
            // Numbers starting with "1886666" log in with the graphic-captcha uuid; all others use
            // the uuid from the SMS reply, so "18866661234" takes the first branch.
            if (phoneNumber.startsWith("1886666")) {
                // The country code is prefixed, so "13800000000" is sent as "+8613800000000".
                weChatAlipayBindingPresenter.setLogin("+86" + et_phone.getText().toString(), uuid, verificationCode);
            } else {
                weChatAlipayBindingPresenter.setLogin("+86" + et_phone.getText().toString(), uuuid, verificationCode);
            }
        });
        // The click handlers read this field when clicked, so creating it after they are set is
        // fine; the first captcha fetch follows at once.
        weChatAlipayBindingPresenter = new WeChatAlipayBindingPresenter(this, this);
        weChatAlipayBindingPresenter.getCaptchaImage();

    }


    @Override
    public void onAuthorizationParams(AuthorizationParamsResult authorizationParamsResult) {
        AuthorizationParamsResult.DataBean userInfo = authorizationParamsResult.getData();
        Runnable authRunnable = () -> {
            // 构造AuthTask 对象
            AuthTask authTask = new AuthTask(this);
            // 调用授权接口，获取授权结果
            Map<String, String> result = authTask.authV2(userInfo.getAuthInfo(), true);
            // authV2 blocks until the SDK returns, which is why it runs on its own thread; the
            // result map is handed to mHandler to be handled there.
            Message msg = new Message();
            msg.what = SDK_AUTH_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
        };
        // 必须异步调用
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

    /**
     * 获取图形验证码
     *
     * @param captchaImageResult
     */
    @Override
    public void onCaptchaImage(CaptchaImageResult captchaImageResult) {
        // The data is stored before decoding, so the uuid updates even if the picture fails to
        // decode.
        mcaptchaImage = captchaImageResult.getData();
        // stringToBitmap returns null on failure, and a null bitmap leaves the view empty.
        Bitmap bitmap = stringToBitmap(captchaImageResult.getData().getImg());
        iv_captcha.setImageBitmap(bitmap);
    }

    /**
     * 将 Base64 字符串转换为 Bitmap。
     *
     * @param base64String 要转换的 Base64 编码字符串。
     * @return 转换后的 Bitmap 对象，如果转换失败则返回 null。
     */
    private Bitmap stringToBitmap(String base64String) {
        // A malformed Base64 string throws and yields null; bytes that are not an image make
        // decodeByteArray return null.
        try {
            //将 Base64 字符串解码为字节数组
            byte[] imageBytes = Base64.decode(base64String, Base64.DEFAULT);

            // 将字节数组转换为 Bitmap 对象
            Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取短信验证码
     *
     * @param captchaResult
     */
    @Override
    public void onCaptchaData(CaptchaResult captchaResult) {
        // Only a non-null reply with data and code 200 starts the countdown and saves the uuid;
        // anything else leaves the button clickable.
        if (null != captchaResult) {
            if (captchaResult.getData() != null) {
                if (captchaResult.getCode() == 200) {
                    countDownTimer.start();
                    mcaptchaResult = captchaResult.getData();
                }
            }
        }
    }


    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread, so showErrTip and finish below run there.
     */
    private final Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();
                    // resultStatus 为“9000”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000")) {//授权成功
                        // The auth code goes to setModifyAlipay, whose success arrives in
                        // onModifyAlipay.
                        authCode = authResult.getAuthCode();
                        if (weChatAlipayBindingPresenter != null) {
                            weChatAlipayBindingPresenter.setModifyAlipay(authCode);
                        }
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        showErrTip("授权取消，登录失败");
                        setResult(RESULT_CANCELED);
                        finish();
                    } else {
                        showErrTip("授权失败，登录失败");
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 登入
     *
     * @param logInResult
     */
    @Override
    public void onLoginData(LogInResult logInResult) {
        // 登入请求出错时传入 null
        if (logInResult == null) {
            return;
        }
        // getData is read without a check because the presenter forwards only code-200 replies
        // here.
        User.getInstance(this)
                .setToken(logInResult.getData().getToken());
        // The Authorization header gets the token, or an empty string when it is null, before the
        // header set is refreshed.
        NetworkEngine.getInstance().getHeader().addHeader("Authorization",
                logInResult.getData().getToken() == null ? "" : logInResult.getData().getToken());
        NetworkEngine.getInstance().refreshHeader(HeaderUtil.getHeaders(this));
        User.getInstance(this).statusToLogin();
        // Both requests start together; the profile is saved on its own, while the authorization
        // reply drives the rest of the flow.
        weChatAlipayBindingPresenter.getMineDetails();
        weChatAlipayBindingPresenter.getAlipayAuthorization();
    }

    /**
     * 微信绑定
     *
     * @param modifyWechatResult
     */
    @Override
    public void onModifyWechat(ModifyWechatResult modifyWechatResult) {

    }

    /**
     * 支付宝绑定
     *
     * @param code
     * @param modifyAlipayResult
     */
    @Override
    public void onModifyAlipay(String code, ModifyAlipayResult modifyAlipayResult) {
        if (modifyAlipayResult.getCode() != 200) {
            showErrTip(modifyAlipayResult.getMsg());
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // The server message is shown on success too, then the caller gets RESULT_OK with
        // login_result set to 1.
        showErrTip(modifyAlipayResult.getMsg());
        Intent intent = new Intent();
        intent.putExtra(RESULT_EXTRA_KEY_LOGIN_RESULT, RESULT_LOGIN_SUCCESS);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onMineResult(MineResult mineResult) {
        User.getInstance(this).saveUserInfo(mineResult.data);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes pending requests so their callbacks do not reach this destroyed activity.
        weChatAlipayBindingPresenter.onDestroy();
    }
}
