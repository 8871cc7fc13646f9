/*
 * Decides where the app goes at launch and then finishes itself. onCreate sets up a full-screen
 * window and hands off to handleData. A user flagged for auto-login gets an IM login through
 * TUIKit after one second. Success leads to MainActivity or an offline-message target, and failure
 * leads to LoginForDevActivity. Otherwise, after a 1.5 second splash, a user whose isfirst flag is
 * not true first sees a consent dialog with two clickable agreement links: agreeing sets the flag
 * and opens the login screen, and declining closes the activity. Every path runs from runnables
 * posted on mFlashView, so the layout must be set before handleData.
 */
package qiya.tech.dada.lawyer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.WindowManager;

import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.base.OfflineMessageBean;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import qiya.tech.dada.lawyer.dialog.ConfirmDialogUtil;
import qiya.tech.dada.lawyer.login.EasyWebActivity;
import qiya.tech.dada.lawyer.login.LawyerInfo;
import qiya.tech.dada.lawyer.login.LoginForDevActivity;
import qiya.tech.dada.lawyer.main.MainActivity;
import qiya.tech.dada.lawyer.thirdpush.OfflineMessageDispatcher;
import qiya.tech.dada.lawyer.utils.DemoLog;

public class SplashActivity extends Activity {
    
    private static final String TAG = SplashActivity.class.getSimpleName();
    /**
     * Delay in milliseconds before the non-auto-login branch runs; the auto-login path uses its
     * own fixed 1000 ms delay instead.
     */
    private static final int SPLASH_TIME = 1500;
    
    /**
     * Used only to post the delayed steps. It must be found in onCreate before handleData runs,
     * because every branch posts onto it.
     */
    private View mFlashView;
    private LawyerInfo mLawyerInfo;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        
        // 全屏显示，并使导航栏透明
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        
        mFlashView = findViewById(R.id.flash_view);
        // login() later takes the user id and signature from this same instance, and it is only
        // reached when this is non-null.
        mLawyerInfo = LawyerInfo.getInstance();
        handleData();
    }
    
    private void handleData() {
        // 已经登陆过，直接使用
        if (mLawyerInfo != null && mLawyerInfo.isAutoLogin() != null && mLawyerInfo.isAutoLogin()) {
            runLogin();
            return;
        }else {

        mFlashView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The user left the splash screen before the delay ran out.
                if (isFinishing()) {
                    return;
                }
                // Same null-then-unbox guard. A true isfirst flag skips the consent dialog and
                // goes straight to the login screen; null or false shows the dialog.
                if(LawyerInfo.getInstance().isIsfirst()!=null&& LawyerInfo.getInstance().isIsfirst()){
                    runStartLoginLogin();

                }else {


                    SpannableStringBuilder spanStr = new SpannableStringBuilder();
                    spanStr.append("您使用\"答答律师端APP\"服务之前，请务必仔细阅读《用户协议》和《隐私协议》，我们将严格按照您同意的各项条款使用您的个人信息，以便为您提供更好的服务。如果您同意此政策，请点击“同意并继续\"开始使用我们的产品和服务，我们将竭力保证您的个人信息安全。");
                    ClickableSpan clickableSpan1 = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            Intent intent = new Intent(SplashActivity.this, EasyWebActivity.class);
                            intent.putExtra("url", "http://api.appservice.example/user/RegisAgreement.html");
                            intent.putExtra("title", "协议");
                            startActivity(intent);
                        }
                    };

                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            Intent intent = new Intent(SplashActivity.this, EasyWebActivity.class);
                            intent.putExtra("url", "http://api.appservice.example/user/privacyPolicy.html");
                            intent.putExtra("title", "协议");
                            startActivity(intent);
                        }
                    };
                    // Marks the character ranges 26 to 29 and 33 to 36 of the notice as links,
                    // since the end index is exclusive. The first opens the registration agreement
                    // page and the second the privacy policy page, both in EasyWebActivity.
                    spanStr.setSpan(clickableSpan1, 26, 30, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spanStr.setSpan(clickableSpan, 33, 37, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Choosing "关闭并退出" only finishes the splash without setting the isfirst flag,
                    // while "同意并继续" goes through runStartLoginLogin, which sets it.
                    ConfirmDialogUtil.createIsConfirmOnDialogClick(SplashActivity.this, "提示", "您使用\"答答律师端APP\"服务之前，请务必仔细阅读《用户协议》和《隐私协议》，我们将严格按照您同意的各项条款使用您的个人信息，以便为您提供更好的服务。如果您同意此政策，请点击“同意并继续\"开始使用我们的产品和服务，我们将竭力保证您的个人信息安全。",
                            "关闭并退出", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            }, "同意并继续", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    runStartLoginLogin();

                                }
                            }, 0,0,spanStr);


                }
            }
        }, SPLASH_TIME);
        }
    }


    /**
     * Records consent by setting isfirst to true, runs DemoApplication.init(), and then opens the
     * login screen after one second. The flag is set before the delay, so it is already recorded
     * if the activity finishes during that second.
     */
    private void runStartLoginLogin() {


        LawyerInfo.getInstance().setIsfirst(true);
        DemoApplication.init();
        mFlashView.postDelayed(new Runnable() {
            @Override
            public void run() {

                startLogin();
            }
        }, 1000);

    }


    /**
     * Auto-login counterpart of runStartLoginLogin: DemoApplication.init() runs first, and the
     * TUIKit login starts one second later on the posted runnable.
     */
    private void runLogin() {
        DemoApplication.init();
        mFlashView.postDelayed(new Runnable() {
            @Override
            public void run() {

                login();
            }
        }, 1000);
    
    }
    
    /**
     * On failure the error callback uses runOnUiThread to open the login screen and show a toast
     * with the error code and text, then logs the same values. On success it continues to
     * startMain.
     */
    private void login() {
        TUIKit.login(mLawyerInfo.getUserId(), mLawyerInfo.getUserSig(), new IUIKitCallBack() {
            @Override
            public void onError(String module, final int code, final String desc) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startLogin();
                        ToastUtil.toastLongMessage(getString(R.string.failed_login_tip) + ", errCode = " + code + ", errInfo = " + desc);
                    }
                });
                DemoLog.i(TAG, "imLogin errorCode = " + code + ", errorInfo = " + desc);
            }
            
            @Override
            public void onSuccess(Object data) {
                startMain();
            }
        });
    }
    
    private void startLogin() {
        Intent intent = new Intent(this, LoginForDevActivity.class);
        startActivity(intent);
        finish();
    }
    
    /**
     * If the launching intent carries an offline push message, it is handed to
     * OfflineMessageDispatcher.redirect and MainActivity is not started. In both cases the splash
     * finishes, so back navigation does not return to it.
     */
    private void startMain() {
        OfflineMessageBean bean = OfflineMessageDispatcher.parseOfflineMessage(getIntent());
        if (bean != null) {
            OfflineMessageDispatcher.redirect(bean);
            finish();
            return;
        }
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }
}
