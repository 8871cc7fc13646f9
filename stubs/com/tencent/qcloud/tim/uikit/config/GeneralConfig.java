// Small working replacement for TUIKit's GeneralConfig: holds the signed-in user's sig (set by TUIKit.login).
package com.tencent.qcloud.tim.uikit.config;

public class GeneralConfig {
    private String userSig;

    public String getUserSig() {
        return userSig;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }
}
