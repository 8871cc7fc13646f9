package qiya.tech.dada.lawyer.login;

import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;

import qiya.tech.dada.lawyer.DemoApplication;

/**
 * The signed-in lawyer and the launch flags, kept as one JSON copy in the MMKV store
 * "lawyer_info". Every setter saves the whole object, so each change survives a restart.
 */
public class LawyerInfo {
    private static final String PER_USER_MODEL = "per_user_model";
    private static final String STORE_ID = "lawyer_info";

    private String userId;
    private String userSig;
    private String token;
    private String phone;
    private String name;
    private String avatar;
    private Boolean autoLogin;
    private Boolean isfirst;

    private static LawyerInfo sLawyerInfo;

    /**
     * SplashActivity reads this before DemoApplication.init(), so the store is opened here.
     * A blank instance is used when nothing is stored yet.
     */
    public static synchronized LawyerInfo getInstance() {
        if (sLawyerInfo == null) {
            MMKV.initialize(DemoApplication.instance());
            String data = MMKV.mmkvWithID(STORE_ID).getString(PER_USER_MODEL, "");
            sLawyerInfo = new Gson().fromJson(data, LawyerInfo.class);
            if (sLawyerInfo == null) {
                sLawyerInfo = new LawyerInfo();
            }
        }
        return sLawyerInfo;
    }

    private LawyerInfo() {
    }

    private void save() {
        MMKV.mmkvWithID(STORE_ID).putString(PER_USER_MODEL, new Gson().toJson(this));
    }

    /**
     * Forgets the sign-in (ids, session and profile, auto-login); the consent flag stays.
     */
    public void clearSignIn() {
        userId = null;
        userSig = null;
        token = null;
        phone = null;
        name = null;
        avatar = null;
        autoLogin = false;
        save();
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
        save();
    }

    public String getUserSig() {
        return userSig;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
        save();
    }

    public void setToken(String token) {
        this.token = token;
        save();
    }

    public void setPhone(String phone) {
        this.phone = phone;
        save();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        save();
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
        save();
    }

    public Boolean isAutoLogin() {
        return autoLogin;
    }

    public void setAutoLogin(Boolean autoLogin) {
        this.autoLogin = autoLogin;
        save();
    }

    public Boolean isIsfirst() {
        return isfirst;
    }

    public void setIsfirst(Boolean isfirst) {
        this.isfirst = isfirst;
        save();
    }
}
