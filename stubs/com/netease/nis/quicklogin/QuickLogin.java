// Plain stand-in for NetEase QuickLogin (carrier one-key sign-in; there is no SIM or carrier here). By default the
// number prefetch and onePass fail with "无法获取本机号码". With the system property "quicklogin.mobile" set to an
// 11-digit number, the prefetch answers that number masked (138****0001) and onePass answers the access code
// "carrier-" + number, which the backend stand-in maps to that phone. Answers arrive on the main thread.
package com.netease.nis.quicklogin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;

import java.util.UUID;

public class QuickLogin {
    private static final String NO_NUMBER = "无法获取本机号码";
    private static QuickLogin instance;

    public static QuickLogin getInstance(Context context, String businessId) {
        if (instance == null) {
            instance = new QuickLogin();
        }
        return instance;
    }

    /**
     * The number the carrier would report, or null.
     */
    private static String mobile() {
        String mobile = System.getProperty("quicklogin.mobile");
        return mobile != null && mobile.matches("\\d{11}") ? mobile : null;
    }

    public void prefetchMobileNumber(final QuickLoginPreMobileListener listener) {
        final String token = UUID.randomUUID().toString();
        final String mobile = mobile();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mobile == null) listener.onGetMobileNumberError(token, NO_NUMBER);
            else listener.onGetMobileNumberSuccess(token, mobile.substring(0, 3) + "****" + mobile.substring(7));
        });
    }

    public void onePass(final QuickLoginTokenListener listener) {
        final String token = UUID.randomUUID().toString();
        final String mobile = mobile();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mobile == null) listener.onGetTokenError(token, NO_NUMBER);
            else listener.onGetTokenSuccess(token, "carrier-" + mobile);
        });
    }

    /**
     * The stand-in opens no sign-in page, so there is none to close.
     */
    public void quitActivity() {
    }
}
