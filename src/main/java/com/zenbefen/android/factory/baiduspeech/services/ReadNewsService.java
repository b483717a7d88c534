/*
 * Loads a news item by id, splits its text into sentences and speaks them one at a time through a
 * TextToSpeech engine, moving on when each utterance finishes. Engine callbacks are posted to the
 * main thread. Each utterance id carries the item's cid and part index, so only the current part's
 * completion advances. A style subclass builds the float and menu views and wires them to onClick.
 * pause, resume, stop and move change the part index and the paused flag that speak and partDone
 * share.
 */
package com.zenbefen.android.factory.baiduspeech.services;

import android.app.Service;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.baiduspeech.R;
import com.zenbefen.android.factory.baiduspeech.utils.BDTTsUtils;
import com.zenbefen.android.factory.baiduspeech.views.FloatWindows;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.util.CustomToast;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Reads a news item aloud with Android's TextToSpeech, one part (sentence) at a time, and shows
 * its title in the float window and the menu that the styles build.
 */
@SuppressWarnings("deprecation")
public abstract class ReadNewsService extends Service implements View.OnClickListener {

    /** The cid of the item being read. */
    public static String mCid;
    /** The id of the item being read. */
    private String mId;

    /**
     * Utterance id of the file synthesis, which partDone tells apart from spoken parts.
     */
    private static final String FILE_UTTERANCE = "speech_file";

    protected String sign;
    protected boolean showFloat;
    protected FloatWindows mFloatWindows;
    protected View mFloatView, mSpreadView;
    protected ImageView close_spread_iv, menu_news_iv, menu_back_iv, menu_resume_iv, menu_go_iv,
            menu_download_iv, menu_setting_iv, menu_dismiss_iv;
    protected TextView menu_news_title_tv;
    private TextView float_news_title_tv;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private TextToSpeech mTts;
    /** The engine is ready to speak. */
    private boolean ready;
    /**
     * Set by pause and stop; it blocks speak and the step to the next part.
     */
    private boolean paused;
    /**
     * The whole text, kept for DownLoadNewsFile.
     */
    private String mText = "";
    private final List<String> parts = new ArrayList<>();
    /** The part being read. */
    private int part;

    @Override
    public void onCreate() {
        super.onCreate();
        // The engine starts asynchronously, so speak is called both here and after the text loads;
        // whichever comes second starts the reading.
        mTts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                ready = status == TextToSpeech.SUCCESS;
                speak();
            }
        });
        mTts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
            }

            @Override
            public void onDone(final String utteranceId) {
                // Progress callbacks arrive on an engine thread, so the state change is posted to
                // the main looper.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        partDone(utteranceId);
                    }
                });
            }

            @Override
            public void onError(String utteranceId) {
            }
        });
    }

    @Override
    public void onDestroy() {
        // Releases the engine, then removes any float windows.
        mTts.shutdown();
        closeFloatView();
        super.onDestroy();
    }

    protected void initFloatView() {
        mFloatView = LayoutInflater.from(this).inflate(R.layout.news_speech_float_layout, null);
        float_news_title_tv = (TextView) mFloatView.findViewById(R.id.float_news_title_tv);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close_spread_iv) {
            mFloatWindows.closeSpreadView();
        } else if (id == R.id.menu_back_iv) {
            // Back and forward restart the neighbouring part from its beginning.
            move(-1);
        } else if (id == R.id.menu_go_iv) {
            move(1);
        } else if (id == R.id.menu_resume_iv) {
            if (paused) {
                resume();
            } else {
                pause();
            }
        } else if (id == R.id.menu_news_iv) {
            mFloatWindows.closeSpreadView();
            // Opens the current item's page, built from the module sign and mId, with the menu's
            // title as its title.
            Go2Util.goTo(this, Go2Util.join(sign, "", Collections.singletonMap("id", mId)), "",
                    String.valueOf(menu_news_title_tv.getText()), null);
        } else if (id == R.id.menu_dismiss_iv) {
            stop();
            closeFloatView();
        }
    }

    /**
     * Loads the news item id and reads it from its first part; cid names it in mCid.
     */
    public void initDataByIdView(String id, final String cid) {
        mCid = cid;
        mId = id;
        // Cuts off the previous item's speech and resets the position and the pause, so the new
        // item starts at its first part.
        mTts.stop();
        mText = "";
        parts.clear();
        part = 0;
        paused = false;
        updateResume();
        // The id is appended as a query parameter to the news_item api url.
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "news_item") + "?id=" + id;
        DataRequestUtil.getInstance(this).request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                String data = ValidateHelper.getValidDataStyle3(ReadNewsService.this, response,
                        getString(R.string.error_connection), true);
                // An answer for an item that another one has replaced is dropped.
                if (TextUtils.isEmpty(data) || !cid.equals(mCid)) {
                    return;
                }
                try {
                    JSONObject item = new JSONObject(data);
                    // Missing fields become empty strings, so an item without text loads with no
                    // parts and nothing is spoken.
                    setNews(item.optString("title"), item.optString("text"));
                } catch (JSONException e) {
                    CustomToast.showToast(ReadNewsService.this, getString(R.string.error_connection), 0);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                CustomToast.showToast(ReadNewsService.this, getString(R.string.error_connection), 0);
            }
        });
    }

    private void setNews(String title, String text) {
        if (menu_news_title_tv != null) {
            menu_news_title_tv.setText(title);
        }
        if (float_news_title_tv != null) {
            float_news_title_tv.setText(title);
        }
        mText = text;
        // Splits after each sentence end or newline and keeps the mark: "Hi! Bye?\n" gives "Hi!",
        // " Bye?" and "\n"; trimming then keeps "Hi!" and "Bye?" and drops the blank.
        for (String s : text.split("(?<=[。！？!?；;\\n])")) {
            if (s.trim().length() > 0) {
                parts.add(s.trim());
            }
        }
        speak();
    }

    /**
     * Opens the menu in the float window.
     */
    public void show() {
        if (mFloatWindows != null) {
            mFloatWindows.showSpreadView();
        }
    }

    public void pause() {
        paused = true;
        // Stopping the engine drops the current utterance, while the part index is kept for
        // resume.
        mTts.stop();
        updateResume();
    }

    /**
     * Reads on from the start of the part it was paused in.
     */
    public void resume() {
        paused = false;
        updateResume();
        speak();
    }

    /**
     * Stops reading; resume starts again from the first part.
     */
    public void stop() {
        pause();
        part = 0;
    }

    public void closeFloatView() {
        if (mFloatWindows != null) {
            mFloatWindows.close();
        }
    }

    /**
     * Saves the item's text, spoken, to its speech file (BDTTsUtils.getSpeechFile).
     */
    public void DownLoadNewsFile() {
        if (TextUtils.isEmpty(mText)) {
            // Nothing is written before an item's text has arrived.
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, FILE_UTTERANCE);
        // The file is named after mCid; its completion comes back through partDone as
        // FILE_UTTERANCE.
        mTts.synthesizeToFile(mText, params, BDTTsUtils.getSpeechFile(mCid).getPath());
    }

    private void move(int step) {
        // Clamps the index to the valid parts. At part 0, a step of -1 stays at 0. With no parts,
        // min gives -1 and max lifts it to 0, which speak then ignores.
        part = Math.max(0, Math.min(part + step, parts.size() - 1));
        mTts.stop();
        speak();
    }

    private void speak() {
        // Does nothing until the engine is ready, while paused, or once past the last part.
        if (!ready || paused || part >= parts.size()) {
            return;
        }
        // The rate is read fresh before each utterance from the preferences that BDTTsUtils keeps.
        mTts.setSpeechRate(BDTTsUtils.getSpeechRate(this));
        HashMap<String, String> params = new HashMap<>();
        params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, mCid + "#" + part);
        // QUEUE_FLUSH makes a new part replace whatever was speaking.
        mTts.speak(parts.get(part), TextToSpeech.QUEUE_FLUSH, params);
    }

    /**
     * Goes on to the next part when the part being read is done; at the end it stops.
     */
    private void partDone(String utteranceId) {
        if (FILE_UTTERANCE.equals(utteranceId)) {
            CustomToast.showToast(this, getString(R.string.speech_file_saved), 0);
        } else if (!paused && utteranceId.equals(mCid + "#" + part)) {
            if (++part < parts.size()) {
                speak();
            } else {
                // After the last part, stop marks the reader paused and rewinds it to part 0.
                stop();
            }
        }
    }

    private void updateResume() {
        if (menu_resume_iv != null) {
            // The resume button is shown selected while paused.
            menu_resume_iv.setSelected(paused);
        }
    }
}
