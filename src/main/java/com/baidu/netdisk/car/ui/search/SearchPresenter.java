/*
 * Fetches keyword search results and folder listings on an IO thread and delivers them on the main
 * thread to the attached view. Both requests share one SerialDisposable, so a new request cancels
 * the one still running and detaching cancels the last. Each reply is checked for errno 0,
 * filtered down to categories 1 to 3 and folders, and then passed on as a page to show, an empty
 * result or an error message. Folder entries are first converted into the search item type so the
 * view handles both kinds alike.
 */
package com.baidu.netdisk.car.ui.search;

import android.util.Log;

import com.baidu.netdisk.car.api.ApiUtil;
import com.baidu.netdisk.car.bean.FileListItem;
import com.baidu.netdisk.car.bean.FileListResult;
import com.baidu.netdisk.car.bean.SearchFileItem;
import com.baidu.netdisk.car.bean.SearchFileResult;
import com.baidu.netdisk.car.common.mvpbase.BasePresenter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.SerialDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class SearchPresenter extends BasePresenter<SearchContract.View> implements SearchContract.Presenter {
   /**
    * Holds only the latest subscription; setting a new request disposes the one before it, and
    * detachView the last one.
    */
   private final SerialDisposable disposable = new SerialDisposable();
    private ApiUtil apiUtil;
    public SearchPresenter(ApiUtil apiUtil) {
        this.apiUtil=apiUtil;
    }
    /**
     * Fixed arguments passed unchanged on every keyword search and folder listing request.
     */
    private static int Searchweb=1;
    private static String recursion="1";
    private static String Dirweb="web";
    private static String order = "name";
    private static String desc;
    @Override
    public void getSearchCollectList(String key, int page, int limit, boolean isrefreshAll) {
        // page is passed through unchanged; the view decides which page it asks for.
        apiUtil.searchFile(key,recursion,page,limit,Searchweb)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SearchFileResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Setting replaces and disposes the earlier request's subscription, so
                        // only the newest reply reaches the view.
                        disposable.set(d);
                    }

                    @Override
                    public void onNext(SearchFileResult searchResult) {
                        // A non-zero errno sends the reply's message to showError and leaves the
                        // list alone.
                        if (searchResult.getErrno() == 0) {
                            // An empty page from the server ends paging through showNoCollectView
                            // whatever page was asked.
                            if (searchResult.getList().isEmpty()) {
                                getView().showNoCollectView();
                            } else {
                                boolean isLastPage=false;
                                // has_more 0 marks the last page; this flag is passed as the
                                // view's isLastPage argument.
                                if (searchResult.getHas_more()==0){
                                    isLastPage=true;
                                    Log.d("没有更多了  hasmore等于",searchResult.getHas_more()+"");

                                }



                                    //提交数据去查看
                                List<SearchFileItem> searchFileItems=searchResult.getList();
                                //删选
                                searchFileItems=searchFileItems.stream().filter(searchItem->(
                                        searchItem.getCategory()==1
                                        ||searchItem.getCategory()==2
                                        ||searchItem.getCategory()==3
                                        ||searchItem.getIsdir()==1
                                )).collect(Collectors.toList());

                                // Items outside categories 1 to 3 that are not folders are
                                // dropped; if none remain on the first or the last page the page is
                                // handled like an empty reply, else paging goes on past it.
                                if(searchFileItems.isEmpty() && (isLastPage || isrefreshAll)){
                                    getView().showNoCollectView();
                                    return;
                                }
                                    // A middle page whose items are all filtered out arrives here
                                    // as an empty list; showSearchList still bumps page, so the
                                    // next load more asks for the page after it.
                                    getView().showSearchList(searchFileItems,isLastPage, key,isrefreshAll);
                                }



                        } else {
                            getView().showError(searchResult.getErrmsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parsing failures reach the view as showError with the
                        // exception message, which marks load more as failed.
                        getView().showError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void getDirCollectList(String path,int start, int limit, boolean isrefreshAll) {
        // The folder is listed by item offset with order "name".
        apiUtil.getFileList(path, start, limit, order, desc,Dirweb)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FileListResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.set(d);
                    }

                    @Override
                    public void onNext(FileListResult fileListResult) {
                        if (fileListResult.getErrno() == 0) {
                            if (fileListResult.getList().isEmpty()){
                                getView().showNoCollectView();
                            }else {
                                // Folder entries are copied into SearchFileItem so the same filter
                                // and view code handle them.
                                List<SearchFileItem> searchFileItems=changeToSearchList(fileListResult.getList());
                                //删选
                                searchFileItems=searchFileItems.stream().filter(searchItem->(
                                        searchItem.getCategory()==1
                                        ||searchItem.getCategory()==2
                                        ||searchItem.getCategory()==3
                                        ||searchItem.getIsdir()==1
                                )).collect(Collectors.toList());
                                // Same filter as search; folder pages always pass false as the
                                // last-page flag, so load more stops only when an empty page
                                // arrives. A first page with nothing left is handled like one.
                                if(searchFileItems.isEmpty() && isrefreshAll){
                                    getView().showNoCollectView();
                                    return;
                                }else {
                                    // A later folder page that filters to nothing is still passed
                                    // on as empty; start then advances by limit, so the next load
                                    // more moves past it.
                                    getView().showSearchList(searchFileItems,false,null, isrefreshAll);
                                }

                            }

                        } else {
                            getView().showError(fileListResult.getErrmsg());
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
     * Copies category, name, isdir, path, thumbs and fs_id.
     */
    public List<SearchFileItem> changeToSearchList(List<FileListItem> fileListItems){
        List<SearchFileItem> searchFileItems=new ArrayList<>();
        // Order is kept, and an empty input gives an empty list.
        for (int i = 0; i < fileListItems.size(); i++) {
            SearchFileItem searchFileItem=new SearchFileItem();
            FileListItem fileListItem=fileListItems.get(i);
            searchFileItem.setCategory(fileListItem.getCategory());
            searchFileItem.setServer_filename(fileListItem.getServer_filename());
            searchFileItem.setIsdir(fileListItem.getIsdir());
            searchFileItem.setPath(fileListItem.getPath());
            searchFileItem.setFs_id(fileListItem.getFs_id());
            searchFileItem.setThumbs(fileListItem.getThumbs());
            searchFileItems.add(searchFileItem);

        }
        return searchFileItems;
    }




    @Override
    public void detachView() {
        super.detachView();
        // Disposing after super.detachView cancels the last request; once disposed, the
        // SerialDisposable also disposes any subscription set on it later as soon as it is set.
        disposable.dispose();
    }
}
