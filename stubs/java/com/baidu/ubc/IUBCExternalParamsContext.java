// Stand-in for the analytics SDK's external parameters context.
package com.baidu.ubc;

public interface IUBCExternalParamsContext {
    boolean isAgreePrivacy();
}
