/*
 * Turns a video list item into a locally saved playlist file and hands that file's path to the
 * view to play. getVideoInfo requests video info, reads an adToken from a map-shaped reply and
 * builds a streaming request from the path, vip type and token. It then writes the response body
 * to play.m3u8 in the cache dir and switches to the main thread to call play. Failures whose
 * message contains "HTTP 400 Bad Request" reach show400Error; all others are only logged.
 * detachView disposes the running request.
 */
package com.baidu.netdisk.car.ui.video;

import android.util.Log;

import com.baidu.netdisk.car.DiskApplication;
import com.baidu.netdisk.car.api.ApiUtil;
import com.baidu.netdisk.car.bean.VideoListItem;
import com.baidu.netdisk.car.common.mvpbase.BasePresenter;
import com.baidu.netdisk.car.utils.LogUtils;
import com.google.gson.internal.LinkedTreeMap;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.net.URLEncoder;

import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.Okio;

import retrofit2.HttpException;
import retrofit2.Response;

public class VideoPlayerPresenter extends BasePresenter<VideoPlayerContract.View> implements VideoPlayerContract.Presenter {

    /**
     * Supplies both network calls, the info request and the file download.
     */
    private ApiUtil apiUtil;

    public VideoPlayerPresenter(ApiUtil apiUtil) {
        this.apiUtil = apiUtil;
    }

    /**
     * Holds the latest request so detachView can stop it; each getVideoInfo call replaces it.
     */
    private Disposable disposable;

    @Override
    public void getVideoInfo(VideoListItem videoInfo, String vipType) {
        // Both flatMap steps run on the io scheduler, so the second request and the file write
        // stay off the main thread.
        disposable = apiUtil.getVideoInfo(vipType, videoInfo.getPath())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(new Function<Object, ObservableSource<Response<ResponseBody>>>() {
                    @Override
                    public ObservableSource<Response<ResponseBody>> apply(Object result) throws Exception {
                        // Stays empty when the reply is not a LinkedTreeMap, and the request is
                        // then sent with an empty adToken.
                        String adToken = "";
                        if (result instanceof LinkedTreeMap) {
                            // A map without the key makes get return null, and String.valueOf
                            // turns that into the text "null", which is then sent as the token.
                            adToken = String.valueOf(((LinkedTreeMap) result).get("adToken"));
                        }
                        LogUtils.e("视频======", result.toString());
                        // Path and token are URL-encoded so characters such as spaces or '&'
                        // cannot break the query; vipType and the fixed nom3u8 value 0 go in as
                        // given. Example: the path /a b.mp4 is sent as %2Fa+b.mp4.
                        String url = String.format("%s&path=%s&type=%s&adToken=%s&nom3u8=%s",
                                "https://pan.baidu.com/rest/2.0/xpan/file?method=streaming", URLEncoder.encode(videoInfo.getPath()), vipType,
                                URLEncoder.encode(adToken), "0");
                        return apiUtil.getVideoFile(url);
                    }
                })
                .flatMap(new Function<Response<ResponseBody>, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(Response<ResponseBody> response) throws Exception {
                        // A refused request has no body; it fails as an HttpException, whose
                        // message the error consumer below reads.
                        if (!response.isSuccessful()) {
                            throw new HttpException(response);
                        }
                        // Save the playlist to the cache dir and play it from the local path
                        File file = new File(DiskApplication.getContext().getCacheDir() + File.separator + "play.m3u8");
                        // The sink is closed also when writeAll throws. The error then reaches the
                        // error consumer below.
                        try (BufferedSink bufferedSink = Okio.buffer(Okio.sink(file))) {
                            bufferedSink.writeAll(response.body().source());
                        }
                        // The view receives this absolute local path, not a remote URL.
                        return Observable.just(file.getAbsolutePath());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String path) throws Exception {
                        getView().play(path);
                        Log.d("播放地址为", path);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        LogUtils.e("视频throwable", throwable.getMessage());
                        // The check depends on the reason phrase as well as the code, since the
                        // message must contain exactly "HTTP 400 Bad Request"; a null message
                        // skips the check.
                        if (throwable.getMessage() != null && throwable.getMessage().contains("HTTP 400 Bad Request")) {
                            if (getView() != null) {
                                getView().show400Error();
                            }
                        }
                    }
                });
    }

    @Override
    public void detachView() {
        super.detachView();
        // Runs only while a request is still active; a call before any request finds disposable
        // null and does nothing.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
