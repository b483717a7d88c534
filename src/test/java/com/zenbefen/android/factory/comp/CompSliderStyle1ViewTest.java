/*
 * Checks CompSliderStyle1View, an auto-paging slider, inside a plain Robolectric activity. show
 * builds the CompSlider attrs map, passes it and the slides to the view, and idles the main
 * looper. Tests then advance the fake clock in four-second ticks and read the title, indicator
 * dots, status badge and ad mark. Dot selection is read from the drawable resource for indicator
 * style 1 and from the fill colour for other styles.
 */
package com.zenbefen.android.factory.comp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.zenbefen.android.factory.bean.SliderDataBean;
import com.zenbefen.android.factory.slider1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CompSliderStyle1ViewTest.RealViewAnimator.class)
public class CompSliderStyle1ViewTest {
    /** Robolectric's ViewAnimator shadow breaks TextSwitcher.setText: run the real one. */
    @Implements(ViewAnimator.class)
    public static class RealViewAnimator extends ShadowViewGroup {
    }

    /**
     * One paging period: in these tests each idleFor(TICK) moves the slider on by exactly one
     * slide.
     */
    private static final Duration TICK = Duration.ofSeconds(4);
    /**
     * Three slides with titles A, B and C and empty second values, shared by several tests.
     */
    private static final SliderDataBean[] ABC = {new SliderDataBean("A", ""), new SliderDataBean("B", ""), new SliderDataBean("C", "")};
    private CompSliderStyle1View slider;

    /** Places a slider with these CompSlider attrs (key, value, ...) and slides in an activity. */
    private void show(String[] attrs, SliderDataBean... slides) {
        // Copied into a HashMap because Map.of is immutable. pageControl_hidden "0" is the
        // default, and later pairs override it; attrs must hold key-value pairs, or the loop reads
        // past the end.
        Map<String, Object> comp = new HashMap<>(Map.of("pageControl_hidden", "0"));
        for (int i = 0; i < attrs.length; i += 2) {
            comp.put(attrs[i], attrs[i + 1]);
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        slider = CompSliderStyle1View.getInstance(activity);
        // The attrs sit under "attrs" and then "CompSlider", which is the nesting the view is
        // given.
        slider.setModuleData(Map.of("attrs", Map.of("CompSlider", comp)));
        slider.setSliderDatas(Arrays.asList(slides));
        activity.setContentView(slider);
        // A zero duration runs the posted work without moving the clock, so the first slide is in
        // place before any assert.
        idleFor(Duration.ZERO);
    }

    private static void idleFor(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    private String title() {
        return ((TextView) ((TextSwitcher) slider.findViewById(R.id.slider_title)).getCurrentView()).getText().toString();
    }

    private LinearLayout dots() {
        return slider.findViewById(R.id.indicator_layout);
    }

    private static int color(View view) {
        // Fill colour of a GradientDrawable background; any other background type fails the cast.
        return ((GradientDrawable) view.getBackground()).getColor().getDefaultColor();
    }

    /** The dots in the selected look, as their indexes. */
    private String selectedDots(int indicatorStyle) {
        StringBuilder selected = new StringBuilder();
        for (int i = 0; i < dots().getChildCount(); i++) {
            ImageView dot = (ImageView) dots().getChildAt(i);
            // Style 1 marks the selected dot with the indicator_selected drawable, and the other
            // styles use fill 0xffef4850. For example, three dots with the middle one selected
            // give "1".
            if (indicatorStyle == 1 ? shadowOf(dot.getDrawable()).getCreatedFromResId() == R.drawable.indicator_selected
                    : color(dot) == 0xffef4850) {
                selected.append(i);
            }
        }
        return selected.toString();
    }

    @Test
    public void showsTitleDotsAndStatusBadge() {
        SliderDataBean live = new SliderDataBean("A", "");
        live.setVideo_status(1);
        live.setVideo_status_text("直播");
        SliderDataBean other = new SliderDataBean("B", "");
        other.setVideo_status(7);
        show(new String[]{"openVideoStatus", "1"}, live, other);
        TextView status = slider.findViewById(R.id.slider_item_status);
        // Joined into one string so a failure shows every field: title A, two dots, dot 0
        // selected, and badge 直播 in 0xB3FF3B42, because openVideoStatus is 1 and this slide's
        // status is 1.
        assertEquals("A 2 0 直播 " + 0xB3FF3B42, title() + " " + dots().getChildCount() + " " + selectedDots(0)
                + " " + status.getText() + " " + color(status));
        assertEquals(View.VISIBLE, dots().getVisibility());

        idleFor(TICK);
        assertEquals("B", title());
        // Slide B has status 7, and the badge is hidden for it.
        assertEquals(View.GONE, status.getVisibility());
    }

    @Test
    public void threeSlidesPageRoundOnTheTimer() {
        // Slides set after show still start from A. For tick i the expected string is title,
        // selected dot and real position; for example, i = 3 gives "A00" because paging wraps from
        // C back to A.
        show(new String[0]);
        slider.setSliderDatas(Arrays.asList(ABC));
        String[] expected = {"A", "B", "C", "A", "B"};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i] + (i % 3) + (i % 3), title() + selectedDots(0) + slider.getRealPosition());
            idleFor(TICK);
        }
    }

    @Test
    public void touchStopsPagingAndASwipeMovesOn() {
        show(new String[0], ABC);
        View pager = slider.findViewById(R.id.slider_viewpager);
        long down = SystemClock.uptimeMillis();
        int y = pager.getHeight() / 2;
        // An ACTION_DOWN held near the right edge stops paging: two ticks later A still shows.
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, pager.getWidth() - 10, y, 0));
        idleFor(TICK.multipliedBy(2));
        assertEquals("A", title());

        // Moves left in 30-pixel steps, 10 ms apart, and lifts at x 10. That swipe lands on B with
        // dot 1, and paging resumes, so one tick later C shows.
        for (int x = pager.getWidth() - 40; x > 10; x -= 30) {
            pager.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
            idleFor(Duration.ofMillis(10));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, y, 0));
        assertEquals("B1", title() + selectedDots(0));
        idleFor(TICK);
        assertEquals("C", title());
    }

    @Test
    public void oneSlideShowsNoDotsAndStays() {
        // With one slide no dots are made, the indicator layout is gone, and the title stays after
        // two ticks.
        show(new String[0], new SliderDataBean("Only", ""));
        assertEquals(0, dots().getChildCount());
        assertEquals(View.GONE, dots().getVisibility());
        idleFor(TICK.multipliedBy(2));
        assertEquals("Only", title());
    }

    @Test
    public void adMarkTakesTheSlidesValuesOrTheDefaults() {
        SliderDataBean own = new SliderDataBean("Ad", "");
        own.setAd(true);
        own.setAd_text("推广");
        own.setAd_textColor("#00ff00");
        own.setAd_bgColor("#0000ff");
        own.setAd_bgCorner("6");
        own.setAd_textFontSize("12");
        SliderDataBean bare = new SliderDataBean("Bare", "");
        bare.setAd(true);
        // Only the first and third slides are ads. The first carries its own values; bare has
        // none, so only ad_bgColor comes from the attrs.
        show(new String[]{"ad_bgColor", "#ff0000"}, own, new SliderDataBean("Plain", ""), bare);
        TextView mark = slider.findViewById(R.id.mark_ad_tv);
        GradientDrawable bg = (GradientDrawable) mark.getBackground();
        assertEquals("推广 " + 0xff00ff00 + " " + 0xff0000ff + " 6.0 12.0", mark.getText() + " " + mark.getCurrentTextColor()
                + " " + color(mark) + " " + bg.getCornerRadius() + " " + mark.getTextSize());

        // The middle slide is not an ad, so the mark is hidden.
        idleFor(TICK);
        assertEquals(View.GONE, mark.getVisibility());
        idleFor(TICK);
        bg = (GradientDrawable) mark.getBackground();
        assertEquals(View.VISIBLE, mark.getVisibility());
        // Bare falls back to text 广告, white text (-1 is 0xffffffff), the attrs background
        // 0xffff0000, corner radius 4.0 and size 10.0.
        assertEquals("广告 -1 " + 0xffff0000 + " 4.0 10.0", mark.getText() + " " + mark.getCurrentTextColor()
                + " " + color(mark) + " " + bg.getCornerRadius() + " " + mark.getTextSize());
    }

    @Test
    public void eachIndicatorStyleSelectsTheCurrentDot() {
        // For every style, dot 1 is selected after one tick, and the unselected first and last
        // dots have the same width.
        for (int style = 0; style <= 3; style++) {
            show(new String[]{"indicatorStyle", String.valueOf(style)}, ABC);
            idleFor(TICK);
            assertEquals("style " + style, "1", selectedDots(style));
            assertEquals(dots().getChildAt(2).getLayoutParams().width, dots().getChildAt(0).getLayoutParams().width);
        }
    }
}
