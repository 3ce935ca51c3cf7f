/*
 * Shows one of two agreement texts full-screen. init reads the "type" extra, picks the matching
 * title string and asset text file, and sets the back button to close the screen.
 */
package com.baidu.netdisk.car.ui;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.netdisk.car.R;
import com.baidu.netdisk.car.common.mvpbase.BaseActivity;
import com.blankj.utilcode.util.ResourceUtils;

/**
 * 协议
 */
public class AgreementActivity extends BaseActivity  {

    /**
     * Intent extra key read by init. SignInActivity passes 0 for the privacy text and 1 for the
     * service text, and any value other than 0 selects the service text.
     */
    public static final String TYPE = "type";

    private ImageView ivBack;
    private TextView tvTitle;
    private TextView tvStr;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);// 设置全屏
    }

    /**
     * Defaults to 0, so an intent without the extra shows the privacy text.
     */
    private int type = 0;// 0:隐私政策 1：服务协议

    public void init() {
        type = getIntent().getIntExtra(TYPE, 0);
        tvTitle = findViewById(R.id.tv_title);
        tvStr = findViewById(R.id.tv_str);

        tvTitle.setText(getString(type == 0 ? R.string.privacy_agreement_title : R.string.service_agreement_title));
        tvStr.setText(getAssetsString(type == 0 ? "privacy.txt" : "service.txt"));

        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * Returns the whole asset file as one string through ResourceUtils, and init puts it into the
     * text view unchanged.
     */
    private String getAssetsString(String filename) {
        return ResourceUtils.readAssets2String(filename);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_agreement;
    }

    @Override
    public void createPresenter() {

    }


}
