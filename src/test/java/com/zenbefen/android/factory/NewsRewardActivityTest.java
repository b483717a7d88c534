/*
 * Robolectric tests for the reward sheet, opened through Go2Util from a ModuleActivity host. The
 * sheet has a grid of ten amounts and an other mode with a text field. In other mode the close
 * icon goes back to the grid; otherwise it finishes the activity. Rewards are observed through the
 * latest toast.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;

import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.factory.util.Go2Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewsRewardActivityTest {
    /** Opens the sheet as the app does, through Go2Util. */
    private static NewsRewardActivity launch() {
        ModuleActivity host = Robolectric.buildActivity(ModuleActivity.class).setup().get();
        Go2Util.startDetailActivity(host, "news", "NewsRewardActivity", null, null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(NewsRewardActivity.class, intent).setup().get();
    }

    /** Clicks after the repeat-click guard's interval. */
    private static void click(NewsRewardActivity activity, int id) {
        SystemClock.sleep(600);
        activity.findViewById(id).performClick();
    }

    private static int iconRes(NewsRewardActivity activity) {
        // getCreatedFromResId tells which icon the close button shows: the back icon in input mode
        // and the close icon in grid mode.
        return shadowOf(((ImageView) activity.findViewById(R.id.reward_close)).getDrawable()).getCreatedFromResId();
    }

    /** Visibilities (0 shown, 8 gone) of input field, grid, "other". */
    private static String visibilities(NewsRewardActivity activity) {
        // For example, "0 8 8" in input mode and "8 0 0" in grid mode.
        return activity.findViewById(R.id.input_golden_layout).getVisibility() + " "
                + activity.findViewById(R.id.reward_recycler).getVisibility() + " "
                + activity.findViewById(R.id.other_golden).getVisibility();
    }

    /** Types value in input mode, presses reward and gives the toast. */
    private static String rewardTyped(NewsRewardActivity activity, String value) {
        // The reset means a press that shows no toast reads as null rather than as an earlier
        // toast.
        ShadowToast.reset();
        ((EditText) activity.findViewById(R.id.input_et)).setText(value);
        click(activity, R.id.reward);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aChosenAmountIsRewardedAndCloseClosesTheSheet() throws Exception {
        NewsRewardActivity activity = launch();
        RecyclerView grid = activity.findViewById(R.id.reward_recycler);
        assertEquals(10, grid.getAdapter().getItemCount());

        // Pressing reward before any amount is chosen must show no toast.
        click(activity, R.id.reward);
        assertNull(ShadowToast.getTextOfLatestToast());

        // The fifth cell is expected to produce the reward toast for 3.
        TestSupport.waitFor(() -> grid.findViewHolderForAdapterPosition(4) != null);
        grid.findViewHolderForAdapterPosition(4).itemView.performClick();
        click(activity, R.id.reward);
        assertEquals("打赏3", ShadowToast.getTextOfLatestToast());

        // In grid mode, close finishes the sheet.
        click(activity, R.id.reward_close);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anOtherAmountIsTypedAndBackReturnsToTheGrid() {
        NewsRewardActivity activity = launch();
        // Choosing other shows the field and hides both the grid and the other button.
        click(activity, R.id.other_golden);
        assertEquals("0 8 8", visibilities(activity));
        assertEquals(R.drawable.news_detail_reward_back, iconRes(activity));
        assertEquals("打赏20", rewardTyped(activity, "20"));

        // In input mode, the first close goes back to the grid and changes the icon; only a second
        // close finishes the sheet.
        click(activity, R.id.reward_close);
        assertFalse(activity.isFinishing());
        assertEquals("8 0 0", visibilities(activity));
        assertEquals(R.drawable.news_reward_close, iconRes(activity));
        click(activity, R.id.reward_close);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aTypedAmountMustBeAWholeNumberFrom0To750() {
        NewsRewardActivity activity = launch();
        click(activity, R.id.other_golden);
        String tip = activity.getString(R.string.news_reward_tip);
        // 750 is the highest amount accepted. 751, an empty field and non-numeric text each show
        // the tip instead of a reward.
        assertEquals("打赏750", rewardTyped(activity, "750"));
        assertEquals(tip, rewardTyped(activity, "751"));
        assertEquals(tip, rewardTyped(activity, ""));
        assertEquals(tip, rewardTyped(activity, "abc"));
    }
}
