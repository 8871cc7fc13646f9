/*
 * Shows two tabs over a ViewPager, labelled "进行中" and "已完成", each page a MsgJIngXIngFragment built
 * from a pay status value (PAY_SUCCESS and PAY_FINISH) turned into a string. onCreateView sets the
 * title bar to "消息" with both side icons hidden, then calls init. init creates the tabs, fills the
 * fragment list, wires the TabLayout to the ViewPager through FmPagerAdapter, labels the tabs and
 * selects the starting page.
 */
package qiya.tech.dada.lawyer.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;

import java.util.ArrayList;

import qiya.tech.dada.lawyer.R;
import qiya.tech.dada.lawyer.conversation.MsgJIngXIngFragment;
import qiya.tech.dada.lawyer.conversation.PayStatusEnum;

public class FmOrderListTabFragment extends Fragment {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * This list is a field and outlives the view, so init clears it before refilling. The adapter
     * holds this same list.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * The tab count comes from this array, and it must match the two fragments added in init, or
     * getTabAt returns null for a missing tab.
     */
    private String[] titles = {"进行中", "已完成"};
    private FmPagerAdapter pagerAdapter;
    private TitleBarLayout mTitleBar;

    /**
     * Fragments need a public no-argument constructor so the system can recreate them.
     */
    public FmOrderListTabFragment(){
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fm_order_list_tab, container, false);
        mTitleBar = view.findViewById(R.id.group_list_titlebar);
        mTitleBar.setLeftIcon(R.drawable.gray_left);
        mTitleBar.setTitle("消息", ITitleBarLayout.POSITION.MIDDLE);
        mTitleBar.getRightIcon().setVisibility(View.GONE);
        mTitleBar.getLeftIcon().setVisibility(View.GONE);
        // Index 0 opens the fragment on the "进行中" tab.
        init(0,view);
       return view;
    }
    private void init(int i,View view){
        tabLayout = view.findViewById(R.id.tablayout);
        viewPager = view.findViewById(R.id.viewpager);
        for (int j=0;j<titles.length;j++){
            tabLayout.addTab(tabLayout.newTab());
        }
        //给Fragment的List赋值; a recreated view starts the list anew
        fragments.clear();
        // The enum value is turned into a string by joining it to "".
        fragments.add(new MsgJIngXIngFragment(""+PayStatusEnum.PAY_SUCCESS.getValue(),FmOrderListTabFragment.this.getActivity()));
        fragments.add(new MsgJIngXIngFragment(""+PayStatusEnum.PAY_FINISH.getValue(),FmOrderListTabFragment.this.getActivity()));
        // autoRefresh is false, so later changes to the adapter's data do not rebuild the tabs by
        // themselves.
        tabLayout.setupWithViewPager(viewPager,false);
        pagerAdapter = new FmPagerAdapter(fragments,getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        //设置tab的标题
        for (int j=0;j<titles.length;j++) {
            tabLayout.getTabAt(j).setText(titles[j]);
        }
        viewPager.setCurrentItem(i);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting a tab moves the pager to the page with the same index.
                viewPager.setCurrentItem(tab.getPosition());
                switch (tab.getPosition()){
                    case 0:
                        break;
                    case 1:
                        break;
                    case 2:
                        break;
                }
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
