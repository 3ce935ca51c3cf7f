// Stand-in for the sign-in service's result callback.
package com.baidu.sapi2.callback;

public interface SapiCallback<R> {
    void onStart();

    void onSuccess(R result);

    void onFailure(R result);

    void onFinish();
}
