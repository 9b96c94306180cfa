/*
 * Wraps the Unity player: onCreate builds a UnityPlayer bound to this activity and makes it the
 * whole content view, kept in mUnityPlayer for subclasses.
 */
package com.pelvero.jz3d;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

/**
 * Activity that hosts the Unity player view.
 */
public class UnityPlayerActivity extends Activity {
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
    }
}
