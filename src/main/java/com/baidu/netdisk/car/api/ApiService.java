/*
 * Declares the Retrofit GET calls for the cloud-disk REST API. Each method receives the full
 * request address through @Url, so no base URL is applied, and turns its other arguments into
 * query parameters. Each call returns an RxJava Observable that performs the request only when
 * subscribed and parses the body into the named result bean, except getVideoFile, which hands back
 * the raw response.
 */
package com.baidu.netdisk.car.api;

import com.baidu.netdisk.car.bean.BroadcastFileListResult;
import com.baidu.netdisk.car.bean.BroadcastListResult;
import com.baidu.netdisk.car.bean.CategoryListResult;
import com.baidu.netdisk.car.bean.FileListResult;
import com.baidu.netdisk.car.bean.ImageListResult;
import com.baidu.netdisk.car.bean.ProductDetailResult;
import com.baidu.netdisk.car.bean.ProductListResult;
import com.baidu.netdisk.car.bean.ProductOrderResult;
import com.baidu.netdisk.car.bean.ProductPurchaseResult;
import com.baidu.netdisk.car.bean.QRdata;
import com.baidu.netdisk.car.bean.SearchFileResult;
import com.baidu.netdisk.car.bean.UserInfo;
import com.baidu.netdisk.car.bean.VideoListResult;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiService {

    @GET
    Observable<UserInfo> getUserInfo(@Url String url, @Query("access_token") String access_token);

    @GET
    Observable<QRdata> getManager(@Url String url,@Query("data") String data);

    /**
     * Sends the token together with the data payload, while getManager declares the same result
     * type but omits the token.
     */
    @GET
    Observable<QRdata> getFeedback(@Url String url, @Query("access_token") String access_token, @Query("data") String data);


    @GET
    Observable<FileListResult> getFileList(@Url String url, @Query("access_token") String access_token, @Query("dir") String dir, @Query("start") Integer start, @Query("limit") Integer limit, @Query("order") String order, @Query("desc") String desc, @Query("web") String web);

    @GET
    Observable<SearchFileResult> searchFile(@Url String url,@Query("access_token") String access_token, @Query("key") String key, @Query("recursion") String recursion, @Query("page") Integer page, @Query("num") Integer num, @Query("web") Integer web);

    /**
     * fsids goes out as one single parameter, URL-encoded by Retrofit but otherwise unchanged.
     */
    @GET
    Observable<SearchFileResult> getFilesInfo(@Url String url, @Query("access_token") String access_token, @Query("thumb") Integer thumb, @Query("dlink") Integer dlink, @Query("needmedia") Integer needmedia, @Query("fsids") String fsids);

    @GET
    Observable<SearchFileResult> getMusicInfo(@Url String url, @Query("access_token") String access_token, @Query("thumb") Integer thumb, @Query("dlink") Integer dlink,@Query("fsids") String fsids,@Query("order") String order);

    @GET
    Observable<VideoListResult> getVideoList(@Url String url,@Query("access_token") String access_token,@Query("page") Integer page,@Query("num") Integer num,@Query("order") String order,@Query("desc") Integer desc);

    @GET
    Observable<CategoryListResult> getCategoryList(@Url String url,@Query("access_token") String access_token,@Query("category") Integer category,@Query("start") Integer start,@Query("limit") Integer limit,@Query("order") String order,@Query("desc") Integer desc,@Query("parent_path") String parent_path);

    /**
     * Unlike most calls here these take primitive ints, so every paging and filter value is always
     * sent and null cannot be passed.
     */
    @GET
    Observable<BroadcastListResult> getBroadcastList(@Url String url, @Query("access_token") String access_token ,@Query("start") int start, @Query("limit") int limit);

    @GET
    Observable<BroadcastFileListResult> getBroadcastFileList(@Url String url, @Query("access_token") String access_token ,@Query("category") int category, @Query("start") int start, @Query("limit") int limit,@Query("order") String order,@Query("desc") int desc,@Query("mb_id") int mb_id,@Query("showmeta") int showmeta );

    @GET
    Observable<Object> getVideoInfo(@Url String url, @Query("access_token") String access_token,@Query("type") String type,@Query("path") String path);

    @GET
    @Streaming
    Observable<Response<ResponseBody>> getVideoFile(@Url String url);

    @GET()
    Observable<ImageListResult> getImageList(@Url String url, @Query("access_token") String access_token , @Query("start") Integer start, @Query("limit") Integer limit, @Query("resolution") String resolution);

    @GET()
    Observable<ProductListResult> productList(@Url String url, @Query("start") Integer start, @Query("limit") Integer limit);

    @GET
    Observable<ProductDetailResult> productDetail(@Url String url, @Query("product_id") String product_id, @Query("business_no") String business_no);

    /**
     * The value passed as bp_id goes out under the app_id parameter name; these product calls
     * carry BDUSS instead of an access token.
     */
    @GET
    Observable<ProductPurchaseResult> productPurchase(@Url String url,@Query("app_id") String bp_id, @Query("product_id") String product_id, @Query("business_no") String business_no, @Query("BDUSS") String BDUSS);

    @GET
    Observable<ProductOrderResult> productOrderDetail(@Url String url, @Query("business_no") String business_no, @Query("BDUSS") String BDUSS);

}
