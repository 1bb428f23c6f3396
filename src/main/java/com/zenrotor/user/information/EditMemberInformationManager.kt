/*
 * Builds the three member-profile HTTP requests and hands each to the shared NetworkEngine,
 * returning its Observable so the caller chooses threads and owns the subscription. The detail
 * fetch is a GET parsed by MineParser. The avatar and nickname edits both POST a one-field JSON
 * body to the same optional endpoint and share EditMemberInformationParser, differing only in the
 * key they set.
 */
package com.zenrotor.user.information

import com.zenrotor.user.config.Constants
import com.zenrotor.user.login.password.MineParser
import com.zenrotor.user.mine.MineResult
import com.quarinia.dm.networklib.NetworkEngine
import com.quarinia.dm.networklib.core.NetworkRequest
import org.json.JSONObject
import rx.Observable

class EditMemberInformationManager{


    /**
     * 获取用户详情信息
     */
    fun getVipDetails(): Observable<MineResult> {
        // The host is read from Constants each time the method runs, so every request uses the
        // host current at that moment.
        val request = NetworkRequest.Builder()
                .setUrl(Constants.getHost()+"/client/member/mine/memberInfo/info")
                .setMethod(NetworkRequest.Method.GET)
                .setParser(MineParser())
                .build()
        return NetworkEngine.getInstance().request(request)
    }



    /**
     * 修改头像
     */
    fun getavatar(avatar:String?):Observable<EditMemberInformationResult> {
        // The body carries only the avatar key, so this POST asks the server to change just that
        // field.
        val  jsonObject = JSONObject()
        try {
            jsonObject.put("avatar",avatar)
        } catch (e: Exception) {
        }

        val request = NetworkRequest.Builder()
                .setUrl(Constants.getHost()+"/client/member/mine/memberInfo/optional")
                .setMethod(NetworkRequest.Method.POST)
                .setJSONObj(jsonObject)
                .setParser(EditMemberInformationParser())
                .build()
        return NetworkEngine.getInstance().request(request)
    }

    /**
     * 修改昵称
     */
    fun getNickname(nickname:String?):Observable<EditMemberInformationResult> {
        // Mirrors getavatar but sets the nickname key, so the shared optional endpoint receives
        // only this field.
        val  jsonObject = JSONObject()
        try {
            jsonObject.put("nickname",nickname)
        } catch (e: Exception) {
        }

        val request = NetworkRequest.Builder()
                .setUrl(Constants.getHost()+"/client/member/mine/memberInfo/optional")
                .setMethod(NetworkRequest.Method.POST)
                .setJSONObj(jsonObject)
                .setParser(EditMemberInformationParser())
                .build()
        return NetworkEngine.getInstance().request(request)
    }


}
