/*
 * Shows the audio files of one broadcast in a horizontal, paged list and starts playback from the
 * item that is tapped. start packs the broadcast id, title and file count into the intent. init
 * reads them back, builds the list, and then either shows the empty view or asks the presenter for
 * the first page at offset 0. Pages come back through showList: the first one replaces the list,
 * and later load-more pages are appended. A tap posts a MusicEvent carrying the whole list and the
 * position, then opens MusicActivity.
 */
package com.baidu.netdisk.car.ui.music;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.netdisk.car.R;
import com.baidu.netdisk.car.adapter.BoradListAdapter;
import com.baidu.netdisk.car.api.ApiService;
import com.baidu.netdisk.car.api.ApiUtil;
import com.baidu.netdisk.car.api.RetrofitUtils;
import com.baidu.netdisk.car.bean.BroadcastFileListResult;
import com.baidu.netdisk.car.bean.MusicEvent;
import com.baidu.netdisk.car.common.mvpbase.BaseActivity;
import com.baidu.netdisk.car.decoration.CommonItemDecoration;
import com.baidu.netdisk.car.utils.MyUtils;
import com.baidu.netdisk.car.utils.UbcUtils;
import com.baidu.netdisk.car.view.MyLoadView;
import com.baidu.pass.face.platform.stat.NetUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MusicBoradListActivity extends BaseActivity implements View.OnClickListener, MusicBoradListContract.View {

  private View ivBack;
  private RecyclerView rvList;
  private BoradListAdapter listAdapter;
  private TextView tvTitle;
  private String title; //标题
  private int fileCount; //总数量
  /**
   * Offset sent with the next load-more request, taken from the number of items already loaded.
   */
  private int allMusicStart;
  /**
   * True only until the first load-more. No shown code sets it back, so every later showList call
   * is handled as an append.
   */
  private boolean isAllAudioRefresh = true;
  private View llErrorEmpty;
  private MusicBoradListPresenter musicPresenter;
  private ApiUtil apiUtil;
  private int mbId ;

  /**
   * The file count is only used to decide whether the first request is sent.
   */
  public static void start(Context context, int id, String title, int fileCount) {
    Intent intent = new Intent();
    intent.putExtra("mb_id", id);
    intent.putExtra("title", title);
    intent.putExtra("fileCount", fileCount);
    intent.setClass(context, MusicBoradListActivity.class);
    context.startActivity(intent);
  }


  /**
   * Backs the adapter. showList changes this list in place and then notifies the adapter, and
   * toALlMusic hands the whole list to the player event.
   */
  private List<BroadcastFileListResult.ListDTO> listDTOS = new ArrayList<>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    //设置全屏
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);

  }

  @Override
  public void init() {
    // A missing extra falls back to 0 for both the id and the count.
    mbId = getIntent().getIntExtra("mb_id", 0);
    title = getIntent().getStringExtra("title");
    fileCount = getIntent().getIntExtra("fileCount", 0);
    ivBack = findViewById(R.id.iv_back);
    ivBack.setOnClickListener(this);
    rvList = findViewById(R.id.rv_list);
    tvTitle = findViewById(R.id.tv_title);
    llErrorEmpty = findViewById(R.id.ll_error_empty);
    tvTitle.setText(title);
    initRecy();
    // A count of zero or less shows the empty view with code 3 and sends no request, so the list
    // stays empty.
    if (fileCount<=0){
      MyUtils.toUpdateErrorOrEmptyView(true, context, llErrorEmpty, 3);
    }else{
    // Depends on musicPresenter, which createPresenter sets.
    musicPresenter.getBoradList(0,mbId);
    }

  }

  private void initRecy() {
    rvList.addItemDecoration(new CommonItemDecoration(90, 0, 136, 0,136,0));
    rvList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    listAdapter = new BoradListAdapter(R.layout.item_all_music, listDTOS);
    listAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
    // MyLoadView is the footer the adapter shows while loading more pages, and on failure or at
    // the end.
    listAdapter.setLoadMoreView(new MyLoadView());
    listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The event is posted before the player screen opens. The event carries the tapped
        // position, which is an index into listDTOS.
        toALlMusic(position);
        MusicActivity.start(context);
      }
    });
    listAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
      @Override
      public void onLoadMoreRequested() {
        // The next offset is the loaded count. With 100 items loaded, the request starts at 100.
        // An empty list starts at 0.
        if (null != listDTOS && listDTOS.size() != 0) {
          allMusicStart = listDTOS.size();
        } else {
          allMusicStart = 0;
        }
        isAllAudioRefresh = false;
        musicPresenter.getBoradList(allMusicStart,mbId);
      }
    }, rvList);

    rvList.setAdapter(listAdapter);
  }



  @Override
  public int getLayoutId() {
    return R.layout.activity_muisc_list;
  }

  @Override
  public void createPresenter() {
    apiUtil = new ApiUtil(RetrofitUtils.get().retrofit().create(ApiService.class));
    // The presenter has to be attached to this view before any request, because its callbacks
    // report back through getView().
    musicPresenter = new MusicBoradListPresenter(apiUtil);
    musicPresenter.attachView(this);
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.iv_back:
        finish();
        break;
    }
  }


  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Detaching also disposes the presenter's pending requests, so no result is delivered after
    // destroy.
    musicPresenter.detachView();
  }

  /**
   * 播放全部音乐
   */
  private void toALlMusic(int position) {
    if (listDTOS.isEmpty()) { //如果列表空的 提示
      MyUtils.toToast(R.string.all_music_empty);
    } else {
      MusicEvent event = new MusicEvent();
      event.setType(MusicEvent.TYPE_BROADCAST);
      event.setItems(listDTOS);
      event.setPosition(position);
      EventBus.getDefault().post(event);
    }
  }

  @Override
  public void showList(List<BroadcastFileListResult.ListDTO> result, boolean isLastPage) {
    // On the first load the last-page flag is ignored. Load-more is turned off only when the page
    // does not fill the list, as disableLoadMoreIfNotFullPage decides.
    if (isAllAudioRefresh) {
      listDTOS.clear();
      listDTOS.addAll(result);
      listAdapter.disableLoadMoreIfNotFullPage(rvList);
    } else {
      // On append, a true flag (last page) appends the page and ends load-more. A false flag
      // completes load-more and appends the page.
      if (isLastPage) {
        listDTOS.addAll(result);
        listAdapter.loadMoreEnd();
      } else {
        listAdapter.loadMoreComplete();
        listDTOS.addAll(result);
      }
    }
    listAdapter.notifyDataSetChanged();
    // An empty result after any update sends a display statistic of the MyNull type.
    if (listDTOS.size() == 0) {
      UbcUtils.send(UbcUtils.DISPLAY, UbcUtils.TYPE.MyNull.getType(), null);
    }


  }

  @Override
  public void showError(String msg) {
    // The base class handles the message first. Then the shared error handling runs, whether the
    // failure came from a server errno or from a thrown error.
    super.showError(msg);
    showError();
  }

  @Override
  public void showError() {
    // A pending load-more is marked failed, so a tap on its footer asks again. Only a lost
    // connection changes the rest of the screen.
    listAdapter.loadMoreFail();
    if (!NetUtil.isConnected(this)) {
      //显示没有网络页面
      MyUtils.toUpdateErrorOrEmptyView(true, context, llErrorEmpty, 7);
    }
  }

}
