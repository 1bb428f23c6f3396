/*
 * Sends a cash-out application as a JSON POST carrying the account type and amount, and returns an
 * Observable that yields a CashOutApplyResult parsed by CashOutApplyParser.
 */
package com.zenrotor.user.wallet.other.withdrawalbalance;

import android.util.Log;

import com.zenrotor.user.config.Constants;
import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;

import java.math.BigDecimal;

import org.json.JSONObject;

import rx.Observable;

public class CashOutApplyManager {
    public Observable<CashOutApplyResult> getCashOutApply(int type, BigDecimal usercash){
        JSONObject object = new JSONObject();
        // Any exception from put is swallowed, so the request is still sent with whatever fields
        // were set before it.
        try{
            object.put("accountType", type);
            object.put("amount", usercash);
        }catch(Exception e){
        }
        Log.e("json",object.toString());

        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/member/mine/cashOut/apply")
                .setMethod(NetworkRequest.Method.POST)
                .setJSONObj(object)
                .setParser(new CashOutApplyParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }
}
