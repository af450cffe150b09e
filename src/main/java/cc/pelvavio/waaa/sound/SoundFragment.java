/*
 * Shows one class of sounds, passed in through the arguments together with the currently chosen
 * url, in a vertical list through SoundAdapter. Each SoundEvent posted on the default EventBus is
 * handed to the adapter, and playback stops unless the chosen url belongs to this page.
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
import cc.pelvavio.waaa.adapter.SoundAdapter;
import cc.pelvavio.waaa.event.SoundEvent;
import cc.pelvavio.waaa.net.bean.Sound;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class SoundFragment extends BaseFragment {

	private RecyclerView recyclerView;
	private SoundAdapter adapter;

	private ArrayList<Sound> soundList = new ArrayList<Sound>();
	private String url;

	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_sound, container, false);
		recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
		return view;
	}

	@Override
	protected void initData() {
		// Any exception from registering, such as the fragment already being registered, is
		// swallowed.
		try {
			EventBus.getDefault().register(this);
		} catch (Exception e) {

		}
		Bundle b = getArguments();
		// Replaces the initial empty list with the one in the arguments, which onEventMainThread
		// later searches.
		soundList = (ArrayList<Sound>) b.getSerializable("soundList");
		url = b.getString("url");

		LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
		mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(mLayoutManager);
		recyclerView.setLayoutManager(mLayoutManager);

		adapter = new SoundAdapter((BaseActivity)getActivity(), recyclerView, soundList,url);
		recyclerView.setAdapter(adapter);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		adapter.stopBeep();
		try {
			EventBus.getDefault().unregister(this);
		} catch (Exception e) {

		}
	}

	public void onEventMainThread(SoundEvent e) {
		boolean change = true;
		String url = e.getUrl();
		// A null url counts as not found, so change stays true: with a null url, or with a url
		// from another page, playback stops.
		if (url != null) {
			for (Sound sound : soundList) {
				if (sound.s_url.equals(url)) {
					change = false;
					break;
				}
			}
		}
		adapter.refresh(url);
		if (change) {
			adapter.stopBeep();
		}
	}

}
