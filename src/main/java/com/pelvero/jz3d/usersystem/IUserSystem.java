package com.pelvero.jz3d.usersystem;

import android.app.Activity;

/**
 * The user system calls that the game makes through the SDK bridge.
 */
public interface IUserSystem {
    /**
     * Result codes that OnPurchase carries.
     */
    class USPayResult {
        public static final int SUCCESS = 1;
        public static final int FAILED = 0;
    }

    void initSDK(Activity activity);

    void login();

    void logout();

    void purchase(String jsonData);

    void extraAPI(int flag, String msg);

    String getSDKAgreementUrl();

    String getChannel();

    String getChannelVar(int type);

    void exitGame();

    String getSDKVersion();
}
