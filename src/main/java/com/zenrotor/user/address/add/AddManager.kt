/*
 * Builds the JSON body for adding a member address, nests the place fields under location, and
 * returns a POST request parsed by AddParser.
 */
package com.zenrotor.user.address.add

import com.zenrotor.user.config.Constants
import com.quarinia.dm.networklib.NetworkEngine
import com.quarinia.dm.networklib.core.NetworkRequest
import org.json.JSONObject
import rx.Observable

class AddManager {
    fun getNewAddress(
        defaultStatus: Int?,
        name: String?,
        phone: String?,
        address: String?,
        area: String?,
        city: String?,
        lat: Double,
        lon: Double,
        province: String?
    ): Observable<AddressResult?> {
        val jsonObject = JSONObject()
        // Any JSONException is swallowed and whatever was built is sent. For example, a NaN lat
        // makes put throw before location is attached, so the body is {}.
        try {
            val location = JSONObject()
            location.put("address", address)
            location.put("area", area)
            location.put("city", city)
            location.put("lat", lat)
            location.put("lon", lon)
            location.put("province", province)
            jsonObject.put("location", location)
            // A null value removes the key, so a null name, phone or defaultStatus is left out of
            // the body.
            jsonObject.put("name", name)
            jsonObject.put("phone", phone)
            jsonObject.put("defaultStatus", defaultStatus)
        } catch (e: Exception) {
        }
        val request = NetworkRequest.Builder()
            .setUrl(Constants.getHost() + "/client/member/mine/memberAddress/add")
            .setMethod(NetworkRequest.Method.POST)
            .setJSONObj(jsonObject)
            .setParser(AddParser())
            .build()
        return NetworkEngine.getInstance().request(request)
    }
}
