/*
 * Robolectric tests of GYPermissionHelper. openCamera and openAudio must start
 * PermissionAgentActivity for a missing permission, show the matching explanation string in its
 * dialog, and report the system's answer to the callback. An already granted permission, and
 * getNecessaryPermissions here, must report true without starting any activity. Each answer is
 * appended to results in call order, so one list checks both the values and their sequence.
 */
package com.pelvero.jz3d;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.pelvero.jz3d.permission.PermissionAgentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GYPermissionHelperTest {
    private GYMainActivity activity;
    private final List<Boolean> results = new ArrayList<>();

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(GYMainActivity.class).setup().get();
    }

    /** Runs the agent that the request started: confirms its dialog and answers as the system. */
    private void answer(String permission, int explanationId, int grantResult) {
        // Robolectric records started activities instead of running them, so the recorded intent
        // is used to launch the agent here.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        PermissionAgentActivity agent = Robolectric.buildActivity(PermissionAgentActivity.class, intent)
                .setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(explanationId), shadowOf(dialog).getMessage().toString());
        // Confirming the dialog triggers requestPermissions; idling the looper lets the click's
        // posted handling run.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // No system prompt appears, so the recorded request code and permissions are replayed into
        // onRequestPermissionsResult with the chosen answer.
        PermissionsRequest request = shadowOf(agent).getLastRequestedPermission();
        assertArrayEquals(new String[]{permission}, request.requestedPermissions);
        agent.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{grantResult});
        // The agent must finish after reporting, whatever the answer was.
        assertTrue(agent.isFinishing());
    }

    @Test
    public void cameraAndAudioAskWithTheirExplanationAndReportTheAnswer() {
        GYPermissionHelper.openCamera(results::add, activity);
        // The camera is denied and then the audio is granted, so results must read [false, true].
        answer(Manifest.permission.CAMERA, R.string.permission_camera, PackageManager.PERMISSION_DENIED);

        GYPermissionHelper.openAudio(results::add, activity);
        answer(Manifest.permission.RECORD_AUDIO, R.string.permission_audio_record,
                PackageManager.PERMISSION_GRANTED);

        assertEquals(List.of(false, true), results);
    }

    @Test
    public void grantedOrEmptyRequestsReportGrantedWithoutAsking() {
        // Granting the camera for the application makes checkSelfPermission pass, so no agent may
        // start.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        GYPermissionHelper.openCamera(results::add, activity);
        // The test expects this call to ask for nothing and to report true as well.
        GYPermissionHelper.getNecessaryPermissions(results::add, activity);

        assertEquals(List.of(true, true), results);
        // Null means that neither call started an activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
