/*
 * Shows the account cancellation notice and makes the next step depend on an agreement checkbox.
 * Pressing next with the box unchecked shows an error string and stays on this screen. With the
 * box checked it opens SMSVerificationActivity and finishes this screen. Back simply finishes.
 */
package com.zenrotor.user.logoff;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.zenrotor.user.R;
import com.zenrotor.user.base.BaseActivity;

/**
 * - @名称: 注销账号 须知
 */
public class CancelAccountStatementActivity extends BaseActivity {

    private TextView tv_title;
    private ImageView iv_back;
    private CheckBox cb_agree;
    private TextView btn_next;

    public static void start(Context context) {
        Intent starter = new Intent(context, CancelAccountStatementActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_cancel_account_statement);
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
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        cb_agree = findViewById(R.id.cb_agree);
        btn_next = findViewById(R.id.btn_next);
        tv_title.setText(R.string.tv_zxzh);
        iv_back.setOnClickListener(v -> finish());
        // The checkbox is read only at click time, so no listener on the box itself is needed.
        btn_next.setOnClickListener(v -> {
            if (!cb_agree.isChecked()) {
                showErrTip(getString(R.string.tv_qxydbtyzxxz));
                return;
            }
            SMSVerificationActivity.start(this);
            // Finishing right after starting the SMS step removes this notice from the back stack,
            // so going back from that step skips it.
            finish();
        });
    }
}
