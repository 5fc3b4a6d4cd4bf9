package com.dravirel.start;

import com.dravirel.support.Sdk;
import com.lanvivia.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.dravirel.support.NewProcessRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Start command of the demo app (see README): starts the backend stand-in, points the SDK at it,
 * starts MainActivity under Robolectric and prints the log and the dialog on screen.
 */
@RunWith(NewProcessRunner.class)
public class DemoStart {
    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        Sdk.startDemo();
        System.out.println("backend stand-in: " + AppConfig.baseUrl);
        System.out.println("---- dialog on screen ----\n" + Sdk.texts(Sdk.dialog().getWindow().getDecorView()));
    }
}
