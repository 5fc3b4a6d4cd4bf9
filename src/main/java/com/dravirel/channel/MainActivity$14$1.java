package com.dravirel.channel;

import android.util.Log;

class MainActivity$14$1 implements Runnable {
    final MainActivity$14 listener;
    final String message;
    final int code;

    MainActivity$14$1(final MainActivity$14 listener, final String message, final int code)
    {
        this.listener = listener;this.message = message;this.code = code;
    }

    public void run() {
        // The first line is logged for every code. The listed codes skip the second log line; all
        // others log the message twice.
        Log.d(MainActivity.getTag(listener.activity), "onResult:" + message);
        // 未处理的结果码只记录消息
        if (code != 1 && code != 2 && code != 5 && code != 8 && code != 23 && code != 24) {
            Log.d(MainActivity.getTag(listener.activity), "message:" + message);
        }
    }
}
