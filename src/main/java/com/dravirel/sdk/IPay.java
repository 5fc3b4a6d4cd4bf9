package com.dravirel.sdk;

/**
 * A pay plugin: takes the game's order to the channel's pay. The config names it as plugin.pay.
 */
public interface IPay {
    void pay(PayParams params);
}
