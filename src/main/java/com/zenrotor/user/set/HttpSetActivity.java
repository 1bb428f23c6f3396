/*
 * Presents a full-width panel at the bottom of the screen for choosing the server base address: a
 * test preset, a production preset or a custom value. The current address comes from the User
 * singleton. Choosing a radio button fills the address field and locks it for the presets, or
 * unlocks and clears it for the custom option. Confirm saves a non-empty address to User and
 * closes the screen.
 */
package com.zenrotor.user.set;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenrotor.user.R;
import com.zenrotor.user.base.BaseActivity;
import com.zenrotor.user.config.entity.User;
import com.zenrotor.user.login.password.LoginActivity;

public class HttpSetActivity extends BaseActivity {


    private RadioGroup radioGroup;
    private EditText et_server_url;
    private TextView cancle_btn,confirm_btn,tv_current_url;
    private final String TEST_SERVER_URL = "https://api.stage.shop.example/prod-api";
    private final String SERVER_URL = "https://api.shop.example/prod-api";
    private User mUser;
    /**
     * Only a LoginActivity can start this screen through this helper.
     */
    public static void start(LoginActivity loginActivity) {
        Intent intent = new Intent(loginActivity, HttpSetActivity.class);
        loginActivity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //一些配置
        Window window = getWindow();
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        //组件高度
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);

        setContentView(R.layout.activity_http_set);

        mUser = User.getInstance(this);

        tv_current_url = findViewById(R.id.tv_current_url);
        radioGroup = findViewById(R.id.radioGroup);
        et_server_url = findViewById(R.id.et_server_url);
        cancle_btn = findViewById(R.id.cancle_btn);
        confirm_btn = findViewById(R.id.confirm_btn);

        tv_current_url.setText("当前服务器地址:\n"+mUser.getServerUrl());
        cancle_btn.setOnClickListener(v2 ->{
            finish();
        });
        // The disabled field only shows which preset address will be used.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rb_test) {
                et_server_url.setText(TEST_SERVER_URL);
                et_server_url.setEnabled(false);
            } else if (checkedId == R.id.rb_prod) {
                et_server_url.setText(SERVER_URL);
                et_server_url.setEnabled(false);
            } else if (checkedId == R.id.rb_custom) {
                et_server_url.setEnabled(true);
                et_server_url.setText("");
            }
        });

        confirm_btn.setOnClickListener(v2 -> {
            String url = "";
            // 获取 RadioGroup 中选中的按钮
            int checkedId = radioGroup.getCheckedRadioButtonId();

            // The presets use the constants directly rather than the field text. Any other state,
            // including no button checked, uses the trimmed field text.
            if (checkedId == R.id.rb_test) {
                url = TEST_SERVER_URL;
            } else if (checkedId == R.id.rb_prod) {
                url = SERVER_URL;
            } else {
                url = et_server_url.getText().toString().trim();
            }
            // The label updates before the emptiness check. A blank custom entry therefore shows
            // an empty address, saves nothing and leaves the screen open.
            tv_current_url.setText("当前服务器地址:\n"+url);

            if(!url.isEmpty()){
                mUser.setServerUrl(url);
                finish();
            }
        });
    }
}
