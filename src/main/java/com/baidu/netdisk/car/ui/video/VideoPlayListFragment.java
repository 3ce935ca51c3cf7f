/*
 * Shows the video player's play list as a side panel and decides which item plays next. On init it
 * registers with EventBus, wires the adapter and buttons, and asks the presenter for the list
 * around videoListItem. showList then fills categoryListItems and highlights the matching entry.
 * The adapter's position marks the playing index. Removals, taps and next or previous requests
 * from AskVideoInfoEvent move it and post VideoInfoEvent or HidePlayListEvent for the player. The
 * play mode is read from and saved to AudioPlayer, and dealTvNum mirrors the mode and item count
 * into this panel and the host VideoPlayerActivity.
 */
package com.baidu.netdisk.car.ui.video;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.baidu.netdisk.car.R;
import com.baidu.netdisk.car.adapter.VideoPlayListAdapter;
import com.baidu.netdisk.car.api.ApiService;
import com.baidu.netdisk.car.api.ApiUtil;
import com.baidu.netdisk.car.api.RetrofitUtils;
import com.baidu.netdisk.car.bean.AskVideoInfoEvent;
import com.baidu.netdisk.car.bean.HidePlayListEvent;
import com.baidu.netdisk.car.bean.MusicEvent;
import com.baidu.netdisk.car.bean.VideoInfoEvent;
import com.baidu.netdisk.car.bean.VideoListItem;
import com.baidu.netdisk.car.common.mvpbase.BaseFragment;
import com.baidu.netdisk.car.dialog.CommonDialog;
import com.baidu.netdisk.car.media.AudioPlayer;
import com.baidu.netdisk.car.media.MusicItemInfo;
import com.baidu.netdisk.car.media.PlayModeEnum;
import com.baidu.netdisk.car.utils.MyUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoPlayListFragment extends BaseFragment implements VideoPlayListContract.View {
    @BindView(R.id.rv_play_list)
    RecyclerView             rvPlayList;

    @BindView(R.id.tv_close)
    TextView                 tvClose;

    @BindView(R.id.tv_type)
    TextView                 tvType;

    @BindView(R.id.tv_num)
    TextView                 tvNum;

    @BindView(R.id.iv_delete)
    ImageView                ivDelete;

    @BindView(R.id.iv_play_order)
    ImageView                ivPlayOrder;

    private VideoPlayListAdapter videoPlayListAdapter;

    /**
     * Backing list handed to the adapter at init. Every edit here must be followed by
     * notifyDataSetChanged for the rows to update.
     */
    private List<VideoListItem>  categoryListItems = new ArrayList<>();

    /**
     * Page index sent to the presenter.
     */
    private int                  page              = 0;

    private VideoPlayListPresenter videoPlayListPresenter;

    /**
     * 是否刷新
     */
    private boolean              isRefresh;

    private ApiUtil              apiUtil;

    private VideoPlayerActivity  videoPlayerActivity;

    /**
     * Video the panel was opened for. It must be set before init, because getList and
     * getCurrentPosition read it.
     */
    public VideoListItem videoListItem;

    public List<VideoListItem> getCategoryListItems() {
        return categoryListItems;
    }

    @Override
    public void createPresenter() {
        // Builds its own API wrapper on top of the shared Retrofit instance.
        apiUtil = new ApiUtil(RetrofitUtils.get().retrofit().create(ApiService.class));

        videoPlayListPresenter = new VideoPlayListPresenter(apiUtil);
        videoPlayListPresenter.attachView(VideoPlayListFragment.this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_video_play_list;
    }

    @Override
    public void init() {
        EventBus.getDefault().register(this);
        // The host must be a VideoPlayerActivity: this cast, dealTvNum and toDeleteAll all rely on
        // it.
        videoPlayerActivity = (VideoPlayerActivity) getActivity();
        rvPlayList.setLayoutManager(new LinearLayoutManager(context));
        videoPlayListAdapter = new VideoPlayListAdapter(R.layout.item_video_play_list, categoryListItems);
        videoPlayListAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // Child clicks remove one row. When only one row is left, the user is asked to clear the
        // whole list instead.
        videoPlayListAdapter.setOnItemChildClickListener(((adapter, view, position) -> {
            if (categoryListItems.size() == 1) {
                toDeleteAll();
                return;
            }
            categoryListItems.remove(position);
            adapter.notifyDataSetChanged();
            // When the playing item is removed, the next item slides into that index; the
            // modulo wraps to 0 if the last item was removed.
            if (position == videoPlayListAdapter.getPosition()) {
                VideoInfoEvent event = new VideoInfoEvent();
                event.setVideoListItem(
                        videoPlayListAdapter.getData().get(position % videoPlayListAdapter.getData().size()));
                videoPlayListAdapter.setPosition(position % categoryListItems.size());
                EventBus.getDefault().post(event);
            } else if (position < videoPlayListAdapter.getPosition()) {
                videoPlayListAdapter.setPosition(videoPlayListAdapter.getPosition() - 1);
                adapter.notifyDataSetChanged();
            }
            dealTvNum();
        }));
        videoPlayListAdapter.setOnItemClickListener((adapter, view, position) -> {
            // A tap on the delete icon is left to the child-click handler above.
            if (view.getId() == R.id.iv_delete) {
                return;
            }
            // Highlights the tapped row, resets the activity's playback time and posts
            // HidePlayListEvent carrying the chosen item.
            videoPlayListAdapter.setPosition(position % categoryListItems.size());
            adapter.notifyDataSetChanged();
            HidePlayListEvent event = new HidePlayListEvent();
            event.setVideoListItem(videoPlayListAdapter.getData().get(position % categoryListItems.size()));
            videoPlayerActivity.clearCurrentTime();
            EventBus.getDefault().post(event);
        });
        rvPlayList.setAdapter(videoPlayListAdapter);
        videoPlayListPresenter.getList(videoListItem, page);
        // An empty HidePlayListEvent only closes the panel.
        tvClose.setOnClickListener(view -> {
            HidePlayListEvent event = new HidePlayListEvent();
            EventBus.getDefault().post(event);
        });
        ivDelete.setOnClickListener(view -> {
            // With nothing to clear, it only shows a toast.
            if (categoryListItems == null || categoryListItems.isEmpty()) {
                MyUtils.toToast(R.string.no_video_list);
                return;
            }
            toDeleteAll();
        });
        ivPlayOrder.setOnClickListener(view -> {
            switchPlayMode();
        });
        tvType.setOnClickListener(view -> {
            switchPlayMode();
        });
    }

    /**
     * Asks for confirmation. Confirming shows a toast and passes the clearing to the host
     * activity's onClearAll; cancelling does nothing.
     */
    private void toDeleteAll() {
        new CommonDialog.Builder(context).setTitle("确定要清空播放列表吗？")
                .setButtonClickListener(new CommonDialog.OnCommClickListener() {

                    @Override
                    public void onConfirmClick() {
                        MyUtils.toToast(R.string.music_list_clear);
                        ((VideoPlayerActivity) context).onClearAll();
                    }

                    @Override
                    public void onCancleClick() {

                    }
                }).create().show();
    }

    /**
     * Cycles the stored mode LOOP to SHUFFLE to SINGLE and back to LOOP. Any other value is saved
     * back unchanged. It then refreshes the icon and label.
     */
    private void switchPlayMode() {
        PlayModeEnum mode = PlayModeEnum.valueOf(AudioPlayer.get().getMode());

        switch (mode) {
            case LOOP:
                mode = PlayModeEnum.SHUFFLE;
                break;
            case SINGLE:
                mode = PlayModeEnum.LOOP;
                break;
            case SHUFFLE:
                mode = PlayModeEnum.SINGLE;
                break;
            default:
                break;
        }
        AudioPlayer.get().putMode(mode.value());
        dealTvNum();
    }

    @Override
    public void showError(String msg) {
        super.showError(msg);
    }

    @Override
    public void showList(List<VideoListItem> items, boolean isEnd) {
        // A refresh replaces the list. Otherwise the adapter is told either that loading has ended
        // (isEnd) or that this page is done, and the items are appended.
        if(isRefresh) {
            categoryListItems.clear();
        } else {
            if (isEnd) {
                videoPlayListAdapter.loadMoreEnd();
            } else {
                videoPlayListAdapter.loadMoreComplete();
            }
        }
        categoryListItems.addAll(items);
        dealTvNum();
        // getCurrentPosition searches only the items just received and falls back to 0 when the
        // opened video is not among them.
        videoPlayListAdapter.setPosition(getCurrentPosition(items));
        videoPlayListAdapter.notifyDataSetChanged();
    }

    /**
     * Hands the whole list and the playing index to the audio side as a video MusicEvent. Returns
     * false with a toast when the list is empty.
     */
    public boolean toVideoAudioEvent() {
        if (categoryListItems.isEmpty()) {
            MyUtils.toToast(R.string.all_music_empty);
            return false;
        }
        MusicEvent event = new MusicEvent();
        event.setType(MusicEvent.TYPE_CATEGORY_INFO);
        event.setPosition(videoPlayListAdapter.getPosition());
        event.setFs_id(categoryListItems.get(videoPlayListAdapter.getPosition()).getFs_id());
        event.setVideo(true);
        event.setALllist(categoryListItems);
        EventBus.getDefault().post(event);
        return true;
    }

    /**
     * Compares fs_id with equals and returns the first matching index, or 0 when there is none.
     */
    private int getCurrentPosition(List<VideoListItem> items) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getFs_id().equals(videoListItem.getFs_id())) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        videoPlayListPresenter.detachView();
    }

    private void dealTvNum() {
        // The mode value sets both the icon's image level and the label: 0 and 1 each have their
        // own string, and any other value uses play_mode_2.
        int mode = AudioPlayer.get().getMode();

        ivPlayOrder.setImageLevel(mode);

        String modeName = "";
        if (mode == 0) {
            modeName = context.getString(R.string.play_mode_0);
        } else if (mode == 1) {
            modeName = context.getString(R.string.play_mode_1);
        } else {
            modeName = context.getString(R.string.play_mode_2);
        }
        tvType.setText(modeName);
        // Also pushes the same count and mode to the host activity.
        tvNum.setText("(" + categoryListItems.size() + ")");
        ((VideoPlayerActivity) context).toMusicCount(String.valueOf(categoryListItems.size()));
        ((VideoPlayerActivity) context).toTvMode(mode);
    }

    /**
     * Index of the entry whose fs_id matches itemInfo, or 0 when none matches.
     */
    private int getNextPosition(MusicItemInfo itemInfo) {
        for (int i = 0; i < categoryListItems.size(); i++) {
            if (itemInfo.getFs_id() == categoryListItems.get(i).getFs_id()) {
                return i;
            }
        }
        return 0;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAskVideoInfo(AskVideoInfoEvent event) {

        // Ignored while the list is empty, since there is nothing to pick.
        if (categoryListItems.isEmpty()) {
            return;
        }
        // LOOP steps forward or back. SHUFFLE picks any index, which may be the current one.
        // SINGLE repeats the current item when playback completed and otherwise steps like LOOP.
        // changeVideo wraps out-of-range results: with 5 items and index 4 playing, "next" gives
        // 5, which becomes 0.
        int newPosition = 0;
        PlayModeEnum mode = PlayModeEnum.valueOf(AudioPlayer.get().getMode());
        if (mode == PlayModeEnum.LOOP) {
            if (!event.isPrev()) {
                newPosition = videoPlayListAdapter.getPosition() + 1;
            } else {
                newPosition = videoPlayListAdapter.getPosition() - 1;
            }
        } else if (mode == PlayModeEnum.SHUFFLE) {
            Random random = new Random();
            newPosition = random.nextInt(categoryListItems.size());
        } else if (mode == PlayModeEnum.SINGLE) {
            if (!event.isPrev()) {
                if (event.isComple()) {
                    newPosition = videoPlayListAdapter.getPosition();
                } else {
                    newPosition = videoPlayListAdapter.getPosition() + 1;
                }
            } else {
                newPosition = videoPlayListAdapter.getPosition() - 1;
            }
        }
        changeVideo(newPosition);
    }

    /**
     * Selects the entry whose fs_id matches itemInfo. The loop keeps the last match and stays at 0
     * when nothing matches.
     */
    public void onChange(MusicItemInfo itemInfo) {
        if (categoryListItems.isEmpty()) {
            return;
        }
        int position = 0;
        for (int i = 0; i < categoryListItems.size(); i++) {
            if (itemInfo.getFs_id() == categoryListItems.get(i).getFs_id()) {
                position = i;
            }
        }
        changeVideo(position);
    }

    private void changeVideo(int newPosition) {
        // wrap around at both ends of the list
        if (newPosition < 0) {
            newPosition = categoryListItems.size() - 1;
        } else if (newPosition >= categoryListItems.size()) {
            newPosition = 0;
        }
        // Moves the highlight, resets the player's current time, then posts VideoInfoEvent with
        // the chosen item.
        videoPlayListAdapter.setPosition(newPosition);
        videoPlayListAdapter.notifyDataSetChanged();
        VideoListItem videoListItem = categoryListItems.get(newPosition);
        VideoInfoEvent event = new VideoInfoEvent();
        event.setVideoListItem(videoListItem);
        videoPlayerActivity.clearCurrentTime();
        EventBus.getDefault().post(event);
    }


    /**
     * Scrolls the list so the highlighted row is visible.
     */
    public void scroolToCurrentPosition() {
        rvPlayList.scrollToPosition(videoPlayListAdapter.getPosition());
    }


}
