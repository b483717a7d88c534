package com.zenbefen.android.factory.player;

import android.view.View;

import com.zenbefen.android.factory.player.impl.VideoPlayerListener;

/**
 * A player that FullVideoPlayer drives. Times and positions are in milliseconds.
 */
public interface IVideoPlayer {
    /** The view that shows the video. */
    View getView();

    void setPlayerListener(VideoPlayerListener listener);

    /** Opens the stream and prepares it; the listener hears prepared() or error(). */
    void setUrl(String url);

    void play();

    void onpause();

    void onstop();

    void seek(long position);

    long getCurrentPos();

    /** The duration, 0 until prepared. */
    long getTime();

    boolean isplay();

    /** 0 is the app's own player on Android's MediaPlayer. */
    int getPlayerType();

    int getVideoWidth();

    int getVideoHeight();
}
