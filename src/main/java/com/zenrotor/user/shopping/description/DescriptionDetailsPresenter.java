/*
 * Loads the data for a product description page: product details, a help-center entry, and a
 * shop's short product list. Each goes through DescriptionDetailsManager, with the request on the
 * io scheduler and callbacks on the Android main thread. Results whose code is 200 go to the
 * matching DescriptionDetailsView callback; null results, other codes and errors go to showErrTip.
 * Only the product-details request shows a loading state at its start, though all three hide it on
 * completion. Every Subscription joins one CompositeSubscription that onDestroy cancels.
 */
package com.zenrotor.user.shopping.description;

import android.content.Context;

import com.zenrotor.user.config.BasePresenter;
import com.zenrotor.user.help.details.HelpDetailsResult;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class DescriptionDetailsPresenter extends BasePresenter {


    /**
     * Holds all running requests; it is null after onDestroy, so the load methods must not run
     * after that.
     */
    private CompositeSubscription mSubs;

    private DescriptionDetailsManager mData;

    private DescriptionDetailsView mView;

    private Context mContext;

    public DescriptionDetailsPresenter(Context context, DescriptionDetailsView view) {

        mSubs = new CompositeSubscription();

        this.mView = view;

        this.mData = new DescriptionDetailsManager();

        this.mContext = context;


    }

    /**
     * 商品详情
     */
    public void getStoreDetailsData(Long id) {

        Subscription subb = mData.getStoreDetails(id)

                .subscribeOn(Schedulers.io())//请求网络 在调度者的io线程

                .observeOn(AndroidSchedulers.mainThread())//回调 在主线程 观察者

                .doOnSubscribe(new Action0() {//请求之前显示加载框

                    @Override

                    public void call() {
                        // doOnSubscribe sits after subscribeOn, so this runs on the thread that
                        // calls getStoreDetailsData, before the request starts.
                        mView.showLoading();

                    }

                }).subscribe(new Subscriber<DescriptionDetailsResult>() {

                    @Override

                    public void onCompleted() {
                        // onNext has already hidden it on success, so hideLoading must tolerate
                        // being called twice.
                        mView.hideLoading();
                    }

                    @Override

                    public void onError(Throwable e) {

                        // Hidden before the tip so a failed load does not leave the loading state
                        // on screen.
                        mView.hideLoading();
                        mView.showErrTip(e.getMessage());

                    }

                    @Override

                    public void onNext(DescriptionDetailsResult data) {
                        // Hidden before the null and code checks, so every delivered result ends
                        // the loading state, whatever its outcome.
                        mView.hideLoading();
                        if (null == data) {

                            mView.showErrTip(("获取数据失败"));

                            return;

                        } else {

                            if (data.getCode() == 200) {

                                mView.onStoreDetails(data);

                            } else {

                                mView.showErrTip(data.getMsg());

                            }

                        }

                    }

                });

        mSubs.add(subb);

    }

    /**
     * 帮助中心详情接口
     */
    public void getHelpDetails(Long id) {

        Subscription subb = mData.getHelpDetails(id)

                .subscribeOn(Schedulers.io())//请求网络 在调度者的io线程

                .observeOn(AndroidSchedulers.mainThread())//回调 在主线程 观察者

                .doOnSubscribe(new Action0() {

                    @Override

                    public void call() {


                    }

                }).subscribe(new Subscriber<HelpDetailsResult>() {

                    @Override

                    public void onCompleted() {
                        // This is the only place this flow touches the loading state; the start of
                        // the request never shows it.
                        mView.hideLoading();
                    }

                    @Override

                    public void onError(Throwable e) {

                        // Unlike getStoreDetailsData, an error here leaves the loading state as it
                        // is.
                        mView.showErrTip(e.getMessage());

                    }

                    @Override

                    public void onNext(HelpDetailsResult data) {

                        if (null == data) {

                            mView.showErrTip(("获取数据失败"));

                            return;

                        } else {

                            if (data.getCode() == 200) {

                                mView.onHelpDetails(data);

                            } else {

                                mView.showErrTip(data.getMsg());

                            }

                        }

                    }

                });

        mSubs.add(subb);

    }

    /**
     * 品牌详情商品列表查询
     */
    public void getStoreGoodsDetails(Long shopId) {

        // Asks for the first three products of the shop; the page size is fixed in the manager.
        Subscription subb = mData.getStoreGoodsDetails(shopId)

                .subscribeOn(Schedulers.io())//请求网络 在调度者的io线程

                .observeOn(AndroidSchedulers.mainThread())//回调 在主线程 观察者

                .doOnSubscribe(new Action0() {

                    @Override

                    public void call() {


                    }

                }).subscribe(new Subscriber<StoreGoodsDetailsResult>() {

                    @Override

                    public void onCompleted() {

                        mView.hideLoading();

                    }

                    @Override

                    public void onError(Throwable e) {

                        mView.showErrTip(e.getMessage());

                    }

                    @Override

                    public void onNext(StoreGoodsDetailsResult data) {

                        // A null result is reported with a fixed message and skips
                        // onStoreGoodsDetails.
                        if (null == data) {

                            mView.showErrTip(("获取数据失败"));

                            return;

                        } else {

                            // 200 is the success code in the parsed body; other codes show the
                            // body's own message.
                            if (data.getCode() == 200) {

                                mView.onStoreGoodsDetails(data);

                            } else {

                                mView.showErrTip(data.getMsg());

                            }

                        }

                    }

                });

        mSubs.add(subb);

    }

    @Override

    public void onDestroy() {

        // After this runs mSubs is null, so a repeat call is skipped by the null check.
        if (null != mSubs && !mSubs.isUnsubscribed()) {

            mSubs.unsubscribe();

            mSubs = null;

        }

    }

}
