// Small working replacement for TUIKit's ITitleBarLayout: a title bar with left, middle and right parts.
package com.tencent.qcloud.tim.uikit.base;

import android.view.View;

public interface ITitleBarLayout {

    void setTitle(String title, POSITION position);

    void setLeftIcon(int resId);

    void setOnLeftClickListener(View.OnClickListener listener);

    void setOnRightClickListener(View.OnClickListener listener);

    enum POSITION {
        LEFT,
        MIDDLE,
        RIGHT
    }
}
