// Small working replacement for TUIKit's PopWindowUtil: shows a view in a popup at a point relative to an anchor.
package com.tencent.qcloud.tim.uikit.utils;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class PopWindowUtil {

    /** Shows content with its top-left corner x, y pixels from the anchor's top-left corner; dismissed by a tap outside. */
    public static PopupWindow popupWindow(View content, View anchor, int x, int y) {
        PopupWindow popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        popup.showAtLocation(anchor, Gravity.TOP | Gravity.START, location[0] + x, location[1] + y);
        return popup;
    }
}
