// Stand-in for the Tencent place-search SDK (com.tencent.lbssearch), which no registry serves: asks the app server stand-in (Constants.getHost() + /ws/place/v1/search) in the shape of Tencent's place search.
package com.tencent.lbssearch.httpresponse;

public interface HttpResponseListener<T> {
    void onSuccess(int statusCode, T result);

    void onFailure(int statusCode, String message, Throwable throwable);
}
