// Small working replacement for SpringView's DefaultHeader: the bar shown at the top while a refresh runs.
package com.liaoinstan.springview.container;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class DefaultHeader extends TextView {
    public DefaultHeader(Context context) {
        super(context);
        setText("正在刷新...");
        setGravity(Gravity.CENTER);
        setPadding(0, 24, 0, 24);
        setTextColor(0xFF666666);
        setBackgroundColor(0xFFF2F2F2);
    }
}
