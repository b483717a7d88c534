package com.zenbefen.android.factory.bean;

import java.util.List;

/**
 * One day of the plain weather answer: its range ("12~20") and icon URLs.
 */
public class WeatherBean {
    private String temp_range;
    private List<String> image_url_list;

    public WeatherBean(String temp_range, List<String> image_url_list) {
        this.temp_range = temp_range;
        this.image_url_list = image_url_list;
    }

    public String getTemp_range() {
        return temp_range;
    }

    public List<String> getImage_url_list() {
        return image_url_list;
    }
}
