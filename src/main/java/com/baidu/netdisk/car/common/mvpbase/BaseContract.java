/*
 * Pairs an error-showing view with a presenter that attaches to and detaches from it.
 */
package com.baidu.netdisk.car.common.mvpbase;

/**
 * 统一管理View和Presenter
 */
public interface BaseContract {


    interface View {

        void showError(String errorMsg);
    }
    interface Presenter<V extends View> {

        void attachView(V view);

        void detachView();
    }
}
