/*
 * Builds the home screen's server requests. Each method assembles a NetworkRequest from
 * Constants.getHost() plus a fixed path, an HTTP method, optional query parameters and a parser
 * for its result type. It then passes the request to the NetworkEngine singleton and returns that
 * call's rx Observable. The class keeps no state, so its methods can be called in any order and
 * any number of times. Query parameters are added inside try blocks that ignore exceptions, so if
 * one addParam fails, the request goes out with only the parameters added before it.
 */
package com.zenrotor.user.home;

import android.util.Log;

import com.zenrotor.user.config.Constants;
import com.zenrotor.user.marketingInformation.MarketingInformationParser;
import com.zenrotor.user.marketingInformation.MarketingInformationResult;
import com.zenrotor.user.mine.OperationServiceParser;
import com.zenrotor.user.mine.OperationServiceResult;
import com.zenrotor.user.home.banner.XbannerParser;
import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.quarinia.dm.networklib.core.ParamsKV;

import rx.Observable;

public class HomeManager {

    /**
     * 获取分类数量
     *
     * @return ClassificationQuantityResult
     */
    public Observable<ClassificationQuantityResult> getClassificationQuantity() {
        // Sends no query parameters; the parser turns the reply into the tag list that
        // HomeFragment turns into tabs.
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/huaeb/product/tag/queryTagProductNum")
                .setMethod(NetworkRequest.Method.GET)
                .setParser(new ClassificationQuantityParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }

    /**
     * 使用城市服务商邀请码绑定接口
     *
     * @param inviteCode 邀请码
     * @return BindCityFacilitatorResult
     */
    public Observable<BindCityFacilitatorResult> getBindCityFacilitator(String inviteCode) {
        // The invite code is appended to the path unchanged instead of being sent as a parameter,
        // and no body is set here. For example, the code AB12 makes the path end in
        // /bindCityFacilitator/AB12.
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/member/mine/memberInfo/bindCityFacilitator/" + inviteCode)
                .setMethod(NetworkRequest.Method.POST)
                .setParser(new BindCityFacilitatorParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }

    /**
     * 获取活动列表
     *
     * @return ActivityListResult
     */
    public Observable<ActivityListResult> getActivityList() {
        // Requests page 1 with a page size of 9999, so the whole activity list comes back in one
        // response.
        ParamsKV paramsKV = new ParamsKV();
        try {
            paramsKV.addParam("pageNum", "1");
            paramsKV.addParam("pageSize", "9999");
        } catch (Exception ignored) {}
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/platform/activity/page")
                .setMethod(NetworkRequest.Method.GET)
                .setQuery(paramsKV)
                .setParser(new ActivityListParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }

    /**
     * 公告
     *
     * @return BulletinResult
     */
    public Observable<BulletinResult> getBulletin() {
        // The two type values are joined with commas, so the query carries typeIn=41,42 as a
        // single parameter.
        String[] typeIn = new String[]{"41","42"};
        ParamsKV paramsKV = new ParamsKV();
        try {
            paramsKV.addParam("pageSize", "999");
            paramsKV.addParam("pageNum", "1");
            paramsKV.addParam("typeIn", String.join(",", typeIn));
        } catch (Exception ignored) {}
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/platform/notice/page")
                .setMethod(NetworkRequest.Method.GET)
                .setQuery(paramsKV)
                .setParser(new BulletinParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }

    /**
     * 轮播图
     *
     * @return XbannerResult
     */
    public Observable<XbannerResult> getCaptchaData() {
        // Fetches the banner list for module 1, up to 999 entries on one page.
        ParamsKV paramsKV = new ParamsKV();
        try {
            paramsKV.addParam("pageSize", "999");
            paramsKV.addParam("pageNum", "1");
            paramsKV.addParam("module", "1");
        } catch (Exception ignored) {}
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/platform/platformBanner/page")
                .setMethod(NetworkRequest.Method.GET)
                .setQuery(paramsKV)
                .setParser(new XbannerParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }


    /**
     * 获取磁石图
     *
     * @return MagneticResult
     */
    public Observable<MagneticResult> getMagneticData() {
        // The page size of 3 matches the three card banners that HomeFragment fills from this
        // result.
        ParamsKV paramsKV = new ParamsKV();
        try {
            paramsKV.addParam("pageSize", "3");
            paramsKV.addParam("pageNum", "1");
        } catch (Exception ignored) {}
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/platform/magnetic/page")
                .setMethod(NetworkRequest.Method.GET)
                .setQuery(paramsKV)
                .setParser(new MagneticParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }


    /**
     * 获取公告详情
     *
     * @return BulletinResult
     */
    public Observable<BulletinResult> getBulletinDetails(Long id) {
        // Uses the same notice page endpoint as getBulletin, filtered by id. The id becomes a
        // string by concatenation, so a null id is sent as the text null.
        ParamsKV paramsKV = new ParamsKV();
        try {
            paramsKV.addParam("id", id + "");
        } catch (Exception ignored) {}
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/platform/notice/page")
                .setMethod(NetworkRequest.Method.GET)
                .setQuery(paramsKV)
                .setParser(new BulletinParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }

    /**
     * 获取首页快速入口
     *
     * @return HomeCateGridResult
     */
    public Observable<HomeCateGridResult> getHomeCateGrid(Integer pageNum, Integer pageSize) {
        // Both values become strings by concatenation, so arguments 1 and 10 give pageNum=1 and
        // pageSize=10, and a null argument is sent as the text null.
        ParamsKV paramsKV = new ParamsKV();
        try {
            paramsKV.addParam("pageNum", pageNum + "");
            paramsKV.addParam("pageSize",  pageSize +"");
        } catch (Exception ignored) {}
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/platform/quickLink/page")
                .setMethod(NetworkRequest.Method.GET)
                .setQuery(paramsKV)
                .setParser(new HomeCateGridParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }

    /**
     * 商品网络请求
     *
     * @return ProductPageResult
     */
    public Observable<ProductPageResult> getProductPage(int pageNum, int pageSize, int tagId) {
        // Orders results newest first by sending createTime as the order column with asc=false.
        // tagId is added as an int, while every other value here is a string.
        ParamsKV paramsKV = new ParamsKV();
        try {
            paramsKV.addParam("pageNum", pageNum + "");
            paramsKV.addParam("pageSize", pageSize + "");
            paramsKV.addParam("orderByColumn", "createTime");
            paramsKV.addParam("asc", "false");
            paramsKV.addParam("tagId", tagId);
        } catch (Exception ignored) {}
        // Logs the tag ID at debug level for each product page request.
        Log.d("分类ud", tagId + "");
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/huaeb/product/page")
                .setMethod(NetworkRequest.Method.GET)
                .setQuery(paramsKV)
                .setParser(new ProductPageParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }

    /**
     * 获取首页营销信息
     *
     * @return MarketingInformationResult
     */
    public Observable<MarketingInformationResult> getMarketingInformation() {
        // Sends no parameters; its parser comes from the marketingInformation package.
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/platform/operation/marketingInformation")
                .setMethod(NetworkRequest.Method.GET)
                .setParser(new MarketingInformationParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }

    /**
     * 查询运营管理
     *
     * @return OperationServiceResult
     */
    public Observable<OperationServiceResult> getOperationService() {
        // Sends no parameters; its result is the type HomeFragment.onOperationService receives for
        // the contact button.
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/platform/operation/service")
                .setMethod(NetworkRequest.Method.GET)
                .setParser(new OperationServiceParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }

}
