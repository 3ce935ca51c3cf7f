/*
 * Wraps ApiService so callers supply only the arguments that vary. Each method pairs a fixed
 * endpoint address with Config.access_token where the endpoint needs one, adds any constant
 * parameters, and returns the service's Observable untouched. No state is kept besides the
 * injected service, so requests run only when the returned Observable is subscribed.
 */
package com.baidu.netdisk.car.api;

import com.baidu.netdisk.car.Config;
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

public class ApiUtil {

    /**
     * Injected through the constructor; every method delegates to it, so it must be non-null
     * before any call.
     */
    private ApiService apiService;

    public ApiUtil(ApiService apiService) {
        this.apiService = apiService;
    }

    public Observable<UserInfo> getUserInfo() {
        // Config.access_token is read when this method runs, not at subscription, so an Observable
        // built before the token changes still sends the old value; the other token methods behave
        // the same way.
        return apiService.getUserInfo("https://pan.baidu.com/rest/2.0/xpan/nas?method=uinfo", Config.access_token);
    }

    public Observable<QRdata> getQRdata(String data) {
        // Routes through the service's getFeedback declaration, which carries the token, rather
        // than getManager.
        return apiService.getFeedback("https://pan.baidu.com/api/cstore/set" , Config.access_token, data);
    }

    public Observable<FileListResult> getFileList(String dir,int start,int limit,String order,String desc,String web){
        return apiService.getFileList("https://pan.baidu.com/rest/2.0/xpan/file?method=list" , Config.access_token,dir,start,limit,order,desc,web);
    }

    public Observable<SearchFileResult> searchFile(String key, String recursion, int page, int num, int web){
        return apiService.searchFile("https://pan.baidu.com/rest/2.0/xpan/file?method=search" , Config.access_token,key,recursion,page,num,web);
    }

    public Observable<SearchFileResult> getFilesInfo(String fsids, Integer thumb, Integer dlink, Integer needmedia){
        // Reorders the arguments: fsids comes first here but last in the service signature.
        return apiService.getFilesInfo("https://pan.baidu.com/rest/2.0/xpan/multimedia?method=filemetas",Config.access_token,thumb,dlink,needmedia,fsids );
    }

    public Observable<SearchFileResult> getMusicDetails(String fsids,Integer thumb,Integer dlink){
        // Same endpoint as getFilesInfo, but with order fixed to time and no needmedia parameter.
        return apiService.getMusicInfo("https://pan.baidu.com/rest/2.0/xpan/multimedia?method=filemetas",Config.access_token,thumb,dlink,fsids,"time");
    } 

    public Observable<VideoListResult> getVideoList(Integer page,Integer num,String order,Integer desc){
        return apiService.getVideoList("https://pan.baidu.com/rest/2.0/xpan/file?method=videolist",Config.access_token,page,num,order,desc);
    }

    public Observable<CategoryListResult> getCategoryList(Integer category,Integer start,Integer limit,String order,Integer desc,String parent_path){
        return apiService.getCategoryList("https://pan.baidu.com/rest/2.0/xpan/multimedia?method=categorylist",Config.access_token,category,start,limit,order,desc,parent_path);
    }

    public Observable<BroadcastListResult> getBroadcastList(int start) {
        // The page size is fixed at 200, so callers page only by advancing start, e.g. 0, 200,
        // 400.
        return apiService.getBroadcastList("https://pan.baidu.com/api/broadcast/list" , Config.access_token, start, 200);
    }

    public Observable<BroadcastFileListResult> getBroadcastFileList(int start, int limit,String order,int mb_id) {
        // Fixes category to 2, desc to 0 and showmeta to 1, so only paging, order and mb_id vary.
        return apiService.getBroadcastFileList("https://pan.baidu.com/api/broadcast/filelist" , Config.access_token,2, start, limit,order,0,mb_id,1);
    }


    public Observable<Object> getVideoInfo(String type,String path) {
        return apiService.getVideoInfo("https://pan.baidu.com/rest/2.0/xpan/file?method=streaming" , Config.access_token,type,path);
    }

    public Observable<Response<ResponseBody>> getVideoFile(String url) {
        // The address is used verbatim with no token added, so any authorisation must already be
        // part of it.
        return apiService.getVideoFile(url);
    }

    public Observable<ImageListResult>getImageList(int start, int limit,String resolution) {
        return apiService.getImageList("https://pan.baidu.com/rest/2.0/xpan/multimedia?method=recentlist&category=3&resolution=on", Config.access_token, start, limit,resolution);
    }

    public Observable<ProductListResult>productList(int start,int limit){
        // Product and order calls send no access token; purchase and order lookup pass BDUSS
        // instead.
        return apiService.productList("https://yun.baidu.com/rest/2.0/membership/product?method=get",start,limit);
    }

    public Observable<ProductDetailResult>productDetail(String product_id,String business_no){
        return apiService.productDetail("https://yun.baidu.com/rest/2.0/membership/product?method=query",product_id,business_no);
    }

    public Observable<ProductPurchaseResult>productPurchase(String bp_id, String product_id, String business_no, String BDUSS){
        return apiService.productPurchase("https://pan.baidu.com/rest/2.0/membership/product?method=purchase&webqr=1&directqr=1",bp_id,product_id,business_no,BDUSS);
    }

    public Observable<ProductOrderResult>productOrderDetail(String business_no,String BDUSS){
        return apiService.productOrderDetail("https://yun.baidu.com/rest/2.0/membership/order?method=query",business_no,BDUSS);
    }

}
