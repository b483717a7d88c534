/*
 * Holds the Bundle key strings that SubscribeActionUtil uses both to read subscribe requests and
 * to post refresh events; writers and readers must use these same constants for values to match.
 */
package com.zenbefen.android.factory.util.fusion;

public class SubscribeConstants {
    public static final String SUBSCRIBE_SIGN = "sign";
    public static final String SUBSCRIBE_CLASSNAME = "className";
    public static final String SUBSCRIBE_NEED_LOGIN = "subscribeNeedLogin";
    public static final String SUBSCRIBE_BASEURL = "baseUrl";
    public static final String SUBSCRIBE_ID = "id";
    public static final String SUBSCRIBE_COLUMN_POSITION = "columnPosition";
    public static final String SUBSCRIBE_IS_FOOTER_REFRESH = "subscribeIsfooterRefresh";
    public static final String SUBSCRIBE_IS_SUBED = "isSubsbried";
}
