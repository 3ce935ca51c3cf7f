// Stand-in for the sign-in service's QR status request.
package com.baidu.sapi2.dto;

public class QrLoginStstusCheckDTO {
    public String channelId;
}
