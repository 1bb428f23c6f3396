/*
 * Walks the user through binding an Alipay account after checking their phone number, in a fixed
 * order. Each resume requests a captcha image; onCaptchaImage keeps its uuid and shows the
 * picture. The send button posts the phone, that uuid and the typed text, and onCaptchaData keeps
 * the returned result and starts a 60 s countdown. Submit verifies the SMS code against that
 * result's uuid; success sets isBindingInProgress and asks the presenter for authorization
 * parameters. The Alipay AuthTask runs on a worker thread and its result comes back through
 * mHandler. The auth code is then sent to the presenter, and onModifyAlipay either finishes or
 * resets every step.
 */
package com.zenrotor.user.accountandsecurity.bind;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.alipay.sdk.app.AuthTask;
import com.zenrotor.user.R;
import com.zenrotor.user.base.BaseActivity;
import com.zenrotor.user.config.entity.User;
import com.zenrotor.user.login.password.CaptchaImageResult;
import com.zenrotor.user.login.password.CaptchaResult;
import com.zenrotor.user.mine.MineResult;
import com.zenrotor.user.view.CustomTextView;

import java.util.Map;

public class BindAlipayActivity extends BaseActivity implements BindWeChatAlipayView {

    /**
     * Only has to match between the Message built in onAuthorizationParams and the switch in
     * mHandler.
     */
    private static final int SDK_AUTH_FLAG = 2; // 支付宝回调
    private MineResult mBean;
    private ImageView iv_captch, iv_back; // 图形验证码，返回
    private TextView tv_title, btn_send_code, btn_submit; // 标题，发送验证码，绑定支付宝
    private EditText et_graphic_captcha, et_code; // 图形验证码，验证码
    private CaptchaResult mcaptchaResult; // 验证码
    private CaptchaImageResult mcaptchaImageResult; // 图形验证码
    private CountDownTimer countDownTimer; // 倒计时器
    private final long timeInMillis = 60000; // 倒计时总时长
    private final long intervalInMillis = 1000; // 倒计时间隔
    private CustomTextView customTextView; // 手机号提示文本
    private BindWeChatAlipayPresenter bindWeChatAlipayPresenter; // 绑定微信/支付宝
    // 接收子线程的消息并更新UI
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The handler is created with the activity on the main thread, so this runs on the UI
            // thread even though the message is sent from the auth thread.
            switch (msg.what) {
                case SDK_AUTH_FLAG:
                    @SuppressWarnings("unchecked")
                    Map<String, String> map = (Map<String, String>) msg.obj;
                    // The map is the raw result returned by authV2, and AuthResult pulls the
                    // auth_code out of it for the final bind request.
                    AuthResult authResult = new AuthResult(map, true);
                    String authCode = authResult.getAuthCode(); // 解析auth_code
                    bindWeChatAlipayPresenter.setModifyAlipay(authCode);
                    break;
            }
        }
    };

    /**
     * The MineResult is put under the key "mBean", which initView reads back with
     * getSerializableExtra.
     */
    public static void start(Context context, MineResult mineResult) {
        Intent starter = new Intent(context, BindAlipayActivity.class);
        starter.putExtra("mBean", mineResult);
        context.startActivity(starter);
    }

    // 网络状态检查
    private boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A null NetworkInfo means no active network, so this returns false instead of throwing.
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_alipay_binding_number_verification);
        initView();

    }

    private void initView() {
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        mBean = (MineResult) getIntent().getSerializableExtra("mBean");

        // Returning here skips every listener and the presenter, so onResume and onDestroy see a
        // null presenter and do nothing with it.
        if (mBean == null || mBean.data == null) {
            showErrTip(getString(R.string.tv_sjhqsbqcs));
            return;
        }

        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);

        et_graphic_captcha = findViewById(R.id.et_graphic_captcha);
        iv_captch = findViewById(R.id.iv_captcha);
        et_code = findViewById(R.id.et_code);
        btn_send_code = findViewById(R.id.btn_send_code);
        btn_submit = findViewById(R.id.btn_submit);
        customTextView = findViewById(R.id.customTextView);

        iv_back.setOnClickListener(view -> finish());

        // 创建 CountDownTimer 对象
        countDownTimer = new CountDownTimer(timeInMillis, intervalInMillis) {
            @Override
            public void onTick(long millisUntilFinished) {
                // 更新按钮文本
                btn_send_code.setText((millisUntilFinished / 1000) + getString(R.string.tv_djswb));
                // Clickability is set again on every tick, so the button stays disabled for the
                // whole countdown.
                btn_send_code.setClickable(false);
            }

            @Override
            public void onFinish() {
                // 倒计时完成后
                btn_send_code.setText(R.string.tv_hqyzm);
                btn_send_code.setClickable(true);
            }
        };

        // 点击图形验证码获取图形验证码
        iv_captch.setOnClickListener(view -> bindWeChatAlipayPresenter.getCaptchaImage());

        // 获取验证码
        btn_send_code.setOnClickListener(view -> {
            // isLoading blocks a second request while one is outstanding; onCaptchaData,
            // onVerifyPhone or clearInputsAndRefreshCaptcha clears it.
            if (isLoading) {
                return;
            }

            if (!isNetworkConnected()) {
                showErrTip(getString(R.string.tv_wlcs));
                return;
            }

            // The typed image captcha must be non-empty and at least 4 characters before anything
            // is sent.
            String codeReference = et_graphic_captcha.getText().toString();
            if (codeReference.isEmpty()) {
                showErrTip(getString(R.string.tv_yzmbwk));
                return;
            }

            if (codeReference.length() < 4) {
                showErrTip(getString(R.string.tv_yzmgsbzq));
                return;
            }

            // The uuid that ties the typed text to an image only exists after onCaptchaImage has
            // stored a result.
            if (mcaptchaImageResult == null || mcaptchaImageResult.getData() == null) {
                showErrTip(getString(R.string.tv_sjycqcxhqyzm));
                return;
            }

            // Set just before the request, so any validation failure above leaves the button
            // usable.
            isLoading = true;

            // 网络请求
            bindWeChatAlipayPresenter.setCaptcha(mBean.data.phone, mcaptchaImageResult.getData().getUuid(), codeReference);

        });

        // 绑定支付宝
        btn_submit.setOnClickListener(view -> {
            if (isLoading) {
                return;
            }

            if (!isNetworkConnected()) {
                showErrTip(getString(R.string.tv_wlcs));
                return;
            }

            String codeReference = et_graphic_captcha.getText().toString();
            if (codeReference.isEmpty()) {
                showErrTip(getString(R.string.tv_yzmbwk));
                return;
            }

            if (codeReference.length() < 4) {
                showErrTip(getString(R.string.tv_yzmgsbzq));
                return;
            }

            // Submitting needs a CaptchaResult from a successful send, because its uuid is what
            // the SMS code is verified against.
            if (et_code.getText() == null || mcaptchaResult == null || mcaptchaResult.getData() == null) {
                showErrTip(getString(R.string.tv_sjycqcxhqyzm));
                return;
            }

            isLoading = true;

            // 网络请求
            bindWeChatAlipayPresenter.setVerifyPhone(et_code.getText().toString(), mcaptchaResult.getData().getUuid());
        });

        // Created after the listeners are set, which works because they only use it when clicked;
        // it is also created before the phone check, so the captcha flow still runs when the phone
        // is null.
        bindWeChatAlipayPresenter = new BindWeChatAlipayPresenter(this, this);

        String phone = mBean.data.phone;

        if (phone == null) {
            return;
        }

        // Strips "+86" so a mainland number is left with 11 digits for the masking below.
        phone = phone.replace("+86", "");

        // 显示前三后四
        if (phone.length() == 11) {
            // Keeps the first three and last four digits, e.g. 12345678901 becomes 123****8901;
            // any other length is shown as is.
            String str = phone.substring(0, 3) + "****" + phone.substring(7);
            phone = str;
        }

        customTextView.setColoredClickableText(
                getString(R.string.tv_jd),
                phone,
                getString(R.string.tv_sjhmjxyz),
                "#999999", // 非点击颜色
                "#388EF0", // 点击颜色
                "#999999", // 未填写时颜色
                view1 -> {
                }, view2 -> {
        }, view3 -> {
        });

    }

    @Override
    public void onCaptchaImage(CaptchaImageResult captchaImageResult) {
        // A null result or data is ignored, keeping the earlier uuid and image.
        if (captchaImageResult != null && captchaImageResult.getData() != null) {

            mcaptchaImageResult = captchaImageResult;

            // The uuid is stored even when the image is missing or can't be decoded, in which case
            // the old picture stays on screen.
            if (captchaImageResult.getData().getImg() != null) {
                // 将Base64编码的字符串转换为Bitmap
                Bitmap bitmap = stringToBitmap(captchaImageResult.getData().getImg());

                if (bitmap != null) {
                    // 设置ImageView的Bitmap
                    iv_captch.setImageBitmap(bitmap);
                }
            }
        }
    }

    @Override
    public void onVerifyPhone(VerifyPhoneResult verifyPhoneResult) {
        isLoading = false;

        if (verifyPhoneResult == null) {
            showErrTip(getString(R.string.tv_hqsjsb));
            return;
        }

        // Only code 200 counts as success; without a message from the server a fixed resource
        // string is shown.
        if (verifyPhoneResult.getCode() != 200) {
            if (verifyPhoneResult.getMsg() != null) {
                showErrTip(verifyPhoneResult.getMsg());
            } else {
                showErrTip(getString(R.string.tv_hqsjsb));
            }

            return;
        }

        // This makes onResume skip its captcha refresh while authorization is under way.
        isBindingInProgress = true;

        bindWeChatAlipayPresenter.getAlipayAuthorization();
    }

    @Override
    public void onModifyWechat(ModifyWechatResult modifyWechatResult) {
        // Any failure resets the form, which also throws away the stored captcha results.
        if (modifyWechatResult == null) {
            showErrTip(getString(R.string.tv_hqsjsb));
            clearInputsAndRefreshCaptcha();
            return;
        }

        if (modifyWechatResult.getCode() != 200) {
            showErrTip(modifyWechatResult.getMsg());
            clearInputsAndRefreshCaptcha();
            return;
        }

        showErrTip(modifyWechatResult.getMsg());
        finish();
    }

    @Override
    public void onModifyAlipay(ModifyAlipayResult modifyAlipayResult) {
        // Cleared first, so a later resume refreshes the captcha again whatever the outcome.
        isBindingInProgress = false;

        if (modifyAlipayResult == null) {
            showErrTip(getString(R.string.tv_hqsjsb));
            clearInputsAndRefreshCaptcha();
            return;
        }

        if (modifyAlipayResult.getCode() != 200) {
            showErrTip(modifyAlipayResult.getMsg());
            clearInputsAndRefreshCaptcha();
            return;
        }

        showErrTip(modifyAlipayResult.getMsg());
        finish();
    }

    /**
     * Both stored results are dropped, so sending and submitting must restart from a new image and
     * a new SMS code.
     */
    private void clearInputsAndRefreshCaptcha() {
        et_code.setText("");
        et_graphic_captcha.setText("");

        mcaptchaResult = null;
        mcaptchaImageResult = null;
        isLoading = false;
        // Cancelling does not call onFinish, so the button text and clickability are restored by
        // hand below.
        countDownTimer.cancel();
        btn_send_code.setText(R.string.tv_hqyzm);
        btn_send_code.setClickable(true);
        bindWeChatAlipayPresenter.getCaptchaImage();
    }

    @Override
    public void onAuthorizationParams(AuthorizationParamsResult authorizationParamsResult) {
        // Nothing happens if the result, its data or its authInfo is null, and isBindingInProgress
        // then stays true.
        if (authorizationParamsResult != null && authorizationParamsResult.getData() != null) {
            AuthorizationParamsResult.DataBean dataBean = authorizationParamsResult.getData();

            if (dataBean.getAuthInfo() == null) {
                return;
            }

            // 构造AuthTask 对象
            // 调用授权接口，获取授权结果
            Runnable authRunnable = () -> {
                // AuthTask is given this activity and called with the server-supplied authInfo.
                AuthTask authTask = new AuthTask(this);
                Map<String, String> result = authTask.authV2(dataBean.getAuthInfo(), true);
                Message msg = new Message();
                msg.what = SDK_AUTH_FLAG;
                msg.obj = result;
                // The result map goes to the main-thread handler, which makes the bind request.
                mHandler.sendMessage(msg);
            };

            // 必须异步调用
            Thread authThread = new Thread(authRunnable);
            authThread.start();
        }
    }

    /**
     * Returns null when the string isn't valid Base64, which makes decode throw, or when the bytes
     * aren't an image, where decodeByteArray returns null.
     */
    private Bitmap stringToBitmap(String base64Str) {
        try {
            // 解码Base64字符串为字节数组
            byte[] decodedBytes = Base64.decode(base64Str, Base64.DEFAULT);

            // 将字节数组转换为Bitmap
            return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * Guards the send and submit buttons against overlapping requests.
     */
    private boolean isLoading = false; // 用来判断是否正在加载
    /**
     * True from a successful phone verification until onModifyAlipay runs.
     */
    private boolean isBindingInProgress = false; // 用来跟踪是否正在进行支付宝绑定

    @Override
    protected void onResume() {
        super.onResume();
        hideKeyboard();

        if (bindWeChatAlipayPresenter == null) {
            return;
        }

        // A resume during binding must not fetch a new image, which would also replace the stored
        // image result.
        if (isBindingInProgress) {
            return;
        }

        // Each normal resume, including the first after onCreate, loads a new image captcha.
        bindWeChatAlipayPresenter.getCaptchaImage();
    }

    // 关闭键盘
    private void hideKeyboard() {
        // 获取InputMethodManager
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // 获取当前焦点视图
        View view = getCurrentFocus();

        // Without a focused view there is no window token to hide the keyboard from.
        if (view != null) {
            // 隐藏键盘
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onCaptchaData(CaptchaResult captchaResult) {
        isLoading = false;

        // A result with data is kept for submit, and its arrival starts the 60 s countdown, where
        // e.g. 45500 ms left shows 45.
        if (captchaResult != null && captchaResult.getData() != null) {
            countDownTimer.start();

            mcaptchaResult = captchaResult;
            return;
        }

        // On failure a new image is requested so the user can type a new captcha and send again.
        showErrTip(getString(R.string.tv_yzmfasbqcxcz));
        bindWeChatAlipayPresenter.getCaptchaImage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bindWeChatAlipayPresenter != null) {
            bindWeChatAlipayPresenter.onDestroy();
        }
        // Clears the stored WeChat token on every destroy, and the timer is cancelled so its ticks
        // don't touch the button after the activity is gone.
        User.getInstance(this).clearWxToken();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
