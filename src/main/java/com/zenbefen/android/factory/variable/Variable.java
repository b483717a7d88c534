package com.zenbefen.android.factory.variable;

import android.graphics.Color;

/**
 * App-wide values: the screen and theme are set at start, the user fields by login and logout.
 */
public class Variable {
    public static int MAIN_COLOR = Color.parseColor("#448aff");
    public static int WIDTH;
    public static int HEIGHT;
    public static float DESITY = 1f;
    public static String CITY_NAME = "";

    public static String SETTING_USER_TOKEN = "";
    public static String SETTING_USER_ID = "";
    public static String SETTING_USER_NAME = "";
    public static String SETTING_USER_AVATAR = "";
    public static String SETTING_USER_MOBILE = "";
}
