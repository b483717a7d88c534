/*
 * Wraps each app event in an EventBean holding a sign, an action and a Bundle, and posts it on
 * EventBus's default bus through one shared instance. Subscribers tell events apart by checking
 * sign and action.
 */
package com.zenbefen.android.library;

import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts app events on EventBus; a receiver subscribes to EventBean and checks sign and action.
 */
public class EventUtil {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final EventUtil instance = new EventUtil();

    public static EventUtil getInstance() {
        return instance;
    }

    public void post(String sign, String action, Bundle bundle) {
        EventBus.getDefault().post(new EventBean(sign, action, bundle));
    }

    public static class EventBean {
        public final String sign;
        public final String action;
        public final Bundle object;

        public EventBean(String sign, String action, Bundle object) {
            this.sign = sign;
            this.action = action;
            this.object = object;
        }
    }
}
