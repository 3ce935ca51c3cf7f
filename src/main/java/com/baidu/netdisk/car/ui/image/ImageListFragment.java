/*
 * Shows the user's images as a vertical list grouped by day, filled page by page through
 * ImageListPresenter. init builds the adapter over two lists kept in step: imageListItems, the
 * flat list of every loaded item that also backs playback, and imageDateBeans, one group per
 * formatted day. Each request passes start, LIMIT and RESOLUTION. The presenter answers with
 * showImageList, showNoCollectView or showError, and showImageList stores the returned cursor in
 * start so the next load-more continues from there. The flat list is also handed to HomeActivity
 * after each page and on resume.
 */
package com.baidu.netdisk.car.ui.image;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.baidu.netdisk.car.R;
import com.baidu.netdisk.car.adapter.ImageDateAdapter;
import com.baidu.netdisk.car.api.ApiService;
import com.baidu.netdisk.car.api.ApiUtil;
import com.baidu.netdisk.car.api.RetrofitUtils;
import com.baidu.netdisk.car.bean.ImageDateBean;
import com.baidu.netdisk.car.bean.ImageListItem;
import com.baidu.netdisk.car.common.mvpbase.BaseFragment;
import com.baidu.netdisk.car.ui.HomeActivity;
import com.baidu.netdisk.car.utils.MyUtils;
import com.baidu.netdisk.car.utils.ToastUtils;
import com.baidu.netdisk.car.utils.UbcUtils;
import com.baidu.netdisk.car.view.MyLoadView;
import com.baidu.pass.face.platform.stat.NetUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Description: 显示图片列表的界面
 */
public class ImageListFragment extends BaseFragment implements ImageListContract.View {
    private ImageDateAdapter imageDateAdapter;
    /**
     * One entry per distinct day string, in the order each day is first seen across all pages;
     * this is the list the adapter draws.
     */
    private List<ImageDateBean> imageDateBeans = new ArrayList<>();
    /**
     * Every item loaded so far, in the order the server returned them; given to the adapter as its
     * play list and to HomeActivity, and only ever appended to.
     */
    private List<ImageListItem> imageListItems = new ArrayList<>();
    /**
     * Paging cursor sent as the start argument; it starts at 0 and is replaced by the cursor the
     * server returns rather than being advanced by LIMIT.
     */
    private int start=0;
    /**
     * Page size requested on every call.
     */
    static int LIMIT = 30;
    /**
     * Passed unchanged as the resolution argument of every request.
     */
    static String RESOLUTION = "on";
    @BindView(R.id.rv_image)
    RecyclerView rvImage;
    @BindView(R.id.ll_playALL)
    LinearLayout llPlayLL;
    @BindView(R.id.ll_error_empty_image)
    View llErrorEmpty;
    @BindView(R.id.tv_refresh)
    TextView tvReFresh;
    private ImageListPresenter imageListPresenter;
    private ApiUtil apiUtil;
    private HomeActivity homeActivity=(HomeActivity) getActivity();

    public ImageListFragment() {
        // Required empty public constructor
    }

    public static ImageListFragment newInstance(String param1, String param2) {
        return new ImageListFragment();
    }

    @Override
    public void createPresenter() {
        // The presenter must be attached before any getImageList call, because its callbacks
        // report back through the attached view.
        apiUtil = new ApiUtil(RetrofitUtils.get().retrofit().create(ApiService.class));
        imageListPresenter = new ImageListPresenter(apiUtil);
        imageListPresenter.attachView(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_image_list;
    }

    @Override
    public void init() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvImage.setLayoutManager(layoutManager);
        imageDateAdapter = new ImageDateAdapter(R.layout.item_image_date, imageDateBeans);

        // Besides the grouped list it displays, the adapter also gets the flat item list, for
        // playback.
        imageDateAdapter.setPlayListData(imageListItems);


        imageDateAdapter.setLoadMoreView(new MyLoadView(500));


        // Fires when the user reaches the load-more footer; it requests the page that follows the
        // last cursor.
        imageDateAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                imageListPresenter.getImageList(start,LIMIT,RESOLUTION);
            }
        });

        imageDateAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // The first page is requested right after the adapter is set, while start is still 0.
        rvImage.setAdapter(imageDateAdapter);
        //设置点击事件进入图片播放
        imageListPresenter.getImageList(start,LIMIT,RESOLUTION);
        llPlayLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UbcUtils.send(UbcUtils.CLK, UbcUtils.TYPE.PlayALL.getType(),null);
                // Blocks playback while no item has loaded, for example before the first page
                // arrives or after an empty result.
                if(imageListItems.size()==0){
                    ToastUtils.show(context,"暂无图片");
                    return;
                }
                // The player opens only when MyUtils.isFastClick returns false; site is passed as
                // -1.
                if(!MyUtils.isFastClick()){
                    Intent intent=new Intent(getActivity(), ImagePlayerActivity.class);
                    intent.putExtra("site",-1);
                    startActivity(intent);}
            }
        });

        tvReFresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry repeats the request with the current start, so after a failed load-more it
                // refetches that same page rather than restarting from 0.
                imageListPresenter.getImageList(start,LIMIT,RESOLUTION);
            }
        });
    }

    @Override
    public void showNoCollectView() {
        // An empty page hides the error view and ends load-more, so the footer stops asking for
        // further pages.
        llErrorEmpty.setVisibility(View.GONE);
      imageDateAdapter.loadMoreEnd();
        imageDateAdapter.notifyDataSetChanged();
    }

    @Override
    public void showImageList(List<ImageListItem> lists, boolean isLastPage, int cursor) {
        llErrorEmpty.setVisibility(View.GONE);
        // The cursor from this response becomes the start of the next request.
        start=cursor;
        imageListItems.addAll(lists);
        // loadMoreComplete clears the footer's loading state; loadMoreEnd right after it then
        // marks that no more pages exist.
        imageDateAdapter.loadMoreComplete();
        // isLastPage is true when the server reports no more data.
        if (isLastPage)   imageDateAdapter.loadMoreEnd();

        // Each item joins a day group by formatting server_ctime (seconds, multiplied by 1000L to
        // get long milliseconds) with getDateString and searching the groups in order for an equal
        // string. For example, if page one ends with two photos from one day and page two starts
        // with a third from that day, the third is appended to the existing group instead of
        // opening a new one; a day not seen yet adds a group at the end.
        for (int j = 0; j < lists.size(); j++) {
            // With no groups yet the search could not match, so this branch does the same as the
            // not-found branch below.
            if(imageDateBeans.size()==0) {
                ImageDateBean imageDateBean= new ImageDateBean();
                imageDateBean.setDate(getDateString(lists.get(j).getServer_ctime() * 1000L));
                // This local list shadows the field of the same name and holds only the new
                // group's items.
                List<ImageListItem> imageListItems = new ArrayList<>();
                imageListItems.add(lists.get(j));
                imageDateBean.setImageList(imageListItems);
                imageDateBeans.add(imageDateBean);
            }else {
                boolean isSame=false;
                int index=-1;
                for (int k = 0; k < imageDateBeans.size(); k++) {

                    if (imageDateBeans.get(k).getDate().equals(getDateString(lists.get(j).getServer_ctime() * 1000L))) {
                        isSame=true;
                        index=k;
                        break;
                    }
                }
                if(isSame==true){
                    imageDateBeans.get(index).getImageList().add(lists.get(j));
                }else {
                    ImageDateBean imageDateBean= new ImageDateBean();
                    imageDateBean.setDate(getDateString(lists.get(j).getServer_ctime() * 1000L));
                    List<ImageListItem> imageListItems = new ArrayList<>();
                    imageListItems.add(lists.get(j));
                    imageDateBean.setImageList(imageListItems);
                    imageDateBeans.add(imageDateBean);
                }
            }

        }

        // One full refresh after every item is placed, since existing groups may have grown and
        // new ones been added.
        imageDateAdapter.notifyDataSetChanged();
        // Sends the complete flat list, not just this page.
        HomeActivity.setImageListItems(context,imageListItems);
    }

    @Override
    public void showError(String msg) {
        super.showError(msg);
        // Both branches show the error view; only the code passed to toUpdateErrorOrEmptyView
        // differs, depending on whether the device is connected.
        if(!NetUtil.isConnected(context)){
            MyUtils.toUpdateErrorOrEmptyView(true, context,llErrorEmpty,7);
            return;
        }else {
            MyUtils.toUpdateErrorOrEmptyView(true, context,llErrorEmpty,2);
            return;
        }
    }


    /**
     * 将时间戳格式化为日期并附上周几
     *
     * @param time 毫秒时间戳
     * @return 日期加周几
     */
    public String getDateString(long time) {
        Date date = new Date(time);
        // The pattern gives year, month and day with Chinese unit characters; it and the Calendar
        // below use the device's default time zone, so the same server time can land in different
        // day groups on devices set to different zones.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        format.format(new Date(time));
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);// 月份是从0开始的
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7), and each value maps to a Chinese
        // weekday label appended after the date.
        int week = calendar.get(Calendar.DAY_OF_WEEK);

        String weekStr = "周六";
        switch (week) {
            case Calendar.SUNDAY:
                weekStr = "周日";
                break;
            case Calendar.MONDAY:
                weekStr = "周一";
                break;
            case Calendar.TUESDAY:
                weekStr = "周二";
                break;
            case Calendar.WEDNESDAY:
                weekStr = "周三";
                break;
            case Calendar.THURSDAY:
                weekStr = "周四";
                break;
            case Calendar.FRIDAY:
                weekStr = "周五";
                break;
            case Calendar.SATURDAY:
                weekStr = "周六";
                break;
            default:
                weekStr = "周六";
                break;
        }
        return format.format(date)+ weekStr;

    }

    /**
     * Attaches a scroll listener that requests the next page when scrolling stops with the last
     * adapter position visible and at least one child on screen.
     */
    public void setRVgetmore(RecyclerView recyclerView) {
        //添加RecyclerView的滚动监听事件
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                int totalItemCount = recyclerView.getAdapter().getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int childCount = recyclerView.getChildCount();
                //停止滑动且最后一个可见项为末项时加载更多
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem == totalItemCount - 1) {
                    if (childCount > 0) {
                        Log.d("记载更多","!!!:");
                        imageListPresenter.getImageList(start,LIMIT,RESOLUTION);
                    }
                }
            }

        });

    }

    /**
     * Pushes the flat list to HomeActivity only once something has loaded, so an empty list is
     * never sent.
     */
    public void setPicList(){
        if(!imageListItems.isEmpty()){
            HomeActivity.setImageListItems(context,imageListItems);
        }
    }

    @Override
    public void onResume() {
        // Runs before super.onResume, so HomeActivity receives the current list each time this
        // fragment comes back to the foreground.
        setPicList();
        super.onResume();
    }
}
