/*
 * Wraps one MediaPlayer in a SurfaceView so that it can sit in a layout and be driven through
 * IVideoPlayer. The surface callbacks attach the player's display when the surface appears and
 * detach it when the surface goes away. setUrl resets the player and starts asynchronous
 * preparation. The prepared flag is set only in onPrepared and cleared by setUrl and onError, and
 * it gates play, seek, position, duration and isplay. Player events are passed on to the listener,
 * and each relay is skipped while no listener is set.
 */
package com.zenbefen.android.factory.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.zenbefen.android.factory.player.impl.VideoPlayerListener;

import java.io.IOException;

/**
 * The app's player (type 0): Android's MediaPlayer shown on a SurfaceView. Its callbacks go to
 * the VideoPlayerListener. Calls made before the stream is prepared, or after an error, do nothing.
 */
public class VideoPlayer extends SurfaceView implements IVideoPlayer, SurfaceHolder.Callback,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnVideoSizeChangedListener {
    /**
     * One MediaPlayer serves the view's whole life, and setUrl reuses it through reset instead of
     * creating a new one.
     */
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private VideoPlayerListener listener;
    /**
     * This is true only between onPrepared and the next setUrl or onError.
     */
    private boolean prepared;

    public static IVideoPlayer getVideoView(Context context) {
        return new VideoPlayer(context);
    }

    public VideoPlayer(Context context) {
        super(context);
        // Without this registration surfaceCreated is never called, so setDisplay would never give
        // the player a surface to render on.
        getHolder().addCallback(this);
        // This object fills all seven MediaPlayer listener roles, so every player event arrives at
        // the overrides below.
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setPlayerListener(VideoPlayerListener listener) {
        this.listener = listener;
    }

    /**
     * A source that cannot be opened is reported as error("setUrl", MEDIA_ERROR_UNKNOWN,
     * MEDIA_ERROR_IO).
     */
    @Override
    public void setUrl(String url) {
        // The flag is cleared before reset so that nothing uses the old stream while the new one
        // prepares.
        prepared = false;
        // reset returns the player to its idle state, the only state setDataSource accepts, so
        // setUrl works again for a new stream or after an error.
        mediaPlayer.reset();
        try {
            mediaPlayer.setDataSource(url);
            // prepareAsync returns at once, and onPrepared or onError follows later.
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            // IllegalArgumentException and IllegalStateException from setDataSource are
            // RuntimeExceptions, so they are reported the same way as I/O failures.
            if (listener != null) {
                listener.error("setUrl", MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            }
        }
    }

    @Override
    public void play() {
        // The isPlaying check makes repeated play calls harmless.
        if (prepared && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    @Override
    public void onpause() {
        // isplay already covers the unprepared case, so pause is only called on a prepared player
        // that is playing.
        if (isplay()) {
            mediaPlayer.pause();
        }
    }

    /**
     * Stops playback but keeps the stream, so the screen can come back to it.
     */
    @Override
    public void onstop() {
        // Nothing is stopped or released and prepared stays set, so a later play resumes from the
        // same position.
        onpause();
    }

    @Override
    public void seek(long position) {
        if (prepared) {
            // The int cast limits seeks to Integer.MAX_VALUE milliseconds, which is about 24.8
            // days.
            mediaPlayer.seekTo((int) position);
        }
    }

    @Override
    public long getCurrentPos() {
        // An unprepared player reports 0 instead of asking MediaPlayer in a state where that is
        // not allowed.
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public long getTime() {
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public boolean isplay() {
        return prepared && mediaPlayer.isPlaying();
    }

    @Override
    public int getPlayerType() {
        return 0;
    }

    @Override
    public int getVideoWidth() {
        return mediaPlayer.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return mediaPlayer.getVideoHeight();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The surface may be created after setUrl, and rendering starts once the display is
        // attached.
        mediaPlayer.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Detaching here stops the player from drawing to a surface that no longer exists.
        mediaPlayer.setDisplay(null);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The flag is set before the listener runs, so prepared() can call play or seek at once.
        prepared = true;
        if (listener != null) {
            listener.prepared();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (listener != null) {
            listener.completed();
        }
    }

    /**
     * The MediaPlayer is unusable after an error until setUrl is called again.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // The flag is cleared before the listener runs, so play or seek called from error() is
        // ignored.
        prepared = false;
        if (listener != null) {
            listener.error("onError", what, extra);
        }
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (listener != null) {
            listener.info("onInfo", what, extra);
        }
        // Returning true tells MediaPlayer that the info was consumed.
        return true;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        if (listener != null) {
            listener.seekCompleted();
        }
    }

    /**
     * MediaPlayer gives percent; the listener takes thousandths, the seek bar's scale.
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (listener != null) {
            // For example, 45 percent becomes 450.
            listener.buffered("onBufferingUpdate", percent * 10);
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (listener != null) {
            listener.getVideoSize(width, height);
        }
    }
}
