/*
 * Looks up resource ids by name and type in the package of the given context, so callers can refer
 * to views, layouts, drawables and strings by name; every public method ends in getIdentifier with
 * a fixed type.
 */
package com.lanvivia.util2;

import android.content.Context;

/**
 * Resource ids looked up by name in the running package (0 when missing).
 */
public class ResUtil {
    private static int getIdentifier(Context context, String name, String type) {
        // Resources.getIdentifier returns 0 when no resource has that name and type, and callers
        // get that 0 unchanged.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getViewId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    /** Same as getViewId. */
    public static int getId(Context context, String name) {
        return getViewId(context, name);
    }

    /** Same as getViewId. */
    public static int getResId(Context context, String name) {
        return getViewId(context, name);
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    /** Same as getDrawableId. */
    public static int getDrawable(Context context, String name) {
        return getDrawableId(context, name);
    }

    public static int getStringId(Context context, String name) {
        return getIdentifier(context, name, "string");
    }
}
