/*
 * Builds the two address requests for the network engine and returns them as Observables. One is a
 * GET for one address's details, parsed by AddressDetailsParser, and the other is a POST that
 * sends the edited address as JSON, parsed by EditParser.
 */
package com.zenrotor.user.address.edit

import com.zenrotor.user.config.Constants
import com.quarinia.dm.networklib.NetworkEngine
import com.quarinia.dm.networklib.core.NetworkRequest
import org.json.JSONObject
import rx.Observable

class EditManager {
    fun getAddressDetails(id: Long): Observable<AddressDetailsResult> {
        // For id 42, the URL is the host followed by /client/member/mine/memberAddress/42.
        val url = StringBuilder().append(Constants.getHost()).append("/client/member/mine/memberAddress").append("/").append(id).toString()
        val request: NetworkRequest = NetworkRequest.Builder()
            .setUrl(url)
            .setMethod(NetworkRequest.Method.GET)
            .setParser(AddressDetailsParser())
            .build()

        return NetworkEngine.getInstance().request(request)
    }

    fun getEditAddress (
        id: Long?,
        defaultStatus: Int?, name: String?, phone: String?,
        address: String?, area: String?, city: String?, lat: Double?, lon: Double?, province: String?
    ): Observable<EditAddressResult> {

        val url = StringBuilder().append(Constants.getHost()).append("/client/member/mine/memberAddress/optional").toString()
        var jsonObj = JSONObject()
        // The body nests the address fields under location and keeps name, phone, id and
        // defaultStatus at the top level. Any exception while filling it is caught, so the request
        // still goes out with the fields put before the exception.
        try {
            val locationJson = JSONObject()
            locationJson.put("address", address)
            locationJson.put("area", area)
            locationJson.put("city", city)
            locationJson.put("lat", lat)
            locationJson.put("lon", lon)
            locationJson.put("province", province)
            
            jsonObj.put("location", locationJson)
            jsonObj.put("name", name)
            jsonObj.put("phone", phone)
            jsonObj.put("id", id)
            jsonObj.put("defaultStatus", defaultStatus)
        } catch (e: Exception) {
        }

        val request = NetworkRequest.Builder()
            .setUrl(url)
            .setMethod(NetworkRequest.Method.POST)
            .setJSONObj(jsonObj)
            .setParser(EditParser())
            .build()

        return NetworkEngine.getInstance().request(request)
    }

}
