/*
 * Immutable holder for the cloud weather answer. The constructor takes the current temperature as
 * text, an Icon for now and a list of daily beans, and only getters expose them.
 */
package com.zenbefen.android.factory.bean;

import java.util.List;

/**
 * The cloud weather answer: the temperature now, its icon and the days ahead.
 */
public class WeatherCloudBean {
    private String now_tmp;
    private Icon nowICon;
    /**
     * The given list is stored by reference, so later changes by the caller show through
     * getDailyBean.
     */
    private List<WeatherCloudDayBean> dailyBean;

    public WeatherCloudBean(String now_tmp, Icon nowICon, List<WeatherCloudDayBean> dailyBean) {
        this.now_tmp = now_tmp;
        this.nowICon = nowICon;
        this.dailyBean = dailyBean;
    }

    public String getNow_tmp() {
        return now_tmp;
    }

    public Icon getNowICon() {
        return nowICon;
    }

    public List<WeatherCloudDayBean> getDailyBean() {
        return dailyBean;
    }

    /** A weather icon. */
    public static class Icon {
        private String url;

        public Icon(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
