/*
 * Both public calls go through send, which checks connectivity, runs the blocking fetch on a
 * shared pool and posts the result back to the main looper. A GET is a request with a null body,
 * while post form-encodes its map into the body. A non-2xx status or an I/O failure becomes an
 * error callback carrying the exception message. Either listener may be null.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HTTP requests off the main thread; the answer (or the error) comes back on the main thread.
 */
public class DataRequestUtil {
    public interface SuccessResponseListener {
        void successResponse(String response);
    }

    public interface ErrorResponseListener {
        void errorResponse(String error);
    }

    private static DataRequestUtil instance;
    /**
     * The pool is shared by every caller; at most four requests run at once, and the rest wait in
     * its queue.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(4);

    /**
     * The context is unused and the instance holds no state, and synchronized keeps two threads
     * from each creating one.
     */
    public static synchronized DataRequestUtil getInstance(Context context) {
        if (instance == null) {
            instance = new DataRequestUtil();
        }
        return instance;
    }

    public void request(String url, SuccessResponseListener success, ErrorResponseListener error) {
        // A null body is what makes fetch send a GET.
        send(url, null, success, error);
    }

    public void post(String url, SuccessResponseListener success, ErrorResponseListener error, HashMap<String, Object> params) {
        StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // Names and values are URL-encoded and joined with "&"; for example, page=2 and
                // q="a b" give "page=2&q=a+b", in the HashMap's iteration order.
                body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
        } catch (IOException e) {
            // UTF-8 is always supported, so the UnsupportedEncodingException caught here is not
            // expected in practice.
            throw new IllegalStateException(e);
        }
        // An empty map gives an empty, non-null body, which is still sent as a POST.
        send(url, body.toString(), success, error);
    }

    private void send(final String url, final String body, final SuccessResponseListener success, final ErrorResponseListener error) {
        // Callbacks run on the main thread whichever thread called send.
        final Handler handler = new Handler(Looper.getMainLooper());
        if (!Util.isConnected()) {
            // The error is posted rather than called directly, so it arrives later, the same way a
            // network failure does.
            handler.post(() -> {
                if (error != null) {
                    error.errorResponse("no connection");
                }
            });
            return;
        }
        executor.execute(() -> {
            try {
                // fetch blocks on the network, which is why it runs on the pool and not on the
                // caller's thread.
                final String response = fetch(url, body);
                handler.post(() -> {
                    if (success != null) {
                        success.successResponse(response);
                    }
                });
            } catch (final IOException e) {
                handler.post(() -> {
                    if (error != null) {
                        // String.valueOf turns a null exception message into the text "null".
                        error.errorResponse(String.valueOf(e.getMessage()));
                    }
                });
            }
        });
    }

    private static String fetch(String url, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // The limits are 10 seconds to connect and 20 seconds to read. Passing either throws a
        // SocketTimeoutException, which is an IOException and so reaches the error listener.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(20000);
        try {
            if (body != null) {
                // Output must be enabled before getOutputStream, and the body must be written
                // before getResponseCode sends the request.
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes("UTF-8"));
                }
            }
            int code = connection.getResponseCode();
            // Integer division keeps only 2xx codes; for example, 204/100 = 2 passes, while
            // 404/100 = 4 fails as "HTTP 404".
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                // The body is decoded as UTF-8 whatever charset the server declares.
                return out.toString("UTF-8");
            }
        } finally {
            // disconnect runs after success and failure alike.
            connection.disconnect();
        }
    }
}
