package com.pelvero.jz3d.permission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.pelvero.jz3d.permission.api.IAction;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the listed permissions that are not granted yet. PermissionAgentActivity shows their
 * explanations, asks the system and reports the answer through the callback.
 */
public class AgentPermission {
    /**
     * The callback of the request that PermissionAgentActivity is running.
     */
    static IAction sPendingCallback;

    private List<PermissionParam> mPermissionList;
    private IAction mRequestCallback;

    public void build() {
        mPermissionList = new ArrayList<>();
    }

    public void setPermissionList(List<PermissionParam> permissionList) {
        mPermissionList = permissionList;
    }

    public void setRequestCallback(IAction requestCallback) {
        mRequestCallback = requestCallback;
    }

    public void start(Context context) {
        ArrayList<String> missing = new ArrayList<>();
        StringBuilder explanation = new StringBuilder();
        for (PermissionParam param : mPermissionList) {
            if (context.checkSelfPermission(param.getPermission()) != PackageManager.PERMISSION_GRANTED) {
                missing.add(param.getPermission());
                explanation.append(param.getExplanation()).append('\n');
            }
        }

        // Nothing left to ask: every listed permission is granted.
        if (missing.isEmpty()) {
            mRequestCallback.onResult(true);
            return;
        }

        sPendingCallback = mRequestCallback;
        context.startActivity(new Intent(context, PermissionAgentActivity.class)
                .putExtra(PermissionAgentActivity.EXTRA_PERMISSIONS, missing.toArray(new String[0]))
                .putExtra(PermissionAgentActivity.EXTRA_EXPLANATION, explanation.toString().trim())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
