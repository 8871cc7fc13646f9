// Small working replacement for TUIKit's ConversationInfo: one row of the conversation list.
package com.tencent.qcloud.tim.uikit.modules.conversation.base;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMMessage;

public class ConversationInfo {
    private final String conversationId;
    private final String id;
    private final String title;
    private final boolean top;
    private final int unRead;
    private final String lastMessage;
    private final long lastMessageTime;

    public ConversationInfo(V2TIMConversation conversation) {
        conversationId = conversation.getConversationID();
        id = conversation.getUserID();
        title = conversation.getShowName();
        top = conversation.isPinned();
        unRead = conversation.getUnreadCount();
        V2TIMMessage last = conversation.getLastMessage();
        lastMessage = last.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT ? last.getText() : "[自定义消息]";
        lastMessageTime = last.getTimestamp();
    }

    public String getConversationId() {
        return conversationId;
    }

    /** The peer's user id. */
    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /** The IM service keeps only one-to-one conversations. */
    public boolean isGroup() {
        // Always false in this stub, unlike TUIKit's ConversationInfo, which reports whether the
        // conversation is a group chat.
        return false;
    }

    public boolean isTop() {
        return top;
    }

    public int getUnRead() {
        return unRead;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    /** Seconds since the epoch. */
    public long getLastMessageTime() {
        return lastMessageTime;
    }
}
