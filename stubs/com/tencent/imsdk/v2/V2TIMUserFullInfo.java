// Small working replacement for the Tencent IM SDK's V2TIMUserFullInfo: the profile fields the app sets (only the
// nickname is kept: peers see it as the conversation's show name).
package com.tencent.imsdk.v2;

public class V2TIMUserFullInfo {
    private String nickName;

    public void setFaceUrl(String faceUrl) {
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickname(String nickName) {
        this.nickName = nickName;
    }
}
