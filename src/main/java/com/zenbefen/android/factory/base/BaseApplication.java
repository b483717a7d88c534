/*
 * Runs once when the process starts, before any activity. It stores the application as the shared
 * context, loads the config, and records the screen's width, height and density in Variable.
 */
package com.zenbefen.android.factory.base;

import android.app.Application;
import android.util.DisplayMetrics;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CoreUtils;

public class BaseApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        CoreUtils.setContext(this);
        ConfigureUtils.loadConfig(this);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        Variable.WIDTH = metrics.widthPixels;
        Variable.HEIGHT = metrics.heightPixels;
        Variable.DESITY = metrics.density;
    }
}
