/*
 * Holds one lazily created UBCExternalParamsContext; the synchronized get() builds it on the first
 * call, so every caller shares that instance.
 */
package com.baidu.netdisk.car;

public class UBCExternalParamsContext_Factory {
      private volatile static UBCExternalParamsContext instance = null;
      private UBCExternalParamsContext_Factory() {

      }

      public static synchronized UBCExternalParamsContext get() {
          if(instance == null) {
              instance = new UBCExternalParamsContext();
          }
          return instance;
      }
}
