package com.pelvero.jz3d.permission;

/**
 * One permission to ask for, with its localized explanation text.
 */
public class PermissionParam {
    private final String mPermission;
    private final String mExplanation;

    public PermissionParam(String permission, String explanation) {
        mPermission = permission;
        mExplanation = explanation;
    }

    public String getPermission() {
        return mPermission;
    }

    public String getExplanation() {
        return mExplanation;
    }
}
