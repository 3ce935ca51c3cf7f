package com.baidu.netdisk.car.common.mvpbase;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.baidu.netdisk.car.ActivityCollector;
import com.baidu.netdisk.car.utils.ToastUtils;

/**
 * Sets the layout, binds the views, then creates the presenter and runs init, all inside onCreate.
 */
public abstract class BaseActivity extends FragmentActivity implements BaseContract.View {

    protected Activity context;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        ActivityCollector.getInstance().addActivity(this);
        // getLayoutId may request window features, so it runs before setContentView.
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        createPresenter();
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        ActivityCollector.getInstance().removeActivity(this);
    }

    @Override
    public void showError(String errorMsg) {
        ToastUtils.show(context, errorMsg);
    }

    public abstract int getLayoutId();

    public abstract void createPresenter();

    public abstract void init();
}
