// Stand-in for the Weibo SDK (com.sina.weibo.sdk), not the real library. No Weibo app or page is
// reached: authorize answers its listener itself, on the main thread, with a uid computed from the
// registered app key and tokens computed from the app key and a counter, so the caller then runs
// its own verification path.
package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;

import java.util.UUID;

public class WBAPIFactory {

    public static IWBAPI createWBAPI(Context context) {
        return new StandInApi();
    }

    private static class StandInApi implements IWBAPI {
        private static final long TOKEN_LIFETIME_MS = 30L * 24 * 60 * 60 * 1000;
        private static int authCount = 0;
        private AuthInfo authInfo;

        @Override
        public void registerApp(Context context, AuthInfo authInfo) {
            this.authInfo = authInfo;
        }

        @Override
        public void authorize(final WbAuthListener listener) {
            authCount++;
            String appKey = authInfo.getAppKey();
            final Oauth2AccessToken token = new Oauth2AccessToken(
                    String.valueOf(UUID.nameUUIDFromBytes(("wb:" + appKey).getBytes()).getMostSignificantBits() & Long.MAX_VALUE),
                    hex("wb:" + appKey + ":" + authCount + ":access"),
                    hex("wb:" + appKey + ":" + authCount + ":refresh"),
                    System.currentTimeMillis() + TOKEN_LIFETIME_MS);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onComplete(token);
                }
            });
        }

        @Override
        public void authorizeWeb(WbAuthListener listener) {
            authorize(listener);
        }

        /**
         * The stand-in's authorize never goes through an activity, so a result carries nothing
         * for it.
         */
        @Override
        public void authorizeCallback(int requestCode, int resultCode, Intent data) {
        }

        private static String hex(String text) {
            return UUID.nameUUIDFromBytes(text.getBytes()).toString().replace("-", "");
        }
    }
}
