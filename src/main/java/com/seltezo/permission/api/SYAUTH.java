package com.seltezo.permission.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import com.seltezo.permission.AndPermission;
import com.seltezo.permission.listener.CustomListener;
import com.seltezo.permission.listener.authListener;
import com.seltezo.permission.runtime.PermissionRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission requests of the SDK. A request goes to the system through the Activity;
 * the Activity's answer must be handed to onRequestPermissionsResult, and the return from the
 * app's settings page (opened by resumeRequest) to onActivityResult (SYSDK forwards both).
 * The granted and denied outcomes run GrantedPermissionsAction / DeniedPermissionsAction.
 */
public class SYAUTH {
    private static final String TAG = "SDKDelegate";
    private static final int REQUEST_CODE_PERMISSION = 10086;
    private static final int REQUEST_CODE_SETTING = 10087;

    private static Context context;
    private static PermissionRequest pendingRequest;

    /**
     * Asks once for the permissions. A denial shows one dialog (with a way to the app's settings
     * when a permission is denied for good), then reject() is called; the app does not exit and
     * the request is not repeated.
     */
    public static void requestPermissionOnce(Activity activity, final authListener listener, String... permissions) {
        final CustomParams customParams = new CustomParams();
        customParams.setExit(false);
        customParams.setRepeatRequest(false);
        customParams.setDialogTitle("权限申请");
        customParams.setDialogContent("未获得所需权限，相关功能将无法使用。");
        customParams.setConfirmBtnText("确定");
        customParams.setDialogSettingContent("所需权限已被拒绝且不再询问，请前往设置开启。");
        customParams.setDialogSettingToBtnText("去设置");
        customParams.setDialogSettingExitBtnText("取消");

        context = activity;
        final PermissionRequest request = new PermissionRequest(activity, permissions);
        CustomListener customListener = new CustomListener() {
            @Override
            public CustomParams getCustomParams() {
                return customParams;
            }

            @Override
            public void onSuccess() {
                if (listener != null) {
                    listener.success();
                }
            }

            @Override
            public void onFail(int code, String msg, String[] deniedPermissions, boolean hasAlwaysDeniedPermission) {
                Log.i(TAG, "permission request failed, code=" + code + ", msg=" + msg);
                if (listener != null) {
                    listener.reject(request);
                }
            }
        };
        request.onGranted(new GrantedPermissionsAction(customListener))
                .onDenied(new DeniedPermissionsAction(customListener, request));
        pendingRequest = request;
        request.start(REQUEST_CODE_PERMISSION);
    }

    /**
     * requestPermissionOnce for the non-null entries.
     */
    public static void requestPermissionOnceOnly(Activity activity, authListener listener, String[] permissions) {
        List<String> list = new ArrayList<>();
        for (String permission : permissions) {
            if (permission != null) {
                list.add(permission);
            }
        }
        requestPermissionOnce(activity, listener, toArray(list));
    }

    /**
     * The Activity's onRequestPermissionsResult, forwarded.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE_PERMISSION || pendingRequest == null) {
            return;
        }
        PermissionRequest request = pendingRequest;
        pendingRequest = null;
        request.onResult(grantResults);
    }

    /**
     * The Activity's onActivityResult, forwarded: back from the settings page, the request is
     * checked again.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_SETTING || pendingRequest == null) {
            return;
        }
        PermissionRequest request = pendingRequest;
        pendingRequest = null;
        request.recheck();
    }

    /**
     * Opens the app's settings page so that permissions denied for good can be granted there.
     */
    public static void resumeRequest(PermissionRequest request) {
        pendingRequest = request;
        Activity activity = request.getActivity();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, REQUEST_CODE_SETTING);
    }

    /**
     * After a denial has been reported: asks again when the params say so, else closes the
     * Activity when they say to exit.
     */
    public static void handleDeniedResult(CustomParams customParams, PermissionRequest request) {
        if (customParams.isRepeatRequest()) {
            pendingRequest = request;
            request.start(REQUEST_CODE_PERMISSION);
        } else if (customParams.isExit()) {
            request.getActivity().finish();
        }
    }

    public static Context getContext() {
        return context;
    }

    public static boolean hasPermission(Context context, String permission) {
        return AndPermission.hasPermissions(context, permission);
    }

    public static String[] toArray(List<String> list) {
        return list.toArray(new String[0]);
    }
}
