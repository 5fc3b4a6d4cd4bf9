/*
 * Sends one POST over HttpURLConnection, with calls in a fixed order. create and addHeader collect
 * headers, init sets timeouts and a default Accept, and build opens the connection and applies
 * them. form or body then writes the payload, and getStatusCode, getStream and readString read the
 * reply. Skipping init leaves both timeouts at 0, which HttpURLConnection treats as no timeout.
 * Calling form or body before build fails, because connection is still null.
 */
package com.lanvivia.http;

import com.lanvivia.util2.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One POST over HttpURLConnection: create(url).addHeader(..).init().build(), then form(map) or
 * body(text) sends it; getStatusCode and getStream read the reply.
 */
public class HttpRequest {
    public static final String FORM_TYPE = "application/x-www-form-urlencoded; charset=UTF-8";
    /** Content type of an AES-encrypted body (Utils.aesEncrypt of the form string). */
    public static final String CIPHER_TYPE = "text/plain; charset=UTF-8";

    private String url;
    /**
     * Keeps insertion order, so headers are applied in the order they were added.
     */
    private Map<String, String> headers = new LinkedHashMap<>();
    private int connectTimeout;
    private int readTimeout;
    private HttpURLConnection connection;

    private HttpRequest(String url) {
        this.url = url;
    }

    public static HttpRequest create(String url) {
        return new HttpRequest(url);
    }

    public HttpRequest addHeader(String name, String value) {
        headers.put(name, value);
        return this;
    }

    /**
     * Default timeouts and the Accept header.
     */
    public HttpRequest init() {
        connectTimeout = 10000;
        readTimeout = 15000;
        // An Accept header the caller added is kept.
        if (!headers.containsKey("Accept")) {
            headers.put("Accept", "application/json");
        }
        return this;
    }

    /**
     * Opens the POST connection with the headers set so far.
     */
    public HttpRequest build() throws IOException {
        connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(readTimeout);
        connection.setDoOutput(true);
        connection.setUseCaches(false);
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            connection.setRequestProperty(entry.getKey(), entry.getValue());
        }
        return this;
    }

    /**
     * Sends params as a url-encoded form.
     */
    public HttpRequest form(Map<String, String> params) throws IOException {
        // Set after build's header loop, so it overrides any Content-Type passed to addHeader.
        connection.setRequestProperty("Content-Type", FORM_TYPE);
        write(Utils.mapToUrlParams(params));
        return this;
    }

    /**
     * Sends text as the whole body.
     */
    public HttpRequest body(String text) throws IOException {
        connection.setRequestProperty("Content-Type", CIPHER_TYPE);
        write(text);
        return this;
    }

    private void write(String text) throws IOException {
        byte[] bytes = text.getBytes("UTF-8");
        // The length is the UTF-8 byte count, not the character count: "a=中" is 3 characters but 5
        // bytes.
        connection.setFixedLengthStreamingMode(bytes.length);
        OutputStream out = connection.getOutputStream();
        try {
            out.write(bytes);
            out.flush();
        } finally {
            // Closed in finally, so a failed write does not leave the stream open.
            out.close();
        }
    }

    public int getStatusCode() throws IOException {
        return connection.getResponseCode();
    }

    public InputStream getStream() throws IOException {
        // For error statuses such as 404, HttpURLConnection throws here instead of returning a
        // stream.
        return connection.getInputStream();
    }

    /**
     * Reads the stream to its end as UTF-8 and closes it.
     */
    public String readString(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try {
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
        } finally {
            in.close();
            // Also disconnects, so the reply cannot be read again after this call.
            connection.disconnect();
        }
        // Bytes are decoded only once the whole body is in, so a multi-byte character split
        // between two 4096-byte chunks still decodes correctly.
        return buffer.toString("UTF-8");
    }
}
