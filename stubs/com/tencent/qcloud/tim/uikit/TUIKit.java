// Small working replacement for TUIKit's TUIKit: keeps the application context and signs in to and out of the IM
// service (com.tencent.imsdk.v2.V2TIMManager), answering on the main thread.
package com.tencent.qcloud.tim.uikit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;

public class TUIKit {
    private static final String MODULE = "TUIKit";
    private static Context appContext;

    /** sdkAppId and configs are those of the IM cloud app; the in-process IM service needs neither. */
    public static void init(Context context, int sdkAppId, TUIKitConfigs configs) {
        appContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Signs userid in; on success the sig is kept in TUIKitConfigs' general config. An empty id or sig gives
     * onError(MODULE, V2TIMManager.ERR_INVALID_PARAMETERS, ...).
     */
    public static void login(String userid, final String usersig, final IUIKitCallBack callback) {
        V2TIMManager.getInstance().login(userid, usersig, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                TUIKitConfigs.getConfigs().getGeneralConfig().setUserSig(usersig);
                post(() -> callback.onSuccess(null));
            }

            @Override
            public void onError(int code, String desc) {
                post(() -> callback.onError(MODULE, code, desc));
            }
        });
    }

    public static void logout(final IUIKitCallBack callback) {
        V2TIMManager.getInstance().logout(new V2TIMCallback() {
            @Override
            public void onSuccess() {
                TUIKitConfigs.getConfigs().getGeneralConfig().setUserSig(null);
                post(() -> callback.onSuccess(null));
            }

            @Override
            public void onError(int code, String desc) {
                post(() -> callback.onError(MODULE, code, desc));
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
