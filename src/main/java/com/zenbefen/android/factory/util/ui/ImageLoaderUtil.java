/*
 * Every public overload funnels into load. It sets the placeholder, tags the view with the url,
 * downloads on a shared two-thread pool, optionally scales, then posts back to the main thread.
 * The tag is the view's claim: a result is shown only while the tag still equals its url, so a
 * reused view or ThemeUtil.setImageResource, which clears the tag, drops stale pictures.
 */
package com.zenbefen.android.factory.util.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.zenbefen.android.library.CoreImageLoaderUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads a picture from a URL off the main thread and shows it in an ImageView.
 */
public class ImageLoaderUtil {
    /**
     * Two worker threads shared by all calls; further loads wait in its queue.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(2);

    /**
     * Shows the placeholder, then the picture once it is loaded.
     */
    public static void loadingImg(Context context, String url, ImageView view, int placeholder) {
        // A width and height of 0 mean no scaling.
        load(url, view, placeholder, 0, 0, null);
    }

    /**
     * Shows the picture and tells the listener; on failure the view is left as it was.
     */
    public static void loadingImg(Context context, String url, ImageView view, CoreImageLoaderUtil.LoadingImageListener listener) {
        load(url, view, 0, 0, 0, listener);
    }

    /**
     * As loadingImg with a listener, scaled to width x height pixels.
     */
    public static void loadingImg(Context context, String url, ImageView view, CoreImageLoaderUtil.LoadingImageListener listener,
                                  int width, int height) {
        load(url, view, 0, width, height, listener);
    }

    /**
     * As loadingImg, scaled to width x height pixels.
     */
    public static void loadingImgWithOutAnim(Context context, String url, ImageView view, int placeholder, int width, int height) {
        load(url, view, placeholder, width, height, null);
    }

    private static void load(final String url, final ImageView view, int placeholder, final int width, final int height,
                             final CoreImageLoaderUtil.LoadingImageListener listener) {
        // 0 means no placeholder, so the view keeps what it showed.
        if (placeholder != 0) {
            view.setImageResource(placeholder);
        }
        // The tag is set before the empty check, so a late result for an earlier url is dropped
        // even when this url is empty.
        view.setTag(url);
        if (TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.onLoadFailed();
            }
            return;
        }
        // Bound to the main looper, so view changes and listener calls run on the UI thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            Bitmap bitmap = fetch(url);
            // Scales only when both sizes are positive; if either is 0 the original size is kept.
            if (bitmap != null && width > 0 && height > 0) {
                bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
            }
            final Bitmap result = bitmap;
            handler.post(() -> {
                // The tag check keeps a picture from a view that has since been given another url;
                // the listener is told of the outcome either way.
                if (result != null && url.equals(view.getTag())) {
                    view.setImageBitmap(result);
                }
                if (listener != null) {
                    if (result != null) {
                        listener.onResourceReady(result);
                    } else {
                        listener.onLoadFailed();
                    }
                }
            });
        });
    }

    private static Bitmap fetch(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Connect and read timeouts in milliseconds: 10 and 20 seconds.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            try (InputStream in = connection.getInputStream()) {
                // decodeStream returns null for data that is not an image, which load treats as a
                // failure.
                return BitmapFactory.decodeStream(in);
            } finally {
                // The stream is closed by try-with-resources before this finally disconnects.
                connection.disconnect();
            }
        } catch (Exception e) {
            // A malformed URL, an HTTP error thrown by getInputStream or a timeout all give null.
            return null;
        }
    }
}
