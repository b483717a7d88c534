/*
 * Built only through parse from a backend JSON object, since the class has no setters.
 */
package com.zenbefen.android.factory.bean;

import org.json.JSONObject;

/**
 * The signed-in user as the backend gives it.
 */
public class UserBean {
    private String nick_name;
    private String mobile;
    private String avatar;
    /** The account type, handed to profile editing. */
    private String type;

    public static UserBean parse(JSONObject obj) {
        UserBean bean = new UserBean();
        // optString turns a missing key into an empty string instead of throwing, so each getter
        // returns "" rather than null for an absent field.
        bean.nick_name = obj.optString("nick_name");
        bean.mobile = obj.optString("mobile");
        bean.avatar = obj.optString("avatar");
        bean.type = obj.optString("type");
        return bean;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getType() {
        return type;
    }
}
