package com.seltezo.permission.runtime;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.seltezo.permission.Action;
import com.seltezo.permission.AndPermission;

import java.util.Arrays;
import java.util.List;

/**
 * One runtime request for a set of permissions on an Activity. start() asks the system through
 * Activity.requestPermissions unless all are granted already; the answer comes back through
 * onResult (the Activity's onRequestPermissionsResult, forwarded by SYAUTH) and runs the granted
 * or the denied action with the requested permissions.
 */
public class PermissionRequest {
    private final Activity activity;
    private final String[] permissions;
    private Action<List<String>> grantedAction;
    private Action<List<String>> deniedAction;

    public PermissionRequest(Activity activity, String[] permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }

    public PermissionRequest onGranted(Action<List<String>> action) {
        this.grantedAction = action;
        return this;
    }

    public PermissionRequest onDenied(Action<List<String>> action) {
        this.deniedAction = action;
        return this;
    }

    public Activity getActivity() {
        return activity;
    }

    public void start(int requestCode) {
        if (AndPermission.hasPermissions(activity, permissions)) {
            dispatch(true);
        } else {
            activity.requestPermissions(permissions, requestCode);
        }
    }

    /**
     * The system's answer; an empty answer (request interrupted) counts as denied.
     */
    public void onResult(int[] grantResults) {
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        dispatch(granted);
    }

    /**
     * Runs the action that matches the permissions' current state, e.g. after a visit to the
     * app's settings.
     */
    public void recheck() {
        dispatch(AndPermission.hasPermissions(activity, permissions));
    }

    private void dispatch(boolean granted) {
        Action<List<String>> action = granted ? grantedAction : deniedAction;
        if (action != null) {
            action.onAction(Arrays.asList(permissions));
        }
    }
}
