// Small working replacement for the Tencent IM SDK's V2TIMConversationManager: the signed-in user's conversation
// list (pinned first, then the latest message first), pinning, deleting and change listeners.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMConversationManager {

    V2TIMConversationManager() {
    }

    /** Up to count conversations from position nextSeq (0 = first). */
    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        List<V2TIMConversation> all = V2TIMManager.getInstance().conversations();
        if (all == null) {
            callback.onError(V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        int from = (int) Math.min(nextSeq, all.size());
        int to = (int) Math.min(all.size(), (long) from + count);
        callback.onSuccess(new V2TIMConversationResult(new ArrayList<>(all.subList(from, to))));
    }

    /** conversationID as V2TIMConversation.getConversationID() gives it ("c2c_" + peer id). */
    public void pinConversation(String conversationID, boolean isPinned, V2TIMCallback callback) {
        V2TIMManager manager = V2TIMManager.getInstance();
        V2TIMConversation conversation = manager.find(peer(conversationID));
        conversation.pinned = isPinned;
        manager.changed(manager.getLoginUser(), conversation);
        V2TIMManager.success(callback);
    }

    /** Deletes the conversation and its messages for the signed-in user (the peer keeps theirs). */
    public void deleteConversation(String conversationID, V2TIMCallback callback) {
        V2TIMManager manager = V2TIMManager.getInstance();
        V2TIMConversation conversation = manager.find(peer(conversationID));
        manager.remove(conversation.getUserID());
        manager.changed(manager.getLoginUser(), conversation);
        V2TIMManager.success(callback);
    }

    public void addConversationListener(V2TIMConversationListener listener) {
        V2TIMManager.getInstance().listeners.add(listener);
    }

    public void removeConversationListener(V2TIMConversationListener listener) {
        V2TIMManager.getInstance().listeners.remove(listener);
    }

    private static String peer(String conversationID) {
        return conversationID.substring("c2c_".length());
    }
}
