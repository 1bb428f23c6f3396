/*
 * Binds a WeChat account to the member after re-checking the member's phone. The user types a
 * graphic captcha, asks for an SMS code, submits that code, and once the check passes the WeChat
 * SDK is asked for user authorization. Every network call goes through BindWeChatAlipayPresenter,
 * which answers through the BindWeChatAlipayView callbacks on the main thread. Each step needs a
 * uuid from the step before, so the order is captcha image, then SMS code (onCaptchaData), then
 * verification (onVerifyPhone). isLoading blocks a second request while one is out, and
 * isBindingInProgress carries the binding state across the trip to WeChat, which onResume checks
 * against the token held by User.
 */
package com.zenrotor.user.accountandsecurity.bind;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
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

import com.zenrotor.user.R;
import com.zenrotor.user.base.BaseActivity;
import com.zenrotor.user.config.entity.User;
import com.zenrotor.user.login.password.CaptchaImageResult;
import com.zenrotor.user.login.password.CaptchaResult;
import com.zenrotor.user.mine.MineResult;
import com.zenrotor.user.view.CustomTextView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class BindWeChatActivity extends BaseActivity implements BindWeChatAlipayView {
    private ImageView iv_back,iv_captch;
    private TextView btn_send_code,btn_submit;
    private CustomTextView customTextView;
    private EditText et_graphic_captcha,et_code;
    private View titleView;
    private BindWeChatAlipayPresenter bindWeChatAlipayPresenter;
    private IWXAPI wxApi = null;
    /**
     * Member data passed in by start(); its data.phone is the number the SMS code is sent to, and
     * it is shown masked on screen.
     */
    private MineResult mBean;
    /**
     * True while an SMS-code or verify request is out, so both buttons ignore taps; onCaptchaData,
     * onVerifyPhone and clearInputsAndRefreshCaptcha set it back to false.
     */
    private boolean isLoading = false;
    /**
     * Result of a successful SMS-code request; submit sends its uuid with the typed SMS code, so
     * submit is refused while this is null.
     */
    private CaptchaResult mcaptchaResult;
    /**
     * Latest graphic captcha; its uuid goes with the typed captcha text when the SMS code is
     * requested.
     */
    private CaptchaImageResult mcaptchaImageResult;
    /**
     * Set once the phone check passes and the WeChat request is sent, so onResume can tell a
     * return from WeChat from a normal entry.
     */
    private boolean isBindingInProgress = false; // 标记绑定进行中
    /**
     * Passes the member data under the key "mBean", which initView reads back with
     * getSerializableExtra.
     */
    public static void start(Context context, MineResult mBean) {
        Intent intent = new Intent(context, BindWeChatActivity.class);
        intent.putExtra("mBean", mBean);
        context.startActivity(intent);
    }
    /**
     * A network that is still connecting also counts as usable, so a tap is refused only when
     * there is no active network.
     */
    private boolean isNetworkConnected(){
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    /**
     * Locks the send-code button for 60000 ms, ticking every 1000 ms; it is started only after the
     * server accepts an SMS request.
     */
    private CountDownTimer countDownTimer;
    private final long timeInMillis = 60000;
    private final long intervalInMillis = 1000;
    /**
     * All setup is in initView; onResume runs right after this and loads the first captcha.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_alipay_binding_number_verification);
        initView();
    }

    /**
     * Views and listeners are bound only when member data arrived; otherwise the presenter and
     * timer stay null, which onResume and onDestroy check for.
     */
    private void initView() {

        // Pads the root by the system bar insets, because edge-to-edge drawing puts content under
        // the status and navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        mBean = (MineResult) getIntent().getSerializableExtra("mBean");
        if(mBean != null && mBean.data != null) {
            // Creates and registers the WeChat API handle that wechatAuth later sends its request
            // through.
            wxApi = WXAPIFactory.createWXAPI(BindWeChatActivity.this, "YOUR_WECHAT_APP_ID", false);
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
            titleView = findViewById(R.id.ly_title);
            iv_back = findViewById(R.id.iv_back);
            et_graphic_captcha = findViewById(R.id.et_graphic_captcha);
            iv_captch = findViewById(R.id.iv_captcha);
            et_code = findViewById(R.id.et_code);
            btn_send_code = findViewById(R.id.btn_send_code);
            btn_submit = findViewById(R.id.btn_submit);
            customTextView = findViewById(R.id.customTextView);


            iv_back.setOnClickListener(v -> {
                finish();
            });


            // Whole seconds come from integer division, e.g. 45300 ms left shows 45; the button
            // stays unclickable until onFinish restores its text.
            countDownTimer = new CountDownTimer(timeInMillis, intervalInMillis) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // 当计时器触发时，更新 btn_send_code 的内容
                    btn_send_code.setText((millisUntilFinished / 1000) + getString(R.string.tv_djswb));
                    btn_send_code.setClickable(false);
                }

                @Override
                public void onFinish() {
                    // 当计时器结束时，恢复 btn_send_code 的内容
                    btn_send_code.setText(R.string.tv_hqyzm);
                    btn_send_code.setClickable(true);
                }
            };
            // Tapping the image fetches a new captcha, and onCaptchaImage replaces the stored uuid
            // with the new one.
            iv_captch.setOnClickListener(v -> {
                    bindWeChatAlipayPresenter.getCaptchaImage();
            });
            btn_send_code.setOnClickListener(v -> {
                // Checks run in order and the first failure found is the one shown; a graphic code
                // shorter than 4 characters is refused before any request.
                if(isLoading){
                    return;
                }
                if (!isNetworkConnected()) {
                    showErrTip(getString(R.string.tv_wlcs));
                    return;
                }
                String code = et_graphic_captcha.getText().toString();
                if(code.isEmpty()){
                    showErrTip(getString(R.string.tv_yzmbwk));
                    return;
                }
                if(code.length() < 4){
                    showErrTip(getString(R.string.tv_yzmgsbzq));
                    return;
                }
                // The SMS request needs the phone and the uuid of the captcha the user is reading,
                // so it waits until onCaptchaImage has stored one.
                if(mBean == null || mBean.data == null || mcaptchaImageResult == null || mcaptchaImageResult.getData() == null){
                    showErrTip(getString(R.string.tv_sjycqcxhqyzm));
                    return;
                }
                // Set before the call so that repeated taps do nothing until onCaptchaData
                // answers.
                isLoading = true;
                bindWeChatAlipayPresenter.setCaptcha(mBean.data.phone,
                        mcaptchaImageResult.getData().getUuid(), code);
            });
            btn_submit.setOnClickListener(v -> {
                if(isLoading){
                    return;
                }
                if (!isNetworkConnected()) {
                    showErrTip(getString(R.string.tv_wlcs));
                    return;
                }
                // The graphic captcha field is checked again, so emptying it after the SMS code
                // arrives also blocks submit.
                String code = et_graphic_captcha.getText().toString();
                if(code.isEmpty()){
                    showErrTip(getString(R.string.tv_yzmbwk));
                    return;
                }
                if(code.length() < 4){
                    showErrTip(getString(R.string.tv_yzmgsbzq));
                    return;
                }
                // Submit needs a successful SMS request: the typed SMS code is paired with that
                // request's uuid, not the graphic captcha's.
                if(et_code.getText() == null ||
                        mcaptchaResult == null || mcaptchaResult.getData() == null){
                    showErrTip(getString(R.string.tv_sjycqcxhqyzm));
                    return;
                }
                isLoading = true;
                bindWeChatAlipayPresenter.setVerifyPhone(et_code.getText().toString(),mcaptchaResult.getData().getUuid());
            });



            // Created after the listeners, which reach it only when tapped; onResume then uses it
            // to load the first captcha.
            bindWeChatAlipayPresenter = new BindWeChatAlipayPresenter(this, this);

            // 清除之前可能的微信授权码
            SharedPreferences.Editor editor = getSharedPreferences("user_preferences", Context.MODE_PRIVATE).edit();
            // Blanks any auth code left from an earlier attempt; commit writes synchronously,
            // before the screen goes on.
            editor.putString("wx_auth_code", "");
            editor.commit();

            // Without a phone the masked text is never set, but the presenter already exists, so
            // captchas still load.
            String phone = mBean.data.phone;
            if (phone == null) {
                return;  // 如果没有获取到，提前返回
            }

            // 移除国家代码（如果是中国手机号）
            String maskedPhone = phone.replace("+86", "");

            // 打码手机号：第4到第7个数字打星号
            if (maskedPhone.length() == 11) {
                // Only an 11-character number is masked: "+8612345678901" becomes "12345678901"
                // and then "123****8901"; any other length is shown as is once "+86" is removed.
                maskedPhone = maskedPhone.substring(0, 3) + "****" + maskedPhone.substring(7);
            }

            // Shows the masked phone between two fixed strings, with the phone in its own colour;
            // all three click handlers do nothing.
            customTextView.setColoredClickableText(getString(R.string.tv_jd),maskedPhone,
                    getString(R.string.tv_sjhmjxyz), "#999999",
                    "#388EF0", "#999999",
                    view -> {
                    }, view -> {
                    }, view -> {
                    });

        }else{
            // In this branch no listeners are attached, so the buttons do nothing.
            showErrTip(getString(R.string.tv_sjhqsbqcs));
        }
    }

    /**
     * A result is kept only when it has data, so a bad response leaves the previous uuid in place;
     * the image is a Base64 string, and one that will not decode leaves the old picture showing.
     */
    @Override
    public void onCaptchaImage(CaptchaImageResult captchaImageResult) {
        if (captchaImageResult != null && captchaImageResult.getData() != null) {
            mcaptchaImageResult = captchaImageResult;
            if (captchaImageResult.getData().getImg() != null) {
                Bitmap bitmap = stringToBitmap(captchaImageResult.getData().getImg());
                if (bitmap != null) {
                    iv_captch.setImageBitmap(bitmap);
                }
            }
        }
    }

    /**
     * The flag is set before wechatAuth so that the next onResume treats the return to this screen
     * as the WeChat step.
     */
    @Override
    public void onVerifyPhone(VerifyPhoneResult captchaImageResult) {
        isLoading = false;
        if (captchaImageResult == null) {
            showErrTip(getString(R.string.tv_hqsjsb));
            return;
        }
        if (captchaImageResult.getCode() != 200) {
            if (captchaImageResult.getMsg() != null) {
                showErrTip(captchaImageResult.getMsg());
            } else {
                showErrTip(getString(R.string.tv_hqsjsb));
            }
            return;
        }
        // 标记绑定操作已启动
        isBindingInProgress = true;

        // 验证成功后，发送微信授权请求
        wechatAuth();
    }

    /**
     * 微信授权
     */
    private void wechatAuth() {
        // Nothing here waits for the answer; onResume looks for the token when the screen comes
        // back.
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        wxApi.sendReq(req);
    }

    /**
     * Runs both after onCreate and on return from WeChat, so it handles the first captcha load as
     * well as the binding step.
     */
    @Override
    protected void onResume() {
        super.onResume();
        hideKeyboard();
        if (isBindingInProgress) {
            // A non-empty token means authorization finished; the flag stays set until
            // onModifyWechat answers.
            String authToken = User.getInstance(this).getWxToken();
            if (!TextUtils.isEmpty(authToken)) {
                // 微信授权已返回令牌，继续绑定
                bindWeChatAlipayPresenter.setModifyWechat(authToken);
                return;
            }
            // 在微信绑定过程中，未获取到授权令牌就返回界面，认为绑定失败
            isBindingInProgress = false;  // 清除标记
            showErrTip(getString(R.string.tv_bdsbqqxzd));
            clearInputsAndRefreshCaptcha();
        } else {
            // 界面未初始化成功时不发起请求
            if (bindWeChatAlipayPresenter == null) {
                return;
            }
            // 如果是正常进入界面，刷新图形验证码
            bindWeChatAlipayPresenter.getCaptchaImage();
            // A token found on a normal entry also starts binding straight away.
            String wxToken = User.getInstance(this).getWxToken();
            if(!TextUtils.isEmpty(wxToken)){
                isBindingInProgress = true;
                bindWeChatAlipayPresenter.setModifyWechat(wxToken);
            }
        }
    }
    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        // Only a focused view provides the window token needed to close the keyboard.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View currentFocusedView = getCurrentFocus();
        if(currentFocusedView != null)
           imm.hideSoftInputFromWindow(currentFocusedView.getWindowToken(),0);
    }

    @Override
    public void onAuthorizationParams(AuthorizationParamsResult captchaImageResult) {

    }

    /**
     * Handled like onModifyWechat: every outcome clears the flag, a failure resets the form, and
     * success shows the server message and closes the screen.
     */
    @Override
    public void onModifyAlipay(ModifyAlipayResult captchaImageResult) {
        // 绑定操作完成，重置标记
        isBindingInProgress = false;
        if (captchaImageResult == null) {
            showErrTip(getString(R.string.tv_hqsjsb));
            clearInputsAndRefreshCaptcha();
            return;
        }
        if (captchaImageResult.getCode() != 200) {
            showErrTip(captchaImageResult.getMsg());
            clearInputsAndRefreshCaptcha();
            return;
        }
        showErrTip(captchaImageResult.getMsg());
        finish();
    }

    @Override
    protected void onStop() {
        // Clearing the token on every stop means onResume only sees a token stored after this
        // stop, such as during the trip to WeChat.
        super.onStop();
        User.getInstance(this).clearWxToken();
    }

    /**
     * The flag is cleared first so that a later onResume does a normal captcha refresh and does
     * not try to bind again.
     */
    @Override
    public void onModifyWechat(ModifyWechatResult captchaImageResult) {
        // 绑定操作完成，重置标记
        isBindingInProgress = false;

        if (captchaImageResult == null) {
            showErrTip(getString(R.string.tv_hqsjsb));
            clearInputsAndRefreshCaptcha();
            return;
        }

        if (captchaImageResult.getCode() != 200) {
            showErrTip(captchaImageResult.getMsg());
            clearInputsAndRefreshCaptcha();
            return;
        }

        showErrTip(captchaImageResult.getMsg());
        finish();
    }

    // 绑定失败处理：清空输入并刷新图形验证码
    private void clearInputsAndRefreshCaptcha() {
        // Drops both captcha results so that send and submit stay blocked until a new captcha
        // image and SMS code arrive; the timer is cancelled and the button restored so a new code
        // can be requested at once.
        et_code.setText("");
        et_graphic_captcha.setText("");
        mcaptchaResult = null;
        mcaptchaImageResult = null;
        isLoading = false;
        countDownTimer.cancel(); // 取消倒计时
        btn_send_code.setText(R.string.tv_hqyzm);
        btn_send_code.setClickable(true);
        bindWeChatAlipayPresenter.getCaptchaImage();
    }

    /**
     * Base64.decode throws on malformed input, and decodeByteArray returns null for bytes that are
     * not an image; both cases end as null, which the caller skips.
     */
    private Bitmap stringToBitmap(String base64String) {
        try {
            byte[] decodedString = Base64.decode(base64String, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The presenter calls this on an error and on every reply, passing null on failure, so
     * isLoading is released here; success starts the 60 s lock and keeps the uuid for submit, and
     * failure fetches a new graphic captcha for the retry.
     */
    @Override
    public void onCaptchaData(CaptchaResult data) {
        isLoading = false;
        if(data != null && data.getData() != null) {
            countDownTimer.start();
            mcaptchaResult = data;
        } else {
            showErrTip(getString(R.string.tv_yzmfasbqcxcz));
            bindWeChatAlipayPresenter.getCaptchaImage();
        }
    }

    /**
     * Pending requests are unsubscribed so no callback reaches a destroyed screen; the presenter
     * and timer are null-checked because initView may return before creating them.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bindWeChatAlipayPresenter != null) {
            bindWeChatAlipayPresenter.onDestroy();
        }
        User.getInstance(this).clearWxToken();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
