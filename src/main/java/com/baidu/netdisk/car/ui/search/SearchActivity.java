/*
 * Drives a search screen: a submitted keyword goes to a fresh SearchPresenter, and its replies
 * come back through showSearchList, showNoCollectView or showError to fill searchFileItems, the
 * list the adapter shows. Tapping a folder result switches the screen into folder mode, pushes the
 * folder onto pathList and lists its contents by item offset. The back button pops that stack,
 * then returns to the keyword results, and finally closes the activity. Tapping a video, music or
 * image result hands it to the matching player. Load more reads the same intoDir, key, path, page
 * and start fields, so these are reset together whenever the shown list is replaced.
 */
package com.baidu.netdisk.car.ui.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.baidu.netdisk.car.R;
import com.baidu.netdisk.car.adapter.SearchAdapter;
import com.baidu.netdisk.car.api.ApiService;
import com.baidu.netdisk.car.api.ApiUtil;
import com.baidu.netdisk.car.api.RetrofitUtils;
import com.baidu.netdisk.car.bean.ImageListItem;
import com.baidu.netdisk.car.bean.MessageEvent;
import com.baidu.netdisk.car.bean.MusicEvent;
import com.baidu.netdisk.car.bean.SearchFileItem;
import com.baidu.netdisk.car.bean.VideoListItem;
import com.baidu.netdisk.car.common.mvpbase.BaseActivity;
import com.baidu.netdisk.car.decoration.CommonItemDecoration;
import com.baidu.netdisk.car.media.AudioPlayer;
import com.baidu.netdisk.car.ui.HomeActivity;
import com.baidu.netdisk.car.ui.image.ImagePlayerActivity;
import com.baidu.netdisk.car.ui.music.MusicActivity;
import com.baidu.netdisk.car.ui.video.VideoPlayerActivity;
import com.baidu.netdisk.car.utils.MyUtils;
import com.baidu.netdisk.car.utils.UbcUtils;
import com.baidu.netdisk.car.view.MyLoadView;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchActivity extends BaseActivity implements SearchContract.View, View.OnClickListener {
    @BindView(R.id.rv_search)
    RecyclerView rvSearch;
    @BindView(R.id.et_key)
    EditText etKey;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_clear)
    ImageView ivClear;
    @BindView(R.id.ll_loading)
    LinearLayout llLoading;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.ll_path)
    LinearLayout llPath;
    @BindView(R.id.tv_path)
    TextView tvPath;

    @BindView(R.id.iv_spinner)
    ImageView ivSpinner;

    @BindView(R.id.ll_showNoResult)
    LinearLayout llShowNoResult;

    /**
     * Replaced in showSearchList depending on how many items are shown; the search button scrolls
     * whichever instance is current.
     */
    private GridLayoutManager gridLayoutManager;
    /**
     * Handed to the adapter once and never reassigned: it is only cleared and refilled in place,
     * each time followed by notifyDataSetChanged.
     */
    private List<SearchFileItem> searchFileItems = new ArrayList<>();
    private SearchAdapter searchAdapter;

    private InputMethodManager imm;

    private ApiUtil apiUtil;
    private SearchPresenter searchPresenter;

    private String key;//搜索的文件名
    /**
     * Last keyword page shown; load more asks for page + 1 and showSearchList bumps this field on
     * each appended page, so after pages 1 and 2 it holds 2.
     */
    private int page = 1;//搜索页数
    private BaseQuickAdapter.RequestLoadMoreListener loadMoreListener;

    private int needRemoveItemPosition = -1;

    private String path;//打开文件夹的路径
    /**
     * Page size shared by keyword pages and folder offsets.
     */
    private int limit = 20;
    /**
     * Reset to 0 when a folder is opened or reopened, and advanced by limit after each folder page
     * is shown, giving 0, 20, 40 for successive pages.
     */
    private int start = 0;//文件夹查看的起始位置
    /**
     * Selects what load more and showSearchList use: folder listing by path and start, or keyword
     * search by key and page.
     */
    private boolean intoDir=false;//是否为文件夹内部界面

    private boolean isRefresh;//是否重新刷新


    /**
     * Stack of opened folder paths with the current folder last; its size decides what the back
     * button does.
     */
    private List<String> pathList = new ArrayList<>();//储存当前路径数据

    Animation loadingAnim;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void createPresenter() {
        // Only the API client is built here; no presenter exists until the first search is
        // submitted, and each search creates its own.
        apiUtil = new ApiUtil(RetrofitUtils.get().retrofit().create(ApiService.class));
    }

    @Override
    public void init() {
        // Registration lets onMessageEvent receive MessageEvent posts on the main thread.
        EventBus.getDefault().register(this);
        loadingAnim = AnimationUtils.loadAnimation(this, R.anim.spinner_rotate);

        tvSearch.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        ivClear.setOnClickListener(this);
        // Starts as two rows scrolling sideways; showSearchList may swap this for a vertical
        // layout.
        gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rvSearch.setLayoutManager(gridLayoutManager);

        searchAdapter = new SearchAdapter(R.layout.item_search, searchFileItems, SearchActivity.this);

        //自定义加载更多动画
        searchAdapter.setLoadMoreView(new MyLoadView());
        loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Folder mode pages by item offset start, keyword search asks the page after page.
                if (intoDir) {//如果是文件夹内部界面
                    // start was already moved past the last folder page shown, so this asks for
                    // the next slice; false makes showSearchList append.
                    searchPresenter.getDirCollectList(path, start, limit, false);
                } else {
                    // page is only increased when the reply reaches showSearchList, so a failed
                    // request leaves it unchanged and a retry asks for the same page.
                    searchPresenter.getSearchCollectList(key, page + 1, limit, false);
                    Log.d("key为",key);
                }


            }
        };
        rvSearch.addItemDecoration(new CommonItemDecoration(64, 0, 60, 0, 60, 0));
        searchAdapter.setOnLoadMoreListener(loadMoreListener);
        searchAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        searchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps that MyUtils.isFastClick reports as too quick are dropped before anything
                // opens.
                if (MyUtils.isFastClick()) {
                    return;
                }
                //首先判断当前的文件类型 转为播放的item
                UbcUtils.send(UbcUtils.CLK, UbcUtils.TYPE.SearchResult.getType(), null);
                SearchFileItem searchfileItem = searchFileItems.get(position);
                Log.d("类型是",""+searchfileItem.getCategory());
                // isdir 1 marks a folder: the header switches to the path bar, the folder is
                // pushed onto pathList and its first page is requested as a full refresh from
                // offset 0.
                if (searchfileItem.getIsdir()==1){
                    path=searchfileItem.getPath();
                    pathList.add(path);
                    Log.d("正在打开文件夹",path);
                    intoDir=true;
                    llSearch.setVisibility(View.GONE);
                    llPath.setVisibility(View.VISIBLE);
                    ivClear.setVisibility(View.GONE);
                    tvPath.setText(path);
                    searchAdapter.setOnLoadMoreListener(loadMoreListener);
                    page=1;
                    searchFileItems.clear();
                    start=0;
                    searchPresenter.getDirCollectList(path, start, limit, true);

                }else {
                    // The presenter only passes categories 1 to 3 and folders; a non-folder with
                    // any other category falls through the switch and nothing opens.
                    switch (searchfileItem.getCategory()) {
                        case 1://视屏
                            // Background music is paused before the video player starts.
                            AudioPlayer.get().pause();
                            // Only category, fs_id, file name and path are copied into the item
                            // handed to the player.
                            VideoListItem videoListItem = new VideoListItem();
                            videoListItem.setCategory(searchfileItem.getCategory());
                            videoListItem.setFs_id(searchfileItem.getFs_id());
                            videoListItem.setServer_filename(searchfileItem.getServer_filename());
                            videoListItem.setPath(searchfileItem.getPath());
                            Intent vintent = new Intent(context, VideoPlayerActivity.class);
                            vintent.putExtra(VideoPlayerActivity.DATA, videoListItem);
                            context.startActivity(vintent);
                            break;
                        case 2://音乐
                            toDealMusicClick(searchfileItem);
                            break;
                        case 3://图片
                            ImageListItem item = new ImageListItem();
                            item.setFilename(searchfileItem.getServer_filename());
                            item.setThumbs(searchfileItem.getThumbs());
                            // The image player gets a one-item list holding just the tapped image,
                            // stored through HomeActivity rather than in the intent.
                            List<ImageListItem> listItems = new ArrayList<>();
                            listItems.add(item);
                            Intent imageIntent = new Intent(SearchActivity.this, ImagePlayerActivity.class);
                            HomeActivity.setImageListItems(context, listItems);
                            imageIntent.putExtra("site", 0);
                            startActivity(imageIntent);
                            break;
                    }
                }




            }
        });
        etKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is shown only while the box holds text.
                if (!etKey.getText().toString().isEmpty()) {
                    ivClear.setVisibility(View.VISIBLE);
                } else {
                    ivClear.setVisibility(View.GONE);
                }
            }
        });
        rvSearch.setAdapter(searchAdapter);

    }

    @Override
    public void showSearchList(List<SearchFileItem> items, boolean isLastPage, String key, boolean isrefreshAll) {
        // A refresh resets page to 1 and replaces the list; an appended page bumps page, matching
        // the page + 1 that load more requested.
        if (isrefreshAll) {//刷新页面
            page = 1;
            searchFileItems.clear();
        } else {
            page++;
        }
        searchFileItems.addAll(items);
        // Fewer than 14 items: they go in a vertical grid of 7 columns and load more is ended, so
        // 10 items fill one row of 7 and one of 3. With 14 or more, a refresh goes back to two
        // rows scrolling sideways, and an appended page keeps the current layout.
        if (searchFileItems.size() < 7 * 2) {
            gridLayoutManager = new GridLayoutManager(this, 7);
            gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
            searchAdapter.loadMoreEnd();
            rvSearch.setLayoutManager(gridLayoutManager);

        } else if (isrefreshAll) {
            gridLayoutManager = new GridLayoutManager(this, 2);
            gridLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return 1;
                }
            });

            rvSearch.setLayoutManager(gridLayoutManager);
        }
        // The loading overlay started by the search button is hidden on every reply.
        llLoading.setVisibility(View.GONE);
        ivSpinner.clearAnimation();
        // Folder pages pass a null key here.
        searchAdapter.setKey(key);

        // Completion is signalled first; isLastPage carries the presenter's last-page flag, so true
        // ends load more. Folder pages always pass false.
        searchAdapter.loadMoreComplete();//加载更多完成
        if (isLastPage) {//没有更多数据加结束样式
            searchAdapter.loadMoreEnd();
            Log.d("没有更多了 ", "!!!!!");

        }
        if (intoDir){
            // Advanced only in folder mode, after the page is added, so a folder first listed from
            // 0 with limit 20 asks from 20 on its next load more.
            start=start+limit;
        }
        searchAdapter.notifyDataSetChanged();

    }


    @Override
    public void showNoCollectView() {
        // Reached on an empty reply; load more is ended in every case, and the message depends on
        // what is already shown.
        searchAdapter.loadMoreEnd();
        llLoading.setVisibility(View.GONE);
        ivSpinner.clearAnimation();
        // Items already shown, or an empty folder, give only a toast; the no-result panel and its
        // statistic event appear only for a keyword search with nothing shown.
        if (!searchFileItems.isEmpty()) {
            MyUtils.toToast("暂无更多可预览文件！");
        } else {
            if (intoDir){
                MyUtils.toToast("暂无更多可预览文件！");
            }else {

                llShowNoResult.setVisibility(View.VISIBLE);
                UbcUtils.send(UbcUtils.DISPLAY, UbcUtils.TYPE.SearchNull.getType(), null);
            }
        }
        searchAdapter.notifyDataSetChanged();

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void showError(String msg) {
        super.showError(msg);
        llLoading.setVisibility(View.GONE);
        ivSpinner.clearAnimation();
        // Marks the load-more footer as failed rather than ended, so load more can be asked again.
        searchAdapter.loadMoreFail();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching also disposes the pending request, so its reply does not reach the unbound views.
        if (searchPresenter != null) {
            searchPresenter.detachView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        needRemoveItemPosition = event.getPosition();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:

                UbcUtils.send(UbcUtils.CLK, UbcUtils.TYPE.SearchSear.getType(), null);
                // All spaces are removed, so "a b" searches for "ab" and a key made only of spaces
                // counts as empty.
                String key = etKey.getText().toString().replace(" ", "");

                if (key.isEmpty()) {
                    MyUtils.toToast("输入为空");
                    break;
                }
                // The field, not this local, is what load more and the back button reuse later.
                this.key = key;
                searchAdapter.setOnLoadMoreListener(loadMoreListener);

                    // Offsets reset and the list is emptied and scrolled to the start before the
                    // request, so the new first page replaces everything shown.
                    start=0;
                    page=1;
                    gridLayoutManager.scrollToPositionWithOffset(0,0);
                    searchFileItems.clear();
                    searchAdapter.notifyDataSetChanged();


                llShowNoResult.setVisibility(View.GONE);
                ivSpinner.startAnimation(loadingAnim);
                llLoading.setVisibility(View.VISIBLE);
                //收起软键盘
                try {
                    // Any exception while hiding the keyboard, such as no view having focus, is
                    // swallowed so the search still goes ahead.
                    imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                } catch (Exception e) {
                }

                // A new presenter is attached on every search; load more, folder taps and back use
                // the latest one. The one before is detached, so its pending reply is dropped.
                if (searchPresenter != null) {
                    searchPresenter.detachView();
                }
                searchPresenter = new SearchPresenter(apiUtil);
                searchPresenter.attachView(this);

                // page is 1 here and true requests a refresh, so showSearchList replaces the
                // cleared list.
                searchPresenter.getSearchCollectList(key, page, limit, true);

                break;
            case R.id.iv_back:
                // Setting the listener again re-enables load more, which an earlier loadMoreEnd
                // may have turned off.
                searchAdapter.setOnLoadMoreListener(loadMoreListener);
                // More than one folder open: show the parent (second to last entry), pop the
                // current one and list the parent again from offset 0. Either way the shown list is
                // cleared, so its load-more footer asks for no page of it meanwhile.
                if (pathList.size()>1){//在文件夹下而且不在文件界面
                    llSearch.setVisibility(View.GONE);
                    llPath.setVisibility(View.VISIBLE);
                    // With pathList holding /a then /a/b, the path becomes /a and only /a stays on
                    // the stack.
                    path=pathList.get(pathList.size()-2);
                    tvPath.setText(pathList.get(pathList.size()-2));
                    pathList.remove(pathList.get(pathList.size()-1));
                    start=0;
                    searchFileItems.clear();
                    searchAdapter.notifyDataSetChanged();
                    searchPresenter.getDirCollectList( path, 0, limit, true);
                }else if (pathList.size()==1){//在文件界面
                    // Leaving the only open folder restores the search bar and reloads page 1 of
                    // the last keyword; intoDir is cleared before the reply can arrive on the main
                    // thread, so that reply is handled as keyword results.
                    ivClear.setVisibility(View.VISIBLE);
                    llSearch.setVisibility(View.VISIBLE);
                    llPath.setVisibility(View.GONE);
                    pathList.remove(pathList.get(pathList.size()-1));
                    start=0;
                    page=1;
                    searchFileItems.clear();
                    searchAdapter.notifyDataSetChanged();
                    searchPresenter.getSearchCollectList(this.key, 1, limit, true);
                    intoDir=false;
                } else {//如果未打开文件夹，则关闭这个activity
                    // No folder open, so back leaves the screen.
                    finish();
                }


                break;
            case R.id.iv_clear:
                // Emptying the text also makes the watcher hide the clear button.
                etKey.setText(null);
                ivClear.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * 处理音乐点击
     */
    private void toDealMusicClick(SearchFileItem searchFileItem) {
        // The event carries the file's path and fs_id with TYPE_CATEGORY and is posted before
        // MusicActivity starts.
        MusicEvent event = new MusicEvent();
        event.setCatePath(searchFileItem.getPath());
        event.setFs_id(searchFileItem.getFs_id());
        event.setType(MusicEvent.TYPE_CATEGORY);
        EventBus.getDefault().post(event);
        MusicActivity.start(context);
    }


}
