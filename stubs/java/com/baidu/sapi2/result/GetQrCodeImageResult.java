// Stand-in for the sign-in service's QR image result.
package com.baidu.sapi2.result;

public class GetQrCodeImageResult extends SapiResult {
    public String channelId;
    public String imageUrl;

    public GetQrCodeImageResult(int resultCode, String resultMsg) {
        super(resultCode, resultMsg);
    }
}
