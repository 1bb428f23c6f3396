/*
 * Empty onDestroy hook, which StoreCollectionPresenter overrides to release its subscriptions.
 */
package com.zenrotor.user.config;

/**
 * Presenter基类：页面销毁时取消订阅
 */
public class BasePresenter {

    public void onDestroy() {
    }
}
