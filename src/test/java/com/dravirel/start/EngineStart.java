package com.dravirel.start;

import android.content.pm.ActivityInfo;

import com.dravirel.dialog.SyUserDialog;
import com.dravirel.support.Sdk;
import com.lanvivia.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.dravirel.support.NewProcessRunner;
import org.robolectric.shadows.ShadowLog;

import Common.EngineActivity;
import Common.EngineCallback;

/**
 * Start command of the engine bridge (see README): starts the backend stand-in, points the SDK at it,
 * starts the engine stand-in's EngineActivity under Robolectric (it creates SDKDelegate and calls
 * Init, which runs SDKInit), and prints the log and the engine callbacks.
 */
@RunWith(NewProcessRunner.class)
public class EngineStart {
    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        Sdk.backend();
        EngineCallback.clear();
        EngineActivity activity = Robolectric.buildActivity(EngineActivity.class).setup().get();
        // SDKInit has the channel SDK fetch and show the privacy statement
        Sdk.waitFor(() -> Sdk.dialog() instanceof SyUserDialog && Sdk.dialog().isShowing());
        System.out.println("backend stand-in: " + AppConfig.baseUrl);
        System.out.println("orientation: " + (activity.getRequestedOrientation()
                == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ? "landscape" : "portrait"));
        System.out.println("---- engine callbacks ----");
        for (String[] call : EngineCallback.getCalls()) {
            System.out.println("Do(" + call[0] + ", " + call[1] + ", " + call[2] + ")");
        }
        if (EngineCallback.getCalls().isEmpty()) {
            System.out.println("(none yet: the SDK answers once the privacy statement is accepted)");
        }
        System.out.println("crash report inits: " + EngineCallback.getCrashReportInits());
        System.out.println("---- dialog on screen ----\n" + Sdk.texts(Sdk.dialog().getWindow().getDecorView()));
    }
}
