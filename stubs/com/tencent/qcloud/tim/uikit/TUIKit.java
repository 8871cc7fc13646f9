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
    public static void login(String userid, String usersig, IUIKitCallBack callback) {
        V2TIMManager.getInstance().login(userid, usersig, relay(usersig, callback));
    }

    public static void logout(IUIKitCallBack callback) {
        V2TIMManager.getInstance().logout(relay(null, callback));
    }

    /** Passes the IM answer to callback on the main thread; on success the general config keeps userSig. */
    private static V2TIMCallback relay(final String userSig, final IUIKitCallBack callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        return new V2TIMCallback() {
            @Override
            public void onSuccess() {
                TUIKitConfigs.getConfigs().getGeneralConfig().setUserSig(userSig);
                main.post(() -> callback.onSuccess(null));
            }

            @Override
            public void onError(int code, String desc) {
                main.post(() -> callback.onError(MODULE, code, desc));
            }
        };
    }
}
