// Small working replacement for the Tencent IM SDK's V2TIMConversation: one user's one-to-one conversation with a peer.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMConversation {
    public static final int V2TIM_C2C = 1;

    private final String userID;
    final List<V2TIMMessage> messages = new ArrayList<>();
    int unreadCount;
    boolean pinned;

    V2TIMConversation(String userID) {
        this.userID = userID;
    }

    public String getConversationID() {
        return "c2c_" + userID;
    }

    /** The peer's user id. */
    public String getUserID() {
        return userID;
    }

    /** The peer's nickname when one is known, else the peer's user id. */
    public String getShowName() {
        String name = V2TIMManager.getInstance().getNickname(userID);
        return name == null || name.isEmpty() ? userID : name;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public boolean isPinned() {
        return pinned;
    }

    public V2TIMMessage getLastMessage() {
        return messages.get(messages.size() - 1);
    }
}
