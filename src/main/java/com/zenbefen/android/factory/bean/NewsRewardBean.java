/*
 * Holds one amount as a string; nothing here parses or checks it.
 */
package com.zenbefen.android.factory.bean;

/**
 * One preset reward amount.
 */
public class NewsRewardBean {
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
