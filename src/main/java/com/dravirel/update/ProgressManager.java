/*
 * The interceptor from with() wraps every response that has a body, and its reads are counted on
 * whatever thread reads that body. Each report or error is copied out of the shared listener map
 * under the manager's lock and then posted to the main looper. Listeners are keyed by the exact
 * request URL string, so addResponseListener must be called with that string before the body is
 * read, or the early reports are lost.
 */
package com.dravirel.update;

import android.os.Handler;
import android.os.Looper;

import com.dravirel.update.body.ProgressInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Download progress for OkHttp: with() adds an interceptor that wraps each response body, and
 * the listeners added for a URL hear (on the main thread) how much of the body has been read,
 * at most every 150 ms and once at the end, or the read error. A URL's listeners are dropped
 * when its body ends or fails.
 */
public class ProgressManager {
    private static final long REFRESH_TIME = 150;
    private static ProgressManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Maps each request URL to its listeners; touched only inside synchronized methods, because
     * reports come from the reading thread while adds can come from any thread.
     */
    private final Map<String, List<ProgressListener>> responseListeners = new HashMap<>();

    public static ProgressManager getInstance() {
        if (instance == null) {
            instance = new ProgressManager();
        }
        return instance;
    }

    public okhttp3.OkHttpClient.Builder with(okhttp3.OkHttpClient.Builder builder) {
        return builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // Proceeds first because the body to wrap exists only once the response arrives; a
                // response without a body goes back unchanged.
                Response response = chain.proceed(chain.request());
                if (response.body() == null) {
                    return response;
                }
                // An application interceptor sees the request as issued, so a redirected download
                // still reports under the URL the caller registered.
                String url = chain.request().url().toString();
                return response.newBuilder().body(new ProgressResponseBody(url, response.body())).build();
            }
        });
    }

    /**
     * A listener added twice for the same URL is called twice for each report.
     */
    public synchronized void addResponseListener(String url, ProgressListener listener) {
        List<ProgressListener> listeners = responseListeners.get(url);
        if (listeners == null) {
            listeners = new ArrayList<>();
            responseListeners.put(url, listeners);
        }
        listeners.add(listener);
    }

    private synchronized List<ProgressListener> listeners(String url, boolean remove) {
        List<ProgressListener> listeners = remove ? responseListeners.remove(url) : responseListeners.get(url);
        // Returns a copy so posting runs outside the lock and a concurrent add cannot disturb the
        // loop; an unknown URL gives an empty list.
        return listeners == null ? new ArrayList<ProgressListener>() : new ArrayList<>(listeners);
    }

    private void postProgress(String url, final ProgressInfo info) {
        // Only the end-of-body report removes the URL's listeners, so each listener gets at most
        // one finished report.
        for (final ProgressListener listener : listeners(url, info.isFinish())) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onProgress(info);
                }
            });
        }
    }

    private void postError(String url, final long id, final Exception e) {
        // An error always drops the URL's listeners, so a retry of the same URL needs its
        // listeners added again.
        for (final ProgressListener listener : listeners(url, true)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(id, e);
                }
            });
        }
    }

    private class ProgressResponseBody extends ResponseBody {
        private final String url;
        private final ResponseBody delegate;
        private BufferedSource source;

        ProgressResponseBody(String url, ResponseBody delegate) {
            this.url = url;
            this.delegate = delegate;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() {
            return delegate.contentLength();
        }

        @Override
        public BufferedSource source() {
            // Built once, so repeated source() calls share one counter instead of splitting the
            // byte totals.
            if (source == null) {
                source = Okio.buffer(new ForwardingSource(delegate.source()) {
                    // Creation time in ms serves as the download id passed to every ProgressInfo
                    // and to onError.
                    private final long id = System.currentTimeMillis();
                    private long totalBytes;
                    private long eachBytes;
                    private long lastTime = System.currentTimeMillis();

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        long read;
                        try {
                            read = super.read(sink, byteCount);
                        } catch (IOException e) {
                            // Reported first, then rethrown so the code reading the body still
                            // fails.
                            postError(url, id, e);
                            throw e;
                        }
                        if (read != -1) {
                            totalBytes += read;
                            eachBytes += read;
                        }
                        long now = System.currentTimeMillis();
                        // Example: reads that finish 60, 120 and 170 ms after the last report
                        // trigger one report at 170 ms, with all three reads summed in eachBytes;
                        // the end-of-stream read (-1) always reports.
                        if (read == -1 || now - lastTime >= REFRESH_TIME) {
                            ProgressInfo info = new ProgressInfo(id);
                            // contentLength() is -1 when the length is unknown; ProgressInfo then
                            // gives 0 percent.
                            info.update(totalBytes, contentLength(), eachBytes, now - lastTime, read == -1);
                            postProgress(url, info);
                            // Resets the interval so the next speed covers only the bytes read
                            // after this report.
                            eachBytes = 0;
                            lastTime = now;
                        }
                        return read;
                    }
                });
            }
            return source;
        }
    }
}
