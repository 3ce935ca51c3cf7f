// Stand-in for the sign-in service's account manager. The session is kept in the application's
// SharedPreferences "sapi_session" (key "bduss"), found lazily through utilcode's Utils.getApp().
package com.baidu.sapi2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;

public class SapiAccountManager {
    public static final String PREFS_NAME = "sapi_session";
    private static final SapiAccountManager INSTANCE = new SapiAccountManager();
    private final SapiAccountService accountService = new SapiAccountService();

    public static SapiAccountManager getInstance() {
        return INSTANCE;
    }

    public SapiAccountService getAccountService() {
        return accountService;
    }

    private static SharedPreferences prefs() {
        return Utils.getApp().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean isLogin() {
        return !TextUtils.isEmpty(getSession("bduss"));
    }

    public String getSession(String key) {
        return prefs().getString(key, null);
    }

    public void setSession(String bduss) {
        prefs().edit().putString("bduss", bduss).apply();
    }

    public void logout() {
        prefs().edit().clear().apply();
    }
}
