/*
 * Verifies a phone number before WeChat sign-in. On create it requests an image captcha; with
 * phone and captcha filled in, the user asks for an SMS code, then submits to log in by phone. A
 * successful login stores the token, rewrites the network headers, requests member details and
 * sends a WeChat authorisation request. When the screen resumes and a WeChat token is present in
 * User, the presenter is asked to bind it, and the screen finishes with RESULT_OK or
 * RESULT_CANCELED depending on the bind result. isWechatAuthorizing is the state that links the
 * login callback to onResume.
 */
package com.zenrotor.user.login.bind;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.zenrotor.user.R;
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
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信登录前验证手机号：先用手机号登录，再拉起微信授权，拿到授权码后绑定微信
 */
public class WeChatVerificationActivity extends BaseActivity implements WeChatAlipayBindingView {
    // 登入成功设置
    public static final String RESULT_EXTRA_KEY_LOGIN_RESULT = "login_result";
    // 如果需要往前跳转，登入成功设置
    public static final int RESULT_LOGIN_SUCCESS = 1;
    private ImageView iv_back;
    private TextView tv_title;
    private EditText et_phone, et_code, et_graphic_captcha;
    private TextView btn_send_code, btn_submit;
    /**
     * The presenter is built at the end of initView, and the click lambdas read this field only
     * when tapped, by which time it is set.
     */
    private WeChatAlipayBindingPresenter weChatAlipayBindingPresenter;
    /**
     * Locks the send-code button while counting down and unlocks it on finish. It is started only
     * after a successful SMS send and cancelled in onDestroy.
     */
    private CountDownTimer countDownTimer;
    private IWXAPI wxApi;
    /*正在等待微信授权返回*/
    private boolean isWechatAuthorizing = false;

    public static void start(Context context) {
        Intent intent = new Intent(context, WeChatVerificationActivity.class);
        context.startActivity(intent);
    }

    /**
     * Sixty seconds in one-second ticks. The button shows whole seconds left, so 42000 ms
     * remaining displays 42.
     */
    private final long timeInMillis = 60 * 1000;
    private final long intervalInMillis = 1000;
    private ImageView iv_captcha;
    /**
     * uuid from the last accepted SMS send. It is null until onCaptchaData sees a code-200
     * response with data.
     */
    private CaptchaResult.DataBean mcaptchaResult;
    /**
     * The latest image captcha. Its uuid goes with the SMS request, and for some accounts with
     * login. Each new captcha replaces it.
     */
    private CaptchaImageResult.DataBean mcaptchaImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_wechat_verification);
        initView();
    }

    private void initView() {
        // Pads the root by the system bar insets because EdgeToEdge lets content draw under the
        // bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        // The WeChat API is created and registered here, before any login result can reach
        // onLoginData, which relies on wxApi.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        et_phone = findViewById(R.id.et_phone);
        et_graphic_captcha = findViewById(R.id.et_graphic_captcha);
        iv_captcha = findViewById(R.id.iv_captcha);
        et_code = findViewById(R.id.et_code);
        btn_send_code = findViewById(R.id.btn_send_code);
        btn_submit = findViewById(R.id.btn_submit);
        iv_back.setOnClickListener(v -> finish());
        countDownTimer = new CountDownTimer(timeInMillis, intervalInMillis) {
            public void onTick(long millisUntilFinished) {
                // Each tick also marks the button unclickable, so repeated taps can't send a
                // second SMS during the countdown.
                btn_send_code.setText((millisUntilFinished / 1000) + getString(R.string.tv_djswb));
                btn_send_code.setClickable(false);
            }

            public void onFinish() {
                btn_send_code.setText(R.string.tv_hqyzm);
                btn_send_code.setClickable(true);
            }
        };
        // Tapping the captcha image requests a fresh one, and onCaptchaImage then replaces both
        // the image and mcaptchaImage.
        iv_captcha.setOnClickListener(v -> weChatAlipayBindingPresenter.getCaptchaImage());
        // Sending an SMS code needs a phone number, an image captcha of at least 4 characters and
        // a loaded captcha. If none has loaded yet, the tap only requests one and the user must
        // tap again.
        btn_send_code.setOnClickListener(v -> {
            String graphicCode = et_graphic_captcha.getText().toString();
            if (TextUtils.isEmpty(et_phone.getText().toString())) {
                showErrTip("手机号不为空！");
                return;
            }
            if (graphicCode.isEmpty()) {
                showErrTip("验证码不为空！");
                return;
            }
            if (graphicCode.length() < 4) {
                showErrTip("验证码格式不正确！");
                return;
            }
            if (mcaptchaImage == null) {
                weChatAlipayBindingPresenter.getCaptchaImage();
                return;
            }
            weChatAlipayBindingPresenter.setCaptcha(et_phone.getText().toString(), mcaptchaImage.getUuid(), graphicCode);
        });
        // Submit checks only that phone, image captcha and SMS code are not empty, then logs in
        // with the number prefixed by +86.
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
            // Either uuid is null if its request has not succeeded, and it is passed on as it is.
            String uuid = mcaptchaImage != null ? mcaptchaImage.getUuid() : null;
            String msgUuid = mcaptchaResult != null ? mcaptchaResult.getUuid() : null;
            // Accounts starting with 1886666 log in with the image captcha's uuid; every other
            // account uses the SMS uuid.
            if (account.startsWith("1886666")) {
                weChatAlipayBindingPresenter.setLogin("+86" + account, uuid, verificationCode);
            } else {
                weChatAlipayBindingPresenter.setLogin("+86" + account, msgUuid, verificationCode);
            }
        });
        // The presenter comes last, after every listener is set, and immediately fetches the first
        // image captcha.
        weChatAlipayBindingPresenter = new WeChatAlipayBindingPresenter(this, this);
        weChatAlipayBindingPresenter.getCaptchaImage();
    }

    /**
     * onResume also runs on first display, so the flag keeps binding from starting until
     * onLoginData has sent the WeChat request. If no token is stored yet, the flag stays set and
     * the next resume checks again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 微信授权返回后，授权码由微信回调保存在 User 中
        if (isWechatAuthorizing && weChatAlipayBindingPresenter != null) {
            String wxToken = User.getInstance(this).getWxToken();
            if (!TextUtils.isEmpty(wxToken)) {
                // The flag is cleared before the bind request, so a later resume can't bind a
                // second time.
                isWechatAuthorizing = false;
                weChatAlipayBindingPresenter.setModifyWechat(wxToken);
            }
        }
    }

    @Override
    public void onAuthorizationParams(AuthorizationParamsResult authorizationParamsResult) {
    }

    /**
     * 获取图形验证码
     */
    @Override
    public void onCaptchaImage(CaptchaImageResult captchaImageResult) {
        // A null result or missing data leaves the previous captcha and its image in place.
        if (captchaImageResult == null || captchaImageResult.getData() == null) {
            return;
        }
        mcaptchaImage = captchaImageResult.getData();
        // If the image text can't be decoded, stringToBitmap returns null and the image view is
        // left empty.
        iv_captcha.setImageBitmap(stringToBitmap(mcaptchaImage.getImg()));
    }

    /**
     * Decodes Base64 text to bytes and then to a Bitmap. Any exception gives null, and
     * BitmapFactory itself returns null for bytes that are not an image.
     */
    private Bitmap stringToBitmap(String base64String) {
        try {
            byte[] imageBytes = Base64.decode(base64String, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取短信验证码
     */
    @Override
    public void onCaptchaData(CaptchaResult captchaResult) {
        // Only a code-200 response with data starts the countdown and keeps its uuid. Any other
        // response leaves the button clickable and the earlier uuid in place.
        if (captchaResult != null && captchaResult.getData() != null && captchaResult.getCode() == 200) {
            countDownTimer.start();
            mcaptchaResult = captchaResult.getData();
        }
    }

    /**
     * 手机号登入成功后拉起微信授权
     */
    @Override
    public void onLoginData(LogInResult logInResult) {
        // 登入请求出错时传入 null
        if (logInResult == null || logInResult.getData() == null) {
            return;
        }
        // The token is saved and set as the Authorization header, using an empty string when it is
        // null. The whole header set is then refreshed from HeaderUtil, the user is marked logged
        // in and member details are requested, all before WeChat is checked.
        String token = logInResult.getData().getToken();
        User.getInstance(this).setToken(token);
        NetworkEngine.getInstance().getHeader().addHeader("Authorization", token == null ? "" : token);
        NetworkEngine.getInstance().refreshHeader(HeaderUtil.getHeaders(this));
        User.getInstance(this).statusToLogin();
        weChatAlipayBindingPresenter.getMineDetails();

        // Without the WeChat client the screen ends as cancelled, although the phone login above
        // has already been stored.
        if (!wxApi.isWXAppInstalled()) {
            showErrTip("您还未安装微信客户端");
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // The flag is set before sendReq, so the onResume that follows the switch to WeChat finds
        // it set.
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        isWechatAuthorizing = true;
        // If the request can't be sent, the flag is reset and the screen ends as cancelled.
        if (!wxApi.sendReq(req)) {
            isWechatAuthorizing = false;
            showErrTip("授权失败，登录失败");
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /**
     * 微信绑定
     */
    @Override
    public void onModifyWechat(ModifyWechatResult modifyWechatResult) {
        // A non-200 bind shows the server message and ends as cancelled. On 200 the message is
        // shown too, and the result intent carries RESULT_LOGIN_SUCCESS under
        // RESULT_EXTRA_KEY_LOGIN_RESULT with RESULT_OK.
        if (modifyWechatResult.getCode() != 200) {
            showErrTip(modifyWechatResult.getMsg());
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        showErrTip(modifyWechatResult.getMsg());
        Intent intent = new Intent();
        intent.putExtra(RESULT_EXTRA_KEY_LOGIN_RESULT, RESULT_LOGIN_SUCCESS);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 支付宝绑定
     */
    @Override
    public void onModifyAlipay(String code, ModifyAlipayResult modifyAlipayResult) {
    }

    @Override
    public void onMineResult(MineResult mineResult) {
        // Stores the member data from the response in User.
        User.getInstance(this).saveUserInfo(mineResult.data);
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so it no longer updates the button, clears the stored WeChat token
        // so a later visit can't bind with a stale one, and releases the presenter.
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        User.getInstance(this).clearWxToken();
        weChatAlipayBindingPresenter.onDestroy();
    }
}
