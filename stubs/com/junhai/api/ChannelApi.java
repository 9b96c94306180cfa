/*
 * Stand-in for the channel SDK, a sign-in and billing service that no registry serves. It logs
 * what it is handed under the tag "ChannelApi" and answers at once: init succeeds, login gives a
 * fresh session id, pay answers unpaid and exit succeeds. Only a test's own call to setInitFails,
 * setLoginFails or setPaid changes those answers. The ids come from the developer config in the
 * assets, read when init receives the activity.
 */
package com.junhai.api;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.junhai.base.bean.Order;
import com.junhai.base.bean.Role;
import com.junhai.base.bean.UserInfo;
import com.junhai.core.callback.ExitListener;
import com.junhai.core.callback.InitListener;
import com.junhai.core.callback.LoginListener;
import com.junhai.core.callback.LogoutListener;
import com.junhai.core.callback.PayListener;

import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.Properties;

public class ChannelApi {
    public static final String TAG = "ChannelApi";
    private static final String VERSION = "1.0.0-stand-in";
    private static final String CONFIG = "jjyx_developer_config.properties";

    private static ChannelApi sInstance;

    private final Properties mConfig = new Properties();
    private LogoutListener mLogoutListener;
    private boolean mInitFails;
    private boolean mLoginFails;
    private boolean mPaid;

    public static ChannelApi getInstance() {
        if (sInstance == null) {
            sInstance = new ChannelApi();
        }
        return sInstance;
    }

    public static String getSDKVersion() {
        return VERSION;
    }

    public void setInitFails(boolean fails) { mInitFails = fails; }
    public void setLoginFails(boolean fails) { mLoginFails = fails; }
    public void setPaid(boolean paid) { mPaid = paid; }

    public void init(Activity activity, InitListener listener) {
        log("init " + activity.getClass().getSimpleName());
        try (InputStream in = activity.getAssets().open(CONFIG)) {
            mConfig.load(in);
        } catch (IOException e) {
            listener.initFail(-1, "no " + CONFIG + ": " + e.getMessage());
            return;
        }
        if (mInitFails) {
            listener.initFail(-2, "init refused");
        } else {
            listener.initSuccess();
        }
    }

    public String getAppId() { return mConfig.getProperty("JJYX_APP_ID"); }
    public String getChannelId() { return mConfig.getProperty("JJYX_CHANNEL_ID"); }
    public String getPackageId() { return mConfig.getProperty("JJYX_PACKAGE_ID"); }

    public void setLogoutListener(LogoutListener listener) {
        mLogoutListener = listener;
    }

    public void login(LoginListener listener) {
        log("login");
        if (mLoginFails) {
            listener.onLoginFail(-1, "login cancelled");
            return;
        }
        byte[] token = new byte[16];
        new SecureRandom().nextBytes(token);
        listener.onLoginSuccess(Base64.getEncoder().encodeToString(token));
    }

    public void logout() {
        log("logout");
        if (mLogoutListener != null) {
            mLogoutListener.onLogoutSuccess();
        }
    }

    public void pay(Order order, PayListener listener) {
        log("pay " + order);
        if (mPaid) {
            listener.paySuccess(order.getCpOrderId());
        } else {
            listener.payFail();
        }
    }

    public void uploadRoleInfo(Role role, int status) {
        log("uploadRoleInfo status=" + status + " " + role);
    }

    public void onLoginResponse(UserInfo userInfo) {
        log("onLoginResponse " + userInfo);
    }

    public void exit(Activity activity, ExitListener listener) {
        log("exit");
        listener.exitSuccess();
    }

    public void onCreate(Activity activity) { log("onCreate"); }
    public void onStart(Activity activity) { log("onStart"); }
    public void onRestart(Activity activity) { log("onRestart"); }
    public void onResume(Activity activity) { log("onResume"); }
    public void onPause(Activity activity) { log("onPause"); }
    public void onStop(Activity activity) { log("onStop"); }
    public void onDestroy(Activity activity) { log("onDestroy"); }
    public void onNewIntent(Activity activity, Intent intent) { log("onNewIntent " + intent); }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        log("onActivityResult " + requestCode + " " + resultCode + " " + data);
    }

    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        log("onWindowFocusChanged " + hasFocus);
    }

    public void onSaveInstanceState(Activity activity, Bundle bundle) {
        log("onSaveInstanceState " + bundle);
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        log("onConfigurationChanged " + newConfig);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        log("onRequestPermissionsResult " + requestCode + " " + Arrays.toString(permissions) + " " + Arrays.toString(grantResults));
    }

    private static void log(String message) {
        Log.i(TAG, message);
    }
}
