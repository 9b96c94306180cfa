package com.pelvero.jz3d.permission.api;

/**
 * Callback for a permission request.
 */
public interface IAction {
    /**
     * @param granted true when every permission asked for was granted.
     */
    void onResult(boolean granted);
}
