/*
 * Shows a privacy-management screen with a back button and two entries. One opens the privacy
 * agreement in WebViewActivity; the other opens this app's system details page, where its
 * permissions can be changed. The layout is drawn edge to edge, so the root view pads itself by
 * the system-bar insets.
 */
package com.zenrotor.user.privacystatement;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.zenrotor.user.R;
import com.zenrotor.user.base.BaseActivity;
import com.zenrotor.user.config.Constants;
import com.zenrotor.user.webview.WebViewActivity;

/**
 * - @名称: 隐私管理：隐私政策、系统权限
 */
public class PrivacyStatementActivity extends BaseActivity {

    private TextView tv_title;
    private ImageView iv_back;
    private RelativeLayout btn_privacy_policy;
    private RelativeLayout btn_system_permissions;

    public static void start(Context context) {
        Intent starter = new Intent(context, PrivacyStatementActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_privacy_statement);
        // Without this padding, content would sit under the status and navigation bars after
        // EdgeToEdge.enable. Returning the insets unconsumed lets child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        btn_privacy_policy = findViewById(R.id.btn_privacy_policy);
        btn_system_permissions = findViewById(R.id.btn_system_permissions);
        tv_title.setText(R.string.tv_ysgl);
        iv_back.setOnClickListener(v -> finish());
        // The page title comes from a string resource, while the URL is looked up by the Chinese
        // key for the privacy agreement, passed as it stands to Constants.getProtocolUrl.
        btn_privacy_policy.setOnClickListener(v ->
                WebViewActivity.start(this, getString(R.string.tv_ysxy), Constants.getProtocolUrl("隐私协议")));
        btn_system_permissions.setOnClickListener(v -> {
            // The package URI built from getPackageName targets this app's own details page rather
            // than the general settings list.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
            startActivity(intent);
        });
    }
}
