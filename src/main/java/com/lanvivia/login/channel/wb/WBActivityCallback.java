package com.lanvivia.login.channel.wb;

import android.app.Activity;
import android.content.Intent;

import com.lanvivia.login.ActivityCallbackAdapter;

/**
 * Hands activity results to the Weibo API while Weibo is the clicked channel, so an SSO
 * authorization that returns through the activity reaches the listener of User.startAuth.
 */
public class WBActivityCallback extends ActivityCallbackAdapter {
    Activity activity;
    User user;

    public WBActivityCallback(Activity activity, User user) {
        this.activity = activity;
        this.user = user;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!isCurrentClickSdk()) {
            return;
        }
        if (user.mWBAPI != null) {
            user.mWBAPI.authorizeCallback(requestCode, resultCode, data);
        }
    }
}
