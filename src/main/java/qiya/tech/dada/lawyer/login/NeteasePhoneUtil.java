/*
 * Runs a one-tap phone login through NetEase QuickLogin, with each step started from the previous
 * step's success callback. First it prefetches the carrier number, then it asks onePass for a
 * token and access code. It posts these as JSON to the backend and copies the returned user fields
 * into the LawyerInfo singleton. It then logs into Tencent TUIKit with the stored user id and
 * signature and opens MainActivity. The context is cast to Activity for UI-thread work and toasts,
 * so it must be an Activity.
 */
package qiya.tech.dada.lawyer.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.huawei.secure.android.common.util.LogsUtil;
import com.netease.nis.quicklogin.QuickLogin;
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Map;

import okhttp3.MediaType;

import org.json.JSONObject;

import qiya.tech.dada.lawyer.DemoApplication;
import qiya.tech.dada.lawyer.R;
import qiya.tech.dada.lawyer.main.MainActivity;
import qiya.tech.dada.lawyer.model.BaseEntity;
import qiya.tech.dada.lawyer.utils.Constants;
import qiya.tech.dada.lawyer.utils.DemoLog;
import qiya.tech.dada.lawyer.utils.FormartPost;
import qiya.tech.dada.lawyer.utils.JsonStringCallback;
import qiya.tech.dada.lawyer.utils.Utils;

public class NeteasePhoneUtil {

    private Context context;
    /**
     * Read from the application's static field when this object is created, so QuickLogin must
     * already be set up by then.
     */
    private QuickLogin loginHelper = DemoApplication.quickLogin;
    public NeteasePhoneUtil(DemoApplication application, Context context) {
        this.context=context;
    }

    /**
     * Entry point for the whole chain; nothing after the prefetch runs unless the number is
     * prefetched successfully.
     */
    public void login(){
            prefetchNumber();
    }

    private void prefetchNumber() {
        loginHelper.prefetchMobileNumber(new QuickLoginPreMobileListener() {
            @Override
            public void onGetMobileNumberSuccess(String YDToken, final String mobileNumber) {
                Log.d("NeteasePhoneUtil", "[onGetMobileNumberSuccess]callback mobileNumber is:" + mobileNumber);
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Utils.showToast((Activity)context,"预取号成功,可一键登录!");
                        doOnePass();
                    }
                });

            }

            @Override
            public void onGetMobileNumberError(String YDToken, final String msg) {
                Log.e("TAG", "[onGetMobileNumberError]callback error msg is:" + msg);
                Utils.showToast((Activity)context,"获取手机号码失败");
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On a prefetch failure the QuickLogin screen is closed, and no token is
                        // requested.
                        loginHelper.quitActivity();
                    }
                });

            }
        });
    }


    /**
     * Only a token success continues the login: it passes both the YDToken and the access code to
     * the backend. Errors and cancellation just show a toast.
     */
    private void doOnePass() {

        loginHelper.onePass(new QuickLoginTokenListener() {

            @Override
            public void onGetTokenSuccess(String YDToken, final String accessCode) {
                Log.d("TAG", "yd token and accessCode received");
                longinUser(YDToken,accessCode);

            }

            @Override
            public void onGetTokenError(String YDToken, final String msg) {
                Utils.showToast((Activity)context,"获取运营商token失败:" + msg);
                Log.d("TAG", "获取运营商token失败:" + msg);
            }

            @Override
            public boolean onExtendMsg(JSONObject errobj) {
                // Leaves extended error messages to the listener's default handling.
                return super.onExtendMsg(errobj);
            }

            @Override
            public void onCancelGetToken() {

                Log.d("TAG", "用户取消登录");
                Utils.showToast((Activity)context,"用户取消登录");

            }
        });
    }



    /**
     * Builds the request body with FormartPost from an OnkeyLoginCodeEntity and posts it to
     * ONE_KEYLOGIN. The reply is parsed as BaseEntity<Map>, and only a success reaches onSussess.
     */
    public void longinUser(String token, String code) {
        String json= FormartPost.formartData(new OnkeyLoginCodeEntity(token,code));
        LogsUtil.e("zcy","登录——获取验证码请求");
        OkHttpUtils.postString().mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url(Constants.ONE_KEYLOGIN).content(json)
                .build()
                .execute(new JsonStringCallback<Map>(context,new TypeToken<BaseEntity<Map>>(){}.getType()) {
                    @Override
                    public void onSussess(BaseEntity<Map> entity) {

                        // The data map must hold token, userSig and a nested userInfo map with
                        // uid, phoneNo, username and headimg, each non-null, because toString is
                        // called on every value.
                        Map userInfo=(Map) entity.getData().get("userInfo");
                        LawyerInfo.getInstance().setToken(entity.getData().get("token").toString());
                        LawyerInfo.getInstance().setUserId(userInfo.get("uid").toString());
                        LawyerInfo.getInstance().setPhone(userInfo.get("phoneNo").toString());
                        LawyerInfo.getInstance().setName(userInfo.get("username").toString());
                        LawyerInfo.getInstance().setUserSig(entity.getData().get("userSig").toString());
                        LawyerInfo.getInstance().setAvatar(userInfo.get("headimg").toString());
                        // Must follow the setters, since the IM login reads the user id and
                        // signature just stored.
                        tuikitLongin();

                    }
                });
    }


    public void tuikitLongin() {
        // Takes its credentials from LawyerInfo, so longinUser has to have filled them first.
        TUIKit.login(LawyerInfo.getInstance().getUserId(), LawyerInfo.getInstance().getUserSig(), new IUIKitCallBack() {
            @Override
            public void onError(String module, int errCode, String errMsg) {

                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.toastLongMessage(context.getString(R.string.failed_login_tip) + ", errCode = " + errCode + ", errInfo = " + errMsg);
                    }
                });

                DemoLog.i("TAG", "imLogin errorCode = " + errCode + ", errorInfo = " + errMsg);
            }

            @Override
            public void onSuccess(Object data) {


                // Turns on auto-login, opens the main screen and closes the QuickLogin activity.
                LawyerInfo.getInstance().setAutoLogin(true);
                Intent intent = new Intent(context, MainActivity.class);
                context.startActivity(intent);
                loginHelper.quitActivity();

            }
        });

    }
}
