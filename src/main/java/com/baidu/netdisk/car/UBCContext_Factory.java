/*
 * Lazily builds one shared UBCContext on the first get() call and returns that same instance
 * afterwards.
 */
package com.baidu.netdisk.car;

public class UBCContext_Factory {
      private volatile static UBCContext instance = null;
      private UBCContext_Factory() {

      }

      public static synchronized UBCContext get() {
          if(instance == null) {
              instance = new UBCContext();
          }
          return instance;
      }
}
