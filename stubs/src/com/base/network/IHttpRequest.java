// Stand-in for the maker's base library network interface: one HTTP request and its answer.
package com.base.network;

public interface IHttpRequest {

    void request(HttpIntent httpIntent, IHttpRequestCallBack callBack);

    boolean isCancel();

    /** The body of the answer, once onSuccess is called. */
    String getDataString();

    /** Both methods are called on the main thread. */
    interface IHttpRequestCallBack {
        void onSuccess(IHttpRequest request);

        void onFailed(String failReason);
    }
}
