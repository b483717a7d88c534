/*
 * Adds what a news detail page reads to the statistics bean: a title, a content URL and six more
 * ids (column, bundle, harvest, subscribe, third and third_sec). One object therefore carries both
 * what is shown and what a statistics event needs. Every field is a plain string set and read
 * through accessors, with no parsing or validation.
 */
package com.zenbefen.android.factory.bean;

/**
 * A news item shown in the detail page (id and module_id from the statistics bean).
 */
public class NewsDetailBean extends CloudStatisticsShareBean {
    /**
     * Fields start null, and getters return whatever was last set, so callers handle a missing
     * title or URL themselves.
     */
    private String title;
    private String content_url;
    private String column_id;
    private String bundle_id;
    private String harvest_id;
    private String subscribe_id;
    private String third_id;
    private String third_sec_id;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getColumn_id() {
        return column_id;
    }

    public void setColumn_id(String column_id) {
        this.column_id = column_id;
    }

    public String getBundle_id() {
        return bundle_id;
    }

    public void setBundle_id(String bundle_id) {
        this.bundle_id = bundle_id;
    }

    public String getHarvest_id() {
        return harvest_id;
    }

    public void setHarvest_id(String harvest_id) {
        this.harvest_id = harvest_id;
    }

    public String getSubscribe_id() {
        return subscribe_id;
    }

    public void setSubscribe_id(String subscribe_id) {
        this.subscribe_id = subscribe_id;
    }

    public String getThird_id() {
        return third_id;
    }

    public void setThird_id(String third_id) {
        this.third_id = third_id;
    }

    public String getThird_sec_id() {
        return third_sec_id;
    }

    public void setThird_sec_id(String third_sec_id) {
        this.third_sec_id = third_sec_id;
    }
}
