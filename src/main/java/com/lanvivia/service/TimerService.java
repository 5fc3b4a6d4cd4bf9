package com.lanvivia.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.lanvivia.api.SYSDK;

/**
 * Bound by SYSDK.bindSYService while a minor is logged in. Every minute it adds the minute to the
 * player's online time in SQLite (SYSDK.insertSqlite) and runs the anti-addiction check
 * (SYSDK.fcmAction).
 */
public class TimerService extends Service {
    /** Seconds between two counts. */
    public static final int INTERVAL_SECONDS = 60;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            Log.i("SYSDK", "TimerService count " + INTERVAL_SECONDS + "s for " + SYSDK.getUserId());
            SYSDK.insertSqlite(SYSDK.getUserId(), INTERVAL_SECONDS);
            SYSDK.fcmAction();
            handler.postDelayed(this, INTERVAL_SECONDS * 1000L);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, INTERVAL_SECONDS * 1000L);
        return new Binder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        handler.removeCallbacks(tick);
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(tick);
        super.onDestroy();
    }
}
