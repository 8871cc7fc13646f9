/*
 * Hosts the TUIKit conversation list. Tapping a conversation opens ChatActivity for it,
 * long-pressing shows a popup with pin and delete actions, and the title bar's right button
 * toggles a Menu. onCreateView inflates the layout, then initView wires the list listeners, the
 * title action and the popup actions. The actions must exist before any long press, because
 * showItemPopMenu returns early on an empty action list. The actions are built once and reused,
 * and the pin label is switched between pin and unpin each time the popup opens.
 */
package qiya.tech.dada.lawyer.conversation;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;

import com.tencent.qcloud.tim.uikit.base.BaseFragment;
import com.tencent.qcloud.tim.uikit.component.action.PopActionClickListener;
import com.tencent.qcloud.tim.uikit.component.action.PopDialogAdapter;
import com.tencent.qcloud.tim.uikit.component.action.PopMenuAction;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.utils.PopWindowUtil;

import java.util.ArrayList;
import java.util.List;

import qiya.tech.dada.lawyer.DemoApplication;
import qiya.tech.dada.lawyer.R;
import qiya.tech.dada.lawyer.chat.ChatActivity;
import qiya.tech.dada.lawyer.menu.Menu;

public class ConversationFragment extends BaseFragment {

    private List<PopMenuAction> mConversationPopActions = new ArrayList<>();
    private ConversationLayout mConversationLayout;
    private PopDialogAdapter mConversationPopAdapter;
    private PopupWindow mConversationPopWindow;
    private ListView mConversationPopList;

    private Menu mMenu;
    /**
     * Root of the inflated layout; it serves as the popup's anchor and posts the delayed dismiss.
     */
    private View mBaseView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mBaseView = inflater.inflate(R.layout.conversation_fragment, container, false);
        initView();
        return mBaseView;
    }

    private void initView() {
        //会话列表面板集成示例
        mConversationLayout = mBaseView.findViewById(R.id.conversation_layout);
        // The Menu is built against this layout's title bar, which initTitleAction later uses to
        // show or hide it.
        mMenu = new Menu(getActivity(), mConversationLayout.getTitleBar(), 2);
        mConversationLayout.initDefault();
        mConversationLayout.getConversationList().setOnItemClickListener(new ConversationListLayout.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, ConversationInfo messageInfo) {
                startChatActivity(messageInfo);
            }
        });


        mConversationLayout.getConversationList().setOnItemLongClickListener(new ConversationListLayout.OnItemLongClickListener() {
            @Override
            public void OnItemLongClick(View view, int position, ConversationInfo messageInfo) {
                startPopShow(view, position, messageInfo);
            }
        });

        initTitleAction();
        initPopMenuAction();
    }

    private void initTitleAction() {
        mConversationLayout.getTitleBar().setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right title button toggles: one click shows the menu, the next hides it.
                if (mMenu.isShowing()) {
                    mMenu.hide();
                } else {
                    mMenu.show();
                }
            }
        });
    }

    /**
     * Builds the pin action first and the delete action second; the popup's row position indexes
     * this list directly, so order matters. Clearing before adding keeps repeat calls from
     * duplicating entries.
     */
    private void initPopMenuAction() {
        // 更多pop中Action的点击事件
        List<PopMenuAction> actions = new ArrayList<>();
        PopMenuAction top = new PopMenuAction();
        top.setActionName(getResources().getString(R.string.chat_top));
        top.setActionClickListener(new PopActionClickListener() {
            @Override
            public void onActionClick(int position, Object data) {
                // data is the ConversationInfo that the popup click handler passes in, which is
                // what makes this cast hold.
                mConversationLayout.setConversationTop(position, (ConversationInfo) data);
            }
        });
        actions.add(top);
        PopMenuAction delete = new PopMenuAction();
        delete.setActionClickListener(new PopActionClickListener() {
            @Override
            public void onActionClick(int position, Object data) {
                mConversationLayout.deleteConversation(position, (ConversationInfo) data);
            }
        });
        delete.setActionName(getResources().getString(R.string.chat_delete));
        actions.add(delete);
        mConversationPopActions.clear();
        mConversationPopActions.addAll(actions);

    }

    /**
     * position and messageInfo are captured by the click listener, so the chosen action applies to
     * the long-pressed conversation.
     */
    private void showItemPopMenu(final int position, final ConversationInfo messageInfo, float x, float y) {
        if (mConversationPopActions == null || mConversationPopActions.size() == 0) {
            return;
        }
        View popView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_menu_layout, null);
        mConversationPopList = popView.findViewById(R.id.pop_menu_list);
        mConversationPopList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // pos maps straight into mConversationPopActions because the same list is the
                // adapter's data source.
                PopMenuAction action = mConversationPopActions.get(pos);
                if (action.getActionClickListener() != null) {
                    action.getActionClickListener().onActionClick(position, messageInfo);
                }
                mConversationPopWindow.dismiss();
            }
        });
        for (int i = 0; i < mConversationPopActions.size(); i++) {
            PopMenuAction popMenuAction = mConversationPopActions.get(i);
            // Because the action objects are shared, a renamed label persists: a pinned
            // conversation turns chat_top into quit_chat_top, and the next long press on an
            // unpinned one turns it back.
            if (messageInfo.isTop()) {
                if (popMenuAction.getActionName().equals(getResources().getString(R.string.chat_top))) {
                    popMenuAction.setActionName(getResources().getString(R.string.quit_chat_top));
                }
            } else {
                if (popMenuAction.getActionName().equals(getResources().getString(R.string.quit_chat_top))) {
                    popMenuAction.setActionName(getResources().getString(R.string.chat_top));
                }
            }
        }
        mConversationPopAdapter = new PopDialogAdapter();
        mConversationPopList.setAdapter(mConversationPopAdapter);
        mConversationPopAdapter.setDataSource(mConversationPopActions);
        mConversationPopWindow = PopWindowUtil.popupWindow(popView, mBaseView, (int) x, (int) y);
        // Auto-dismisses after 10 * 1000 ms, that is 10 seconds. The runnable reads the field when
        // it runs, so it closes whichever popup is current at that moment.
        mBaseView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mConversationPopWindow.dismiss();
            }
        }, 10 * 1000);

    }

    // 长按显示pop列表
    private void startPopShow(View view, int position, ConversationInfo messageInfo) {
        // The y coordinate is the row's top plus half its height, so the popup opens near the
        // row's vertical middle.
        showItemPopMenu(position, messageInfo, view.getX(), view.getY() + view.getHeight() / 2);
    }

    private void startChatActivity(ConversationInfo conversation) {
        // Only type, id and title are copied; unlike order rows, no order number or time is set on
        // the chat.
        ChatInfo chatInfo = new ChatInfo();
        // 2 群聊，1 单聊
        chatInfo.setType(conversation.isGroup() ? 2 : 1);
        chatInfo.setId(conversation.getId());
        chatInfo.setChatName(conversation.getTitle());
        Intent intent = new Intent(DemoApplication.instance(), ChatActivity.class);
        intent.putExtra("chatInfo", chatInfo);

        // Needed because the chat is started from the application context rather than an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        DemoApplication.instance().startActivity(intent);
    }
}
