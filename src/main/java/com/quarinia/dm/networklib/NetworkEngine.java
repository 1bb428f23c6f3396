/*
 * Keeps one process-wide engine that holds shared request headers and an optional interceptor, and
 * turns a built NetworkRequest into an Observable. Callers must call init before request, or
 * request throws; later init calls are ignored, so refreshHeader is the way to replace headers
 * afterwards.
 */
package com.quarinia.dm.networklib;

import com.quarinia.dm.networklib.core.IBaseParser;
import com.quarinia.dm.networklib.core.NetworkHeader;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.quarinia.dm.networklib.okhttp.OKHttpImpl;

import java.util.Map;

import okhttp3.Interceptor;

import rx.Observable;

/**
 * 网络请求引擎
 *
 */
public class NetworkEngine {
    // 类唯一实例
    private static NetworkEngine mInstance = null;
    // 拦截器
    private Interceptor mInterceptor = null;
    // 构造器
    private NetworkEngine(){
        mHeader = new NetworkHeader(); // 初始化HTTP请求头
    }
    /**
     * Creates the instance lazily on the first call; every later call returns that same object.
     */
    public static NetworkEngine getInstance(){
        if(mInstance == null){
            mInstance = new NetworkEngine();
        }
        return mInstance;
    }
    private NetworkHeader mHeader = null; // 请求头封装类
    public void init(Map<String, String> dic) {
        if(mInitialized){
            return;
        }

        // of ignores a null or empty map, yet the engine is still marked initialized, so init with
        // no headers keeps the empty default header map.
        this.mHeader.of(dic);
        mInitialized = true;
    }
    // 初始化标记（防止重复初始化）
    private boolean mInitialized;

    public void setInterceptor(Interceptor interceptor) {
        if(interceptor == null){
            return;
        }
        this.mInterceptor = interceptor;
    }

    /**
     * 刷新HTTP请求头
     */
    public void refreshHeader(Map<String,String> dic){
        this.mHeader.of(dic);
    }

    /**
     * 获取网络请求头
     */
    public NetworkHeader getHeader() {
        return this.mHeader;
    }

    /**
     * 网络请求执行方法
     */
    public <T> Observable<T> request(NetworkRequest request) {
        // 未初始化
        if(!mInitialized){
            throw new IllegalStateException("网络引擎在使用前必须初始化!!");
        }
        // 没有解析配置
        if(request.getParser() == null){
            throw new IllegalStateException("网络请求必须具有解析器 !!");
        }

        // 是否使用自定义拦截器
        if(mInterceptor != null){
            // Overwrites any interceptor that the request's builder set.
            request.setInterceptor(mInterceptor);
        }
        // 执行网络请求方法
        return new OKHttpImpl().request(request);
    }
}
