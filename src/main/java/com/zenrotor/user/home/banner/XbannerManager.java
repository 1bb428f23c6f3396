/*
 * Builds the three GET requests used by XbannerPresenter: the banner list, the first page of
 * magnetic items and a notice lookup by id. Each method fills a ParamsKV query and pairs the
 * endpoint with its parser. It then returns the Observable from the shared NetworkEngine.
 */
package com.zenrotor.user.home.banner;

import com.zenrotor.user.config.Constants;
import com.zenrotor.user.home.BulletinParser;
import com.zenrotor.user.home.BulletinResult;
import com.zenrotor.user.home.MagneticParser;
import com.zenrotor.user.home.MagneticResult;
import com.zenrotor.user.home.XbannerResult;
import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.quarinia.dm.networklib.core.ParamsKV;

import rx.Observable;

/**
 * 广告
 */
public class XbannerManager {

    public XbannerManager(){
    }

    public Observable<XbannerResult> getCaptchaData(){

        ParamsKV params = new ParamsKV();
        try {
            params.addParam("pageSize", "999");
            params.addParam("pageNum", "1");
            // Asks for up to 999 banners on page 1, filtered by module 1.
            params.addParam("module", "1");
        } catch (Exception e) {

        }

        NetworkRequest request = new NetworkRequest.Builder()
            .setUrl(Constants.getHost() + "/client/platform/platformBanner/page")
            .setMethod(NetworkRequest.Method.GET)
            .setQuery(params)
            .setParser(new XbannerParser())
            .build();

        Observable<XbannerResult> observable = NetworkEngine.getInstance().request(request);

        return observable;
    }

    /**
     * 产地种源
     * @return
     */
    public Observable<MagneticResult> getMagneticData(){

        ParamsKV params = new ParamsKV();
        try {
            // Only the first 3 items are requested.
            params.addParam("pageSize", "3");
            params.addParam("pageNum", "1");
        } catch (Exception e) {

        }

        NetworkRequest request = new NetworkRequest.Builder()
            .setUrl(Constants.getHost() + "/client/platform/magnetic/page")
            .setMethod(NetworkRequest.Method.GET)
            .setQuery(params)
            .setParser(new MagneticParser())
            .build();

        Observable<MagneticResult> observable = NetworkEngine.getInstance().request(request);

        return observable;
    }

    /**
     * 公告详情
     * @return
     */
    public Observable<BulletinResult> getBulletinDetails(Long id){

        ParamsKV params = new ParamsKV();
        try {
            // The id becomes text through concatenation, so a null id is sent as the string null.
            params.addParam("id", "" + id);
        } catch (Exception e) {

        }

        NetworkRequest request = new NetworkRequest.Builder()
            .setUrl(Constants.getHost() + "/client/platform/notice/page")
            .setMethod(NetworkRequest.Method.GET)
            .setQuery(params)
            .setParser(new BulletinParser())
            .build();

        Observable<BulletinResult> observable = NetworkEngine.getInstance().request(request);

        return observable;
    }
}
