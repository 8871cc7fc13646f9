/*
 * Shows a one-to-one chat with the peer named by the "chatInfo" argument and sends text and order
 * messages to that peer. The list in mMessages is refetched whole, at most MESSAGE_COUNT messages,
 * on every resume and whenever a conversation change names this peer, and each load also marks the
 * chat read. The conversation listener is added in onResume and removed in onPause, so updates
 * arrive only while the screen is in front. An order picked in OrdertFormActivity comes back
 * through onActivityResult, is turned into JSON bytes and sent as a custom message; describe turns
 * those bytes back into the row text.
 */
package qiya.tech.dada.lawyer.chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.base.BaseFragment;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import qiya.tech.dada.lawyer.R;
import qiya.tech.dada.lawyer.ac.OrdertFormActivity;
import qiya.tech.dada.lawyer.helper.CustomOderMessage;

/**
 * The one-to-one chat with the user in the "chatInfo" argument: its messages, a text input, and 合同, which opens
 * OrdertFormActivity and sends the order it returns as a custom message. While the chat is resumed it follows the
 * conversation and keeps it read.
 */
public class ChatFragment extends BaseFragment {
    /** OrdertFormActivity's result code when it returns an order ("MsegInfo" = CustomOderMessage). */
    public static final int OERDER_RESULTCODE = 100;
    /**
     * Request code for OrdertFormActivity; onActivityResult only acts on results that carry it.
     */
    private static final int ORDER_REQUEST = 1;
    /**
     * Size of each history fetch, so a load holds at most 100 messages.
     */
    private static final int MESSAGE_COUNT = 100;

    private ChatInfo mChatInfo;
    private ListView mMessageList;
    private EditText mInput;
    /**
     * Backing list of the adapter; loadMessages replaces its whole content and then notifies the
     * adapter.
     */
    private final List<V2TIMMessage> mMessages = new ArrayList<>();
    private MessageAdapter mAdapter;

    private final V2TIMConversationListener mConversationListener = new V2TIMConversationListener() {
        @Override
        public void onConversationChanged(List<V2TIMConversation> conversationList) {
            for (V2TIMConversation conversation : conversationList) {
                // The first matching conversation triggers one reload and ends the loop, so a
                // batch that names this peer twice still loads once.
                if (conversation.getUserID().equals(mChatInfo.getId())) {
                    loadMessages();
                    return;
                }
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chat_fragment, container, false);
        // Precondition: the arguments carry a ChatInfo under "chatInfo"; ChatActivity passes its
        // launch extras as the arguments.
        mChatInfo = (ChatInfo) getArguments().getSerializable("chatInfo");

        TitleBarLayout titleBar = view.findViewById(R.id.chat_title_bar);
        titleBar.setTitle(mChatInfo.getChatName(), ITitleBarLayout.POSITION.MIDDLE);
        titleBar.setLeftIcon(R.drawable.tuikit_back);
        titleBar.setOnLeftClickListener(v -> getActivity().finish());

        mMessageList = view.findViewById(R.id.chat_message_list);
        mAdapter = new MessageAdapter();
        mMessageList.setAdapter(mAdapter);
        mInput = view.findViewById(R.id.chat_input);
        view.findViewById(R.id.chat_send_btn).setOnClickListener(v -> sendText());
        view.findViewById(R.id.chat_order_btn).setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), OrdertFormActivity.class);
            intent.putExtra("chatInfo", mChatInfo);
            // Started from the fragment, so the result comes back to this fragment's
            // onActivityResult with ORDER_REQUEST.
            startActivityForResult(intent, ORDER_REQUEST);
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        V2TIMManager.getConversationManager().addConversationListener(mConversationListener);
        // Reloading here picks up messages that came while the listener was removed.
        loadMessages();
    }

    @Override
    public void onPause() {
        // Pairs with the add in onResume, so the listener never outlives the resumed state.
        V2TIMManager.getConversationManager().removeConversationListener(mConversationListener);
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three must hold: this request, result code OERDER_RESULTCODE (100) and a data
        // intent; a cancel or any other code sends nothing.
        if (requestCode == ORDER_REQUEST && resultCode == OERDER_RESULTCODE && data != null) {
            CustomOderMessage order = (CustomOderMessage) data.getSerializableExtra("MsegInfo");
            // Encoded as UTF-8 JSON of the order's fields, the form describe parses back; Gson
            // leaves out fields that are null.
            byte[] payload = new Gson().toJson(order).getBytes(StandardCharsets.UTF_8);
            V2TIMManager.getInstance().sendC2CCustomMessage(payload, mChatInfo.getId(), new SendCallback());
        }
    }

    /** Sends the input's text unless it is blank; the input is cleared once it is sent. */
    private void sendText() {
        final String text = mInput.getText().toString();
        // Only blank input is refused; text with outer spaces is sent as typed, not trimmed.
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        V2TIMManager.getInstance().sendC2CTextMessage(text, mChatInfo.getId(), new SendCallback() {
            @Override
            public void onSuccess(V2TIMMessage message) {
                // Cleared only on success, so a failed send keeps the text for another try while
                // the error toast shows.
                mInput.setText("");
            }
        });
    }

    /** Shows the latest messages and marks them read. */
    private void loadMessages() {
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(mChatInfo.getId(), MESSAGE_COUNT, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> messages) {
                mMessages.clear();
                mMessages.addAll(messages);
                mAdapter.notifyDataSetChanged();
                // Scrolls to the final row of the fetched list.
                mMessageList.setSelection(mMessages.size() - 1);
                // Marks the whole chat read with no callback, so a failure here is not reported.
                V2TIMManager.getMessageManager().markC2CMessageAsRead(mChatInfo.getId(), null);
            }

            @Override
            public void onError(int code, String desc) {
                ToastUtil.toastShortMessage("加载消息失败: " + desc);
            }
        });
    }

    /** The text a message shows: its text, or for an order "合同文书订单 <type> ￥<price> <days>天". */
    static String describe(V2TIMMessage message) {
        if (message.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            // Every custom message is parsed as a CustomOderMessage; e.g. text "X", price 300, day
            // 7 gives "合同文书订单 X ￥300 7天".
            CustomOderMessage order = new Gson().fromJson(new String(message.getCustomData(), StandardCharsets.UTF_8), CustomOderMessage.class);
            return "合同文书订单 " + order.getText() + " ￥" + order.getPrice() + " " + order.getDay() + "天";
        }
        return message.getText();
    }

    /**
     * Shared send callback: success does nothing here and sendText overrides it to clear the
     * input; any error shows a toast with its description.
     */
    private static class SendCallback implements V2TIMValueCallback<V2TIMMessage> {
        @Override
        public void onSuccess(V2TIMMessage message) {
        }

        @Override
        public void onError(int code, String desc) {
            ToastUtil.toastShortMessage("发送失败: " + desc);
        }
    }

    /** One row per message: the signed-in user's on the right, the peer's on the left, orders in their own colour. */
    private class MessageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mMessages.size();
        }

        @Override
        public V2TIMMessage getItem(int position) {
            return mMessages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when given; the item layout's root must be a LinearLayout for
            // the cast and setGravity.
            LinearLayout row = (LinearLayout) (convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_message_item, parent, false));
            V2TIMMessage message = mMessages.get(position);
            row.setGravity(message.isSelf() ? Gravity.END : Gravity.START);
            TextView text = row.findViewById(R.id.chat_message_text);
            text.setText(describe(message));
            // An order gets the order colour whichever side sent it; only other messages choose
            // their colour by sender.
            text.setBackgroundResource(message.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM ? R.color.chat_bubble_order
                    : message.isSelf() ? R.color.chat_bubble_self : R.color.chat_bubble_peer);
            return row;
        }
    }
}
