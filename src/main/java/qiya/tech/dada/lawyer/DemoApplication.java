package qiya.tech.dada.lawyer;

import android.app.Application;

import com.haohaohu.cachemanage.CacheUtil;
import com.netease.nis.quicklogin.QuickLogin;
import com.tencent.liteav.trtcaudiocalldemo.ui.TikitInfo;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import qiya.tech.dada.lawyer.login.LawyerInfo;

/**
 * The application. The services (IM kit, one-key login, call store, HTTP client, cache) are set up
 * by init(), which SplashActivity calls after consent; once consent is stored, onCreate calls it
 * too, so a process that the host starts on another screen has them.
 */
public class DemoApplication extends Application {
    /** IM service application id. */
    private static final int SDKAPPID = 1400000000;
    /** One-key login business id. */
    private static final String QUICK_LOGIN_BUSINESS_ID = "lawyer-quick-login";

    private static DemoApplication instance;
    public static QuickLogin quickLogin;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        if (Boolean.TRUE.equals(LawyerInfo.getInstance().isIsfirst())) {
            init();
        }
    }

    public static DemoApplication instance() {
        return instance;
    }

    public static void init() {
        TUIKit.init(instance, SDKAPPID, TUIKitConfigs.getConfigs());
        quickLogin = QuickLogin.getInstance(instance, QUICK_LOGIN_BUSINESS_ID);
        TikitInfo.init(instance);
        OkHttpUtils.initClient(new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build());
        CacheUtil.init(instance);
    }
}
