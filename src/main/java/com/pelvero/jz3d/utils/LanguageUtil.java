package com.pelvero.jz3d.utils;

import android.content.Context;

/**
 * Localized texts: the app's string resource named by the key.
 */
public class LanguageUtil {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context;
    }

    public static String getString(String key) {
        return sContext.getString(
                sContext.getResources().getIdentifier(key, "string", sContext.getPackageName()));
    }
}
