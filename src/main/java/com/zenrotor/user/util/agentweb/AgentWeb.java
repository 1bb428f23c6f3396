/*
 * Wraps a WebView for a page. The constructor takes the WebView from a custom layout or makes a
 * new one, stacks it with an optional thin progress bar in a FrameLayout, attaches that to the
 * caller's parent, and installs clients that forward to the caller's own clients. Builder collects
 * the options, createAgentWeb builds the view tree, and PreAgentWeb applies WebSettings once
 * before go loads the first URL. Links that are neither http nor https become ACTION_VIEW intents
 * that are opened, offered in a dialog or dropped, per OpenOtherPageWays.
 */
package com.zenrotor.user.util.agentweb;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

/**
 * 简单的 WebView 封装：把 WebView（或自定义布局）放进父控件，设置 WebSettings、进度条，
 * 拦截非 http/https 链接（按 OpenOtherPageWays 处理），并转发返回键与生命周期。
 * 用法：AgentWeb.with(activity).setAgentWebParent(parent, lp)....createAgentWeb().ready().go(url)
 */
public class AgentWeb {

    /**
     * Only STRICT_CHECK changes behaviour: with it, ready() also turns off file and content
     * access.
     */
    public enum SecurityType {
        DEFAULT_CHECK, STRICT_CHECK
    }

    private final Activity mActivity;
    /**
     * The WebView that is configured and loaded; WebCreator, WebLifeCycle and PreAgentWeb all act
     * on this same instance.
     */
    private final WebView mWebView;
    private final WebCreator mWebCreator;
    private final WebLifeCycle mWebLifeCycle;

    private AgentWeb(Builder builder) {
        mActivity = builder.activity;
        WebView webView = null;
        ViewGroup layout = null;
        // A custom layout supplies both its container and the WebView inside it, and the container
        // is what gets attached.
        if (builder.webLayout != null) {
            webView = builder.webLayout.getWeb();
            layout = builder.webLayout.getLayout();
        }
        // Falls back to a plain WebView when no layout was given or the layout returned no
        // WebView. The layout is cleared so that the bare WebView is attached, not a container
        // without it.
        if (webView == null) {
            webView = new WebView(mActivity);
            layout = null;
        }
        mWebView = webView;

        // 外层：自定义布局或 WebView，外加顶部进度条
        FrameLayout frame = new FrameLayout(mActivity);
        // The content fills the frame, and the progress bar added after it is drawn on top along
        // the top edge.
        frame.addView(layout != null ? layout : webView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ProgressBar indicator = null;
        if (builder.useDefaultIndicator) {
            indicator = new ProgressBar(mActivity, null, android.R.attr.progressBarStyleHorizontal);
            indicator.setMax(100);
            // Two dp in pixels: for example, density 3 gives 6.5, which the int cast turns into 6.
            int height = (int) (2 * mActivity.getResources().getDisplayMetrics().density + 0.5f);
            frame.addView(indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        // Without a parent, the frame is built but not attached anywhere by this code.
        if (builder.parent != null) {
            if (builder.layoutParams != null) {
                builder.parent.addView(frame, builder.layoutParams);
            } else {
                builder.parent.addView(frame);
            }
        }

        // Both clients are installed even when the caller passed none, so link interception and
        // the progress bar still work; the caller's clients only receive forwarded calls.
        mWebView.setWebViewClient(new AgentWebViewClient(builder));
        mWebView.setWebChromeClient(new AgentChromeClient(builder.webChromeClient, indicator));
        mWebCreator = new WebCreator(mWebView);
        mWebLifeCycle = new WebLifeCycle(mWebView);
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public WebCreator getWebCreator() {
        return mWebCreator;
    }

    public WebLifeCycle getWebLifeCycle() {
        return mWebLifeCycle;
    }

    /**
     * 返回键：网页能后退则后退
     */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        // Returns true only when back was used to step back in page history, so the caller then
        // skips its default back handling; any other key, or back on the first page, returns
        // false.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    /**
     * Defaults are no parent, no progress bar, DEFAULT_CHECK, ASK for other apps, and no dropping
     * of links that no app can open.
     */
    public static class Builder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private boolean useDefaultIndicator;
        private WebChromeClient webChromeClient;
        private WebViewClient webViewClient;
        private SecurityType securityType = SecurityType.DEFAULT_CHECK;
        private IWebLayout webLayout;
        private DefaultWebClient.OpenOtherPageWays openOtherPageWays = DefaultWebClient.OpenOtherPageWays.ASK;
        private boolean interceptUnknownUrl;

        Builder(Activity activity) {
            this.activity = activity;
        }

        /**
         * lp may be null, in which case the parent's default layout params are used.
         */
        public Builder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams lp) {
            this.parent = parent;
            this.layoutParams = lp;
            return this;
        }

        public Builder useDefaultIndicator() {
            this.useDefaultIndicator = true;
            return this;
        }

        public Builder setWebChromeClient(WebChromeClient client) {
            this.webChromeClient = client;
            return this;
        }

        public Builder setWebViewClient(WebViewClient client) {
            this.webViewClient = client;
            return this;
        }

        public Builder setSecurityType(SecurityType type) {
            this.securityType = type;
            return this;
        }

        public Builder setWebLayout(IWebLayout layout) {
            this.webLayout = layout;
            return this;
        }

        public Builder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            this.openOtherPageWays = ways;
            return this;
        }

        /**
         * When set, a non-web link that no installed app can handle is dropped silently instead of
         * going through OpenOtherPageWays.
         */
        public Builder interceptUnkownUrl() {
            this.interceptUnknownUrl = true;
            return this;
        }

        /**
         * Builds the view tree at once, so the parent already holds the frame before ready() or
         * go() runs.
         */
        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(new AgentWeb(this), securityType);
        }
    }

    /**
     * 创建好但还未加载链接
     */
    public static class PreAgentWeb {
        private final AgentWeb mAgentWeb;
        private final SecurityType mSecurityType;
        /**
         * Lets ready() apply the settings only once, even though go() calls it again.
         */
        private boolean mReady;

        PreAgentWeb(AgentWeb agentWeb, SecurityType securityType) {
            mAgentWeb = agentWeb;
            mSecurityType = securityType;
        }

        /**
         * 设置 WebSettings
         */
        public PreAgentWeb ready() {
            // Enables JavaScript and DOM storage, turns on a wide viewport with overview mode so
            // pages fit the width, and sets UTF-8 as the default text encoding.
            if (!mReady) {
                WebSettings settings = mAgentWeb.mWebView.getSettings();
                settings.setJavaScriptEnabled(true);
                settings.setDomStorageEnabled(true);
                settings.setUseWideViewPort(true);
                settings.setLoadWithOverviewMode(true);
                settings.setDefaultTextEncodingName("utf-8");
                if (mSecurityType == SecurityType.STRICT_CHECK) {
                    settings.setAllowFileAccess(false);
                    settings.setAllowContentAccess(false);
                }
                mReady = true;
            }
            return this;
        }

        public AgentWeb go(String url) {
            // Runs ready() first so the settings exist before the load. A null or empty url skips
            // loading but still returns the AgentWeb.
            ready();
            if (!TextUtils.isEmpty(url)) {
                mAgentWeb.mWebView.loadUrl(url);
            }
            return mAgentWeb;
        }
    }

    public static class WebCreator {
        private final WebView mWebView;

        WebCreator(WebView webView) {
            mWebView = webView;
        }

        public WebView getWebView() {
            return mWebView;
        }
    }

    public static class WebLifeCycle {
        private final WebView mWebView;

        WebLifeCycle(WebView webView) {
            mWebView = webView;
        }

        public void onPause() {
            mWebView.onPause();
        }

        public void onResume() {
            mWebView.onResume();
        }

        public void onDestroy() {
            // Stops loading and detaches the WebView from its parent before destroy(); after
            // destroy() the WebView can no longer be used.
            mWebView.stopLoading();
            // When a custom layout was used, the parent is that layout, so only the WebView is
            // taken out of it.
            if (mWebView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            }
            mWebView.destroy();
        }
    }

    /**
     * 转给调用方的 WebViewClient，非 http/https 链接按 OpenOtherPageWays 处理
     */
    private class AgentWebViewClient extends WebViewClient {
        private final WebViewClient mDelegate;
        private final DefaultWebClient.OpenOtherPageWays mWays;
        private final boolean mIntercept;

        AgentWebViewClient(Builder builder) {
            // Copies the builder's options when the client is created; later builder changes don't
            // reach this client.
            mDelegate = builder.webViewClient;
            mWays = builder.openOtherPageWays;
            mIntercept = builder.interceptUnknownUrl;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Any scheme other than http or https, compared ignoring case (for example tel:), is
            // consumed here and sent to openOtherPage. Web links and scheme-less URLs go to the
            // delegate; with no delegate, the WebView loads them itself.
            Uri uri = request.getUrl();
            String scheme = uri == null ? null : uri.getScheme();
            if (scheme != null && !scheme.equalsIgnoreCase("http") && !scheme.equalsIgnoreCase("https")) {
                openOtherPage(uri);
                return true;
            }
            return mDelegate != null && mDelegate.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (mDelegate != null) {
                mDelegate.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (mDelegate != null) {
                mDelegate.onPageFinished(view, url);
            }
        }

        private void openOtherPage(Uri uri) {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK lets the target app start in its own task. When no app resolves the intent
            // and interception is off, the chosen way still runs, and startSafely absorbs the
            // resulting ActivityNotFoundException.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            boolean canOpen = intent.resolveActivity(mActivity.getPackageManager()) != null;
            if (!canOpen) {
                // 找不到能打开的应用：拦截则不处理
                if (mIntercept) {
                    return;
                }
            }
            switch (mWays) {
                // Starts the target app at once, without asking.
                case DERECT:
                    startSafely(intent);
                    break;
                case ASK:
                    // Avoids showing a dialog on an activity that is going away.
                    if (mActivity.isFinishing()) {
                        return;
                    }
                    new AlertDialog.Builder(mActivity)
                            .setMessage("是否允许页面打开其他应用？")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("打开", (dialog, which) -> startSafely(intent))
                            .show();
                    break;
                // DISALLOW ends here: the link was already consumed, so nothing opens.
                default:
                    break;
            }
        }

        private void startSafely(Intent intent) {
            // Ignoring ActivityNotFoundException makes a link with no handling app do nothing
            // instead of crashing.
            try {
                mActivity.startActivity(intent);
            } catch (ActivityNotFoundException ignore) {
            }
        }
    }

    /**
     * 转给调用方的 WebChromeClient，同时更新进度条
     */
    private static class AgentChromeClient extends WebChromeClient {
        private final WebChromeClient mDelegate;
        private final ProgressBar mIndicator;

        AgentChromeClient(WebChromeClient delegate, ProgressBar indicator) {
            mDelegate = delegate;
            mIndicator = indicator;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress runs from 0 to 100. The bar shows while the value is below 100 and hides at
            // 100: for example, 40 shows the bar 40% filled, then 100 hides it. A null bar (no
            // default indicator) is skipped.
            if (mIndicator != null) {
                mIndicator.setProgress(newProgress);
                mIndicator.setVisibility(newProgress >= 100 ? android.view.View.GONE : android.view.View.VISIBLE);
            }
            if (mDelegate != null) {
                mDelegate.onProgressChanged(view, newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (mDelegate != null) {
                mDelegate.onReceivedTitle(view, title);
            }
        }
    }
}
