/*
 * Forwards news feed calls by reflection to a NewsFeedsUtil class looked up by name, and builds a
 * hashed device identifier. Each forwarding method resolves the class and a static method with a
 * fixed signature on every call and swallows any exception, so when that class is absent the calls
 * do nothing. getUniqueIDImp picks an identifier source by Android version and returns the SHA hex
 * digest of the raw string.
 */
package com.zenbefen.android.factory.util.newsfeed;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.zenbefen.android.factory.util.Util;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HogeNewsFeedUtil {
    private static final String DEFAULT_ANDROID_ID = "0000000000000000";

    /**
     * 初始化 newsfeeds SDK
     */
    public static void initNewsFeeds(Context context) {
        try {
            Class<?> clazz =Class.forName("com.zenbefen.android.factory.NewsFeedsUtil");
            Method init = clazz.getMethod("init", Context.class);
            // The target is static, so the receiver is null; exceptions thrown inside init arrive
            // wrapped by invoke and are swallowed by the catch below as well.
            init.invoke(null,context);
        } catch (Exception ignored) {

        }
    }

    public static void loadNewsDetails(String feedId, String channel ,INewsFeedsCallBack callBack) {
        try {
            Class<?> clazz =Class.forName("com.zenbefen.android.factory.NewsFeedsUtil");
            // Parameter types must match the target's declared signature exactly, or getMethod
            // throws and the call is silently skipped.
            Method loadNewsDetails = clazz.getMethod("loadNewsDetails",String.class,String.class,INewsFeedsCallBack.class);
            loadNewsDetails.invoke(null,feedId,channel,callBack);
        } catch (Exception ignored) {

        }
    }

    public static void trackNewsFeedback(String articleID, String articleChannelId, String reason, String[] extra) {
        try {
            Class<?> clazz =Class.forName("com.zenbefen.android.factory.NewsFeedsUtil");
            Method trackNewsFeedback = clazz.getMethod("trackNewsFeedback",String.class,String.class,String.class,String[].class);
            trackNewsFeedback.invoke(null,articleID, articleChannelId,reason,extra);
        } catch (Exception ignored) {

        }
    }

    public static void reportNews(String reportNewsID, String reason, String otherReason) {
        try {
            Class<?> clazz =Class.forName("com.zenbefen.android.factory.NewsFeedsUtil");
            Method reportNews = clazz.getMethod("reportNews",String.class,String.class,String.class);
            reportNews.invoke(null, reportNewsID, reason, otherReason);
        } catch (Exception ignored) {

        }
    }

    public static String getUniqueIDImp(Context context) {
        String uniqueID;
        // Below API 23 the value comes from the fallback chain in getUniqueID23Below; from 23 up
        // it joins Android ID and serial. Either way the caller sees only the digest.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            uniqueID = getUniqueID23Below(context);
        }
        else{
            uniqueID = getUniqueID23EqualOrUp(context);
        }
        return SHA(uniqueID);
    }

    /**
     * Android 6以下适配：
     * Android 6以下尝试获取IMEI
     * 若获取不到，则尝试获取Ip地址
     * 若仍获取不到，尝试获取AndroidId，最后使用默认值*/
    public static String getUniqueID23Below(Context context){
        String uniqueID = Util.getIMEI(context);
        // Each next source is tried only when the previous one produced an empty string.
        if("".equals(uniqueID)){
            uniqueID = Util.getLocalIpAddress();
        }
        if("".equals(uniqueID)){
            uniqueID = getAndroidId(context);
        }
        if("".equals(uniqueID)){
            uniqueID = DEFAULT_ANDROID_ID;
        }
        return uniqueID;
    }

    /**
     * Android 6及以上适配：
     * androidID+序列号
     */
    public static String getUniqueID23EqualOrUp(Context context){
        String androidID = getAndroidId(context);
        String serialID = getSerial();
        // Caps the serial at 20 characters, so a 24-character serial keeps its first 20; the tab
        // keeps the two parts apart in the hashed input.
        if(serialID.length()>20){
            serialID = serialID.substring(0,20);
        }
        return androidID + "\t" + serialID;
    }

    private static String getAndroidId(Context c) {
        return Settings.Secure.getString(c.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }
    /**
     * 获取序列号
     * @return String
     */
    private static String getSerial(){
        // From Android 8, Build.getSerial() needs READ_PHONE_STATE and throws SecurityException
        // without it; then Build.SERIAL ("unknown" there) stands in.
        try {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O?Build.getSerial():Build.SERIAL;
        } catch (SecurityException e) {
            return Build.SERIAL;
        }
    }

    public static String SHA(String text) {
        // Null input yields an empty string instead of a digest.
        if (text == null) {
            return "";
        }
        try {
            // "SHA" names SHA-1 in the standard Java providers, giving a 20-byte digest;
            // BigInteger with signum 1 reads it as positive, and toString(16) drops leading zeros,
            // so the hex can be shorter than 40 characters.
            MessageDigest md = MessageDigest.getInstance("SHA");
            byte[] hash = md.digest(text.getBytes("UTF-8"));
            return new BigInteger(1, hash).toString(16);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}
