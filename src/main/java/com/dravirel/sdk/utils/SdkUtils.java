/*
 * Shows one blocking message and then ends the whole app; a static flag limits this to one dialog
 * per process.
 */
package com.dravirel.sdk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class SdkUtils {
    /**
     * Set before show() and never reset, so any later call, even while the first dialog is still
     * up, returns at once.
     */
    private static boolean exitDialogShown = false;

    /**
     * Shows msg in a dialog that cannot be cancelled; its button ends the game. Only the first call
     * shows a dialog.
     */
    public static void showDialogAndExitOnce(Context context, String msg) {
        if (exitDialogShown) {
            return;
        }
        exitDialogShown = true;
        new AlertDialog.Builder(context)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A context that is not an Activity, such as the Application, has nothing
                        // to finish and goes straight to ending the process.
                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);
                    }
                })
                .show();
    }
}
