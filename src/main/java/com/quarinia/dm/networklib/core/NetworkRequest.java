/*
 * Describes one HTTP call: the method, URL, query parameters, an optional JSON object or array
 * body, an optional interceptor and the parser for the response. Most setters are private, so
 * values are set through the nested Builder, whose build checks for a URL and a parser and then
 * returns its single instance. Only the parser and interceptor can still be changed on a built
 * request, which NetworkEngine uses to attach its own interceptor.
 */
package com.quarinia.dm.networklib.core;

import android.text.TextUtils;

import okhttp3.Interceptor;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 网络请求引擎类
 *
 */
public class NetworkRequest {
    /**
     * HTTP请求方式
     */
    public enum Method{
        POST,
        GET,
        PUT
    };

    // 请求拦截器
    private Interceptor mInterceptor = null;
    // 请求方式
    private Method mMethod = Method.GET;
    // URL
    private String mUrl = null;

    // JSONOBJECT Body
    private JSONObject mJSONObj = null;
    // JSONArray Body
    private JSONArray mJSONArr = null;
    // Query
    private ParamsKV mQuery = new ParamsKV();
    // HEADER
    private NetworkHeader mHeader = null;

    // 解析器
    private IBaseParser mParser = null;

    private void setMethod(Method method) {
        this.mMethod = method;
    }
    public Method getMethod(){
        return this.mMethod;
    }

    private void setQuery(ParamsKV query) {
        this.mQuery = query;
    }

    public ParamsKV getQuery(){
        return this.mQuery;
    }
    /**
     * Delegates to ParamsKV, which drops empty keys and stores null values as empty strings.
     */
    private void addQuery(String key,String value){
        this.mQuery.addParam(key,value);
    }

    private void setUrl(String url) {
        this.mUrl = url;
    }

    public String getUrl(){
        return this.mUrl;
    }

    /**
     * Stores the parser untyped; getParser casts it back, unchecked, to whatever T the caller asks
     * for.
     */
    public <T> void setParser(IBaseParser<T> parser) {
        this.mParser = parser;
    }
    public <T> IBaseParser<T> getParser(){
        return this.mParser;
    }

    private void setJSONObj(JSONObject obj) {
        this.mJSONObj = obj;
    }

    public JSONObject getJSONObj() {
        return mJSONObj;
    }

    private void setJSONArr(JSONArray arr) {
        this.mJSONArr = arr;
    }

    public JSONArray getJSONArr() {
        return mJSONArr;
    }

    public void setInterceptor(Interceptor interceptor) {
        this.mInterceptor = interceptor;
    }

    public Interceptor getInterceptor() {
        return mInterceptor;
    }


    /**
     * Each Builder wraps one NetworkRequest created up front, so calls made after build keep
     * changing the object that build returned.
     */
    public static class Builder{
        // 网络请求引擎
        private NetworkRequest mEngine = new NetworkRequest();

        public Builder(){
        }

        public Builder setMethod(Method method) {
            this.mEngine.setMethod(method);
            return this;
        }

        public Builder setQuery(ParamsKV query) {
            this.mEngine.setQuery(query);
            return this;
        }

        public Builder setJSONObj(JSONObject obj) {
            this.mEngine.setJSONObj(obj);
            return this;
        }

        public Builder setJSONArr(JSONArray arr) {
            this.mEngine.setJSONArr(arr);
            return this;
        }

        public Builder setInterceptor(Interceptor interceptor) {
            this.mEngine.setInterceptor(interceptor);
            return this;
        }

        public Builder setUrl(String url) {
            this.mEngine.setUrl(url);
            return this;
        }

        public Builder setParser(IBaseParser parser) {
            this.mEngine.setParser(parser);
            return this;
        }

        /**
         * Has the same effect as setQuery: the whole parameter set is replaced, not merged.
         */
        public Builder addQuery(ParamsKV query) {
            this.mEngine.setQuery(query);
            return this;
        }
        /**
         * Adds to the current parameter set, so after setQuery or addQuery(ParamsKV) the entry
         * goes into the set passed there.
         */
        public Builder addQuery(String key, String val) {
            this.mEngine.addQuery(key,val);
            return this;
        }

        /**
         * 检查配置
         */
        private boolean checkConfig() {
            // HTTP解析器必须设置
            if(this.mEngine.getParser() == null){
                return false;
            }
            // url必须设置
            if(TextUtils.isEmpty(this.mEngine.getUrl())){
                // TextUtils.isEmpty treats both null and "" as a missing URL.
                return false;
            }
            return true;
        }

        /**
         * Throws IllegalStateException when the parser or a non-empty URL is missing; the method
         * defaults to GET and both bodies may stay null.
         */
        public NetworkRequest build(){
            if(!checkConfig()){
                throw new IllegalStateException("url and parser must be set!");
            }

            return this.mEngine;
        }
    }
}
