/*
 * Concrete game activity that supplies the SDK wrapper, built on the UserSystemImpl singleton. It
 * forwards nearly every lifecycle, intent, result, permission and configuration callback to the
 * channel SDK singleton, and also passes activity results, saved state and destruction to the
 * shared sdkApi. Each override calls the base method first, except onSaveInstanceState and
 * onRestoreInstanceState, which let sdkApi act on the bundle before it.
 */
package com.pelvero.jz3d;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.pelvero.jz3d.sdk.api.SdkApiBase;
import com.junhai.api.ChannelApi;

public class GYMainActivity extends GYBaseActivity {
    @Override
    protected SdkApiBase initSdkApi() {
        // Runs inside the base onCreate; the same UserSystemImpl singleton backs each SdkApiBase
        // created here.
        return new SdkApiBase(this, UserSystemImpl.getInstance());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChannelApi.getInstance().onCreate(this);
        // On recreation, the saved bundle is handed to sdkApi and the base restore path from here,
        // after the base class has already set sdkApi.
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ChannelApi.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ChannelApi.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ChannelApi.getInstance().onStop(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ChannelApi.getInstance().onRestart(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sdkApi.onDestroy();
        ChannelApi.getInstance().onDestroy(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ChannelApi.getInstance().onStart(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ChannelApi.getInstance().onNewIntent(this, intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The same result is delivered to both sdkApi and the channel SDK.
        sdkApi.onActivityResult(requestCode, resultCode, data);
        ChannelApi.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        ChannelApi.getInstance().onWindowFocusChanged(this, hasFocus);
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        // sdkApi writes into the bundle before super, so its entries are part of what the
        // framework saves.
        sdkApi.onSaveInstanceState(bundle);
        super.onSaveInstanceState(bundle);
        ChannelApi.getInstance().onSaveInstanceState(this, bundle);
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        // The channel SDK is not told about restores; only sdkApi and the base class see the
        // bundle.
        sdkApi.onRestoreInstanceState(bundle);
        super.onRestoreInstanceState(bundle);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ChannelApi.getInstance().onConfigurationChanged(this, newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ChannelApi.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }
}
