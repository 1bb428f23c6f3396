package com.zenrotor.user.util.agentweb;

import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * 自定义 WebView 外层布局：getLayout() 是放进页面的布局，getWeb() 是其中的 WebView
 */
public interface IWebLayout {

    ViewGroup getLayout();

    WebView getWeb();
}
