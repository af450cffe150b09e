/*
 * Pages three sound effect categories in a fixed order and tells each fragment which item to
 * preselect. The constructor builds all three fragments and gives each a position argument worked
 * out from filename and effectId. getItem and getPageTitle then map indexes 0 to 2 onto those
 * fragments and onto titles.
 */
package cc.pelvavio.waaa.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;

import cc.pelvavio.waaa.BaseFragment;
import cc.pelvavio.waaa.sound.AnimalFragment;
import cc.pelvavio.waaa.sound.DailyFragment;
import cc.pelvavio.waaa.sound.NatureFragment;

public class SoundEffectFragmentAdapter extends FragmentPagerAdapter {

    String[] titles = {"自然", "动物", "生活"};
    public NatureFragment natureFragment;
    public AnimalFragment animalFragment;
    public DailyFragment dailyFragment;

    public SoundEffectFragmentAdapter(FragmentManager fm, String filename, int effectId) {

        super(fm);
        natureFragment = new NatureFragment();
        animalFragment = new AnimalFragment();
        dailyFragment = new DailyFragment();

        // Only the fragment named by filename gets effectId; the others get -1, except that an
        // effectId of 0 gives every fragment 0. With filename "animal" and effectId 3, animal gets
        // 3 while nature and daily get -1; with effectId 0, all three get 0.
        if (filename.equals("nature")) {
            Bundle data = new Bundle();
            data.putInt("position", effectId);
            natureFragment.setArguments(data);
        } else {
            Bundle data = new Bundle();
            // The -1 written first is overwritten when effectId is 0, since putInt replaces the
            // value stored under the same key.
            data.putInt("position", -1);
            if (effectId == 0) {
                data.putInt("position", 0);
            }

            natureFragment.setArguments(data);
        }

        if (filename.equals("animal")) {
            Bundle data = new Bundle();
            data.putInt("position", effectId);
            animalFragment.setArguments(data);
        } else {
            Bundle data = new Bundle();
            data.putInt("position", -1);
            if (effectId == 0) {
                data.putInt("position", 0);
            }

            animalFragment.setArguments(data);
        }


        if (filename.equals("daily")) {
            Bundle data = new Bundle();
            data.putInt("position", effectId);
            dailyFragment.setArguments(data);
        } else {
            Bundle data = new Bundle();
            data.putInt("position", -1);
            if (effectId == 0) {
                data.putInt("position", 0);
            }


            dailyFragment.setArguments(data);
        }


    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment = null;
        // Positions outside 0 to 2 return null; getCount limits the pager to three.
        switch (position) {
            case 0:
                fragment = natureFragment;
                break;
            case 1:
                fragment = animalFragment;
                break;
            case 2:
                fragment = dailyFragment;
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
