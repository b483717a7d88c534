package com.zenbefen.android.factory.player.bean;

/**
 * What to play: the stream (m3u8, or any URL or path MediaPlayer opens) and its cover picture.
 */
public class PlayBean {
    private String m3u8;
    private String img;
    private String url;

    public String getM3u8() {
        return m3u8;
    }

    public void setM3u8(String m3u8) {
        this.m3u8 = m3u8;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
