/*
 * Calls the listener once for each minute tick. ACTION_TIME_TICK reaches only receivers registered
 * in code, so an instance must be registered with a filter for that action.
 */
package com.zenbefen.android.factory.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands the system's minute tick (ACTION_TIME_TICK) to its listener.
 */
public class TimeTickReceiver extends BroadcastReceiver {
    public interface TimeTickListener {
        void isTimeTick();
    }

    private final TimeTickListener listener;

    public TimeTickReceiver(TimeTickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored, and a null listener turns every tick into a no-op.
        if (Intent.ACTION_TIME_TICK.equals(intent.getAction()) && listener != null) {
            listener.isTimeTick();
        }
    }
}
