package com.quarinia.dm.networklib.core;

import rx.Observable;

/**
 * 网络核心接口
 *
 */
public interface INetworkCore {

    /**
     * 网络请求执行方法
     */
    public <T> Observable<T> request(NetworkRequest request);
}
