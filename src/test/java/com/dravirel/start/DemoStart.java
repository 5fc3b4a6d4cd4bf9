package com.dravirel.start;

import com.dravirel.channel.MainActivity;
import com.dravirel.support.Sdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Start command of the demo app (see README): starts the backend stand-in, points the SDK at it,
 * starts MainActivity under Robolectric and prints the log and the dialog on screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoStart {
    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        System.out.println("backend stand-in: " + Sdk.backend());
        Robolectric.buildActivity(MainActivity.class).setup();
        Sdk.waitFor(() -> Sdk.dialog() != null && Sdk.dialog().isShowing());
        System.out.println("---- dialog on screen ----\n" + Sdk.texts(Sdk.dialog().getWindow().getDecorView()));
    }
}
