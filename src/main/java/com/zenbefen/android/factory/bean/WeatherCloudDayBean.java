/*
 * Holds one day's minimum and maximum temperature as strings, set once in the constructor and read
 * only through getters.
 */
package com.zenbefen.android.factory.bean;

/**
 * One day of the cloud weather answer.
 */
public class WeatherCloudDayBean {
    private String tmpMin;
    private String tmpMax;

    public WeatherCloudDayBean(String tmpMin, String tmpMax) {
        this.tmpMin = tmpMin;
        this.tmpMax = tmpMax;
    }

    public String getTmpMin() {
        return tmpMin;
    }

    public String getTmpMax() {
        return tmpMax;
    }
}
