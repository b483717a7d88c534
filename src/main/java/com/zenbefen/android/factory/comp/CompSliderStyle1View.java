/*
 * Builds a banner slider view whose look comes from module configuration. initModuleData turns the
 * config keys into sizes, colors and the indicator drawables. initBaseView inflates the slider
 * layout, places the title and indicator rows, and pauses autoplay while a finger is down.
 * initTitleLayout then sizes the title strip and aligns the indicator row, initPageIndicator
 * creates the dots, and changPinctureText refreshes the title, video badge, ad label and selected
 * dot for the current page. The methods share page_indicatorId, mPointViews and measuredHeight, so
 * the drawables must be built, the switcher factory set and the dots created before a page refresh
 * uses them.
 */
package com.zenbefen.android.factory.comp;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.zenbefen.android.factory.bean.SliderDataBean;
import com.zenbefen.android.factory.slider1.R;
import com.zenbefen.android.factory.ui.views.viewpager.SlideViewPager;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.comp.slider.SliderIndicatorDrawable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.ShapeUtil;

import java.util.ArrayList;
import java.util.List;

public class CompSliderStyle1View extends CompSliderBaseView {
    private LinearLayout indicator_layout;
    private RelativeLayout slider_title_rl;
    private TextView slider_item_status;
    private TextSwitcher titleView;
    private TextView mark_ad_tv;

    /**
     * One indicator view per page, in page order. initPageIndicator rebuilds it and
     * changPinctureText restyles it by index, so pos must lie within its size.
     */
    private ArrayList<ImageView> mPointViews = new ArrayList<>();
    /**
     * Holds two entries: index 0 is the unselected look and index 1 the selected one. Each is
     * either an Integer drawable resource id (style 1) or a Drawable (every other style), and
     * every reader branches on the runtime type.
     */
    private Object[] page_indicatorId;
    private String onColor;
    private String offColor;
    private int indicatorDiameter;//指示点直径
    /**
     * The configured spacing is stored halved because it is applied as both the left and the right
     * margin of each dot: a setting of 8 gives 4 on each side, so two neighbouring dots end up 8
     * apart.
     */
    private int indicatorSpace;//指示间隔
    private int indicator_bottom;
    private String indicator_alignment;
    private int title_bottom;
    private int title_left;
    private boolean pageControl_hidden;
    private String title_bg_color;
    /**
     * Extra size added to the selected dot, on both sides for most styles but on the width only
     * for style 2. The default of 0 makes the selected dot the same size as the others.
     */
    private int indicator_select_Diameter;

    /**
     * Height of a title TextView as measured in the switcher factory. initTitleLayout uses it to
     * size the title strip when a strip color is configured.
     */
    private int measuredHeight;

    /**
     * A value of 1 turns on the video status badge; any other value keeps the badge hidden.
     */
    private int openVideoStatus;
    /**
     * Badge backgrounds for status values 0, 1 and 2. They are created only in initTitleLayout
     * when openVideoStatus is 1 and stay null otherwise.
     */
    private Drawable noticeBg;
    private Drawable liveBg;
    private Drawable recordBg;

    private int slider_horizontal_margin;//轮播图左右边距
    private int slider_vertical_margin;//轮播图上下边距

    public CompSliderStyle1View(Context context) {
        super(context);
    }

    public static CompSliderStyle1View getInstance(Context context) {
        return new CompSliderStyle1View(context);
    }

    @Override
    public void initModuleData() {
        super.initModuleData();

        //offColor 未选中颜色
        offColor = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/offColor", "#ffffff");
        //onColor 选中颜色
        onColor = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/onColor", "#ef4850");

        //指示点直径
        indicatorDiameter = Util.toDip(ConfigureUtils.getMultiFloatNum(module_data, "attrs/CompSlider/indicatorDiameter", 5));
        //选中后增加的直径
        indicator_select_Diameter = Util.toDip(ConfigureUtils.getMultiFloatNum(module_data, "attrs/CompSlider/indicator_select_Diameter", 0));

        //指示间隔
        indicatorSpace = Util.toDip(ConfigureUtils.getMultiFloatNum(module_data, "attrs/CompSlider/indicatorSpace", 8)) / 2;

        // Bottom margin for the indicator row, applied in initTitleLayout. title_bottom and
        // title_left become the title switcher's bottom and left margins in initBaseView.
        indicator_bottom = Util.toDip(ConfigureUtils.getMultiFloatNum(module_data, "attrs/CompSlider/indicator_bottom", 5));
        title_bottom = Util.toDip(ConfigureUtils.getMultiFloatNum(module_data, "attrs/CompSlider/title_bottom", 10));
        title_left = Util.toDip(ConfigureUtils.getMultiFloatNum(module_data, "attrs/CompSlider/title_left", 10));

        // When the string converts to true, the indicator row is hidden on every page refresh,
        // even when there are several pages.
        pageControl_hidden = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/pageControl_hidden", "1"));
        // Kept as a string code: "0" puts the indicator row right, "1" centers it and "2" puts it
        // left, and "1" and "2" also move the title. Any other value leaves the layout file's own
        // rules.
        indicator_alignment = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/indicator_alignment", "0");
        // An empty value means no strip color. The title strip then spans the full slider height
        // and uses the slide_item_title_bg drawable.
        title_bg_color = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/title_bg_color", "");
        openVideoStatus = ConfigureUtils.getMultiNum(module_data, "attrs/CompSlider/openVideoStatus", 0);

        // Margins around the whole slider, applied to slideView's layout params in initBaseView.
        // Unlike the sizes above, these are read as whole numbers before conversion.
        slider_horizontal_margin = Util.toDip(ConfigureUtils.getMultiNum(module_data, "attrs/CompSlider/slider_horizontal_margin", 0));//轮播图左右边距
        slider_vertical_margin = Util.toDip(ConfigureUtils.getMultiNum(module_data, "attrs/CompSlider/slider_vertical_margin", 0));//轮播图上下边距

        // Style 1 uses drawable resource ids, while styles 0 and 2 and any other value build
        // Drawables from offColor and onColor. Color.parseColor throws IllegalArgumentException on
        // a malformed color string, so a bad config value fails here for style 0 and the default
        // branch.
        switch (indicatorStyle) {
            case 0:
                page_indicatorId = new Object[]{
                        SliderIndicatorDrawable.getDotDrawable(
                                Color.parseColor(offColor)
                        ),
                        SliderIndicatorDrawable.getDotDrawable(
                                Color.parseColor(onColor)
                        )
                };

                break;
            case 1:
                page_indicatorId = new Object[]{
                        R.drawable.indicator_common,
                        R.drawable.indicator_selected
                };
                break;
            // Style 2 builds shapes at the configured diameter through ShapeUtil and parses its
            // colors with ColorUtil instead of Color.parseColor.
            case 2:
                page_indicatorId = new Object[]{
                        ShapeUtil.getDrawable(indicatorDiameter, ColorUtil.getColor(offColor))
                        ,
                        ShapeUtil.getDrawable(indicatorDiameter, ColorUtil.getColor(onColor))
                };
                break;
            default:
                page_indicatorId = new Object[]{
                        SliderIndicatorDrawable.getDotDrawable(
                                Color.parseColor(offColor)
                        ),
                        SliderIndicatorDrawable.getDotDrawable(
                                Color.parseColor(onColor)
                        )
                };
                break;
        }
    }

    @Override
    public void initBaseView() {
        // slideView is assigned before the inherited initBaseView is called, so it is already set
        // when that call runs. Every view looked up below comes from this inflated layout.
        slideView = LayoutInflater.from(getContext()).inflate(R.layout.slider_image_view, null);
        super.initBaseView();
        slider_title_rl = (RelativeLayout) slideView.findViewById(R.id.slider_title_rl);

        slider_item_status = (TextView) slideView.findViewById(R.id.slider_item_status);
        titleView = (TextSwitcher) slideView.findViewById(R.id.slider_title);
        mark_ad_tv = (TextView) slideView.findViewById(R.id.mark_ad_tv);
        indicator_layout = (LinearLayout) slideView.findViewById(R.id.indicator_layout);
        // The title strip's params are edited in place and written back at the end of this block.
        // Alignment "1" centers the title above the indicator row, and alignment "2" places it to
        // the right of that row.
        RelativeLayout.LayoutParams titlepar = (RelativeLayout.LayoutParams) slider_title_rl.getLayoutParams();
        if (TextUtils.equals(indicator_alignment, "1")) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
            // removeRule exists only from API 17 on. On older devices the LEFT_OF and
            // ALIGN_PARENT_LEFT rules from the layout stay in force next to the added ones.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                titlepar.removeRule(RelativeLayout.LEFT_OF);
                titlepar.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            }
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            titleView.setLayoutParams(params);

            titlepar.addRule(RelativeLayout.CENTER_HORIZONTAL);
            titlepar.addRule(RelativeLayout.ABOVE, indicator_layout.getId());
        } else if (TextUtils.equals(indicator_alignment, "2")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                titlepar.removeRule(RelativeLayout.LEFT_OF);
                titlepar.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            }
            titlepar.addRule(RelativeLayout.RIGHT_OF, indicator_layout.getId());
        }
        ((RelativeLayout.LayoutParams) titleView.getLayoutParams()).bottomMargin = title_bottom;
        ((RelativeLayout.LayoutParams) titleView.getLayoutParams()).leftMargin = title_left;
        slider_title_rl.setLayoutParams(titlepar);

        // The slider takes the inherited width and height, with the configured margins on all four
        // sides.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                this.width,
                this.height);
        params.setMargins(slider_horizontal_margin, slider_vertical_margin, slider_horizontal_margin, slider_vertical_margin);

        addView(slideView,
                params);

        // Automatic page changes stop as soon as a finger touches the pager and restart when it
        // lifts.
        viewPager.setOnDispatchTouchEventListener(new SlideViewPager.OnDispatchTouchEventListener() {
            @Override
            public void onTouchDown() {
                setPageStop();
            }

            @Override
            public void onTouchUp() {
                setPageStart(getContext());
            }
        });

        // Runs last, after titleView has been looked up. ViewSwitcher.setFactory creates the
        // switcher's child TextViews at once, and that is what fills measuredHeight before
        // initTitleLayout reads it.
        initTextSwitcher();
    }

    public void initTextSwitcher() {
        // titleView is null when the inflated layout has no slider_title view. In that case the
        // switcher gets no factory and no animations.
        if (titleView != null) {
            // One params object is shared by every TextView the factory makes, so each one fills
            // the switcher.
            final FrameLayout.LayoutParams title_tvpar = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            titleView.setFactory(new ViewSwitcher.ViewFactory() {

                @Override
                public View makeView() {
                    TextView tv = Util.getNewTextView(getContext());
                    tv.setSingleLine(true);
                    tv.setTextColor(title_textColor);
                    tv.setTextSize(title_font_size);
                    tv.setEllipsize(TextUtils.TruncateAt.END);

                    // The view is measured with an unspecified spec, before fake bold and gravity
                    // are applied, so measuredHeight is the natural one-line height at the
                    // configured size. Each new view overwrites the value.
                    int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    tv.measure(spec, spec);
                    measuredHeight = tv.getMeasuredHeight();

                    if (isFontBold) {
                        tv.getPaint().setFakeBoldText(true);
                    }
                    tv.setGravity(Gravity.CENTER_VERTICAL);
                    tv.setLayoutParams(title_tvpar);
                    return tv;
                }
            });
            // The platform's standard fades cross-fade the old and new title on each setText.
            Animation in = AnimationUtils.loadAnimation(getContext(),
                    android.R.anim.fade_in);
            Animation out = AnimationUtils.loadAnimation(getContext(),
                    android.R.anim.fade_out);
            titleView.setInAnimation(in);
            titleView.setOutAnimation(out);
        }
    }

    @Override
    public void initTitleLayout() {
        super.initTitleLayout();
        // Title and badge setup run only when there is slide data or a title list. The indicator
        // alignment below is applied either way.
        if ((sliderDatas != null && sliderDatas.size() > 0) || (titles != null && titles.size() > 0)) {
            if (showTitle) {
                Util.setVisibility(titleView, View.VISIBLE);

                // titlelayout is inherited. It spans the slider width, and its height is the whole
                // slider when no strip color is set. Otherwise the height is measuredHeight plus
                // Util.toDip(20f): a measured height of 40 and a converted 20 of 60 give 100.
                RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams) titlelayout.getLayoutParams();
                par.width = width;
                if (TextUtils.isEmpty(title_bg_color)) {
                    par.height = height;
                } else {
                    par.height = measuredHeight + Util.toDip(20f);
                }

                titlelayout.setLayoutParams(par);
                // Bottom gravity keeps the title at the lower edge when the strip takes the full
                // slider height.
                titlelayout.setGravity(Gravity.BOTTOM);


                // A configured strip color takes priority over the slide_item_title_bg drawable.
                // Neither is applied unless isShowtitleBackground is set.
                if (isShowtitleBackground) {
                    if (!TextUtils.isEmpty(title_bg_color)) {
                        titlelayout.setBackgroundColor(ColorUtil.getColor(title_bg_color));
                    } else {
                        titlelayout.setBackgroundResource(R.drawable.slide_item_title_bg);
                    }
                }
            } else
                Util.setVisibility(titleView, View.GONE);

            // The three badge backgrounds are created only here, so changPinctureText needs this
            // method to have run with openVideoStatus 1 before it sets them. The color ints are
            // ARGB, with alpha in the top byte.
            if (openVideoStatus == 1) {
                Util.setVisibility(slider_item_status, View.VISIBLE);
                noticeBg = ShapeUtil.getDrawable(Util.dip2px(1.0F), 0xFFFF905D);
                liveBg = ShapeUtil.getDrawable(Util.dip2px(1.0F), 0xB3FF3B42);
                recordBg = ShapeUtil.getDrawable(Util.dip2px(1.0F), 0xB341AAFD);
            } else {
                Util.setVisibility(slider_item_status, View.GONE);
            }
        }
        // Maps the alignment code to the indicator row's position. For an unknown code the row
        // keeps the rules from the layout file.
        if (TextUtils.equals(indicator_alignment, "0")) {
            setPageIndicatorAlign(SliderImageViewBase.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
        } else if (TextUtils.equals(indicator_alignment, "1")) {
            setPageIndicatorAlign(SliderImageViewBase.PageIndicatorAlign.CENTER_HORIZONTAL);
        } else if (TextUtils.equals(indicator_alignment, "2")) {
            setPageIndicatorAlign(SliderImageViewBase.PageIndicatorAlign.ALIGN_PARENT_LEFT);
        }

        ((RelativeLayout.LayoutParams) indicator_layout.getLayoutParams()).bottomMargin = indicator_bottom;
        // title_show_status "1" shows the title without the indicator, and "0" shows the indicator
        // without the title. Other values hide neither here.
        if (TextUtils.equals(title_show_status, "1")) {
            Util.setVisibility(indicator_layout, View.GONE);
        }
        if (TextUtils.equals(title_show_status, "0")) {
            Util.setVisibility(titleView, View.GONE);
        }
    }

    public void setPageIndicatorAlign(SliderImageViewBase.PageIndicatorAlign align) {
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) indicator_layout.getLayoutParams();
        // TRUE sets a rule and 0 clears it, so exactly one of the three alignment rules stays
        // active.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, align == SliderImageViewBase.PageIndicatorAlign.ALIGN_PARENT_LEFT ? RelativeLayout.TRUE : 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, align == SliderImageViewBase.PageIndicatorAlign.ALIGN_PARENT_RIGHT ? RelativeLayout.TRUE : 0);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, align == SliderImageViewBase.PageIndicatorAlign.CENTER_HORIZONTAL ? RelativeLayout.TRUE : 0);
        indicator_layout.setLayoutParams(layoutParams);
    }

    @Override
    public void initPageIndicator() {
        // Rebuilds from scratch: old dots are removed from both the row and mPointViews, so
        // repeated calls do not duplicate them.
        if (indicator_layout != null) {
            indicator_layout.removeAllViews();
            mPointViews.clear();
            LinearLayout.LayoutParams pointpar;
            if (views != null) {
                // Makes views.size() - 2 dots, so 5 views give 3 dots. With 2 or fewer views, no
                // dots are added.
                for (int count = 0; count < views.size() - 2; count++) {
                    ImageView pointView = new ImageView(getContext());
                    // Style 1 dots are 7 by 3 converted units; every other style uses a square of
                    // the configured diameter.
                    if (indicatorStyle == 1) {
                        pointpar = new LinearLayout.LayoutParams(Util.toDip(7.0F), Util.toDip(3.0F));
                    } else {
                        pointpar = new LinearLayout.LayoutParams(indicatorDiameter, indicatorDiameter);
                    }
                    pointpar.leftMargin = indicatorSpace;
                    pointpar.rightMargin = indicatorSpace;
                    Object page_indicator;
                    // The first dot starts selected. With a diameter of 5 and an extra of 3, style
                    // 2 makes it 8 wide and 5 high, and other styles make it 8 by 8.
                    if (mPointViews.isEmpty()) {
                        page_indicator = page_indicatorId[1];
                        if (indicatorStyle == 2) {
                            pointpar.height = indicatorDiameter;
                            pointpar.width = indicatorDiameter + indicator_select_Diameter;
                        } else {
                            pointpar.height = indicatorDiameter + indicator_select_Diameter;
                            pointpar.width = indicatorDiameter + indicator_select_Diameter;
                        }
                    } else {
                        page_indicator = page_indicatorId[0];
                    }
                    // Resource ids go to the image and Drawables to the background, the same split
                    // changPinctureText uses when it restyles the dots.
                    if (page_indicator instanceof Integer) {
                        pointView.setImageResource((Integer) page_indicator);
                    } else if (page_indicator instanceof Drawable) {
                        pointView.setBackgroundDrawable((Drawable) page_indicator);
                    }
                    this.mPointViews.add(pointView);
                    indicator_layout.addView(pointView, pointpar);
                }
            }
        }
    }

    @Override
    public void changPinctureText() {
        super.changPinctureText();
        // pos indexes the title list and the dots, while the slide data below is picked by the
        // pager's current item instead.
        int pos = getRealPosition();
        if ((sliderDatas != null && sliderDatas.size() > 0) && showTitle) {
            if (this.titleView != null) {
                SliderDataBean sliderDataBean = null;
                // The current item is checked against the size of sliderDatas. Past its end
                // nothing below runs for this page, so the title, badge and ad label keep their
                // previous state.
                if (sliderDatas != null && viewPager.getCurrentItem() < sliderDatas.size()) {
                    sliderDataBean = sliderDatas.get(viewPager.getCurrentItem());
                }
                if (sliderDataBean != null) {
                    String title = sliderDataBean.getTitle();
                    this.titleView.setText(TextUtils.isEmpty(title) ? "" : title);
                    // Status 0 and status 2 both use the record icon at 4 by 4 but differ in
                    // background, and status 1 uses the live icon at 6 by 8. Any other status
                    // hides the badge, although its text is still set.
                    if (openVideoStatus == 1) {
                        Util.setVisibility(slider_item_status, View.VISIBLE);
                        if (sliderDataBean.getVideo_status() == 0) {
                            slider_item_status.setBackground(noticeBg);
                            Util.updateCompoundDrawables(R.drawable.slider_item_status_record_icon, slider_item_status, Util.toDip(4.0F), Util.toDip(4.0F), 0);
                        } else if (sliderDataBean.getVideo_status() == 1) {
                            slider_item_status.setBackground(liveBg);
                            Util.updateCompoundDrawables(R.drawable.slider_item_status_live_icon, slider_item_status, Util.toDip(6.0F), Util.toDip(8.0F), 0);
                        } else if (sliderDataBean.getVideo_status() == 2) {
                            slider_item_status.setBackground(recordBg);
                            Util.updateCompoundDrawables(R.drawable.slider_item_status_record_icon, slider_item_status, Util.toDip(4.0F), Util.toDip(4.0F), 0);
                        } else {
                            Util.setVisibility(slider_item_status, View.GONE);
                        }
                        slider_item_status.setText(sliderDataBean.getVideo_status_text());
                    }
                    // Ad fields on the item override the inherited defaults. Empty text falls back
                    // to the slider_ad string, and the font size and corner go through
                    // ConvertUtils.toInt with the inherited value as the fallback.
                    if (sliderDataBean.isAd()) {
                        String ad_text = sliderDataBean.getAd_text();
                        String ad_textFontSize = sliderDataBean.getAd_textFontSize();
                        String ad_bgColor = sliderDataBean.getAd_bgColor();
                        String ad_textColor = sliderDataBean.getAd_textColor();
                        String ad_bgCorner = sliderDataBean.getAd_bgCorner();
                        mark_ad_tv.setText(TextUtils.isEmpty(ad_text) ? Util.getString(R.string.slider_ad) : ad_text);
                        mark_ad_tv.setTextSize(ConvertUtils.toInt(ad_textFontSize, adTextFontSize));
                        mark_ad_tv.setTextColor(TextUtils.isEmpty(ad_textColor) ? adTextColor : ColorUtil.getColor(ad_textColor));
                        mark_ad_tv.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(ConvertUtils.toInt(ad_bgCorner, adBackgroundCorner), TextUtils.isEmpty(ad_bgColor) ? adBackgroundColor : ColorUtil.getColor(ad_bgColor), 0, 0));
                        Util.setVisibility(mark_ad_tv, View.VISIBLE);
                    } else {
                        Util.setVisibility(mark_ad_tv, View.GONE);
                    }
                }
            }
        } else {
            // Without slide data the plain title list is used. With more than one page, its first
            // entry is dropped before indexing by pos, so for titles [a, b, c] and pos 0 the shown
            // title is b.
            if (titles != null) {
                if (this.titleView != null && showTitle) {
                    List<String> titleCopy = new ArrayList<>();
                    titleCopy.addAll(titles);
                    if (mCount > 1) {
                        titleCopy.remove(0);
                    }

                    String title = titleCopy.get(pos);
                    this.titleView.setText(title);
                }
            }
        }

        // With one page or none, the indicator is never shown; with more, pageControl_hidden
        // decides.
        if (mCount <= 1) {
            Util.setVisibility(indicator_layout, View.GONE);
        } else {
            Util.setVisibility(indicator_layout, pageControl_hidden ? View.GONE : View.VISIBLE);
            // On every page change the dot at pos gets the selected look and the others the
            // unselected one. Unselected dots are resized back to their plain size: 7x3 for
            // style 1, the diameter for Drawable styles.
            for (int i = 0; i < mPointViews.size(); i++) {
                if (page_indicatorId[1] instanceof Integer) {
                    mPointViews.get(pos).setImageResource((Integer) page_indicatorId[1]);
                } else if (page_indicatorId[1] instanceof Drawable) {
                    mPointViews.get(pos).setBackgroundDrawable((Drawable) page_indicatorId[1]);
                }
                if (pos != i) {
                    if (page_indicatorId[0] instanceof Integer) {
                        mPointViews.get(i).setImageResource((Integer) page_indicatorId[0]);
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mPointViews.get(i).getLayoutParams();
                        params.width = Util.toDip(7.0F);
                        params.height = Util.toDip(3.0F);
                        mPointViews.get(i).setLayoutParams(params);
                    } else if (page_indicatorId[0] instanceof Drawable) {
                        mPointViews.get(i).setBackgroundDrawable((Drawable) page_indicatorId[0]);
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mPointViews.get(i).getLayoutParams();
                        params.width = indicatorDiameter;
                        params.height = indicatorDiameter;
                        mPointViews.get(i).setLayoutParams(params);
                    }
                } else {
                    // The selected dot gets the same size initPageIndicator gives the first dot:
                    // its width grows by indicator_select_Diameter for every style, and its height
                    // grows only when the style is not 2.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mPointViews.get(i).getLayoutParams();

                    if (indicatorStyle == 2) {
                        params.width = indicatorDiameter + indicator_select_Diameter;
                        params.height = indicatorDiameter;
                    } else {
                        params.width = indicatorDiameter + indicator_select_Diameter;
                        params.height = indicatorDiameter + indicator_select_Diameter;
                    }
                    mPointViews.get(i).setLayoutParams(params);
                }
            }
        }
    }
}
