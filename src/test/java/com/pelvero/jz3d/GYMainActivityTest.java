/*
 * Robolectric tests of GYMainActivity, each on a freshly set-up activity. They cover the splash
 * ImageView laid over the Unity player in immersive fullscreen, and its fade-out and removal after
 * onGameLaunched is called from another thread. They also cover the alert and toast helpers,
 * sensor listening across pause and resume, and view state surviving recreation. The tests read
 * the activity's mUnityPlayer and mSplashView fields directly, so those fields must stay reachable
 * from this package.
 */
package com.pelvero.jz3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;

import com.pelvero.jz3d.sensor.SensorHelper;
import com.pelvero.jz3d.utils.LogUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GYMainActivityTest {
    private ActivityController<GYMainActivity> controller;
    private GYMainActivity activity;

    @Before
    public void launch() {
        // setup() drives create, start, postCreate, resume and visible, so the sensor listener is
        // already registered when a test begins.
        controller = Robolectric.buildActivity(GYMainActivity.class).setup();
        activity = controller.get();
    }

    @Test
    public void launchCoversThePlayerWithTheSplashInImmersiveFullscreen() {
        ImageView splash = (ImageView) activity.mUnityPlayer.getChildAt(0);
        assertSame(activity.mSplashView, splash);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, splash.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, splash.getLayoutParams().height);
        assertEquals(activity.getColor(R.color.splash_bg_color),
                ((ColorDrawable) splash.getBackground()).getColor());
        // The shadow of the drawable reports the resource id it was created from, which a plain
        // Drawable does not expose.
        assertEquals(R.drawable.launch_screen, shadowOf(splash.getDrawable()).getCreatedFromResId());

        // The visibility flags are masked to these three, so other flags the activity sets don't
        // fail the test, while all three must be present.
        int immersive = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        assertEquals(immersive, activity.getWindow().getAttributes().systemUiVisibility & immersive);
        assertTrue(activity.getWindow().getDecorView().getKeepScreenOn());
    }

    @Test
    public void gameLaunchedOffTheUiThreadFadesTheSplashOutThenRemovesIt() throws InterruptedException {
        ImageView splash = activity.mSplashView;
        // onGameLaunched is called from a background thread, so the activity must post its splash
        // work to the main looper rather than touch views directly; join makes sure the post has
        // happened before the looper runs.
        Thread game = new Thread(activity::onGameLaunched);
        game.start();
        game.join();
        // This runs only the posted task, which starts the fade; the splash stays attached until
        // the animation time passes.
        shadowOf(Looper.getMainLooper()).runOneTask();

        Animation fade = splash.getAnimation();
        assertTrue(fade instanceof AlphaAnimation);
        // The fade lasts 200 ms, so after idling 300 ms below it has ended and the splash must be
        // detached and the field cleared.
        assertEquals(200, fade.getDuration());
        assertSame(activity.mUnityPlayer, splash.getParent());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertNull(splash.getParent());
        assertNull(activity.mSplashView);
        // The launch-time line is matched only by its prefix, since the time it reports varies.
        assertTrue(ShadowLog.getLogsForTag(LogUtil.TAG).stream()
                .anyMatch(item -> item.msg.startsWith("Game launch time: ")));
    }

    @Test
    public void alertDialogShowsBothButtonsAndRunsTheClickedListener() {
        boolean[] clicked = new boolean[2];
        // The positive listener and its text come first, then the negative ones, in this argument
        // order.
        AlertDialog dialog = activity.showAlertDialog("title", "message",
                (d, which) -> clicked[0] = true, "OK",
                (d, which) -> clicked[1] = true, "Cancel");

        assertTrue(dialog.isShowing());
        assertEquals("Cancel", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Button clicks in AlertDialog are delivered through a handler, so the looper is idled
        // before the flags are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(clicked[0]);
        assertFalse(clicked[1]);
    }

    @Test
    public void toastShowsTextOrResourceButNotAnEmptyText() {
        // An empty text must show no toast at all; this runs before any other toast, so the count
        // starts at zero.
        activity.showToast("");
        assertEquals(0, ShadowToast.shownToastCount());

        activity.showToast("hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        // The int overload takes a string resource id and must show the text it resolves to.
        activity.showToast(R.string.jz_confirm);
        assertEquals(activity.getString(R.string.jz_confirm), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sensorIsListenedToWhileResumed() {
        ShadowSensorManager sensors = shadowOf((SensorManager) activity.getApplicationContext()
                .getSystemService(Context.SENSOR_SERVICE));
        // The listener is the SensorHelper singleton, registered with the application context's
        // SensorManager, so the test looks it up there.
        assertTrue(sensors.hasListener(SensorHelper.getInstance()));

        controller.pause();
        assertFalse(sensors.hasListener(SensorHelper.getInstance()));
        controller.resume();
        assertTrue(sensors.hasListener(SensorHelper.getInstance()));
    }

    @Test
    public void recreatedActivityGetsBackTheViewStateItSaved() {
        // Id 1 is the key the view's saved state is stored under; the restored EditText gets the
        // same id so the text reaches it.
        EditText field = new EditText(activity);
        field.setId(1);
        field.setText("typed");
        activity.mUnityPlayer.addView(field);
        Bundle saved = new Bundle();
        // saveInstanceState fills the bundle with the view hierarchy state, including the
        // EditText's text.
        controller.pause().saveInstanceState(saved).stop();

        ActivityController<GYMainActivity> again = Robolectric.buildActivity(GYMainActivity.class).create(saved);
        EditText restored = new EditText(again.get());
        restored.setId(1);
        again.get().mUnityPlayer.addView(restored);
        // The view is added before restoreInstanceState so that the saved text finds a view with
        // id 1.
        again.start().restoreInstanceState(saved);
        assertEquals("typed", restored.getText().toString());
    }
}
