/*
 * Holds three strings that identify content for statistics (id, module id and content type), with
 * no logic beyond getters and setters. NewsDetailBean extends it to reuse id and module_id.
 */
package com.zenbefen.android.factory.bean;

/**
 * The content a statistics event is about.
 */
public class CloudStatisticsShareBean {
    private String id;
    private String module_id;
    private String content_type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getContent_type() {
        return content_type;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }
}
