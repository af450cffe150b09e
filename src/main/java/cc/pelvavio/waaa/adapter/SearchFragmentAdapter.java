/*
 * Supplies two search pages to a pager: the video search fragment at position 0 and the user
 * search fragment at 1, each titled from the titles array at the same index. Both fragments are
 * created once in the constructor and returned again on every getItem call.
 */
package cc.pelvavio.waaa.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

import cc.pelvavio.waaa.BaseFragment;
import cc.pelvavio.waaa.search.SearchUserFragment;
import cc.pelvavio.waaa.search.SearchVideoFragment;

public class SearchFragmentAdapter extends FragmentPagerAdapter {

    String[] titles = {"视频搜索", "用户搜索"};

    private SearchUserFragment searchUserFragment;
    private SearchVideoFragment searchVideoFragment;

    public SearchFragmentAdapter(FragmentManager fm) {
        super(fm);
        this.searchUserFragment= new SearchUserFragment();
        this.searchVideoFragment= new SearchVideoFragment();
    }

    @Override
    public Fragment getItem(int item) {
        BaseFragment fragment = null;
        // Any position other than 0 or 1 returns null; getCount keeps the pager within those two.
        switch (item) {
            case 0:
                fragment = searchVideoFragment;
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
