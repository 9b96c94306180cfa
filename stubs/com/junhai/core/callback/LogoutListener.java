/*
 * Stand-in for the channel SDK's callback, which no registry serves.
 */
package com.junhai.core.callback;

public interface LogoutListener {
    void onLogoutSuccess();

    void onLogoutFail();
}
