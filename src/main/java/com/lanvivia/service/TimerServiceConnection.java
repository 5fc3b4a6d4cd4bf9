/*
 * Logs when the bound TimerService connects or disconnects. The per-minute counting runs in
 * TimerService, not here.
 */
package com.lanvivia.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

/**
 * The connection SYSDK binds TimerService with; it only logs.
 */
public class TimerServiceConnection implements ServiceConnection {
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Log.i("SYSDK", "TimerService connected");
    }

    /**
     * Android calls this when the service's process is lost, not on a normal unbind.
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {
        Log.i("SYSDK", "TimerService disconnected");
    }
}
