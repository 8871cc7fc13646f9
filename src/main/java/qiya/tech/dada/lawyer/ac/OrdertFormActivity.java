/*
 * Builds a contract-document order for the chat partner and hands it back to the chat screen.
 * onCreate reads the ChatInfo passed under "chatInfo", fills the case-type spinner from
 * R.array.hetong_array and wires the pay button. A click runs validateOK, then
 * requestCreateOrderApi posts a UserOrder as JSON to Constants.CREATE_ORDER. On a successful reply
 * the order number, price, type and day count are packed into a CustomOderMessage and returned
 * with ChatFragment.OERDER_RESULTCODE, and the activity finishes. The request re-reads the input
 * fields and parses them, so validation must pass first.
 */
package qiya.tech.dada.lawyer.ac;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.secure.android.common.util.LogsUtil;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

import okhttp3.MediaType;

import qiya.tech.dada.lawyer.BaseActivity;
import qiya.tech.dada.lawyer.R;
import qiya.tech.dada.lawyer.chat.ChatFragment;
import qiya.tech.dada.lawyer.conversation.OrderSourceEnum;
import qiya.tech.dada.lawyer.helper.CustomOderMessage;
import qiya.tech.dada.lawyer.login.LawyerInfo;
import qiya.tech.dada.lawyer.model.BaseEntity;
import qiya.tech.dada.lawyer.utils.ButtonUtil;
import qiya.tech.dada.lawyer.utils.Constants;
import qiya.tech.dada.lawyer.utils.DemoLog;
import qiya.tech.dada.lawyer.utils.JsonStringCallback;
import qiya.tech.dada.lawyer.utils.NumberUtil;

public class OrdertFormActivity extends BaseActivity  implements View.OnClickListener {

    private static final String TAG = "OrdertFormActivity";
    private Spinner anjianTypeSpinner;
    private TitleBarLayout mTitleBar;
    private EditText anJian_price;
    private EditText day_editText;
    /**
     * Set from the launching intent in chat(). Its id becomes the userId of every order sent, so
     * the activity has to be started with a ChatInfo extra under "chatInfo".
     */
    private ChatInfo mChatInfo;
    private  void chat(Intent intent) {
        Bundle bundle = intent.getExtras();
        DemoLog.i(TAG, "bundle: " + bundle + " intent: " + intent);

        mChatInfo = (ChatInfo) bundle.getSerializable("chatInfo");

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_c_order);
        mTitleBar = findViewById(R.id.group_list_titlebar);
        mTitleBar.setTitle("创建文书订单", ITitleBarLayout.POSITION.MIDDLE);
        mTitleBar.setLeftIcon(R.drawable.gray_left);
        mTitleBar.getRightTitle().setVisibility(View.GONE);mTitleBar.getRightIcon().setVisibility(View.GONE);
        mTitleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        chat(getIntent());
        initView();
        ImageButton btn =findViewById(R.id.topay_btn);
        btn.setOnClickListener(this);
    }

    private void initView() {
        anJian_price =findViewById(R.id.anJian_price);
        day_editText=findViewById(R.id.day_editText);
        anjianTypeSpinner=findViewById(R.id.anjian_type_spinner);
        initAnjianTypeSpinner();


    }

    private void initAnjianTypeSpinner(){
        String[] reasons = getResources().getStringArray(R.array.hetong_array);
        ArrayAdapter<String> aa  = new ArrayAdapter<>(this, R.layout.spinner_item_select_right, reasons);
        aa.setDropDownViewResource(R.layout.spinner_item_dropdown);
        anjianTypeSpinner.setAdapter(aa);

    }



    /**
     * Builds an instance of beanClass through its no-arg constructor and copies each map entry
     * whose key matches a non-static, non-final field declared on that class itself; superclass
     * fields are not visited. For example, {"userId":"u1"} into UserOrder sets only userId and
     * leaves the rest at their defaults. Values are Strings, so Field.set throws
     * IllegalArgumentException for a matching field of another type, and that exception is not
     * caught here. Returns null for a null map or when instantiation or access fails.
     */
    public Object mapToObject(Map<String, String> map, Class<?> beanClass){
        if (map == null)
            return null;

        Object obj = null;
        try {
            obj = beanClass.newInstance();
            Field[] fields = obj.getClass().getDeclaredFields();

            for (Field field : fields) {

                int mod = field.getModifiers();
                if(Modifier.isStatic(mod) || Modifier.isFinal(mod)){
                    continue;
                }

                field.setAccessible(true);
                //在map中存在的才赋值过去
                if (map.containsKey(field.getName())) {
                    field.set(obj, map.get(field.getName()));
                }
            }
            return obj;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();

        }
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A request is sent only when validateOK passes and ButtonUtil.isNotFastClick()
            // returns true; otherwise the click does nothing beyond any validation toast.
            case R.id.topay_btn:
                if (validateOK()) {
                    if (ButtonUtil.isNotFastClick()) {
                        requestCreateOrderApi(OrdertFormActivity.this);

                    }
                }
                break;
        }

    }

    public  void requestCreateOrderApi(final Context context){

        String orderDesc= anjianTypeSpinner.getSelectedItem().toString();//订单描述
        String orderPrice=anJian_price.getText().toString();
        String day=day_editText.getText().toString();


        UserOrder data= new UserOrder();//字段绑定到 UserOrder 对象


        data.setIsPlunder(1);//是否抢单
        data.setPayType(1);//支付方式
          data.setRealmUid(null);//业务领域uid
        data.setLawyerId(LawyerInfo.getInstance().getUserId());//律师id
        // The server gets the spinner text with a "合同文书-" prefix, while the chat message built on
        // success keeps the bare text.
        data.setOrderDesc("合同文书-"+orderDesc);//订单描述
        data.setOrderSource(OrderSourceEnum.LV_WENSHU.getValue());//订单来源
        data.setSourceId(null);//订单来源id
        // The validated integer text is parsed as a Double for the server, so "200" becomes 200.0
        // in the JSON, while the returned message later reads the same text as an Integer, 200.
        data.setPrice(new Double(orderPrice));//订单金额
        data.setRelamId(null);//业务领域id
        data.setRelamDesc("");//业务领域中文
        // Fixed at -1 whatever the user typed; the day count is never put into the request and
        // only reaches the chat message.
        data.setCaseHandleMinute(-1);//案件办理时限 单位分钟
        data.setUserId(mChatInfo.getId());//被服务用户id



        // Gson leaves null fields out by default, so realmUid, sourceId, relamId, commodityType
        // and couponUid are absent from the body. caseHandleMinute is a primitive int and is
        // always written.
        String json= new Gson().toJson(data);

        OkHttpUtils.postString()
                .url(Constants.CREATE_ORDER)
                .content(json)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new JsonStringCallback<Map<String, String>>(context, new TypeToken<BaseEntity<Map<String, String>>>() {
                }.getType()) {


                    @Override
                    public void onSussess(BaseEntity<Map<String, String>> response) {

                        // The reply's data is a string map whose "orderNo" entry becomes the
                        // message's order number; a missing key gives a null number.
                        Map<String, String> resultStr = response.getData();
                        LogsUtil.i("dsy",resultStr.toString());
                        String orderno=resultStr.get("orderNo");
                        Intent intent = new Intent();
                        //把返回数据存入Intent
                        CustomOderMessage oMsg = new CustomOderMessage();
                        oMsg.setOderNo(orderno);
                        // The values as sent, whatever the fields show now.
                        oMsg.setPrice( Integer.valueOf(orderPrice));
                        oMsg.setText(orderDesc);
                        oMsg.setDay(Integer.valueOf(day));

                        // The message goes back to the caller under the key "MsegInfo" together
                        // with ChatFragment.OERDER_RESULTCODE, so the caller must read that key
                        // from the result intent.
                        intent.putExtra("MsegInfo", oMsg);

                        //设置返回数据
                        OrdertFormActivity.this.setResult(ChatFragment.OERDER_RESULTCODE, intent);
                        //关闭Activity
                        OrdertFormActivity.this.finish();


                    }




                });
    }


    /**
     * Checks run in order and stop at the first failure, each with its own toast. They require a
     * non-empty case type, then a price and a day count that NumberUtil.isInteger accepts.
     * requestCreateOrderApi relies on these checks before it parses the same texts into numbers.
     */
    public boolean  validateOK(){
        String orderDesc= anjianTypeSpinner.getSelectedItem().toString();//订单描述
        String orderPrice=anJian_price.getText().toString();
        String day=day_editText.getText().toString();

        if(TextUtils.isEmpty(orderDesc)){
            ToastUtil.toastShortMessage("案件类型选择不正确" );return false;}
        if (!NumberUtil.isInteger(orderPrice)) {
            ToastUtil.toastShortMessage( "案件金额需要是整数");
            return false;
        }
        if (!NumberUtil.isInteger(day)) {
            ToastUtil.toastShortMessage( "完成时间不正确请输入天数");
            return false;
        }





        return true;
    }

}
