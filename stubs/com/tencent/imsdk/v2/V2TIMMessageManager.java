// Small working replacement for the Tencent IM SDK's V2TIMMessageManager: a one-to-one conversation's messages and
// marking them read.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMMessageManager {

    V2TIMMessageManager() {
    }

    /** The last count messages with the peer userID, oldest first (empty when there is no conversation). */
    public void getC2CHistoryMessageList(String userID, int count, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        V2TIMManager manager = V2TIMManager.getInstance();
        if (manager.getLoginUser() == null) {
            callback.onError(V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        List<V2TIMMessage> list = new ArrayList<>();
        V2TIMConversation conversation = manager.find(userID);
        if (conversation != null) {
            List<V2TIMMessage> all = conversation.messages;
            list.addAll(all.subList(Math.max(0, all.size() - count), all.size()));
        }
        callback.onSuccess(list);
    }

    /** Sets the unread count of the conversation with userID to 0 (listeners hear of it only when it was above 0). */
    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        V2TIMManager manager = V2TIMManager.getInstance();
        V2TIMConversation conversation = manager.find(userID);
        if (conversation != null && conversation.unreadCount > 0) {
            conversation.unreadCount = 0;
            manager.changed(manager.getLoginUser(), conversation);
        }
        V2TIMManager.success(callback);
    }
}
