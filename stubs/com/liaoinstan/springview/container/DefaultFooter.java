// Small working replacement for SpringView's DefaultFooter: the bar shown at the bottom while a load-more runs.
package com.liaoinstan.springview.container;

import android.content.Context;
import android.widget.TextView;

public class DefaultFooter extends TextView {
    public DefaultFooter(Context context) {
        super(context);
        DefaultHeader.style(this, "正在加载...");
    }
}
