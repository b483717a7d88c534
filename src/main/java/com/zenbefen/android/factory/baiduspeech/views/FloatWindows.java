package com.zenbefen.android.factory.baiduspeech.views;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * Shows the reader's views over other apps through the WindowManager: the float view stays on
 * screen and a tap on it spreads the menu (the spread view) at the bottom.
 */
public class FloatWindows {

    private final WindowManager mWindowManager;
    private View mFloatView;
    private View mSpreadView;

    public FloatWindows(Context context) {
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public void setFloatView(View floatView) {
        mFloatView = floatView;
        mFloatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSpreadView();
            }
        });
        add(mFloatView, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL);
    }

    public void setSpreadView(View spreadView) {
        mSpreadView = spreadView;
    }

    /**
     * Shows the menu, and the float view again when it was closed.
     */
    public void showSpreadView() {
        add(mFloatView, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL);
        add(mSpreadView, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.BOTTOM);
    }

    /**
     * Folds the menu; the float view stays.
     */
    public void closeSpreadView() {
        remove(mSpreadView);
    }

    /**
     * Removes both views.
     */
    public void close() {
        remove(mSpreadView);
        remove(mFloatView);
    }

    private void add(View view, int width, int gravity) {
        if (view.getParent() != null) {
            return;
        }
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(width,
                ViewGroup.LayoutParams.WRAP_CONTENT, type, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = gravity;
        mWindowManager.addView(view, params);
    }

    private void remove(View view) {
        if (view.getParent() != null) {
            mWindowManager.removeViewImmediate(view);
        }
    }
}
