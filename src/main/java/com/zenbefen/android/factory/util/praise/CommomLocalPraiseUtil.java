/*
 * Stores and queries a local like flag per (id, module_id) pair as DBPraiseBean rows in a FinalDb,
 * and reports a like to cloud statistics. onPraiseAction replaces any row for the pair before
 * saving, then sends the statistics event; canclePraiseAction deletes the row and isPraise checks
 * whether one exists. Every where clause is built as a string with single quotes escaped.
 */
package com.zenbefen.android.factory.util.praise;

import android.content.Context;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.util.statistics.CloudContentType;
import com.zenbefen.android.factory.util.statistics.CloudEvent;
import com.zenbefen.android.factory.util.statistics.CloudStatisticsUtil;

import java.util.List;

import net.tsz.afinal.db.FinalDb;

public class CommomLocalPraiseUtil {

    public static void onPraiseAction(Context mContext,FinalDb fdb, CloudStatisticsShareBean statisticsShareBean) {
        DBPraiseBean bean = new DBPraiseBean();
        // A null bean returns before any database change or statistics call.
        if(statisticsShareBean==null)
            return;
        statisticsShareBean.setContent_type(String.valueOf(CloudContentType.content));
        bean.setId(statisticsShareBean.getId());
        bean.setModule_id(statisticsShareBean.getModule_id());
        // Deleting first keeps this path from adding a second row for the same pair.
        fdb.deleteByWhere(DBPraiseBean.class, "id='" + escapeSql(statisticsShareBean.getId()) + "' and module_id='" + escapeSql(statisticsShareBean.getModule_id()) + "'");
        fdb.save(bean);

        onStatiticsAction(mContext,statisticsShareBean, String.valueOf(CloudEvent.like));
    }

    private static void onStatiticsAction(final Context mContext,final CloudStatisticsShareBean statisticsShareBean,final String op_type){
        if(statisticsShareBean!=null)
            CloudStatisticsUtil.sendContent(mContext, statisticsShareBean, op_type);
    }

    public static void canclePraiseAction(FinalDb fdb,String id, String module_id) {
        fdb.deleteByWhere(DBPraiseBean.class, "id='" + escapeSql(id) + "' and module_id='" + escapeSql(module_id) + "'");
    }

    /**
     * 本地db查询点赞状态
     */
    public static boolean isPraise(FinalDb fdb, String id, String module_id) {
        try {
            // Any query failure is logged and read as not liked.
            List<DBPraiseBean> list = fdb.findAllByWhere(DBPraiseBean.class, "id='" + escapeSql(id) + "' and module_id='" + escapeSql(module_id) + "'");
            if (list != null && list.size() > 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    // 转义单引号，防止拼接的where条件被注入
    private static String escapeSql(Object value) {
        // Doubling each quote keeps the value inside its quoted literal; a null value becomes the
        // text "null".
        return String.valueOf(value).replace("'", "''");
    }


}
