package com.seltezo.permission.listener;

import com.seltezo.permission.api.CustomParams;

/**
 * Listener of the granted and denied actions. getCustomParams() gives the texts of the denial
 * dialogs (null: no dialog, the denial is reported at once with code 1). onFail gets the code
 * (1 no params, 2 denied, 3 denied for good), a message, the permissions still missing and
 * whether one of the requested permissions is denied for good.
 */
public interface CustomListener {
    CustomParams getCustomParams();

    void onSuccess();

    void onFail(int code, String msg, String[] deniedPermissions, boolean hasAlwaysDeniedPermission);
}
