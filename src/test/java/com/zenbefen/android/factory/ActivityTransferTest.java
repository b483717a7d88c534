/*
 * Robolectric tests that open a launcher through Go2Util from a ModuleActivity host. Each checks
 * the extras of the started intent and the enter and exit animations the host records. One test
 * passes the transfer type in a bundle. The other passes a module link with parameters and no
 * type, and expects the slide-in-from-the-right pair.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.zenbefen.android.factory.animation.transfer.ActivityTransfer;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.Go2Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ActivityTransferTest {
    @Test
    public void goToStartsTheLauncherWithTheTypesAnimations() {
        // setup() takes the activity through create, start and resume, so it is able to start
        // other activities.
        ModuleActivity activity = Robolectric.buildActivity(ModuleActivity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putInt(ActivityTransfer.ACTIVITY_TRANSFER_TYPE, ActivityTransfer.Bottom_In);
        // The link has an empty class name and no parameters, and is expected to start
        // ModuleActivity with sign news.
        Go2Util.goTo(activity, Go2Util.join("news", "", null), null, null, bundle);

        ShadowActivity shadow = shadowOf(activity);
        Intent started = shadow.getNextStartedActivity();
        assertEquals(ModuleActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("news", started.getStringExtra("sign"));
        assertEquals(R.anim.slide_in_bottom, shadow.getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.slide_out_top, shadow.getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void aModuleLinkWithParamsAndNoTypeSlidesInFromTheRight() {
        ModuleActivity activity = Robolectric.buildActivity(ModuleActivity.class).setup().get();
        java.util.Map<String, String> params = new java.util.HashMap<>();
        // The value holds a space and an ampersand, to check that the parameter comes back
        // unchanged as an extra after being joined into a link.
        params.put("id", "7 & 8");
        Go2Util.goTo(activity, null, Go2Util.join("news", "NewsDetail", params), null, null);

        ShadowActivity shadow = shadowOf(activity);
        Intent started = shadow.getNextStartedActivity();
        assertEquals("NewsDetail", started.getStringExtra("className"));
        assertEquals("7 & 8", started.getStringExtra("id"));
        assertEquals(R.anim.slide_in_right, shadow.getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.slide_out_left, shadow.getPendingTransitionExitAnimationResourceId());
    }
}
