/*
 * Resolves a resource name to its id of type color or drawable in the context's own package; an
 * unknown name gives 0, as getIdentifier returns.
 */
package com.pelvero.jz3d.utils;

import android.content.Context;

/**
 * Looks up the app's resource ids by name.
 */
public class ResourceUtil {
    public static int getColorId(Context context, String name) {
        return context.getResources().getIdentifier(name, "color", context.getPackageName());
    }

    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
