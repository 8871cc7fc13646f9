// Small working replacement for TUIKit's OfflineMessageBean: the chat named by an offline push. The push service
// puts it into the launch intent as the String extra EXT holding this object's JSON, e.g.
// {"chatType":1,"sender":"u1001","nickname":"张三"}.
package com.tencent.qcloud.tim.uikit.modules.chat.base;

public class OfflineMessageBean {
    public static final String EXT = "ext";

    /** 1 = one-to-one (V2TIMConversation.V2TIM_C2C), 2 = group. */
    private int chatType;
    /** The sender's user id. */
    private String sender;
    private String nickname;

    public int getChatType() {
        return chatType;
    }

    public String getSender() {
        return sender;
    }

    public String getNickname() {
        return nickname;
    }
}
