package com.zenbefen.android.factory.comp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.bean.SliderDataBean;
import com.zenbefen.android.factory.slider1.R;
import com.zenbefen.android.factory.ui.views.viewpager.SlideViewPager;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The slider's base: it reads the CompSlider attrs, makes one page per slide and pages on by
 * itself. With more than one slide, views, titles and sliderDatas carry one extra page at each
 * end (a copy of the last slide first, a copy of the first slide last), and the pager jumps from
 * an extra page to its real twin, so it goes round. A style sets slideView (holding a
 * SlideViewPager slider_viewpager and a RelativeLayout slider_title_rl) before initBaseView.
 *
 * Use: setModuleData(module_data) once, then setSliderDatas(slides).
 */
public class CompSliderBaseView extends RelativeLayout {
    protected Map<String, Object> module_data;
    protected int indicatorStyle;
    protected View slideView;
    protected int width;
    protected int height;
    protected SlideViewPager viewPager;
    protected RelativeLayout titlelayout;
    protected int title_textColor;
    protected float title_font_size;
    protected boolean isFontBold;
    protected boolean showTitle;
    protected boolean isShowtitleBackground;
    /** "1" hides the indicator, "0" the title. */
    protected String title_show_status;
    protected int adTextFontSize;
    protected int adTextColor;
    protected int adBackgroundCorner;
    protected int adBackgroundColor;
    /** Auto-paging interval in milliseconds. */
    private int interval;

    protected List<SliderDataBean> sliderDatas = new ArrayList<>();
    protected List<String> titles = new ArrayList<>();
    protected List<View> views = new ArrayList<>();
    /** The number of real slides. */
    protected int mCount;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable pageOn = new Runnable() {
        @Override
        public void run() {
            toRealTwin();
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            handler.postDelayed(this, interval);
        }
    };

    public CompSliderBaseView(Context context) {
        super(context);
    }

    /**
     * Reads the attrs and builds the view; call once, before setSliderDatas.
     */
    public void setModuleData(Map<String, Object> module_data) {
        this.module_data = module_data;
        initModuleData();
        initBaseView();
    }

    /**
     * Shows these slides from the first one and starts auto-paging when there is more than one.
     */
    public void setSliderDatas(List<SliderDataBean> list) {
        setPageStop();
        mCount = list.size();
        sliderDatas.clear();
        titles.clear();
        views.clear();
        if (mCount > 1) {
            addPage(list.get(mCount - 1));
        }
        for (SliderDataBean bean : list) {
            addPage(bean);
        }
        if (mCount > 1) {
            addPage(list.get(0));
        }
        initTitleLayout();
        initPageIndicator();
        viewPager.setAdapter(new SliderAdapter());
        viewPager.setCurrentItem(mCount > 1 ? 1 : 0, false);
        if (mCount > 0) {
            changPinctureText();
        }
        setPageStart(getContext());
    }

    private void addPage(SliderDataBean bean) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoaderUtil.loadingImg(getContext(), bean.getImgUrl(), imageView, 0);
        views.add(imageView);
        titles.add(bean.getTitle());
        sliderDatas.add(bean);
    }

    public void initModuleData() {
        indicatorStyle = ConfigureUtils.getMultiNum(module_data, "attrs/CompSlider/indicatorStyle", 0);
        width = Variable.WIDTH;
        // Height over width of the slides.
        height = (int) (width * ConfigureUtils.getMultiFloatNum(module_data, "attrs/CompSlider/scale", 0.5f));
        title_textColor = ConfigureUtils.getMultiColor(module_data, "attrs/CompSlider/title_textColor", "#ffffff");
        title_font_size = ConfigureUtils.getMultiFloatNum(module_data, "attrs/CompSlider/title_font_size", 16);
        isFontBold = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/isFontBold", "0"));
        showTitle = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/showTitle", "1"));
        isShowtitleBackground = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/isShowtitleBackground", "1"));
        title_show_status = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/title_show_status", "");
        adTextFontSize = ConfigureUtils.getMultiNum(module_data, "attrs/CompSlider/ad_textFontSize", 10);
        adTextColor = ConfigureUtils.getMultiColor(module_data, "attrs/CompSlider/ad_textColor", "#ffffff");
        adBackgroundCorner = ConfigureUtils.getMultiNum(module_data, "attrs/CompSlider/ad_bgCorner", 4);
        adBackgroundColor = ConfigureUtils.getMultiColor(module_data, "attrs/CompSlider/ad_bgColor", "#80000000");
        interval = ConfigureUtils.getMultiNum(module_data, "attrs/CompSlider/interval", 4) * 1000;
    }

    /**
     * Finds the pager and title bar in slideView and follows the pager's pages.
     */
    public void initBaseView() {
        viewPager = (SlideViewPager) slideView.findViewById(R.id.slider_viewpager);
        titlelayout = (RelativeLayout) slideView.findViewById(R.id.slider_title_rl);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                changPinctureText();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    toRealTwin();
                }
            }
        });
    }

    public void initTitleLayout() {
    }

    public void initPageIndicator() {
    }

    /**
     * Called on each page change to show the current slide's title, marks and dot.
     */
    public void changPinctureText() {
    }

    /**
     * The slide shown by the pager's current page, from 0.
     */
    public int getRealPosition() {
        int item = viewPager.getCurrentItem();
        if (mCount <= 1) {
            return 0;
        }
        if (item == 0) {
            return mCount - 1;
        }
        return item > mCount ? 0 : item - 1;
    }

    /** Moves from an extra end page to the real page of the same slide. */
    private void toRealTwin() {
        int item = viewPager.getCurrentItem();
        if (mCount > 1 && (item == 0 || item == mCount + 1)) {
            viewPager.setCurrentItem(getRealPosition() + 1, false);
        }
    }

    public void setPageStop() {
        handler.removeCallbacks(pageOn);
    }

    public void setPageStart(Context context) {
        setPageStop();
        if (mCount > 1) {
            handler.postDelayed(pageOn, interval);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setPageStart(getContext());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setPageStop();
    }

    private class SliderAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = views.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
