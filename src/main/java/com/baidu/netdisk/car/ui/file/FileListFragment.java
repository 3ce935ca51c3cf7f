/*
 * Shows a folder's entries in a RecyclerView, reloads the folder when a sort header is tapped or a
 * subfolder is opened, and pages in further entries through the adapter's load-more callback.
 * Every request goes to FileListPresent, which answers through showFileList, showNoCollectView or
 * showError. start keeps the next offset handed back by the presenter, and isOnFresh blocks taps
 * until a full reload has answered. pathList is a stack of visited folders whose top always equals
 * dir, and ReturnToParentPage pops it. Tapped files open by category: video in
 * VideoPlayerActivity, audio through an EventBus MusicEvent, and images in ImagePlayerActivity.
 */
package com.baidu.netdisk.car.ui.file;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.baidu.netdisk.car.R;
import com.baidu.netdisk.car.adapter.FileAdapter;
import com.baidu.netdisk.car.api.ApiService;
import com.baidu.netdisk.car.api.ApiUtil;
import com.baidu.netdisk.car.api.RetrofitUtils;
import com.baidu.netdisk.car.bean.FileListItem;
import com.baidu.netdisk.car.bean.ImageListItem;
import com.baidu.netdisk.car.bean.MessageEvent;
import com.baidu.netdisk.car.bean.MusicEvent;
import com.baidu.netdisk.car.bean.VideoListItem;
import com.baidu.netdisk.car.common.mvpbase.BaseFragment;
import com.baidu.netdisk.car.decoration.CommonItemDecoration;
import com.baidu.netdisk.car.media.AudioPlayer;
import com.baidu.netdisk.car.ui.HomeActivity;
import com.baidu.netdisk.car.ui.image.ImagePlayerActivity;
import com.baidu.netdisk.car.ui.video.VideoPlayerActivity;
import com.baidu.netdisk.car.utils.MyUtils;
import com.baidu.netdisk.car.utils.UbcUtils;
import com.baidu.netdisk.car.view.MyGridLayoutManager;
import com.baidu.netdisk.car.view.MyLoadView;
import com.baidu.pass.face.platform.stat.NetUtil;
import com.blankj.utilcode.util.NetworkUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：文件列表fragment，adapter在此类中配置初始化
 */

public class FileListFragment extends BaseFragment implements FileListContract.View, View.OnClickListener {

    @BindView(R.id.rv_file)
    RecyclerView rvFile;
    @BindView(R.id.tv_orderby_name)
    TextView TVorderByName;
    @BindView(R.id.tv_orderby_size)
    TextView TVorderBySize;
    @BindView(R.id.tv_orderby_time)
    TextView TVorderByTime;
    @BindView(R.id.iv_orderby_name)
    ImageView IVorderByName;
    @BindView(R.id.iv_orderby_size)
    ImageView IVorderBySize;
    @BindView(R.id.iv_orderby_time)
    ImageView IVorderByTime;
    @BindView(R.id.ll_orderby_name)
    LinearLayout LLorderByName;
    @BindView(R.id.ll_orderby_size)
    LinearLayout LLorderBySize;
    @BindView(R.id.ll_orderby_time)
    LinearLayout LLorderByTime;
    @BindView(R.id.ll_error_empty_file)
    View llErrorEmpty;
    @BindView(R.id.tv_refresh)
    TextView tvReFresh;

    /**
     * The adapter is built over this same list instance, so every clear or addAll here changes
     * what the grid shows once notifyDataSetChanged runs.
     */
    List<FileListItem> fileListItems = new ArrayList<>();
    private FileAdapter fileAdapter;
    private int needRemoveItemPosition = -1;
    private BaseQuickAdapter.RequestLoadMoreListener listener;
    /**
     * Page size sent as the limit of every request.
     */
    private static int LIMIT = 30;
    /**
     * Offset of the next page to fetch. showFileList sets it from the presenter's start + limit,
     * so after the first page it is 0 + 30 = 30. Opening a folder, re-sorting or going back resets
     * it to 0.
     */
    private int start = 0;
    /**
     * Sort key ("name", "size" or "time") and direction ("1" or null once a header is tapped) that
     * are sent with every later request. The first load in init sends null for both.
     */
    private String Order = "name";
    private String Desc = "0";
    /**
     * Path of the folder shown now. Root is "/".
     */
    private String dir = "/";
    /**
     * True from the start of a full reload until any of the three view callbacks answers. While
     * true, item taps and sort taps are ignored.
     */
    private boolean isOnFresh = false;
    /**
     * Stack of visited folder paths with root at the bottom. Its last element always equals dir.
     */
    private List<String> pathList = new ArrayList<>();
    private MyGridLayoutManager gridLayoutManager;

    private FileListPresent fileListPresent;
    private ApiUtil apiUtil;

    /**
     * Last chosen direction for each sort key, kept while another key is active, so switching back
     * restores that key's direction.
     */
    private boolean nameDesc;
    private boolean sizeDesc = false;
    private boolean timeDesc;

    @Override
    public void createPresenter() {
        apiUtil = new ApiUtil(RetrofitUtils.get().retrofit().create(ApiService.class));

        fileListPresent = new FileListPresent(apiUtil);
        fileListPresent.attachView(this);
    }

    @Override
    public void init() {
        LLorderByName.setOnClickListener(this);
        LLorderBySize.setOnClickListener(this);
        LLorderByTime.setOnClickListener(this);
        // Registers for EventBus delivery so that onMessageEvent receives MessageEvent posts.
        EventBus.getDefault().register(this);

        // Pushes root as the bottom of the folder stack. exitSecondDir treats a stack of size 1 as
        // being at root.
        pathList.add(dir);
        fileAdapter = new FileAdapter(R.layout.item_file, fileListItems);
        fileAdapter.setLoadMoreView(new MyLoadView());

        // Fetches the page at the current offset in the current sort. isRequest and isRefrash are
        // false, so showFileList appends the entries and keeps the current layout manager.
        listener = new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                fileListPresent.getFileList(dir, start, LIMIT, Order, Desc, false, false);
            }
        };
        fileAdapter.setOnLoadMoreListener(listener);

        rvFile.addItemDecoration(new CommonItemDecoration(64, 0, 60, 0, 60, 0));
        fileAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        fileAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores rapid repeat taps, and taps during a reload while the list may be
                // cleared or half filled, so position cannot point at a stale entry.
                if (MyUtils.isFastClick()||isOnFresh) {
                    return;
                }
                FileListItem fileListItem = fileListItems.get(position);
                Log.d("点击文件！",""+fileListItem.getCategory());
                // Opening a folder pushes its path, empties the grid, registers the load-more
                // listener again and reloads from offset 0 with isOnFresh set until the presenter
                // answers.
                if (fileListItem.getIsdir() == 1) { //文件夹
                    Log.d("点击！", "文件夹！");
                    dir = fileListItem.getPath();
                    pathList.add(dir);
                    fileListItems.clear();
                    fileAdapter.notifyDataSetChanged();
                    fileAdapter.setOnLoadMoreListener(listener);

                    start = 0;
                    isOnFresh = true;
                    fileListPresent.getFileList(dir, start, LIMIT, Order, Desc, true, true);

                } else {
                    // The presenter keeps only categories 1, 2 and 3 besides folders, so these
                    // cases cover every file that can appear. A file of any other category does
                    // nothing.
                    switch (fileListItem.getCategory()) {
                        case 1:
                            //视频
                            AudioPlayer.get().pause();
                            VideoListItem videoListItem = new VideoListItem();
                            videoListItem.setCategory(fileListItem.getCategory());
                            videoListItem.setOrder(Order);
                            videoListItem.setFs_id(fileListItem.getFs_id());
                            videoListItem.setServer_filename(fileListItem.getServer_filename());
                            videoListItem.setPath(fileListItem.getPath());
                            Intent intent = new Intent(context,VideoPlayerActivity.class);
                            intent.putExtra(VideoPlayerActivity.DATA, videoListItem);
                            context.startActivity(intent);
                            break;
                        case 2:
                            //音频
                            toDealMusicClick(fileListItem);
                            break;
                        case 3:
                            //图片
                            Log.d("点击！", "图片！");
                            ImageListItem imageListItem = new ImageListItem();
                            imageListItem.setFilename(fileListItem.getServer_filename());
                            imageListItem.setThumbs(fileListItem.getThumbs());
                            // The image player gets a one-item list with "site" 0, so it shows
                            // only the tapped image.
                            List<ImageListItem> imageListItems = new ArrayList<>();
                            imageListItems.add(imageListItem);
                            HomeActivity.setImageListItems(context, imageListItems);
                            intent = new Intent(getActivity(), ImagePlayerActivity.class);
                            intent.putExtra("site", 0);
                            startActivity(intent);
                            break;

                    }
                }
            }
        });

        rvFile.setAdapter(fileAdapter);


        // Marks the name header as active to match the initial Order. The first request below
        // still sends a null sort, so the server's default order applies.
        TVorderByName.setSelected(true);
        IVorderByName.setVisibility(View.VISIBLE);

        fileListPresent.getFileList(dir, start, LIMIT, null, null, true, true);
        tvReFresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry after an error reloads the folder from offset 0 in the chosen sort.
                fileListPresent.getFileList(dir,0,LIMIT,Order,Desc,true,true);
            }
        });
    }

    private void toDealMusicClick(FileListItem fileListItem) {

        MusicEvent musicEvent = new MusicEvent();
        musicEvent.setCatePath(fileListItem.getPath());
        musicEvent.setFs_id(fileListItem.getFs_id());
        musicEvent.setType(MusicEvent.TYPE_CATEGORY);
        EventBus.getDefault().post(musicEvent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_file_list;
    }


    @Override
    public void showFileList(List<FileListItem> fileListItems, int start, boolean isRequest, boolean isRefrash) {
        llErrorEmpty.setVisibility(View.GONE);
        if (isRefrash) {
            this.fileListItems.clear();
        }
        this.fileListItems.addAll(fileListItems);
        this.start = start;
        if (this.fileListItems.size() < 14) {

            gridLayoutManager = new MyGridLayoutManager(getActivity(), 7);
            gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);

            fileAdapter.loadMoreEnd();
            rvFile.setLayoutManager(gridLayoutManager);
        } else if (isRequest) {
            gridLayoutManager = new MyGridLayoutManager(getActivity(), 2);
            gridLayoutManager.setOrientation(GridLayoutManager.HORIZONTAL);

            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return 1;
                }
            });
            rvFile.setLayoutManager(gridLayoutManager);
        }
        fileAdapter.loadMoreComplete();
        isOnFresh = false;
        fileAdapter.notifyDataSetChanged();
        ((HomeActivity) getActivity()).showDir(dir);


    }

    @Override
    public void showNoCollectView(boolean isRefrash) {
        if (isRefrash) {
            this.fileListItems.clear();
            fileAdapter.notifyDataSetChanged();
        }
        llErrorEmpty.setVisibility(View.GONE);
        fileAdapter.loadMoreEnd();
        isOnFresh = false;
        if (fileListItems.isEmpty()) {
            ((HomeActivity) getActivity()).showDir(dir);
            MyUtils.toToast("暂无更多可预览文件！");
        }
    }

    @Override
    public void showError(String error) {
        super.showError(error);
        fileAdapter.loadMoreFail();
        isOnFresh = false;

        if (!NetUtil.isConnected(context)){
            MyUtils.toUpdateErrorOrEmptyView(true,context,llErrorEmpty,7);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        needRemoveItemPosition = event.getPosition();
    }

    @Override
    public void onClick(View v) {
        if (isOnFresh){
            return;
        }
        start = 0;
        fileListItems.clear();
        fileAdapter.notifyDataSetChanged();
        hideOrder();
        fileAdapter.setOnLoadMoreListener(listener);
        switch (v.getId()) {
            case R.id.ll_orderby_name:
                UbcUtils.send(UbcUtils.DISPLAY,UbcUtils.TYPE.FileName.getType(),null);
                if (!NetworkUtils.isConnected()) {
                    return;
                }
                IVorderByName.setVisibility(View.VISIBLE);
                TVorderByName.setSelected(true);
                // A second tap on the active key flips the direction: Desc "1" means descending
                // and null means the default. Switching keys takes that key's last direction.
                if (Order.equals("name")) {
                    if (!nameDesc) {
                        IVorderByName.setImageResource(R.drawable.ic_gen_topdown);
                        Order = "name";
                        Desc = "1";
                        nameDesc = true;
                    } else {
                        IVorderByName.setImageResource(R.drawable.ic_gen_dropdown);
                        Order = "name";
                        Desc = null;
                        nameDesc = false;
                    }
                } else {
                    Order = "name";
                    Desc = nameDesc ? "1" : null;
                }
                break;
            case R.id.ll_orderby_size:
                UbcUtils.send(UbcUtils.DISPLAY,UbcUtils.TYPE.FileSize.getType(),null);
                if (!NetworkUtils.isConnected()) {
                    return;
                }
                IVorderBySize.setVisibility(View.VISIBLE);
                TVorderBySize.setSelected(true);
                // Example: with Order "size" and sizeDesc false, a tap sets Desc "1" and the
                // top-down icon; the next tap sets Desc null and the drop-down icon. Coming from
                // "name" with sizeDesc false, a tap sends size with Desc null and leaves the icon
                // as last set.
                if (Order.equals("size")) {
                    if (!sizeDesc) {
                        IVorderBySize.setImageResource(R.drawable.ic_gen_topdown);
                        Order = "size";
                        Desc = "1";
                        sizeDesc = true;
                    } else {
                        IVorderBySize.setImageResource(R.drawable.ic_gen_dropdown);
                        Order = "size";
                        Desc = null;
                        sizeDesc = false;
                    }
                } else {
                    Order = "size";
                    Desc = sizeDesc ? "1" : null;
                }
                break;
            case R.id.ll_orderby_time:
                UbcUtils.send(UbcUtils.DISPLAY,UbcUtils.TYPE.FileTime.getType(),null);
                if (!NetworkUtils.isConnected()) {
                    return;
                }
                IVorderByTime.setVisibility(View.VISIBLE);
                TVorderByTime.setSelected(true);
                if (Order.equals("time")) {
                    if (!timeDesc) {
                        IVorderByTime.setImageResource(R.drawable.ic_gen_topdown);
                        Order = "time";
                        Desc = "1";
                        timeDesc = true;
                    } else {
                        IVorderByTime.setImageResource(R.drawable.ic_gen_dropdown);
                        Order = "time";
                        Desc = null;
                        timeDesc = false;
                    }
                } else {
                    Order = "time";
                    Desc = timeDesc ? "1" : null;
                }
                break;
        }

        // Sets the reload lock before the request, so taps stay blocked until a callback clears
        // it.
        isOnFresh = true;
        fileListPresent.getFileList(dir, start, LIMIT, Order, Desc, true, true);
    }

    /**
     * Returns true when a parent folder exists, that is, when the stack holds more than root.
     */
    public boolean exitSecondDir() {
        if (pathList.size() == 1) {
            Log.d("已经是主页目录了！", "!!!");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Reloads the parent folder from offset 0 in the current sort, then pops the stack so that its
     * top again equals dir. Call it only when exitSecondDir is true: with root alone, index size()
     * - 2 is -1 and get throws. Unlike the other reloads, it does not set isOnFresh.
     */
    public void ReturnToParentPage() {
        dir = pathList.get(pathList.size() - 2);
        Log.d("返回上层页面",dir);
        fileListItems.clear();
        fileAdapter.notifyDataSetChanged();
        start = 0;
        fileListPresent.getFileList(dir, 0, LIMIT, Order, Desc, true, true);
        fileAdapter.setOnLoadMoreListener(listener);

        pathList.remove(pathList.size() - 1);


    }

    /**
     * Clears every header's highlight and hides every direction icon. onClick then highlights only
     * the tapped header.
     */
    public void hideOrder() {
        TVorderByName.setSelected(false);
        TVorderBySize.setSelected(false);
        TVorderByTime.setSelected(false);
        IVorderByName.setVisibility(View.INVISIBLE);
        IVorderBySize.setVisibility(View.INVISIBLE);
        IVorderByTime.setVisibility(View.INVISIBLE);

    }


}
