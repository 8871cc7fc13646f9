package com.tencent.liteav.login;

import java.io.Serializable;

/**
 * The peer of an audio call. Serializable so the call screen can take the list as an Intent extra.
 */
public class UserModel implements Serializable {
    public String userId;
    public String userName;
    public String userSig;
    public String userAvatar;
    /**
     * The order the call is made for; the call screen stores it in TikitInfo when the call ends.
     */
    public String orderNo;
}
