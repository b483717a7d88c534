package com.zenbefen.android.factory.player.impl;

/**
 * Player callbacks. method names the player call that reported; buffered per is in thousandths.
 */
public interface VideoPlayerListener {
    void prepared();

    void getVideoSize(int width, int height);

    void error(String method, int errorCode, int extra);

    void info(String method, int infoCode, int extra);

    void completed();

    void seekCompleted();

    void buffered(String method, int per);

    /** The user closed the player. */
    void close();
}
