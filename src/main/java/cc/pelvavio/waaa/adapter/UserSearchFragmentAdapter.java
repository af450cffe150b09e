/*
 * Supplies the two search pages of a pager, tags first and users second, with their tab titles.
 * Both fragments are created once in the constructor, and getItem returns those same instances
 * each time. The page count comes from the titles array, so the titles and the switch in getItem
 * must stay in step.
 */
package cc.pelvavio.waaa.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

import cc.pelvavio.waaa.BaseFragment;
import cc.pelvavio.waaa.search.SearchTagFragment;
import cc.pelvavio.waaa.search.SearchUserFragment;

public class UserSearchFragmentAdapter extends FragmentPagerAdapter {
    String[] titles = {
            "标签搜索",
            "用户搜索"
    };
    private SearchUserFragment searchUserFragment;
    private SearchTagFragment searchTagFragment;

    public UserSearchFragmentAdapter(FragmentManager fm) {
        super(fm);
        searchUserFragment = new SearchUserFragment();
        searchTagFragment = new SearchTagFragment();
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment = null;
        switch (position) {
            case 0:
                fragment = searchTagFragment;
                break;
            case 1:
                fragment = searchUserFragment;
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
