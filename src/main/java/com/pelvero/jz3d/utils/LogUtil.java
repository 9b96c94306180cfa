package com.pelvero.jz3d.utils;

import android.util.Log;

/**
 * Logs under one tag. The format is filled with the args by String.format.
 */
public class LogUtil {
    public static final String TAG = "jz3d";

    public static void LOGD(String format, Object... args) {
        Log.d(TAG, String.format(format, args));
    }

    public static void LOGW(String format, Object... args) {
        Log.w(TAG, String.format(format, args));
    }
}
