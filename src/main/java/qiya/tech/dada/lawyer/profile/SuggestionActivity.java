/*
 * Screen for sending a complaint or suggestion. The submit button posts the editor's text with the
 * logged-in user's id as form parameters, and a successful response shows a confirmation toast.
 * The title bar's left icon closes the screen, and its right icon is hidden.
 */
package qiya.tech.dada.lawyer.profile;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.classichu.lineseditview.LinesEditView;
import com.google.gson.reflect.TypeToken;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Map;

import qiya.tech.dada.lawyer.R;
import qiya.tech.dada.lawyer.login.LawyerInfo;
import qiya.tech.dada.lawyer.model.BaseEntity;
import qiya.tech.dada.lawyer.utils.Constants;
import qiya.tech.dada.lawyer.utils.JsonStringCallback;

//投诉建议
public class SuggestionActivity  extends AppCompatActivity implements View.OnClickListener {
    private TitleBarLayout mTitleBar;
    private LinesEditView suggestion_desc_linesEditView;
    private Button submit_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestion);
        initTitlebar();
        suggestion_desc_linesEditView = findViewById(R.id.suggestion_desc_linesEditView);
        submit_btn = findViewById(R.id.submit_btn);
        submit_btn.setOnClickListener(this);
    }

    private void initTitlebar(){
        mTitleBar = findViewById(R.id.group_list_titlebar);
        mTitleBar.setTitle("投诉建议", ITitleBarLayout.POSITION.MIDDLE);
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


    @Override public void onClick(View view) {

        switch (view.getId()){
            case R.id.submit_btn:
                // Each tap sends a new request with whatever the editor currently holds, empty
                // text included.
                requestUserSuggestion(this,suggestion_desc_linesEditView.getContentText());
                break;
        }

    }


    /**
     * The context is handed to JsonStringCallback together with the BaseEntity<Map> type used to
     * parse the reply.
     */
    private void requestUserSuggestion(Context context, String mSuggestion){

        OkHttpUtils.post().url(Constants.USER_SUGGESTION).addParams("suggestion", mSuggestion)
                .addParams("userId", LawyerInfo.getInstance().getUserId()).build()
                .execute(new JsonStringCallback<Map>(context, new TypeToken<BaseEntity<Map>>() {
                }.getType()) {
                    @Override public void onSussess(BaseEntity<Map> entity) {
                        Map datamap = entity.getData();
                        // Requires the entity's data to be non-null, since get is called on it
                        // directly.
                        Map userSuggestion = (Map)datamap.get("userSuggestion");


                        // The activity stays open after the toast, so the submitted text remains
                        // in the editor.
                        ToastUtil.toastShortMessage("您的宝贵意见已经提交");
                    }
                });


    }

}
