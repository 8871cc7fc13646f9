/*
 * Settings screen. The title bar's back arrow closes it, the right icon is hidden, and a tap on
 * the personal-info row opens the editor.
 */
package qiya.tech.dada.lawyer.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;

import qiya.tech.dada.lawyer.BaseActivity;
import qiya.tech.dada.lawyer.R;

/**
 * Settings: one row, 个人信息, which opens PersonInfoActivity.
 */
public class SettingActivity extends BaseActivity {
    private TitleBarLayout mTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        mTitleBar = findViewById(R.id.group_list_titlebar);
        mTitleBar.setLeftIcon(R.drawable.gray_left);
        mTitleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing returns to whatever screen started settings.
                finish();
            }
        });
        mTitleBar.setTitle("设置", ITitleBarLayout.POSITION.MIDDLE);
        // Hidden because this screen gives the right icon no action.
        mTitleBar.getRightIcon().setVisibility(View.GONE);
        findViewById(R.id.person_info_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the activity on top, so going back from there returns here.
                startActivity(new Intent(SettingActivity.this, PersonInfoActivity.class));
            }
        });
    }
}
