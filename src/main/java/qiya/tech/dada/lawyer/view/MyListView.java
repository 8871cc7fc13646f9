package qiya.tech.dada.lawyer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.ListView;
import android.widget.ScrollView;

/**
 * A ListView that can live inside a scroll view: there it measures all its rows (so every row
 * shows), and while setNotAllowParentScroll(true) is set a touch on it keeps the scroll view from
 * taking the gesture.
 */
public class MyListView extends ListView {
    private MyScrollView scrollView;
    private boolean notAllowParentScroll;

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollView(MyScrollView scrollView) {
        this.scrollView = scrollView;
    }

    public void setNotAllowParentScroll(boolean notAllowParentScroll) {
        this.notAllowParentScroll = notAllowParentScroll;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (notAllowParentScroll) {
            scrollView.requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (insideScrollView()) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private boolean insideScrollView() {
        for (ViewParent p = getParent(); p != null; p = p.getParent()) {
            if (p instanceof ScrollView) {
                return true;
            }
        }
        return false;
    }
}
