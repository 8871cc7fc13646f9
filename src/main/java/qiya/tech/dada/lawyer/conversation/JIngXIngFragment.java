/*
 * Shows the current lawyer's orders of one type in a pull-to-refresh list and opens a conversation
 * when a row is tapped. onCreateView restores the type from the arguments, builds the list and its
 * AcItemAdapter, and starts the first fetch. setData asks the server for orders of that type and
 * lawyer and hands the response list to the adapter. Refresh and load-more both repeat the same
 * full fetch. orderIntent turns a tapped order into an intent for the voice consultation screen or
 * the chat screen, carrying a ChatInfo under the "chatInfo" extra.
 */
package qiya.tech.dada.lawyer.conversation;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.reflect.TypeToken;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import qiya.tech.dada.lawyer.DemoApplication;
import qiya.tech.dada.lawyer.R;
import qiya.tech.dada.lawyer.chat.ChatActivity;
import qiya.tech.dada.lawyer.login.LawyerInfo;
import qiya.tech.dada.lawyer.model.BaseEntity;
import qiya.tech.dada.lawyer.utils.Constants;
import qiya.tech.dada.lawyer.utils.JsonStringCallback;

public class JIngXIngFragment extends Fragment {

    private ListView order_list;
    private SpringView springView;
    AcItemAdapter itemAdapter1;
    /**
     * Replaced by the response list on every successful fetch; click handling reads positions from
     * it.
     */
    List<ProductOrderVo> lawerList1 = new ArrayList<>();private String type;

    /**
     * type is sent as orderType on every fetch. It is kept in the arguments too, for the
     * no-argument constructor the system uses when it recreates the fragment.
     */
    public JIngXIngFragment() {
    }

    public JIngXIngFragment(String type) {
        this.type = type;
        setArguments(new Bundle());
        getArguments().putString("type", type);
    }

    /**
     * 获取订单列表
     */
    private void setData() {
        // The request is asynchronous; the list changes only in onSussess, on a successful
        // response parsed as a BaseEntity holding a ProductOrderVo list.
        OkHttpUtils.get().url(Constants.GETORDERBYTYPE)
                .addParams("orderType", getType())
                .addParams("lawyerId", LawyerInfo.getInstance().getUserId()).build().execute(new JsonStringCallback<List<ProductOrderVo>>(getContext(), new TypeToken<BaseEntity<List<ProductOrderVo>>>() {
        }.getType()) {
            @Override
            public void onSussess(BaseEntity<List<ProductOrderVo>> entity) {
                lawerList1 = entity.getData();
                itemAdapter1.setData(lawerList1);
            }
        });
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Arguments must be present, as the one-argument constructor sets them; a fragment created
        // with no arguments fails here.
        type = getArguments().getString("type");
        View theView=inflater.inflate(R.layout.fuwuliebiao_fragment, container,
                false);
        order_list = theView.findViewById(R.id.order_list);
        TextView tv_emtp = theView.findViewById(R.id.tv_emtp);
        order_list.setEmptyView(tv_emtp);
        itemAdapter1 = new AcItemAdapter(getContext(), lawerList1);
        order_list.setAdapter(itemAdapter1);
        order_list.setDividerHeight(20);
        itemAdapter1.notifyDataSetChanged();
        order_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // This index is valid only while lawerList1 and the adapter hold the same list.
                // getActivity() is null once the fragment is detached, so a click must come while
                // it is attached.
                getActivity().startActivity(orderIntent(lawerList1.get(position)));
            }
        });


        springView = theView.findViewById(R.id.springView);
        springView.setHeader(new DefaultHeader(getActivity()));
        springView.setFooter(new DefaultFooter(getActivity()));

        springView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // setData only starts the request, so the header is closed at once, before the new
                // list arrives.
                setData();
                springView.onFinishFreshAndLoad();

            }

            @Override
            public void onLoadmore() {
                // Load-more sends the same request with no page parameter, so it reloads the whole
                // list rather than appending to it.
                setData();
                springView.onFinishFreshAndLoad();

            }
        });
        setData();
        return theView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Opens the voice consultation for a voice order, else the chat, with the order's user.
     */
    static Intent orderIntent(ProductOrderVo productOrderVo) {
        // C2C conversation with the order's user: the id is the user id, and the order number
        // travels along so the next screen can query that order.
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(V2TIMConversation.V2TIM_C2C);
        chatInfo.setId(productOrderVo.getUserId());
        chatInfo.setOrderNo(productOrderVo.getOrderNo());
        chatInfo.setChatName(productOrderVo.getUserName());

        Intent intent;
        // order source 2 is a voice consultation
        if(productOrderVo.getOrderSource()==OrderSourceEnum.YUYINKUANWEN.getValue().intValue())
            intent= new Intent(DemoApplication.instance(), LawerVoicveActivity.class);
        else
         intent= new Intent(DemoApplication.instance(), ChatActivity.class);
        intent.putExtra("chatInfo", chatInfo);
        // The intent is built on the application context; this flag lets it be started from a
        // context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public String getType() {
        return type;
    }
}
