/*
 * Handles sign-in by QR code through the SapiAccountManager account SDK. onCreate records
 * analytics events and calls toLogin. If a session already exists, toLogin goes straight to
 * toHome; otherwise, with a network connection, it fetches a QR image, shows it with Glide and
 * starts polling the login status for that channel id. Without a connection, or when the request
 * fails, the content is replaced by an error view whose refresh button retries toLogin. A
 * successful poll starts the app's service, opens HomeActivity and finishes this screen, and
 * onDestroy stops the polling.
 */
package com.baidu.netdisk.car.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.netdisk.car.ActivityCollector;
import com.baidu.netdisk.car.Config;
import com.baidu.netdisk.car.DiskApplication;
import com.baidu.netdisk.car.R;
import com.baidu.netdisk.car.bean.OAuthBean;
import com.baidu.netdisk.car.common.mvpbase.BaseActivity;
import com.baidu.netdisk.car.utils.MyUtils;
import com.baidu.netdisk.car.utils.OkHttpUtils;
import com.baidu.netdisk.car.utils.UbcUtils;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.callback.QrLoginStatusCheckCallback;
import com.baidu.sapi2.callback.SapiCallback;
import com.baidu.sapi2.dto.GetQrCodeImageDTO;
import com.baidu.sapi2.dto.QrLoginStstusCheckDTO;
import com.baidu.sapi2.result.GetQrCodeImageResult;
import com.baidu.sapi2.result.QrLoginStatusCheckResult;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.bumptech.glide.Glide;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 登录
 */
public class SignInActivity extends BaseActivity implements View.OnClickListener {
    private String TAG = "SignInActivity";


    private View ivBack;
    private TextView tvAgreement1;
    private TextView tvAgreement2;
    private View llContent;
    private View llErrorEmpty;
    private TextView tvRefresh;
    private ImageView ivQrcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);// 设置全屏

        // Both analytics calls run on every creation before toLogin, so a user who is already
        // logged in is counted as well.
        UbcUtils.send(UbcUtils.CLK, UbcUtils.TYPE.WPClk.getType(), null);//登录-点击

        UbcUtils.beginFlow(UbcUtils.TYPE.WpTime.getType());//登录耗时


        // toLogin may finish this screen at once when a session already exists.
        toLogin();

    }

    @Override
    public void init() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);

        // The fields are numbered 1 and 2 but bind to tv_agreement2 and tv_agreement4, and onClick
        // tells them apart by those ids.
        tvAgreement1 = findViewById(R.id.tv_agreement2);
        tvAgreement2 = findViewById(R.id.tv_agreement4);
        tvAgreement1.setOnClickListener(this);
        tvAgreement2.setOnClickListener(this);

        llContent = findViewById(R.id.ll_content);
        llErrorEmpty = findViewById(R.id.ll_error_empty);


        tvRefresh = findViewById(R.id.tv_refresh);
        tvRefresh.setOnClickListener(this);

        ivQrcode = findViewById(R.id.iv_login_1);


        // Config.channel is a shared static value built as "android_", the OS release, "_", the
        // device model and then the fixed suffix. It is logged at error level.
        Config.channel = "android_" + Build.VERSION.RELEASE + "_" + Build.MODEL + "_bdnetdisktv_1218734c";
        Log.e("channel", Config.channel);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sign_in;
    }

    @Override
    public void createPresenter() {

    }


    private void toLogin() {
        //得到sdk的manager
        if (SapiAccountManager.getInstance().isLogin()) {

            //进入主页
            toHome();

        } else {

            //未登录
            UbcUtils.send(UbcUtils.DISPLAY, UbcUtils.TYPE.WPIntroduce.getType(), null);//登录-页面


            // When offline, no request is made and the error view is shown at once. The refresh
            // button calls toLogin again.
            if (NetworkUtils.isConnected()) {
                //getQrCodeImage 获取登录码
                SapiAccountManager.getInstance().getAccountService().
                        getQrCodeImage(new SapiCallback<GetQrCodeImageResult>() {

                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(GetQrCodeImageResult result) {

                                // An empty imageUrl leaves the screen as it is and starts no
                                // polling. Otherwise the image is loaded and the status check
                                // starts with the result's channelId, which ties the poll to this
                                // code.
                                if (!TextUtils.isEmpty(result.imageUrl)) {

                                    // The content is restored only when an earlier failure hid it,
                                    // so a first success does not touch the error view.
                                    if (llContent.getVisibility() == View.GONE) {
                                        llContent.setVisibility(View.VISIBLE);
                                        MyUtils.toUpdateErrorOrEmptyView(false, context, llErrorEmpty, 2);
                                    }

                                    //加载二维码
                                    Glide.with(context).load(result.imageUrl).into(ivQrcode);
                                    //开启轮询
                                    qrLoginStatusCheck(result.channelId);

                                }
                            }

                            @Override
                            public void onFailure(GetQrCodeImageResult result) {
                                // The toast shows the message followed by the code in parentheses,
                                // such as "msg(-1)". Then the QR area is hidden and the error view
                                // is shown.
                                MyUtils.toToast(String.format("%s(%d)", result.getResultMsg(), result.getResultCode()));
                                llContent.setVisibility(View.GONE);
                                MyUtils.toUpdateErrorOrEmptyView(true, context, llErrorEmpty, 2);
                            }

                            @Override
                            public void onFinish() {

                            }
                        }, new GetQrCodeImageDTO());


            } else {
                llContent.setVisibility(View.GONE);
                MyUtils.toUpdateErrorOrEmptyView(true, context, llErrorEmpty, 2);
            }
        }
    }


    /**
     * 启动二维码登录状态查询
     */
    private void qrLoginStatusCheck(String channelId) {
        // The DTO carries only the channel id taken from the QR image result.
        QrLoginStstusCheckDTO dto = new QrLoginStstusCheckDTO();
        dto.channelId = channelId;

        SapiAccountManager.getInstance().getAccountService().qrLoginStatusCheck(new QrLoginStatusCheckCallback() {


            @Override
            public void onStart() {

            }

            @Override
            public void onScanQrCodeDone(QrLoginStatusCheckResult result) {
                // A completed scan is only logged; the user is not sent on until onSuccess fires.
                LogUtils.e(String.format("手机端扫码完成（%s：%d)", result.getResultMsg(), result.getResultCode()));
            }

            @Override
            public void onSuccess(QrLoginStatusCheckResult result) {

                //进入主页
                toHome();

            }

            @Override
            public void onFailure(QrLoginStatusCheckResult result) {
                // On failure the polling is stopped explicitly, and the current QR code stays on
                // screen until refresh calls toLogin.
                MyUtils.toToast(String.format("登录失败（%s：%d)", result.getResultMsg(), result.getResultCode()));
                SapiAccountManager.getInstance().getAccountService().stopQrLoginStatusCheck();
            }

            @Override
            public void onFinish() {

            }
        }, dto);
    }

    /**
     * 进入主页
     */
    private void toHome() {

        //启动服务
        DiskApplication.getContext().initService();
        //启动主页
        Intent intent = new Intent(context, HomeActivity.class);
        // The intent is started through the stored context, and finish then removes sign-in from
        // the back stack.
        context.startActivity(intent);
        finish();
    }


    /**
     * 获取 AccessToken
     */
    private void toAccessToken(String code) {


        // Builds an authorization-code token request. In the response callback the access token is
        // stored in the static Config.access_token before HomeActivity opens.
        Map<String, String> params = new HashMap<>();
        params.put("grant_type", "authorization_code");
        params.put("code", code);
        params.put("client_id", "YOUR_CLIENT_ID");
        params.put("client_secret", "YOUR_CLIENT_SECRET");
        params.put("redirect_uri", "http://openapi.baidu.com/oauth/2.0/login_success");

        OkHttpUtils.doGet("https://openapi.baidu.com/oauth/2.0/token", params, new OkHttpUtils.MyCallback() {
            @Override
            public void onResponse(String response) {

                // The response is parsed with Gson into OAuthBean, and only the access token is
                // kept.
                Config.access_token = GsonUtils.fromJson(response, OAuthBean.class).getAccessToken();
                //切换界面

                Intent intent = new Intent(SignInActivity.this.context, HomeActivity.class);
                context.startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(IOException e) {

            }
        });

    }





    @Override
    public void onClick(View v) {
        // Type 0 opens the privacy text and type 1 the service text in AgreementActivity.
        if (v.getId() == R.id.tv_agreement2) {
            Intent intent = new Intent(context, AgreementActivity.class);
            intent.putExtra(AgreementActivity.TYPE, 0);
            context.startActivity(intent);

        } else if (v.getId() == R.id.tv_agreement4) {

            Intent intent = new Intent(context, AgreementActivity.class);
            intent.putExtra(AgreementActivity.TYPE, 1);
            context.startActivity(intent);

        } else if (v.getId() == R.id.iv_back) {
            // Back exits the whole app through ActivityCollector instead of returning to an
            // earlier screen.
            ActivityCollector.getInstance().exitApp();

        } else if (v.getId() == R.id.tv_refresh) {
            toLogin();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the QR status poll whenever the screen is destroyed, whether or not a poll was
        // started.
        SapiAccountManager.getInstance().getAccountService().stopQrLoginStatusCheck();
    }
}
