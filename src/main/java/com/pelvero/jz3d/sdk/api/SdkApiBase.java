/*
 * Forwards each game call to the IUserSystem given at construction and returns that system's
 * strings unchanged. Only initSDK receives the stored activity. UserSystemBase only stores the
 * activity in initSDK, so a user system built on it has none until initSDK has run, and initSDK
 * must come before the other calls. The four lifecycle methods do nothing here, so a subclass that
 * needs them must override them.
 */
package com.pelvero.jz3d.sdk.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pelvero.jz3d.usersystem.IUserSystem;

/**
 * The bridge the game calls through GYBaseActivity.sdkApi. Each user system call goes to the user
 * system it was created with.
 */
public class SdkApiBase {
    protected Activity mActivity;

    protected IUserSystem mUserSystem;

    public SdkApiBase(Activity activity, IUserSystem userSystem) {
        mActivity = activity;
        mUserSystem = userSystem;
    }

    public void initSDK() {
        mUserSystem.initSDK(mActivity);
    }

    public void login() {
        mUserSystem.login();
    }

    public void logout() {
        mUserSystem.logout();
    }

    public void purchase(String jsonData) {
        mUserSystem.purchase(jsonData);
    }

    public void extraAPI(int flag, String msg) {
        mUserSystem.extraAPI(flag, msg);
    }

    public String getSDKAgreementUrl() {
        return mUserSystem.getSDKAgreementUrl();
    }

    public String getChannel() {
        return mUserSystem.getChannel();
    }

    public String getChannelVar(int type) {
        return mUserSystem.getChannelVar(type);
    }

    public void exitGame() {
        mUserSystem.exitGame();
    }

    public String getSDKVersion() {
        return mUserSystem.getSDKVersion();
    }

    /**
     * Empty hook: this class holds nothing that needs releasing.
     */
    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onSaveInstanceState(Bundle bundle) {
    }

    public void onRestoreInstanceState(Bundle bundle) {
    }
}
