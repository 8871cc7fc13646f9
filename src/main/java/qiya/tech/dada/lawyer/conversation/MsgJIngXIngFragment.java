package qiya.tech.dada.lawyer.conversation;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.gson.reflect.TypeToken;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import qiya.tech.dada.lawyer.R;
import qiya.tech.dada.lawyer.login.LawyerInfo;
import qiya.tech.dada.lawyer.model.BaseEntity;
import qiya.tech.dada.lawyer.utils.Constants;
import qiya.tech.dada.lawyer.utils.JsonStringCallback;

/**
 * The lawyer's orders of one pay status, each row with the IM unread count of the order's user.
 * Tapping a row opens the voice consultation or the chat for that order.
 */
public class MsgJIngXIngFragment extends Fragment {

    private ListView order_list;
    private MsgItemAdapter itemAdapter;
    private List<ProductOrderVo> orderList = new ArrayList<>();
    private String status;
    private Activity activity;

    /**
     * status is sent as orderStatus on every fetch. It is kept in the arguments too, for the
     * no-argument constructor the system uses when it recreates the fragment.
     */
    public MsgJIngXIngFragment() {
    }

    public MsgJIngXIngFragment(String status, Activity activity) {
        this.status = status;
        this.activity = activity;
        setArguments(new Bundle());
        getArguments().putString("status", status);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        status = getArguments().getString("status");
        activity = getActivity();
        View theView = inflater.inflate(R.layout.fuwuliebiao_fragment, container, false);
        order_list = theView.findViewById(R.id.order_list);
        order_list.setEmptyView(theView.findViewById(R.id.tv_emtp));
        itemAdapter = new MsgItemAdapter(activity, orderList);
        order_list.setAdapter(itemAdapter);
        order_list.setDividerHeight(20);
        order_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                activity.startActivity(JIngXIngFragment.orderIntent(orderList.get(position)));
            }
        });
        return theView;
    }

    /**
     * Reloads on every resume, so the unread counts are fresh after returning from a chat.
     */
    @Override
    public void onResume() {
        super.onResume();
        setData();
    }

    private void setData() {
        OkHttpUtils.get().url(Constants.GET_LAWYER_ORDER_BY_USER_STATUS)
                .addParams("orderStatus", status)
                .addParams("lawyerId", LawyerInfo.getInstance().getUserId()).build()
                .execute(new JsonStringCallback<List<ProductOrderVo>>(activity, new TypeToken<BaseEntity<List<ProductOrderVo>>>() {
                }.getType()) {
                    @Override
                    public void onSussess(BaseEntity<List<ProductOrderVo>> entity) {
                        // Replaced together with the adapter data, so clicks index the rows shown.
                        orderList = entity.getData();
                        itemAdapter.setData(orderList);
                    }
                });
        V2TIMManager.getConversationManager().getConversationList(0, 100, new V2TIMValueCallback<V2TIMConversationResult>() {
            @Override
            public void onSuccess(V2TIMConversationResult result) {
                // Keyed by the peer's user id, as the rows look them up.
                Map<String, V2TIMConversation> collect = new HashMap<>();
                for (V2TIMConversation conversation : result.getConversationList()) {
                    collect.put(conversation.getUserID(), conversation);
                }
                itemAdapter.setCollect(collect);
            }

            @Override
            public void onError(int code, String desc) {
                // Without the conversation list the rows show no unread badge.
            }
        });
    }
}
