// Stand-in for the media player's setting constants.
package com.baidu.vast;

public interface ISettingConstant {
    enum DecodeMode { DECODE_HW, DECODE_SW, DECODE_MHW_AUTO }

    enum HardDecodeErrorType { MEDIACODEC_NOOUT }

    enum LogLevel { LT_DEBUG }

    enum MediaSourceEnum { NETDISK_SOURCE }

    enum VastViewSizeMode { ASPECT_FIT_PARENT }
}
