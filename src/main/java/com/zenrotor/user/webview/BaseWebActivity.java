/*
 * Base activity that shows one web page inside an AgentWeb view placed in the layout's container,
 * under a title bar. Subclasses give the URL and the first title through getUrl and getTitleName.
 * The page's own title replaces the title text when the WebChromeClient receives it. The
 * WebViewClient passes page start and finish to the onPageStart and onPageFinish hooks. Pause,
 * resume and destroy are passed on to AgentWeb's lifecycle. Back steps through the web history
 * before the activity closes.
 */
package com.zenrotor.user.webview;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zenrotor.user.R;
import com.zenrotor.user.base.BaseActivity;
import com.zenrotor.user.util.agentweb.AgentWeb;
import com.zenrotor.user.util.agentweb.DefaultWebClient;

/**
 * 第三方封装的webview
 */
public class BaseWebActivity extends BaseActivity {

    private static final String EXTRA_KEY_URL  = "url";
    /**
     * Built the first time showDialog runs, then reused on each later call.
     */
    private              AlertDialog mAlertDialog;
    /**
     * Protected, so subclasses can reach the WebView and its settings.
     */
    protected AgentWeb                                   mAgentWeb;
    private RelativeLayout                                   mRootContainer = null;
    private TextView                                         mTitleTextView = null;
    private ImageView                                        title_back_btn;
    private String                                           mUrl           = null;
    private RelativeLayout mTitleBar = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The four lookups below need these ids in the layout. A missing id would make the later
        // calls throw.
        setContentView(getLayoutResID());
        mRootContainer = ((RelativeLayout) this.findViewById(R.id.container));
        mTitleTextView = (TextView) this.findViewById(R.id.title_tv);
        title_back_btn = (ImageView) this.findViewById(R.id.title_back_btn);
        mTitleBar = ((RelativeLayout) this.findViewById(R.id.title_bar));

        if (isHideTitleBar()) {
            mTitleBar.setVisibility(View.GONE);
        }
        
        // The title-bar back button closes the activity at once and skips the web history, unlike
        // the system back key.
        title_back_btn.setOnClickListener((v)-> finish());
        
        // Read before go(mUrl). The default is an empty string, so subclasses are expected to
        // return a real address.
        mUrl = getUrl();
        // This first title stays until the page reports its own title through onReceivedTitle.
        mTitleTextView.setText(getTitleName());
        // The two clients are instance fields. Their initializers run when the object is built,
        // before onCreate, so they are not null here. The value -1 is MATCH_PARENT, so the web
        // view fills the container.
        mAgentWeb = AgentWeb.with(this)// 传入Activity or Fragment
                        .setAgentWebParent(mRootContainer,
                                new RelativeLayout.LayoutParams(-1, -1))// 传入AgentWeb 的父控件 ，如果父控件为
                                                                        // RelativeLayout ，
                                                                        // 那么第二参数需要传入 RelativeLayout.LayoutParams
                        .useDefaultIndicator()// 使用默认进度条
                        .setWebChromeClient(mWebChromeClient)// 设置 WebChromeClient
                        .setWebViewClient(mWebViewClient)// 设置WebViewClient
                        .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)// 严格模式
                        .setWebLayout(new WebLayout(BaseWebActivity.this))
                        .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)// 打开其他应用时，弹窗咨询用户是否前往其他应用
                        .interceptUnkownUrl() // 拦截找不到相关页面的Scheme
                        .createAgentWeb()// 创建AgentWeb 
                        .ready()// 设置 WebSettings
                        .go(mUrl);
    }

    @Override
    public void onBackPressed() {
        // Each back press goes one page back in the web history, and the activity closes only when
        // no history is left.
        if (mAgentWeb.getWebCreator().getWebView().canGoBack()) {
            mAgentWeb.getWebCreator().getWebView().goBack();
        } else {
            finish();
        }
    }

    /**
     * Asks before closing. "确定" dismisses the dialog and then finishes the activity, while "再逛逛"
     * only dismisses it.
     */
    private void showDialog() {
        if (mAlertDialog == null) {
            mAlertDialog = new AlertDialog.Builder(this).setMessage("您确定要关闭该页面吗?")
                            .setNegativeButton("再逛逛", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (mAlertDialog != null) {
                                        mAlertDialog.dismiss();
                                    }
                                }
                            }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (mAlertDialog != null) {
                                        mAlertDialog.dismiss();
                                    }
                                    finish();
                                }
                            }).create();
        }
        mAlertDialog.show();
    }

    @Override
    public boolean onKeyDown(final int keyCode, KeyEvent event) {
        // AgentWeb may use the key first, for example back to step through history, and true stops
        // the activity from handling it a second time.
        if (mAgentWeb != null && mAgentWeb.handleKeyEvent(keyCode, event)) {
           return true;
       }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mAgentWeb != null) {
            // Keeps the web view in step with the activity's lifecycle through AgentWeb.
            mAgentWeb.getWebLifeCycle().onPause();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAgentWeb != null) {
            // The pause done in onPause is undone here when the activity returns.
            mAgentWeb.getWebLifeCycle().onResume();
       }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only calls super. AgentWeb is not given the result here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAgentWeb != null) {
            // AgentWeb's destroy runs after super.onDestroy() and is guarded in case onCreate
            // never built it.
            mAgentWeb.getWebLifeCycle().onDestroy();
        }
    }

    public TextView getTitleView() {
        return mTitleTextView;
    }

    // 页面加载监听
    protected void onPageFinish(WebView view,String url) { }
    /**
     * Both hooks are empty. Subclasses override them to react to page loads, since the client
     * below calls them.
     */
    protected void onPageStart(WebView view,String url,Bitmap favicon) { }

    // 布局文件
    protected static int getLayoutResID() {
        // Each lookup in onCreate depends on this layout.
        return R.layout.activity_base_web;
    }

    // 是否隐藏标题栏
    public static boolean isHideTitleBar() {
        // Returns false, so the title bar stays visible.
        return false;
    }

    // 标题
    public String getTitleName() {
        return "";
    }

    // 链接地址
    public String getUrl() {
        return "";
    }

    /**
     * The default decides URL loading. Start and finish are passed to the protected hooks so
     * subclasses need no client of their own.
     */
    private WebViewClient                      mWebViewClient    = new WebViewClient() {
                                                                     @Override
                                                                     public boolean
                                                                             shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                                                                         return super.shouldOverrideUrlLoading(view, request);
                                                                     }

                                                                     @Override
                                                                     public void
                                                                             onPageStarted(WebView view, String url, Bitmap favicon) {
                                                                         onPageStart(view,url,favicon);
                                                                     }

                                                                     @Override
                                                                     public void
                                                                             onPageFinished(WebView view, String url) {
                                                                         // The hook runs before super.onPageFinished.
                                                                         onPageFinish(view,url);
                                                                         super.onPageFinished(view, url);
                                                                     }
                                                                 };

    /**
     * Progress changes are not handled here. The title callback keeps the title bar in step with
     * the page.
     */
    private WebChromeClient                    mWebChromeClient  = new WebChromeClient() {
                                                                     @Override
                                                                     public void onProgressChanged(
                                                                             WebView view,
                                                                             int newProgress) {
                                                                     }

                                                                     @Override
                                                                     public void onReceivedTitle(
                                                                             WebView view,
                                                                             String title) {
                                                                         super.onReceivedTitle(
                                                                                 view, title);
                                                                         // Guards against a title that arrives before
                                                                         // onCreate has found the title view.
                                                                         if (mTitleTextView != null) {
                                                                             mTitleTextView
                                                                                     .setText(title);
                                                                         }

                                                                     }
                                                                 };
}
