package com.zenbefen.android.factory.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.modusercenterstyle5.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CustomToast;

import net.tsz.afinal.db.FinalDb;

import java.util.HashMap;
import java.util.Map;

/**
 * The user centre's actions: the version and support lines, logout, profile editing, and the
 * score, recommend and invite entries.
 */
public class UserSettingUtil {
    /** Called once the user is signed out. */
    public interface LoginOutExtraActionListener {
        void loginOutExtraAction();
    }

    private final Context mContext;
    private final String sign;

    public UserSettingUtil(Context context, FinalDb fdb, SharedPreferences prefs, String sign) {
        this.mContext = context;
        this.sign = sign;
    }

    /**
     * Shows the app's version in the view when show, else hides it.
     */
    public void getVersion(boolean show, TextView view) {
        String version = "";
        try {
            version = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        view.setText(mContext.getString(R.string.uc5_version, version));
        view.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the global attr technicalSupport, hides the view when there is none.
     */
    public void getTechnicalSupport(TextView view) {
        String support = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/technicalSupport", "");
        view.setText(mContext.getString(R.string.uc5_support, support));
        view.setVisibility(support.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Forgets the signed-in user.
     */
    public void goLoginOut(LoginOutExtraActionListener listener) {
        Variable.SETTING_USER_TOKEN = "";
        Variable.SETTING_USER_ID = "";
        Variable.SETTING_USER_NAME = "";
        Variable.SETTING_USER_AVATAR = "";
        Variable.SETTING_USER_MOBILE = "";
        if (listener != null) {
            listener.loginOutExtraAction();
        }
    }

    /**
     * Opens profile editing for the user, handing on the account type.
     */
    public void goUpdateInfoNew(UserBean bean, String type) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        Bundle bundle = new Bundle();
        bundle.putString("nick_name", bean.getNick_name());
        bundle.putString("avatar", bean.getAvatar());
        Go2Util.goTo(mContext, Go2Util.join(sign, "ModUserCenterUpdateInfo", params), "", "", bundle);
    }

    /** Opens the app's page in the store. */
    public void goScoreAction() {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mContext.getPackageName())));
    }

    /** Shares a recommendation of the app. */
    public void goRecommendbyShare() {
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, mContext.getString(R.string.uc5_share_text, mContext.getString(R.string.app_name)));
        start(Intent.createChooser(share, mContext.getString(R.string.uc5_recommend)));
    }

    public void goRecommendPersonActivity() {
        Go2Util.goTo(mContext, "", "recommendUser", "", null);
    }

    public void goInvite() {
        Go2Util.goTo(mContext, "", "invite", "", null);
    }

    private void start(Intent intent) {
        try {
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            CustomToast.showToast(mContext, mContext.getString(R.string.uc5_no_app), 0);
        }
    }
}
