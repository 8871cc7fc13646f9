package qiya.tech.dada.lawyer.thirdpush;

import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.base.OfflineMessageBean;

import qiya.tech.dada.lawyer.DemoApplication;
import qiya.tech.dada.lawyer.chat.ChatActivity;

/**
 * Reads the chat an offline push names from the launch intent and opens it.
 */
public class OfflineMessageDispatcher {

    /**
     * The message in the intent's OfflineMessageBean.EXT extra (JSON), or null when there is none.
     */
    public static OfflineMessageBean parseOfflineMessage(Intent intent) {
        String ext = intent.getStringExtra(OfflineMessageBean.EXT);
        return TextUtils.isEmpty(ext) ? null : new Gson().fromJson(ext, OfflineMessageBean.class);
    }

    /**
     * Opens the chat with the message's sender, named by its nickname, from the application context.
     */
    public static void redirect(OfflineMessageBean bean) {
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(bean.getChatType());
        chatInfo.setId(bean.getSender());
        chatInfo.setChatName(bean.getNickname());
        Intent intent = new Intent(DemoApplication.instance(), ChatActivity.class);
        intent.putExtra("chatInfo", chatInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        DemoApplication.instance().startActivity(intent);
    }
}
