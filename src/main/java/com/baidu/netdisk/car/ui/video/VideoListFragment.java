/*
 * Shows a sideways-scrolling two-row grid of videos, loads it page by page through
 * VideoListPresenter, and opens VideoPlayerActivity for a tapped item. init asks for the first
 * page; the adapter's load-more callback and the refresh button ask for later or repeated pages.
 * showVideoList merges each result into the shared list. Errors go to an error view whose state
 * depends on whether the network is connected.
 */
package com.baidu.netdisk.car.ui.video;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.baidu.netdisk.car.R;
import com.baidu.netdisk.car.adapter.VideoAdapter;
import com.baidu.netdisk.car.api.ApiService;
import com.baidu.netdisk.car.api.ApiUtil;
import com.baidu.netdisk.car.api.RetrofitUtils;
import com.baidu.netdisk.car.bean.VideoListItem;
import com.baidu.netdisk.car.common.mvpbase.BaseFragment;
import com.baidu.netdisk.car.media.AudioPlayer;
import com.baidu.netdisk.car.utils.MyUtils;
import com.baidu.netdisk.car.utils.UbcUtils;
import com.baidu.netdisk.car.view.MyLoadView;
import com.baidu.pass.face.platform.stat.NetUtil;
import com.blankj.utilcode.util.NetworkUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages are counted from 1. Page 1 replaces videoListItems, which is the list the adapter wraps;
 * each later page is appended to it.
 */
public class VideoListFragment extends BaseFragment implements VideoListContract.View {


    @BindView(R.id.rv_video)
    RecyclerView rvVideo;
    @BindView(R.id.ll_error_empty_video)
    View llErrorEmpty;
    @BindView(R.id.tv_refresh)
    TextView tvReFresh;

    /**
     * Created and attached in createPresenter and detached in onDestroy; init calls it at once, so
     * createPresenter must run before init.
     */
    private VideoListPresenter videoListPresenter;
    private ApiUtil apiUtil;
    private List<VideoListItem> videoListItems = new ArrayList<>();
    private VideoAdapter videoAdapter;
    /**
     * Number of the last page requested; showVideoList reads it to decide between replacing and
     * appending.
     */
    private int page = 1;


    @Override
    public void createPresenter() {
        apiUtil = new ApiUtil(RetrofitUtils.get().retrofit().create(ApiService.class));
        videoListPresenter = new VideoListPresenter(apiUtil);
        videoListPresenter.attachView(this);
    }

    @Override
    public void init() {
        rvVideo.setLayoutManager(new LinearLayoutManager(context));
        videoAdapter = new VideoAdapter(R.layout.item_video, videoListItems);
        videoAdapter.setLoadMoreView(new MyLoadView(0, 100));
        videoAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // The network is checked before anything else. Audio is paused so it does not keep playing
        // under the video. position indexes videoListItems directly, because the adapter was built
        // over that same list.
        videoAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (!NetworkUtils.isConnected()) {
                MyUtils.toErrorMsg();
                return;
            }
            UbcUtils.send(UbcUtils.CLK, UbcUtils.TYPE.VideoSure.getType(), null);
            AudioPlayer.get().pause();
            VideoListItem videoListItem = videoListItems.get(position);
            Intent intent = new Intent(context, VideoPlayerActivity.class);
            intent.putExtra(VideoPlayerActivity.DATA, videoListItem);
            context.startActivity(intent);

        });
        // page is incremented before the call, for example from 1 to 2, so showVideoList sees 2
        // and appends the result.
        videoAdapter.setOnLoadMoreListener(() -> videoListPresenter.getList(++page), rvVideo);
        // This grid replaces the linear manager set above; with HORIZONTAL orientation, the span
        // count of 2 gives two rows that scroll sideways.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        gridLayoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
        rvVideo.setLayoutManager(gridLayoutManager);
        rvVideo.setAdapter(videoAdapter);
        // First request; page is still 1 here, so the result replaces the empty list.
        videoListPresenter.getList(page);

        tvReFresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refresh requests page 1 again, which replaces the list, and the next load-more
                // then asks for page 2.
                page = 1;
                videoListPresenter.getList(page);
            }
        });
    }

    @Override
    public void showError(String msg) {
        super.showError(msg);
        // The error view is hidden first and then redrawn in one of two states, chosen by whether
        // a connection is present.
        llErrorEmpty.setVisibility(View.GONE);
        if (!NetUtil.isConnected(context)) {
            MyUtils.toUpdateErrorOrEmptyView(true, context, llErrorEmpty, 7);
        } else {
            MyUtils.toUpdateErrorOrEmptyView(true, context, llErrorEmpty, 2);
        }
    }

    @Override
    public void showVideoList(List<VideoListItem> list, boolean lastPage) {
        llErrorEmpty.setVisibility(View.GONE);
        // loadMoreEnd stops the adapter from calling the load-more listener again;
        // loadMoreComplete lets the next scroll to the end request another page.
        if (lastPage) {
            videoAdapter.loadMoreEnd();
        } else {
            videoAdapter.loadMoreComplete();
        }
        if (page == 1) {
            videoListItems.clear();
        }
        videoListItems.addAll(list);
        // A full refresh is needed because the list the adapter holds was changed in place.
        videoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching stops the presenter from calling back into this destroyed view.
        videoListPresenter.detachView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_video_list;
    }
}
