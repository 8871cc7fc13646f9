// Small working replacement for TUIKit's ConversationLayout: a title bar over the signed-in user's conversation list
// (from com.tencent.imsdk.v2.V2TIMManager), which loads when the layout is attached and reloads whenever a
// conversation changes while it is attached.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationListener;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

import java.util.ArrayList;
import java.util.List;

import qiya.tech.dada.lawyer.R;

public class ConversationLayout extends LinearLayout {
    private final TitleBarLayout titleBar;
    private final ConversationListLayout conversationList;
    private final V2TIMConversationListener listener = new V2TIMConversationListener() {
        @Override
        public void onConversationChanged(List<V2TIMConversation> conversations) {
            loadConversations();
        }
    };

    public ConversationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleBar = new TitleBarLayout(context);
        addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        conversationList = new ConversationListLayout(context);
        addView(conversationList, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    /** Sets up the title bar (title 会话, a right "more" icon); the conversations load once the layout is attached. */
    public void initDefault() {
        titleBar.setTitle("会话", ITitleBarLayout.POSITION.MIDDLE);
        titleBar.getLeftGroup().setVisibility(GONE);
        titleBar.getRightIcon().setImageResource(R.drawable.tuikit_more);
    }

    public TitleBarLayout getTitleBar() {
        return titleBar;
    }

    public ConversationListLayout getConversationList() {
        return conversationList;
    }

    /** Pins the conversation, or unpins it when it is pinned; the list reloads. */
    public void setConversationTop(int position, ConversationInfo conversation) {
        V2TIMManager.getConversationManager().pinConversation(conversation.getConversationId(), !conversation.isTop(), null);
    }

    public void deleteConversation(int position, ConversationInfo conversation) {
        // position is ignored in this stub: the shown rows change only when loadConversations runs
        // again, unlike TUIKit, whose version uses position to drop that row from the list at
        // once.
        V2TIMManager.getConversationManager().deleteConversation(conversation.getConversationId(), null);
    }

    private void loadConversations() {
        V2TIMManager.getConversationManager().getConversationList(0, Integer.MAX_VALUE, new V2TIMValueCallback<V2TIMConversationResult>() {
            @Override
            public void onSuccess(V2TIMConversationResult result) {
                List<ConversationInfo> infos = new ArrayList<>();
                for (V2TIMConversation conversation : result.getConversationList()) {
                    infos.add(new ConversationInfo(conversation));
                }
                conversationList.setDataSource(infos);
            }

            @Override
            public void onError(int code, String desc) {
                conversationList.setDataSource(new ArrayList<>());
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        V2TIMManager.getConversationManager().addConversationListener(listener);
        loadConversations();
    }

    @Override
    protected void onDetachedFromWindow() {
        V2TIMManager.getConversationManager().removeConversationListener(listener);
        super.onDetachedFromWindow();
    }
}
