/*
 * Runs the bottom tab bar. A radio-group check becomes a child index, and showTab brings every
 * tagged fragment in line with that index in one transaction. Tags "tab0" to "tabN" link the
 * buttons to their fragments, so the fragments survive being looked up again.
 */
package qiya.tech.dada.lawyer.main;

import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import qiya.tech.dada.lawyer.BaseActivity;
import qiya.tech.dada.lawyer.R;
import qiya.tech.dada.lawyer.conversation.ConversationFragment;
import qiya.tech.dada.lawyer.conversation.HomeFragment;
import qiya.tech.dada.lawyer.profile.FmOrderListTabFragment;
import qiya.tech.dada.lawyer.profile.MyFragment;
import qiya.tech.dada.lawyer.scenes.ScenesFragment;

/**
 * The main screen: five bottom tabs sharing one container. A tab's fragment is added the first
 * time it is chosen and afterwards only shown or hidden, so each keeps its state.
 */
public class MainActivity extends BaseActivity {
    private RadioGroup tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabs = findViewById(R.id.main_tabs);
        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The index is the button's position in the group, so the layout order must match
                // newTab. For example, checking the third button gives 2, which is
                // ConversationFragment. When the check is cleared, checkedId is -1, findViewById
                // returns null, the index is -1 and showTab hides every tab.
                showTab(group.indexOfChild(group.findViewById(checkedId)));
            }
        });
        // The listener is attached first so that this check shows tab 0 on first launch.
        tabs.check(R.id.tab_home);
    }

    // Tab order as in the layout: 首页, 消息, 会话, 场景, 我的.
    private Fragment newTab(int index) {
        switch (index) {
            case 0:
                return new HomeFragment();
            case 1:
                return new FmOrderListTabFragment();
            case 2:
                return new ConversationFragment();
            case 3:
                return new ScenesFragment();
            // Also covers any index of 4 or more.
            default:
                return new MyFragment();
        }
    }

    private void showTab(int index) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The loop bound is the tab group's child count, so one tag is looked up per child.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // Looking up by tag also finds fragments that the manager restored after recreation,
            // so they are not added a second time.
            Fragment fragment = fm.findFragmentByTag("tab" + i);
            if (i == index) {
                if (fragment == null) {
                    ft.add(R.id.main_container, newTab(i), "tab" + i);
                } else {
                    ft.show(fragment);
                }
            } else if (fragment != null) {
                ft.hide(fragment);
            }
        }
        // Runs synchronously. The next showTab then finds the fragment just added by its tag,
        // instead of adding a duplicate as a pending commit() could.
        ft.commitNow();
    }
}
