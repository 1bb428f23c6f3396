/*
 * Builds the requests for the offline flower shop application: submitting an application, fetching
 * the latest one, and listing regions. Each method fills a JSON body or query, wraps it in a
 * NetworkRequest aimed at Constants.getHost() plus a path, attaches the matching parser and
 * returns NetworkEngine's Observable. The class holds no state, so its methods need no call order.
 */
package com.zenrotor.user.offlineflowershop

import com.zenrotor.user.address.add.AdministrativeRegionParser
import com.zenrotor.user.address.add.AdministrativeRegionResult
import com.zenrotor.user.config.Constants
import com.quarinia.dm.networklib.NetworkEngine
import com.quarinia.dm.networklib.core.NetworkRequest
import com.quarinia.dm.networklib.core.ParamsKV

import org.json.JSONObject

import rx.Observable

/**
 * 线下花店申请业务
 */
class OfflineFlowerShopManager {
    /**
     * 申请申请设置
     */
    fun setFlowerShopApplyApply(applyReason: String?, businessLicense: String?, businessLicenseNumber: String?, address: String?, area: String?, city: String?,
                                lat: Double?, lon: Double?, province: String?, name: String?, phone: String?, picture: String?, simpleName: String?,
                                type: Int): Observable<FlowerShopApplyApplyResult> {
        val json = JSONObject()
        try {
            // org.json's put removes the key when the value is null, so null arguments, including
            // lat and lon, are left out of the body rather than sent as JSON null.
            json.put("applyReason", applyReason)
            val location = JSONObject()
            // location is attached before it is filled; the address fields still reach the body,
            // nested under the location key.
            json.put("location", location)
            location.put("address", address)
            location.put("area", area)
            location.put("city", city)
            location.put("lat", lat)
            location.put("lon", lon)
            location.put("province", province)
            json.put("name", name)
            json.put("phone", phone)
            json.put("picture", picture)
            json.put("simpleName", simpleName)
            json.put("type", type)
            // Business license fields are sent only for type 2; for any other type they are
            // dropped even when given.
            if (type == 2) {
                json.put("businessLicense", businessLicense)
                json.put("businessLicenseNumber", businessLicenseNumber)
            }
        } catch (e: Exception) {
        }
        val request = NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/member/mine/flowerShopApply/apply")
                .setMethod(NetworkRequest.Method.POST)
                .setJSONObj(json)
                .setParser(FlowerShopApplyApplyParser())
                .build()
        return NetworkEngine.getInstance().request(request)
    }

    /**
     * 最新申请记录
     */
    fun getFlowerShopApplyGetLast(): Observable<FlowerShopApplyGetLastResult> {
        val request = NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/member/mine/flowerShopApply/getLast")
                .setMethod(NetworkRequest.Method.GET)
                .setParser(FlowerShopApplyGetLastParser())
                .build()
        return NetworkEngine.getInstance().request(request)
    }

    /**
     * 全国省市区列表
     */
    fun getAdministrativeList(parentIdIn: Array<String>?): Observable<AdministrativeRegionResult> {
        val kv = ParamsKV()
        try {
            kv.addParam("pageNum", "1")
            // Page 1 with size 9999 asks for the whole region list in one page, ordered by the
            // sort column ascending.
            kv.addParam("pageSize", "9999")
            kv.addParam("asc", "true")
            kv.addParam("orderByColumn", "sort")
            // Without parent ids no filter is sent; otherwise they are joined with commas, e.g.
            // ["1","2"] becomes "1,2".
            if (parentIdIn != null && parentIdIn.isNotEmpty()) {
                kv.addParam("parentIdIn", parentIdIn.joinToString(","))
            }
        } catch (e: Exception) {
        }
        val request = NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/system/sysRegion/page")
                .setMethod(NetworkRequest.Method.GET)
                .setQuery(kv)
                .setParser(AdministrativeRegionParser())
                .build()
        return NetworkEngine.getInstance().request(request)
    }
}
