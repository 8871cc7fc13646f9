/*
 * Supplies ViewPager pages from a list of fragments handed in by the caller, one page per entry,
 * in list order. A null or empty list gives zero pages.
 */
package qiya.tech.dada.lawyer.profile;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class FmPagerAdapter extends FragmentPagerAdapter {

    /**
     * Fragment集合
     */
    private List<Fragment> fragmentList;

    /**
     * 构造函数
     *
     * @param fragmentList
     * @param fm
     */
    public FmPagerAdapter(List<Fragment> fragmentList, FragmentManager fm) {
        super(fm);
        // Only the reference is kept, so the caller's later changes to the list show up here.
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        // This is reached only for positions below getCount, so a null list is never indexed.
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        if (fragmentList != null && !fragmentList.isEmpty()) {
            return fragmentList.size();
        }
        return 0;
    }
}
