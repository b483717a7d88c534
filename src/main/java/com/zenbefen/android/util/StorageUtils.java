package com.zenbefen.android.util;

import android.content.Context;

import java.io.File;

public class StorageUtils {
    /**
     * The app's cache folder, ending in a separator so a file name can be appended.
     */
    public static String getPath(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getPath() + File.separator;
    }
}
