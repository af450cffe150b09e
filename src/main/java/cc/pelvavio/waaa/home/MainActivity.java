/*
 * Runs the main screen inside the drawer. A toolbar spinner swaps the fragment container between
 * the followed list and the square (HomeFragment), and the options menu offers theme,
 * notification, scroll, update-check and exit actions. initData sets up the toolbar, registers on
 * EventBus, adds the followed fragment on a fresh start, checks silently for an update and starts
 * a self-reposting runnable. Every 5 seconds that runnable polls the videos in vuuidSet and posts
 * an UpdateEvent for each rendered one. About every 30 seconds it also fetches the notification
 * count and posts it as an Integer, which onEventMainThread turns into the menu badge. Theme
 * changes are broadcast as ThemeChangeEvent for fragments to follow.
 */
package cc.pelvavio.waaa.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import cc.pelvavio.waaa.DrawerActivity;
import cc.pelvavio.waaa.GuideActivity;
import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.adapter.MainSpinnerAdapter;
import cc.pelvavio.waaa.event.ScrollEvent;
import cc.pelvavio.waaa.event.ThemeChangeEvent;
import cc.pelvavio.waaa.event.UpdateEvent;
import cc.pelvavio.waaa.gallery.ElementChooserSingleActivity;
import cc.pelvavio.waaa.net.bean.Version;
import cc.pelvavio.waaa.net.bean.Video;
import cc.pelvavio.waaa.net.service.AndroidUpdate;
import cc.pelvavio.waaa.net.service.Waaa;
import cc.pelvavio.waaa.preference.Preference;
import cc.pelvavio.waaa.system.NotificationActivity;
import cc.pelvavio.waaa.user.VideoActivity;
import cc.pelvavio.waaa.utils.SystemInfoUtil;
import cc.pelvavio.waaa.utils.Utils;
import cc.pelvavio.waaa.widget.material.MaterialConfirmDialog;
import cc.pelvavio.waaa.widget.material.ThemePicker;

import com.software.shell.fab.ActionButton;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.HashSet;
import java.util.Set;

/**
 * 此Activity负责显示主页的内容，在关注、广场和发现Fragment之间切换显示页面
 */
public class MainActivity extends DrawerActivity implements Waaa.OnCleanNotificationCountHandler, AdapterView.OnItemSelectedListener {
    /**
     * Tick period of the polling runnable, in milliseconds.
     */
    private static final int DURATION_DELAY = 5000;
    private static final int NOTIFICATION_DELAY = 30000; //检查新消息的间隔时间
    private boolean shouldStop = false;
    /**
     * Starts at 5, so the first tick raises it to 6 and, since 6 × 5000 reaches 30000, the
     * notification count is fetched at once.
     */
    private int notificationAddCount = 5;

    Spinner spinner;
    Toolbar toolbar;
    private Menu menu;
    /**
     * The badge count that onCreateOptionsMenu draws. It changes only through
     * updateNotificationsBadge.
     */
    private int mNotificationsCount = 0;
    ViewPager pager;
    private int currentPage;
    private long exitTime;
    /**
     * Static and public, so it is shared by all instances and reachable from other classes. The
     * polling runnable sends these uuids to the server and removes each one whose video is ready.
     */
    public static Set<String> vuuidSet = new HashSet<>();

    ActionButton actionButton;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        this.menu = menu;
        MenuItem notificationItem = menu.findItem(R.id.action_notification);
        // The notification menu icon must be a LayerDrawable, or this cast throws.
        LayerDrawable icon = (LayerDrawable) notificationItem.getIcon();
        Utils.setBadgeCount(this, icon, mNotificationsCount);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_theme:
                // When the picker is dismissed, a result of -1 means no theme was chosen, and
                // nothing changes.
                final ThemePicker picker = new ThemePicker(this);
                picker.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        int themeID = picker.getCurrentTheme();
                        if (themeID != -1) {
                            // The theme is saved first, then applied to this activity, so
                            // obtainStyledAttributes below reads the new theme's colors.
                            Preference.pref.setTheme(themeID);
                            setTheme(themeID);
                            int[] attrs = new int[]{R.attr.colorPrimary, R.attr.colorPrimaryDark, R.attr.colorAccent};
                            TypedValue typedValue = new TypedValue();
                            TypedArray typedArray = obtainStyledAttributes(typedValue.data, attrs);
                            // Indices 0, 1 and 2 follow the order of attrs: primary, primary dark,
                            // accent.
                            int colorPrimary = typedArray.getColor(0, R.color.colorPrimary);
                            int colorPrimaryDark = typedArray.getColor(1, R.color.colorPrimaryDark);
                            int colorAccent = typedArray.getColor(2, R.color.colorAccent);
                            typedArray.recycle();

                            toolbar.setBackgroundColor(colorPrimary);
                            actionButton.setButtonColor(colorPrimary);
                            // Other screens repaint from this event; HomeFragment, for example,
                            // recolors its video list.
                            EventBus.getDefault().post(new ThemeChangeEvent(colorPrimary, colorPrimaryDark, colorAccent));
                            // The status bar color is only set on Lollipop and later.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                drawerLayout.setStatusBarBackgroundColor(colorPrimaryDark);
                                drawerLayout.invalidate();
                            }
                        }
                    }
                });
                picker.show();
                break;
            case R.id.action_notification:
                // The count is cleared on the server, and the badge resets in
                // onCleanNotificationCount. The notification screen opens without waiting for that
                // reply.
                Waaa.cleanNotificationCount(Preference.pref.getUuid()).onResult(this);
                this.startActivity(null, NotificationActivity.class);
                break;
            case R.id.action_scroll:
                EventBus.getDefault().post(new ScrollEvent());
                break;
            case R.id.action_update:
                // true makes the check also show a toast when the app is already up to date.
                checkUpdate(true);
                break;
            case R.id.action_abort:
                finish();
                break;
        }
        // Every case still falls through to the superclass handler.
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected ActivityGroup getCurrentActivity() {
        return ActivityGroup.MAINACTIVITY;
    }

    @Override
    protected void setContent() {
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        pager = (ViewPager) findViewById(R.id.pager);
        actionButton = (ActionButton) findViewById(R.id.fab);
        spinner = (Spinner) findViewById(R.id.spinner);
    }


    @Override
    protected void initData() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        addToggle(toolbar);

        MainSpinnerAdapter adapter = new MainSpinnerAdapter(this);

        spinner.setAdapter(adapter);

        EventBus.getDefault().register(this);

        // The followed fragment is added only when there is no saved state; otherwise the fragment
        // manager restores the existing fragments.
        if (savedInstanceState == null) {
            FollowedFragment followedFragment = new FollowedFragment();
            getFragmentManager().beginTransaction().add(R.id.container, followedFragment, "FOLLOWED").commit();
        }

        // false keeps the check silent when no newer version exists.
        checkUpdate(false);

        // A delay of 0 makes the first tick run right away; each tick then schedules the next.
        handler.postDelayed(runnable, 0); //每5秒检测一次

        spinner.setOnItemSelectedListener(this);
    }

    /**
     * Records the "CreateClick" analytics event, then opens the element chooser.
     */
    public void onActionButtonClick(View view) {
        MobclickAgent.onEvent(this, "CreateClick");
        this.startActivity(null, ElementChooserSingleActivity.class);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle bundle = intent.getExtras();
        // An "action" extra picks the target. "gotoGuide" opens the guide and finishes this
        // activity, while "gotoVideo" opens the video screen and keeps this one.
        if (bundle != null) {
            String action = bundle.getString("action");
            if ("gotoGuide".equals(action)) {
                this.startActivity(null, GuideActivity.class);
                finish();
            } else if ("gotoVideo".equals(action)) {
                this.startActivity(null, VideoActivity.class);
            }
        }
    }

    /**
     * Receives every Integer posted on the bus, such as the notification count from the runnable.
     * Zero or negative values are ignored, so the badge is not cleared here, and values are capped
     * at 99: for example, 150 shows as 99.
     */
    public void onEventMainThread(Integer i) {
        if (i > 0) {
            if (i > 99) updateNotificationsBadge(99);
            else updateNotificationsBadge(i);
        }
    }


    final Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (!shouldStop) {
                // Rescheduling happens before the work, so the 5-second cadence continues. Once
                // shouldStop is true, the current run still finishes, but no further run is
                // scheduled.
                handler.postDelayed(this, DURATION_DELAY);
            }
            notificationAddCount++;
            // Ticks run every 5000 ms, so the count reaches 6 after 30000 ms. For example, after a
            // fetch resets it to 0, ticks raise it through 1 to 5 without fetching, and the sixth
            // tick fetches and resets it again.
            if (notificationAddCount * DURATION_DELAY >= NOTIFICATION_DELAY) {
                notificationAddCount = 0;
                Waaa.getNotificationCount(Preference.pref.getUuid()).onResult(new Waaa.OnGetNotificationCountHandler() {
                    @Override
                    public void onGetNotificationCount(int errorCode, String errorMsg, Integer notificationsCount) {
                        // The count is posted as a boxed Integer, which onEventMainThread(Integer)
                        // receives.
                        if (errorCode == 0) EventBus.getDefault().post(notificationsCount);
                    }
                }).holdListener();
            }
            // The server is polled only when there are pending uuids, and the set is copied to an
            // array for the request.
            if (vuuidSet.size() != 0) {
                Waaa.getVideosByUuids(vuuidSet.toArray(new String[0]), Preference.pref.getUuid()).onResult(new Waaa.OnGetVideosByUuidsHandler() {
                    @Override
                    public void onGetVideosByUuids(int errorCode, String errorMsg, Video[] videos) {
                        if (errorCode == 0) {
                            for (Video video : videos) {
                                // Both times must be numeric strings, or parseInt throws
                                // NumberFormatException.
                                int newTime = Integer.parseInt(video.v_last_render_time);
                                int lastTime = Integer.parseInt(video.v_update_time);
                                // A video counts as ready when it has a non-empty URL and its
                                // render time is later than its update time. For example, render
                                // 1200 and update 1100 remove the uuid and post an UpdateEvent,
                                // while equal times leave it pending for the next tick.
                                if (video.v_url != null && video.v_url.length() > 0 && newTime > lastTime) {
                                    if (vuuidSet.contains(video.v_uuid)) vuuidSet.remove(video.v_uuid);
                                    UpdateEvent updateEvent = new UpdateEvent(video);
                                    EventBus.getDefault().post(updateEvent);
                                }
                            }
                        }
                    }
                }).holdListener();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Setting the flag stops the runnable from rescheduling itself.
        shouldStop = true;
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCleanNotificationCount(int errorCode, String errorMsg, Integer integer) {
        if (errorCode == 0) {
            // The badge resets only when the server confirms the clear.
            updateNotificationsBadge(0);
        }
    }

    private void checkUpdate(final boolean showToast) {
        AndroidUpdate.checkVersion(SystemInfoUtil.getVersionCode(this), "").onResult(new AndroidUpdate.OnCheckVersionHandler() {
            @Override
            public void onCheckVersion(int errorCode, String errorMsg, final Version version) {
                if (errorCode == 0) {
                    // A latest version at or below the installed version code means there is
                    // nothing to install.
                    if (version.latestVersion <= SystemInfoUtil.getVersionCode(MainActivity.this)) {
                        if (showToast) showToast("已是最新版本");
                    } else {
                        final String okText;
                        final String cancelText;
                        final String title;
                        // mustUpgrade 0 offers an optional update with a cancel button. Any other
                        // value means the current version is no longer supported, and the cancel
                        // button becomes an exit.
                        if (version.mustUpgrade == 0) {
                            okText = "更新";
                            cancelText = "取消";
                            title = "检测到新版本";
                        } else {
                            okText = "更新";
                            cancelText = "退出";
                            title = "当前版本已不提供支持";
                        }
                        final MaterialConfirmDialog dialog = new MaterialConfirmDialog(MainActivity.this, title, version.versionInfo, okText, cancelText);
                        dialog.show();
                        // Not cancelable, so the user must press one of the two buttons.
                        dialog.setCancelable(false);
                        dialog.setOnOkClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                // A forced upgrade is recognized by the exit label. The activity
                                // finishes, but the download page still opens with ACTION_VIEW on
                                // downloadURL.
                                if (cancelText.equals("退出")) {
                                    finish();
                                }
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                Uri content_url = Uri.parse(version.downloadURL);
                                intent.setData(content_url);
                                startActivity(intent);
                            }
                        }).setOnCancelClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                if (cancelText.equals("退出")) {
                                    finish();
                                }
                            }
                        });
                    }
                }
            }
        }).holdListener();
    }

    public void switchToFind() {
        // The fragment is looked up by tag and reused if it exists. A replace is committed only
        // when the fragment is missing or not visible, so selecting the screen already shown does
        // nothing.
        FindFragment findFragment = (FindFragment) getFragmentManager().findFragmentByTag("FIND");
        if (findFragment == null || !findFragment.isVisible()) {
            if (findFragment == null) findFragment = new FindFragment();
            getFragmentManager().beginTransaction().replace(R.id.container, findFragment, "FIND").commit();
        }
    }

    public void switchToFollowed() {
        FollowedFragment followedFragment = (FollowedFragment) getFragmentManager().findFragmentByTag("FOLLOWED");
        if (followedFragment == null || !followedFragment.isVisible()) {
            if (followedFragment == null) followedFragment = new FollowedFragment();
            getFragmentManager().beginTransaction().replace(R.id.container, followedFragment, "FOLLOWED").commit();
        }

    }

    public void switchToSquare() {
        // The square screen is a HomeFragment tagged "SQUARE".
        HomeFragment squareFragment = (HomeFragment) getFragmentManager().findFragmentByTag("SQUARE");
        if (squareFragment == null || !squareFragment.isVisible()) {
            if (squareFragment == null) squareFragment = new HomeFragment();
            getFragmentManager().beginTransaction().replace(R.id.container, squareFragment, "SQUARE").commit();
        }
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 shows the followed list, and any other position shows the square.
        if (position == 0) {
            switchToFollowed();
        } else {
            switchToSquare();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * invalidateOptionsMenu makes onCreateOptionsMenu run again, which redraws the badge from
     * mNotificationsCount.
     */
    private void updateNotificationsBadge(int count) {
        mNotificationsCount = count;

        // force the ActionBar to relayout its MenuItems.
        // onCreateOptionsMenu(Menu) will be called again.
        invalidateOptionsMenu();
    }

    public void showActionButton(){
        if (actionButton.isHidden()) {
        }
    }

    public void hideActionButton(){
        if (actionButton.isShown()) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // exitTime starts at 0, so the first Back press always shows the toast. A second press
            // within 2000 ms of the recorded time finishes the activity and ends the process with
            // System.exit.
            if ((System.currentTimeMillis() - exitTime) > 2000) // 如果两次按键时间间隔大于2秒，则不退出
            {
                showToast("再按一次退出程序");
                exitTime = System.currentTimeMillis();// 更新按键时间
            } else {
                finish();
                System.exit(0);

            }
            // Back is always consumed here, so the superclass never handles it.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

}
