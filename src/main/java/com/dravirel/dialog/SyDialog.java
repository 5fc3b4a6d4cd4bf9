/*
 * Base dialog with no title bar whose layout and views are found by resource name at run time, so
 * one class can serve whatever resources the host app ships. It also offers static factories for
 * the user and progress dialogs.
 */
package com.dravirel.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * SDK 通用弹窗的基类，也是取各种弹窗的入口。布局与控件按名字在运行时查找。
 */
public class SyDialog extends Dialog {

    public SyDialog(Context context, String layoutName) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // If the layout name does not exist, getIdentifier returns 0 and setContentView gets no
        // valid layout.
        setContentView(getResId(layoutName, "layout"));
    }

    public static SyUserDialog getUserDialog(Activity activity) {
        return new SyUserDialog(activity);
    }

    public static SyProgressDialog getProgressDialog(Activity activity) {
        return new SyProgressDialog(activity);
    }

    /**
     * The lookup uses the context's own package name, so resources must be packaged in the host
     * app under exactly these names.
     */
    protected int getResId(String name, String type) {
        return getContext().getResources().getIdentifier(name, type, getContext().getPackageName());
    }
}
