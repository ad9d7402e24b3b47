/*
 * Runs form POSTs on a pooled background thread and posts the status and body to the callback on
 * the main thread. download() instead blocks its caller while it streams a GET into a file. Both
 * use copy() for the byte transfer.
 */
package com.privetix.base.common.http;

import android.os.Handler;
import android.os.Looper;

import com.chalk.kit.core.RequestParams;
import com.privetix.kit_impl_3rd.network.callback.ResponseCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's HTTP requests: the parameters are POSTed as a form on a background thread, and the
 * answer comes back on the main thread.
 */
public final class HttpClient {
    /**
     * Applies to connecting and, separately, to each wait for data while reading.
     */
    private static final int TIMEOUT_MS = 10000;
    /**
     * A cached pool reuses idle threads and starts new ones when none is free, so requests do not
     * queue behind each other.
     */
    private static final ExecutorService NETWORK = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private HttpClient() {
    }

    public static void request(final String url, final RequestParams params, final ResponseCallback callback) {
        NETWORK.execute(new Runnable() {
            @Override
            public void run() {
                // Stays -1 when connecting or writing fails before a code is read, so onFailure
                // then gets -1 and the exception's text.
                int status = -1;
                String body;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(TIMEOUT_MS);
                    conn.setReadTimeout(TIMEOUT_MS);
                    conn.setDoOutput(true);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(encode(params.getParams()).getBytes(StandardCharsets.UTF_8));
                    }
                    status = conn.getResponseCode();
                    // Codes below 400 are read from the normal stream and the rest from the error
                    // stream, whose text still reaches onFailure.
                    body = read(status < 400 ? conn.getInputStream() : conn.getErrorStream());
                    conn.disconnect();
                } catch (IOException e) {
                    body = String.valueOf(e);
                }
                final int code = status;
                final String text = body;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only 200 counts as success; 201 or 204, for example, go to onFailure
                        // with the body read.
                        if (code == HttpURLConnection.HTTP_OK) {
                            callback.onSuccess(text);
                        } else {
                            callback.onFailure(code, text);
                        }
                    }
                });
            }
        });
    }

    /**
     * For example, {q: "a b", n: "1"} gives q=a+b&n=1, with pairs in the map's iteration order; an
     * empty map gives an empty body.
     */
    private static String encode(Map<String, String> params) throws IOException {
        StringBuilder s = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (s.length() > 0) {
                s.append('&');
            }
            s.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        return s.toString();
    }

    private static String read(InputStream in) throws IOException {
        // getErrorStream can return null when there is no error body, which becomes an empty
        // string.
        if (in == null) {
            return "";
        }
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(input, out);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /** Saves the answer of a GET into a file (whole or not at all); call it off the main thread. */
    public static void download(String url, File file) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
            }
            file.getParentFile().mkdirs();
            File part = new File(file.getPath() + ".part");
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                copy(in, out);
            }
            // renameTo reports failure by returning false, so that case is turned into an
            // IOException here.
            if (!part.renameTo(file)) {
                throw new IOException("can't save " + file);
            }
        } finally {
            conn.disconnect();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[4096];
        // With a non-empty buffer, read returns at least one byte or -1 at the end of the stream,
        // so this loop stops only at the end.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
    }
}
