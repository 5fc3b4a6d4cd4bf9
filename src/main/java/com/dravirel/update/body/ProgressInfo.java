package com.dravirel.update.body;

/**
 * State of one download: bytes read so far, total length, the bytes and milliseconds since the
 * previous report (for the speed) and whether the body has been read to the end.
 */
public class ProgressInfo {
    private final long id;
    private long currentBytes;
    private long contentLength;
    private long eachBytes;
    private long intervalTime;
    private boolean finish;

    public ProgressInfo(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }


    /**
     * 0 to 100; 0 while the length is unknown.
     */
    public int getPercent() {
        if (contentLength <= 0) {
            return 0;
        }
        return (int) (currentBytes * 100 / contentLength);
    }

    public boolean isFinish() {
        return finish;
    }

    /**
     * Bytes per second over the last interval.
     */
    public long getSpeed() {
        if (intervalTime <= 0) {
            return 0;
        }
        return eachBytes * 1000 / intervalTime;
    }

    public void update(long currentBytes, long contentLength, long eachBytes, long intervalTime, boolean finish) {
        this.currentBytes = currentBytes;
        this.contentLength = contentLength;
        this.eachBytes = eachBytes;
        this.intervalTime = intervalTime;
        this.finish = finish;
    }
}
