/*
 * Requests the three lists the music screen needs, the collections, all audio files and one
 * collection's files, and passes each result to the attached view. Each request runs on the io
 * scheduler and is observed on the Android main thread, so the view callbacks run on the UI
 * thread. A response with errno 0 is passed on, with a has_more of zero turned into the isLastPage
 * flag. A nonzero errno, or a thrown error, goes to showError. The single disposable field holds
 * only the latest subscription, and detachView disposes it.
 */
package com.baidu.netdisk.car.ui.music;

import com.baidu.netdisk.car.api.ApiUtil;
import com.baidu.netdisk.car.bean.BroadcastFileListResult;
import com.baidu.netdisk.car.bean.BroadcastListResult;
import com.baidu.netdisk.car.bean.CategoryListResult;
import com.baidu.netdisk.car.common.mvpbase.BasePresenter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class MusicListPresenter extends BasePresenter<MusicListContract.View> implements MusicListContract.Presenter {

    /**
     * Overwritten by every onSubscribe, so it refers only to the most recent request.
     */
    private Disposable disposable;
    private ApiUtil apiUtil;

    public MusicListPresenter(ApiUtil apiUtil) {
        this.apiUtil = apiUtil;
    }

    @Override
    public void getCollectList( int start) {
        // start is the offset the fragment passes: 0 for a first page, and the current list size
        // for load-more.
        apiUtil.getBroadcastList(start).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<BroadcastListResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(BroadcastListResult broadcastListResult) {
                        if (broadcastListResult.getErrno() == 0) {
                            // A null or empty list is reported as showNoCollectView(1), which the
                            // fragment treats as the collection list, and is not passed to
                            // showMusicList.
                            if (broadcastListResult.getList() == null || broadcastListResult.getList().size() <= 0) {
                                getView().showNoCollectView(1);
                                return;
                            }
                            // has_more of 0 marks the last page; any other value, for example 1,
                            // keeps load-more open.
                            getView().showMusicList(broadcastListResult.getList(), broadcastListResult.getHas_more() == 0);
                        } else {
                            getView().showError(broadcastListResult.getErrmsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and parsing failures go through the same showError path as
                        // server errors, using the exception's message.
                        getView().showError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void getAllAudioList(int start) {
        int rn = 200;
        // Asks for the category list from offset start with rn 200.
        apiUtil.getCategoryList(2, start, rn, "time", 0, "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CategoryListResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(CategoryListResult categoryListResult) {
                        if (categoryListResult.getErrno() == 0) {
                            if (categoryListResult.getList() == null || categoryListResult.getList().size() <= 0) {
                                // Type 2 routes the empty result to the fragment's all-audio
                                // branch.
                                getView().showNoCollectView(2);
                                return;
                            }
                            // has_more is compared here as the string "0", not numerically as in
                            // getCollectList.
                            getView().showAllAudio(categoryListResult.getList(), "0".equals(categoryListResult.getHas_more()));
                        } else {
                            getView().showError(categoryListResult.getErrmsg());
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
    public void getCollectDetails(int mb_id,int start) {
        int rn = 200;
        // Asks for the collection's files with rn 200 from the given offset. Unlike the other two
        // requests, an empty list is still passed on, and showCollectDetails shows a toast for it.
        apiUtil.getBroadcastFileList(mb_id, rn, "time", start )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BroadcastFileListResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(BroadcastFileListResult broadcastFileListResult) {
                        if (broadcastFileListResult.getErrno() == 0) {
                            getView().showCollectDetails(broadcastFileListResult.getList(), broadcastFileListResult.getHasMore() == 0);
                        } else {
                            // The error text comes from getShowMsg rather than getErrmsg.
                            getView().showError(broadcastFileListResult.getShowMsg());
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
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
