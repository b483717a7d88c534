package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import net.tsz.afinal.db.FinalDb;

/**
 * Comments liked on this device, kept in FinalDb by module sign, comment id and user ("" when
 * signed out).
 */
public class SupportUtil {
    public static class SupportBean {
        private String sign;
        private String id;
        private String user_id;
    }

    public static void saveUnLoginSupportDate(FinalDb fdb, String sign, String id) {
        saveSupportDate(fdb, sign, id, "");
    }

    /**
     * Saves the like once; a second like of the same comment adds no row.
     */
    public static void saveSupportDate(FinalDb fdb, String sign, String id, String userId) {
        if (isSupport(fdb, sign, id, userId)) {
            return;
        }
        SupportBean bean = new SupportBean();
        bean.sign = sign;
        bean.id = id;
        bean.user_id = userId;
        fdb.save(bean);
    }

    /**
     * Rows are matched here, not in the where text, so no value goes into SQL.
     */
    public static boolean isSupport(FinalDb fdb, String sign, String id, String userId) {
        for (SupportBean bean : fdb.findAllByWhere(SupportBean.class, "1=1")) {
            if (TextUtils.equals(bean.sign, sign) && TextUtils.equals(bean.id, id) && TextUtils.equals(bean.user_id, userId)) {
                return true;
            }
        }
        return false;
    }
}
