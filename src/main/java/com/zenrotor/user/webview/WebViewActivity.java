/*
 * Opens a web page screen with a title and link that start passes as Intent extras and that the
 * overridden getTitleName and getUrl return.
 */
package com.zenrotor.user.webview;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * 通用网页：协议、说明等，标题和链接由调用方传入
 */
public class WebViewActivity extends BaseWebActivity {

    private static final String EXTRA_KEY_TITLE = "title";
    private static final String EXTRA_KEY_URL = "url";

    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_KEY_TITLE, title);
        intent.putExtra(EXTRA_KEY_URL, url);
        // Starting an activity from a non-Activity context, such as an Application, needs
        // FLAG_ACTIVITY_NEW_TASK, or Android throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public String getTitleName() {
        String title = getIntent().getStringExtra(EXTRA_KEY_TITLE);
        // A missing or empty extra gives "" rather than null.
        return TextUtils.isEmpty(title) ? "" : title;
    }

    @Override
    public String getUrl() {
        String url = getIntent().getStringExtra(EXTRA_KEY_URL);
        return TextUtils.isEmpty(url) ? "" : url;
    }
}
