/*
 * Turns the user centre's admission-type JSON into ApplyEnterBean objects.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.ApplyEnterBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class UserCenterJsonUtil {
    /**
     * The admission types of data, a JSON array of {"id","name"}; empty when data is unreadable.
     */
    public static ArrayList<ApplyEnterBean> getApplyEnterTypeList(String data) {
        // The list is created before parsing, so an error partway keeps the beans already added:
        // for [{"id":"1","name":"A"},5] the second element throws and the list holds one bean.
        ArrayList<ApplyEnterBean> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(data);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                ApplyEnterBean bean = new ApplyEnterBean();
                // A missing or null key becomes "" through parseJsonBykey.
                bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
                bean.setName(JsonUtil.parseJsonBykey(obj, "name"));
                list.add(bean);
            }
        } catch (JSONException e) {
            // unreadable data: no types
        }
        return list;
    }
}
