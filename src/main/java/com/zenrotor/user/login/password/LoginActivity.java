/*
 * Runs the login screen with three routes: phone number plus SMS code, WeChat, and Alipay. For the
 * phone route, a send-code click asks the LogInPresenter for an SMS code using the graphic
 * captcha, and the presenter answers through onCaptchaData. A login click then calls setLogin,
 * onLoginData installs the token, and onMineResult saves the profile and finishes. The third-party
 * buttons first fetch the account's social bindings and park a Runnable in onBindingInfo, which
 * onMemberInfoSocial runs once to start WeChat or Alipay authorization or to open a verification
 * screen. Callers receive RESULT_OK with the login_result extra set to RESULT_LOGIN_SUCCESS on
 * success.
 */
package com.zenrotor.user.login.password;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.AuthTask;
import com.zenrotor.user.R;
import com.zenrotor.user.accountandsecurity.bind.AuthResult;
import com.zenrotor.user.accountandsecurity.bind.AuthorizationParamsResult;
import com.zenrotor.user.base.BaseActivity;
import com.zenrotor.user.config.Constants;
import com.zenrotor.user.config.entity.User;
import com.zenrotor.user.config.hander.HeaderUtil;
import com.zenrotor.user.login.bind.AlipayVerificationActivity;
import com.zenrotor.user.login.bind.WeChatVerificationActivity;
import com.zenrotor.user.mine.MineResult;
import com.zenrotor.user.set.HttpSetActivity;
import com.zenrotor.user.util.AppUtils;
import com.zenrotor.user.util.immersive.ImmersiveLayout;
import com.zenrotor.user.view.CustomTextView;
import com.zenrotor.user.wallet.details.MemberInfoSocialResult;
import com.zenrotor.user.webview.WebViewActivity;
import com.quarinia.dm.networklib.NetworkEngine;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, LogInView {
    /*标题栏*/
    private View titleView;
    /*登录协议*/
    private CustomTextView customTextView;
    /*返回按钮*/
    private ImageView iv_back;
    /*登录标题*/
    private TextView tv_title;
    /*登录的logo*/
    private RoundedImageView iv_login;
    /*欢迎语*/
    private TextView tv_wecome;
    /*手机号*/
    private EditText et_phone;
    //短信验证码
    private EditText et_code;

    //验证码布局
    private LinearLayout lly_yzm;
    /*发送验证码*/
    private TextView btn_send_code;
    /*邀请码*/
    private EditText et_code_invite;
    /*登录*/
    private TextView btn_login;
    /*选择按钮*/
    private LinearLayout cb_default;
    /*选择按钮图标*/
    private ImageView iv_default;
    /*图形验证码布局*/
    private RelativeLayout rl_captcha;
    /**
     * Countdown length for the resend button is 60 * 1000 = 60000 ms, ticking every
     * intervalInMillis (1000 ms), so the button counts whole seconds down from about 60.
     */
    private final long timeInMillis = 60 * 1000;
    private final long intervalInMillis = 1000;
    /*是否被选中*/
    private boolean isChecked = false;

    //其他组件
    private LogInPresenter loginPresenter;
    /**
     * Built in initView and started only from onCaptchaData, after the server accepts an SMS
     * request; the button stays unclickable until onFinish.
     */
    private CountDownTimer countDownTimer;
    private ImageView iv_captcha;
    private EditText et_graphic_captcha;

    /**
     * Set only when the server reports the graphic captcha as switched on; its uuid goes with the
     * SMS request and, for one phone prefix, with the login request.
     */
    private CaptchaImageResult.DataBean mcaptchaImage;
    /**
     * Holds the uuid returned with a successful SMS request; it is the login uuid for every phone
     * number outside the special prefix.
     */
    private CaptchaResult.DataBean mcaptchaResult;

    /*微信登录按钮*/
    private LinearLayout btn_wechat_login;
    /*支付宝登录按钮*/
    private LinearLayout btn_alipay_login;
    private IWXAPI wxApi = null;
    private MineResult mBean;
    /**
     * Both binding flags are rebuilt by onMemberInfoSocial on every response and read only by the
     * pending onBindingInfo runnable.
     */
    private boolean wechatBound = false;
    private boolean alipayBound = false;
    /*绑定信息返回后要做的判断*/
    private Runnable onBindingInfo;
    /**
     * Becomes true only in onLoginData, so onMineResult finishes the screen for the phone route
     * but only stores the profile when details are fetched for a third-party button.
     */
    private boolean phoneLogin = false;
    /**
     * The failure branches of onOtherLogins compare these with 1 and 2; onActivityResult and the
     * Alipay handler reset them to 0.
     */
    private int WECHAT_LOGIN = 0;
    private int ALIPAY_LOGIN = 0;
    /**
     * Request codes for the two verification screens; onActivityResult treats both alike and
     * finishes with success when either returns RESULT_OK.
     */
    private static final int REQUEST_CODE_WECHAT_VERIFICATION = 1;
    private static final int REQUEST_CODE_ALIPAY_VERIFICATION = 2;
    /**
     * 支付宝返回flag
     */
    private static final int SDK_AUTH_FLAG = 2;

    /**
     * 登录结果对外通讯
     */
    public static final String RESULT_EXTRA_KEY_LOGIN_RESULT = "login_result";
    /**
     * Value put under RESULT_EXTRA_KEY_LOGIN_RESULT on every successful path before finish.
     */
    public static final int RESULT_LOGIN_SUCCESS = 1;

    private LinearLayout ll_login_other;

    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK lets this be started from a non-Activity context; the caller gets no result
        // this way.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startForResult(Activity context, int requestCode) {
        Intent intent = new Intent(context, LoginActivity.class);
        // Use this form when the caller needs the outcome; its onActivityResult sees RESULT_OK
        // plus the login_result extra.
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
    }

    private void initView() {
        // The WeChat API object is registered here before the WeChat button's pending runnable can
        // hand an auth request to WeChat through sendReq.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        titleView = findViewById(R.id.ly_title);
        ImmersiveLayout.lightNavigationBar(this);
        ImmersiveLayout layout = new ImmersiveLayout(this);
        // Pads the title bar by the top inset so it sits below the status bar in the immersive
        // layout.
        layout.addAdapter(insets -> titleView.setPadding(0, insets.getPaddingTop(), 0, 0));
        layout.requestLayout();
        customTextView = findViewById(R.id.customTextView);
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        iv_login = findViewById(R.id.iv_login);
        tv_wecome = findViewById(R.id.tv_wecome);
        et_phone = findViewById(R.id.et_phone);
        et_code = findViewById(R.id.et_code);
        btn_send_code = findViewById(R.id.btn_send_code);
        et_code_invite = findViewById(R.id.et_code_invite);
        btn_login = findViewById(R.id.btn_login);
        cb_default = findViewById(R.id.cb_default);
        iv_default = findViewById(R.id.iv_default);
        rl_captcha = findViewById(R.id.rl_captcha);
        ll_login_other = findViewById(R.id.ll_login_other);
        btn_wechat_login = findViewById(R.id.btn_wechat_login);
        btn_alipay_login = findViewById(R.id.btn_alipay_login);
        lly_yzm =  findViewById(R.id.lly_yzm);
        et_graphic_captcha = findViewById(R.id.et_graphic_captcha);

        iv_back.setOnClickListener(this);
        btn_send_code.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        iv_captcha = findViewById(R.id.iv_captcha);
        Drawable appIcon = AppUtils.getAppIcon(this);
        iv_login.setImageDrawable(appIcon);
        cb_default.setOnClickListener(this);
        // Tapping the captcha area fetches a new image, which arrives in onCaptchaImage; the
        // presenter is created further down in initView, before any click can be delivered.
        rl_captcha.setOnClickListener(v -> {
            loginPresenter.getCaptchaImage();
        });

        countDownTimer = new CountDownTimer(timeInMillis, intervalInMillis) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds left: with 45300 ms remaining, 45300 / 1000 = 45 in long
                // division, followed by the countdown suffix string.
                btn_send_code.setText(String.valueOf(millisUntilFinished / intervalInMillis) + getString(R.string.tv_djswb));
                // Clickability is switched off on every tick and restored only in onFinish, so a
                // second SMS request cannot start within the 60 seconds.
                btn_send_code.setClickable(false);
            }

            @Override
            public void onFinish() {
                btn_send_code.setText(R.string.tv_hqyzm);
                btn_send_code.setClickable(true);
            }
        };

        // Three clickable spans: the lead-in text has an empty listener, while the two bracketed
        // titles open the privacy policy and user agreement in WebViewActivity.
        customTextView.setColoredClickableText("请阅读并且同意", "《隐私政策》", "《用户协议》", "#999999", "#3887FF", "#3887FF", new CustomTextView.OnClickTextListener() {
            @Override
            public void onClickTextView(View view) {
            }
        }, new CustomTextView.OnClickTextListener() {
            @Override
            public void onClickTextView(View view) {
                //打开隐私政策
                WebViewActivity.start(LoginActivity.this, "隐私政策", Constants.getProtocolUrl("隐私政策"));
            }
        }, new CustomTextView.OnClickTextListener() {
            @Override
            public void onClickTextView(View view) {
                //打开用户协议
                WebViewActivity.start(LoginActivity.this, "用户协议", Constants.getProtocolUrl("用户协议"));
            }
        });
        btn_wechat_login.setOnClickListener(v -> {
            // Every login route, phone and third-party, is blocked until the agreement box is
            // toggled on; the row shakes and a tip names both documents.
            if (!isChecked) {
                Animation translate = AnimationUtils.loadAnimation(LoginActivity.this, R.anim.translate_checkbox_shake);
                ll_login_other.startAnimation(translate);
                showErrTip("请阅读并且同意《隐私政策》及《用户协议》");
                return;
            }
            // With no logged-in user there is no account whose bindings could be queried, so the
            // verification screen opens directly.
            if (!User.getInstance(this).isLogin()) {
                showErrTip("你还未绑定微信，正在跳转到绑定页面");
                Intent intent = new Intent(this, WeChatVerificationActivity.class);
                startActivityForResult(intent, REQUEST_CODE_WECHAT_VERIFICATION);
                return;
            }
            // Both requests go out. onMemberInfoSocial runs the runnable assigned just below once
            // the binding list arrives. The details response only saves profile data, because
            // phoneLogin is false here.
            loginPresenter.getMineDetails();
            loginPresenter.getMemberInfoSocial();

            // 等待绑定信息返回后再判断
            onBindingInfo = () -> {
                // Decided after the binding data comes back: a bound account sends a WeChat auth
                // request with the userinfo scope, and an unbound one goes to
                // WeChatVerificationActivity.
                if (wechatBound) {
                    final SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "wechat_sdk_demo_test";
                    wxApi.sendReq(req);
                } else {
                    showErrTip("你还未绑定微信，正在跳转到绑定页面");
                    Intent intent = new Intent(this, WeChatVerificationActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_WECHAT_VERIFICATION);
                }
            };
        });
        btn_alipay_login.setOnClickListener(v -> {
            if (!isChecked) {
                Animation translate = AnimationUtils.loadAnimation(LoginActivity.this, R.anim.translate_checkbox_shake);
                ll_login_other.startAnimation(translate);
                showErrTip("请阅读并且同意《隐私政策》及《用户协议》");
                return;
            }
            if (!User.getInstance(this).isLogin()) {
                showErrTip("你还未绑定支付宝，正在跳转到绑定页面");
                Intent intent = new Intent(this, AlipayVerificationActivity.class);
                startActivityForResult(intent, REQUEST_CODE_ALIPAY_VERIFICATION);
                return;
            }
            loginPresenter.getMineDetails();
            loginPresenter.getMemberInfoSocial();
            // Same pattern as WeChat: a bound account asks the presenter for Alipay auth
            // parameters, answered in onAuthorizationParams; otherwise AlipayVerificationActivity
            // opens.
            onBindingInfo = () -> {
                if (alipayBound) {
                    loginPresenter.getAlipayAuthorization();
                } else {
                    showErrTip("你还未绑定支付宝，正在跳转到绑定页面");
                    Intent intent = new Intent(this, AlipayVerificationActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_ALIPAY_VERIFICATION);
                }

            };
        });

        SharedPreferences sp = getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // Overwrites the stored WeChat auth code in user_preferences each time the screen is
        // created; commit writes synchronously before the presenter is built.
        edit.putString("wx_auth_code", "");
        edit.commit();

        loginPresenter = new LogInPresenter(this, this);
        // Only when environment configuration is enabled does a long press on the logo open
        // HttpSetActivity; returning false leaves the long press unconsumed.
        if (Constants.ENV_CONFIG_ENABLED) {
            iv_login.setOnLongClickListener(v -> {
                HttpSetActivity.start(this);
                return false;
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh captcha image is fetched on each resume, including the first one and after
        // returning from the policy pages or verification screens.
        loginPresenter.getCaptchaImage();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The WeChat token is cleared whenever the screen stops being visible, again in onDestroy,
        // and on third-party login outcomes.
        User.getInstance(this).clearWxToken();
    }

    /**
     * Created on the main thread along with the activity, so messages posted from the Alipay
     * worker thread are handled on the UI thread, where views and tips can be touched.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_AUTH_FLAG:
                    // msg.obj is the map returned by AuthTask.authV2, hence the unchecked cast.
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();
                    String authCode = authResult.getAuthCode();

                    // Following the code's own comments, status 6001 is a user cancel and 9000 is
                    // success; any other status counts as failure, and both non-success cases
                    // reset ALIPAY_LOGIN.
                    if (TextUtils.equals(resultStatus, "6001")) {
                        // 用户取消授权
                        showErrTip("授权取消，登录失败");
                        ALIPAY_LOGIN = 0;
                    } else if (TextUtils.equals(resultStatus, "9000")) {
                        // 授权成功，用授权码登录
                        if (loginPresenter != null) {
                            // The null check covers a result arriving after onDestroy nulled the
                            // presenter; the Alipay auth code is sent as login type 7, and the
                            // outcome comes back through onOtherLogins.
                            loginPresenter.setOtherLogins(authCode, 7);
                        }


                    } else {
                        showErrTip("授权失败，登录失败");
                        ALIPAY_LOGIN = 0;
                    }
                    break;
            }
        }
    };

    @Override
    public void onAuthorizationParams(AuthorizationParamsResult result) {
        AuthorizationParamsResult.DataBean data = result.getData();
        // authV2 blocks while the Alipay flow runs, so it is called on a separate thread, and its
        // result map is posted to mHandler as an SDK_AUTH_FLAG message.
        Runnable authRunnable = () -> {
            // 构造AuthTask 对象
            AuthTask authTask = new AuthTask(LoginActivity.this);
            // 调用授权接口，获取授权结果
            Map<String, String> resultMap = authTask.authV2(data.getAuthInfo(), true);
            Message msg = new Message();
            msg.what = SDK_AUTH_FLAG;
            msg.obj = resultMap;
            mHandler.sendMessage(msg);
        };
        // 在子线程中调用
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

    @Override
    public void onOtherLogins(int type, LogInResult loginResult) {


        // A failure branch applies only when its flag is set. A WeChat failure also clears the
        // stored WeChat token, and both branches show the server's message and open the matching
        // verification screen.
        if (WECHAT_LOGIN == 1 && loginResult.getCode() != 200) {
            User.getInstance(this).clearWxToken();
            showErrTip(loginResult.getMsg());
            Intent intent = new Intent(this, WeChatVerificationActivity.class);
            startActivityForResult(intent, REQUEST_CODE_WECHAT_VERIFICATION);
        } else if (ALIPAY_LOGIN == 2 && loginResult.getCode() != 200) {
            showErrTip(loginResult.getMsg());
            Intent intent = new Intent(this, AlipayVerificationActivity.class);
            startActivityForResult(intent, REQUEST_CODE_ALIPAY_VERIFICATION);
        } else {
            // Otherwise the token from the result data is saved and set as the Authorization
            // header, empty when null; the headers are then refreshed, so later requests carry it.
            User.getInstance(this).clearWxToken();
            User.getInstance(this).setToken(loginResult.getData().getToken());

            NetworkEngine.getInstance().getHeader().addHeader("Authorization", loginResult.getData().getToken() == null ? "" : loginResult.getData().getToken());

            NetworkEngine.getInstance().refreshHeader(HeaderUtil.getHeaders(this));
            User.getInstance(this).statusToLogin();
            // Profile details are requested before finish; with phoneLogin false here,
            // onMineResult only saves them and does not finish a second time.
            loginPresenter.getMineDetails();
            Intent intent = new Intent();
            intent.putExtra(RESULT_EXTRA_KEY_LOGIN_RESULT, RESULT_LOGIN_SUCCESS);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results with other request codes go only to super.
        if (requestCode == REQUEST_CODE_WECHAT_VERIFICATION ||
                requestCode == REQUEST_CODE_ALIPAY_VERIFICATION) {
            if (resultCode == RESULT_OK) {
                Intent intent = new Intent();
                intent.putExtra(RESULT_EXTRA_KEY_LOGIN_RESULT, RESULT_LOGIN_SUCCESS);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                // A cancelled or failed verification keeps the screen open and resets both
                // third-party flags.
                showErrTip("登录失败，请重试");
                WECHAT_LOGIN = 0;
                ALIPAY_LOGIN = 0;
            }
        }
    }

    //String转bitmap
    private Bitmap stringToBitmap(String string) {
        // 将字符串转换成Bitmap类型
        Bitmap bitmap = null;
        try {
            // Base64.decode throws IllegalArgumentException on malformed input, which is caught
            // here and turned into null. decodeByteArray also returns null for bytes that are not
            // an image, and setImageBitmap(null) clears the view.
            byte[] bitmapArray = Base64.decode(string, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } catch (Exception e) {
            return null;
        }
        return bitmap;
    }


    /**
     * 获取图片验证码
     *
     * @param captchaImageResult
     */
    @Override
    public void onCaptchaImage(CaptchaImageResult captchaImageResult) {
        if (captchaImageResult != null) {
            if (captchaImageResult.getData() != null) {
                // When the server reports the captcha switched off, mcaptchaImage keeps its
                // earlier value (null on first load), and the SMS request then sends a null uuid.
                if (captchaImageResult.getData().isCaptchaOnOff()) {
                    mcaptchaImage = captchaImageResult.getData();
                    Bitmap imageBitmap = stringToBitmap(captchaImageResult.getData().getImg());
                    iv_captcha.setImageBitmap(imageBitmap);
                }

            }

        }

    }

    @Override
    public void onCaptchaData(CaptchaResult captchaResult) {
        // The countdown starts only when the server returns code 200 with data, so a failed SMS
        // request leaves the button clickable.
        if (captchaResult != null && captchaResult.getData() != null && captchaResult.getCode() == 200) {
            countDownTimer.start();
            mcaptchaResult = captchaResult.getData();
        }
    }

    /**
     * 得到的用户信息
     *
     * @param bean
     */
    @Override
    public void onMineResult(MineResult bean) {
        // Profile data is saved on every response. Only after a phone login does the screen then
        // finish with success, because third-party buttons fetch details merely as a side lookup.
        mBean = bean;
        //1.存储登陆的数据到User中
        User.getInstance(this).saveUserInfo(bean.data);
        if (!phoneLogin) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(RESULT_EXTRA_KEY_LOGIN_RESULT, RESULT_LOGIN_SUCCESS);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 微信和支付宝的绑定信息
     *
     * @param membeirInfoSocialResult
     */
    @Override
    public void onMemberInfoSocial(MemberInfoSocialResult membeirInfoSocialResult) {
        if (membeirInfoSocialResult != null) {
            if (membeirInfoSocialResult.code == 200) {
                // Both flags start false and are set per entry: type 3 marks WeChat and type 4
                // Alipay. An empty list, a non-200 code or a null result leaves both false.
                wechatBound = false;
                alipayBound = false;
                for (MemberInfoSocialResult.DataBean bean : membeirInfoSocialResult.data) {
                    if (bean.type == 3) { //微信
                        wechatBound = true;
                    } else if (bean.type == 4) { //支付宝
                        alipayBound = true;
                    }
                }
            } else {
                wechatBound = false;
                alipayBound = false;
            }
        } else {
            wechatBound = false;
            alipayBound = false;
        }
        // The pending decision runs once and is then cleared, so a later binding response without
        // a new button press triggers nothing.
        if (onBindingInfo != null) {
            onBindingInfo.run();
            onBindingInfo = null;
        }
    }

    /**
     * 得到用户的token
     *
     * @param bean
     */
    @Override
    public void onLoginData(LogInResult bean) {
        // Null or non-200 results are dropped without a tip; the form stays open for another try.
        if (bean == null || bean.getCode() != 200) {
            return;
        }
        User.getInstance(this).setToken(bean.getData().getToken());
        // A null token is sent as an empty Authorization value; refreshHeader then reapplies the
        // header set from HeaderUtil.
        NetworkEngine.getInstance().getHeader().addHeader("Authorization", bean.getData().getToken() == null ? "" : bean.getData().getToken());
        NetworkEngine.getInstance().refreshHeader(HeaderUtil.getHeaders(this));
        User.getInstance(this).statusToLogin();
        // Set before getMineDetails so that onMineResult finishes the screen with a success
        // result.
        phoneLogin = true;
        loginPresenter.getMineDetails();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                String code = et_code.getText().toString();
                // Checks run in the order phone, graphic captcha, SMS code, agreement; the first
                // failing one shows its tip and stops the login.
                if (TextUtils.isEmpty(et_phone.getText().toString())) {
                    showErrTip("手机号不为空！");
                    return;

                }

                if (et_graphic_captcha.getText().toString().isEmpty()) {
                    showErrTip("图形验证码不为空！");
                    return;
                }

                if (TextUtils.isEmpty(code)) {
                    showErrTip("短信验证码不为空！");
                    return;
                }
                if (!isChecked) {
                    Animation translate = AnimationUtils.loadAnimation(LoginActivity.this, R.anim.translate_checkbox_shake);
                    ll_login_other.startAnimation(translate);
                    showErrTip("请阅读并且同意《隐私政策》及《用户协议》");
                    return;
                }
                //显示验证码布局
                lly_yzm.setVisibility(View.VISIBLE);
                // The code layout is made visible only after every check has passed. Both uuids
                // stay null when no captcha image or SMS response has been stored.
                String uuid = null;
                String msguuid = null;
                if (mcaptchaResult != null) {
                    msguuid = mcaptchaResult.getUuid();
                }
                if (mcaptchaImage != null) {
                    uuid = mcaptchaImage.getUuid();
                }


                // The phone number is sent with "+86" in front. Numbers starting with this prefix
                // log in with the graphic captcha uuid; all others use the uuid from the SMS
                // request.
                if (et_phone.getText().toString().startsWith("1886666")) {
                    loginPresenter.setLogin("+86" + et_phone.getText().toString(), uuid, code);
                } else {
                    loginPresenter.setLogin("+86" + et_phone.getText().toString(), msguuid, code);
                }

                break;

            case R.id.btn_send_code:
                if (et_phone.getText().toString().isEmpty()) {
                    showErrTip("手机号不为空！");
                    return;
                }
                if (TextUtils.isEmpty(et_graphic_captcha.getText().toString())) {
                    showErrTip("图形验证码不为空！");
                    return;
                }
                // The SMS request carries the raw phone number without the +86 that login adds,
                // the captcha uuid (null when no image was stored), and the typed captcha text.
                loginPresenter.setCaptcha(et_phone.getText().toString(), mcaptchaImage == null ? null : mcaptchaImage.getUuid(), et_graphic_captcha.getText().toString());
                break;

            case R.id.iv_back:
                finish();
                break;

            case R.id.cb_default:

                // The box toggles on each tap, and its icon swaps between the checked and
                // unchecked images.
                isChecked = !isChecked;
                if (isChecked) {
                    iv_default.setImageResource(R.mipmap.yigouxuan);
                } else {
                    iv_default.setImageResource(R.mipmap.wgouxuan);
                }

                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending Alipay result so the handler does not act on a destroyed screen. The
        // presenter is then released and nulled, which the handler's null check relies on.
        mHandler.removeCallbacksAndMessages(null);
        if (loginPresenter != null) {
            loginPresenter.onDestroy();
            loginPresenter = null;
        }
        User.getInstance(this).clearWxToken();
    }
}
