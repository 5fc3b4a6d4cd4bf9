package com.lanvivia.task.server;

import android.content.Context;

/**
 * Holds the context the server requests of a logged-in session use; set by SYSDK.doLogin.
 */
public class ServerManager {
    private static ServerManager instance;
    private Context context;

    public static ServerManager getInstance() {
        if (instance == null) {
            instance = new ServerManager();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    Context getContext() {
        return context;
    }
}
