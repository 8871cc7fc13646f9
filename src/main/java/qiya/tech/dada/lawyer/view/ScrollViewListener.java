/*
 * Callback for scroll position changes from MyScrollView.
 */
package qiya.tech.dada.lawyer.view;

import android.widget.ScrollView;

public interface ScrollViewListener {
    void onScrollChanged(ScrollView scrollView, int x, int y, int oldX, int oldY);
}
