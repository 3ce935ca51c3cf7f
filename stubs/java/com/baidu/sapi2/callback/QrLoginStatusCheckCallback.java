// Stand-in for the sign-in service's QR sign-in status callback.
package com.baidu.sapi2.callback;

import com.baidu.sapi2.result.QrLoginStatusCheckResult;

public interface QrLoginStatusCheckCallback extends SapiCallback<QrLoginStatusCheckResult> {
    void onScanQrCodeDone(QrLoginStatusCheckResult result);
}
