/*
 * Robolectric tests for the admission application screen, run against a stub backend that each
 * test starts and then stops. The screen is opened the way the app opens it: Go2Util is asked to
 * start it from a ModuleActivity host, and the captured intent is built into the real activity.
 * The helpers reach into the list layout's two children, the list and the state text. They poll
 * until rows or the state appear, because the data arrives after the screen is set up.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.variable.Variable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;

import backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class ModUserCenterApplyAdmissionActivityTest {
    private StubBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Opens the screen as the app does, through Go2Util, with the module sign "usercenter". */
    private ModUserCenterApplyAdmissionActivity launch() {
        ModuleActivity host = Robolectric.buildActivity(ModuleActivity.class).setup().get();
        Go2Util.startDetailActivity(host, "usercenter", "ModUserCenterApplyAdmissionActivity", null, null);
        // This is the intent Go2Util would have started. Building the screen from it gives the
        // screen the same extras the app would pass.
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(ModUserCenterApplyAdmissionActivity.class, intent).setup().get();
    }

    /** The list layout's child: 0 the list, 1 the state text. */
    private static View child(ModUserCenterApplyAdmissionActivity activity, int index) {
        // The index order follows RecyclerViewLayout, which adds the RecyclerView first and the
        // state TextView second.
        return ((ViewGroup) activity.findViewById(R.id.recyclerView)).getChildAt(index);
    }

    /** The row at position, once the list has laid it out. */
    private static TextView row(ModUserCenterApplyAdmissionActivity activity, int position) throws Exception {
        RecyclerView list = (RecyclerView) child(activity, 0);
        // A row's view holder exists only after the list has bound the row and laid it out, so the
        // helper polls before reading it.
        TestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return (TextView) list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The state text, once it shows. */
    private static String state(ModUserCenterApplyAdmissionActivity activity) throws Exception {
        TextView state = (TextView) child(activity, 1);
        TestSupport.waitFor(() -> state.getVisibility() == View.VISIBLE);
        return state.getText().toString();
    }

    @Test
    public void theTypesLoadAsRowsAndNextAppears() throws Exception {
        ModUserCenterApplyAdmissionActivity activity = launch();
        View next = activity.findViewById(R.id.next_step_tv);
        // The next button showing is the sign that the types have loaded, so the rows can be
        // counted after this.
        TestSupport.waitFor(() -> next.getVisibility() == View.VISIBLE);
        assertEquals(3, ((RecyclerView) child(activity, 0)).getAdapter().getItemCount());
        // The row is looked up again after the click before its text and colour are read. The
        // chosen row is expected to be drawn in the main colour.
        row(activity, 2).performClick();
        TextView row = row(activity, 2);
        assertEquals("转学入学", row.getText().toString());
        assertEquals(Variable.MAIN_COLOR, row.getCurrentTextColor());
        assertEquals(View.GONE, child(activity, 1).getVisibility());
    }

    @Test
    public void nextOpensTheDetailWithTheChosenTypeAndAsksForOneFirst() throws Exception {
        // With a non-empty token, next is expected to go on to the detail instead of to sign-in.
        Variable.SETTING_USER_TOKEN = "token1";
        ModUserCenterApplyAdmissionActivity activity = launch();
        View next = activity.findViewById(R.id.next_step_tv);
        TestSupport.waitFor(() -> next.getVisibility() == View.VISIBLE);
        // Pressing next with no row chosen must show a toast and start nothing.
        next.performClick();
        assertEquals("请选择入学申请类别", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        row(activity, 1).performClick();
        // Leaves 600 ms before the second press on next, the same gap NewsRewardActivityTest
        // leaves for its repeat-click guard.
        SystemClock.sleep(600);
        next.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("InputApplyAdmissionDetail", started.getStringExtra("className"));
        assertEquals("usercenter", started.getStringExtra("sign"));
        // Choosing row 1 is expected to send account_type 2. So the extra carries the type's own
        // value, not its position.
        assertEquals("2", started.getStringExtra("account_type"));
    }

    @Test
    public void nextWithoutTokenGoesToSignIn() throws Exception {
        // No token is set here, so the screen is expected to open the login module and pass
        // usercenter as from_sign.
        ModUserCenterApplyAdmissionActivity activity = launch();
        row(activity, 0).performClick();
        activity.findViewById(R.id.next_step_tv).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("login", started.getStringExtra("sign"));
        assertEquals("usercenter", started.getStringExtra("from_sign"));
    }

    @Test
    public void anAnswerWithNoTypesShowsTheEmptyState() throws Exception {
        // The running backend is replaced by one that reads a temporary JSON file named in the
        // backend_data property. The property is cleared right after the start, so later backends
        // get their default data.
        backend.stop();
        Path file = Files.write(Files.createTempFile("backend", ".json"), "{\"apply_enter_types\": []}".getBytes("UTF-8"));
        System.setProperty("backend_data", file.toString());
        backend = TestSupport.startBackend();
        System.clearProperty("backend_data");
        ModUserCenterApplyAdmissionActivity activity = launch();
        assertEquals("暂无数据", state(activity));
        // With no types, the next button must stay hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.next_step_tv).getVisibility());
    }

    @Test
    public void aFailedRequestShowsTheFailureState() throws Exception {
        // With the backend stopped the request fails. The expected text is therefore the one
        // RecyclerViewLayout.showFailure sets.
        backend.stop();
        ModUserCenterApplyAdmissionActivity activity = launch();
        assertEquals(activity.getString(R.string.error_connection), state(activity));
    }
}
