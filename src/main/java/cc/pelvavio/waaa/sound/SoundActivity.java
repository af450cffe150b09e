/*
 * Lets the user pick a sound from tabs loaded from the Waaa service and returns the choice to the
 * caller as an activity result. initData styles the toolbar and tabs from the theme, then asks for
 * all sound classes; on success each class becomes a ViewPager page through SoundFragmentAdapter
 * and the tabs bind to the pager. The url starts from the launching intent, and both url and name
 * are overwritten by every SoundEvent posted while the activity is registered.
 */
package cc.pelvavio.waaa.sound;

import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import cc.pelvavio.waaa.BaseActivity;
import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.adapter.SoundFragmentAdapter;
import cc.pelvavio.waaa.event.SoundEvent;
import cc.pelvavio.waaa.net.bean.SoundClass;
import cc.pelvavio.waaa.net.service.Waaa;
import cc.pelvavio.waaa.widget.SlidingTabLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;

public class SoundActivity extends BaseActivity {
	/**
	 * Hides Activity.RESULT_OK (-1), so callers must compare against this class's value, 201.
	 */
	public static final int RESULT_OK = 201;

	private Toolbar toolbar;
	SlidingTabLayout slidingTabLayout;
	private ViewPager viewPager;
	private SoundFragmentAdapter adapter;
	private String url;
	private String name;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.sound_effect, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		switch (id) {
			case android.R.id.home:
				finish();
				break;
			case R.id.action_ok:
				// Returns the last chosen url and name; if no SoundEvent arrived, url is still the
				// one from the intent and name is null.
				Bundle b = new Bundle();
				b.putString("url", url);
				b.putString("name",name);
				setResult(RESULT_OK, new Intent().putExtras(b));
				finish();
				break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void setContent() {
		setContentView(R.layout.activity_sound_effect);
	}

	@Override
	protected void initView() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		viewPager = (ViewPager) findViewById(R.id.pager);
		slidingTabLayout = (SlidingTabLayout) findViewById(R.id.tabs);

	}

	@Override
	protected void initData() {
		colorStatusBar();
		setSupportActionBar(toolbar);
		setTitle(R.string.sound_effect_title);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		EventBus.getDefault().register(this);

		url = getIntent().getStringExtra("url");

		slidingTabLayout.setCustomTabView(R.layout.tab_custome, R.id.text);
		// 自定义（Tab标签）指示条和分隔条的颜色
		slidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
			@Override
			public int getIndicatorColor(int position) {
				// 动态获取主题色
				Resources.Theme theme = getTheme();
				TypedArray a = theme.obtainStyledAttributes(R.styleable.AppCompatTheme);
				int color = a.getColor(R.styleable.AppCompatTheme_colorAccent, Color.TRANSPARENT);
				// The TypedArray must be recycled after reading; the accent falls back to
				// transparent if the theme does not define it.
				a.recycle();
				return color;
			}

			@Override
			public int getDividerColor(int position) {
				// Alpha 0 makes the divider fully transparent.
				return 0x00FFFFFF;
			}
		});
		
		// 动态获取主题色
		Resources.Theme theme = getTheme();
		TypedArray a = theme.obtainStyledAttributes(R.styleable.AppCompatTheme);
		int color = a.getColor(R.styleable.AppCompatTheme_colorPrimary, Color.TRANSPARENT);
		a.recycle();
		slidingTabLayout.setBackgroundColor(color);
		
		Waaa.getAllSounds().onResult(new Waaa.OnGetAllSoundsHandler() {
			@Override
			public void onGetAllSounds(int errorCode, String msg, SoundClass[] soundClasses) {
				// errorCode 0 means success; any other code shows the service's message and leaves
				// the pager without an adapter.
				if (errorCode == 0) {
					ArrayList<SoundClass> soundClasseList = new ArrayList<>();
					Collections.addAll(soundClasseList, soundClasses);
					// The starting url goes to every page so a page can mark a sound that is
					// already chosen.
					adapter = new SoundFragmentAdapter(getFragmentManager(), soundClasseList, url);
					viewPager.setAdapter(adapter);

					// Keeps up to 20 pages on each side of the current one alive instead of
					// letting ViewPager tear them down while swiping.
					viewPager.setOffscreenPageLimit(20);

					slidingTabLayout.setViewPager(viewPager);
				} else {
					showToast(msg);
				}
			}
		}).holdListener();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	public void onEventMainThread(SoundEvent e) {
		name = e.getName();
		url = e.getUrl();
	}

}
