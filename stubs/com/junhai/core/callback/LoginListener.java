/*
 * Stand-in for the channel SDK's callback, which no registry serves.
 */
package com.junhai.core.callback;

public interface LoginListener {
    void onLoginSuccess(String sessionId);

    void onLoginFail(int state, String message);
}
