/*
 * Drives FullVideoPlayer with Robolectric's ShadowMediaPlayer. start registers media info for a
 * URL, places a player in an activity, gives it a PlayBean with that URL as m3u8, and idles two
 * seconds so playback prepares and starts. A Heard listener appends each callback to heard. The
 * tests check that log along with the shown time, seek bar, toggle and control layouts while the
 * fake clock runs through playing, hidden controls, pausing, seeking, resuming, completion and
 * errors.
 */
package com.zenbefen.android.factory.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zenbefen.android.factory.compplayerbase.R;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.player.impl.VideoPlayerListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FullVideoPlayerTest {
    private FullVideoPlayer player;
    private ToggleButton toggle;
    private SeekBar seekBar;
    /**
     * Callback log in call order, each entry ending in ';', checked with equals or endsWith.
     */
    private final StringBuilder heard = new StringBuilder();

    /** Registers the source, shows a player on it and lets it prepare and start. */
    private void start(String url, ShadowMediaPlayer.MediaInfo info) {
        // The media info has to be registered before setPlayBean hands the URL to the player; the
        // shadow has no data for an unregistered source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), info);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        player = new FullVideoPlayer(activity);
        activity.setContentView(player);
        player.setPlayListener(new Heard());
        toggle = player.findViewById(R.id.video_play_bottom_bt);
        seekBar = player.findViewById(R.id.seekbar);
        PlayBean bean = new PlayBean();
        bean.setM3u8(url);
        player.setPlayBean(bean);
        idle(2000);
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The current time shown, in seconds. */
    private int shown() {
        // Parses mm:ss; for example, "01:05" gives 65. Any other format throws.
        String[] mmss = ((TextView) player.findViewById(R.id.current_time)).getText().toString().split(":");
        return Integer.parseInt(mmss[0]) * 60 + Integer.parseInt(mmss[1]);
    }

    private int visibility(int id) {
        return player.findViewById(id).getVisibility();
    }

    @Test
    public void playsFollowsHidesAndCompletes() {
        // MediaInfo(120000, 0) means a 120 s duration, shown as 02:00, with no preparation delay.
        start("http://localhost/video/play.mp4", new ShadowMediaPlayer.MediaInfo(120000, 0));
        assertEquals("prepared;", heard.toString());
        assertEquals("02:00", ((TextView) player.findViewById(R.id.total_time)).getText().toString());
        assertFalse(toggle.isChecked());
        assertEquals(View.GONE, visibility(R.id.bottom_layout));
        // Ticks come each second or a frame later.
        int second = shown();
        // Three seconds of play adds 2 to 3 s to the time and 16 to 26 to the progress. That fits
        // a 0 to 1000 scale over 120 s, about 8.3 per second.
        int progress = seekBar.getProgress();
        idle(3000);
        assertTrue(shown() - second >= 2 && shown() - second <= 3);
        assertTrue(seekBar.getProgress() - progress >= 16 && seekBar.getProgress() - progress <= 26);

        // An ACTION_UP tap shows the bottom controls. They are still there 3.9 s later and gone
        // 5.9 s after the tap.
        player.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(View.VISIBLE, visibility(R.id.bottom_layout));
        idle(3900);
        assertEquals(View.VISIBLE, visibility(R.id.bottom_layout));
        idle(2000); // five ticks since the tap
        assertEquals(View.GONE, visibility(R.id.bottom_layout));

        // Idling past the end logs completed then seekCompleted, resets the time to 0, shows the
        // center layout and leaves the toggle checked.
        idle(120000);
        assertTrue(heard.toString().endsWith("completed;seekCompleted;"));
        assertEquals(0, shown());
        assertEquals(View.VISIBLE, visibility(R.id.center_layout));
        assertTrue(toggle.isChecked());
        player.findViewById(R.id.close_video).performClick();
        assertTrue(heard.toString().endsWith("close;"));
    }

    @Test
    public void pausesSeeksToAShareAndKeepsPosition() {
        start("http://localhost/video/seek.mp4", new ShadowMediaPlayer.MediaInfo(120000, 0));
        // The toggle click pauses: checked marks paused here, and onPause then onResume keep the
        // paused position.
        toggle.performClick();
        idle(1000);
        assertTrue(toggle.isChecked());
        assertEquals(View.VISIBLE, visibility(R.id.center_layout));
        int pausedAt = shown();
        player.onPause();
        idle(3000);
        player.onResume();
        assertEquals(pausedAt, shown());

        // Dragged to a quarter while paused: the player goes to 30 s and stays paused.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 250, true);
        idle(1500);
        assertTrue(heard.toString().endsWith("seekCompleted;"));
        assertEquals(30, shown());
        assertEquals(250, seekBar.getProgress());
        assertTrue(toggle.isChecked());

        toggle.performClick();
        idle(2000);
        assertFalse(toggle.isChecked());
        int playedTo = shown();
        assertTrue(playedTo > 30);

        // onPause then onResume during playback resumes play, so two seconds later the time has
        // gone up by 1 to 2 s.
        player.onPause();
        idle(3000);
        player.onResume();
        idle(2000);
        assertFalse(toggle.isChecked());
        assertTrue(shown() - playedTo >= 1 && shown() - playedTo <= 2);
        // After onDestroy the shown time stays fixed while the clock moves on 3 s.
        player.onDestroy();
        playedTo = shown();
        idle(3000);
        assertEquals(playedTo, shown());
    }

    @Test
    public void errorsReachTheListener() {
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(120000, 0);
        // The shadow raises error 100 with extra 7 at 10 s, and the listener receives it as method
        // onError.
        info.scheduleErrorAtOffset(10000, 100, 7);
        start("http://localhost/video/error.mp4", info);
        idle(10000);
        assertTrue(heard.toString().endsWith("error onError 100 7;"));

        String gone = "http://localhost/video/gone.mp4";
        // Setting a source that throws IOException makes the player report method setUrl with 1
        // and -1004.
        ShadowMediaPlayer.addException(DataSource.toDataSource(gone), new IOException("gone"));
        PlayBean bean = new PlayBean();
        bean.setM3u8(gone);
        player.setPlayBean(bean);
        assertTrue(heard.toString().endsWith("error setUrl 1 -1004;"));
    }

    /**
     * Only prepared, error, completed, seekCompleted and close are logged; video size, info and
     * buffering callbacks are ignored.
     */
    private class Heard implements VideoPlayerListener {
        @Override
        public void prepared() {
            heard.append("prepared;");
        }

        @Override
        public void getVideoSize(int width, int height) {
        }

        @Override
        public void error(String method, int errorCode, int extra) {
            heard.append("error " + method + " " + errorCode + " " + extra + ";");
        }

        @Override
        public void info(String method, int infoCode, int extra) {
        }

        @Override
        public void completed() {
            heard.append("completed;");
        }

        @Override
        public void seekCompleted() {
            heard.append("seekCompleted;");
        }

        @Override
        public void buffered(String method, int per) {
        }

        @Override
        public void close() {
            heard.append("close;");
        }
    }
}
