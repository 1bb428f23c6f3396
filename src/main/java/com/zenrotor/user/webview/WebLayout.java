/*
 * Gives AgentWeb a custom layout: the WebView from fragment_twk_web inside a
 * TwinklingRefreshLayout. Both getters return the views inflated in the constructor. If inflating
 * throws, the exception is swallowed and both return null.
 */
package com.zenrotor.user.webview;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zenrotor.user.R;
import com.zenrotor.user.util.agentweb.IWebLayout;
import com.zenrotor.user.util.tkrefreshlayout.TwinklingRefreshLayout;

/**
 * 第三方webview自定义布局
 */
public class WebLayout implements IWebLayout {
    private TwinklingRefreshLayout mTwinklingRefreshLayout;
    private WebView mWebView = null;
    private Activity mActivity;

    public WebLayout(Activity activity) {
        // 加载自定义布局
        try {
            mActivity = activity;
            mTwinklingRefreshLayout = ((TwinklingRefreshLayout) LayoutInflater.from(activity).inflate(R.layout.fragment_twk_web, null));
            // Pure scroll mode lets the content be pulled with a bounce but does no refresh.
            mTwinklingRefreshLayout.setPureScrollModeOn(); // 纯滚动模式
            mWebView = mTwinklingRefreshLayout.findViewById(R.id.webView);
        } catch (Exception e) {
        }

    }

    @Override
    public ViewGroup getLayout() {
        return  mTwinklingRefreshLayout;
    }

    @Override
    public WebView getWeb() {
        return  mWebView;
    }
}
