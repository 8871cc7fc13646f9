package qiya.tech.dada.lawyer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A ScrollView that reports its scroll position to a listener and, while child scrolling is
 * allowed, leaves touches to its children (nested lists) instead of intercepting them.
 */
public class MyScrollView extends ScrollView {
    private ScrollViewListener scrollViewListener;
    private boolean allowChildViewScroll;

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    public void setAllowChildViewScroll(boolean allowChildViewScroll) {
        this.allowChildViewScroll = allowChildViewScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (allowChildViewScroll) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        scrollViewListener.onScrollChanged(this, x, y, oldX, oldY);
    }
}
