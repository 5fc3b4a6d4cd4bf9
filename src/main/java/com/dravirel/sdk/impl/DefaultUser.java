package com.dravirel.sdk.impl;

import com.dravirel.sdk.UserAdapter;
import com.dravirel.sdk.log.SyLog;

/**
 * The user the framework falls back on when the config names no user plugin (or it cannot be
 * created): it offers nothing.
 */
public class DefaultUser extends UserAdapter {

    @Override
    public void login() {
        SyLog.i("SDKDelegate", "no user plugin, login does nothing");
    }
}
