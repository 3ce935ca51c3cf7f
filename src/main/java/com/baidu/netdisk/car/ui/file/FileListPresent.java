/*
 * Fetches one page of a folder listing and routes the outcome to the attached view on the main
 * thread. getFileList sends a loading tracking event, runs the request on the io scheduler and,
 * when errno is 0, keeps only entries of category 1, 2 or 3 and folders. An empty page or a fully
 * filtered one goes to showNoCollectView. Otherwise showFileList gets the kept entries with start
 * + limit as the next offset. A nonzero errno or a stream error goes to showError.
 */
package com.baidu.netdisk.car.ui.file;

import com.baidu.netdisk.car.api.ApiUtil;
import com.baidu.netdisk.car.bean.FileListItem;
import com.baidu.netdisk.car.bean.FileListResult;
import com.baidu.netdisk.car.common.mvpbase.BasePresenter;
import com.baidu.netdisk.car.utils.UbcUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.stream.Collectors;

/**
 * 描述：文件列表的网络请求
 */

public class FileListPresent extends BasePresenter<FileListContract.View> implements FileListContract.Presenter {


    /**
     * Passed as the last argument of every listing request.
     */
    static String web = "web";
    private ApiUtil apiUtil;
    /**
     * Subscription of the most recent request. Each call overwrites it.
     */
    private Disposable disposable;

    public FileListPresent(ApiUtil apiUtil) {
        this.apiUtil = apiUtil;
    }

    @Override
    public void getFileList(String path, final int start, final int limit, String order, String desc, final boolean isRequest, final boolean isRefrash) {
        UbcUtils.send(UbcUtils.DISPLAY,UbcUtils.TYPE.HomeLoading.getType(),null);
        apiUtil.getFileList(path, start, limit, order, desc, web)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FileListResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(FileListResult fileListResult) {
                        if (fileListResult.getErrno() == 0) {
                            if (fileListResult.getList().isEmpty()) {
                                getView().showNoCollectView(isRefrash);
                            } else {
                                List<FileListItem> fileListItems = fileListResult.getList().stream()
                                        .filter(item -> item.getCategory() == 1 || item.getCategory() == 2||item.getCategory()==3||item.getIsdir()==1)  //只保留视频、音频、图片和文件夹
                                        .collect(Collectors.toList());
                                // A page whose entries are all filtered out is treated like an
                                // empty page, so load-more ends there.
                                if (fileListItems.isEmpty()) {
                                    getView().showNoCollectView(isRefrash);
                                } else {
                                    // The next offset counts the page as requested, not as kept.
                                    // For example, start 0 and limit 30 with 12 entries kept gives
                                    // 30, so filtered-out entries are not fetched again.
                                    getView().showFileList(fileListItems, start + limit, isRequest, isRefrash);
                                }
                            }

                        } else {
                            UbcUtils.send(UbcUtils.DISPLAY,UbcUtils.TYPE.HomeFail.getType(),null);
                            getView().showError(fileListResult.getErrmsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parsing failures reach the view the same way as a nonzero
                        // errno, but without the failure tracking event.
                        getView().showError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }
}
