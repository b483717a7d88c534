/*
 * Stand-in for the sign-in service, which is not rebuilt: goLogin opens the login module through
 * Go2Util and never signs anybody in, so the listener is never called. Signed-in paths run with
 * Variable.SETTING_USER_TOKEN set.
 */
package com.zenbefen.android.factory.login;

import android.content.Context;

import com.zenbefen.android.factory.util.Go2Util;

public class LoginUtil {
    private final Context context;

    private LoginUtil(Context context) {
        this.context = context;
    }

    public static LoginUtil getInstance(Context context) {
        return new LoginUtil(context);
    }

    public void goLogin(String sign, String className, ILoginListener listener) {
        Go2Util.goLoginActivity(context, sign);
    }
}
