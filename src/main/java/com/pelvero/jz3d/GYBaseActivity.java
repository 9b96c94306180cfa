/*
 * Base activity for the Unity player that sets up the window, shared helpers and the SDK API, then
 * covers the screen with a splash image until the game reports that its first scene is ready.
 * onCreate runs the setup in a fixed order and asks the subclass for an SdkApiBase through
 * initSdkApi. The result is stored in a static field that subclasses use from their own lifecycle
 * callbacks. onGameLaunched moves to the UI thread to fade out and remove the splash, and the
 * class also offers dialog, toast and relaunch helpers.
 */
package com.pelvero.jz3d;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.Toast;

import com.pelvero.jz3d.sdk.api.SdkApiBase;
import com.pelvero.jz3d.sensor.SensorHelper;
import com.pelvero.jz3d.utils.LanguageUtil;
import com.pelvero.jz3d.utils.LogUtil;
import com.pelvero.jz3d.utils.ResourceLoader;
import com.pelvero.jz3d.utils.ResourceUtil;
import com.pelvero.jz3d.utils.UtilsHelper;

/**
 * UnityPlayerActivity child class
 */

public abstract class GYBaseActivity extends UnityPlayerActivity {
    protected static final String DEFAULT_LANGUAGE = "cn";

    /**
     * Static, so one SDK API object is shared by every instance of this class and its subclasses;
     * each onCreate replaces it with that subclass's initSdkApi result.
     */
    public static SdkApiBase sdkApi;

    /**
     * Wall-clock time of onCreate in milliseconds, used by onGameLaunched to log how long the
     * first scene took.
     */
    protected long mLaunchTime = 0;

    protected boolean mIsGameLaunched = false;

    /**
     * Non-null while the splash view is attached or fading out; cleared once the fade-out
     * animation ends.
     */
    protected ImageView mSplashView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mLaunchTime = System.currentTimeMillis();

        // The window goes immersive and is kept awake from the start of the activity.
        hideVirtualButton();
        setKeepScreenOn(true);

        // Init resource loader with this
        ResourceLoader.setContext(this);

        // Init local config prop and game configurations
        LanguageUtil.init(this);
        UtilsHelper.init(this);

        SensorHelper.getInstance().init(this);

        // Subclasses must return their SDK wrapper here; a null result only prints a stack trace,
        // and startup goes on with sdkApi left null.
        sdkApi = initSdkApi();
        if (sdkApi == null) {
            try {
                throw new Exception("initSdkApi function must be overrided!");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Reset on every create, because a recreated activity shows its splash again and needs a
        // new onGameLaunched call to hide it.
        mIsGameLaunched = false;
        showSplash();
    }

    @SuppressWarnings("unused")
    @Override
    protected void onPause() {
        super.onPause();

        SensorHelper.getInstance().pause();
    }

    @SuppressWarnings("unused")
    @Override
    protected void onResume() {
        super.onResume();

        SensorHelper.getInstance().resume();
    }

    /**
     * Sets system UI flags for sticky immersive mode, which hides the status and navigation bars
     * and lets the layout extend under them. On Android 9 and later, content also extends into
     * display cutouts on the short edges. The flags only take effect when the changed attributes
     * are written back with setAttributes.
     */
    protected void hideVirtualButton() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        window.setAttributes(params);
    }

    protected void setKeepScreenOn(boolean keepScreenOn) {
        getWindow().getDecorView().setKeepScreenOn(keepScreenOn);
    }

    /**
     * ============ SplashScreen ============
     */
    public void showSplash() {
        LogUtil.LOGD("showSplash");

        // Adds the splash at most once, and only after the Unity player view exists. The view
        // fills the player, cropped to cover it, over the splash_bg_color background, with colour
        // and image found by resource name at runtime.
        if (mSplashView == null && mUnityPlayer != null) {
            mSplashView = new ImageView(this);
            mSplashView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mSplashView.setBackgroundColor(
                    getResources().getColor(ResourceUtil.getColorId(this, "splash_bg_color")));
            mSplashView.setImageResource(ResourceUtil.getDrawableId(this, "launch_screen"));

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            mUnityPlayer.addView(mSplashView, params);
        }
    }

    /**
     * Hide SplashScreen and play animation
     */
    public void hideSplash() {
        LogUtil.LOGD("hideSplash");

        if (mSplashView == null || mUnityPlayer == null) {
            return;
        }

        // Fades from fully opaque to transparent over 200 ms; the view is removed only when the
        // animation ends, not here.
        Animation animation = new AlphaAnimation(1, 0);
        animation.setDuration(200);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Nothing to do
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                LogUtil.LOGD("onAnimationEnd");

                if (mSplashView != null) {
                    // Removing the view and nulling the field lets a later showSplash add a fresh
                    // splash.
                    mUnityPlayer.removeView(mSplashView);
                    mSplashView = null;
                }
            }

            @SuppressWarnings("unused")
            @Override
            public void onAnimationRepeat(Animation animation) {
                // Nothing to do
            }
        });

        mSplashView.startAnimation(animation);
    }

    /**
     * When first scene initialization completed, this should be invoked.
     */
    @SuppressWarnings("unused")
    public void onGameLaunched() {
        mIsGameLaunched = true;

        // Logs the time elapsed since onCreate; for example, created at 1000 and called at 4500
        // logs 3500ms.
        LogUtil.LOGW("Game launch time: %sms", String.valueOf(System.currentTimeMillis() - mLaunchTime));

        // View changes must run on the UI thread, so the splash is hidden through runOnUiThread
        // whichever thread calls this.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideSplash();
            }
        });
    }

    /**
     * ============ AlertDialog ============
     */

    public AlertDialog showAlertDialog(
            String title,
            String message,
            DialogInterface.OnClickListener positiveListener,
            String positiveText,
            DialogInterface.OnClickListener negativeListener,
            String negativeText) {

        // Builds and shows the dialog in one step and returns it so the caller can dismiss it
        // later; with a null listener, a button just closes the dialog.
        return new AlertDialog.Builder(
                this,
                android.R.style.Theme_DeviceDefault_Dialog_Alert)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, positiveListener)
                .setNegativeButton(negativeText, negativeListener)
                .show();
    }

    /**
     * ============ Toast ============
     */

    @SuppressWarnings("unused")
    public void showToast(String message) {
        showToast(message, Toast.LENGTH_SHORT);
    }

    @SuppressWarnings("unused")
    public void showToast(int resId) {
        showToast(resId, Toast.LENGTH_SHORT);
    }

    @SuppressWarnings("unused")
    public void showToast(String message, int duration) {
        if (message == null || message.equals("")) {
            return;
        }

        Toast.makeText(this, message, duration).show();
    }

    @SuppressWarnings("unused")
    public void showToast(int resId, int duration) {
        Toast.makeText(this, resId, duration).show();
    }

    /**
     * ============ Other ============
     */

    @SuppressWarnings("unused")
    public void relaunchApp(long delayMillis) {
        // Zero or negative delays become one second; for example, relaunchApp(0) restarts about
        // 1000 ms later.
        if (delayMillis <= 0) {
            delayMillis = 1000;
        }

        Intent intent = getBaseContext()
                .getPackageManager()
                .getLaunchIntentForPackage(getBaseContext().getPackageName());

        // One-shot pending intent for this package's launch activity, so the alarm starts the app
        // once.
        PendingIntent restartIntent = PendingIntent.getActivity(
                getApplicationContext(), 0,
                intent, PendingIntent.FLAG_ONE_SHOT);

        AlarmManager mgr = (AlarmManager) getSystemService(ALARM_SERVICE);

        // The alarm must be set before System.exit, since nothing after exit runs; RTC uses
        // wall-clock time and does not wake a sleeping device.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + delayMillis, restartIntent);

        System.exit(0);
    }

    /**
     * Called once from each onCreate; the returned object becomes the shared sdkApi.
     */
    protected abstract SdkApiBase initSdkApi();

    public String getDefaultLanguage() {
        return DEFAULT_LANGUAGE;
    }
}
