/*
 * Base for MVP fragments. onCreateView inflates getLayoutId's layout, binds annotated views with
 * ButterKnife, then calls createPresenter and init, so both can use the bound views. onDestroyView
 * releases the bindings, and showError shows a short toast.
 */
package com.baidu.netdisk.car.common.mvpbase;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.baidu.netdisk.car.utils.ToastUtils;

/**
 * Inflates the layout, binds the views, then creates the presenter and runs init.
 */
public abstract class BaseFragment extends Fragment implements BaseContract.View {

    protected Activity context;
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        // false, because the fragment manager adds the returned view to the container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        // The presenter is created first so that init can use it.
        createPresenter();
        init();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void showError(String errorMsg) {
        ToastUtils.show(context, errorMsg);
    }

    public abstract int getLayoutId();

    public abstract void createPresenter();

    public abstract void init();
}
