/*
 * Lets the user edit one text value, prefilled from the "name" intent extra, and save it as the
 * username through the user-update endpoint. Saving rejects empty input, then posts the text, an
 * empty head image and the current user id from LawyerInfo. On success it copies the returned
 * username and head image into the LawyerInfo singleton and closes. The title bar's back icon
 * closes the screen without saving.
 */
package qiya.tech.dada.lawyer.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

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

public class EditViewActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText value_editText;
    private Button save_btn;
    private TitleBarLayout mTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_view);
        value_editText = findViewById(R.id.value_editText);
        Intent intent = this.getIntent();
        String name = intent.getStringExtra("name");
        value_editText.setText(name);
        save_btn = findViewById(R.id.save_btn);
        save_btn.setOnClickListener(this);
        initTitlebar();
    }

    private void initTitlebar() {
        mTitleBar = findViewById(R.id.group_list_titlebar);
        // The title is empty, so the bar shows only the back arrow.
        mTitleBar.setTitle("", ITitleBarLayout.POSITION.MIDDLE);
        mTitleBar.setLeftIcon(R.drawable.gray_left);
        mTitleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Hides the right icon, so the only action in the bar is going back.
        mTitleBar.getRightIcon().setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.save_btn) {
            String value = value_editText.getText().toString();
            // TextUtils.isEmpty rejects only null or zero-length text, so a value of spaces passes
            // and is sent as is.
            if(TextUtils.isEmpty(value)){
                ToastUtil.toastShortMessage("输入信息不允许为空");
                return;
            }
            // The icon argument is "", so the headimg parameter goes out empty on every save from
            // this screen.
            requestUpdateUserName(EditViewActivity.this,value,"");
        }
    }

    /**
     * Posts username, headimg and the LawyerInfo user id. The reply's data is read as a map whose
     * userId, username and headImage entries must be strings, or the casts throw
     * ClassCastException.
     */
    private void requestUpdateUserName(Context context,String name,String icon){
        OkHttpUtils.post()
                .url(Constants.USER_UPDATE)
                .addParams("username",name)
                .addParams("headimg",icon)
                .addParams("userId", LawyerInfo.getInstance().getUserId())
                .build()
                .execute(new JsonStringCallback<Map>(context,new TypeToken<BaseEntity<Map>>(){}.getType()) {


                    @Override
                    public void onSussess(BaseEntity<Map> response) {
                        Map map = response.getData();
                        String userId = (String) map.get("userId");
                        String username = (String) map.get("username");
                        String headImage = (String) map.get("headImage");
                        // The username is stored only when the reply carries a non-empty userId.
                        // The avatar is updated on its own test, so one can change without the
                        // other.
                        if(!TextUtils.isEmpty(userId)){
                            LawyerInfo.getInstance().setName(username);
                        }
                        if(!TextUtils.isEmpty(headImage)){
                            LawyerInfo.getInstance().setAvatar(headImage);
                        }
                        // In this class, finish runs only here and in the back handler, so the
                        // screen stays open until a save succeeds.
                        finish();
                    }
                });

    }


}
