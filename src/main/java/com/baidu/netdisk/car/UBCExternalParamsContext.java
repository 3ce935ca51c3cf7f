/*
 * Implements IUBCExternalParamsContext with a privacy-consent check that reports true on every
 * call.
 */
package com.baidu.netdisk.car;

import com.baidu.ubc.IUBCExternalParamsContext;

public class UBCExternalParamsContext implements IUBCExternalParamsContext{
    @Override
    public boolean isAgreePrivacy() {
        // 始终视为已同意隐私政策
        return true;
    };
}
