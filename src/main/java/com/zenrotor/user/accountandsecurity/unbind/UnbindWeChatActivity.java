/*
 * Screen that checks the user's phone before unbinding WeChat. It fetches an image captcha, sends
 * an SMS code once the user types that captcha, verifies the SMS code, then calls the unbind
 * request and closes on success. Each step runs through the presenter, whose callbacks return here
 * and start the next step. The uuid stored from each response is what the following request sends.
 * The isLoading flag blocks a second tap while a request is in flight, and
 * clearInputsAndRefreshCaptcha restarts the sequence from a new image captcha after a failure.
 */
package com.zenrotor.user.accountandsecurity.unbind;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.zenrotor.user.accountandsecurity.bind.VerifyPhoneResult;
import com.zenrotor.user.base.BaseActivity;
import com.zenrotor.user.config.entity.User;
import com.zenrotor.user.login.password.CaptchaImageResult;
import com.zenrotor.user.login.password.CaptchaResult;
import com.zenrotor.user.mine.MineResult;
import com.zenrotor.user.view.CustomTextView;

public class UnbindWeChatActivity extends BaseActivity implements UnbindWeChatAlipayView {
    private UnbindWeChatAlipayPresenter unbindWeChatAlipayPresenter;
    //顶部关闭按钮
    private ImageView iv_back;
    //标题
    private TextView tv_title;
    //输入的验证码
    private EditText et_code;
    //输入图形验证码
    private EditText et_graphic_captcha;
    //验证码图形
    private ImageView iv_captch;
    //获取验证码
    private TextView btn_send_code;
    //提交
    private TextView btn_submit;
    /**
     * Latest image captcha; its uuid goes with the SMS request, and it is cleared when the flow is
     * reset.
     */
    private CaptchaImageResult mcaptchaImageResult;
    /**
     * SMS captcha response; its uuid is sent with the typed SMS code on submit.
     */
    private CaptchaResult mcaptchaResult;
    /**
     * Account data passed in by start; data.phone is the number the SMS goes to and the number
     * shown masked on screen.
     */
    private MineResult mBean;
    /**
     * Locks the send-code button for sixty seconds after the server accepts an SMS request.
     */
    private CountDownTimer countDownTimer;
    //获取验证时间
    private final long timeInMillis = 60000;
    //倒计时间隔时间
    private final long intervalInMillis = 1000;
    private CustomTextView customTextView;
    /**
     * Puts the account data in the intent under the key that initView reads back with
     * getSerializableExtra.
     */
    public static void start(Context context, MineResult mBean) {
        Intent intent = new Intent(context, UnbindWeChatActivity.class);
        intent.putExtra("mBean", mBean);
        context.startActivity(intent);
    }

    /**
     * Set just before a presenter request and cleared in the captcha and verify callbacks and by
     * clearInputsAndRefreshCaptcha; while true, both buttons ignore taps.
     */
    private boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_unbind_we_chat_alipay);
        initView();
    }

    private void initView() {
        // Pads the root view by the system bar insets, because EdgeToEdge lets content draw under
        // the bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        mBean = (MineResult) getIntent().getSerializableExtra("mBean");
        // Without account data nothing else is set up: views, listeners, timer and presenter stay
        // unset and only the tip is shown.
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

        iv_back.setOnClickListener(v -> finish());

        // 初始化倒计时
        countDownTimer = new CountDownTimer(timeInMillis, intervalInMillis) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division shows whole seconds, e.g. 42,300 ms remaining shows 42; the
                // button is made unclickable again on each tick.
                btn_send_code.setText((millisUntilFinished / 1000) + getString(R.string.tv_djswb));
                btn_send_code.setClickable(false);
            }

            @Override
            public void onFinish() {
                // Restores the original label and lets the user request another SMS.
                btn_send_code.setText(R.string.tv_hqyzm);
                btn_send_code.setClickable(true);
            }
        };

        // Tapping the image requests a new captcha, whose uuid replaces the stored one when it
        // arrives.
        iv_captch.setOnClickListener(v -> {
            unbindWeChatAlipayPresenter.getCaptchaImage();
        });

        btn_send_code.setOnClickListener(v -> {
            if (isLoading) {
                return;
            }

            if (!isNetworkConnected()) {
                showErrTip(getString(R.string.tv_wlcs));
                return;
            }

            String code = et_graphic_captcha.getText().toString();
            if (code.isEmpty()) {
                showErrTip(getString(R.string.tv_yzmbwk));
                return;
            }

            // Only the length is checked here, e.g. three characters are rejected and four or more
            // pass.
            if (code.length() < 4) {
                showErrTip(getString(R.string.tv_yzmgsbzq));
                return;
            }

            // The image captcha must have loaded, since its uuid is sent with the typed code.
            if (mcaptchaImageResult == null || mcaptchaImageResult.getData() == null) {
                showErrTip(getString(R.string.tv_sjycqcxhqyzm));
                return;
            }

            // Cleared by onCaptchaData, which the presenter calls on both success and failure of
            // this request.
            isLoading = true;
            unbindWeChatAlipayPresenter.setCaptcha(mBean.data.phone, mcaptchaImageResult.getData().getUuid(), code);
        });

        //提交验证
        btn_submit.setOnClickListener(v -> {
            if (isLoading) {
                return;
            }

            if (!isNetworkConnected()) {
                showErrTip(getString(R.string.tv_wlcs));
                return;
            }

            // The image captcha field must still hold at least four characters on submit, although
            // only the SMS code is sent.
            String code = et_graphic_captcha.getText().toString();
            if (code.isEmpty()) {
                showErrTip(getString(R.string.tv_yzmbwk));
                return;
            }

            if (code.length() < 4) {
                showErrTip(getString(R.string.tv_yzmgsbzq));
                return;
            }

            // Submit needs a successful SMS response, whose uuid identifies the code being
            // verified.
            if (et_code.getText() == null || mcaptchaResult == null || mcaptchaResult.getData() == null) {
                showErrTip(getString(R.string.tv_sjycqcxhqyzm));
                return;
            }

            isLoading = true;
            unbindWeChatAlipayPresenter.setVerifyPhone(et_code.getText().toString(), mcaptchaResult.getData().getUuid());

        });


        // Created after the listeners; they read this field only when tapped, after initView has
        // returned. The first image captcha is requested right away.
        unbindWeChatAlipayPresenter = new UnbindWeChatAlipayPresenter(UnbindWeChatActivity.this, this);
        unbindWeChatAlipayPresenter.getCaptchaImage();
        String hidePhone = mBean.data.phone;
        if (hidePhone == null) {
            return;
        }
        // Drops +86, then masks the middle four digits of an 11-digit number, e.g. +8612345678901
        // becomes 123****8901; other lengths are shown unmasked.
        hidePhone = hidePhone.replace("+86", "");
        if (hidePhone.length() == 11) {
            hidePhone = hidePhone.substring(0, 3) + "****" + hidePhone.substring(7);
        }
        // Shows a prefix, the masked phone in blue and a suffix in grey; the three click handlers
        // do nothing.
        customTextView.setColoredClickableText(
                getString(R.string.tv_jd),
                hidePhone,
                getString(R.string.tv_sjhmjxyz),
                "#999999",    // 普通文本颜色
                "#388EF0",  // 蓝色文本颜色
                "#999999",    // 普通文本颜色
                v1 -> {
                },
                v1 -> {
                    //蓝色文本点击
                },
                v1 -> {
                }
        );
    }


    @Override
    public void onCaptchaImage(CaptchaImageResult captchaImageResult) {
        // A missing result is ignored, which leaves any earlier captcha and its uuid in place.
        if (captchaImageResult == null || captchaImageResult.getData() == null) {
            return;
        }
        mcaptchaImageResult = captchaImageResult;
        // A decoding failure yields null, which clears the image view.
        Bitmap bitmap = stringToBitmap(captchaImageResult.getData().getImg());
        iv_captch.setImageBitmap(bitmap);
    }


    /**
     * Decodes the Base64 text to image bytes. It returns null when the text is null or not valid
     * Base64, because decode throws, and BitmapFactory returns null when the bytes are not a
     * readable image.
     */
    private Bitmap stringToBitmap(String base64String) {
        try {
            byte[] decodedBytes = Base64.decode(base64String, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
        } catch (Exception e) {
            return null;
        }
    }


    @Override
    public void onCaptchaData(CaptchaResult captchaResult) {
        // Cleared first, so that both the failure path and the success path unlock the buttons.
        isLoading = false;
        if (captchaResult == null || captchaResult.getData() == null) {
            // After a failure, a new image captcha is fetched so the user can retry with a fresh
            // one.
            showErrTip(getString(R.string.tv_yzmfasbqcxcz));
            unbindWeChatAlipayPresenter.getCaptchaImage();
            return;
        }

        // The countdown starts only after the server has accepted the SMS request.
        countDownTimer.start();
        mcaptchaResult = captchaResult;
    }

    private boolean isNetworkConnected() {
        // Returns false when there is no active network; a network that is still connecting counts
        // as connected.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    @Override
    public void onVerifyPhone(VerifyPhoneResult verifyPhoneResult) {
        isLoading = false;
        // Any failure wipes both captchas and the typed codes, so the user starts again from a new
        // image captcha.
        if (verifyPhoneResult == null) {
            showErrTip(getString(R.string.tv_hqsjsb));
            clearInputsAndRefreshCaptcha();
            return;
        }

        if (verifyPhoneResult.getCode() != 200) {
            if (verifyPhoneResult.getMsg() != null) {
                showErrTip(verifyPhoneResult.getMsg());
            } else {
                showErrTip(getString(R.string.tv_hqsjsb));
            }
            clearInputsAndRefreshCaptcha();
            return;
        }
        // Phone verified: the unbind request follows, and onUnbindWechat receives its result.
        unbindWeChatAlipayPresenter.setUnbindWechatt();
    }

    @Override
    public void onUnbindWechat(UnbindWechatResult mBean) {
        // Unbind failures reset the whole flow in the same way as a failed verification.
        if (mBean == null) {
            showErrTip(getString(R.string.tv_hqsjsb));
            clearInputsAndRefreshCaptcha();
            return;
        }

        if (mBean.getCode() != 200) {
            showErrTip(mBean.getMsg());
            clearInputsAndRefreshCaptcha();
            return;
        }
        // On success the server's message is shown and the screen closes.
        showErrTip(mBean.getMsg());
        finish();
    }

    @Override
    public void onUnbindAlipay(UnbindAlipayResult mBean) {
        if (mBean == null) {
            showErrTip(getString(R.string.tv_hqsjsb));
            clearInputsAndRefreshCaptcha();
            return;
        }

        if (mBean.getCode() != 200) {
            showErrTip(mBean.getMsg());
            clearInputsAndRefreshCaptcha();
            return;
        }
        showErrTip(mBean.getMsg());
        finish();
    }

    /**
     * @Description : 通过InputMethodManager隐藏键盘
     */
    private void hideKeyboard() {
        // 获取InputMethodManager，此类管理键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // 获取当前焦点的View，一般情况下就是EditText
        View focusedView = getCurrentFocus();
        // 如果有焦点的View不为空，使用InputMethodManager隐藏键盘
        if (focusedView != null) {
            imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
    }

    /**
     * @Description : 清空输入框和相关状态，刷新验证码
     */
    private void clearInputsAndRefreshCaptcha() {
        // Drops both stored results so stale uuids cannot be sent, then cancels the timer and
        // restores the button at once instead of waiting out the countdown.
        et_code.setText("");
        et_graphic_captcha.setText("");
        mcaptchaResult = null;
        mcaptchaImageResult = null;
        isLoading = false;
        countDownTimer.cancel();
        btn_send_code.setText(R.string.tv_hqyzm);
        btn_send_code.setClickable(true);
        unbindWeChatAlipayPresenter.getCaptchaImage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides any keyboard left open when the screen returns to the foreground.
        hideKeyboard();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending requests so their callbacks do not reach a destroyed screen. The
        // presenter and the timer are both null if initView returned early.
        if (unbindWeChatAlipayPresenter != null) {
            unbindWeChatAlipayPresenter.onDestroy();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Clears the stored WeChat token on every exit from this screen, whether or not the unbind
        // succeeded.
        User.getInstance(this).clearWxToken();

    }
}
