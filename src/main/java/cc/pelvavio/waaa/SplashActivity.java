/*
 * Shows a splash screen with one tip per launch, starts the analytics, share and SMS SDKs, and
 * then opens the guide or main screen. initData picks the tip from a stored index and saves the
 * next one. It records startTime, then starts a background thread that clears temporary files,
 * registers push and schedules the handler message. The delay is chosen so the splash stays up
 * about 2000 ms after startTime. The handler picks the next screen by login state and finishes
 * this activity.
 */
package cc.pelvavio.waaa;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import cc.pelvavio.waaa.home.MainActivity;
import cc.pelvavio.waaa.net.service.Waaa;
import cc.pelvavio.waaa.preference.Preference;
import cc.pelvavio.waaa.utils.StorageUtil;
import cc.pelvavio.waaa.utils.SystemInfoUtil;

import cn.sharesdk.framework.ShareSDK;
import cn.smssdk.SMSSDK;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;

public class SplashActivity extends BaseActivity {

	/**
	 * Tips are shown in array order, one per launch; the index persisted in Preference chooses
	 * which one.
	 */
	private static final String[] HINTS = { "视频制作完成后可以分享的好友来接龙,视频内容一下子就变得丰富起来了呢", "抢拍只需要点击一下按钮就好了哦,不用一直按着",
			"在抢拍中可以通过在取景框里向上向下滑动来调整远近哦",
			"在任意页面点击头像都可以跳转到他们的主页哦",
			"在左上角有汉堡菜单的页面都可以通过贴边右滑迅速跳转到其他页面呦",
			"有什么好的想法都可以反馈给我们,说不定下个版本你想要的功能就加上了呦",
			"视频下面的标签可不是装饰,都是可以点击的哦", "看到过视频下面红色的按钮么?点击它就可以直接接龙哦",
			"把你的所见所闻都记录下来,世界这么大,我们都想看看" };
	private TextView hint;

	/**
	 * Set in initData before the worker thread starts, so the thread always reads the real start
	 * time.
	 */
	long startTime;

	@Override
	protected void setCurrentTheme() {
		super.setTheme(R.style.Splash_FullScreen);
	}

	@Override
	protected void setContent() {
		setContentView(R.layout.activity_splash);
	}

	@Override
	protected void initView() {
		hint = (TextView) findViewById(R.id.hint);
	}

	@Override
	protected void initData() {
		Preference.pref.init(this);
		// A stored index at or past HINTS.length restarts at 0, so the array read below cannot go
		// out of range.
		int index = Preference.pref.getHintCount();
		if (index >= HINTS.length) {
			index = 0;
		}
		hint.setText("　" + HINTS[index]);
		// Advance and wrap for the next launch: with 9 tips, showing index 8 stores 0.
		index++;
		if (index >= HINTS.length) {
			index = 0;
		}
		Preference.pref.setHintCount(index);
		startTime = System.currentTimeMillis();

		MobclickAgent.updateOnlineConfig(this);
		ShareSDK.initSDK(this);
		SMSSDK.initSDK(this, "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET");
		// Cleanup and push registration run off the UI thread; only the delayed handler message
		// returns to it.
		new Thread(new Runnable() {

			@Override
			public void run() {
				// clean tmp files
				StorageUtil.clearTempPath();
				Context context = getApplicationContext();
				// A non-empty stored uuid counts as logged in, and push is then registered under
				// that uuid.
				if (Preference.pref.getUuid() != null
						&& Preference.pref.getUuid().length() > 0) {
					// 如果用户已登录,为用户注册 Push
					XGPushManager.registerPush(context,
							Preference.pref.getUuid(),
							new XGIOperateCallback() {

								// On success, the model, OS release, app version and callback data
								// are sent to the server for this uuid.
								@Override
								public void onSuccess(Object data, int flag) {
									// 更新管理台信息

									Waaa.updatePhoneInfo(
											Preference.pref.getUuid(),
											Build.MODEL, Build.VERSION.RELEASE,
											SystemInfoUtil
													.getVersion(SplashActivity.this), data.toString());
								}

								@Override
								public void onFail(Object data, int errCode,
										String msg) {
								
								}
							});
				} else {
					// 如果用户未登录,为设备注册 Push
					XGPushManager.registerPush(context);

				}

				// 2000 ms 的 Splash 页面
				long nowTime = System.currentTimeMillis();
				long timeDiff = nowTime - startTime;
				// Example: 600 ms spent gives a delay of 1400 ms; 2500 ms spent gives -500, which
				// is clamped to 0 so the message goes out at once.
				long time = (2000 - timeDiff);
				if (time < 0)
					time = 0;
				handler.sendEmptyMessageDelayed(0, time);
			}
		}).start();
	}

	/**
	 * Built without a Looper argument while the activity is constructed, so messages are handled
	 * on the main thread even when sent from the worker thread.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Users who are not logged in see GuideActivity, others see MainActivity; finish keeps
			// the splash off the back stack.
			if (!isLogin())
				SplashActivity.this.startActivity(null, GuideActivity.class);
			else
				SplashActivity.this.startActivity(null, MainActivity.class);
			finish();
		}
	};
}
