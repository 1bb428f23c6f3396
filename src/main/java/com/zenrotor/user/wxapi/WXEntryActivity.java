/*
 * Turns WeChat SDK intents into a stored login code. Each intent that starts or reaches this
 * activity goes to handleIntent with the activity as the event handler, and then the activity
 * closes. Only a successful SendAuth response has any effect.
 */
package com.zenrotor.user.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zenrotor.user.config.entity.User;

/**
 * 微信的回调：授权成功后保存 code，由绑定和验证页面取用
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the held intent so that getIntent returns the latest delivery, not the one that
        // first created the activity.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false).handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Any other response type, and any SendAuth answer whose errCode is not ERR_OK, is
        // ignored, so no code is saved.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            User.getInstance(this).saveWxToken(((SendAuth.Resp) resp).code);
        }
    }
}
