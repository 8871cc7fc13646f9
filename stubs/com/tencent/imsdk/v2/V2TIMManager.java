// Small working replacement for the Tencent IM SDK's V2TIMManager (the real SDK is native and needs Tencent's IM
// cloud): an in-process IM service. It signs one user in at a time and keeps, per user, the one-to-one
// conversations (messages, unread count, pinned flag). A message sent to a peer goes into the sender's conversation
// and into the peer's, where it counts as unread until read. deliverC2CTextMessage lets a peer's message reach the
// signed-in user (for runs and tests). It is called on the main thread, and callbacks and listeners run at once.
package com.tencent.imsdk.v2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMManager {
    public static final int ERR_SDK_NOT_LOGGED_IN = 6014;
    public static final int ERR_INVALID_PARAMETERS = 6017;

    private static final V2TIMManager instance = new V2TIMManager();
    private static final V2TIMConversationManager conversationManager = new V2TIMConversationManager();
    private static final V2TIMMessageManager messageManager = new V2TIMMessageManager();

    private String loginUser;
    /** user id -> (peer id -> conversation) */
    private final Map<String, Map<String, V2TIMConversation>> store = new HashMap<>();
    private final Map<String, String> nicknames = new HashMap<>();
    final List<V2TIMConversationListener> listeners = new CopyOnWriteArrayList<>();

    public static V2TIMManager getInstance() {
        return instance;
    }

    public static V2TIMConversationManager getConversationManager() {
        return conversationManager;
    }

    public static V2TIMMessageManager getMessageManager() {
        return messageManager;
    }

    /** Fails with ERR_INVALID_PARAMETERS when userID or userSig is empty. */
    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (TextUtils.isEmpty(userID) || TextUtils.isEmpty(userSig)) {
            callback.onError(ERR_INVALID_PARAMETERS, "userID or userSig is empty");
            return;
        }
        loginUser = userID;
        success(callback);
    }

    public void logout(V2TIMCallback callback) {
        loginUser = null;
        success(callback);
    }

    /** The signed-in user's id, or null. */
    public String getLoginUser() {
        return loginUser;
    }

    /** Stores the signed-in user's nickname, which peers see as the conversation's show name. */
    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        nicknames.put(loginUser, info.getNickName());
        success(callback);
    }

    public void sendC2CTextMessage(String text, String userID, V2TIMValueCallback<V2TIMMessage> callback) {
        send(loginUser, userID, new V2TIMMessage(loginUser, text, null), callback);
    }

    public void sendC2CCustomMessage(byte[] customData, String userID, V2TIMValueCallback<V2TIMMessage> callback) {
        send(loginUser, userID, new V2TIMMessage(loginUser, null, customData), callback);
    }

    /**
     * Not in the real SDK: the peer fromUserID (shown as fromName when not empty) sends text to the signed-in
     * user, as the IM cloud would deliver it. Throws IllegalStateException when nobody is signed in.
     */
    public void deliverC2CTextMessage(String fromUserID, String fromName, String text) {
        if (loginUser == null) {
            throw new IllegalStateException("no user is signed in");
        }
        if (!TextUtils.isEmpty(fromName)) {
            nicknames.put(fromUserID, fromName);
        }
        send(fromUserID, loginUser, new V2TIMMessage(fromUserID, text, null), null);
    }

    private void send(String from, String to, V2TIMMessage message, V2TIMValueCallback<V2TIMMessage> callback) {
        if (from == null) {
            callback.onError(ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        V2TIMConversation mine = conversation(from, to);
        mine.messages.add(message);
        V2TIMConversation theirs = conversation(to, from);
        theirs.messages.add(message);
        theirs.unreadCount++;
        changed(from, mine);
        changed(to, theirs);
        if (callback != null) {
            callback.onSuccess(message);
        }
    }

    private V2TIMConversation conversation(String user, String peer) {
        return store.computeIfAbsent(user, u -> new HashMap<>()).computeIfAbsent(peer, V2TIMConversation::new);
    }

    String getNickname(String userID) {
        return nicknames.get(userID);
    }

    /** The signed-in user's conversations, pinned first, then the latest message first; null when signed out. */
    List<V2TIMConversation> conversations() {
        if (loginUser == null) {
            return null;
        }
        List<V2TIMConversation> list = new ArrayList<>(store.getOrDefault(loginUser, Collections.emptyMap()).values());
        list.sort((a, b) -> {
            if (a.pinned != b.pinned) {
                return a.pinned ? -1 : 1;
            }
            return Long.compare(b.getLastMessage().seq, a.getLastMessage().seq);
        });
        return list;
    }

    /** The signed-in user's conversation with a peer, or null. */
    V2TIMConversation find(String peer) {
        return store.getOrDefault(loginUser, Collections.emptyMap()).get(peer);
    }

    void remove(String peer) {
        store.get(loginUser).remove(peer);
    }

    /** Tells the listeners when owner is the signed-in user. */
    void changed(String owner, V2TIMConversation conversation) {
        if (owner.equals(loginUser)) {
            for (V2TIMConversationListener listener : listeners) {
                listener.onConversationChanged(Collections.singletonList(conversation));
            }
        }
    }

    static void success(V2TIMCallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
