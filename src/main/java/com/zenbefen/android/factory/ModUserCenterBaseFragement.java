package com.zenbefen.android.factory;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modusercenterstyle5.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * The user centre's shared part: the module's attrs (which entries show, the weather source,
 * whether the header opens profile editing), the web links, and on each resume the signed-in
 * user from the backend. A style inflates mContentView in initViews and fills the hooks.
 */
public abstract class ModUserCenterBaseFragement extends BaseSimpleFragment {
    View mContentView;
    LinearLayout info_renwu_btn;
    /** The signed-in user, null until the backend gives it (and while signed out). */
    UserBean dataBean;
    String shouldOpenEdit;
    boolean isCloudServicesWeather;
    boolean show_Version, show_collect, show_browseHistory, show_pingfen, show_tuijian,
            show_recommendUser, show_videoCache, show_InviterUser;

    abstract void initViews(LayoutInflater inflater);

    abstract void setUserData(UserBean bean);

    /** The refresh a style does on each resume, after the user is asked for. */
    abstract void setOnResume();

    @Override
    protected View getContentView(LayoutInflater inflater) {
        initViews(inflater);
        return mContentView;
    }

    /**
     * Reads the module's attrs; a style calls it before it lays out its entries.
     */
    protected void initView() {
        shouldOpenEdit = attr("shouldOpenEdit");
        isCloudServicesWeather = ConvertUtils.toBoolean(attr("isCloudServicesWeather"));
        show_Version = ConvertUtils.toBoolean(attr("showVersion"));
        show_collect = ConvertUtils.toBoolean(attr("showCollect"));
        show_browseHistory = ConvertUtils.toBoolean(attr("showBrowseHistory"));
        show_pingfen = ConvertUtils.toBoolean(attr("showScore"));
        show_tuijian = ConvertUtils.toBoolean(attr("showRecommend"));
        show_recommendUser = ConvertUtils.toBoolean(attr("showRecommendUser"));
        show_videoCache = ConvertUtils.toBoolean(attr("showVideoCache"));
        show_InviterUser = ConvertUtils.toBoolean(attr("showInviteUser"));
    }

    private String attr(String name) {
        return ConfigureUtils.getMultiValue(module_data, "attrs/" + name, "");
    }

    protected void setListeners() {
    }

    /**
     * Adds a row of the given layout, heightDp high, for each web link of the module's attrs
     * ("webContent": [{"title", "outlink"}]); a tap opens the link.
     */
    void getMenuFrameWebContentData(LinearLayout layout, int itemLayout, int heightDp) {
        Object attrs = module_data.get("attrs");
        Object links = attrs instanceof Map ? ((Map<?, ?>) attrs).get("webContent") : null;
        if (!(links instanceof List)) {
            return;
        }
        for (Object link : (List<?>) links) {
            final String title = ConfigureUtils.getMultiValue((Map<String, ?>) link, "title", "");
            final String outlink = ConfigureUtils.getMultiValue((Map<String, ?>) link, "outlink", "");
            View item = LayoutInflater.from(mContext).inflate(itemLayout, layout, false);
            ((TextView) item.findViewById(R.id.web_item_title)).setText(title);
            item.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    Go2Util.goTo(mContext, "", outlink, title, null);
                }
            });
            layout.addView(item, ViewGroup.LayoutParams.MATCH_PARENT, Util.toDip(heightDp));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            dataBean = null;
        } else {
            String url = ConfigureUtils.getUrl(ConfigureUtils.getUrl(ConfigureUtils.api_map, "user_detail"));
            mDataRequestUtil.request(url, response -> {
                String data = ValidateHelper.getValidDataStyle3(mContext, response, "", false);
                if (!TextUtils.isEmpty(data) && !TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    try {
                        dataBean = UserBean.parse(new JSONObject(data));
                        setUserData(dataBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, null);
        }
        setOnResume();
    }
}
