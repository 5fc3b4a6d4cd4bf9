/*
 * Reports activity resume and pause to AppLog, passing the activity it was built with.
 */
package com.dravirel.channel;

import android.app.Activity;

import com.bytedance.applog.AppLog;
import com.lanvivia.login.ActivityCallbackAdapter;

/**
 * Tells AppLog when the game's activity resumes and pauses.
 */
public class ToutiaoActivityCallback extends ActivityCallbackAdapter {
    /**
     * Kept because AppLog.onResume and onPause each need the activity.
     */
    private Activity activity;

    public ToutiaoActivityCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResume() {
        AppLog.onResume(activity);
    }

    @Override
    public void onPause() {
        AppLog.onPause(activity);
    }
}
