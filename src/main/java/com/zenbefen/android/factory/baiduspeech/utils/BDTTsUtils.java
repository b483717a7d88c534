package com.zenbefen.android.factory.baiduspeech.utils;

import android.content.Context;

import com.zenbefen.android.factory.baiduspeech.services.ReadNewsService;
import com.zenbefen.android.util.CoreUtils;
import com.zenbefen.android.util.StorageUtils;

import java.io.File;

/**
 * The reader's speech file and speech rate.
 */
public class BDTTsUtils {

    private static final String PREFS = "news_speech";
    private static final String RATE = "speech_rate";

    /**
     * The speech file of the news item with this cid.
     */
    public static File getSpeechFile(String cid) {
        return new File(StorageUtils.getPath(CoreUtils.getContext()) + "speech_" + cid + ".wav");
    }

    /**
     * Whether the speech file of the item being read was saved.
     */
    public static boolean ExitsSpeechFile() {
        return ReadNewsService.mCid != null && getSpeechFile(ReadNewsService.mCid).exists();
    }

    public static float getSpeechRate(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getFloat(RATE, 1f);
    }

    public static void setSpeechRate(Context context, float rate) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putFloat(RATE, rate).apply();
    }
}
