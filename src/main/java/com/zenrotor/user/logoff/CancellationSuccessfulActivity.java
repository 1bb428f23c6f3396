/*
 * Shown after an account is cancelled, it wipes the local user session, blanks the Authorization
 * header on the shared network engine and empties the "UserPrefs" preferences. It then counts down
 * in a text view before opening MainActivity and finishing itself. The back icon opens
 * MainActivity at once.
 */
package com.zenrotor.user.logoff;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.zenrotor.user.MainActivity;
import com.zenrotor.user.R;
import com.zenrotor.user.base.BaseActivity;
import com.zenrotor.user.config.entity.User;
import com.zenrotor.user.config.hander.HeaderUtil;
import com.quarinia.dm.networklib.NetworkEngine;

/**
 * - @名称: 注销账号 成功页面
 */
public class CancellationSuccessfulActivity extends BaseActivity {


    private TextView tv_time;
    private TextView tv_title;
    private ImageView iv_back;

    /**
     * Total countdown length; with the one-second interval below, the screen shows about two ticks
     * before onFinish runs.
     */
    private final long timeInMillis = 2000;

    private final long intervalInMillis = 1000;
    private CountDownTimer countDownTimer;


    public static void start(Context context) {
        Intent starter = new Intent(context, CancellationSuccessfulActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_cancellation_successful);
        initView();
    }

    private void initView() {
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        // The local user state is cleared before the headers are rebuilt below, so the request
        // headers are built after logout.
        User.getInstance(this).clearUserInfo();
        User.getInstance(this).statusToNotLogin();
        User.getInstance(this).logout();

        // The token is first blanked on the engine's current header object, then refreshHeader
        // replaces the headers with those HeaderUtil builds from this context.
        NetworkEngine.getInstance().getHeader().addHeader("Authorization", "");
        NetworkEngine.getInstance().refreshHeader(HeaderUtil.getHeaders(this));

        clearUserSelection();

        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        tv_time = findViewById(R.id.tv_time);
        countDownTimer = new CountDownTimer(timeInMillis, intervalInMillis) {
            @Override
            public void onTick(long millisUntilFinished) {
                //剩余倒计时（s）
                tv_time.setText(millisUntilFinished / 1000 + "");
            }

            @Override
            public void onFinish() {
                //倒计时完成需要处理的业务
                MainActivity.start(CancellationSuccessfulActivity.this, 0, 0);
                // Finishing removes this screen from the back stack, so Back from MainActivity
                // does not return here.
                finish();
            }
        };
        countDownTimer.start();

        iv_back.setOnClickListener(v -> {
            MainActivity.start(CancellationSuccessfulActivity.this, 0, 0);
        });
    }

    private void clearUserSelection() {

        // clear() removes every key in "UserPrefs", and apply() writes the change asynchronously
        // without blocking the UI thread.
        SharedPreferences.Editor editor = getSharedPreferences("UserPrefs", MODE_PRIVATE).edit();
        editor.clear().apply();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
