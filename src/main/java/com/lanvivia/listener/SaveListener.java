package com.lanvivia.listener;

/**
 * Result of saving a file to the media store.
 */
public interface SaveListener {
    void success(String type);

    void fail(String msg);
}
