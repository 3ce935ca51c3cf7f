/*
 * Shows two horizontally scrolling, paged audio lists, the user's collections and all audio files,
 * in two panels switched by two tab labels, and loads both through MusicListPresenter. Each list
 * has its own backing list, offset and refresh flag. The flag is set before each request so that
 * the matching show callback knows whether to replace the list (first page, offset 0) or append to
 * it (load more, offset equal to the current size). Empty and error states are drawn into a
 * placeholder view for each panel through MyUtils.toUpdateErrorOrEmptyView. Taps on audio items or
 * on play-all post a MusicEvent on the default EventBus with the loaded items and a start
 * position.
 */
package com.baidu.netdisk.car.ui.music;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.baidu.netdisk.car.R;
import com.baidu.netdisk.car.adapter.AllAudioAdapter;
import com.baidu.netdisk.car.adapter.MusicAdapter;
import com.baidu.netdisk.car.api.ApiService;
import com.baidu.netdisk.car.api.ApiUtil;
import com.baidu.netdisk.car.api.RetrofitUtils;
import com.baidu.netdisk.car.bean.BroadcastFileListResult;
import com.baidu.netdisk.car.bean.BroadcastListItem;
import com.baidu.netdisk.car.bean.MusicEvent;
import com.baidu.netdisk.car.bean.VideoListItem;
import com.baidu.netdisk.car.common.mvpbase.BaseFragment;
import com.baidu.netdisk.car.decoration.CommonItemDecoration;
import com.baidu.netdisk.car.utils.MyUtils;
import com.baidu.netdisk.car.utils.UbcUtils;
import com.baidu.netdisk.car.view.MyLoadView;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 音频列表页面
 */
public class MusicListFragment extends BaseFragment implements MusicListContract.View, View.OnClickListener {

    @BindView(R.id.rv_music)
    RecyclerView rvMusic;
    @BindView(R.id.rv_all_music)
    RecyclerView rvAllMusic;
    @BindView(R.id.tv_song_sheet)
    TextView tvSongSheet;    // 播放列表
    @BindView(R.id.tv_audio_frequency)
    TextView tvAudioFrequency; // 全部音频
    /**
     * Placeholder for the all-audio panel; init gives its child tv_refresh its own reload
     * listener, and MyUtils fills it for the error and empty states.
     */
    @BindView(R.id.ll_error_empty_all)
    View llErrorEmptyAll;

    /**
     * Placeholder for the collection panel, filled by MyUtils for the error, empty and loaded
     * states.
     */
    @BindView(R.id.ll_error_empty_broad)
    View llErrorEmptyBroad;
    @BindView(R.id.rl_broad_view)
    RelativeLayout rlBroadView;
    @BindView(R.id.rl_all_view)
    RelativeLayout rlAllView;
    @BindView(R.id.iv_com)
    ImageView ivCom;
    /**
     * toRefresh compares this label's current text with the empty and error strings to decide
     * which panel to reload.
     */
    @BindView(R.id.tv_com)
    TextView tvCom;
    @BindView(R.id.tv_refresh)
    TextView tvRefresh;
    @BindView(R.id.ll_playALL)
    LinearLayout llPlayALL;

    // 列表适配器
    private MusicAdapter musicAdapter;
    // 音频适配器
    private AllAudioAdapter allAudioAdapter;

    // 分页请求参数
    private int musicStart;
    private int allMusicStart;

    // 合集列表
    private List<BroadcastListItem> broadcastListItems = new ArrayList<>();
    // 全部音频列表
    private List<VideoListItem> allAudioItems = new ArrayList<>();
    // 合集列表是否是第一页
    private boolean isMusicRefresh;
    // 全部音频列表是否是第一页
    private boolean isAllAudioRefresh;

    /**
     * init sends the first request through this presenter, so createPresenter must have run before
     * init; onDestroy detaches it.
     */
    private MusicListPresenter musicListPresenter;
    private ApiUtil apiUtil;

    @Override
    public void createPresenter() {
        // Builds the API wrapper from the shared Retrofit instance's ApiService; attachView makes
        // this fragment the target of the presenter's getView() callbacks.
        apiUtil = new ApiUtil(RetrofitUtils.get().retrofit().create(ApiService.class));
        musicListPresenter = new MusicListPresenter(apiUtil);
        musicListPresenter.attachView(this);
    }

    @Override
    public void init() {
        // These four views all go to onClick, which dispatches on the view id.
        tvSongSheet.setOnClickListener(this);
        tvAudioFrequency.setOnClickListener(this);
        tvRefresh.setOnClickListener(this);
        llPlayALL.setOnClickListener(this);
        initRecy();
        // Opens on the collection tab.
        toSongSheet();
        isMusicRefresh = true;
        musicListPresenter.getCollectList(0);

        // This listener replaces the one set on tvRefresh above, so tapping it reloads the first
        // collection page in place of the list and does not go through onClick. The all-audio
        // panel's own refresh reloads the first all-audio page.
        tvRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isMusicRefresh = true;
                musicListPresenter.getCollectList(0);
            }
        });
        llErrorEmptyAll.findViewById(R.id.tv_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the flag first makes showAllAudio clear and replace the list instead of
                // appending to it.
                isAllAudioRefresh = true;
                musicListPresenter.getAllAudioList(0);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_music_list;
    }

    /**
     * Sets up both horizontal lists the same way: spacing decoration, fade-in animation, custom
     * load-more footer, an item click handler and a load-more listener that requests from the
     * current list size. The adapters wrap the same list objects the fragment changes, so the show
     * callbacks only edit those lists and then call notifyDataSetChanged.
     */
    private void initRecy() {
        // 合集列表
        rvMusic.addItemDecoration(new CommonItemDecoration(
                90, 0, 136, 0, 136, 0));
        rvMusic.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        musicAdapter = new MusicAdapter(R.layout.item_music, broadcastListItems);
        musicAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        musicAdapter.setLoadMoreView(new MyLoadView());
        musicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                UbcUtils.send(UbcUtils.CLK, UbcUtils.TYPE.AudioMyClk.getType(), null);
                // Opens the collection's detail screen with the id, name and file count of the
                // clicked item.
                MusicBoradListActivity.start(context, broadcastListItems.get(position).getMb_id(),
                        broadcastListItems.get(position).getName(), broadcastListItems.get(position).getFile_count());
            }
        });
        musicAdapter.loadMoreFail();
        musicAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The next offset is the item count; with 20 items loaded the request uses start
                // 20, and with none it uses 0.
                if (broadcastListItems != null && !broadcastListItems.isEmpty()) {
                    musicStart = broadcastListItems.size();
                } else {
                    musicStart = 0;
                }
                // Clearing the flag tells showMusicList and showNoCollectView(1) that this is a
                // load-more page, so results are appended, or the footer ends instead of the empty
                // view being shown.
                isMusicRefresh = false;
                musicListPresenter.getCollectList(musicStart);
            }
        }, rvMusic);
        rvMusic.setAdapter(musicAdapter);

        // 音乐资源
        rvAllMusic.addItemDecoration(new CommonItemDecoration(
                90, 0, 136, 0, 136, 0));
        rvAllMusic.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        allAudioAdapter = new AllAudioAdapter(R.layout.item_all_music, allAudioItems);
        allAudioAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        allAudioAdapter.setLoadMoreView(new MyLoadView());
        allAudioAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Returns early when MyUtils.isFastClick reports a rapid repeat tap, so no
                // playback event is posted for it.
                if (MyUtils.isFastClick()) {
                    return;
                }
                UbcUtils.send(UbcUtils.CLK, UbcUtils.TYPE.AudioMusci.getType(), null);
                // Plays the whole loaded all-audio list, starting at the tapped index.
                toALlMusic(position);
            }
        });
        allAudioAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Same offset rule as the collection list; with 200 items loaded the next start is
                // 200.
                if (allAudioItems != null && !allAudioItems.isEmpty()) {
                    allMusicStart = allAudioItems.size();
                } else {
                    allMusicStart = 0;
                }
                // Marks this as a load-more page for showAllAudio and for showNoCollectView's
                // all-audio branch.
                isAllAudioRefresh = false;
                musicListPresenter.getAllAudioList(allMusicStart);
            }
        }, rvAllMusic);
        rvAllMusic.setAdapter(allAudioAdapter);
    }

    /**
     * Both placeholders are hidden and then given the error state, whichever request failed,
     * because showError receives only a message.
     */
    @Override
    public void showError(String msg) {
        super.showError(msg);
        llErrorEmptyAll.setVisibility(View.GONE);
        llErrorEmptyBroad.setVisibility(View.GONE);
        // 请求失败-网络或者接口异常
        MyUtils.toUpdateErrorOrEmptyView(true, context, llErrorEmptyAll, 2);
        MyUtils.toUpdateErrorOrEmptyView(true, context, llErrorEmptyBroad, 2);

    }

    /**
     * With the refresh flag set, the list is replaced, and load-more is disabled when that first
     * page does not fill the RecyclerView. Otherwise the page is appended and the footer either
     * ends, when isLastPage is true (the presenter derives it from has_more == 0), or is reset for
     * the next request. Example: a first page of 20 items replaces the list; a later page with
     * has_more 0 is appended and load-more ends.
     */
    @Override
    public void showMusicList(List<BroadcastListItem> items, boolean isLastPage) {
        llErrorEmptyAll.setVisibility(View.GONE);
        llErrorEmptyBroad.setVisibility(View.GONE);
        if (isMusicRefresh) {
            broadcastListItems.clear();
            broadcastListItems.addAll(items);
            musicAdapter.disableLoadMoreIfNotFullPage(rvMusic);
        } else {
            if (isLastPage) {
                broadcastListItems.addAll(items);
                musicAdapter.loadMoreEnd();
            } else {
                musicAdapter.loadMoreComplete();
                broadcastListItems.addAll(items);
            }
        }
        musicAdapter.notifyDataSetChanged();
        // 获取合集数据，展示合集数据
        MyUtils.toUpdateErrorOrEmptyView(false, context, llErrorEmptyBroad, 0);

    }

    /**
     * A type of 1 means the collection list and any other value means the all-audio list, matching
     * what the presenter sends. An empty load-more page only ends the footer and keeps the items
     * already shown; only an empty first page shows the empty placeholder.
     */
    @Override
    public void showNoCollectView(int type) {
        if (type == 1) {
            if (!isMusicRefresh) {
                musicAdapter.loadMoreEnd();
                return;
            }
            MyUtils.toUpdateErrorOrEmptyView(true, context, llErrorEmptyBroad, 1);
        } else {
            if (!isAllAudioRefresh) {
                allAudioAdapter.loadMoreEnd();
                return;
            }
            MyUtils.toUpdateErrorOrEmptyView(true, context, llErrorEmptyAll, 3);
        }
    }

    /**
     * Uses the same replace-or-append rule as showMusicList, driven by isAllAudioRefresh, and then
     * updates only the all-audio placeholder.
     */
    @Override
    public void showAllAudio(List<VideoListItem> items, boolean isLastPage) {
        if (isAllAudioRefresh) {
            allAudioItems.clear();
            allAudioItems.addAll(items);
            allAudioAdapter.disableLoadMoreIfNotFullPage(rvAllMusic);
        } else {
            if (isLastPage) {
                allAudioItems.addAll(items);
                allAudioAdapter.loadMoreEnd();
            } else {
                allAudioAdapter.loadMoreComplete();
                allAudioItems.addAll(items);
            }
        }
        allAudioAdapter.notifyDataSetChanged();
        MyUtils.toUpdateErrorOrEmptyView(false, context, llErrorEmptyAll, 0);
    }

    /**
     * A null or empty result shows a toast and posts nothing; otherwise the files are posted as a
     * MusicEvent with only its items set.
     */
    @Override
    public void showCollectDetails(List<BroadcastFileListResult.ListDTO> items, boolean isLastPage) {
        if (items == null || items.isEmpty()) {
            MyUtils.toToast(R.string.empty_toast_2);
            return;
        }
        MusicEvent event = new MusicEvent();
        event.setItems(items);
        EventBus.getDefault().post(event);
    }

    /**
     * Detaching the presenter also disposes its most recent request subscription.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        musicListPresenter.detachView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_playALL: // 播放全部
                UbcUtils.send(UbcUtils.CLK, UbcUtils.TYPE.AudioPlayAll.getType(), null);
                // Play-all always starts from index 0 of the loaded all-audio items, whichever tab
                // is visible.
                toALlMusic(0);
                break;
            case R.id.tv_song_sheet: // 播放列表
                UbcUtils.send(UbcUtils.CLK, UbcUtils.TYPE.AudioMy.getType(), null);
                toSongSheet();

                break;
            case R.id.tv_audio_frequency:// 全部音频
                UbcUtils.send(UbcUtils.CLK, UbcUtils.TYPE.AudioAll.getType(), null);
                toAudioFrequency();
                break;
            case R.id.tv_refresh:// 刷新
                toRefresh();
                break;
        }
    }

    /**
     * 播放全部音频
     *
     * @param position 起始播放位置
     */
    private void toALlMusic(int position) {
        // An empty list shows a toast and posts nothing; otherwise the event is typed
        // TYPE_ALLAUDIO and carries the loaded items and the start index.
        if (allAudioItems.isEmpty()) {
            MyUtils.toToast(R.string.all_music_empty);
            return;
        }
        MusicEvent event = new MusicEvent();
        event.setType(MusicEvent.TYPE_ALLAUDIO);
        event.setALllist(allAudioItems);
        event.setPosition(position);
        EventBus.getDefault().post(event);
    }

    /**
     * Picks the panel to reload from the placeholder label's text. The collection-empty text
     * reopens the collection tab, the all-audio-empty text reopens the all-audio tab, and the
     * error text reopens whichever tab is selected. Any other text does nothing, and a reopened
     * tab sends a request only if its list is empty.
     */
    private void toRefresh() {
        if (getResources().getString(R.string.music_empty).contentEquals(tvCom.getText())) {
            toSongSheet();
        } else if (getResources().getString(R.string.all_music_empty).contentEquals(tvCom.getText())) {
            toAudioFrequency();
        } else if (getResources().getString(R.string.music_error).contentEquals(tvCom.getText())) {
            if (tvSongSheet.isSelected()) {
                toSongSheet();
            } else {
                toAudioFrequency();
            }
        }
    }

    // 显示收藏列表
    private void toSongSheet() {
        // Switching tabs keeps both lists. A request is made only while the collection list is
        // empty, so returning to a loaded tab shows the items it already holds.
        tvSongSheet.setSelected(true);
        tvAudioFrequency.setSelected(false);
        rlBroadView.setVisibility(View.VISIBLE);
        rlAllView.setVisibility(View.GONE);
        if (broadcastListItems.isEmpty()) {
            isMusicRefresh = true;
            musicListPresenter.getCollectList(0);
        }
    }

    // 显示全部音频列表
    private void toAudioFrequency() {
        // Mirrors toSongSheet for the all-audio panel: it requests the first page only while
        // allAudioItems is empty.
        tvAudioFrequency.setSelected(true);
        tvSongSheet.setSelected(false);
        rlBroadView.setVisibility(View.GONE);
        rlAllView.setVisibility(View.VISIBLE);
        if (allAudioItems.isEmpty()) {
            isAllAudioRefresh = true;
            musicListPresenter.getAllAudioList(0);
        }
    }
}
