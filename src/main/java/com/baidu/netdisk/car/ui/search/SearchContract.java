package com.baidu.netdisk.car.ui.search;

import com.baidu.netdisk.car.bean.SearchFileItem;
import com.baidu.netdisk.car.common.mvpbase.BaseContract;

import java.util.List;

/**
 * MVP contract between the search screen and its presenter.
 */
public interface SearchContract {
    interface View extends BaseContract.View {
        /**
         * isLastPage true means the last page was reached; isrefreshAll replaces the shown list
         * instead of appending.
         */
        void showSearchList(List<SearchFileItem> items,boolean isLastPage,String key,boolean isrefreshAll);

        void showNoCollectView();
    }

    interface Presenter extends BaseContract.Presenter<SearchContract.View> {
        void getSearchCollectList(String key,int page, int limit, boolean isrefreshAll);
        /**
         * Folder listing pages by item offset start, search by page number.
         */
        void getDirCollectList(String path, int start, int limit, boolean isrefreshAll);
    }
}
