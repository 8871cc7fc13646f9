// Small working replacement for SpringView's DefaultHeader: the bar shown at the top while a refresh runs.
package com.liaoinstan.springview.container;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class DefaultHeader extends TextView {
    public DefaultHeader(Context context) {
        super(context);
        style(this, "正在刷新...");
    }

    /** The look DefaultHeader and DefaultFooter share. */
    static void style(TextView bar, String text) {
        bar.setText(text);
        bar.setGravity(Gravity.CENTER);
        bar.setPadding(0, 24, 0, 24);
        bar.setTextColor(0xFF666666);
        bar.setBackgroundColor(0xFFF2F2F2);
    }
}
