/*
 * Runs the three VIP requests for the view through RxJava: the product list, a purchase for one
 * product, and an order-status lookup. Each request subscribes on the io scheduler and delivers on
 * the main thread. It passes the result to the matching view method, or its message to showError
 * on failure. The purchase and status calls send the session string that SapiAccountManager stores
 * under the key "bduss".
 */
package com.baidu.netdisk.car.ui.vip;

import com.baidu.netdisk.car.api.ApiUtil;
import com.baidu.netdisk.car.bean.ProductListItem;
import com.baidu.netdisk.car.bean.ProductListResult;
import com.baidu.netdisk.car.bean.ProductOrderResult;
import com.baidu.netdisk.car.bean.ProductPurchaseResult;
import com.baidu.netdisk.car.common.mvpbase.BasePresenter;
import com.baidu.sapi2.SapiAccountManager;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class VipPresenter extends BasePresenter<VipContract.View> implements VipContract.Presenter {
    private ApiUtil apiUtil;

    /**
     * Each onSubscribe overwrites this, so it holds only the subscription of the most recently
     * started request.
     */
    private Disposable disposable;
    public VipPresenter(ApiUtil apiUtil){
        this.apiUtil = apiUtil;
    }

    @Override
    public void showVip() {
        apiUtil.productList(0, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ProductListResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(ProductListResult productListResult) {
                        // error_code 0 passes the product infos to the view; any other code shows
                        // the reply's errmsg instead.
                        if (productListResult.getError_code() == 0) {
                            getView().showVip(productListResult.getProduct_infos());
                        } else {
                            getView().showError(productListResult.getErrmsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().showError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void showVipPay(ProductListItem productListItem) {
        // Sends the literal "1", the product id, the item's business number and the session
        // string; the business number is what later status lookups use to find this order.
        apiUtil.productPurchase("1", productListItem.getProduct_id(), productListItem.getBusiness_no(), SapiAccountManager.getInstance().getSession("bduss"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ProductPurchaseResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(ProductPurchaseResult productPurchaseResult) {
                        getView().showVipPay(productPurchaseResult);
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().showError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void showVipPayStatus(String business_no) {
        // Called from the activity's timer thread once per second; subscribeOn and observeOn keep
        // the request off that thread and the view update on the main thread.
        apiUtil.productOrderDetail(business_no, SapiAccountManager.getInstance().getSession("bduss"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ProductOrderResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(ProductOrderResult productOrderResult) {
                        // The view decides from the pay status whether polling stops.
                        getView().showVipPayStatus(productOrderResult);
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().showError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
