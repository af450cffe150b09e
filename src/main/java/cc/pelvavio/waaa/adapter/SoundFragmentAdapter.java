/*
 * Creates one SoundFragment page per SoundClass, titled with the class name and given that class's
 * sounds and the currently selected url.
 */
package cc.pelvavio.waaa.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;

import cc.pelvavio.waaa.net.bean.Sound;
import cc.pelvavio.waaa.net.bean.SoundClass;
import cc.pelvavio.waaa.sound.SoundFragment;

import java.util.ArrayList;
import java.util.Collections;

public class SoundFragmentAdapter extends FragmentPagerAdapter {
    ArrayList<SoundClass> soundClasseList;
    String selectedUrl;

    public SoundFragmentAdapter(FragmentManager fm,ArrayList<SoundClass> soundClasseList,String selectedUrl) {
        super(fm);
        this.soundClasseList=soundClasseList;
        this.selectedUrl=selectedUrl;
    }

    @Override
    public Fragment getItem(int position) {
        // A fresh fragment is built on each call; FragmentPagerAdapter only asks for one when no
        // fragment for that position exists yet in the FragmentManager.
        ArrayList<Sound> soundList=new ArrayList<>();
        // The class's sounds are copied into an ArrayList, which is Serializable, so they can
        // travel in the arguments Bundle.
        Collections.addAll(soundList, soundClasseList.get(position).list);
        Bundle args = new Bundle();
        args.putSerializable("soundList", soundList);
        args.putString("url", selectedUrl);
        SoundFragment soundFragment=new SoundFragment();
        soundFragment.setArguments(args);
        return soundFragment;
    }

    @Override
    public int getCount() {
        return soundClasseList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return soundClasseList.get(position).name;
    }
}
