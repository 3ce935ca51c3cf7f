// Stand-in for the sign-in service's QR status result.
package com.baidu.sapi2.result;

public class QrLoginStatusCheckResult extends SapiResult {
    public QrLoginStatusCheckResult(int resultCode, String resultMsg) {
        super(resultCode, resultMsg);
    }
}
