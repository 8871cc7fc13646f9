/*
 * Runs the voice consultation screen for one order: it shows past call records and the minutes
 * still available, and starts an audio call with the order's user. onCreate reads the ChatInfo
 * extra, then fires two independent requests, one for the order's status and one for its call
 * records. Both write productOrderVo, and the records response also sets the remaining minutes in
 * time and enables the call button. call() stores the order number in the shared TikitInfo
 * singleton before opening the call screen; on return, onResume runs saveR, which uploads the
 * finished call from TikitInfo and then reloads the records. A receiver, registered only between
 * onResume and onPause, hides the controls when a close-order push names this order.
 */
package qiya.tech.dada.lawyer.conversation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.tencent.liteav.login.UserModel;
import com.tencent.liteav.trtcaudiocalldemo.ui.TRTCAudioCallActivity;
import com.tencent.liteav.trtcaudiocalldemo.ui.TikitInfo;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;

import qiya.tech.dada.lawyer.BaseActivity;
import qiya.tech.dada.lawyer.DemoApplication;
import qiya.tech.dada.lawyer.PushActionEnum;
import qiya.tech.dada.lawyer.R;
import qiya.tech.dada.lawyer.model.BaseEntity;
import qiya.tech.dada.lawyer.utils.Constants;
import qiya.tech.dada.lawyer.utils.FormartPost;
import qiya.tech.dada.lawyer.utils.JsonStringCallback;
import qiya.tech.dada.lawyer.utils.Utils;

public class LawerVoicveActivity extends BaseActivity implements View.OnClickListener {
    private TextView name, relam1, relam2, relam3, city, years, cityAndSws, haoping;
    private ImageView headImageView;
    private ListView my_list;
    private LinearLayout my_empty;
    private Button btn_cancel, btn_go;
    private Map<String, Object> lawerInfoMap;
    private ImageButton dasangBtn, serviceButton;
    ProductOrderVo productOrderVo;
    private String lawyerId;
    /**
     * Minutes left on the order, set by requestVoiceInfo and passed to the call screen; it stays 0
     * until a response shows minutes remaining.
     */
    int time = 0;
    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PushActionEnum.CLOSE_OERDE.getAction().equals(intent.getAction())) {
                // mChatInfo is set in onCreate, before onResume registers this receiver, so it is
                // non-null here; only a push carrying this order's number in the "msg" extra hides
                // the controls.
                if (mChatInfo.getOrderNo().equals(intent.getStringExtra("msg"))) {
                    closeAc();
                    ToastUtil.toastLongMessage("用户已经结束订单");
                }
            }
        }
    };


    private TitleBarLayout mTitleBar;
    private ChatInfo mChatInfo;

    /**
     * A null intent leaves mChatInfo null, and onCreate dereferences it right after, so the
     * activity must be started with a ChatInfo under "chatInfo", as orderIntent builds it.
     */
    private void chat(Intent intent) {
        if (intent != null) {
            mChatInfo = (ChatInfo) intent.getSerializableExtra("chatInfo");
            lawyerId = mChatInfo.getId();

        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lawer_voice);
        mTitleBar = findViewById(R.id.group_list_titlebar);
        mTitleBar.setLeftIcon(R.drawable.gray_left);
        mTitleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }

        });
        mTitleBar.setTitle("语音咨询", ITitleBarLayout.POSITION.MIDDLE);
        // Finishes the order on the server and closes the screen on success; the right title and
        // icon are hidden just below.
        mTitleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OkHttpUtils.post().url(Constants.ORDER_FINISH)
                        .addParams("orderNo",mChatInfo.getOrderNo()).build()
                        .execute(new JsonStringCallback<Map>(LawerVoicveActivity.this, new TypeToken<BaseEntity<Map>>() {
                        }.getType()) {
                            @Override
                            public void onSussess(BaseEntity<Map> entity) {
                               finish();
                            }
                        });

            }
        });
        mTitleBar.getRightIcon().setVisibility(View.GONE);
        mTitleBar.getRightTitle().setVisibility(View.GONE);
        my_empty = findViewById(R.id.my_empty);
        name = findViewById(R.id.name_textView);

        btn_cancel = findViewById(R.id.btn_cancel);
        btn_go = findViewById(R.id.btn_go);
        btn_cancel.setBackgroundResource(R.drawable.button_gray_match_lawer);
        btn_go.setClickable(true);
        btn_cancel.setVisibility(View.GONE);
        my_list = findViewById(R.id.my_list);
        my_list.setEmptyView(my_empty);
        my_list.setDividerHeight(20);


        chat(getIntent());
        // setOnClickListener makes a view clickable, which is why the disable that follows comes
        // after it.
        btn_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                call();
            }
        });
        // No call until requestVoiceInfo has the order and its minutes left.
        btn_go.setClickable(false);
        // Cancel goes through this activity's onClick, which finishes the order; the button is
        // hidden above.
        btn_cancel.setOnClickListener(this);
        // Runs alongside requestVoiceInfo; both responses assign productOrderVo, so whichever
        // arrives last is the one call() uses. A case status of "end" hides the call and cancel
        // controls.
        OkHttpUtils.post().url(Constants.GET_ORDER).addParams("orderNo",mChatInfo.getOrderNo()).build()
                .execute(new JsonStringCallback<ProductOrderVo>(LawerVoicveActivity.this, new TypeToken<BaseEntity<ProductOrderVo>>() {
                }.getType()) {
                    @Override
                    public void onSussess(BaseEntity<ProductOrderVo> entity) {
                        productOrderVo = entity.getData();
                        if(productOrderVo.getCaseStatus()!=null&&"end".equals(productOrderVo.getCaseStatus())){
                            closeAc();
                        }

                    }
                });

        requestVoiceInfo();

    }


    /**
     * Splits seconds into zero-padded minutes and seconds, e.g. 125 gives 2 and 5, shown as
     * "02分05"; second must be non-null.
     */
    public String formatLongToTimeStr(Long second) {
        long minute = second / 60;
        long restSeconds = second - minute * 60;
        String minuteStr = String.format("%02d", minute);
        String secondStr = String.format("%02d", restSeconds);
        return minuteStr + "分" + secondStr;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_go:
                call();
                break;
            case R.id.btn_cancel:
                orderfinsh();
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Posts the order number to the finish endpoint and closes the screen once the response
     * succeeds.
     */
    private void orderfinsh() {
        OkHttpUtils.post().url(Constants.ORDER_FINISH).addParams("orderNo", mChatInfo.getOrderNo()).build().execute(new JsonStringCallback<Map>(LawerVoicveActivity.this, new TypeToken<BaseEntity<Map>>() {
        }.getType()) {
            @Override
            public void onSussess(BaseEntity<Map> entity) {
                finish();
            }

        });

    }

    private void requestVoiceInfo() {
        OkHttpUtils.post().url(Constants.GET_VOICE_INFO).addParams("orderNo", mChatInfo.getOrderNo()).build().execute(new JsonStringCallback<VoiceInfoDataVo>(LawerVoicveActivity.this, new TypeToken<BaseEntity<VoiceInfoDataVo>>() {
        }.getType()) {
            @Override
            public void onSussess(BaseEntity<VoiceInfoDataVo> entity) {
                List<VoiceRecordVo> voiceRecord = entity.getData().getVoiceRecord();
                // Replaces the list adapter on each call, so a reload after saveR shows the fresh
                // records.
                my_list.setAdapter(new CommonAdapter<VoiceRecordVo>(LawerVoicveActivity.this, R.layout.item_voice_record, voiceRecord) {
                    @Override
                    protected void convert(ViewHolder holder, VoiceRecordVo record, int position) {
                        // Each row shows the record's whole minutes, e.g. 5 becomes "5:00";
                        // MessageFormat groups large numbers, so 1000 would read "1,000:00".
                        holder.setText(R.id.tv_text, MessageFormat.format("通话已结束，通话时长 {0}:00", record.getCaseHandleMinute()));
                    }
                });
                productOrderVo = entity.getData().getOrder();
                Integer usedminute = 0;
                // Sums minutes over all records; each record must have a non-null minute count,
                // since the sum unboxes it.
                for (VoiceRecordVo voiceRecordVo : voiceRecord) {
                    usedminute += voiceRecordVo.getCaseHandleMinute();
                }
                // Remaining minutes are booked minus used, e.g. 30 booked and 12 used leaves 18.
                // Zero or less disables the button. Null booked minutes leave it as it is, not
                // clickable.
                if (productOrderVo.getCaseHandleMinute() != null) {
                    if (productOrderVo.getCaseHandleMinute() - usedminute > 0) {
                        time = productOrderVo.getCaseHandleMinute() - usedminute;
                        btn_go.setClickable(true);
                        btn_go.setText(MessageFormat.format("发起语音通话({0}分)", time));
                    } else {
                        btn_go.setClickable(false);
                        btn_go.setText("已结束");
                        btn_go.setBackgroundResource(R.drawable.button_back_cd_lawer);
                    }
                }
            }
        });
    }


    /**
     * productOrderVo must be loaded, which the disabled button ensures until requestVoiceInfo
     * succeeds. Storing the order number in TikitInfo marks a call as pending, so saveR can upload
     * its record when this screen resumes.
     */
    private void call() {
        List<UserModel> userModels = new ArrayList<>();
        UserModel userModel = new UserModel();
        userModel.userId = mChatInfo.getId();
        userModel.userName = productOrderVo.getUserName();
        userModel.orderNo = mChatInfo.getOrderNo();
        userModel.userAvatar = productOrderVo.getHeadImg();
        userModel.userSig = TUIKitConfigs.getConfigs().getGeneralConfig().getUserSig();
        TikitInfo.getInstance(getApplicationContext()).setOdrder(mChatInfo.getOrderNo());
        userModels.add(userModel);
        TRTCAudioCallActivity.startCallSomeone(LawerVoicveActivity.this, userModels, time);
    }

    /**
     * Hides every control that could start a call or finish the order; the record list stays
     * visible.
     */
    private void closeAc() {
        mTitleBar.getRightTitle().setVisibility(View.GONE);
        btn_cancel.setVisibility(View.GONE);
        btn_go.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("onResume:", "onResume XXXXXXXXXXXX");
        IntentFilter intentFilter = new IntentFilter(PushActionEnum.CLOSE_OERDE.getAction());
        // Registered here and removed in onPause, so close-order pushes are handled only while the
        // screen is in front.
        registerReceiver(receiver, intentFilter);
        // Returning from the call screen resumes this activity, which is when a pending call
        // record is uploaded.
        saveR();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(receiver);
    }


    /**
     * Uploads the record of a finished voice call, if one is pending.
     */
    private void saveR() {

        // Returns at once when no call is pending.
        if (TikitInfo.getInstance(DemoApplication.instance()).getOdrder() == null)
            return;
        // A missing order number or duration, or an empty pending order, drops the pending call
        // without uploading it.
        if (mChatInfo.getOrderNo() == null
                || TikitInfo.getInstance(DemoApplication.instance()).getOdrder() == null
                || TikitInfo.getInstance(DemoApplication.instance()).getTime() == null
                || TikitInfo.getInstance(DemoApplication.instance()).getOdrder().length() <= 0) {
            TikitInfo.getInstance(DemoApplication.instance()).setOdrder("");
            return;
        }


        Long second = TikitInfo.getInstance(DemoApplication.instance()).getTime();
        TikitInfo tikitInfo = TikitInfo.getInstance(DemoApplication.instance());
        // Without a start and an end time the call cannot be recorded, so the pending order and
        // both times are cleared; the duration is left as it is.
        if (second == null || tikitInfo.getStart() == null || tikitInfo.getEnd() == null) {
            TikitInfo.getInstance(DemoApplication.instance()).setOdrder("");
            TikitInfo.getInstance(DemoApplication.instance()).setEnd(null);
            TikitInfo.getInstance(DemoApplication.instance()).setStart(null);
            return;
        }

        // call length in whole minutes, rounded up
        long minute = 1;
        // Examples: 0 to 60 seconds count as 1 minute; 61 gives 61/60 = 1 plus 1 for the
        // remainder, so 2; 120 gives exactly 2; 125 gives 3.
        if (second > 60) {
            minute = second / 60;
            if (second % 60 > 0) {
                minute += 1;
            }

        }
        VoiceRecordModel voiceRecord = new VoiceRecordModel();
        voiceRecord.setUserId(mChatInfo.getId());
        voiceRecord.setCaseStartTime(Utils.stampToDate(tikitInfo.getStart().getTime()));
        voiceRecord.setCaseEndTime(Utils.stampToDate(tikitInfo.getEnd().getTime()));
        // The record is filed under the pending order from TikitInfo, which call() set to this
        // screen's order.
        voiceRecord.setOrderNo(tikitInfo.getOdrder());
        voiceRecord.setCaseHandleMinute(minute);

        // Cleared before the request is sent, so a second onResume cannot upload the same call
        // again; a failed upload is therefore not attempted again. Start and end stay set.
        TikitInfo.getInstance(DemoApplication.instance()).setOdrder("");
        TikitInfo.getInstance(DemoApplication.instance()).setTime(null);


        OkHttpUtils.postString().url(Constants.ADD_VOICE_INFO)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(FormartPost.formartData(voiceRecord)).build()
                .execute(new JsonStringCallback<List<ProductOrderVo>>(LawerVoicveActivity.this, new TypeToken<BaseEntity<List<ProductOrderVo>>>() {
                }.getType()) {
                    @Override
                    public void onSussess(BaseEntity<List<ProductOrderVo>> entity) {
                        TikitInfo.getInstance(DemoApplication.instance()).setOdrder("");
                        // Reloading the records recomputes the minutes left and the call button's
                        // state.
                        requestVoiceInfo();
                    }
                });


    }


}
