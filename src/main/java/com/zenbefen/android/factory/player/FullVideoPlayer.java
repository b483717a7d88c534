/*
 * Full-screen video control overlay that wraps an IVideoPlayer view and drives a bottom control
 * bar, a center play button, a cover image and a close button. The player reports back through the
 * VideoPlayerListener methods here, which update the UI and forward each event to an optional
 * outer listener. One Handler runs three runnables: a once-per-second progress tick, a 200 ms
 * debounced pause/resume and a 200 ms debounced seek. The tick refreshes the seek bar, the time
 * and a stall spinner, and it auto-hides the controls. The host must forward onResume, onPause,
 * onStop and onDestroy: onPause saves the position and stops the tick, and onDestroy drops all
 * pending callbacks.
 */
package com.zenbefen.android.factory.player;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zenbefen.android.factory.compplayerbase.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.player.impl.VideoPlayerListener;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.CoreImageLoaderUtil;

public class FullVideoPlayer extends FrameLayout implements IVideoPlayerLifeCycle, VideoPlayerListener {
    private PlayBean playbean;

    private IVideoPlayer player;
    private RelativeLayout video_container;
    private RelativeLayout center_layout;
    private RelativeLayout bottom_layout;
    private RelativeLayout top_layout;

    private ImageView video_cover;

    private ToggleButton video_play_bottom_bt;
    private ImageView video_play_center_img;

    private ProgressBar video_progress;

    private TextView total_time;
    private TextView current_time;

    private ImageView close_video;

    private SeekBar seekBar;
    /**
     * True once the toggle or completion asked for a pause; read by the showOrHide runnable, the
     * stall check and onResume.
     */
    private boolean isPause;
    private Animation anim_bottom_in;
    private Animation anim_bottom_out;

    /**
     * Position saved in onPause and restored in onResume when the player type is 0.
     */
    private long lastPosition;
    /**
     * Last position read from the player, on the same scale as mDuration; generateTime treats both
     * as milliseconds.
     */
    private int currentPosition = 0;
    /**
     * Progress ticks since the last touch; touches reset it and every fifth tick hides the
     * controls.
     */
    private int flag = 0;
    private Context context;
    private long mDuration;

    /**
     * Position at the previous tick; an unchanged position while not paused counts as a stall.
     */
    private int oldPosition = 0;

    /**
     * Set only when the cover image loaded, so prepared hides the cover only in that case.
     */
    private boolean withCover;
    /**
     * Set on completion and cleared on prepare; while set, show() also brings back the center play
     * button.
     */
    private boolean isComplete;

    private View contentView;
    private VideoPlayerListener listener;

    public FullVideoPlayer(Context context) {
        this(context, null);
    }

    public FullVideoPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FullVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
        initAnim();
        setListener();
        // setTimer uses the handler field declared further down; field initializers run before
        // this constructor body, so it is already set here.
        setTimer();
    }

    /**
     * Starts the once-per-second progress loop, once. The loop reposts itself; onPause removes it.
     */
    private void setTimer() {
        handler.removeCallbacks(progress);
        handler.postDelayed(progress, 1000);
    }

    private void init() {
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.full_videoplayer_layout, null);
        addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        video_container = (RelativeLayout) contentView.findViewById(R.id.video_container);
        center_layout = (RelativeLayout) contentView.findViewById(R.id.center_layout);
        bottom_layout = (RelativeLayout) contentView.findViewById(R.id.bottom_layout);

        video_progress = (ProgressBar) contentView.findViewById(R.id.video_progress);

        total_time = (TextView) contentView.findViewById(R.id.total_time);
        current_time = (TextView) contentView.findViewById(R.id.current_time);

        video_cover = (ImageView) contentView.findViewById(R.id.video_cover);

        close_video = (ImageView) contentView.findViewById(R.id.close_video);

        seekBar = (SeekBar) contentView.findViewById(R.id.seekbar);

        video_play_center_img = (ImageView) contentView.findViewById(R.id.video_play_center_img);

        video_play_bottom_bt = (ToggleButton) contentView.findViewById(R.id.video_play_bottom_bt);

        player = VideoPlayer.getVideoView(getContext());
        video_container.addView(player.getView());

        // The seek bar works in per-mille of the duration (0..1000), converted from and to time in
        // getCurrentPosition and seekRunnable.
        seekBar.setMax(1000);
    }

    public void initAnim() {
        anim_bottom_in = AnimationUtils.loadAnimation(getContext(), R.anim.video_anim_bottom_in);
        anim_bottom_out = AnimationUtils.loadAnimation(getContext(), R.anim.video_anim_bottom_out);
    }

    public void setListener() {
        video_play_bottom_bt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked means paused; updatePausePlay sets this state from the player, and
                // CompoundButton only calls back when the state actually changes.
                doPauseOrResume(buttonView.isChecked());
            }
        });

        video_play_center_img.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                play();
                center_layout.setVisibility(View.GONE);
            }
        });

        player.setPlayerListener(this);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek; otherwise the tick's own setProgress would send a seek
                // back into the player every second.
                if (fromUser) {
                    seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        close_video.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                close();
            }
        });
    }

    public void setPlayListener(VideoPlayerListener listener) {
        this.listener = listener;
    }

    /**
     * Returns nothing: it samples the player, moves the seek bar, shows the spinner on a stall and
     * syncs the play controls.
     */
    public void getCurrentPosition() {
        currentPosition = (int) player.getCurrentPos();
        if (mDuration > 0 && currentPosition > 0 && mDuration >= currentPosition) {
            // Example: position 30000 of duration 120000 gives 1000 * 30000 / 120000 = 250; the
            // long multiply avoids int overflow, which would start past 2147483 ms.
            float pos = 1000L * currentPosition / mDuration;
            if (pos > 0) {
                seekBar.setProgress((int) pos);
            }
        }
        // No advance since the last tick while not paused is taken as buffering; both start at 0,
        // so the spinner shows until playback moves.
        if (currentPosition <= oldPosition && !isPause) {
            video_progress.setVisibility(View.VISIBLE);
        } else {
            video_progress.setVisibility(View.GONE);
        }
        oldPosition = currentPosition;
        updatePausePlay();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch restarts the five-tick auto-hide countdown; returning true keeps the gesture
        // here so ACTION_UP arrives and toggles the controls.
        flag = 0;
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                showOrHide();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Calls within 200 ms collapse into one run of showOrHide. Using the last value, that run
     * either pauses and shows the controls, or plays and hides them.
     */
    public void doPauseOrResume(boolean isChecked) {
        isPause = isChecked;
        handler.removeCallbacks(showOrHide);
        handler.postDelayed(showOrHide, 200);
    }

    /**
     * Toggles the bar by its visibility; hide and show each check visibility again, so a second
     * call does nothing.
     */
    public void showOrHide() {
        if (bottom_layout.getVisibility() == View.VISIBLE) {
            hide();
        } else {
            show();
        }
    }

    public void hide() {
        if (bottom_layout.getVisibility() == View.VISIBLE) {
            bottom_layout.setAnimation(anim_bottom_out);
            bottom_layout.setVisibility(View.GONE);
            close_video.setVisibility(View.GONE);
        }
    }


    public void hideWithNoAnim() {
        if (bottom_layout.getVisibility() == View.VISIBLE) {
            bottom_layout.setVisibility(View.GONE);
            close_video.setVisibility(View.GONE);
        }
    }

    public void show() {
        if (bottom_layout.getVisibility() == View.GONE) {
            if (isComplete) {
                center_layout.setVisibility(View.VISIBLE);
            }
            bottom_layout.setAnimation(anim_bottom_in);
            bottom_layout.setVisibility(View.VISIBLE);
            close_video.setVisibility(View.VISIBLE);
        }
    }


    public void showWithNoAnim() {
        if (bottom_layout.getVisibility() == View.GONE) {
            if (isComplete) {
                center_layout.setVisibility(View.VISIBLE);
            }
            bottom_layout.setVisibility(View.VISIBLE);
            close_video.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Points the player at the bean's m3u8 address. When the bean has no img, the cover is shown
     * and loaded from its url. A successful load sets withCover so prepared hides the cover later,
     * and a failed load hides it at once.
     */
    public void setPlayBean(PlayBean playbean) {
        this.playbean = playbean;
        player.setUrl(playbean.getM3u8());
        if (TextUtils.isEmpty(playbean.getImg())) {
            video_cover.setVisibility(View.VISIBLE);
            ImageLoaderUtil.loadingImg(getContext(), playbean.getUrl(), video_cover, new CoreImageLoaderUtil.LoadingImageListener() {
                @Override
                public <T> void onResourceReady(T t) {
                    withCover = true;
                }

                @Override
                public void onLoadFailed() {
                    video_cover.setVisibility(View.GONE);
                }
            }, Variable.WIDTH, Variable.HEIGHT);
        }
    }

    public void play() {
        player.play();
    }

    private long seekto;

    /**
     * seekto is a 0..1000 seek-bar value, not a time; the bar moves at once, but the seek waits
     * 200 ms so a drag sends only its final value.
     */
    public void seekTo(long seekto) {
        this.seekto = seekto;
        handler.removeCallbacks(seekRunnable);
        handler.postDelayed(seekRunnable, 200);
        seekBar.setProgress((int) seekto);
    }

    @Override
    public void onResume() {
        // Restarts the tick stopped by onPause; playback resumes only if the user had not paused.
        setTimer();
        if (!isPause) {
            player.play();
            if (player.getPlayerType() == 0) {
                player.seek(lastPosition);
            }
        }
    }

    @Override
    public void onPause() {
        handler.removeCallbacks(progress);
        // Saved before the player pauses so onResume can seek back to it.
        lastPosition = player.getCurrentPos();
        player.onpause();
    }

    @Override
    public void onStop() {
        player.onstop();
    }

    @Override
    public void onDestroy() {
        // A null token removes every pending runnable: the progress loop, a pending seek and a
        // pending pause/resume.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void prepared() {
        isComplete = false;
        // Stored before anything reads it: the tick and seekRunnable both scale by mDuration, and
        // while it is 0 the seek bar stays still.
        mDuration = player.getTime();
        total_time.setText(generateTime(player.getTime()));
        updatePausePlay();
        // Clears the pause; 200 ms later the controls hide and playback starts.
        doPauseOrResume(false);
        if (withCover) {
            video_cover.setVisibility(View.GONE);
        }
        if (listener != null) {
            listener.prepared();
        }
        player.getVideoWidth();
        player.getVideoHeight();
    }

    /**
     * Splits a millisecond time into fields, showing hours only when non-zero. Example: 3725000
     * gives 3725 s, so 01:02:05; 65000 gives 01:05.
     */
    public static String generateTime(long time) {
        int totalSeconds = (int) (time / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        return hours > 0 ? String.format("%02d:%02d:%02d", hours, minutes, seconds) : String.format("%02d:%02d", minutes, seconds);
    }

    /**
     * Mirrors the player state on the toggle (checked means paused) and on the center play button.
     */
    protected void updatePausePlay() {
        if (player.isplay()) {
            video_play_bottom_bt.setChecked(false);
            center_layout.setVisibility(GONE);
        } else {
            video_play_bottom_bt.setChecked(true);
            center_layout.setVisibility(VISIBLE);
        }
    }

    @Override
    public void getVideoSize(int width, int height) {

    }

    @Override
    public void error(String method, int errorCode, int extra) {
        if (listener != null) {
            listener.error(method, errorCode, extra);
        }
    }

    @Override
    public void info(String method, int infoCode, int extra) {
        if (listener != null) {
            listener.info(method, infoCode, extra);
        }
    }

    @Override
    public void completed() {
        isComplete = true;
        // Requests a pause, which after 200 ms shows the controls and pauses; the seek to 0 and
        // the reset bars leave it ready to replay from the start.
        doPauseOrResume(true);
        seekBar.setProgress(0);
        seekBar.setSecondaryProgress(0);
        player.seek(0);
        updatePausePlay();
        current_time.setText(generateTime(0));
        if (listener != null) {
            listener.completed();
        }
    }

    @Override
    public void seekCompleted() {
        if (listener != null) {
            listener.seekCompleted();
        }
    }

    @Override
    public void buffered(String method, int per) {
        // per is used as-is on the seek bar's 0..1000 scale.
        seekBar.setSecondaryProgress(per);
        if (listener != null) {
            listener.buffered(method, per);
        }
    }

    @Override
    public void close() {
        if (listener != null) {
            listener.close();
        }
    }

    private Handler handler = new Handler();

    private Runnable showOrHide = new Runnable() {
        @Override
        public void run() {
            // Runs 200 ms after the last doPauseOrResume call.
            if (isPause) {
                show();
                player.onpause();
            } else {
                hide();
                player.play();
            }
        }
    };

    private Runnable seekRunnable = new Runnable() {
        @Override
        public void run() {
            // Converts per-mille to time: seek bar 250 with duration 120000 seeks to 30000.
            player.seek(seekto * mDuration / 1000);
        }
    };

    private Runnable progress = new Runnable() {
        @Override
        public void run() {
            getCurrentPosition();
            current_time.setText(generateTime(currentPosition));
            // Reposts itself, so once started it runs every second until onPause or onDestroy
            // removes it.
            handler.postDelayed(progress, 1000);
            flag++;
            // With no touch, the fifth tick after the last reset hides the controls, about five
            // seconds later.
            if (flag % 5 == 0) {
                hide();
                flag = 0;
            }
        }
    };
}
