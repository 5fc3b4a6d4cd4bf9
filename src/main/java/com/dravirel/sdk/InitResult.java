package com.dravirel.sdk;

/**
 * Handed to SySdkListener.onInitResult when SySdk.init has finished.
 */
public class InitResult {
}
