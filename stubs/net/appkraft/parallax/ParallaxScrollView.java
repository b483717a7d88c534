/*
 * Stand-in for the ParallaxScrollView library, which no registry serves: a ScrollView whose
 * chosen image grows taller while the view is pulled down past its top, and springs back to its
 * height when the finger lifts.
 */
package net.appkraft.parallax;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

public class ParallaxScrollView extends ScrollView {
    private ImageView imageView;
    private int imageHeight;

    public ParallaxScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageViewToParallax(ImageView view) {
        imageView = view;
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                   int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        if (imageView != null && isTouchEvent && scrollY == 0 && deltaY < 0) {
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            if (imageHeight == 0) {
                imageHeight = imageView.getHeight();
            }
            params.height = imageView.getHeight() - deltaY / 2;
            imageView.setLayoutParams(params);
            return true;
        }
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (imageView != null && imageHeight > 0 && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            imageView.getLayoutParams().height = imageHeight;
            imageView.requestLayout();
            imageHeight = 0;
        }
        return super.onTouchEvent(ev);
    }
}
