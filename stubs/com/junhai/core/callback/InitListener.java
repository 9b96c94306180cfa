/*
 * Stand-in for the channel SDK's callback, which no registry serves.
 */
package com.junhai.core.callback;

public interface InitListener {
    void initSuccess();

    void initFail(int code, String message);
}
