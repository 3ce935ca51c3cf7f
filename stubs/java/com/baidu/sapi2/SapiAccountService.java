// Stand-in for the sign-in service's account service: the QR image comes from the server replacement
// (netdisk.server), and the phone's scan is simulated scanDelayMillis after the status check starts.
package com.baidu.sapi2;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.sapi2.callback.QrLoginStatusCheckCallback;
import com.baidu.sapi2.callback.SapiCallback;
import com.baidu.sapi2.dto.GetQrCodeImageDTO;
import com.baidu.sapi2.dto.QrLoginStstusCheckDTO;
import com.baidu.sapi2.result.GetQrCodeImageResult;
import com.baidu.sapi2.result.QrLoginStatusCheckResult;

import java.util.UUID;

public class SapiAccountService {
    public static long scanDelayMillis = 1500;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void getQrCodeImage(SapiCallback<GetQrCodeImageResult> callback, GetQrCodeImageDTO dto) {
        String server = System.getProperty("netdisk.server");
        handler.post(() -> {
            callback.onStart();
            if (TextUtils.isEmpty(server)) {
                callback.onFailure(new GetQrCodeImageResult(-1, "netdisk.server is not set"));
            } else {
                GetQrCodeImageResult result = new GetQrCodeImageResult(0, "success");
                result.channelId = UUID.randomUUID().toString();
                result.imageUrl = server + "/stub/qrcode?channel=" + result.channelId;
                callback.onSuccess(result);
            }
            callback.onFinish();
        });
    }

    public void qrLoginStatusCheck(QrLoginStatusCheckCallback callback, QrLoginStstusCheckDTO dto) {
        stopQrLoginStatusCheck();
        handler.post(callback::onStart);
        handler.postDelayed(() -> {
            callback.onScanQrCodeDone(new QrLoginStatusCheckResult(0, "scanned"));
            SapiAccountManager.getInstance().setSession("stub-bduss-" + UUID.randomUUID());
            callback.onSuccess(new QrLoginStatusCheckResult(0, "success"));
            callback.onFinish();
        }, scanDelayMillis);
    }

    public void stopQrLoginStatusCheck() {
        handler.removeCallbacksAndMessages(null);
    }
}
