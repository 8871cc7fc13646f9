/*
 * Lets the user rate a lawyer for an order. It reads the lawyer id and order number from the
 * launching intent, fetches the lawyer's name, avatar and three practice areas to show on screen,
 * and posts a rating when the submit button is tapped. The detail request runs once from onCreate,
 * and the rating request runs again on each submit tap. Both requests share the lawyerId field,
 * which must be filled before either is sent. After a successful submit, starNum decides whether
 * the screen stays open or closes.
 */
package qiya.tech.dada.lawyer.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.classichu.lineseditview.LinesEditView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.qcloud.tim.tuikit.live.utils.GlideEngine;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;

import qiya.tech.dada.lawyer.R;
import qiya.tech.dada.lawyer.login.LawyerInfo;
import qiya.tech.dada.lawyer.model.BaseEntity;
import qiya.tech.dada.lawyer.utils.Constants;
import qiya.tech.dada.lawyer.utils.JsonStringCallback;

public class RateCommentActivity extends AppCompatActivity implements View.OnClickListener {
    private TitleBarLayout mTitleBar;
    private ImageView lawyer_header_imageView;
    private TextView name_textView;
    private TextView realm1_tv,realm2_tv,realm3_tv;
    private LinesEditView comment_content;
    private Button submit_btn;
    /**
     * Read from the "lawyerId" extra; sent as lawyerUid both in the detail request and in the
     * rating body.
     */
    private String lawyerId;
    private String orderNo;
    /**
     * Score placed in the rating body; a value of 5 leads to showZhongzhongBiaoyangDialog instead
     * of the thank-you toast and finish.
     */
    private int starNum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate_comment);
        submit_btn = findViewById(R.id.submit_btn);
        lawyer_header_imageView = findViewById(R.id.lawyer_header_imageView);
        name_textView = findViewById(R.id.name_textView);
        realm1_tv = findViewById(R.id.realm1_tv);
        realm2_tv = findViewById(R.id.realm2_tv);
        realm3_tv  = findViewById(R.id.realm3_tv);
        comment_content = findViewById(R.id.comment_content);
        submit_btn.setOnClickListener(this);
        // Must run before requestLawyerDetailApi, which reads lawyerId; the views are bound above
        // so the detail response can fill them.
        viewIntent(getIntent());
        initTitlebar();
        requestLawyerDetailApi(lawyerId);
    }

    /**
     * getStringExtra gives null for a missing extra, and that null is stored and passed on to the
     * requests unchanged.
     */
    private void viewIntent(Intent intent){
        lawyerId  = intent.getStringExtra("lawyerId");
        orderNo  = intent.getStringExtra("orderNo");
    }

    private void initTitlebar(){
        mTitleBar = findViewById(R.id.group_list_titlebar);
        mTitleBar.setTitle("评论", ITitleBarLayout.POSITION.MIDDLE);
        mTitleBar.setLeftIcon(R.drawable.gray_left);
        mTitleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //隐藏右边
        mTitleBar.getRightIcon().setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // Only the submit button is registered with this listener; any other id falls through with
        // no action.
        switch (view.getId()){
            case R.id.submit_btn:
                requestRateComment();
                break;
        }
    }

    /**
     * Builds an AppraisalBase from the editor text, starNum, both intent ids and the logged-in
     * user's id. It serialises that with Gson and posts it as a JSON body, unlike the form-encoded
     * detail request.
     */
    private void requestRateComment(){
        AppraisalBase appraisalBase = new AppraisalBase();
        appraisalBase.setAppraisalContent(comment_content.getContentText());
        appraisalBase.setAppraisalScore(starNum);
        appraisalBase.setLawyerUid(lawyerId);
        appraisalBase.setOrderNo(orderNo);
        appraisalBase.setUserUid(LawyerInfo.getInstance().getUserId());
        Gson gson = new Gson();
        String json = gson.toJson(appraisalBase);
        OkHttpUtils.postString().url(Constants.UPLOAD_APPRAISAL)
                                 .mediaType(MediaType.parse("application/json; charset=utf-8"))
                                 .content(json)
                                 .build()
                                  .execute(new JsonStringCallback<Map>(this,new TypeToken<BaseEntity<Map>>() {}.getType()) {
                                      @Override
                                      public void onSussess(BaseEntity<Map> entity) {
                                          // A score of 5 keeps the screen open and calls
                                          // showZhongzhongBiaoyangDialog; any other score thanks
                                          // the user and closes the activity.
                                          if(starNum == 5){
                                              showZhongzhongBiaoyangDialog(RateCommentActivity.this);
                                          }else{
                                              ToastUtil.toastShortMessage("感谢您的评价。");
                                              finish();
                                          }
                                      }
                                  });

    }

    private static void showZhongzhongBiaoyangDialog(Context context){
    }

    //请求律师详情返回处理
    private void requestLawyerDetailApi(String lawyerUid) {
        // Sends lawyerUid as a form parameter; on success the response's data map goes straight to
        // initValueToUI.
        OkHttpUtils
                .post().url(Constants.LAWYER_DETAIL)
                .addParams("lawyerUid", lawyerUid)
                .build()
                .execute(new JsonStringCallback<Map<String,Object>>(this, true, new TypeToken<BaseEntity<Map<String,Object>>>() {
                }.getType()) {
                    @Override public void onSussess(BaseEntity<Map<String,Object>> entity) {
                        Map<String, Object> data = entity.getData();
                        initValueToUI(data);
                    }
                });
    }

    private void initValueToUI(Map<String, Object> data) {
        // Expects data to hold a "lawyerInfo" map and a "realm" list of maps; these unchecked
        // casts throw ClassCastException if the server sends other types.
        Map<String, Object> lawyerInfo = (Map) data.get("lawyerInfo");

        List<Map<String, Object>> realm = (ArrayList) data.get("realm");
        // Reads indexes 0, 1 and 2, so realm needs at least three entries. With only two,
        // realm1_tv and realm2_tv are set and then realm.get(2) throws IndexOutOfBoundsException
        // before the name and avatar are filled.
        String realm1 = (String)realm.get(0).get("name");
        realm1_tv.setText(realm1);
        String realm2 = (String)realm.get(1).get("name");
        realm2_tv.setText(realm2);
        String realm3 = (String)realm.get(2).get("name");
        realm3_tv.setText(realm3);

        name_textView.setText((String) lawyerInfo.get("name"));

        final String headImg = (String) lawyerInfo.get("headImg");
        // An empty or missing headImg leaves the layout's own image in place.
        if(!TextUtils.isEmpty(headImg)){
            GlideEngine.loadCircleImage(lawyer_header_imageView, headImg);
        }
    }

}
