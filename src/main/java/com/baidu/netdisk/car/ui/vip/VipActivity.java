/*
 * Shows the VIP products, draws a payment QR code for the chosen one, and polls that order until
 * it is paid or refunded. init asks the presenter for the list. showVip fills it, selects the
 * first item and requests its purchase. showVipPay draws the code and starts a one-second poll,
 * and showVipPayStatus reacts to each poll result. The selected item, which gets a fresh business
 * number on each selection, is shared between the click handler and the poll task.
 */
package com.baidu.netdisk.car.ui.vip;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.baidu.netdisk.car.R;
import com.baidu.netdisk.car.adapter.VipListAdapter;
import com.baidu.netdisk.car.api.ApiService;
import com.baidu.netdisk.car.api.ApiUtil;
import com.baidu.netdisk.car.api.RetrofitUtils;
import com.baidu.netdisk.car.bean.ProductListItem;
import com.baidu.netdisk.car.bean.ProductOrderResult;
import com.baidu.netdisk.car.bean.ProductPurchaseResult;
import com.baidu.netdisk.car.common.mvpbase.BaseActivity;
import com.baidu.netdisk.car.utils.CommonUtils;
import com.baidu.netdisk.car.utils.MyUtils;
import com.baidu.netdisk.car.utils.Utility;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class VipActivity extends BaseActivity implements VipContract.View {

    @BindView(R.id.cl_product_list)
    public ConstraintLayout clProductList;
    @BindView(R.id.ll_vip_payload)
    public LinearLayout llVipPayLoad;
    @BindView(R.id.fl_pay_success)
    public FrameLayout flPaySuccess;
    @BindView(R.id.fl_pay_processing)
    public FrameLayout flPayProcessing;
    @BindView(R.id.tv_pay_price)
    public TextView tvPayPrice;
    @BindView(R.id.tv_pay_product)
    public TextView tvPayProduct;
    @BindView(R.id.tv_pay_term)
    public TextView tvPayTerm;
    @BindView(R.id.tv_pay_result_confirm)
    public TextView tvPayResultConfirm;
    @BindView(R.id.tv_pay_processing_confirm)
    public TextView tvPayProcessingConfirm;

    private VipPresenter vipPresenter;
    private ApiUtil apiUtil;
    private VipListAdapter mAdapter;
    private ProductListItem productListItem;

    /**
     * One timer serves every poll task for the activity's life; once cancelled it cannot run
     * again, and schedule on it throws IllegalStateException.
     */
    private final Timer timer = new Timer();
    /**
     * The poll task that is currently scheduled; it is replaced each time a new QR code arrives.
     */
    private TimerTask task;

    @Override
    public int getLayoutId() {
        return R.layout.activity_vip;
    }

    @Override
    public void createPresenter() {
        apiUtil = new ApiUtil(RetrofitUtils.get().retrofit().create(ApiService.class));
        vipPresenter = new VipPresenter(apiUtil);
        // Makes this activity the target of the presenter's callbacks.
        vipPresenter.attachView(this);
    }

    @Override
    public void init() {
        vipPresenter.showVip();
    }

    @Override
    public void showVip(List<ProductListItem> productListItemList) {
        RecyclerView rvList = findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(context));

        mAdapter = new VipListAdapter(R.layout.item_vip, productListItemList);

        // Preselects the first product so a QR code appears without a click; a new business number
        // from CommonUtils.uniqId identifies the order that is then polled.
        productListItem = (ProductListItem) mAdapter.getData().get(0);
        productListItem.setBusiness_no(CommonUtils.uniqId().toString());

        mAdapter.setPosition(0);
        mAdapter.notifyDataSetChanged();

        vipPresenter.showVipPay(productListItem);

        // Picking another product gives it a fresh business number, moves the highlight and
        // requests a new purchase, whose QR code then replaces the old poll task.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            productListItem = (ProductListItem) mAdapter.getData().get(position);
            productListItem.setBusiness_no(CommonUtils.uniqId().toString());

            mAdapter.setPosition(position);
            mAdapter.notifyDataSetChanged();

            vipPresenter.showVipPay(productListItem);
        });

        ImageView ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener((v)->
        {
            // Cancelling the timer before finish keeps polling from going on after the screen
            // closes.
            timer.cancel();
            finish();
        });

        rvList.setAdapter(mAdapter);
    }

    @Override
    public void showVipPay(ProductPurchaseResult productPurchaseResult) {
        ImageView ivQrcode = findViewById(R.id.iv_qrcode);
        // Encodes the purchase's short URL as a bitmap for the user to scan.
        ivQrcode.setImageBitmap(Utility.createBitmap(productPurchaseResult.getPurchase().getDxmQr().getData().getShortUrl()));

        // Cancelling the old task keeps a single poll running, and only for the latest order.
        if (task != null) {
            task.cancel();
        }
        // Poll the order status once per second
        task = new TimerTask() {
            @Override
            public void run() {
                // Reads productListItem on each run, so after a new selection the poll follows the
                // new business number.
                vipPresenter.showVipPayStatus(productListItem.getBusiness_no());
            }
        };
        // First poll after 1000 ms, then every 1000 ms; run executes on the timer's thread, and
        // the presenter delivers the result on the main thread.
        timer.schedule(task, 1000, 1000);
    }

    @Override
    public void showVipPayStatus(ProductOrderResult productOrderResult) {
        // Handles 1 as paid, 2 as waiting and 3 as refunded; any other value changes nothing and
        // polling goes on.
        if (productOrderResult.getPay_status() == 1) {
            // 购买成功
            clProductList.setVisibility(View.GONE);
            flPaySuccess.setVisibility(View.VISIBLE);
            //更新个人中心VIP状态
            MyUtils.setUserType(MyUtils.OrdinaryVip);

            tvPayPrice.setText(productOrderResult.getDiscount_price() + "元");
            tvPayProduct.setText(String.valueOf(productOrderResult.getCoupon_type()));
            tvPayTerm.setText(getDateString(productOrderResult.getEnd_time()));

            tvPayResultConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // Stops polling once the order is paid; status 2 leaves the timer running so the next
            // poll asks again.
            timer.cancel();
        } else if (productOrderResult.getPay_status() == 2) {
            // 等待支付
            Log.e("支付", "等待");
        } else if (productOrderResult.getPay_status() == 3) {
            // 退款成功
            Log.e("支付", "退款成功");
            timer.cancel();
        }
    }

    /**
     * Treats time as milliseconds since the epoch, as Date does, and formats it as a four-digit
     * year, two-digit month and two-digit day, joined by dots, in the device's default time zone.
     */
    public String getDateString(long time) {
        Date date = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");

        return sdf.format(new Date(time));
    }
}
