/*
 * Shows the lawyer's orders of one type, fetched from the server by order type and lawyer id, and
 * opens either a voice call or a chat screen when a row is tapped. The type is read from the
 * "type" extra that getStartIntent puts on the launching intent. Tapping a voice order stores it
 * in currentOrder. When the activity resumes and TikitInfo holds an order number, onResume rounds
 * the call duration up to minutes and posts a voice record. On a successful post it clears
 * TikitInfo's order number, so the same call is not reported again.
 */
package qiya.tech.dada.lawyer.conversation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.liteav.login.UserModel;
import com.tencent.liteav.trtcaudiocalldemo.ui.TRTCAudioCallActivity;
import com.tencent.liteav.trtcaudiocalldemo.ui.TikitInfo;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;

import qiya.tech.dada.lawyer.DemoApplication;
import qiya.tech.dada.lawyer.R;
import qiya.tech.dada.lawyer.chat.ChatActivity;
import qiya.tech.dada.lawyer.login.LawyerInfo;
import qiya.tech.dada.lawyer.model.BaseEntity;
import qiya.tech.dada.lawyer.utils.Constants;
import qiya.tech.dada.lawyer.utils.FormartPost;
import qiya.tech.dada.lawyer.utils.JsonStringCallback;
import qiya.tech.dada.lawyer.utils.Utils;
import qiya.tech.dada.lawyer.view.MyListView;

public class AcServiceActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "AcServiceActivity";
    MyListView list;
    /**
     * Starts empty and is replaced by the server response; the click handler indexes this same
     * field by position, so it must stay the list the adapter shows, which setData ensures.
     */
    List<ProductOrderVo> lawyerList = new ArrayList<>();
    AcItemAdapter itemAdapter;
    private TitleBarLayout mTitleBar;

    private void setData() {
        itemAdapter.setData(lawyerList);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_setvice_listt);

        list=findViewById(R.id.my_list);

        mTitleBar = findViewById(R.id.tb_titlebar);
        mTitleBar.setTitle("服务列表", ITitleBarLayout.POSITION.MIDDLE);
        mTitleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AcServiceActivity.this.finish();
            }
        });
        mTitleBar.setTitle("", ITitleBarLayout.POSITION.RIGHT);

        itemAdapter = new AcItemAdapter(this,lawyerList);

        list.setAdapter(itemAdapter);

        // The adapter starts on the empty list, so no rows are shown until the request below
        // answers.
        itemAdapter.notifyDataSetChanged();

        list.setDividerHeight(20);

        // Sends the order type from the intent extra and the logged-in lawyer's id; the callback
        // parses the body as BaseEntity<List<ProductOrderVo>> and hands it to onSussess.
        OkHttpUtils.get().url(Constants.GETORDERBYTYPE).addParams("orderType", getType()).addParams("lawyerId", LawyerInfo.getInstance().getUserId()).build()
                .execute(new JsonStringCallback<List<ProductOrderVo>>(AcServiceActivity.this,
                        new TypeToken<BaseEntity<List<ProductOrderVo>>>() {
                        }.getType()) {
                    @Override
                    public void onSussess(BaseEntity<List<ProductOrderVo>> response) {
                        // The field is reassigned rather than filled, so the adapter has to be
                        // given the new reference, which setData does; the adapter needs a
                        // non-null list here.
                        lawyerList = response.getData();
                        setData();
                    }
                });

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                final ProductOrderVo modelClick = lawyerList.get(position);

                // The order source is compared as an int against enum values: voice orders start
                // an audio call, the others build a one-to-one chat.
                if(lawyerList.get(position).getOrderSource()==OrderSourceEnum.YUYINKUANWEN.getValue().intValue()){
                    // 语音通话
                    List<UserModel> userModelList = new ArrayList<>();
                    UserModel model = new UserModel();
                    model.userId = lawyerList.get(position).getUserId();
                    model.userName="用户";
                    model.orderNo= lawyerList.get(position).getOrderNo();
                    // Remembered so onResume can report the finished call with this order's lawyer
                    // and user ids.
                    currentOrder= lawyerList.get(position);
                    model.userSig = TUIKitConfigs.getConfigs().getGeneralConfig().getUserSig();
                    userModelList.add(model);
                    TRTCAudioCallActivity.startCallSomeone(AcServiceActivity.this, userModelList);
                }else {
                    //聊天
                    ChatInfo info = new ChatInfo();
                    info.setTime(modelClick.getTime());
                    // 单聊
                    info.setType(V2TIMConversation.V2TIM_C2C);
                    info.setId(modelClick.getUserId());
                    info.setOrderNo(modelClick.getOrderNo());
                    info.setChatName(modelClick.getUserName());

                    // Only the KUAISUZIXUN and LV_WENSHU sources open ChatActivity, with identical
                    // intents; a tap on any other non-voice source has no effect.
                    if(modelClick.getOrderSource()==OrderSourceEnum.KUAISUZIXUN.getValue().intValue()){

                        // The activity is started from the application context, which Android only
                        // allows with FLAG_ACTIVITY_NEW_TASK.
                        Intent intent = new Intent(DemoApplication.instance(), ChatActivity.class);
                        intent.putExtra("chatInfo", info);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        DemoApplication.instance().startActivity(intent);
                    }else if (modelClick.getOrderSource()==OrderSourceEnum.LV_WENSHU.getValue().intValue()){
                        Intent intent = new Intent(DemoApplication.instance(), ChatActivity.class);
                        intent.putExtra("chatInfo", info);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        DemoApplication.instance().startActivity(intent);
                    }

                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // No view id has a case, so every click falls to default and does nothing.
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * getType reads the "type" extra set here, and returns null when an intent without it starts
     * the activity.
     */
    public static Intent getStartIntent(Context activity, String type) {
        Intent intent = new Intent();
        intent.setClass(activity, AcServiceActivity.class);
        intent.putExtra("type", type);
        return intent;
    }


    // 获取订单类型
    public String getType() {
        Intent intent = getIntent();
        return intent.getStringExtra("type");
    }

    /**
     * 返回键拦截
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity directly; the key event is still passed to the superclass
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode,   event );
    }

    /**
     * Set on a voice-order tap and left set afterwards; the check on TikitInfo's order number in
     * onResume is what decides whether a report is sent.
     */
    ProductOrderVo currentOrder;
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the call screen, but reports only when
        // an order was tapped here and TikitInfo still holds a non-empty order number.
        if(currentOrder!=null&&TikitInfo.getInstance(DemoApplication.instance()).getOdrder()!=null&&TikitInfo.getInstance(DemoApplication.instance()).getOdrder().length()>0){
            Long seconds = TikitInfo.getInstance(DemoApplication.instance()).getTime();

            // 通话时长按分钟向上取整，至少 1 分钟
            long minutes = 1;
            // getTime() is in seconds. 150 gives 2 whole minutes plus a 30 remainder,
            // so 3. Exactly 60 is not above the limit and stays 1, and 61 gives 2.
            if(seconds>60){
                minutes = seconds/60;

                if (seconds % 60 > 0) {
                    minutes = minutes + 1;
                }
            }

            TikitInfo tikitInfo = TikitInfo.getInstance(DemoApplication.instance());

            VoiceRecordModel model = new VoiceRecordModel();
            model.setLawyerId(currentOrder.getLawyerId());
            model.setUserId(currentOrder.getUserId());
            // Start and end times come from TikitInfo and are formatted with Utils.stampToDate
            // before being sent.
            model.setCaseStartTime(Utils.stampToDate(tikitInfo.getStart().getTime()));
            model.setCaseEndTime(Utils.stampToDate(tikitInfo.getEnd().getTime()));
            model.setOrderNo(tikitInfo.getOdrder());
            model.setCaseHandleMinute(minutes);
            // The record is serialized by FormartPost and posted as a JSON body to ADD_VOICE_INFO.
            String jsonStr = FormartPost.formartData(model);
            OkHttpUtils.postString().url(Constants.ADD_VOICE_INFO)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(jsonStr).build().execute(new JsonStringCallback<List<ProductOrderVo>>(AcServiceActivity.this,
                    new TypeToken<BaseEntity<List<ProductOrderVo>>>() {
                    }.getType()) {
                @Override
                public void onSussess(BaseEntity<List<ProductOrderVo>> response) {
                    // Clearing the order number makes the onResume check fail next time; until
                    // this runs, a later resume would post the same call again.
                    TikitInfo.getInstance(DemoApplication.instance()).setOdrder("");
                }
            });


        }
    }
}
