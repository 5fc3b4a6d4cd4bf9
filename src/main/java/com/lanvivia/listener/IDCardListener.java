package com.lanvivia.listener;

/**
 * The user's answer when an id card (real-name) check is asked for.
 */
public interface IDCardListener {
    void needIDCard();

    void cancelIDCard();
}
