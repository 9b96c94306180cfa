package com.pelvero.jz3d.usersystem;

import android.app.Activity;

/**
 * Holds the activity and the init state that every user system needs.
 */
public abstract class UserSystemBase implements IUserSystem {
    protected Activity mActivity;

    protected boolean mInited = false;

    @Override
    public void initSDK(Activity activity) {
        mActivity = activity;
    }
}
