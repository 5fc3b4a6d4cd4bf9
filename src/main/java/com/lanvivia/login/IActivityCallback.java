/*
 * Lifecycle and result callbacks that an activity passes on to its listeners.
 * ActivityCallbackAdapter gives every method an empty body, so a listener such as
 * WBActivityCallback overrides only the calls it needs.
 */
package com.lanvivia.login;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * The activity's lifecycle and results, as the framework (SySdk) and LoginSdk hand them on.
 */
public interface IActivityCallback {
    void onCreate();

    /**
     * Both onCreate overloads are part of the contract, so an implementer handles the overload it
     * receives, with or without the saved Bundle.
     */
    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onRestart();

    void onDestroy();

    void onNewIntent(Intent intent);

    /**
     * WBActivityCallback uses this to pass SSO results to the Weibo API, but only while Weibo is
     * the clicked channel.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onBackPressed();

    void onConfigurationChanged(Configuration newConfig);

    void onSaveInstanceState(Bundle outState);

    void onRestoreInstanceState(Bundle savedInstanceState);

    void onDetachedFromWindow();

    void onWindowFocusChanged(boolean hasFocus);
}
