// Small working replacement for SpringView's DefaultFooter: the bar shown at the bottom while a load-more runs.
package com.liaoinstan.springview.container;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class DefaultFooter extends TextView {
    public DefaultFooter(Context context) {
        super(context);
        setText("正在加载...");
        setGravity(Gravity.CENTER);
        setPadding(0, 24, 0, 24);
        setTextColor(0xFF666666);
        setBackgroundColor(0xFFF2F2F2);
    }
}
