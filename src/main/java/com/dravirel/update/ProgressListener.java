package com.dravirel.update;

import com.dravirel.update.body.ProgressInfo;

/**
 * Progress of one download registered with ProgressManager; called on the main thread.
 */
public interface ProgressListener {
    void onProgress(ProgressInfo progressInfo);

    /**
     * The body could not be read; id is the ProgressInfo id of that download.
     */
    void onError(long id, Exception e);
}
