/*
 * Shows one web page inside the layout's container, reading its address and header title from the
 * "url" and "title" intent extras. The overridden hooks give the base web activity its parent
 * view, a red progress indicator of height 3 and the start URL. The back key is offered to the web
 * view before the activity handles it.
 */
package qiya.tech.dada.lawyer.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.util.Strings;

import qiya.tech.dada.lawyer.R;

public class EasyWebActivity extends BaseAgentWebActivity {
    private String url;
    private TextView page_title;
    private LinearLayout page_title_left_group;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        final String pageUrl = intent.getStringExtra("url");
        String title = intent.getStringExtra("title");
        // Missing or blank extras become empty strings, so neither the header nor getUrl receives
        // null from this path.
        if (Strings.isEmptyOrWhitespace(title)) title = "";
        if (Strings.isEmptyOrWhitespace(pageUrl)) url = "";
        else url = pageUrl;
        setContentView(R.layout.activity_web);
        page_title_left_group = findViewById(R.id.page_title_left_group);
        page_title = findViewById(R.id.page_title);
        page_title.setText(title);
        page_title_left_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @NonNull
    @Override
    protected ViewGroup getAgentWebParent() {
        return   findViewById(R.id.container);
    }

    @Override
    protected int getIndicatorColor() {
        return Color.parseColor("#ff0000");
    }

    @Override
    protected int getIndicatorHeight() {
        return 3;
    }

    @Override
    @Nullable
    protected String getUrl() {
        return url;
    }

    /**
     * Left empty, so titles reported by loaded pages do not replace the header text set from the
     * intent.
     */
    @Override
    protected void setTitle(WebView view, String title) {

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // mAgentWeb may still be null here; when it exists and consumes the key, for example by
        // going back in page history, the activity stays open.
        if (mAgentWeb != null && mAgentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
