/*
 * Builds the page fragments for the image player, one ImageItemFragment per image item, in the
 * order of the items.
 */
package com.baidu.netdisk.car.ui.image;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.baidu.netdisk.car.bean.ImageListItem;
import com.baidu.netdisk.car.common.mvpbase.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class ImagePlayerPresenter extends BasePresenter<ImagePlayerContract.View> implements
    ImagePlayerContract.Presenter {

    /**
     * Lives as long as the presenter and is never cleared, so each call to getImageViewList
     * appends to it. For example, two calls with 3 items each return 6 fragments.
     */
    private List<Fragment> list =new ArrayList<>();


    @Override
    public List<Fragment> getImageViewList(Context context, List<ImageListItem> list) {
       for (int i = 0;i < list.size();i++){
           this.list.add(new ImageItemFragment(list.get(i)));
       }
        // Returns the presenter's own list instance rather than a fresh one.
        return this.list;
    }

    @Override
    public void getCollectList(int currentId) {

    }
}
