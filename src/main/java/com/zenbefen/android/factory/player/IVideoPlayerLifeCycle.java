package com.zenbefen.android.factory.player;

/**
 * The screen's lifecycle calls that a player view follows.
 */
public interface IVideoPlayerLifeCycle {
    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
