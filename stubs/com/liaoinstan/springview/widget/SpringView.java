// Small working replacement for SpringView: a FrameLayout around one content view (its first child). Pulling the
// content down while it is at its top calls onRefresh, pulling it up at its bottom calls onLoadmore; the header or
// footer shows until onFinishFreshAndLoad.
package com.liaoinstan.springview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SpringView extends FrameLayout {
    public interface OnFreshListener {
        void onRefresh();

        void onLoadmore();
    }

    private final int touchSlop;
    private OnFreshListener listener;
    private View header, footer;
    private float downY;

    public SpringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setHeader(View header) {
        this.header = place(header, Gravity.TOP);
    }

    public void setFooter(View footer) {
        this.footer = place(footer, Gravity.BOTTOM);
    }

    private View place(View view, int gravity) {
        view.setVisibility(GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    public void setListener(OnFreshListener listener) {
        this.listener = listener;
    }

    public void onFinishFreshAndLoad() {
        if (header != null) header.setVisibility(GONE);
        if (footer != null) footer.setVisibility(GONE);
    }

    /**
     * 1 = a pull down at the content's top, -1 = a pull up at its bottom, 0 = neither.
     */
    private int pull(float dy) {
        View content = getChildAt(0);
        if (dy > touchSlop && !content.canScrollVertically(-1)) return 1;
        if (dy < -touchSlop && !content.canScrollVertically(1)) return -1;
        return 0;
    }

    private void pulled(int direction) {
        View bar = direction > 0 ? header : footer;
        if (bar != null) bar.setVisibility(VISIBLE);
        if (listener == null) return;
        if (direction > 0) listener.onRefresh();
        else listener.onLoadmore();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && pull(ev.getY() - downY) != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                getChildAt(0).setTranslationY(pull(dy) == 0 ? 0 : dy / 2);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getChildAt(0).setTranslationY(0);
                int direction = pull(dy);
                if (direction != 0 && ev.getActionMasked() == MotionEvent.ACTION_UP) pulled(direction);
                break;
        }
        return true;
    }
}
