/*
 * Runs the home screen's network requests through ApiUtil and forwards the results to the attached
 * view. Each request is subscribed on the io scheduler and observed on the main thread, so view
 * callbacks run on the UI thread. A response with errno 0 goes to the matching view method, while
 * any other errno or a stream error goes to showError. Every subscription stores its Disposable in
 * one shared field, which detachView disposes.
 */
package com.baidu.netdisk.car.ui;

import android.util.Log;

import com.baidu.netdisk.car.api.ApiUtil;
import com.baidu.netdisk.car.bean.CategoryListResult;
import com.baidu.netdisk.car.bean.QRdata;
import com.baidu.netdisk.car.bean.SearchFileResult;
import com.baidu.netdisk.car.bean.UserInfo;
import com.baidu.netdisk.car.common.mvpbase.BasePresenter;
import com.google.gson.JsonObject;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.Date;

public class HomePresenter extends BasePresenter<HomeContract.View> implements HomeContract.Presenter {


    /**
     * Holds only the latest subscription. Each new request overwrites it, so detachView can
     * dispose only the most recent one.
     */
    private Disposable disposable;
    private ApiUtil apiUtil;

    /**
     * ApiUtil is passed in, so the caller chooses the API client.
     */
    public HomePresenter(ApiUtil apiUtil) {

        this.apiUtil = apiUtil;
    }




    @Override
    public void  getUserInfo() {
        apiUtil.getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserInfo>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(UserInfo value) {
                        // errno 0 means success; any other value shows the server's errmsg.
                        if(value.getErrno()==0){
                            getView().showUsername(value);
                        }else {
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
    public void getFileList() {



    }

    /**
     *
     * 获取二维码
     *
     * @param type 反馈还是隐藏空间
     */
    @Override
    public void RequestQRdata(final boolean type) {


        // Callback address sent with the QR data request. It is either a feedback deep link
        // carrying encoded JSON or a fixed hidden-files deep link.
        String callbackurl = "";

        JsonObject json = new JsonObject();


        if (type) {
            // local_time holds the current epoch milliseconds, so each feedback QR carries the
            // time it was requested.
            json.addProperty("feedback_id", 35600);
            json.addProperty("local_time", new Date().getTime());
            //回跳地址
            callbackurl = "netdiskcar://ufo_feedback?extra=";
            // For example, {"feedback_id":35600,...} becomes %7B%22feedback_id%22:35600,... after
            // toEncode, since only braces and quotes are escaped.
            callbackurl = callbackurl + toEncode(json.toString());

        } else {
            callbackurl ="bdnetdisk://n/action.smart_devices_hidden_files?page=hidden_files_manager";
        }

        Log.d("请求字符串为",callbackurl);

        apiUtil. getQRdata(callbackurl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<QRdata>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }


                    @Override
                    public void onNext(QRdata value) {
                        // On success the caller's boolean is passed on, so the view knows which QR
                        // flow it is showing. A non-zero errno shows a fixed message instead of
                        // errmsg.
                        if (value.getErrno() == 0) {
                            //得到二维码后，切换到二维码界面
                            getView().changeToQr(value.getData().getIdentity(), type);


                            Log.d("identity为",value.getData().getIdentity());
                        } else {
                            getView().showError("出错了");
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



    /**
     *
     * 获得音乐信息
     *
     * @param fsIds 音乐的id
     */

    @Override
    public void getMusicInfo(String[] fsIds) {
        // Arrays.toString formats the ids as a bracketed, comma-separated list, so {"1","2"} is
        // sent as the single string "[1, 2]".
        apiUtil.getMusicDetails(Arrays.toString(fsIds), 1, 1)

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SearchFileResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(SearchFileResult value) {
                        if (value.getErrno() == 0) {
                            getView().playMusic(value);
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


    /**
     * start is passed through unchanged as the offset into the list.
     */
    @Override
    public void getCategoryList(int start,String path) {
        //按时间排序，每页 200 条
        apiUtil.getCategoryList(2, start, 200, "time", 0,path)

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CategoryListResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(CategoryListResult value) {
                        // A caller paging through results advances start by the 200-item page
                        // size, for example 0, 200, 400. The view receives only this page's list.
                        if (value.getErrno() == 0) {

                            getView().dealCategoryListMusic(value.getList());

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
    public void logout() {

    }

    @Override
    public void detachView() {
        super.detachView();
        // The null check covers a detach before any request has subscribed, and isDisposed avoids
        // disposing twice.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }


    /**
     * Escapes only {, " and } as %7B, %22 and %7D and leaves colons, commas, spaces and every
     * other character unchanged.
     */
    public String toEncode(String jsonStr) {
        jsonStr = jsonStr.replace("{", "%7B");
        jsonStr = jsonStr.replace("\"", "%22");
        jsonStr = jsonStr.replace("}", "%7D");
        return jsonStr;
    }
}
