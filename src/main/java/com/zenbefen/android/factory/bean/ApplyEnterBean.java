package com.zenbefen.android.factory.bean;

/**
 * One type of admission the user can apply for.
 */
public class ApplyEnterBean {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
