package com.lanvivia.task;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.lanvivia.api.SYSDK;

/**
 * Keeps one toast so that a new message replaces the one on screen. SHARED is the holder the
 * request tasks share.
 */
public class ToastHolder {
    public static final ToastHolder SHARED = new ToastHolder();

    private Toast toast;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Shows msg in the middle of the screen for about durationMs.
     */
    public void showTimed(String msg, long durationMs) {
        if (SYSDK.getContext() == null) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        final Toast shown = Toast.makeText(SYSDK.getContext(), msg, Toast.LENGTH_LONG);
        shown.setGravity(Gravity.CENTER, 0, 0);
        shown.show();
        toast = shown;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                shown.cancel();
            }
        }, durationMs);
    }
}
