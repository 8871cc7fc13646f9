/*
 * Hosts two order tabs for the order type in the "type" extra: a QiangDanFragment at index 0 and a
 * JIngXIngFragment at index 1, both built with that type. onCreate sets up the title bar, whose
 * title comes from titleOf, then init builds the fragments, binds the pager and labels the tabs
 * from titles by index.
 */
package qiya.tech.dada.lawyer.conversation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;

import java.util.ArrayList;

import qiya.tech.dada.lawyer.BaseActivity;
import qiya.tech.dada.lawyer.R;
import qiya.tech.dada.lawyer.profile.FmPagerAdapter;

/**
 * Orders of one type in two tabs: all orders to grab, and this lawyer's orders in progress.
 */
public class OrderListTabActivity extends BaseActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private FmPagerAdapter pagerAdapter;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Tab labels by position; their order must match the order in which init adds the fragments.
     */
    private String[] titles = {"抢单", "进行中"};

    private TitleBarLayout mTitleBar;

    /**
     * type is the order source as a string: "2" voice, "1" image-text, "6" contract document.
     */
    public static Intent getStartIntent(Context context, String type) {
        Intent intent = new Intent(context, OrderListTabActivity.class);
        intent.putExtra("type", type);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list_tab);
        String type = getIntent().getStringExtra("type");
        mTitleBar = findViewById(R.id.group_list_titlebar);
        mTitleBar.setLeftIcon(R.drawable.gray_left);
        mTitleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // An unknown type gives an empty title rather than an error.
        mTitleBar.setTitle(titleOf(type), ITitleBarLayout.POSITION.MIDDLE);
        mTitleBar.getRightIcon().setVisibility(View.GONE);
        init(type);
    }

    private String titleOf(String type) {
        // Switching on a null String throws NullPointerException, so the "type" extra must be set
        // and non-null.
        switch (type) {
            case "2":
                return "语音快速";
            case "1":
                return "图文快速";
            case "6":
                return "律师函";
            default:
                return "";
        }
    }

    private void init(String type) {
        tabLayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.viewpager);

        // Indexes 0 and 1 here line up with titles[0] "抢单" and titles[1] "进行中".
        fragments.add(new QiangDanFragment(type));
        fragments.add(new JIngXIngFragment(type));

        // Setting the adapter rebuilds the tabs from it, so titles are applied afterwards.
        tabLayout.setupWithViewPager(viewPager, false);
        // The pager adapter takes the same fragment list, so the page order is the fragment order.
        pagerAdapter = new FmPagerAdapter(fragments, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        for (int i = 0; i < titles.length; i++) {
            tabLayout.getTabAt(i).setText(titles[i]);
        }
    }
}
