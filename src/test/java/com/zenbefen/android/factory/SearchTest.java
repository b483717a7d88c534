/*
 * Drives the search screen of ModuleActivity under Robolectric against the stub backend. Each test
 * opens the screen with sign "search", starts a search by the editor action, Enter, the right-hand
 * button, an extra or a history row, then polls the shared list until its rows match. The list
 * shows either saved keywords or hits, and clicking its title brings the keywords back. Setup
 * starts a fresh backend and empties the history table, because several assertions depend on that
 * table's exact contents and order; teardown stops the backend.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.SearchHistoryBean;
import com.zenbefen.android.factory.modsearchstyle1.R;

import net.tsz.afinal.db.FinalDb;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * Started in setUp before any activity opens, since TestSupport.startBackend also points
     * ConfigureUtils.base_url at it; stopped in tearDown.
     */
    private StubBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        // the database outlives a test: start each with no history
        FinalDb.create(RuntimeEnvironment.getApplication()).deleteByWhere(SearchHistoryBean.class, "1=1");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Builds and fully sets up the activity with sign "search". A null key adds nothing more;
     * otherwise key and value go in as one more string extra, as in open("searchHint", "地铁").
     */
    private static Activity open(String key, String value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModuleActivity.class).putExtra("sign", "search");
        return Robolectric.buildActivity(ModuleActivity.class, key == null ? intent : intent.putExtra(key, value)).setup().get();
    }

    /** The texts of the rows the screen shows (keywords or hits). */
    private static List<String> rows(Activity activity) {
        List<String> texts = new ArrayList<>();
        ViewGroup list = activity.findViewById(R.id.search_list);
        // The null check in the loop guard makes an absent list give an empty result. Every child
        // must hold a search_item_text TextView, or the cast fails.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(R.id.search_item_text)).getText().toString());
        }
        return texts;
    }

    private static void waitForRows(Activity activity, String... texts) throws InterruptedException {
        // Matches only on exactly these texts in this order, so an extra or reordered row keeps it
        // polling until waitFor's ten-second timeout.
        TestSupport.waitFor(() -> rows(activity).equals(Arrays.asList(texts)));
    }

    private static void type(Activity activity, String text) {
        ((EditText) activity.findViewById(R.id.search_edittext)).setText(text);
    }

    /**
     * row is a zero-based child index of the list and must already exist.
     */
    private static void tap(Activity activity, int row, int id) {
        ((ViewGroup) activity.findViewById(R.id.search_list)).getChildAt(row).findViewById(id).performClick();
    }

    @Test
    public void theSearchActionListsTheHitsAndAHitOpens() throws Exception {
        Activity activity = open(null, null);
        EditText field = activity.findViewById(R.id.search_edittext);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // An always-true condition makes waitFor idle the main looper once and return, so any
        // queued work runs before the title is checked.
        TestSupport.waitFor(() -> true);
        assertEquals("empty keyword: history stays", activity.getString(R.string.search_history),
                ((TextView) activity.findViewById(R.id.search_list_title)).getText().toString());

        type(activity, "天气");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForRows(activity, "杭州明日天气晴好", "天气转凉，出行注意保暖");
        // Row 0 is the first hit. Its click must start a news screen carrying that hit's id, which
        // is read from the shadow's queue of started intents.
        tap(activity, 0, R.id.search_item_text);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("news", started.getStringExtra("sign"));
        assertEquals("101", started.getStringExtra("id"));
    }

    @Test
    public void enterAndTheSearchButtonSearch() throws Exception {
        Activity activity = open(null, null);
        TextView button = activity.findViewById(R.id.search_cancle);
        type(activity, "马拉松");
        // With text in the field the button reads as search. After the Enter search below it reads
        // as return again.
        assertEquals(activity.getString(R.string.search_search), button.getText().toString());
        button.performClick();
        waitForRows(activity, "城市马拉松下月开跑");

        type(activity, "地铁");
        // Only an ACTION_DOWN Enter event is dispatched; no ACTION_UP follows it.
        activity.findViewById(R.id.search_edittext).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitForRows(activity, "地铁新线路今日开通");
        assertEquals(activity.getString(R.string.search_return), button.getText().toString());
    }

    @Test
    public void argumentsSearchTheTextAtOnceAndTheHintFromTheButton() throws Exception {
        // search_text searches at once with no click. searchHint only fills in the hint, so its
        // button still has to be clicked before 地铁 gives hits.
        waitForRows(open("search_text", "西湖"), "西湖景区周末迎来人流高峰");

        Activity activity = open("searchHint", "地铁");
        TextView button = activity.findViewById(R.id.search_cancle);
        assertEquals(activity.getString(R.string.search_search), button.getText().toString());
        button.performClick();
        waitForRows(activity, "地铁新线路今日开通");
    }

    @Test
    public void historyKeepsEachKeywordOnceNewestFirst() throws Exception {
        Activity activity = open(null, null);
        // 天气 is searched twice around 地铁, each search one second apart. The history then lists 天气
        // once, on top, followed by 地铁.
        for (String keyword : new String[]{"天气", "地铁", "天气"}) {
            type(activity, keyword);
            activity.findViewById(R.id.search_cancle).performClick();
            SystemClock.sleep(1000);
        }
        waitForRows(activity, "杭州明日天气晴好", "天气转凉，出行注意保暖");
        activity.findViewById(R.id.search_list_title).performClick();
        waitForRows(activity, "天气", "地铁");

        // tapping a keyword searches it, and the clear control brings the history back
        tap(activity, 1, R.id.search_item_text);
        waitForRows(activity, "地铁新线路今日开通");
        activity.findViewById(R.id.search_clear).performClick();
        // Searching 地铁 from its history row moves it to the top, so the order flips to 地铁, 天气.
        waitForRows(activity, "地铁", "天气");

        tap(activity, 1, R.id.search_item_delete);
        waitForRows(activity, "地铁");
        // Deleting row 1 (天气) leaves 地铁, and a newly opened screen shows the same list, so the
        // deletion is stored and not only shown.
        waitForRows(open(null, null), "地铁");
    }

    @Test
    public void aKeywordWithAQuoteFindsNothingAndIsSavedOnce() throws Exception {
        Activity activity = open(null, null);
        // it's is searched twice. Both times the list shows the no-result row, and the history
        // then holds the keyword once.
        for (int i = 0; i < 2; i++) {
            type(activity, "it's");
            activity.findViewById(R.id.search_cancle).performClick();
            waitForRows(activity, activity.getString(R.string.search_no_result));
        }
        activity.findViewById(R.id.search_list_title).performClick();
        waitForRows(activity, "it's");
    }

    @Test
    public void theScreenSurvivesRecreationBeforeAndAfterASearch() throws Exception {
        // Recreates once straight after setup, to cover the state before any search, and again
        // after a search, when the new screen shows the history with 地铁.
        ActivityController<ModuleActivity> controller = Robolectric.buildActivity(ModuleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ModuleActivity.class).putExtra("sign", "search")).setup();
        Activity activity = controller.recreate().get();
        type(activity, "地铁");
        activity.findViewById(R.id.search_cancle).performClick();
        waitForRows(activity, "地铁新线路今日开通");
        activity = controller.recreate().get();
        waitForRows(activity, "地铁");
        tap(activity, 0, R.id.search_item_text);
        waitForRows(activity, "地铁新线路今日开通");
        activity.findViewById(R.id.search_list_title).performClick();
        waitForRows(activity, "地铁");
    }

    @Test
    public void theReturnTextLeavesTheScreen() {
        Activity activity = open(null, null);
        TextView button = activity.findViewById(R.id.search_cancle);
        assertEquals(activity.getString(R.string.search_return), button.getText().toString());
        button.performClick();
        // With an empty field the button reads as return, and clicking it finishes the activity.
        assertTrue(activity.isFinishing());
    }
}
