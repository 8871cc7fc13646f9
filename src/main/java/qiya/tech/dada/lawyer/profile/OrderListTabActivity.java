/*
 * Shows the order list screen as a tab strip bound to a ViewPager, and the back arrow in the title
 * bar closes the screen. The caller may pass an index extra for the page to open, which defaults
 * to 0. The pager holds a single YiWanchengFragment. Tab labels are taken from the end of the
 * titles array, so they line up with however many pages exist.
 */
package qiya.tech.dada.lawyer.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;

import java.util.ArrayList;

import qiya.tech.dada.lawyer.BaseActivity;
import qiya.tech.dada.lawyer.R;

public class OrderListTabActivity extends BaseActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private FmPagerAdapter pagerAdapter;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Labels for up to three pages. init gives page i of n the label titles[length - n + i].
     */
    private String[] titles = {"待付款","进行中","已完成"};

    private TitleBarLayout mTitleBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list_tab);
        mTitleBar = findViewById(R.id.group_list_titlebar);
        mTitleBar.setLeftIcon(R.drawable.gray_left);
        mTitleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleBar.getRightIcon().setVisibility(View.GONE);
        Intent intent = getIntent();
        int index = intent.getIntExtra("index", 0);
        init(index);
    }


    private void init(int index) {
        tabLayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.viewpager);

        for (int i = 0; i < titles.length; i++) {
            tabLayout.addTab(tabLayout.newTab());
        }

        fragments.add(new YiWanchengFragment());

        // The adapter is set after this call. When setAdapter runs, TabLayout rebuilds its tabs
        // from the adapter, so the three tabs added above are replaced by one tab per page. That
        // is why the label loop runs over fragments.size().
        tabLayout.setupWithViewPager(viewPager, false);
        pagerAdapter = new FmPagerAdapter(fragments, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        // The pages take the last titles: the one page shows 已完成.
        for (int i = 0; i < fragments.size(); i++) {
            tabLayout.getTabAt(i).setText(titles[titles.length - fragments.size() + i]);
        }

        // ViewPager clamps the index to the page range, so with one page any index ends up on page
        // 0.
        viewPager.setCurrentItem(index);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

}
