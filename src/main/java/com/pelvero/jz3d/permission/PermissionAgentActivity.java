/*
 * Runs one permission request on behalf of AgentPermission. onCreate reads the missing permissions
 * and their joined explanation from the launching intent, under the extra keys AgentPermission
 * fills. It shows them in a dialog that cannot be cancelled, whose confirm button calls
 * requestPermissions. onRequestPermissionsResult folds the grant results into one boolean, passes
 * it to the callback AgentPermission stored in sPendingCallback, and finishes the activity.
 */
package com.pelvero.jz3d.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.pelvero.jz3d.utils.LanguageUtil;

/**
 * Shows the explanations of the missing permissions, asks the system for them on confirm, reports
 * the answer to the agent's callback and finishes.
 */
public class PermissionAgentActivity extends Activity {
    static final String EXTRA_PERMISSIONS = "permissions";
    static final String EXTRA_EXPLANATION = "explanation";

    private static final int REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Dialog_Alert)
                .setTitle(LanguageUtil.getString("jz_hint"))
                .setMessage(getIntent().getStringExtra(EXTRA_EXPLANATION))
                .setCancelable(false)
                .setPositiveButton(LanguageUtil.getString("jz_confirm"),
                        (dialog, which) -> requestPermissions(permissions, REQUEST_CODE))
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty result array starts and stays false, so it reports denied rather than granted.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            // Each result must be granted: for {GRANTED, DENIED} this gives true & true, then true
            // & false, so the answer is false.
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        AgentPermission.sPendingCallback.onResult(granted);
        finish();
    }
}
