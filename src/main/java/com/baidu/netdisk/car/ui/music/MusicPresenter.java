/*
 * Fetches the signed-in user's info for the music screen. getUserInfo runs the ApiUtil request on
 * an io thread, delivers the result on the main thread and passes it to the attached view, either
 * as a username or as an error message. The subscription is kept so that detachView can dispose
 * it, and no late result then reaches the view.
 */
package com.baidu.netdisk.car.ui.music;

import com.baidu.netdisk.car.api.ApiUtil;
import com.baidu.netdisk.car.bean.UserInfo;
import com.baidu.netdisk.car.common.mvpbase.BasePresenter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class MusicPresenter extends BasePresenter<MusicContract.View> implements MusicContract.Presenter {

    private Disposable disposable;
    private ApiUtil apiUtil;

    public MusicPresenter(ApiUtil apiUtil) {
        this.apiUtil = apiUtil;
    }

    @Override
    public void getUserInfo() {
        apiUtil.getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Only the latest subscription is kept, so a second getUserInfo replaces
                        // the first.
                        disposable = d;
                    }

                    @Override
                    public void onNext(UserInfo value) {
                        // errno 0 means success; any other value shows the server's errmsg.
                        if (value.getErrno() == 0) {
                            getView().showUsername(value);
                        } else {
                            getView().showError(value.getErrmsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().showError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void detachView() {
        super.detachView();
        // Null when getUserInfo never ran.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
