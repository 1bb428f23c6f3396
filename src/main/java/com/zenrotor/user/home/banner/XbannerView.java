/*
 * The callbacks XbannerPresenter uses: one for each successful load (banners, magnetic items and
 * bulletin details), plus a shared error message callback.
 */
package com.zenrotor.user.home.banner;

import com.zenrotor.user.home.BulletinResult;
import com.zenrotor.user.home.MagneticResult;
import com.zenrotor.user.home.XbannerResult;

public interface XbannerView {
    void onCaptchaData(XbannerResult result);
    void showErrTip(String msg);

    //产地种源
    void onMagneticData(MagneticResult magneticResult);
    //公告详情
    void onBulletinDetails(BulletinResult result);
}
