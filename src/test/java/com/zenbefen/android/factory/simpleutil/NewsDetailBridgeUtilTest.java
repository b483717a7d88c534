/*
 * Drives NewsDetailBridgeUtil through a SimpleBridgeWebView on a Robolectric activity. Each
 * JavaScript handler is called by name, as a page would call it, and the test checks either the
 * answer written back into the page or the activity intent the handler starts. Every test gets a
 * backend from TestSupport, which is stopped afterwards, and a FinalDb for local praise and like
 * records. It also gets a bridge bound to item 101 in column c1. The ask helper numbers its
 * callbacks so each answer can be told apart from earlier ones, and signIn sets static login
 * fields that tearDown empties again.
 */
package com.zenbefen.android.factory.simpleutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.zenbefen.android.factory.TestSupport;
import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.SupportUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.jswebview.SimpleBridgeWebView;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailBridgeUtilTest {
    private StubBackend backend;
    private Activity activity;
    private SimpleBridgeWebView webView;
    private FinalDb fdb;
    private NewsDetailBean bean;
    /**
     * Counts ask calls. Each callback id cbN is unique within a test, so ask waits for its own
     * answer rather than an earlier URL.
     */
    private int calls;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        webView = new SimpleBridgeWebView(activity);
        fdb = FinalDb.create(activity);
        bean = item("101");
        bean.setColumn_id("c1");
        bean.setTitle("新区地铁今日开通");
        bean.setContent_url("http://news.test/101");
        // Later tests register another bridge on the same webView and expect the newest
        // registration to answer the handlers.
        bridge(bean);
    }

    @After
    public void tearDown() {
        backend.stop();
        // Variable fields are static, so the token and user id must be emptied here or the next
        // test's getUserInfo would find a signed-in user.
        Variable.SETTING_USER_TOKEN = "";
        Variable.SETTING_USER_ID = "";
    }

    /**
     * A bean with only an id and module_id "news". Callers add the column, title, URL or
     * third-party fields they need.
     */
    private NewsDetailBean item(String id) {
        NewsDetailBean item = new NewsDetailBean();
        item.setId(id);
        item.setModule_id("news");
        return item;
    }

    private NewsDetailBridgeUtil bridge(NewsDetailBean item) {
        // Each call makes a new bridge for module "news". It passes the item and its id, with the
        // fixed values "1", "" and "newsApi" used by every test here.
        NewsDetailBridgeUtil bridge = new NewsDetailBridgeUtil(activity, webView, "news", fdb);
        bridge.setCommomParams(item, item.getId(), "1", "", "newsApi");
        bridge.registerHandler();
        return bridge;
    }

    /** Calls the handler as the page does and reads its answer from the page's last loaded URL. */
    private String ask(String name, String data) throws Exception {
        // Example: the third ask uses the prefix javascript:bridgeAnswer("cb3",. A loaded URL
        // javascript:bridgeAnswer("cb3","4") gives the string 4, because the text between the
        // prefix and the closing parenthesis is wrapped in [ ] and parsed as a JSON array, which
        // also undoes escaped quotes.
        String prefix = "javascript:bridgeAnswer(\"cb" + (++calls) + "\",";
        webView.callHandler(name, data, "cb" + calls);
        // String.valueOf turns the null URL, before any page load, into "null" so startsWith
        // cannot throw.
        TestSupport.waitFor(() -> String.valueOf(shadowOf(webView).getLastLoadedUrl()).startsWith(prefix));
        String url = shadowOf(webView).getLastLoadedUrl();
        return new JSONArray("[" + url.substring(prefix.length(), url.length() - 1) + "]").getString(0);
    }

    /**
     * For handlers that open an activity instead of answering. Idling the main looper runs the
     * posted work before the next started intent is read, and that intent is null if nothing was
     * started. The callback id "x" is never read.
     */
    private Intent started(String name, String data) {
        webView.callHandler(name, data, "x");
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Sets the static login fields the bridge reads. tearDown empties the token and id but not the
     * name.
     */
    private void signIn() {
        Variable.SETTING_USER_TOKEN = "tok";
        Variable.SETTING_USER_ID = "u7";
        Variable.SETTING_USER_NAME = "小林";
    }

    @Test
    public void userShareCommentsAndLinks() throws Exception {
        // Signed out, getUserInfo answers an empty object. After signIn it answers a userInfo
        // object holding the user name.
        assertEquals("{}", ask("getUserInfo", ""));
        signIn();
        JSONObject user = new JSONObject(ask("getUserInfo", "")).getJSONObject("userInfo");
        assertEquals("小林", user.getString("username"));

        // The chooser's inner intent joins the bean title and the given link with one space.
        Intent chooser = started("shareTo", "{\"link\":\"http://news.test/s\"}");
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("新区地铁今日开通 http://news.test/s", send.getStringExtra(Intent.EXTRA_TEXT));

        // A reply is expected to pass comment id m2 as fid and show the input. getMoreComment
        // passes content id 101 and hides the input.
        Intent reply = started("commentReply", "{\"member_id\":\"u8\",\"id\":\"m2\",\"contentid\":\"101\"}");
        assertEquals("m2", reply.getStringExtra("fid"));
        assertTrue(reply.getBooleanExtra("showInput", false));
        Intent more = started("getMoreComment", "");
        assertEquals("101", more.getStringExtra("content_id"));
        assertFalse(more.getBooleanExtra("showInput", true));

        // linkTo chooses by the field given. A link becomes the intent data, a keyword becomes the
        // sign extra, and module_id with id becomes sign video and id 7.
        assertEquals("http://news.test/9", started("linkTo", "{\"link\":\"http://news.test/9\"}").getDataString());
        assertEquals("地铁", started("linkTo", "{\"keyword\":\"地铁\"}").getStringExtra("sign"));
        Intent module = started("linkTo", "{\"module_id\":\"video\",\"id\":\"7\"}");
        assertEquals("video", module.getStringExtra("sign"));
        assertEquals("7", module.getStringExtra("id"));
    }

    @Test
    public void diggAndPraiseCountAndLocalPraiseToggles() throws Exception {
        // getDiggInfo answers by calling the page's getText instead of bridgeAnswer, so ask cannot
        // be used and the exact URL is awaited.
        webView.callHandler("getDiggInfo", "", "x");
        TestSupport.waitFor(() -> "javascript:getText('5','1','0','0')".equals(shadowOf(webView).getLastLoadedUrl()));
        // One digg with "ding" is expected to raise the ding total from the 5 shown above to 6.
        assertEquals(6, new JSONObject(ask("digg", "ding")).getJSONArray("ding").getJSONObject(0).getInt("total_score"));

        // praise_num goes from 12 to 13 after one newsZan, and showZan is true.
        JSONObject praise = new JSONObject(ask("getPraiseInfo", ""));
        assertEquals(12, praise.getInt("praise_num"));
        assertTrue(praise.getBoolean("showZan"));
        assertEquals(13, new JSONObject(ask("newsZan", "")).getInt("praise_num"));

        // goPraise is not awaited. Each following ask reads the toggled local flag: "0" sets it to
        // 1 and "1" clears it back to 0.
        assertEquals("0", ask("getMyPraise", ""));
        webView.callHandler("goPraise", "0", "x");
        assertEquals("1", ask("getMyPraise", ""));
        webView.callHandler("goPraise", "1", "x");
        assertEquals("0", ask("getMyPraise", ""));
    }

    @Test
    public void hotCommentsLikesAndRelatedNews() throws Exception {
        // The hot list is expected to start with m2.
        JSONArray hot = new JSONArray(ask("getCommentList", ""));
        assertEquals("m2", hot.getJSONObject(0).getString("id"));

        String like = "{\"id\":\"m1\",\"content_id\":\"101\",\"module_id\":\"news\"}";
        // Liking m1 signed out answers 4 and signed in answers 5. The two isSupport checks show
        // one local record under an empty user id and one under u7.
        assertEquals("4", ask("commentZan", like));
        signIn();
        assertEquals("5", ask("commentZan", like));
        assertTrue(SupportUtil.isSupport(fdb, "news", "m1", ""));
        assertTrue(SupportUtil.isSupport(fdb, "news", "m1", "u7"));
        // After the likes, the list marks is_support 0 on its first entry and 1 on its second.
        JSONArray marked = new JSONArray(ask("getCommentList", ""));
        assertEquals(0, marked.getJSONObject(0).getInt("is_support"));
        assertEquals(1, marked.getJSONObject(1).getInt("is_support"));

        // Related news for item 101 is expected to start with 102.
        assertEquals("102", new JSONArray(ask("getRelateNews", "")).getJSONObject(0).getString("id"));
        NewsDetailBean youliao = item("y1");
        youliao.setBundle_id("youliao");
        youliao.setThird_id("t1");
        youliao.setThird_sec_id("food");
        // A bridge for a bean with bundle_id youliao and third-party ids now answers on the same
        // view, and its related list starts with y2.
        bridge(youliao);
        JSONArray related = new JSONArray(ask("getRelateNews", ""));
        assertEquals("y2", related.getJSONObject(0).getString("id"));
    }

    @Test
    public void columnAndSiteSubscriptions() throws Exception {
        List<Object> told = new ArrayList<>();
        // Records next values and getSubscribeInfo data in call order, so the final string shows
        // which handler reached the listener with what.
        bridge(bean).setCallBackListener(new NewsDetailBridgeUtil.INewsDetailBridge() {
            public void next(Object t) {
                told.add(t);
            }

            public void getSubscribeInfo(String data) {
                told.add("info " + data);
            }
        });
        signIn();
        // getSubsInfo asks by the item's harvest_id, goSubscription acts on its column_id
        bean.setHarvest_id("c1");
        assertEquals("0", ask("getSubsInfo", ""));
        // goSubscription with "0" subscribes and with "1" unsubscribes; a repeat answers the same
        // state. told shows getSubsInfo reporting through getSubscribeInfo and each goSubscription
        // through next, the four calls giving 1, 1, 0, 0.
        assertEquals("1", ask("goSubscription", "0"));
        assertEquals("1", ask("getSubsInfo", ""));
        assertEquals("1", ask("goSubscription", "0"));
        assertEquals("0", ask("goSubscription", "1"));
        assertEquals("0", ask("goSubscription", "1"));
        assertEquals("[info 0, 1, info 1, 1, 0, 0]", told.toString());

        // goSubscriptionOfPlus works on harvest_id 2. The subscription is checked in the backend's
        // per-token state, and getSubsInfoOfPlus opens the harvest page for subscribe_id s9.
        bean.setHarvest_id("2");
        bean.setSubscribe_id("s9");
        assertEquals("1", ask("goSubscriptionOfPlus", "0"));
        // data is private in StubBackend, so reflection reads the live state the request changed.
        Field data = StubBackend.class.getDeclaredField("data");
        data.setAccessible(true);
        assertTrue(((JSONObject) data.get(backend)).getJSONObject("subscribe").getJSONObject("users").getJSONObject("tok").has("2"));
        Intent harvest = started("getSubsInfoOfPlus", "");
        assertEquals("harvest", harvest.getStringExtra("sign"));
        assertEquals("s9", harvest.getStringExtra("id"));
    }

    @Test
    public void failedRequestsToastAndLeaveThePageUnanswered() throws Exception {
        // An unknown comment id gets an error answer, which is shown as a toast with the server's
        // message.
        webView.callHandler("commentZan", "{\"id\":\"m9\"}", "x");
        TestSupport.waitFor(() -> "评论不存在".equals(ShadowToast.getTextOfLatestToast()));
        // With no active network, getDiggInfo toasts no_connection instead. Neither failure loads
        // a URL, so the last loaded URL stays null.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        webView.callHandler("getDiggInfo", "", "x");
        TestSupport.waitFor(() -> activity.getString(R.string.no_connection).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(webView).getLastLoadedUrl());
    }
}
