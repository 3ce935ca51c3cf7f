/*
 * Shows photos grouped by date: each row has a date label and a nested seven-column grid driven by
 * a fresh ImageAdapter for that group. Tapping a thumbnail opens ImagePlayerActivity with a "site"
 * extra, which is the photo's index across all groups in list order. getSite computes that index
 * from the list reference kept in the constructor, so that list must be the one the adapter
 * displays.
 */
package com.baidu.netdisk.car.adapter;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.netdisk.car.R;
import com.baidu.netdisk.car.bean.ImageDateBean;
import com.baidu.netdisk.car.bean.ImageListItem;
import com.baidu.netdisk.car.ui.image.ImagePlayerActivity;
import com.baidu.netdisk.car.utils.MyUtils;
import com.baidu.netdisk.car.utils.UbcUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class ImageDateAdapter extends BaseQuickAdapter<ImageDateBean, BaseViewHolder> {

    private List<ImageDateBean> data;
    private List<ImageListItem> playListData;

    public ImageDateAdapter(int layoutResId, @Nullable List<ImageDateBean> data) {
        super(layoutResId, data);
        this.data = data;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, ImageDateBean item) {

        Log.d(item.getDate()+"共有照片",item.getImageList().size()+" 张");
        helper.setText(R.id.tv_date, item.getDate());
        RecyclerView rv_dataimage = helper.getView(R.id.rv_dataimage);
        // A new inner adapter is built on every bind, and the imageAdapter field is overwritten
        // each time.
        imageAdapter = new ImageAdapter(R.layout.item_image_list, item.getImageList());

        imageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps that MyUtils.isFastClick flags are ignored before the click event is sent
                // or any screen is opened.
                if (MyUtils.isFastClick()) return;
                UbcUtils.send(UbcUtils.CLK, UbcUtils.TYPE.PlayPic.getType(), null);
                Intent intent = new Intent(mContext, ImagePlayerActivity.class);
                // For example, with groups of 3 and 5 photos, tapping position 2 in the second
                // group gives a site of 3 + 2 = 5.
                int site = getSite(item, position);
                intent.putExtra("site", site);
                mContext.startActivity(intent);
            }
        });

        // Each date group lays out seven thumbnails per row, and horizontal scrolling of the inner
        // grid is turned off.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 7) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_dataimage.setLayoutManager(gridLayoutManager);
        rv_dataimage.setAdapter(imageAdapter);
    }

    /**
     * Refers only to the inner adapter of the row bound most recently.
     */
    ImageAdapter imageAdapter;


    //设置播放列表
    public void setPlayListData(List<ImageListItem> playListData) {
        this.playListData = playListData;
    }

    //获取图片在全部图片中的位置
    public int getSite(ImageDateBean imageDateBean, int position) {
        // indexOf uses equals, so with equal groups the first match wins; if the group is missing,
        // index is -1, the loop is skipped and the result is just position.
        int index = data.indexOf(imageDateBean);
        int site = 0;
        for (int i = 0; i < index; i++) {
            site = site + data.get(i).getImageList().size();
        }
        return site + position;
    }
}
