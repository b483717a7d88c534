/*
 * Carries what the slider needs to draw one slide. Title and image URL are fixed by the
 * constructor and have no setters. The video badge and ad fields are set afterwards and start as
 * 0, false and null. The ad styling values stay raw strings.
 */
package com.zenbefen.android.factory.bean;

/**
 * One slide: its picture and title, the video status badge and the ad mark. Empty ad values fall
 * back to the slider's attrs.
 */
public class SliderDataBean {
    private String title;
    private String imgUrl;
    /** 0 notice, 1 live, 2 record. */
    private int video_status;
    /**
     * Badge label, stored apart from video_status; nothing here keeps the two consistent.
     */
    private String video_status_text;
    /**
     * False until setAd(true) is called; the ad_ styling fields are independent and may hold
     * values even while this is false.
     */
    private boolean ad;
    private String ad_text;
    /**
     * Font size, colours and corner are unconverted strings. For comparison, CompSliderBaseView's
     * attrs default to font size 10, corner 4, text #ffffff and background #80000000.
     */
    private String ad_textFontSize;
    private String ad_bgColor;
    private String ad_textColor;
    private String ad_bgCorner;

    public SliderDataBean(String title, String imgUrl) {
        this.title = title;
        this.imgUrl = imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getVideo_status() {
        return video_status;
    }

    public void setVideo_status(int video_status) {
        this.video_status = video_status;
    }

    public String getVideo_status_text() {
        return video_status_text;
    }

    public void setVideo_status_text(String video_status_text) {
        this.video_status_text = video_status_text;
    }

    public boolean isAd() {
        return ad;
    }

    public void setAd(boolean ad) {
        this.ad = ad;
    }

    public String getAd_text() {
        return ad_text;
    }

    public void setAd_text(String ad_text) {
        this.ad_text = ad_text;
    }

    public String getAd_textFontSize() {
        return ad_textFontSize;
    }

    public void setAd_textFontSize(String ad_textFontSize) {
        this.ad_textFontSize = ad_textFontSize;
    }

    public String getAd_bgColor() {
        return ad_bgColor;
    }

    public void setAd_bgColor(String ad_bgColor) {
        this.ad_bgColor = ad_bgColor;
    }

    public String getAd_textColor() {
        return ad_textColor;
    }

    public void setAd_textColor(String ad_textColor) {
        this.ad_textColor = ad_textColor;
    }

    public String getAd_bgCorner() {
        return ad_bgCorner;
    }

    public void setAd_bgCorner(String ad_bgCorner) {
        this.ad_bgCorner = ad_bgCorner;
    }
}
