package com.pelvero.jz3d.utils;

import android.content.Context;

/**
 * Keeps the context that resources are loaded with.
 */
public class ResourceLoader {
    private static Context sContext;

    public static void setContext(Context context) {
        sContext = context;
    }
}
