/*
 * Defines the home screen's MVP contract. The presenter requests user info, QR data, category
 * lists and music details and reports each result through the matching View callback. Errors go to
 * the showError method that the view inherits from the base contract.
 */
package com.baidu.netdisk.car.ui;

import com.baidu.netdisk.car.bean.FileBean;
import com.baidu.netdisk.car.bean.SearchFileResult;
import com.baidu.netdisk.car.bean.UserInfo;
import com.baidu.netdisk.car.bean.VideoListItem;
import com.baidu.netdisk.car.common.mvpbase.BaseContract;

import java.util.List;

/**
 * 功能：函数定义
 **/
public   interface HomeContract {

    interface View extends BaseContract.View {

        /*显示用户名*/
        void showUsername(UserInfo value);


        /*切换二维码*/

        void changeToQr( String identity,boolean isMenu);


        /*展示文件列表*/
        void showFile(FileBean fileBean);

        /*音乐分类*/
        void dealCategoryListMusic(List<VideoListItem> list);

        /*播放音乐*/
        void  playMusic(SearchFileResult fileResult);


        /*退出登录完成*/
        void logoutSuccess();



    }

    interface Presenter  extends BaseContract.Presenter<View>{

        /*拿到用户名字*/
        void getUserInfo();


        /*拿到二维码数据*/
        void  RequestQRdata(boolean type);


        /*拿到文件列表*/
        void  getFileList();


        /*拿到音乐列表*/

        void  getCategoryList(int start,String path);

        /*根据id请求音乐*/
        void getMusicInfo( String[] fsIds);

        //登出
        void logout();
    }
}
