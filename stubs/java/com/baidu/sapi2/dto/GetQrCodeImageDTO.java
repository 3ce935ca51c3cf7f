// Stand-in for the sign-in service's QR image request.
package com.baidu.sapi2.dto;

public class GetQrCodeImageDTO {
}
