/*
 * Runs runtime permission requests through one lazily created AgentPermission that is reused for
 * every request. Each public static method builds a list pairing an Android permission with a
 * localized text from LanguageUtil. requestPermission then loads that list and the caller's
 * callback into the shared agent and starts it with the given context.
 */
package com.pelvero.jz3d;

import android.Manifest;
import android.content.Context;

import com.pelvero.jz3d.permission.AgentPermission;
import com.pelvero.jz3d.permission.PermissionParam;
import com.pelvero.jz3d.permission.api.IAction;
import com.pelvero.jz3d.utils.LanguageUtil;

import java.util.ArrayList;
import java.util.List;

public class GYPermissionHelper {
    private AgentPermission mAgent = null;
    private static GYPermissionHelper instance;

    /**
     * Creates the helper on the first call and returns the same one afterwards.
     */
    public static GYPermissionHelper getInstance() {
        if (instance == null) {
            instance = new GYPermissionHelper();
        }

        return instance;
    }

    private GYPermissionHelper() {
    }

    /**
     * Built on first use only; later requests reuse the same agent.
     */
    private AgentPermission getAgent() {
        if (mAgent == null) {
            mAgent = new AgentPermission();
            mAgent.build();
        }
        return mAgent;
    }

    private static void requestPermission(IAction requestCallback, Context context,
                                          List<PermissionParam> paramList) {
        AgentPermission ap = GYPermissionHelper.getInstance().getAgent();
        // The list and callback replace whatever an earlier request set, so the agent holds only
        // the latest request.
        ap.setPermissionList(paramList);
        ap.setRequestCallback(requestCallback);
        ap.start(context);
    }

    /**
     * @param requestCallback   Callback for permission request.
     * @param context           Context for activity or application.
     */
    public static void getNecessaryPermissions(IAction requestCallback, Context context) {
        String permissionReadStorage = LanguageUtil.getString("permission_read_storage");
        String permissionWriteStorage = LanguageUtil.getString("permission_write_storage");

        List<PermissionParam> paramList = new ArrayList<>();

        // The list is empty, but the request still runs and reports through the callback.
        requestPermission(requestCallback, context, paramList);
    }

    public static void openCamera(IAction requestCallback, Context context) {
        List<PermissionParam> paramList = new ArrayList<>();
        // Asks for CAMERA with the text stored under permission_camera.
        paramList.add(new PermissionParam(
                Manifest.permission.CAMERA,
                LanguageUtil.getString("permission_camera")));

        requestPermission(requestCallback, context, paramList);
    }

    public static void openAudio(IAction requestCallback, Context context) {
        List<PermissionParam> paramList = new ArrayList<>();
        // Same flow as openCamera, for RECORD_AUDIO with the permission_audio_record text.
        paramList.add(new PermissionParam(
                Manifest.permission.RECORD_AUDIO,
                LanguageUtil.getString("permission_audio_record")));

        requestPermission(requestCallback, context, paramList);
    }
}
