/*
 * Robolectric tests for the user center page, opened as ModuleActivity with sign usercenter. A
 * stub backend is started before each test and a fixed city name is set. Tests change module
 * attributes in the loaded configuration, the user token or the city. They then check the header,
 * the weather entry, the entry rows and the intents that clicks start. Later weather states come
 * from sending ACTION_TIME_TICK broadcasts after the city has changed.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.modusercenterstyle5.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.variable.Variable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class ModUserCenterStyle5FragmentTest {
    private StubBackend backend;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        // The weather answers depend on this city, and tests change it to get other stub answers.
        Variable.CITY_NAME = "杭州";
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Writes straight into the attrs map the configuration returns. Tests call it before open, so
     * the page is built with the new value.
     */
    private void attr(String name, String value) {
        ((Map<String, Object>) ConfigureUtils.getModuleData("usercenter").get("attrs")).put(name, value);
    }

    private void open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModuleActivity.class).putExtra("sign", "usercenter");
        activity = Robolectric.buildActivity(ModuleActivity.class, intent).setup().get();
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /**
     * Returns the intent the click started, or null when it started none.
     */
    private Intent clickAndNext(int id) {
        view(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void signedOutHeaderPromptsAndOpensSignIn() {
        open();
        assertEquals("点击登录", text(R.id.login_account));
        // getCreatedFromResId tells which drawable resource the default avatar was made from.
        assertEquals(R.drawable.info_user_avatar_right, shadowOf(((ImageView) view(R.id.user_photo)).getDrawable()).getCreatedFromResId());
        assertEquals("login", clickAndNext(R.id.user_photo_rl).getStringExtra("sign"));
    }

    @Test
    public void signedInHeaderShowsTheUserAndOpensProfileEditing() throws Exception {
        Variable.SETTING_USER_TOKEN = "token-li";
        open();
        // The user's name and avatar come from the backend, so the test polls for them. The avatar
        // becoming a BitmapDrawable shows that the image has loaded.
        TestSupport.waitFor(() -> text(R.id.login_account).equals("李雷"));
        TestSupport.waitFor(() -> ((ImageView) view(R.id.user_photo)).getDrawable() instanceof BitmapDrawable);
        // Loading the user also stores the user's mobile number in Variable.
        assertEquals("13800000001", Variable.SETTING_USER_MOBILE);
        Intent edit = clickAndNext(R.id.user_photo_rl);
        assertEquals("ModUserCenterUpdateInfo", edit.getStringExtra("className"));
        assertEquals("1", edit.getStringExtra("type"));
    }

    @Test
    public void weatherShowsOnResumeAndOnEachTickAndOpensTheWeatherModule() throws Exception {
        open();
        // The weather text is expected to show the day's range from low to high.
        TestSupport.waitFor(() -> text(R.id.info_weather_tv).equals("12~20°C"));
        assertEquals(View.VISIBLE, view(R.id.info_weather_btn).getVisibility());
        assertEquals("weather", clickAndNext(R.id.info_weather_btn).getStringExtra("sign"));

        // one day only: fewer than two entries hide the weather but keep its place
        Variable.CITY_NAME = "舟山";
        // A time tick makes the page ask for the weather again, so the new city's answer shows up
        // without reopening the page.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        TestSupport.waitFor(() -> view(R.id.info_weather_btn).getVisibility() == View.INVISIBLE);
    }

    @Test
    public void weatherOfflineToastsNoConnection() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the page shows a toast instead of asking for the weather.
        shadowOf(manager).setActiveNetworkInfo(null);
        open();
        assertEquals("网络未连接，请检查网络", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cloudWeatherShowsTheDayRangeOrTheTemperatureNowWithoutDailyData() throws Exception {
        // With cloud weather on, the text shows the day's range when daily data exists and the
        // current temperature when it does not. A city with no answer removes the weather entry
        // altogether (GONE).
        attr("isCloudServicesWeather", "1");
        open();
        TestSupport.waitFor(() -> text(R.id.info_weather_tv).equals("12~20°C"));

        Variable.CITY_NAME = "三沙";
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        TestSupport.waitFor(() -> text(R.id.info_weather_tv).equals("29°C"));

        Variable.CITY_NAME = "无此城";
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        TestSupport.waitFor(() -> view(R.id.info_weather_btn).getVisibility() == View.GONE);
    }

    @Test
    public void entriesOpenTheirTargets() {
        // A token is set, so the entries that depend on being signed in are shown and can be
        // clicked.
        Variable.SETTING_USER_TOKEN = "token-han";
        open();
        assertEquals("collect", clickAndNext(R.id.info_myfavor_btn).getStringExtra("sign"));
        assertEquals("browseHistory", clickAndNext(R.id.info_brower_btn).getStringExtra("sign"));
        assertEquals("mycache", clickAndNext(R.id.video_cache_btn).getStringExtra("sign"));
        assertEquals("ModUserCenterStyle5Setting", clickAndNext(R.id.info_setting_btn).getStringExtra("className"));
        assertEquals("recommendUser", clickAndNext(R.id.info_recommendpeople_btn).getStringExtra("sign"));
        assertEquals("invite", clickAndNext(R.id.info_invite_btn).getStringExtra("sign"));
        Intent score = clickAndNext(R.id.info_pingfen_btn);
        // The score entry opens the store page for the app's own package.
        assertEquals("market://details?id=" + activity.getPackageName(), score.getDataString());
        Intent share = clickAndNext(R.id.info_recommend_btn);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // The first child of the web layout is the first configured link entry.
        View web = ((android.view.ViewGroup) view(R.id.info_web_layout)).getChildAt(0);
        web.performClick();
        assertEquals("https://example.com/about", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals("当前版本：1.0", text(R.id.setting_version_name));
        assertEquals("技术支持：新闻客户端技术组", text(R.id.setting_support_name));
    }

    @Test
    public void entriesFollowTheirAttrsAndTheSignIn() {
        // With showScore set to 0, the score entry and its divider go while the recommend divider
        // stays. Invite and logout are hidden because no token is set.
        attr("showScore", "0");
        open();
        assertEquals(View.GONE, view(R.id.info_pingfen_btn).getVisibility());
        assertEquals(View.GONE, view(R.id.info_pingfen_btn_line).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.info_recommend_btn_line).getVisibility());
        assertEquals(View.GONE, view(R.id.info_invite_btn).getVisibility());
        assertEquals(View.GONE, view(R.id.info_logout_btn).getVisibility());
    }

    @Test
    public void logoutClearsTheUserAndTurnsTheHeaderSignedOut() throws Exception {
        Variable.SETTING_USER_TOKEN = "token-li";
        open();
        TestSupport.waitFor(() -> text(R.id.login_account).equals("李雷"));
        // Signed in, the invite divider shows. Logout empties the token, and the header, invite
        // and logout switch to their signed-out states at once, with no waiting.
        assertEquals(View.VISIBLE, view(R.id.info_invite_btn_line).getVisibility());
        view(R.id.info_logout_btn).performClick();
        assertEquals("", Variable.SETTING_USER_TOKEN);
        assertEquals("点击登录", text(R.id.login_account));
        assertEquals(View.GONE, view(R.id.info_logout_btn).getVisibility());
        assertEquals(View.GONE, view(R.id.info_invite_btn).getVisibility());
    }
}
