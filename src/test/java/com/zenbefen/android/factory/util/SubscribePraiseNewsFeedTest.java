/*
 * Checks SubscribeActionUtil, CommomLocalPraiseUtil and HogeNewsFeedUtil against a backend that
 * TestSupport starts for each test and tearDown stops. The backend's private data is read by
 * reflection to see what each request changed. Subscribe results arrive through an
 * ISubscribeCallback that appends each call to calls; the subscribe helper waits for two new
 * entries and returns the second. Toasts, started activities, network state and device ids are set
 * or read through Robolectric shadows.
 */
package com.zenbefen.android.factory.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.provider.Settings;

import com.sun.net.httpserver.HttpServer;
import com.zenbefen.android.factory.TestSupport;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.fusion.ISubscribeCallback;
import com.zenbefen.android.factory.util.fusion.SubscribeActionUtil;
import com.zenbefen.android.factory.util.fusion.SubscribeConstants;
import com.zenbefen.android.factory.util.newsfeed.HogeNewsFeedUtil;
import com.zenbefen.android.factory.util.newsfeed.INewsFeedsCallBack;
import com.zenbefen.android.factory.util.praise.CommomLocalPraiseUtil;
import com.zenbefen.android.factory.util.praise.DBPraiseBean;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;

import net.tsz.afinal.db.FinalDb;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class SubscribePraiseNewsFeedTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Callback log in call order, shared by every subscribe within one test.
     */
    private final List<String> calls = new ArrayList<>();
    private StubBackend backend;
    private final ISubscribeCallback callback = new ISubscribeCallback() {
        public void startSubscribe(boolean start) {
            calls.add("start");
        }

        public void subscribeSuccess(boolean sub, String data) {
            calls.add("success " + sub + " " + data);
        }

        public void subscribeError(boolean sub, String error) {
            calls.add("error " + sub);
        }
    };

    public static class Receiver {
        final List<EventUtil.EventBean> events = new ArrayList<>();

        @Subscribe
        public void on(EventUtil.EventBean event) {
            events.add(event);
        }
    }

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Returns one top-level object of the backend's data. It is the live object, so later waits
     * see changes made by requests.
     */
    private JSONObject state(String key) throws Exception {
        Field data = StubBackend.class.getDeclaredField("data");
        data.setAccessible(true);
        return ((JSONObject) data.get(backend)).getJSONObject(key);
    }

    /**
     * Builds the bundle goSubscribe reads: the site id, and whether the site is already
     * subscribed, which picks subscribe or unsubscribe. It returns an entry such as "success true
     * {...}" after a first subscribe.
     */
    private String subscribe(String siteId, boolean isSubscribed) throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString(SubscribeConstants.SUBSCRIBE_ID, siteId);
        bundle.putBoolean(SubscribeConstants.SUBSCRIBE_IS_SUBED, isSubscribed);
        int n = calls.size();
        SubscribeActionUtil.goSubscribe(app, bundle, callback);
        // n is read before the call, so only this call's two entries are awaited and earlier ones
        // are skipped.
        TestSupport.waitFor(() -> calls.size() == n + 2);
        return calls.get(n + 1);
    }

    @Test
    public void subscribesAndUnsubscribesTheUsersSite() throws Exception {
        Variable.SETTING_USER_TOKEN = "tok";
        // isSubscribed false subscribes site 1 and true unsubscribes it. Afterwards the token's
        // set in the backend is empty.
        assertEquals("success true {\"site_id\":\"1\",\"is_subscribe\":1}", subscribe("1", false));
        assertEquals("success false {\"site_id\":\"1\",\"is_subscribe\":0}", subscribe("1", true));
        assertEquals(0, state("subscribe").getJSONObject("users").getJSONObject("tok").length());

        Receiver receiver = new Receiver();
        EventBus.getDefault().register(receiver);
        // setSubscribeEvent is expected to post an EventBean carrying site id 1. The receiver is
        // registered only around the call.
        SubscribeActionUtil.setSubscribeEvent(null, true, false, "1");
        EventBus.getDefault().unregister(receiver);
        assertEquals("1", receiver.events.get(0).object.getString(SubscribeConstants.SUBSCRIBE_ID));
    }

    @Test
    public void subscribeFailuresReportTheOldState() throws Exception {
        Variable.SETTING_USER_TOKEN = "tok";
        // The first subscribe to 2 succeeds. The second meets the backend's already-subscribed
        // error yet is reported as success true with data repeat.
        subscribe("2", false);
        assertEquals("success true repeat", subscribe("2", false));
        // Site 9 is rejected, so the callback reports error with the old state false and the
        // server's message is toasted.
        assertEquals("error false", subscribe("9", false));
        assertEquals("站点或操作无效", ShadowToast.getTextOfLatestToast());

        // A server on a free loopback port that answers 200 with no body. Routing the subscribe
        // path to it through ConfigureUtils.api_map gives an empty response, and the error reports
        // true, the state before this unsubscribe.
        HttpServer empty = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        empty.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        empty.start();
        ConfigureUtils.api_map.put("publish/har_to_subscribe", "http://127.0.0.1:" + empty.getAddress().getPort() + "/");
        try {
            assertEquals("error true", subscribe("2", true));
            assertEquals("操作失败", ShadowToast.getTextOfLatestToast());
        } finally {
            // Removed in finally, so a failed assert does not leave later requests pointed at the
            // stopped server.
            ConfigureUtils.api_map.remove("publish/har_to_subscribe");
            empty.stop(0);
        }

        // With no active network, the error still reports the old state true and the no_connection
        // string is toasted.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals("error true", subscribe("2", true));
        assertEquals(app.getString(R.string.no_connection), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutATokenSubscribeAsksForLoginAndPostsNothing() throws Exception {
        // goSubscribe is expected to open an activity with sign login and never call the callback.
        SubscribeActionUtil.goSubscribe(app, new Bundle(), callback);
        assertEquals("login", shadowOf(app).getNextStartedActivity().getStringExtra("sign"));
        assertTrue(calls.isEmpty());
    }

    @Test
    public void praiseKeepsOneRowCountsTheLikeAndCancels() throws Exception {
        // The null bean is passed first and must change nothing. The id contains a single quote,
        // which the local lookups must cope with. Two praises keep one local row for module news,
        // while the backend counts a like for each, so content/news/it's reaches 2.
        FinalDb fdb = FinalDb.create(app);
        CloudStatisticsShareBean bean = new CloudStatisticsShareBean();
        bean.setId("it's");
        bean.setModule_id("news");
        CommomLocalPraiseUtil.onPraiseAction(app, fdb, null);
        CommomLocalPraiseUtil.onPraiseAction(app, fdb, bean);
        CommomLocalPraiseUtil.onPraiseAction(app, fdb, bean);
        assertTrue(CommomLocalPraiseUtil.isPraise(fdb, "it's", "news"));
        assertEquals(1, fdb.findAllByWhere(DBPraiseBean.class, "module_id='news'").size());
        JSONObject counts = state("statistics");
        // counts is the live statistics object, so the wait sees the like requests arrive.
        TestSupport.waitFor(() -> counts.has("content/news/it's") && counts.optJSONObject("content/news/it's").optInt("like") == 2);

        // Cancelling removes the local praise, so isPraise becomes false.
        CommomLocalPraiseUtil.canclePraiseAction(fdb, "it's", "news");
        assertFalse(CommomLocalPraiseUtil.isPraise(fdb, "it's", "news"));
    }

    @Test
    public void newsFeedCallsReachTheService() throws Exception {
        List<String> got = new ArrayList<>();
        // initNewsFeeds runs before loadNewsDetails. The detail for n1 in channel tech arrives
        // through onSuccess as JSON text.
        HogeNewsFeedUtil.initNewsFeeds(app);
        HogeNewsFeedUtil.loadNewsDetails("n1", "tech", new INewsFeedsCallBack() {
            public void onSuccess(String detail) {
                got.add(detail);
            }

            public void onError(String message) {
                got.add(message);
            }
        });
        TestSupport.waitFor(() -> got.size() == 1);
        assertEquals("城市科技周开幕", new JSONObject(got.get(0)).getString("title"));

        // Feedback and report have no callback, so the test waits until the backend holds one of
        // each. The extra array is expected to be joined with commas, a and b giving a,b.
        HogeNewsFeedUtil.trackNewsFeedback("n1", "tech", "不感兴趣", new String[]{"a", "b"});
        HogeNewsFeedUtil.reportNews("n1", "低俗", "标题党");
        JSONObject feed = state("newsfeed");
        TestSupport.waitFor(() -> feed.optJSONArray("feedback").length() == 1 && feed.optJSONArray("reports").length() == 1);
        assertEquals("a,b", feed.getJSONArray("feedback").getJSONObject(0).getString("extra"));
        assertEquals("标题党", feed.getJSONArray("reports").getJSONObject(0).getString("other_reason"));
    }

    @Test
    public void uniqueIdIsTheShaOfAndroidIdAndSerialCappedAt20() {
        // The serial set below has 24 characters, of which only the first 20,
        // SERIAL-0123456789ABC, are expected to be used. The expected hex has 39 digits.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        ShadowBuild.setSerial("SERIAL-0123456789ABCDEFG");
        // SHA-1 of "a1b2\tSERIAL-0123456789ABC" is 05296e...; the leading zero is dropped.
        assertEquals("5296e27b5fe0d32ef7ba63cfad1ba8f5bba07de", HogeNewsFeedUtil.getUniqueIDImp(app));
    }
}
