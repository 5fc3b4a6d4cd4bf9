/*
 * Handles the denied outcome of a permission request. It re-checks which permissions are still
 * missing and reports success if none are. Otherwise it shows a non-cancelable dialog built from
 * the listener's CustomParams. The onFail codes tell the cases apart: 1 for null params, 2 for a
 * plain denial, 3 for a never-ask-again denial. Both failure buttons then pass the params and the
 * request to SYAUTH.handleDeniedResult.
 */
package com.seltezo.permission.api;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.seltezo.permission.Action;
import com.seltezo.permission.AndPermission;
import com.seltezo.permission.listener.CustomListener;
import com.seltezo.permission.runtime.PermissionRequest;

import java.util.ArrayList;
import java.util.List;

class DeniedPermissionsAction implements Action<List<String>> {

    /**
     * May be null; every callback below is guarded, and without a listener no dialog is shown.
     */
    final CustomListener customListener;
    final PermissionRequest request;
    DeniedPermissionsAction(CustomListener customListener,PermissionRequest request){
        this.customListener = customListener;
        this.request = request;
    }
    @Override
    public void onAction(List<String> permissions) {
        List<String> deniedPermissions = new ArrayList<>();
        // Each permission is re-checked against the current context, so the list passed in is not
        // taken as the denied set as is.
        for (String permission : permissions) {
            if(!SYAUTH.hasPermission(SYAUTH.getContext(),permission)){
                deniedPermissions.add(permission);
            }
        }
        // If the re-check finds nothing missing, the request counts as a success and no dialog
        // appears.
        if(deniedPermissions.size() == 0){
            if(customListener!=null){
                customListener.onSuccess();
            }
            return;
        }
        final String[] allDeniedPermissionsArr = SYAUTH.toArray(deniedPermissions) ;
        // A second check over the remaining array through AndPermission; if it reports them held,
        // success is still sent.
        if(AndPermission.hasPermissions(SYAUTH.getContext(),allDeniedPermissionsArr)){
            if(customListener!=null){
                customListener.onSuccess();
            }
        }else{
            if(customListener==null){
                Log.i("SDKDelegate","onAction deniedPermissions need set CustomListener!!!");
                return;
            }
            // Computed over the full input list, not only the still-denied entries; it picks which
            // dialog is shown and is passed to every onFail.
            final boolean hasAlwaysDeniedPermission = AndPermission.hasAlwaysDeniedPermission(SYAUTH.getContext(),permissions);
            CustomParams customParams = customListener.getCustomParams();
            // Without CustomParams no dialog can be built, so this fails at once with code 1.
            if(customParams==null){
                customListener.onFail(1,"接口的getCustomParams不能返回null",allDeniedPermissionsArr,hasAlwaysDeniedPermission);
                return;
            }
            else{
                Log.i("SDKDelegate","onAction deniedPermissions");
                // The settings title, content and exit text fall back to the plain title, content
                // and confirm text when unset; with only dialogTitle set, both dialogs show the
                // same title.
                if(hasAlwaysDeniedPermission){
                    Log.i("SDKDelegate","onAction hasAlwaysDeniedPermission");
                    // Not cancelable, so the dialog closes only through a button and every path
                    // reaches a callback. The settings button resumes the request. The exit
                    // button reports code 3 before handleDeniedResult.
                    new AlertDialog.Builder(SYAUTH.getContext()).setCancelable(false).setTitle(customParams.getDialogSettingTitle()).setMessage(customParams.getDialogSettingContent()).setPositiveButton(customParams.getDialogSettingToBtnText(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SYAUTH.resumeRequest(request);
                        }
                    }).setNegativeButton(customParams.getDialogSettingExitBtnText(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            customListener.onFail(3,"拒绝的权限中包含不再询问的权限",allDeniedPermissionsArr,hasAlwaysDeniedPermission);
                            SYAUTH.handleDeniedResult(customParams,request);
                        }
                    }).create().show();
                }else{
                    Log.i("SDKDelegate","onAction only DeniedPermission");
                    // For a plain denial there is a single confirm button, placed as the negative
                    // button, which reports code 2 before handleDeniedResult.
                    new AlertDialog.Builder(SYAUTH.getContext()).setCancelable(false).setTitle(customParams.getDialogTitle()).setMessage(customParams.getDialogContent()).setNegativeButton(customParams.getConfirmBtnText(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            customListener.onFail(2,"都是拒绝的权限，没有不再询问的权限",allDeniedPermissionsArr,hasAlwaysDeniedPermission);
                            SYAUTH.handleDeniedResult(customParams,request);
                        }
                    }).create().show();
                }
            }
        }
    }
}
