package com.zenbefen.android.factory.util.fusion;

/**
 * Outcome of SubscribeActionUtil.goSubscribe: start, then success or error.
 */
public interface ISubscribeCallback {
    void startSubscribe(boolean start);

    /**
     * isSubscribed is the new state; data is the backend's data, or "repeat" when the site was
     * already in that state.
     */
    void subscribeSuccess(boolean isSubscribed, String data);

    /**
     * isSubscribed is the state before the failed request.
     */
    void subscribeError(boolean isSubscribed, String error);
}
