/*
 * Sends WeChat share requests for a mini-program card or an image. Each public method first gets a
 * registered IWXAPI from api(), which shows a toast and returns null when WeChat is not installed.
 * It then builds a WXMediaMessage with a JPEG thumbnail from toBytes and passes it to send, which
 * wraps it in a SendMessageToWX.Req. No API object is kept between calls; a new one is created and
 * registered each time.
 */
package com.zenrotor.user.util.wechatshare;

import android.app.Activity;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zenrotor.user.R;
import com.zenrotor.user.util.ToastUtils;

import java.io.ByteArrayOutputStream;

/**
 * 微信分享：小程序页面、图片（scene 0 会话，1 朋友圈）
 */
public class WxApiUtils {

    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String MINI_PROGRAM_ID = "YOUR_MINI_PROGRAM_ID";

    /**
     * Returns null only when WeChat is missing; callers treat null as already handled, because the
     * toast has been shown.
     */
    private static IWXAPI api(Activity activity) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, APP_ID, false);
        if (!api.isWXAppInstalled()) {
            ToastUtils.showToast(activity, activity.getString(R.string.tv_nhwazwxkhd));
            return null;
        }
        api.registerApp(APP_ID);
        return api;
    }

    public static void WxUrlShare(Activity activity, String path, String title, String description, Bitmap thumb, int scene) {
        IWXAPI api = api(activity);
        if (api == null) {
            return;
        }
        WXMiniProgramObject object = new WXMiniProgramObject();
        object.webpageUrl = "https://www.qq.com";
        object.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
        object.userName = MINI_PROGRAM_ID;
        object.path = path;
        WXMediaMessage msg = new WXMediaMessage(object);
        msg.title = title;
        msg.description = description;
        if (thumb != null) {
            // The thumbnail is scaled down to 150×120 before JPEG encoding, since WeChat rejects
            // messages whose thumbnail bytes are too large; a null thumb leaves thumbData unset.
            msg.thumbData = toBytes(Bitmap.createScaledBitmap(thumb, 150, 120, true));
        }
        send(api, "miniProgram", msg, SendMessageToWX.Req.WXSceneSession);
    }

    public static void WxBitmapShare(Activity activity, Bitmap bitmap, int scene) {
        IWXAPI api = api(activity);
        if (api == null) {
            return;
        }
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bitmap));
        msg.thumbData = toBytes(Bitmap.createScaledBitmap(bitmap, 120, 120, true));
        // scene 1 picks the Moments timeline; 0 or any other value falls back to a chat session.
        send(api, "img", msg, scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession);
    }

    private static void send(IWXAPI api, String type, WXMediaMessage msg, int scene) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The type prefix plus the millisecond clock gives each request its own transaction tag,
        // e.g. "img" followed by the current time in milliseconds.
        req.transaction = type + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }

    private static byte[] toBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }
}
