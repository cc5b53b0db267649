/*
 * Runs wallet requests as JSON POSTs on a pool thread and delivers their results on the main
 * thread. request() builds the runnable: it reads the base URL from preferences, serializes params
 * with Gson, posts them, maps the answer onto the model class and hands the outcome to the
 * callback through the main-looper handler. postInit sends a form-typed body and discards the
 * answer. Both go through post(), which applies timeouts and disconnects.
 */
package com.velnetor.rylib.common.http;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.velnetor.rylib.common.util.PreferenceUtil;

import io.rong.imkit.RongContext;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Map;

/**
 * HTTP calls to the wallet server, whose base URL is the "walletServer" setting.
 */
public class HttpWork {
    private static final Gson GSON = new Gson();
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * A runnable for the pool that posts params as JSON to the endpoint and answers callBack on
     * the main thread with the answer mapped onto model.
     */
    public static <T> Runnable request(final String endpoint, final Map<String, Object> params,
                                       final ModelHttpCallBack<T> callBack, final Class<T> model) {
        return new Runnable() {
            @Override
            public void run() {
                // The base URL is read every time the task runs, so a changed setting applies to
                // the next request.
                String base = PreferenceUtil.getInstance().getString(RongContext.getInstance().getApplicationContext(), "walletServer", "");
                T result;
                try {
                    result = GSON.fromJson(post(base + endpoint, GSON.toJson(params), "application/json"), model);
                } catch (JsonParseException e) {
                    result = null;
                } catch (final IOException e) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            // getMessage() can be null. String.valueOf turns that into the text
                            // "null" instead of passing null.
                            callBack.onFail(String.valueOf(e.getMessage()));
                        }
                    });
                    // Returning here ensures a failed request calls onFail only and never
                    // onSuccess as well.
                    return;
                }
                // The anonymous runnable can only capture a final variable, so result is copied
                // here.
                final T answer = result;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(answer);
                    }
                });
            }
        };
    }

    /**
     * Posts body to url; the answer is not used.
     */
    public static void postInit(String url, String body) {
        try {
            // The caller supplies the body already form-encoded. This method only sets the content
            // type.
            post(url, body, "application/x-www-form-urlencoded");
        } catch (IOException ignored) {
            // Collection is best effort.
        }
    }

    /**
     * The answer's text, or "" for an error status.
     */
    private static String post(String url, String body, String type) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // It waits up to 10 seconds to connect and 20 seconds for each read. A timeout throws
            // IOException.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", type + "; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes(UTF_8));
            out.close();
            // An error status is not reported through onFail. The body is not read, and the empty
            // text continues down the onSuccess path.
            if (connection.getResponseCode() >= 400) {
                return "";
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Collects the whole answer in 4096-byte chunks before decoding, so a multi-byte
            // character split across chunks is decoded correctly.
            for (int n; (n = in.read(buffer)) > 0; ) {
                answer.write(buffer, 0, n);
            }
            in.close();
            return new String(answer.toByteArray(), UTF_8);
        } finally {
            // Runs on every path, including when an exception is thrown.
            connection.disconnect();
        }
    }
}
