package com.baidu.netdisk.car.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * One page per fragment. The one-argument constructor keeps the setUserVisibleHint calls that
 * ImageItemFragment loads its picture on.
 */
public class ImagePlayerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> list;

    public ImagePlayerAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
