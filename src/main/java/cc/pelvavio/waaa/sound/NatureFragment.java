/*
 * Presents the eight nature sounds as SoundEffect items backed by numbered mp3 assets in a
 * vertical list through a SoundEffectAdapter. initData depends on initView having found the
 * RecyclerView. From initData until onDetach the fragment receives SoundEffectEvents and clears
 * itself when another theme's item is chosen.
 */
package cc.pelvavio.waaa.sound;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cc.pelvavio.waaa.BaseActivity;
import cc.pelvavio.waaa.BaseFragment;
import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.adapter.SoundEffectAdapter;
import cc.pelvavio.waaa.bean.SoundEffect;
import cc.pelvavio.waaa.event.SoundEffectEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class NatureFragment extends BaseFragment {

	/**
	 * Theme tag handed to the adapter; events with this same tag do not trigger a refresh here.
	 */
	public static final String THEME = "nature";

	private RecyclerView recyclerView;
	private SoundEffectAdapter adapter;

	private ArrayList<SoundEffect> soundEffectList = new ArrayList<SoundEffect>();
	private String[] titleArr = {"风声", "火声","海浪","闪电","打雷","下雨","水流","水泡"
	};

	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_sound, container, false);
		recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
		return view;
	}

	

	@Override
	protected void initData() {
		EventBus.getDefault().register(this);
		for (int i = 0; i < titleArr.length; i++) {
			String s = titleArr[i];
			SoundEffect sfb = new SoundEffect();
			sfb.setTitle(s);
			// Paths run from sound/nature/nature_1.mp3 for the first title to nature_8.mp3 for the
			// last.
			sfb.setPath("sound/nature/nature_" + (i + 1) + ".mp3");
			soundEffectList.add(sfb);
		}

		LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
		mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(mLayoutManager);
		recyclerView.setLayoutManager(mLayoutManager);

		// The arguments must be present; a missing "position" key reads as 0.
		int position = getArguments().getInt("position");
		adapter = new SoundEffectAdapter((BaseActivity)getActivity(), recyclerView, soundEffectList, THEME, position);
		recyclerView.setAdapter(adapter);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		adapter.stopBeep();
		EventBus.getDefault().unregister(this);
	}

	public void onEventMainThread(SoundEffectEvent e) {
		// Another theme's selection makes this adapter refresh with that position and stop
		// playing.
		if (!e.getTheme().equals(THEME)) {
			adapter.refresh(e.getPosition());
			adapter.stopBeep();
		}
	}

}
