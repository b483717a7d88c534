/*
 * Builds a user-center screen whose header shows the avatar, nickname and a weather badge,
 * followed by a parallax list of menu rows whose visibility comes from inherited show_* flags.
 * initViews registers a minute-tick receiver, inflates the layout, binds views and then runs
 * initView, which configures the rows and attaches click handlers. Weather comes from one of two
 * sources, chosen in setOnResume by isCloudServicesWeather, and each source writes the same three
 * weather views. Both the tick receiver and the logout callback call onResume. The receiver
 * registered at creation is unregistered in onDestroy.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.bean.WeatherBean;
import com.zenbefen.android.factory.bean.WeatherCloudBean;
import com.zenbefen.android.factory.bean.WeatherCloudDayBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modusercenterstyle5.R;
import com.zenbefen.android.factory.receiver.TimeTickReceiver;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.UserSettingUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.WeatherProcessor;
import com.zenbefen.android.factory.util.json.BaseJsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.io.UnsupportedEncodingException;
import java.util.List;

import net.appkraft.parallax.ParallaxScrollView;

@SuppressLint("InflateParams")
public class ModUserCenterStyle5Fragment extends ModUserCenterBaseFragement {

    /**
     * Circular avatar; it is reset to the default drawable when no user token is set.
     */
    private CircleImageView user_photo;
    private RelativeLayout user_photo_rl;

    private LinearLayout info_web_layout;

    private LinearLayout info_weather_btn;
    private ImageView info_weather_iv;
    private TextView info_weather_tv;
    private TextView login_account;
    private LinearLayout info_myfavor_btn;
    private View info_brower_btn_line;
    private LinearLayout info_brower_btn;
    private LinearLayout info_pingfen_btn;
    private View info_pingfen_btn_line;
    private LinearLayout info_recommend_btn;
    private View info_recommend_btn_line;
    private LinearLayout info_recommendpeople_btn;
    private View info_recommendpeople_btn_line;
    private LinearLayout info_setting_btn;
    private LinearLayout info_logout_btn;
    private ParallaxScrollView content_layout;
    private ImageView avatar_bg;
    private View info_invite_btn_line;
    private LinearLayout info_invite_btn;
    private LinearLayout setting_version_support_layout;
    private TextView setting_support_name;
    private TextView setting_version_name;
    private View video_cache_btn_line;
    private LinearLayout video_cache_btn;

    private UserSettingUtil settingUtil;

    /**
     * Registered in initViews and released in onDestroy; it is null once unregistered.
     */
    private TimeTickReceiver mTimeTickReceiver;

    public final int MENU_SETTINGS = 102;

    /**
     * Order matters: assignViews must fill the view fields before initView reads them. The
     * receiver is registered before inflation, so minute ticks can start calling onResume as soon
     * as this returns.
     */
    @Override
    void initViews(LayoutInflater inflater) {
        registerTimeTickReceiver();
        // Inflated with a null parent, so layout params come only from the layout file until the
        // view is attached.
        mContentView = inflater.inflate(R.layout.usercenter5_bx, null);

        assignViews(mContentView);

        initView();
    }

    /**
     * Only looks up views by id and performs no configuration; every field used by initView,
     * setListeners and the weather callbacks is set here.
     */
    private void assignViews(View mContentView) {
        content_layout = (ParallaxScrollView) mContentView.findViewById(R.id.content_layout);
        avatar_bg = (ImageView) mContentView.findViewById(R.id.avatar_bg);
        user_photo_rl = (RelativeLayout) mContentView.findViewById(R.id.user_photo_rl);
        user_photo = (CircleImageView) mContentView.findViewById(R.id.user_photo);
        login_account = (TextView) mContentView.findViewById(R.id.login_account);
        info_weather_btn = (LinearLayout) mContentView.findViewById(R.id.info_weather_btn);
        info_weather_iv = (ImageView) mContentView.findViewById(R.id.info_weather_iv);
        info_weather_tv = (TextView) mContentView.findViewById(R.id.info_weather_tv);

        info_web_layout = (LinearLayout) mContentView.findViewById(R.id.info_web_layout);
        info_myfavor_btn = (LinearLayout) mContentView.findViewById(R.id.info_myfavor_btn);
        info_brower_btn_line = mContentView.findViewById(R.id.info_brower_btn_line);
        info_brower_btn = (LinearLayout) mContentView.findViewById(R.id.info_brower_btn);
        video_cache_btn_line = mContentView.findViewById(R.id.video_cache_btn_line);
        video_cache_btn = (LinearLayout) mContentView.findViewById(R.id.video_cache_btn);
        info_pingfen_btn = (LinearLayout) mContentView.findViewById(R.id.info_pingfen_btn);
        info_pingfen_btn_line = mContentView.findViewById(R.id.info_pingfen_btn_line);
        info_recommend_btn = (LinearLayout) mContentView.findViewById(R.id.info_recommend_btn);
        info_recommend_btn_line = mContentView.findViewById(R.id.info_recommend_btn_line);
        info_recommendpeople_btn = (LinearLayout) mContentView.findViewById(R.id.info_recommendpeople_btn);
        info_recommendpeople_btn_line = mContentView.findViewById(R.id.info_recommendpeople_btn_line);
        info_invite_btn = (LinearLayout) mContentView.findViewById(R.id.info_invite_btn);
        info_invite_btn_line = mContentView.findViewById(R.id.info_invite_btn_line);
        info_setting_btn = (LinearLayout) mContentView.findViewById(R.id.info_setting_btn);
        info_logout_btn = (LinearLayout) mContentView.findViewById(R.id.info_logout_btn);
        setting_version_support_layout = (LinearLayout) mContentView.findViewById(R.id.setting_version_support_layout);
        setting_support_name = (TextView) mContentView.findViewById(R.id.setting_support_name);
        setting_version_name = (TextView) mContentView.findViewById(R.id.setting_version_name);
        info_renwu_btn = (LinearLayout) mContentView.findViewById(R.id.info_renwu_btn);

    }

    /**
     * Depends on assignViews having run, and it must create settingUtil before setListeners,
     * because several click handlers call into it.
     */
    @Override
    protected void initView() {
        super.initView();
        // The action bar is both flagged hidden and set to GONE, so this screen draws without one.
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);

        // Binds the avatar background as the image the scroll view moves in parallax while
        // scrolling.
        content_layout.setImageViewToParallax(avatar_bg);

        settingUtil = new UserSettingUtil(mContext, fdb, mSharedPreferenceService, sign);
        settingUtil.getVersion(show_Version, setting_version_name);
        settingUtil.getTechnicalSupport(setting_support_name);

        // Fills info_web_layout with configured web menu entries, each built from the given item
        // layout.
        getMenuFrameWebContentData(info_web_layout, R.layout.usercenter0_weblayout_item, 44);

        //设置版本更新，技术支持的位置
        int menuHight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight", ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0));
        LinearLayout.LayoutParams versionpar = (LinearLayout.LayoutParams) setting_version_support_layout.getLayoutParams();
        versionpar.setMargins(0, 0, 0, Util.toDip(menuHight + 10));
        setting_version_support_layout.setLayoutParams(versionpar);

        // Each optional row and its divider line follow the same flag, so hiding a row never
        // leaves an orphan separator.
        info_myfavor_btn.setVisibility(show_collect ? View.VISIBLE : View.GONE);
        info_brower_btn.setVisibility(show_browseHistory ? View.VISIBLE : View.GONE);
        info_brower_btn_line.setVisibility(show_browseHistory ? View.VISIBLE : View.GONE);
        info_pingfen_btn.setVisibility(show_pingfen ? View.VISIBLE : View.GONE);
        info_pingfen_btn_line.setVisibility(show_pingfen ? View.VISIBLE : View.GONE);
        info_recommend_btn.setVisibility(show_tuijian ? View.VISIBLE : View.GONE);
        info_recommend_btn_line.setVisibility(show_tuijian ? View.VISIBLE : View.GONE);
        info_recommendpeople_btn.setVisibility(show_recommendUser ? View.VISIBLE : View.GONE);
        info_recommendpeople_btn_line.setVisibility(show_recommendUser ? View.VISIBLE : View.GONE);
        video_cache_btn.setVisibility(show_videoCache ? View.VISIBLE : View.GONE);
        video_cache_btn_line.setVisibility(show_videoCache ? View.VISIBLE : View.GONE);

        setListeners();
    }

    /**
     * Skips the request and shows a toast when there is no connection. If UTF-8 encoding of the
     * city name fails, the exception is swallowed and the URL is built with an empty city name.
     */
    private void getWeather() {
        if (!Util.isConnected()) {
            showToast(R.string.no_connection, 100);
            return;
        }
        String cityname = "";
        try {
            cityname = Util.enCodeUtf8(Variable.CITY_NAME);
        } catch (UnsupportedEncodingException e1) {
        }
        String cityApi = ConfigureUtils.getWeatherUrl(cityname);

        mDataRequestUtil.request(cityApi, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {

                    List<WeatherBean> data_list = BaseJsonUtil.getWeatherList(response);
                    // The badge appears only when the list holds two or more entries. Temperature
                    // and icon are then taken from entry 0, and any shorter or null list makes the
                    // badge INVISIBLE, so it keeps its space.
                    if (null != data_list && data_list.size() > 1) {
                        info_weather_btn.setVisibility(View.VISIBLE);
                        WeatherBean weather = data_list.get(0);
                        info_weather_tv.setText(weather.getTemp_range() + "°C");
                        // The icon is loaded only when the entry carries at least one URL;
                        // otherwise the previously shown icon stays.
                        if (null != weather.getImage_url_list() && weather.getImage_url_list().size() > 0) {
                            ImageLoaderUtil.loadingImg(mContext, weather.getImage_url_list().get(0), info_weather_iv, R.drawable.icon_weather);
                        }
                    } else {
                        info_weather_btn.setVisibility(View.INVISIBLE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, null);

    }

    /**
     * A Handler created here receives the result. Each call creates a fresh processor and handler.
     */
    private void getWeatherCloudInfo() {
        WeatherProcessor mWeatherProcessor = new WeatherProcessor();
        mWeatherProcessor.getCloudWeather(mContext, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Message code 3 and WEATHER_OK are handled the same way. Any other code leaves
                    // the weather views untouched.
                    case 3:
                    case WeatherProcessor.WEATHER_OK:
                        WeatherCloudBean bean = (WeatherCloudBean) msg.obj;
                        if (bean != null) {
                            info_weather_btn.setVisibility(View.VISIBLE);

                            // The current-condition icon is loaded only when present; otherwise
                            // the earlier image is kept.
                            if (bean.getNowICon() != null) {
                                ImageLoaderUtil.loadingImg(mContext, bean.getNowICon().getUrl(), info_weather_iv, R.drawable.icon_weather);
                            }

                            // A daily forecast takes priority and shows the first day's range, for
                            // example min 12 and max 20 give "12~20°C". Without daily data the
                            // current temperature is shown, and "未知" appears when that is empty
                            // too.
                            if (bean.getDailyBean() != null && bean.getDailyBean().size() > 0) {
                                WeatherCloudDayBean cbean = bean.getDailyBean().get(0);
                                if (cbean != null) {
                                    info_weather_tv.setText(cbean.getTmpMin() + "~" + cbean.getTmpMax() + "°C");
                                }
                            } else {
                                info_weather_tv.setText(!Util.isEmpty(bean.getNow_tmp()) ? (bean.getNow_tmp() + "°C") : "未知");
                            }

                        } else {
                            // A null result removes the badge with GONE, unlike the INVISIBLE used
                            // by getWeather.
                            info_weather_btn.setVisibility(View.GONE);
                        }
                        break;
                }
            }
        });

    }

    @Override
    void setUserData(UserBean bean) {
        if (bean != null) {
            login_account.setText("" + bean.getNick_name());
            // Stores the mobile number in a global for use outside this screen.
            Variable.SETTING_USER_MOBILE = bean.getMobile();

            // With an empty avatar URL, whatever image is already shown stays in place.
            if (!TextUtils.isEmpty(bean.getAvatar())) {
                ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getAvatar(), user_photo, R.drawable.info_user_avatar_right, 200, 200);
            }
        }
    }

    @Override
    protected void setListeners() {
        super.setListeners();

        video_cache_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Go2Util.goTo(mContext, "", "mycache", "", null);
            }
        });

        info_logout_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // After logout completes, onResume re-runs so setOnResume can switch the screen to
                // its logged-out state.
                settingUtil.goLoginOut(new UserSettingUtil.LoginOutExtraActionListener() {
                    @Override
                    public void loginOutExtraAction() {
                        onResume();
                    }
                });
            }
        });

        info_setting_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Go2Util.goTo(mContext, Go2Util.join(sign, "ModUserCenterStyle5Setting", null), "", "", null);
            }
        });

        info_weather_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Go2Util.goTo(mContext, "", "weather", "", null);
            }
        });

        // A logged-in user with loaded data opens profile editing only when shouldOpenEdit is "1";
        // otherwise the tap does nothing. Without a token or data, the tap opens login.
        user_photo_rl.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN) && dataBean != null) {
                    if (TextUtils.equals("1", shouldOpenEdit)) {
                        settingUtil.goUpdateInfoNew(dataBean, dataBean.getType());
                    }
                } else {
                    Go2Util.goLoginActivity(mContext, sign);
                }
            }
        });
        info_myfavor_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Go2Util.goTo(mContext, Go2Util.join(sign, "", null), "collect", "", null);
            }
        });
        info_brower_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Go2Util.goTo(mContext, "", "browseHistory", "", null);
            }
        });
        info_pingfen_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                settingUtil.goScoreAction();
            }
        });
        info_recommend_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                settingUtil.goRecommendbyShare();
            }
        });
        info_recommendpeople_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                settingUtil.goRecommendPersonActivity();
            }
        });
        info_invite_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                settingUtil.goInvite();
            }
        });
    }

    /**
     * Returns false, matching the action bar hidden in initView.
     */
    @Override
    protected boolean isBelowActionBar() {
        return false;
    }

    /**
     * getView is null before the view is created, so calls that arrive that early only update the
     * menu flag.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (getView() != null) {
            getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with registerTimeTickReceiver in initViews.
        super.onDestroy();
        unregisterTimeTickReceiver();
    }

    /**
     * ACTION_TIME_TICK is broadcast once a minute, so onResume runs every minute while registered
     * and refreshes the weather and login state. The receiver is tied to mContext rather than to
     * the fragment view.
     */
    private void registerTimeTickReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        mTimeTickReceiver = new TimeTickReceiver(new TimeTickReceiver.TimeTickListener() {
            @Override
            public void isTimeTick() {
                onResume();
            }
        });
        mContext.registerReceiver(mTimeTickReceiver, filter);
    }

    /**
     * Clearing the field after unregistering stops a repeated call from unregistering twice. Any
     * exception thrown is printed and ignored.
     */
    private void unregisterTimeTickReceiver() {
        try {
            if (null != mTimeTickReceiver) {
                mContext.unregisterReceiver(mTimeTickReceiver);
                mTimeTickReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    void setOnResume() {
        if (isCloudServicesWeather) {
            getWeatherCloudInfo();
        } else {
            getWeather();
        }
        if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            info_logout_btn.setVisibility(View.VISIBLE);
            info_invite_btn.setVisibility(show_InviterUser ? View.VISIBLE : View.GONE);
            info_invite_btn_line.setVisibility(show_InviterUser ? View.VISIBLE : View.GONE);
        } else {
            // When logged out, the nickname is replaced by the login prompt and the avatar by the
            // default drawable, erasing whatever setUserData showed before.
            login_account.setText(getResources().getString(R.string.info_login_account_bx));
            ThemeUtil.setImageResource(mContext, user_photo, R.drawable.info_user_avatar_right);
            info_invite_btn.setVisibility(View.GONE);
            info_invite_btn_line.setVisibility(View.GONE);
            info_logout_btn.setVisibility(View.GONE);
        }
    }
}
