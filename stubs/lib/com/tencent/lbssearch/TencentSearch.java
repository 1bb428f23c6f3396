// Stand-in for the Tencent place-search SDK (com.tencent.lbssearch), which no registry serves: asks the app server stand-in (Constants.getHost() + /ws/place/v1/search) in the shape of Tencent's place search.
package com.tencent.lbssearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.result.SearchResultObject;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.zenrotor.user.config.Constants;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class TencentSearch {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());

    /**
     * The context is ignored in this stub and no app key is read or sent, whereas the real SDK
     * takes its key from the app's setup.
     */
    public TencentSearch(Context context) {
    }

    public void search(SearchParam param, HttpResponseListener<SearchResultObject> listener) {
        new Thread(() -> {
            try {
                HttpUrl url = HttpUrl.get(Constants.getHost() + "/ws/place/v1/search").newBuilder()
                        .addQueryParameter("keyword", param.getKeyword())
                        .addQueryParameter("boundary", param.getBoundary())
                        .build();
                try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
                    JsonObject json = JsonParser.parseString(response.body().string()).getAsJsonObject();
                    int status = json.get("status").getAsInt();
                    if (status != 0) {
                        String message = json.has("message") ? json.get("message").getAsString() : "";
                        main.post(() -> listener.onFailure(status, message, null));
                        return;
                    }
                    SearchResultObject result = parse(json);
                    main.post(() -> listener.onSuccess(response.code(), result));
                }
            } catch (Exception e) {
                main.post(() -> listener.onFailure(-1, String.valueOf(e.getMessage()), e));
            }
        }, "TencentSearch").start();
    }

    private static SearchResultObject parse(JsonObject json) {
        SearchResultObject result = new SearchResultObject();
        result.status = json.get("status").getAsInt();
        result.message = str(json, "message");
        JsonArray data = json.has("data") ? json.getAsJsonArray("data") : new JsonArray();
        result.count = json.has("count") ? json.get("count").getAsInt() : data.size();
        for (JsonElement e : data) {
            JsonObject o = e.getAsJsonObject();
            SearchResultObject.SearchResultData d = new SearchResultObject.SearchResultData();
            d.id = str(o, "id");
            d.title = str(o, "title");
            d.address = str(o, "address");
            JsonObject location = o.getAsJsonObject("location");
            d.latLng = new LatLng(location.get("lat").getAsDouble(), location.get("lng").getAsDouble());
            d.distance = o.has("_distance") ? o.get("_distance").getAsFloat() : 0;
            JsonObject ad = o.getAsJsonObject("ad_info");
            d.ad_info = new SearchResultObject.AdInfo();
            if (ad != null) {
                d.ad_info.adcode = str(ad, "adcode");
                d.ad_info.province = str(ad, "province");
                d.ad_info.city = str(ad, "city");
                d.ad_info.district = str(ad, "district");
            }
            result.data.add(d);
        }
        return result;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }
}
