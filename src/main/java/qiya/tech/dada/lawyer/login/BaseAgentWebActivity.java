/*
 * Builds a full-size AgentWeb browser inside a container chosen by a subclass and sends each page
 * title back to that subclass. The container, the progress-bar color and height, and the URL come
 * from abstract hooks. All of them are read in one build pass, so they must return usable values
 * by then.
 */
package qiya.tech.dada.lawyer.login;

import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.just.agentweb.AgentWeb;

/**
 * Hosts an AgentWeb page. The web view is built as soon as the content view is set, inside the
 * parent the subclass names, and loads getUrl().
 */
public abstract class BaseAgentWebActivity extends AppCompatActivity {

    /**
     * Stays null until setContentView(int) has run; only the layout-id overload is overridden, so
     * setting a View as content builds nothing.
     */
    protected AgentWeb mAgentWeb;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Runs after super so that getAgentWebParent() can look up views in the layout that was
        // just inflated.
        buildAgentWeb();
    }

    protected void buildAgentWeb() {
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(getAgentWebParent(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(getIndicatorColor(), getIndicatorHeight())
                .setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onReceivedTitle(WebView view, String title) {
                        super.onReceivedTitle(view, title);
                        // Calls the abstract two-argument setTitle, not
                        // Activity.setTitle(CharSequence), so the subclass decides where the title
                        // goes.
                        setTitle(view, title);
                    }
                })
                .createAgentWeb()
                .ready()
                .go(getUrl());
    }

    @NonNull
    protected abstract ViewGroup getAgentWebParent();

    protected abstract int getIndicatorColor();

    protected abstract int getIndicatorHeight();

    @Nullable
    protected abstract String getUrl();

    /**
     * Receives the page's own title.
     */
    protected abstract void setTitle(WebView view, String title);
}
