/*
 * Walks the user through a phone check before unbinding: load an image captcha, request an SMS
 * code with the typed captcha, then submit that code. Each step goes out through
 * UnbindWeChatAlipayPresenter and returns through an UnbindWeChatAlipayView callback. The
 * callbacks store the uuid that the next step needs in mcaptchaImageResult and mcaptchaResult. The
 * isLoading flag blocks send and submit taps while a request is pending. A failed result wipes the
 * inputs, stops the countdown and fetches a new captcha image, while a 200 from an unbind callback
 * shows its message and closes the screen.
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

public class UnbindAlipayActivity extends BaseActivity implements UnbindWeChatAlipayView {

    private MineResult mBean;
    private UnbindWeChatAlipayPresenter unbindWeChatAlipayPresenter;
    /**
     * Holds the SMS request result, whose uuid is sent with the typed code on submit. It is null
     * until onCaptchaData succeeds and again after every reset.
     */
    private CaptchaResult mcaptchaResult;
    private CountDownTimer countDownTimer;
    /**
     * Holds the last image captcha, whose uuid goes with the typed characters when the SMS code is
     * requested.
     */
    private CaptchaImageResult mcaptchaImageResult;
    /**
     * Set just before a send or verify request and cleared in onCaptchaData, onVerifyPhone or a
     * reset, so repeated taps cannot start duplicate requests.
     */
    private boolean isLoading = false;

    // 单位：毫秒
    private final long timeInMillis = 60 * 1000L;

    private final long intervalInMillis = 1000L;

    private ImageView iv_back;

    private TextView tv_title;

    private EditText et_graphic_captcha, et_code;

    private TextView btn_send_code;
    private TextView btn_submit;
    private ImageView iv_captch;
    private CustomTextView customTextView;


    // 跳转方法
    public static void start(Context context, MineResult mBean) {
        // The object must be Serializable, because initView reads it back with
        // getSerializableExtra under the same "mBean" key.
        Intent intent = new Intent(context, UnbindAlipayActivity.class);
        intent.putExtra("mBean", mBean); // 传递对象
        context.startActivity(intent);
    }

    /**
     * 检查网络连接状态
     */
    private boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A null active network means there is no default network, so this returns false.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * 隐藏软键盘的方法
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Requires initView to have passed its mBean check, because the timer and presenter are used
     * without null checks. It restores the send button at once instead of waiting up to 60 s for
     * onFinish.
     */
    private void clearInputsAndRefreshCaptcha() {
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_unbind_we_chat_alipay);
        initView();
    }

    private void initView() {
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        // 接收传递的对象
        Intent intent = getIntent();
        mBean = (MineResult) intent.getSerializableExtra("mBean");

        // Returning here leaves the views, timer and presenter null and sets no click listeners,
        // which is why onDestroy checks for null.
        if (mBean == null || mBean.data == null) {
            // 提示错误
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

        // 设置倒计时
        countDownTimer = new CountDownTimer(timeInMillis, intervalInMillis) {
            @Override
            public void onTick(long leftTimeInMilliseconds) {
                // Integer division truncates the remaining time, so 59000 ms left shows 59
                // followed by the tv_djswb text.
                btn_send_code.setText(leftTimeInMilliseconds / 1000 + getString(R.string.tv_djswb));
                btn_send_code.setClickable(false);
            }

            @Override
            public void onFinish() {
                btn_send_code.setText(R.string.tv_hqyzm);
                btn_send_code.setClickable(true);
            }
        };

        iv_captch.setOnClickListener(view -> {
            unbindWeChatAlipayPresenter.getCaptchaImage();
        });


        btn_send_code.setOnClickListener(view -> {

            if (isLoading) {
                return; // 如果正在加载，阻止新的点击事件
            }

            if (!isNetworkConnected()) {
                showErrTip(getString(R.string.tv_wlcs)); // 网络不可用
                return;
            }


            String graphicCaptcha = et_graphic_captcha.getText().toString();
            if (graphicCaptcha.isEmpty()) {
                showErrTip(getString(R.string.tv_yzmbwk));
                return;
            }
            // Input shorter than 4 characters is rejected before any request is made.
            if (graphicCaptcha.length() < 4) {
                showErrTip(getString(R.string.tv_yzmgsbzq));
                return;
            }

            // Without a loaded image captcha there is no uuid to pair with the typed characters.
            if (mcaptchaImageResult == null || mcaptchaImageResult.getData() == null) {
                showErrTip(getString(R.string.tv_sjycqcxhqyzm));
                return;
            }

            isLoading = true;
            // isLoading stays true until onCaptchaData runs.
            unbindWeChatAlipayPresenter.setCaptcha(mBean.data.phone, mcaptchaImageResult.getData().getUuid(), graphicCaptcha);

        });


        btn_submit.setOnClickListener(view -> {
            if (isLoading) {
                return; // 如果正在加载，阻止新的点击事件
            }

            if (!isNetworkConnected()) {
                showErrTip(getString(R.string.tv_wlcs)); // 网络不可用
                return;
            }


            String graphicCaptcha = et_graphic_captcha.getText().toString();
            if (graphicCaptcha.isEmpty()) {
                showErrTip(getString(R.string.tv_yzmbwk));
                return;
            }
            if (graphicCaptcha.length() < 4) {
                showErrTip(getString(R.string.tv_yzmgsbzq));
                return;
            }

            // An SMS code must have been requested successfully first, because its uuid is what
            // verification is checked against.
            if (et_code.getText() == null || mcaptchaResult == null || mcaptchaResult.getData() == null) {
                showErrTip(getString(R.string.tv_sjycqcxhqyzm));
                return;
            }

            isLoading = true;
            unbindWeChatAlipayPresenter.setVerifyPhone(et_code.getText().toString(), mcaptchaResult.getData().getUuid());

        });

        // The presenter is created after the listeners are set, but before any tap can reach them,
        // and it requests the first captcha at once.
        unbindWeChatAlipayPresenter = new UnbindWeChatAlipayPresenter(this, this);
        unbindWeChatAlipayPresenter.getCaptchaImage();

        String phone = mBean.data.phone;

        // With no phone number, the masked prompt text is never built, but captcha handling still
        // works.
        if (phone == null) {
            return;
        }

        // 去掉其中的区号
        String cleanedPhone = phone.replace(getString(R.string.tv_qh), "");

        // 隐藏 11 位号码的中间四位
        if (cleanedPhone.length() == 11) {
            // Any country code is stripped first, then an 11-digit number such as 12345678901
            // becomes 123****8901. Numbers of any other length are shown unmasked.
            cleanedPhone = cleanedPhone.substring(0, 3) + "****" + cleanedPhone.substring(7);
        }


        // 使用样式化文本
        customTextView.setColoredClickableText(
                getString(R.string.tv_jd),
                cleanedPhone,
                getString(R.string.tv_sjhmjxyz),
                "#999999",          // colorA
                "#388EF0",          // colorB
                "#999999",          // colorC
                widget -> {},  // 文本A的点击事件
                widget -> {},  // 文本B的点击事件
                widget -> {}   // 文本C的点击事件
        );


    }

    @Override
    public void onCaptchaImage(CaptchaImageResult data) {
        // An empty result is ignored, so the previous captcha and its uuid stay in effect.
        if (data == null || data.getData() == null) {
            return;
        }

        // Stored before the image check, so the uuid can be used even when no image string came
        // back.
        mcaptchaImageResult = data;

        if (data.getData().getImg() == null) {
            return;
        }

        // If decoding fails, the previously shown image is kept.
        Bitmap bitmap = stringToBitmap(data.getData().getImg());
        if (bitmap != null) {
            iv_captch.setImageBitmap(bitmap);
        }

    }

    // 方法：将Base64字符串转换为Bitmap
    private Bitmap stringToBitmap(String base64) {
        // Bad Base64 input makes decode throw, and the catch turns that into null. BitmapFactory
        // also returns null for bytes it cannot decode.
        try {
            byte[] decodedString = Base64.decode(base64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void onCaptchaData(CaptchaResult data) {
        // Cleared before any branch so the user can retry after either outcome.
        isLoading = false;

        if (data == null || data.getData() == null) {
            showErrTip(getString(R.string.tv_yzmfasbqcxcz));
            // A failed SMS request asks for a new image captcha, because the old one is not reused
            // here.
            unbindWeChatAlipayPresenter.getCaptchaImage();
            return;
        }

        // The countdown starts only on success and keeps the send button unclickable for 60 s.
        countDownTimer.start();
        mcaptchaResult = data;

    }

    @Override
    public void onVerifyPhone(VerifyPhoneResult data) {
        isLoading = false;

        if (data == null) {
            showErrTip(getString(R.string.tv_hqsjsb));
            clearInputsAndRefreshCaptcha();
            return;
        }

        // Any code other than 200 is a failure. The server message is shown when present, and a
        // fixed text when it is absent.
        if (data.getCode() != 200) {
            if (data.getMsg() != null) {
                showErrTip(data.getMsg());
            } else {
                showErrTip(getString(R.string.tv_hqsjsb));
            }
            clearInputsAndRefreshCaptcha();
            return;
        }

        // With the phone verified, the presenter is asked to make the account change itself.
        unbindWeChatAlipayPresenter.setModifyAlipay();

    }

    @Override
    public void onUnbindWechat(UnbindWechatResult data) {

        if (data == null) {
            showErrTip(getString(R.string.tv_hqsjsb));
            clearInputsAndRefreshCaptcha();
            return;
        }

        // The server message is shown even when it is null.
        if (data.getCode() != 200) {
            showErrTip(data.getMsg());
            clearInputsAndRefreshCaptcha();
            return;
        }

        // On success the server message is shown through the same tip method, and the screen then
        // closes.
        showErrTip(data.getMsg());
        finish();

    }


    @Override
    public void onUnbindAlipay(UnbindAlipayResult data) {


        if (data == null) {
            showErrTip(getString(R.string.tv_hqsjsb));
            clearInputsAndRefreshCaptcha();
            return;
        }

        if (data.getCode() != 200) {
            showErrTip(data.getMsg());
            clearInputsAndRefreshCaptcha();
            return;
        }

        // Same success path as onUnbindWechat: show the message, then close.
        showErrTip(data.getMsg());
        finish();

    }


    @Override
    protected void onResume() {
        super.onResume();
        // 在Activity重新显示时隐藏软键盘
        hideKeyboard();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is null if initView returned early on missing data.
        if (unbindWeChatAlipayPresenter != null) {
            unbindWeChatAlipayPresenter.onDestroy();
        }
        // Runs on every destroy, whether or not the unbind succeeded.
        User.getInstance(this).clearWxToken();

        // 取消倒计时器
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
