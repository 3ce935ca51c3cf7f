/*
 * Loads the files in the same folder as a given video and attaches file details to each one before
 * passing the list to the play-list view. The parent of the video's path selects the folder. A
 * category listing of up to 200 entries per page, in the video's own order, is fetched first. Its
 * fs_ids then go out in one file-details request, and the details are matched back by fs_id.
 * Network work runs on the io scheduler, view calls happen on the Android main thread, and
 * detachView disposes the latest subscription.
 */
package com.baidu.netdisk.car.ui.video;

import com.baidu.netdisk.car.api.ApiUtil;
import com.baidu.netdisk.car.bean.SearchFileItem;
import com.baidu.netdisk.car.bean.SearchFileResult;
import com.baidu.netdisk.car.bean.VideoListItem;
import com.baidu.netdisk.car.common.mvpbase.BasePresenter;
import com.baidu.netdisk.car.utils.MyUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public class VideoPlayListPresenter extends BasePresenter<VideoPlayListContract.View>
        implements VideoPlayListContract.Presenter {
    /**
     * Handle of the latest subscription, replaced on each getList call.
     */
    private Disposable disposable;

    private ApiUtil apiUtil;

    public VideoPlayListPresenter(ApiUtil apiUtil) {
        this.apiUtil = apiUtil;
    }

    @Override
    public void getList(VideoListItem videoListItem, int page) {
        // Parent folder of the opened video. The listing below covers only this folder.
        String parentPath = MyUtils.getParentPath(videoListItem.getPath());
        // Keeps the listing for onNext, which receives only the file-details result.
        AtomicReference<List<VideoListItem>> list = new AtomicReference<>();
        // Page size 200 must match the end-of-list check in onNext. The literal 1 and 0 arguments
        // are passed unchanged.
        apiUtil.getCategoryList(1, page, 200, videoListItem.getOrder(), 0, parentPath)
                .subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).flatMap(result -> {
                    // A non-zero errno becomes a plain RuntimeException, which onError reports as
                    // an empty, finished list.
                    if (result.getErrno() != 0) {
                        throw new RuntimeException("");
                    }
                    list.set(result.getList());
                    // Builds the id array as text: for ids 11 and 22, sb becomes "[11,22," and the
                    // substring gives "[11,22]".
                    StringBuffer sb = new StringBuffer();
                    sb.append("[");
                    for (VideoListItem item : result.getList()) {
                        sb.append(item.getFs_id().toString() + ",");
                    }
                    String fsids = sb.substring(0, sb.length() - 1) + "]";
                    return apiUtil.getFilesInfo(fsids, 1, 1, 1);
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SearchFileResult>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(SearchFileResult result) {
                        if (result.getErrno() == 0) {
                            // Indexes the details by fs_id. An item without a match gets null.
                            Map<Long, SearchFileItem> map = new HashMap<>();
                            for (SearchFileItem item : result.getList()) {
                                map.put(item.getFs_id(), item);
                            }
                            for (VideoListItem item : list.get()) {
                                item.setSearchFileItem(map.get(item.getFs_id()));
                            }
                            // A page shorter than the limit of 200 is the end of the list.
                            getView().showList(list.get(), list.get().size() < 200);
                        } else {
                            // A failed details request shows the server's message, and the list is
                            // left as it was.
                            getView().showError(result.getErrmsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the plain RuntimeException of the errno failure above shows an empty
                        // list. HTTP, parse and other failures are subclasses and show the error.
                        if (e.getClass() == RuntimeException.class) {
                            getView().showList(new ArrayList<>(), true);
                        } else {
                            getView().showError(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void detachView() {
        super.detachView();
        // Stops the pending chain after the view detaches. The null check covers a detach before
        // any getList call.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
