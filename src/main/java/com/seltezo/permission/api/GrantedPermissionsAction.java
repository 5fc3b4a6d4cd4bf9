/*
 * Forwards a granted outcome to the listener's onSuccess after logging it.
 */
package com.seltezo.permission.api;

import android.util.Log;

import com.seltezo.permission.Action;
import com.seltezo.permission.listener.CustomListener;

import java.util.List;

class GrantedPermissionsAction implements Action<List<String>> {
    final CustomListener customListener;
    GrantedPermissionsAction(CustomListener customListener){
        this.customListener = customListener;
    }
    @Override
    public void onAction(List<String> permissions) {
        Log.i("SDKDelegate","onAction success");
        // A null listener is allowed; the grant is then only logged.
        if(customListener!=null){
            customListener.onSuccess();
        }
    }
}
