/*
 * Confirms account cancellation by SMS before sending it. On each resume it loads a graphic
 * captcha and the member profile, then shows the masked phone number. The send button posts the
 * profile phone, the captcha uuid and the typed captcha, and a successful reply starts a 60 s
 * lockout countdown. Submit verifies the typed SMS code with the uuid from that reply, and a
 * verified code triggers the cancellation request. The fields mBean, mcaptchaImage and
 * mcaptchaResult carry state between these steps, so each step needs the earlier callbacks to have
 * stored their result.
 */
package com.zenrotor.user.logoff;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Base64;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.zenrotor.user.R;
import com.zenrotor.user.base.BaseActivity;
import com.zenrotor.user.login.password.CaptchaImageResult;
import com.zenrotor.user.login.password.CaptchaResult;
import com.zenrotor.user.mine.MineResult;
import com.zenrotor.user.view.CustomTextView;

/**
 * - @名称:短信
 */
public class SMSVerificationActivity extends BaseActivity implements LogOffView {


    public static void start(Context context) {
        Intent starter = new Intent(context, SMSVerificationActivity.class);
        context.startActivity(starter);
    }

    private CustomTextView customTextView;
    private TextView tv_title;
    private ImageView iv_back;
    private EditText et_code;
    private TextView btn_send_code;
    private TextView btn_submit;
    private EditText et_graphic_captcha;
    private ImageView iv_captcha;
    private RelativeLayout rl_captcha;

    /**
     * With the 1000 ms interval this gives a lockout of about 60 seconds, updated once a second.
     */
    private final long timeInMillis = 60000;

    private final long intervalInMillis = 1000;
    private CountDownTimer countDownTimer;
    private CaptchaResult mcaptchaResult = null;
    private CaptchaImageResult.DataBean mcaptchaImage;
    // 用户信息
    private MineResult.DataBean mBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_smsverification);
        initView();
    }

    private void initView() {
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        customTextView = findViewById(R.id.customTextView);
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        iv_captcha = findViewById(R.id.iv_captcha);
        rl_captcha = findViewById(R.id.rl_captcha);
        btn_send_code = findViewById(R.id.btn_send_code);
        et_graphic_captcha = findViewById(R.id.et_graphic_captcha);
        btn_submit = findViewById(R.id.btn_submit);
        et_code = findViewById(R.id.et_code);
        tv_title.setText("注销账号");
        iv_back.setOnClickListener(v -> {
            finish();
        });
        countDownTimer = new CountDownTimer(timeInMillis, intervalInMillis) {
            // Integer division gives whole seconds, e.g. 59400 ms left shows "59" followed by
            // tv_djswb, and the button stays unclickable while counting.
            @Override
            public void onTick(long millisUntilFinished) {
                //剩余倒计时（s）
                btn_send_code.setText(millisUntilFinished / 1000 + getString(R.string.tv_djswb));
                btn_send_code.setClickable(false);
            }

            @Override
            public void onFinish() {
                //倒计时完成需要处理的业务
                btn_send_code.setText(R.string.tv_hqyzm);
                btn_send_code.setClickable(true);
            }
        };
        // Needs typed captcha text plus the stored profile and captcha image; without either
        // stored value it asks the user to fetch the code again.
        btn_send_code.setOnClickListener(v -> {
            String captTcha = et_graphic_captcha.getText().toString();
            if (captTcha.isEmpty()) {
                showErrTip("请输入图形验证码");
                return;
            }

            if (mBean == null || mcaptchaImage == null) {
                showErrTip(getString(R.string.tv_sjycqcxhqyzm));
                return;
            }
            logInPresenter.setCaptcha(mBean.phone, mcaptchaImage.getUuid(), captTcha);
        });
        // Submitting needs both a typed SMS code and a stored SMS reply.
        btn_submit.setOnClickListener(v -> {
            //提交发送验证码
            String code = et_code.getText().toString();
            if (code.isEmpty()) {
                showErrTip("请输入短信验证码");
                return;
            }
            if (mcaptchaResult == null) {
                showErrTip("请先获取短信验证码");
                return;
            }
            // Sends the uuid from the SMS reply's data, not the graphic captcha's uuid.
            logInPresenter.getVerifyPhone(mcaptchaResult.getData().getUuid(), code);
        });

        // Created at the end of initView; the click lambdas read the field only when clicked, and
        // onResume runs after onCreate, so the presenter exists by then.
        logInPresenter = new LogInPresenter(this, this);
        //获取图形验证码
        rl_captcha.setOnClickListener(v -> {
            // Tapping the captcha area fetches a new image and uuid.
            logInPresenter.getCaptchaImage();
        });
    }

    private LogInPresenter logInPresenter;

    @Override
    public void onVerifyPhone(VerifyPhoneResult verifyPhoneResult) {
        if (verifyPhoneResult == null) {
            return;
        }
        // The presenter only calls this for code 200, so the check repeats that rule before
        // starting cancellation.
        if (verifyPhoneResult.getCode() == 200) {
            logInPresenter.geCanceAccount();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the screen replaces the captcha image and its uuid
        // and reloads the profile.
        logInPresenter.getCaptchaImage();
        logInPresenter.getMineDetails();
    }

    @Override
    public void onCaptchaData(CaptchaResult captchaResult) {
        //倒计时
        countDownTimer.start();
        // Stored after the timer starts; submit needs this reply for its uuid.
        mcaptchaResult = captchaResult;
    }


    /**
     * @param mineResult //个人中心 信息
     */
    @Override
    public void onMineResult(MineResult mineResult) {
        // mBean is set before the phone check, so the send button accepts the profile even when
        // its phone is null.
        if (mineResult == null || mineResult.data == null) {
            return;
        }
        mBean = mineResult.data;
        String phone = mineResult.data.phone;
        if (phone == null) {
            return;
        }
        //兼容后台非*  数据
        phone = phone.replace("+86", "");
        // After stripping "+86", only an 11-character number is masked, e.g. "+8613800001111"
        // becomes "13800001111" and then "138****1111"; other lengths are shown unmasked.
        if (phone.length() == 11) {
            phone = phone.substring(0, 3) + "****" + phone.substring(7);
        }
        // Passes three text parts with three color strings and three click handlers, all of which
        // do nothing.
        customTextView.setColoredClickableText
                ("将对", phone, "手机号进行验证",
                        "#999999", "#388EF0",
                        "#999999",
                        view -> {
                        }, view -> {
                        }, view -> {
                        });
    }

    /**
     * Stores and shows the captcha only when data is present and isCaptchaOnOff is true; otherwise
     * mcaptchaImage keeps its earlier value, null at first.
     */
    @Override
    public void onCaptchaImage(CaptchaImageResult captchaImageResult) {
        //获取图形验证码
        if (captchaImageResult != null && captchaImageResult.getData() != null
                && captchaImageResult.getData().isCaptchaOnOff()) {

            mcaptchaImage = captchaImageResult.getData();
            Bitmap bitmap = stringToBitmap(captchaImageResult.getData().getImg());
            iv_captcha.setImageBitmap(bitmap);
        }
    }

    /**
     * Decodes the Base64 image text into a Bitmap; any exception during decoding, including on
     * null input, returns null, and decodeByteArray also returns null for bytes it cannot read.
     */
    private Bitmap stringToBitmap(String imgStr) {
        try {
            // 解码Base64字符串为字节数组
            byte[] decodedBytes = Base64.decode(imgStr, Base64.DEFAULT);
            // 将字节数组转换为Bitmap对象
            return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * @param loginResult 注销账号
     */
    @Override
    public void onCanceAccount(CanceAccountResult loginResult) {
        if (loginResult == null || loginResult.getCode() != 200) {
            showErrTip(loginResult.getMsg());
        } else {
            // Opens the success screen and finishes this one, so back navigation does not return
            // to the verification form.
            CancellationSuccessfulActivity.start(this);
            finish();

        }

    }

    /**
     * The presenter's onDestroy unsubscribes pending requests, so no callback reaches this
     * activity after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //销毁 类
        logInPresenter.onDestroy();
    }
}
