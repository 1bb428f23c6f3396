/*
 * Wraps a NetworkRequest in an RxJava Observable that runs one blocking OkHttp call and emits the
 * parsed result. request() builds a client for each subscription and picks one of three static
 * builders by HTTP method. It executes the call, then passes the response text to the request's
 * own parser. Every builder takes its headers from the NetworkEngine singleton's header map, not
 * from the request, and logs the outgoing request through Logger. For POST and PUT the body is
 * chosen in a fixed order: a non-empty JSON object, then a non-empty JSON array, then form fields
 * from the query map, then an empty body. Work runs on the io scheduler and results arrive on the
 * Android main thread.
 */
package com.quarinia.dm.networklib.okhttp;

import android.text.TextUtils;

import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.IBaseParser;
import com.quarinia.dm.networklib.core.INetworkCore;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.quarinia.dm.networklib.utils.HttpUtils;
import com.quarinia.dm.networklib.utils.Logger;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * OKHttp 实现
 */
public class OKHttpImpl implements INetworkCore {

    /**
     * Nothing is sent until something subscribes, and each subscription sends its own call with a
     * newly built client. Failures inside the try block reach the subscriber through onError
     * rather than being thrown to the caller.
     */
    @Override
    public <T> Observable<T> request(final NetworkRequest request) {
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                // The interceptor is added to this client only, so it affects just this request
                // and not other requests.
                if (request.getInterceptor() != null) {
                    clientBuilder.addInterceptor(request.getInterceptor());
                }

                // 设置超时时间
                clientBuilder.connectTimeout(20, TimeUnit.SECONDS);
                // Connect, read and write each time out after 20 seconds; a timeout surfaces as an
                // IOException and lands in the catch block below.
                clientBuilder.readTimeout(20, TimeUnit.SECONDS);
                clientBuilder.writeTimeout(20, TimeUnit.SECONDS);

                OkHttpClient client = clientBuilder.build();

                // Only GET, POST and PUT are matched below; any other method leaves this null when
                // it reaches newCall.
                Request okRequest = null;

                // 按请求方法创建请求
                if (request.getMethod() == NetworkRequest.Method.GET) {
                    okRequest = buildGetRequest(request);
                } else if (request.getMethod() == NetworkRequest.Method.POST) {
                    okRequest = buildPostRequest(request);
                } else if (request.getMethod() == NetworkRequest.Method.PUT) {
                    okRequest = buildPutRequest(request);
                }

                try {
                    // execute() blocks the current thread, which is an io-scheduler thread because
                    // of subscribeOn at the end of the chain.
                    Response response = client.newCall(okRequest).execute();
                    // isSuccessful covers codes 200 to 299; anything else, for example a 404, is
                    // logged with its code and turned into an IOException so it follows the same
                    // error path as a network failure.
                    if (!response.isSuccessful()) {
                        int statusCode = response.code();
                        Logger.e("【 网络请求模块 】", "请求状态: 网络请求失败\n请求地址: "
                                + request.getUrl() + " 状态码:" + statusCode);
                        throw new IOException("Unexpected code " + response);
                    }

                    ResponseBody body = response.body();
                    // A response with no body is treated as an empty string, so the parser still
                    // runs and receives "".
                    String responseStr = "";
                    if (body == null) {
                        responseStr = "";
                    } else {
                        // string() reads the whole body into memory and closes it, so the body
                        // cannot be read a second time after this.
                        responseStr = body.string();
                        Logger.e("【 网络请求模块 】", "请求状态: 网络请求成功" +
                                "\n请求地址: " + request.getUrl() + " 请求返回:" + responseStr);
                    }
                    // 解析返回数据
                    IBaseParser parser = request.getParser();
                    // A request without a parser gets an IllegalStateException, and the raw
                    // response text is never emitted.
                    if (parser == null) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onError(new IllegalStateException("网络请求必须具有解析器 !!"));
                            subscriber.onCompleted();
                        }
                        return;
                    }
                    // The cast is unchecked because of type erasure, so a parser returning the
                    // wrong type fails later, where the caller uses the value, and not here.
                    T result = (T) parser.parse(responseStr);
                    // If the subscriber has already unsubscribed, the parsed result is dropped
                    // without any signal.
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(result);
                        subscriber.onCompleted();
                        return;
                    }
                } catch (Exception e) {
                    // Catches the IOException from execute or the status check and any exception
                    // thrown by the parser, logs its message, and forwards it.
                    Logger.e("【 网络请求模块 】", "网络请求错误\n请求地址：: " + request
                            .getUrl() + "\n错误信息:" + e.getMessage());
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onError(e);
                        subscriber.onCompleted();
                    }
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 创建GET请求
     */
    private static Request buildGetRequest(NetworkRequest request) {

        // The logged URL has the query parameters appended, and the logged headers are the global
        // engine headers.
        Logger.e("【 网络请求模块 】", "【Request GET】" + HttpUtils.createUrlFromQuery(request
                .getUrl(), request.getQuery().getMap()) + "\n 【Header】" + NetworkEngine.getInstance()
                .getHeader().getHeaderMap().toString());

        Request requestGet = null;
        // headers() replaces the builder's whole header set with the engine's map; the URL is the
        // base URL with the query map appended by HttpUtils.createUrlFromQuery.
        Request.Builder builder = new Request.Builder().headers(Headers.of(NetworkEngine.getInstance()
                .getHeader().getHeaderMap())).url(HttpUtils.createUrlFromQuery(request
                .getUrl(), request.getQuery().getMap())).get();
        requestGet = builder.build();
        return requestGet;
    }

    /**
     * 创建POST请求
     */
    private static Request buildPostRequest(NetworkRequest request) {
        Request requestPost = null;
        // A JSON object wins if its text is non-empty. In that case the query map is not sent at
        // all and appears only in the logged URL.
        if (request.getJSONObj() != null && !TextUtils.isEmpty(request.getJSONObj()
                .toString())) {    // 判断 JSONobject
            String jsonBody = request.getJSONObj()
                    .toString();
            if (!TextUtils.isEmpty(jsonBody)) {
                // The Content-Type is fixed to application/json with a UTF-8 charset.
                RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), String
                        .valueOf(jsonBody));
                Logger.e("【 网络请求模块 】", "【Request POST JSON】" + HttpUtils.createUrlFromQuery(request.getUrl(), request
                        .getQuery().getMap()) + "\n 【Header】" + NetworkEngine.getInstance()
                        .getHeader().getHeaderMap().toString() + "\n 【Body】" + jsonBody);
                Request.Builder builder = new Request.Builder().headers(Headers.of(NetworkEngine.getInstance()
                        .getHeader().getHeaderMap()))
                        .url(request.getUrl())
                        .post(body);
                requestPost = builder.build();
                return requestPost;
            }
        }
        // Reached only when there is no usable JSON object; a non-empty JSON array is then sent in
        // the same way, to the bare URL.
        if (request.getJSONArr() != null && !TextUtils.isEmpty(request.getJSONArr()
                .toString())) {     // 判断 JSONArray
            String jsonBody = request.getJSONArr()
                    .toString();
            if (!TextUtils.isEmpty(jsonBody)) {
                RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), String
                        .valueOf(jsonBody));
                Logger.e("【 网络请求模块 】", "【Request POST JSON】" + HttpUtils.createUrlFromQuery(request.getUrl(), request
                        .getQuery().getMap()) + "\n 【Header】" + NetworkEngine.getInstance()
                        .getHeader().getHeaderMap().toString() + "\n 【Body】" + jsonBody);
                Request.Builder builder = new Request.Builder().headers(Headers.of(NetworkEngine.getInstance()
                        .getHeader().getHeaderMap())).url(request.getUrl()).post(body);
                requestPost = builder.build();
                return requestPost;
            }
        }
        // Fallback form encoding sends each query entry as key=value using toString(), and entries
        // with null values are skipped. For example, the query {a=1, b=null} becomes the form body
        // a=1.
        FormBody.Builder builder = new FormBody.Builder();
        RequestBody body = null;
        if (request.getQuery() != null && request.getQuery().getParamsSize() != 0) {
            builder = new FormBody.Builder();
            Iterator<Map.Entry<String, Object>> iterator = request.getQuery().getMap()
                    .entrySet()
                    .iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = iterator.next();
                Object value = entry.getValue();
                String key = entry.getKey();
                if (value == null) {
                    continue;
                }
                builder.add(key, value.toString());
            }
            body = builder.build();
        } else {
            // With no query parameters the body is zero bytes with no content type, because OkHttp
            // requires a non-null body for POST.
            body = RequestBody.create(null, new byte[0]);
        }
        Logger.e("【 网络请求模块 】", "【Request POST】" + HttpUtils.createUrlFromQuery(request.getUrl(), request
                .getQuery().getMap()) + "\n 【Header】" + NetworkEngine.getInstance()
                .getHeader().getHeaderMap().toString() + "\n 【Body】" + builder.toString());
        // The form or empty body goes to the bare URL, so for POST the query parameters travel in
        // the body and not in the URL.
        Request.Builder requestPostBuilder = new Request.Builder().headers(Headers.of(NetworkEngine
                .getInstance()
                .getHeader().getHeaderMap())).url(request.getUrl()).post(body);
        requestPost = requestPostBuilder.build();
        return requestPost;
    }

    /**
     * 创建PUT请求
     */
    private static Request buildPutRequest(NetworkRequest request) {
        // Mirrors buildPostRequest with the same body priority (JSON object, JSON array, form
        // fields, empty body) but builds a PUT.
        Request requestPut = null;
        if (request.getJSONObj() != null && !TextUtils.isEmpty(request.getJSONObj()
                .toString())) {    // 判断 JSONobject
            String jsonBody = request.getJSONObj()
                    .toString();
            if (!TextUtils.isEmpty(jsonBody)) {
                RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), String
                        .valueOf(jsonBody));
                Logger.e("【 网络请求模块 】", "【Request PUT JSON】" + HttpUtils.createUrlFromQuery(request.getUrl(), request
                        .getQuery().getMap()) + "\n 【Header】" + NetworkEngine.getInstance()
                        .getHeader().getHeaderMap().toString() + "\n 【Body】" + jsonBody);
                Request.Builder builder = new Request.Builder().headers(Headers.of(NetworkEngine.getInstance()
                        .getHeader().getHeaderMap())).url(request.getUrl()).put(body);
                requestPut = builder.build();
                return requestPut;
            }
        }
        // Used only when the JSON object is null or empty; the array text is sent as a JSON body
        // to the bare URL.
        if (request.getJSONArr() != null && !TextUtils.isEmpty(request.getJSONArr()
                .toString())) {     // 判断 JSONArray
            String jsonBody = request.getJSONArr()
                    .toString();
            if (!TextUtils.isEmpty(jsonBody)) {
                RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), String
                        .valueOf(jsonBody));
                Logger.e("【 网络请求模块 】", "【Request PUT JSON】" + HttpUtils.createUrlFromQuery(request.getUrl(), request
                        .getQuery().getMap()) + "\n 【Header】" + NetworkEngine.getInstance()
                        .getHeader().getHeaderMap().toString() + "\n 【Body】" + jsonBody);
                Request.Builder builder = new Request.Builder().headers(Headers.of(NetworkEngine.getInstance()
                        .getHeader().getHeaderMap())).url(request.getUrl()).put(body);
                requestPut = builder.build();
                return requestPut;
            }
        }
        // Same form encoding as POST: entries with null values are dropped and every other value
        // is sent as its toString().
        FormBody.Builder builder = new FormBody.Builder();
        RequestBody body = null;
        if (request.getQuery() != null && request.getQuery().getParamsSize() != 0) {
            builder = new FormBody.Builder();
            Iterator<Map.Entry<String, Object>> iterator = request.getQuery().getMap()
                    .entrySet()
                    .iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = iterator.next();
                Object value = entry.getValue();
                String key = entry.getKey();
                if (value == null) {
                    continue;
                }
                builder.add(key, value.toString());
            }
            body = builder.build();
        } else {
            // OkHttp also requires a body for PUT, so an empty zero-byte body stands in when there
            // are no parameters.
            body = RequestBody.create(null, new byte[0]);
        }
        Logger.e("【 网络请求模块 】", "【Request PUT】" + HttpUtils.createUrlFromQuery(request.getUrl(), request
                .getQuery().getMap()) + "\n 【Header】" + NetworkEngine.getInstance()
                .getHeader().getHeaderMap().toString() + "\n 【Body】" + builder.toString());
        Request.Builder requestPutBuilder = new Request.Builder().headers(Headers.of(NetworkEngine
                .getInstance()
                .getHeader().getHeaderMap())).url(request.getUrl()).put(body);
        requestPut = requestPutBuilder.build();
        return requestPut;
    }

}
