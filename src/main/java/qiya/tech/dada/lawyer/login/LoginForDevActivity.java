/*
 * Signs a user in with a phone number and an SMS code, and also starts a one-tap phone login
 * through NeteasePhoneUtil. The screen first loads an image captcha and keeps its uuid in uid.
 * Requesting an SMS code sends that uid, the typed image code and the phone number, and a
 * successful reply stores requestId. Logging in posts the phone, requestId and SMS code, copies
 * the returned token and user fields into LawyerInfo, then logs in to TUIKit with the stored user
 * id and signature and opens MainActivity. A Handler-driven countdown locks the SMS button between
 * requests.
 */
package qiya.tech.dada.lawyer.login;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.secure.android.common.util.LogsUtil;
import com.netease.nis.quicklogin.QuickLogin;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.MessageFormat;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;

import qiya.tech.dada.lawyer.DemoApplication;
import qiya.tech.dada.lawyer.R;
import qiya.tech.dada.lawyer.main.MainActivity;
import qiya.tech.dada.lawyer.model.BaseEntity;
import qiya.tech.dada.lawyer.utils.Base64Utils;
import qiya.tech.dada.lawyer.utils.Constants;
import qiya.tech.dada.lawyer.utils.DemoLog;
import qiya.tech.dada.lawyer.utils.DialogUtil;
import qiya.tech.dada.lawyer.utils.FormartPost;
import qiya.tech.dada.lawyer.utils.NetUtils;
import qiya.tech.dada.lawyer.utils.ToastUtils;

public class LoginForDevActivity extends Activity implements View.OnClickListener{
    private static final String TAG = LoginForDevActivity.class.getSimpleName();
    private EditText mUserAccount;
    private Button bt_sms_code;
    private ImageButton mLoginView;
    private ImageView img_code;
    private EditText imgCode;
    /**
     * Set by a successful SMS code request and sent with the login; it stays null until a code has
     * been requested on this screen.
     */
    private String requestId;
    /**
     * Captcha uuid from the latest image load; it ties the typed image code to one image, so each
     * new image replaces it.
     */
    private String uid;
    private EditText smsCode;
    private CheckBox checkBox;
    private TextView xieyi;
    private TextView qh;
    private DemoApplication app;
    private QuickLogin loginHelper;
    /**
     * 倒计时 秒
     */
    private int captchaTime = 60;//秒
    /**
     * 获取验证码按钮重新倒计时
     */
    private Runnable mRunnable;
    /**
     * Built on the thread that creates the activity, the main thread, so countdown ticks run where
     * they may change the button.
     */
    private final Handler mHandler = new Handler();
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_for_dev_activity);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        mLoginView = findViewById(R.id.login_btn);
        mUserAccount = findViewById(R.id.login_user);
        img_code=findViewById(R.id.img_code);
        bt_sms_code = findViewById(R.id.bt_sms_code);
        imgCode = findViewById(R.id.ed_img_code);
        smsCode = findViewById(R.id.ed_sms_code);
        checkBox = findViewById(R.id.agree);
        xieyi = findViewById(R.id.xieyi);
        qh = findViewById(R.id.qh);
        mLoginView.setOnClickListener(this);
        img_code.setOnClickListener(this);
        bt_sms_code.setOnClickListener(this);
        qh.setOnClickListener(this);
        // The first captcha is fetched as soon as the views are bound, so uid is normally filled
        // before the user asks for an SMS code.
        getImg();
        app = (DemoApplication) getApplication();
        loginHelper = app.quickLogin;
        initXieyi();
        // Starts the one-tap phone login at once; the qh control and the default permission branch
        // start it again.
        NeteasePhoneUtil neteasePhoneUtil = new NeteasePhoneUtil((DemoApplication)getApplication(),LoginForDevActivity.this);
        neteasePhoneUtil.login();
    }

    private void initXieyi() {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append("我已阅读并同意《用户服务协议》和《隐私政策》且授权易盾一键登录SDK使用本机号码");
        // Both links open the same in-app web screen with the title 协议; only the page address
        // differs.
        ClickableSpan clickableSpanOne = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent i = new Intent(LoginForDevActivity.this, EasyWebActivity.class);
                i.putExtra("url", "http://api.legal-portal.example/user/RegisAgreement.html");
                i.putExtra("title", "协议");
                startActivity(i);
            }
        };

        ClickableSpan clickableSpanTwo = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent i = new Intent(LoginForDevActivity.this, EasyWebActivity.class);
                i.putExtra("url", "http://api.legal-portal.example/user/privacyPolicy.html");
                i.putExtra("title", "协议");
                startActivity(i);
            }
        };

        // Offsets count characters of the sentence above: 7 to 15 cover 《用户服务协议》 including both
        // brackets, and 16 to 22 cover 《隐私政策》, so any change to the wording means recounting them.
        ssb.setSpan(clickableSpanOne, 7, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //7 ,15是 第一个点击范围的开始、结束位置

        ssb.setSpan(clickableSpanTwo, 16, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 16，22 是第二个的开始结束位置

        xieyi.setText(ssb);

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#fffd8a02")); //设置第一个字体颜色

        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.parseColor("#fffd8a02")); //设置第二个字体颜色

        ssb.setSpan(foregroundColorSpan, 7, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ssb.setSpan(foregroundColorSpan2, 16, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the text view would not pass taps to the clickable spans.
        xieyi.setMovementMethod(LinkMovementMethod.getInstance());

        // Sets the builder again now that the color spans are added, so the shown text carries
        // both the links and the colors.
        xieyi.setText(ssb);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn:
                // The agreement is checked before the inputs; each failed check shows a toast and
                // sends nothing.
                if (!checkBox.isChecked()) {
                    ToastUtil.toastLongMessage("登录需要先同意以下协议");
                    return;
                }
                String name = mUserAccount.getText().toString().trim();
                String smsCodes = smsCode.getText().toString().trim();
                // Both values are trimmed first, so the phone must be exactly 11 characters and
                // the SMS code at least 4 after surrounding spaces are removed.
                if(name == null || name.length() != 11 || smsCodes == null || smsCodes.length() < 4) {
                    ToastUtil.toastLongMessage("请输入11位手机号和短信验证码");
                    return;
                }
                longin();
                break;
            case R.id.qh:

                // Lets the user start the one-tap login again from this screen.
                NeteasePhoneUtil neteasePhoneUtil = new NeteasePhoneUtil((DemoApplication)getApplication(),LoginForDevActivity.this);
                neteasePhoneUtil.login();


                break;

            case R.id.bt_sms_code:
                String userId = mUserAccount.getText().toString().trim();
                String imgCodes = imgCode.getText().toString().trim();
                // The phone needs exactly 11 characters and the image code at least 4. The
                // countdown starts together with the request, and the failure branches of getCode
                // stop it again.
                if (userId != null && userId.length() == 11 && imgCodes != null && imgCodes.length() >= 4) {
                    getCode();
                    getCaptchaTime();  //开始倒计时
                } else {
                    ToastUtil.toastLongMessage("请输入11位手机号和图形验证码");
                }
                break;
            case R.id.img_code:
                // Tapping the image loads a fresh captcha, which also replaces uid.
                getImg();
                break;
        }
    }

    /**
     * Sends the captcha uid, the typed image code and the phone number as the three format
     * arguments of USER_SENDSMSCODE. The button stays unclickable while the request runs and, once
     * a code is sent, until the countdown ends.
     */
    private void getCode() {


        if (NetUtils.isConnected(this)) {
            // Disabled before the request goes out, so another tap cannot send a second request
            // while this one runs.
            bt_sms_code.setClickable(false);
            OkHttpUtils
                    .post()
                    .url(MessageFormat.format(Constants.USER_SENDSMSCODE, uid,imgCode.getText().toString(),mUserAccount.getText().toString()))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            LogsUtil.e("zcy", "登录——获取验证码onError" + e.getMessage());
                            ToastUtils.defaultToast(LoginForDevActivity.this, "获取验证码错误。");
                            stopCaptchaTime();
                            DialogUtil.dismiss();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Gson gson = new Gson();
                            LogsUtil.e("zcy", "登录——获取验证码" + response);
                            // BaseEntity<Map> reads the shared reply envelope of code, msg and a
                            // data map; Gson returns null for an empty body, which is treated as a
                            // server error.
                            BaseEntity<Map> baseEntity = gson.fromJson(response, new TypeToken<BaseEntity<Map>>() {
                            }.getType());
                            if (baseEntity == null) {
                                stopCaptchaTime();
                                DialogUtil.dismiss();
                                ToastUtil.toastLongMessage(R.string.default_toast_server_back_error);
                            } else if (200 == baseEntity.getCode()) {
                                // requestId is kept for longin; the countdown keeps running, so
                                // the button stays locked until it ends.
                                requestId = baseEntity.getData().get("requestId").toString();
                                DialogUtil.dismiss();
                                LogsUtil.e("zcy", "获取验证码成功");
                            }else {
                                stopCaptchaTime();
                                DialogUtil.dismiss();
                                ToastUtil.toastLongMessage(baseEntity.getMsg());
                                // A rejected request also loads a new captcha, so the user answers
                                // a fresh image before trying again.
                                getImg();
                            }
                            // Runs after every branch, so the dialog opened in onBefore closes
                            // once a reply has been parsed.
                            DialogUtil.dismiss();
                        }

                        @Override
                        public void onBefore(Request request, int id) {
                            super.onBefore(request, id);
                            // The progress dialog opens before the request is sent; onError and
                            // onResponse close it.
                            DialogUtil.show(LoginForDevActivity.this, true, "正在请求数据...");
                        }

                        @Override
                        public void onAfter(int id) {
                            super.onAfter(id);
                        }
                    });
        } else {
            bt_sms_code.setClickable(true);
            ToastUtil.toastLongMessage(R.string.ky_toast_net_failed_again);
        }
    }

    /**
     * Ticks once every 1000 ms. Starting from 60, the first tick after one second shows "59 秒" and
     * the last shows "1 秒". At 0 the button reads 重新获取, becomes clickable and the counter resets
     * to 60. A count of -1 stops the ticks without a label and also resets the counter.
     */
    private void getCaptchaTime() {
        mRunnable = new Runnable() {
            @Override
            public void run() {
                captchaTime--;
                if (captchaTime == -1) {
                    mHandler.removeCallbacks(mRunnable);
                    captchaTime = 60;
                    return;
                }
                if (captchaTime <= 0) {
                    mHandler.removeCallbacks(mRunnable);
                    bt_sms_code.setText("重新获取");
                    bt_sms_code.setClickable(true);
                    captchaTime = 60;
                    return;
                }
                bt_sms_code.setText(captchaTime + " 秒");
                // Reposts this same object, which is mRunnable, so removeCallbacks(mRunnable) in
                // stopCaptchaTime and onDestroy finds the pending tick.
                mHandler.postDelayed(this, 1000);

            }
        };
        mHandler.postDelayed(mRunnable, 1000);
    }

    /**
     * Ends a running countdown when no code was sent, so the button offers a new request at once.
     */
    private void stopCaptchaTime() {
        // The pending tick is cleared before the label is set, so a later tick cannot overwrite
        // 重新获取 with a seconds count.
        mHandler.removeCallbacks(mRunnable);
        captchaTime = 60;
        bt_sms_code.setText("重新获取");
        bt_sms_code.setClickable(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending tick, so the countdown does not keep changing the button of a
        // destroyed screen.
        mHandler.removeCallbacks(mRunnable);
    }
    public void getImg() {
        // Loads a captcha as JSON: uuid is kept in uid, and img, a Base64 string, becomes the
        // bitmap in img_code. Network errors are only logged, which leaves the previous image and
        // uid in place.
        OkHttpUtils.get()
                .url(Constants.CAPTCHA_IMAGE )
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        LogsUtil.e("zcy", "e.printStackTrace(checkVersion)" +e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                         {
                             Gson gson = new Gson();
                             Map map = gson.fromJson(response,Map.class);
                            LogsUtil.e("zcy", "更新" +response);
                             if (map !=null) {
                                 uid=map.get("uuid").toString();
                                 Bitmap bt= null;
                                 try {
                                     // A failed decode is ignored; uid has already been replaced
                                     // even when the image stays unchanged.
                                     bt = Base64Utils.stringtoBitmap(String.valueOf(map.get("img")));
                                     img_code.setImageBitmap(bt);
                                 } catch (Exception e) {
                                 }

                            }
                        }

                    }
                });
    }
    public void longin() {
        // Uses the phone, the requestId from the last successful getCode and the SMS code; the SMS
        // code is sent without trimming, while the length check in onClick uses the trimmed text.
        LoginCodeEntity loginCodeEntity = new LoginCodeEntity(mUserAccount.getText().toString().trim(), requestId, smsCode.getText().toString());
        // FormartPost.formartData turns the entity into the string posted as the body, which is
        // declared as UTF-8 JSON.
        String str = FormartPost.formartData(loginCodeEntity);
        LogsUtil.e("zcy", "登录——获取验证码请求");
        OkHttpUtils.postString()
                .url(Constants.LOGIN)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(str)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogsUtil.e("zcy", "登录——获取验证码onError" + e.getMessage());
                        ToastUtil.toastLongMessage("获取验证码错误。");
                        DialogUtil.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogsUtil.e("zcy", "登录——获取验证码");
                        Gson gson = new Gson();
                        BaseEntity<Map> baseEntity = gson.fromJson(response, new TypeToken<BaseEntity<Map>>() {
                        }.getType());
                        if (baseEntity == null) {
                            DialogUtil.dismiss();
                            ToastUtil.toastLongMessage(R.string.default_toast_server_back_error);
                        } else if (200 == baseEntity.getCode()) {
                            // The reply nests user fields under data.userInfo, while token and
                            // userSig sit directly in data. Every value is stored in LawyerInfo
                            // first, because tuikitLongin reads the user id and signature back
                            // from there.
                            Map userInfo = (Map) baseEntity.getData().get("userInfo");
                            LawyerInfo.getInstance().setToken(baseEntity.getData().get("token").toString());
                            LawyerInfo.getInstance().setUserId(userInfo.get("uid").toString());
                            LawyerInfo.getInstance().setPhone(userInfo.get("phoneNo").toString());
                            LawyerInfo.getInstance().setName(userInfo.get("username").toString());
                            LawyerInfo.getInstance().setUserSig(baseEntity.getData().get("userSig").toString());
                            LawyerInfo.getInstance().setAvatar(userInfo.get("headimg").toString());
                            // The TUIKit login starts only after these fields are set, and
                            // MainActivity opens only when that login succeeds.
                            tuikitLongin();
                            DialogUtil.dismiss();
                            LogsUtil.e("zcy", "获取验证码成功");
                        }else {
                            DialogUtil.dismiss();
                            ToastUtil.toastLongMessage(baseEntity.getMsg());
                        }
                    }
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        DialogUtil.show(LoginForDevActivity.this, true, "正在请求数据...");
                    }

                });
    }


    public void tuikitLongin() {
        // Second sign-in step: the chat SDK login with the user id and userSig stored from the
        // server reply.
        TUIKit.login(LawyerInfo.getInstance().getUserId(), LawyerInfo.getInstance().getUserSig(), new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                // Marks auto login, then finishes this screen so that Back from MainActivity does
                // not return to the login form.
                LawyerInfo.getInstance().setAutoLogin(true);
                Intent intent = new Intent(LoginForDevActivity.this, MainActivity.class);
                startActivity(intent);
                finish();

            }

            @Override
            public void onError(String module, final int code, final String desc) {
                // The toast is posted through runOnUiThread, so it shows on the main thread
                // whichever thread delivers the callback.
                LoginForDevActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.toastLongMessage(getString(R.string.failed_login_tip) + ", errCode = " + code + ", errInfo = " + desc);
                    }
                });
                DemoLog.i(TAG,"imLogin errorCode = " + code + ", errorInfo = " + desc);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen, and the same key is still passed to super.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 256 must match the request code used when the permissions were asked for. Only the first
        // result is checked; an interrupted request (no results) counts as refused.
        switch (requestCode) {
            // requestCode 需要与请求时候的参数保持一致
            case 256:
                // grantResults []的0角标和权限名与permissions画上等号
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    ToastUtil.toastLongMessage(getString(R.string.permission_tip));
                }
                break;
            default:
                // Request codes other than 256 get the default handling, then the one-tap login is
                // started again.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                NeteasePhoneUtil neteasePhoneUtil = new NeteasePhoneUtil((DemoApplication)getApplication(),LoginForDevActivity.this);
                neteasePhoneUtil.login();
                break;
        }
    }
}
