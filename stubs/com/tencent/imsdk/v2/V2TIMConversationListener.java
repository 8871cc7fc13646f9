// Small working replacement for the Tencent IM SDK's V2TIMConversationListener: told when the signed-in user's
// conversations change (a message in or out, read, pinned, deleted), on the main thread.
package com.tencent.imsdk.v2;

import java.util.List;

public abstract class V2TIMConversationListener {
    public void onConversationChanged(List<V2TIMConversation> conversationList) {
    }
}
