package com.lanvivia.listener;

/**
 * The user's answer to the privacy statement.
 */
public interface PrivacyListener {
    void onAccept();

    void onReject();
}
