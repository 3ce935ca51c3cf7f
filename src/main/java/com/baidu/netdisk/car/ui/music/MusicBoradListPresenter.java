/*
 * Fetches one page of up to 100 files of a broadcast, sorted by "time", on an IO thread and
 * delivers the result to the attached view on the main thread. A response with errno 0 goes to
 * showList, where a hasMore of 0 marks the last page. Any other errno, or a thrown error, goes to
 * showError with its message. Each subscription is added to a composite that detachView disposes.
 */
package com.baidu.netdisk.car.ui.music;

import com.baidu.netdisk.car.api.ApiUtil;
import com.baidu.netdisk.car.bean.BroadcastFileListResult;
import com.baidu.netdisk.car.common.mvpbase.BasePresenter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class MusicBoradListPresenter extends BasePresenter<MusicBoradListContract.View> implements MusicBoradListContract.Presenter {

    private ApiUtil apiUtil;
    /**
     * Every request is kept, so detachView disposes all that are still pending.
     */
    private CompositeDisposable disposable = new CompositeDisposable();

    public MusicBoradListPresenter(ApiUtil apiUtil) {
        this.apiUtil = apiUtil;
    }


    @Override
    public void detachView() {
        super.detachView();
        if (null != disposable && !disposable.isDisposed()) {
            // After dispose, the composite also disposes any disposable added later, so a request
            // started after detach is cancelled as soon as it subscribes.
            disposable.dispose();
        }
    }

    @Override
    public void getBoradList(int start, int mbId) {
        // start is an item offset, not a page number: the activity passes 0 first, then the count
        // already loaded. For example, after two full pages it passes 200.
        apiUtil.getBroadcastFileList(start, 100,"time",mbId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BroadcastFileListResult>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        MusicBoradListPresenter.this.disposable.add(disposable);
                    }

                    @Override
                    public void onNext(BroadcastFileListResult response) {
                        if (response.getErrno() == 0) {
                            // The same flag also decides how the view updates its load-more
                            // footer.
                            getView().showList(response.getList(),response.getHasMore()==0);
                        } else {
                            getView().showError(response.getShowMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        getView().showError(throwable.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }
}
