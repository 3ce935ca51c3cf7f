/*
 * Loads one page of the video list and attaches file details to each entry before handing the page
 * to the view. A first request fetches up to ten items sorted by time. Their fs_id values are
 * joined into one bracketed list for a second request, and the details it returns are matched back
 * to the items by fs_id. Both requests run on the io scheduler, and results reach the view on the
 * Android main thread. The subscription is kept so that detachView can cancel a chain that is
 * still running.
 */
package com.baidu.netdisk.car.ui.video;

import com.baidu.netdisk.car.api.ApiUtil;
import com.baidu.netdisk.car.bean.SearchFileItem;
import com.baidu.netdisk.car.bean.SearchFileResult;
import com.baidu.netdisk.car.bean.VideoListItem;
import com.baidu.netdisk.car.common.mvpbase.BasePresenter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public class VideoListPresenter extends BasePresenter<VideoListContract.View> implements VideoListContract.Presenter {
    /**
     * Handle of the latest subscription. Each getList call replaces it, so detachView disposes
     * only the most recent chain.
     */
    private Disposable           disposable;

    private ApiUtil              apiUtil;

    public VideoListPresenter(ApiUtil apiUtil) {
        this.apiUtil = apiUtil;
    }

    @Override
    public void getList(int page) {
        // Holds the first response's items, because onNext receives only the file-details result
        // and must still reach them. It is set on an io thread and read on the main thread.
        AtomicReference<List<VideoListItem>> list = new AtomicReference<>();
        // Asks for a fixed page size of 10 with the "time" sort. The page index comes from the
        // caller and the trailing flag is passed unchanged.
        apiUtil.getVideoList(page, 10, "time", 1).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io()).flatMap(result -> {
                    // An empty page ends the chain as a plain RuntimeException, which onError turns
                    // into an empty, finished list.
                    if (result.getInfo().isEmpty()) {
                        throw new RuntimeException("");
                    }
                    list.set(result.getInfo());
                    // Builds the id array as text: for ids 11 and 22, sb grows to "[11,22," and
                    // the substring below turns it into "[11,22]".
                    StringBuffer sb = new StringBuffer();
                    sb.append("[");
                    for (VideoListItem item : result.getInfo()) {
                        sb.append(item.getFs_id().toString() + ",");
                    }
                    // The empty-page check above ensures at least one id, so there is always a
                    // trailing comma to cut.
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
                        // An errno of 0 means the details request succeeded. Any other value shows
                        // the server's message instead of the list.
                        if (result.getErrno() == 0) {
                            // Indexes the details by fs_id so each video item finds its match in
                            // one pass. An item with no match gets null.
                            Map<Long, SearchFileItem> map = new HashMap<>();
                            for (SearchFileItem item : result.getList()) {
                                map.put(item.getFs_id(), item);
                            }
                            for (VideoListItem item : list.get()) {
                                item.setSearchFileItem(map.get(item.getFs_id()));
                            }
                            // Empty pages throw before reaching this point, so the page shown here
                            // has items. The finished flag for an empty page comes from onError.
                            getView().showVideoList(list.get(), list.get().isEmpty());
                        } else {
                            getView().showError(result.getErrmsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the plain RuntimeException of the empty-page signal above shows an
                        // empty list. HTTP, parse and other failures are subclasses and show the
                        // error.
                        if (e.getClass() == RuntimeException.class) {
                            getView().showVideoList(new ArrayList<>(), true);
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
        // Stops the pending chain once the view detaches, so no result is delivered afterwards.
        // The null check covers a detach before getList was ever called.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
