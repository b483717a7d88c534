/*
 * Holds a listener told whether an image load succeeded or failed.
 */
package com.zenbefen.android.library;

public class CoreImageLoaderUtil {
    public interface LoadingImageListener {
        <T> void onResourceReady(T t);

        void onLoadFailed();
    }
}
