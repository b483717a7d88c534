/*
 * Exercises the news-reading service bound through ReflectServices, with Robolectric binding the
 * real services and its TextToSpeech shadow recording every utterance. A test binds style 0 or 1,
 * may fire the engine's init callback itself, and loads an item by id and cid from the stub
 * backend. It then checks the spoken parts, the float and spread windows, menu clicks, started
 * activities and stopped services. The service is read from the static
 * ReflectServices.mReadNewsService, which is cleared before each bind so a stale instance cannot
 * end the wait. Teardown unbinds before stopping the backend and clearing the binding property.
 */
package com.zenbefen.android.factory.baiduspeech.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.zenbefen.android.factory.TestSupport;
import com.zenbefen.android.factory.baiduspeech.BDTTsDialogStyleOneActivity;
import com.zenbefen.android.factory.baiduspeech.BDTTsDialogStyleTwoActivity;
import com.zenbefen.android.factory.baiduspeech.R;
import com.zenbefen.android.factory.baiduspeech.utils.ReflectServices;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

import backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class ReadNewsServiceTest {
    /**
     * Item 1 as the engine should receive it, one utterance per sentence. Item 2 in later asserts
     * is split the same way, after 。 and ？.
     */
    private static final List<String> ONE = Arrays.asList("城市公园今天正式开放。", "公园有三个湖。", "市民可以免费入园！");

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * One helper both binds the services and sends the pause, resume, stop and load calls to the
     * bound service.
     */
    private final ReflectServices reflect = new ReflectServices();
    private StubBackend backend;
    private ReadNewsService service;
    private ShadowTextToSpeech tts;

    @Before
    public void setUp() throws Exception {
        // Robolectric then creates and binds the real services the manifest declares.
        System.setProperty("robolectric.bindRealServices", "true");
        backend = TestSupport.startBackend();
    }

    @After
    public void tearDown() {
        reflect.UnBindServices(app);
        backend.stop();
        System.clearProperty("robolectric.bindRealServices");
    }

    /**
     * A null showFloat uses the BindSercice overload without that flag. When engineReady is false,
     * onInit is not fired, so a test can fire it later. tts is the shadow of the most recently
     * created TextToSpeech.
     */
    private void bind(int style, Boolean showFloat, boolean engineReady) throws Exception {
        // Cleared so the wait below can only end once this bind has set a new service.
        ReflectServices.mReadNewsService = null;
        if (showFloat == null) {
            reflect.BindSercice(app, style, "speech");
        } else {
            reflect.BindSercice(app, style, "speech", showFloat);
        }
        TestSupport.waitFor(() -> ReflectServices.mReadNewsService != null);
        service = ReflectServices.mReadNewsService;
        tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        if (engineReady) {
            tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        }
    }

    private void waitForTitle(String title) throws Exception {
        // The title is compared with contentEquals because getText returns a CharSequence, not a
        // String.
        TestSupport.waitFor(() -> title.contentEquals(service.menu_news_title_tv.getText()));
    }

    /** Runs the main looper a task at a time until count parts were spoken. */
    private void readUntil(int count) throws Exception {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Running one task at a time stops right after the count-th utterance, leaving later parts
        // queued; idling the whole looper could speak them all. When the looper is idle it sleeps
        // briefly, and the assert fails the test once ten seconds pass.
        for (long end = System.currentTimeMillis() + 10000; tts.getSpokenTextList().size() < count; ) {
            assertTrue(System.currentTimeMillis() < end);
            if (looper.isIdle()) {
                Thread.sleep(10);
            } else {
                looper.runOneTask();
            }
        }
    }

    private List<View> windows() {
        // Views the shadow window manager currently holds, used to tell whether the float view and
        // the spread view are showing.
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    @Test
    public void readsTheItemPartByPartOnceTheEngineIsReady() throws Exception {
        // The engine is not ready here. The item loads and its title shows in the menu and the
        // float view, but nothing is spoken until onInit SUCCESS; after that all three parts are
        // read and resume becomes selected.
        bind(0, null, false);
        reflect.InitDataByIdView("1", "c1");
        waitForTitle("城市公园今日开放");
        assertEquals("城市公园今日开放", ((android.widget.TextView) service.mFloatView).getText().toString());
        assertTrue(tts.getSpokenTextList().isEmpty());
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        TestSupport.waitFor(() -> service.menu_resume_iv.isSelected());
        assertEquals(ONE, tts.getSpokenTextList());
    }

    @Test
    public void pauseResumeStopAndTheMenuButtons() throws Exception {
        bind(0, null, true);
        reflect.InitDataByIdView("1", "c1");
        // After two parts, pause stops the engine with nothing more spoken, and resume speaks the
        // interrupted part, ONE.get(1), again.
        readUntil(2);
        reflect.pause();
        idleMainLooper();
        assertTrue(tts.isStopped());
        assertEquals(2, tts.getSpokenTextList().size());
        reflect.resume();
        assertEquals(ONE.get(1), tts.getLastSpokenText());
        // The resume button becomes selected. After go and another resume click the last part
        // spoken is ONE.get(2); back gives ONE.get(1); after stop, resume starts over from
        // ONE.get(0).
        service.menu_resume_iv.performClick();
        assertTrue(service.menu_resume_iv.isSelected());
        service.menu_go_iv.performClick();
        service.menu_resume_iv.performClick();
        assertEquals(ONE.get(2), tts.getLastSpokenText());
        service.menu_back_iv.performClick();
        assertEquals(ONE.get(1), tts.getLastSpokenText());
        reflect.stop();
        reflect.resume();
        assertEquals(ONE.get(0), tts.getLastSpokenText());
        // For each item, the news button detaches the spread view and starts an activity whose
        // sign and id read, for example, "speech 2".
        for (String id : new String[]{"1", "2"}) {
            reflect.InitDataByIdView(id, "c" + id);
            service.menu_news_iv.performClick();
            assertNull(service.mSpreadView.getParent());
            Intent news = shadowOf(app).getNextStartedActivity();
            assertEquals("speech " + id, news.getStringExtra("sign") + " " + news.getStringExtra("id"));
        }
    }

    @Test
    public void aSecondItemReplacesTheFirst() throws Exception {
        // Loading item 2 after the first part of item 1 drops the rest of item 1. The spoken list
        // is that one part followed by all of item 2, and the current cid is c2.
        bind(1, null, true);
        reflect.InitDataByIdView("1", "c1");
        readUntil(1);
        reflect.InitDataByIdView("2", "c2");
        waitForTitle("地铁新线开通");
        TestSupport.waitFor(() -> service.menu_resume_iv.isSelected());
        assertEquals(Arrays.asList(ONE.get(0), "地铁五号线今天开通。", "全程二十站？", "约四十分钟。"), tts.getSpokenTextList());
        assertTrue(reflect.mCidEqualId("c2"));
    }

    @Test
    public void pauseBeforeAnythingIsRead() throws Exception {
        // Pause and resume with no item loaded speak nothing. A pause straight after loading keeps
        // the item unread until resume, which starts at part 0.
        bind(0, null, true);
        reflect.pause();
        reflect.resume();
        reflect.InitDataByIdView("1", "c1");
        reflect.pause();
        waitForTitle("城市公园今日开放");
        assertTrue(tts.getSpokenTextList().isEmpty());
        reflect.resume();
        assertEquals(ONE.get(0), tts.getLastSpokenText());
    }

    @Test
    public void theFloatWindowFollowsShowFloat() throws Exception {
        // With the default showFloat, only the float view is added. Loading an item adds the
        // spread view, its close button removes it, a float click adds it back, and CloseServices
        // removes both.
        bind(0, null, false);
        assertEquals(Arrays.asList(service.mFloatView), windows());
        reflect.InitDataByIdView("1", "c1");
        assertEquals(Arrays.asList(service.mFloatView, service.mSpreadView), windows());
        service.close_spread_iv.performClick();
        assertEquals(Arrays.asList(service.mFloatView), windows());
        service.mFloatView.performClick();
        assertEquals(2, windows().size());
        reflect.CloseServices(app);
        assertTrue(windows().isEmpty());
        // Unbound here so the second bind below starts from a new service instance.
        reflect.UnBindServices(app);

        // Style 1 with showFloat false creates no float window object and adds no view.
        bind(1, false, false);
        assertNull(service.mFloatWindows);
        assertTrue(windows().isEmpty());
    }

    @Test
    public void styleTwoDismissStopsReadingAndTheService() throws Exception {
        bind(1, null, true);
        reflect.InitDataByIdView("1", "c1");
        readUntil(1);
        // Style index 1 runs ReadNewsStyleTwoService. Its dismiss button stops speech, removes
        // every window and stops that service.
        service.menu_dismiss_iv.performClick();
        assertTrue(tts.isStopped());
        assertTrue(windows().isEmpty());
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertEquals(ReadNewsStyleTwoService.class.getName(), stopped.getComponent().getClassName());
    }

    @Test
    public void theDialogOffersAndSavesTheSpeechFile() throws Exception {
        // While no speech file exists, the dialog asks to download. The synthesis result is queued
        // before the positive click, so the whole item is synthesized as one joined string, the
        // file exists and a saved toast shows. A second dialog gives the file-exists message.
        bind(1, null, false);
        reflect.InitDataByIdView("2", "c2");
        waitForTitle("地铁新线开通");
        assertFalse(reflect.ExitsSpeechFile());
        // A FragmentActivity supplies the support FragmentManager that InitDownLoadSpeechDialog
        // takes.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        reflect.InitDownLoadSpeechDialog(activity.getSupportFragmentManager());
        idleMainLooper();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.speech_download_ask), shadowOf(dialog).getMessage().toString());
        tts.simulateSynthesizeToFileResult(TextToSpeech.SUCCESS);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleMainLooper();
        assertEquals("地铁五号线今天开通。全程二十站？约四十分钟。", tts.getLastSynthesizeToFileText());
        assertTrue(reflect.ExitsSpeechFile());
        assertEquals(app.getString(R.string.speech_file_saved), ShadowToast.getTextOfLatestToast());

        reflect.InitDownLoadSpeechDialog(activity.getSupportFragmentManager());
        idleMainLooper();
        assertEquals(app.getString(R.string.speech_file_exists),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void theSettingsDialogSetsTheSpeechRate() throws Exception {
        bind(0, null, true);
        reflect.InitDataByIdView("1", "c1");
        readUntil(1);
        // In style 0 the settings button detaches the spread view and starts
        // BDTTsDialogStyleOneActivity. Picking the 1.5 option finishes it, and the next resume
        // speaks with rate 150 (1.5 × 100), read from the shadow's private mParams bundle.
        reflect.pause();
        service.menu_setting_iv.performClick();
        assertNull(service.mSpreadView.getParent());
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(BDTTsDialogStyleOneActivity.class.getName(), intent.getComponent().getClassName());
        BDTTsDialogStyleOneActivity dialog = Robolectric.buildActivity(BDTTsDialogStyleOneActivity.class, intent).setup().get();
        dialog.findViewById(R.id.speech_rate_rg).findViewWithTag("1.5").performClick();
        assertTrue(dialog.isFinishing());
        reflect.resume();
        Bundle params = ReflectionHelpers.getField(ShadowTextToSpeech.getLastTextToSpeechInstance(), "mParams");
        assertEquals(150, params.getInt("rate"));

        // Style 1 keeps the spread view attached and opens the style-two dialog instead.
        bind(1, null, false);
        reflect.InitDataByIdView("1", "c1");
        service.menu_setting_iv.performClick();
        assertTrue(service.mSpreadView.getParent() != null);
        assertEquals(BDTTsDialogStyleTwoActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
