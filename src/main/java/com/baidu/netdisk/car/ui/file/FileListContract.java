/*
 * Defines the contract between the file list screen and its loader: the presenter's getFileList
 * fetches one page of a folder and answers through showFileList with the next offset, or through
 * showNoCollectView when nothing is left.
 */
package com.baidu.netdisk.car.ui.file;

import com.baidu.netdisk.car.bean.FileListItem;
import com.baidu.netdisk.car.common.mvpbase.BaseContract;

import java.util.List;

public interface FileListContract {
    interface View extends BaseContract .View{

        void  showFileList(List<FileListItem> fileListItems,int start,boolean isRequest,boolean isRefrash);

        void showNoCollectView(boolean isRefrash);
    }

    interface Presenter extends BaseContract.Presenter<View>{

        void getFileList(String path,int start,int limit,String order,String desc,boolean isRequest,boolean isRefrash);
    }

}
