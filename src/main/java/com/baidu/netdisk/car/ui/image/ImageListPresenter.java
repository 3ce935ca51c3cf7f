/*
 * Fetches one page of images through ApiUtil and routes the result to the attached view. The
 * request runs on the io scheduler and its callbacks on the Android main thread, so the view
 * methods are called on the UI thread.
 */
package com.baidu.netdisk.car.ui.image;

import com.baidu.netdisk.car.api.ApiUtil;
import com.baidu.netdisk.car.bean.ImageListResult;
import com.baidu.netdisk.car.common.mvpbase.BasePresenter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ImageListPresenter extends BasePresenter<ImageListContract.View> implements ImageListContract.Presenter {
    private ApiUtil apiUtil;
    /**
     * Holds the subscription of the latest request only; each new call replaces it.
     */
    private Disposable disposable;

    public ImageListPresenter(ApiUtil apiUtil) {
        this.apiUtil = apiUtil;
    }

    @Override
    public void getImageList(int start,int limit,String resolution) {
        apiUtil.getImageList(start,limit,resolution).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ImageListResult>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(ImageListResult imageListResult) {
                // An errno of 0 means success: an empty list goes to the no-data view, and
                // otherwise a has_more of 0 marks the last page. Any other errno passes the
                // server's errmsg to showError.
                if (imageListResult.getErrno() == 0) {
                    if(imageListResult.getList().isEmpty()){
                        //显示空图片
                        getView().showNoCollectView();
                        return;
                    }else {
                        boolean isLastPage=imageListResult.getHas_more()==0;
                        getView().showImageList(imageListResult.getList(), isLastPage,imageListResult.getCursor());
                        return;
                    }
                } else {
                    getView().showError(imageListResult.getErrmsg());

                }
            }

            @Override
            public void onError(Throwable e) {
                // Failures of the call itself reach the view through the same showError path as
                // server-reported errors.
                getView().showError(e.getMessage());

            }

            @Override
            public void onComplete() {

            }
        });
    }

}
