package com.baidu.netdisk.car.common.mvpbase;

/**
 * Holds the attached view; getView() is null after detachView.
 */
public class BasePresenter<V extends BaseContract.View> implements BaseContract.Presenter<V> {

    private V view;

    @Override
    public void attachView(V view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    public V getView() {
        return view;
    }
}
