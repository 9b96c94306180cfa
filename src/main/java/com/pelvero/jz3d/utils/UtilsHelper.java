package com.pelvero.jz3d.utils;

import android.content.Context;

/**
 * Keeps the context that the utilities work with.
 */
public class UtilsHelper {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context;
    }
}
