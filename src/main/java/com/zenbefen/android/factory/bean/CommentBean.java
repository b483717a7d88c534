/*
 * Stores five strings that locate a comment: the app and module unique ids, the comment's own id,
 * the id of the content it sits on, and cmid. It only keeps the values and checks none of them.
 */
package com.zenbefen.android.factory.bean;

/**
 * A comment the page asks to like: its app and module, its id and the content it is on.
 */
public class CommentBean {
    private String app_uniqueid;
    private String mod_uniqueid;
    private String id;
    private String contentID;
    /**
     * No constructor fills the fields, so each one stays null until its setter runs.
     */
    private String cmid;

    public String getApp_uniqueid() {
        return app_uniqueid;
    }

    public void setApp_uniqueid(String app_uniqueid) {
        this.app_uniqueid = app_uniqueid;
    }

    public String getMod_uniqueid() {
        return mod_uniqueid;
    }

    public void setMod_uniqueid(String mod_uniqueid) {
        this.mod_uniqueid = mod_uniqueid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContentID() {
        return contentID;
    }

    public void setContentID(String contentID) {
        this.contentID = contentID;
    }

    public String getCmid() {
        return cmid;
    }

    public void setCmid(String cmid) {
        this.cmid = cmid;
    }
}
