/*
 * Callback pair that receives either a parsed response value or the failure.
 */
package com.baidu.netdisk.car.api;

public interface ObserverResponseListener<T> {
    void onNext(T t);

    void onError(Throwable e);

}
