/*
 * Abstract base activity that applies the theme chosen in preferences and then drives subclass
 * setup through three hooks called in a fixed order: setContent, then initView, then initData. It
 * also holds helpers that subclasses share. These tint the status bar, start activities with
 * optional extras, and show toasts and a progress dialog. They load remote, local, asset and
 * cropped images through the Universal Image Loader singleton, check login state and network
 * connectivity, and write debug logs. The progress dialog is created in onCreate before any hook
 * runs. The onResume/onPause overrides pair analytics session calls for every subclass.
 */
package cc.pelvavio.waaa;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import cc.pelvavio.waaa.bean.Picto;
import cc.pelvavio.waaa.preference.Preference;
import cc.pelvavio.waaa.utils.ImageUtil;
import cc.pelvavio.waaa.widget.material.MaterialProgressDialog;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends ActionBarActivity {

    /**
     * Kept so the argument-less hooks can read restored state; it is null on a first launch.
     */
    protected Bundle savedInstanceState;

    /**
     * Created in onCreate, so showProgressDialog and dismissProgressDialog must not be called
     * before onCreate has run.
     */
    MaterialProgressDialog dialog;

    protected abstract void setContent();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and before any content view is inflated,
        // otherwise the views would not pick up the preferred theme.
        setCurrentTheme();
        super.onCreate(savedInstanceState);

        this.savedInstanceState = savedInstanceState;
        // The dialog is built before the hooks so that initView or initData can already show it.
        dialog = new MaterialProgressDialog(this);
        // Order matters: initView expects the layout from setContent to exist, and initData may
        // fill the views found by initView.
        setContent();
        initView();
        initData();

    }

    protected void setCurrentTheme(){
        setTheme(Preference.pref.getTheme());
    }

    public int getColorPrimary(){
        TypedValue typedValue = new TypedValue();
        // The TypedArray comes from a shared pool and is recycled below once the single colour has
        // been read.
        TypedArray a = obtainStyledAttributes(typedValue.data, new int[] { R.attr.colorPrimary });
        int color = a.getColor(0, R.color.colorPrimary);
        a.recycle();
        return color;
    }

    protected void colorStatusBar(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Window window = this.getWindow();
            // A window must draw system bar backgrounds and must not be translucent for
            // setStatusBarColor to take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            Resources.Theme theme = this.getTheme();
            TypedArray a = theme.obtainStyledAttributes(R.styleable.AppCompatTheme);

            // Reads colorPrimaryDark from the active theme, falling back to 0 (fully transparent)
            // when the theme does not define it. Below Lollipop the whole method does nothing.
            int color = a.getColor(R.styleable.AppCompatTheme_colorPrimaryDark, 0);
            a.recycle();
            window.setStatusBarColor(color);
        }
    }

    protected void blackStatusBar(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.BLACK);
        }

    }


    /**
     * A null bundle just starts the target with no extras.
     */
    public void startActivity(Bundle b, Class<?> cls) {
        Intent i = new Intent();
        if (b != null)
            i.putExtras(b);
        i.setClass(this, cls);
        startActivity(i);
    }

    public void startActivityClearAndSingleTop(Bundle b, Class<?> cls){
        Intent i = new Intent();
        if (b != null)
            i.putExtras(b);
        // setFlags replaces any earlier flags. CLEAR_TOP pops the activities above an existing
        // instance of cls, and SINGLE_TOP then hands the intent to that instance through
        // onNewIntent instead of recreating it.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        i.setClass(this, cls);
        startActivity(i);
    }

    public void startActivityForResult(Bundle b, Class<?> cls, int requestCode) {
        Intent i = new Intent(this, cls);
        if (b != null)
            i.putExtras(b);
        startActivityForResult(i, requestCode);
    }

    public void showToast(String text) {
        // Uses the application context so the toast does not keep this activity alive. Null or
        // empty text shows nothing.
        if ( text != null && !TextUtils.isEmpty(text)) Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    public void showLongToast(String text) {
        if ( text != null && !TextUtils.isEmpty(text))
            Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG).show();

    }

    public void loadImage(ImageView imageView, String url) {
        // Caches in memory and on disk and fades the image in over 300 ms, with a gray placeholder
        // while loading.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.bg_default_gray)
                .cacheInMemory(true).displayer(new FadeInBitmapDisplayer(300))
                .cacheOnDisk(true)
                .build();

        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    public void loadBackground(ImageView imageView, String url) {
        // An empty URL returns early and leaves whatever image the view already shows, unlike
        // loadAvatar, which resets it to a default.
        if (TextUtils.isEmpty(url)) return;
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.ic_user_background)
                .showImageOnLoading(R.drawable.ic_user_background)
                .cacheInMemory(true).displayer(new FadeInBitmapDisplayer(300))
                .cacheOnDisk(true)
                .build();

        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    public void loadVideoCover(ImageView imageView, String url) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.bg_default_gray)
                .cacheInMemory(true).displayer(new FadeInBitmapDisplayer(300))
                .postProcessor(new BitmapProcessor() {
                    @Override
                    public Bitmap process(Bitmap bmp) {
                        // Forces a 420x420 bitmap whatever the source aspect ratio, without
                        // filtering. The result is cached in memory in that size.
                        return Bitmap.createScaledBitmap(bmp, 420, 420, false);
                    }
                })
                .cacheOnDisk(true)
                .build();

        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    public void loadThemeCover(ImageView imageView, String url) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.bg_transparent)
                .cacheInMemory(true).displayer(new FadeInBitmapDisplayer(300))
                .cacheOnDisk(true)
                .build();

        ImageLoader.getInstance().displayImage(url, imageView, options);
    }


    public void loadLocalImage(ImageView imageView, String path) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.bg_default_gray)
                .cacheInMemory(true)
                .considerExifParams(true)
                .cacheOnDisk(true)
                .build();

        ImageLoader.getInstance().displayImage("file://"+path, imageView, options);
    }

    //加载精致图
    public void loadSjpg(ImageView imageView, String path) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.bg_default_gray)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        ImageLoader.getInstance().displayImage("file://"+path, imageView, options);
    }

    public void loadAssetsImage(ImageView imageView, String path) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.bg_default_gray)
                .cacheInMemory(true)
                .considerExifParams(true)
                .cacheOnDisk(true)
                .build();

        ImageLoader.getInstance().displayImage("assets://"+path, imageView, options);
    }


    public void loadScaledImage(ImageView imageView, Picto picto) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.bg_default_gray)
                .cacheInMemory(true)
                .considerExifParams(true)
                .postProcessor(new BitmapProcessor() {
                    @Override
                    public Bitmap process(Bitmap bmp) {
                        // A crop is applied only when the four edit offsets add up to more than 1
                        // in absolute value. Otherwise the decoded bitmap is returned unchanged.
                        if (Math.abs(picto.eTop) + Math.abs(picto.eLeft)
                                + Math.abs(picto.eHeight) + Math.abs(picto.eWidth) > 1) {
                            float scale;
                            // Because considerExifParams rotates the decoded bitmap, a 90 or 270
                            // degree image has its original width along the bitmap height. The
                            // scale therefore compares that height with picto.width.
                            if (ImageUtil.getBitmapDegree(picto.path) == 90 || ImageUtil.getBitmapDegree(picto.path) == 270) {
                                scale = (float) bmp.getHeight() / (float) picto.width;
                            } else {
                                scale = (float) bmp.getWidth() / (float) picto.width;
                            }
                            // The crop rectangle is given in original-image pixels and is mapped
                            // onto the decoded, possibly downsampled bitmap. For example, if
                            // picto.width is 2000 and the bitmap width is 1000, the scale is 0.5,
                            // so eLeft 400 becomes nx 200. The int casts truncate toward zero.
                            int nx = (int) (picto.eLeft * scale),
                                    ny = (int) (picto.eTop * scale),
                                    nw = (int) (picto.eWidth * scale),
                                    nh = (int) (picto.eHeight * scale);
                            return bmp = Bitmap.createBitmap(bmp, nx, ny, nw, nh);
                        } else {
                            return bmp;
                        }
                    }
                })
                .cacheOnDisk(true)
                .build();


        ImageLoader.getInstance().displayImage("file://" + picto.path, imageView, options);
    }

    public void loadAvatar(ImageView imageView, String url) {
        // A null or blank URL sets the default avatar straight away, with no loader request.
        if (url == null || url.trim().length() == 0) {
            imageView.setImageResource(R.drawable.ic_avatar_default);
        } else {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnFail(R.drawable.ic_avatar_default)
                    .showImageOnLoading(R.drawable.ic_avatar_default)
                    .cacheInMemory(true)
                    .displayer(new FadeInBitmapDisplayer(300))
                    .postProcessor(new BitmapProcessor() {
                        @Override
                        public Bitmap process(Bitmap bmp) {
                            // Avatars are stored as 100x100 bitmaps, which keeps the memory cache
                            // small for list rows.
                            return Bitmap.createScaledBitmap(bmp, 100, 100, false);
                        }
                    })
                    .cacheOnDisk(true)
                    .build();
            ImageLoader.getInstance().displayImage(url, imageView, options);

        }

    }

    /**
     * Same as loadAvatar but without the fade-in displayer, so cached avatars appear at once.
     */
    public void loadAvatarNoAnim(ImageView imageView, String url) {
        if (url == null || url.trim().length() == 0) {
            imageView.setImageResource(R.drawable.ic_avatar_default);
        } else {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnFail(R.drawable.ic_avatar_default)
                    .showImageOnLoading(R.drawable.ic_avatar_default)
                    .cacheInMemory(true)
                    .postProcessor(new BitmapProcessor() {
                        @Override
                        public Bitmap process(Bitmap bmp) {
                            return Bitmap.createScaledBitmap(bmp, 100, 100, false);
                        }
                    })
                    .cacheOnDisk(true)
                    .build();
            ImageLoader.getInstance().displayImage(url, imageView, options);

        }

    }

    public void loadTagCover(ImageView imageView, String url) {
        // Blank URLs fall back to the gray placeholder so a reused view never keeps an old cover.
        if (url == null || url.trim().length() == 0) {
            imageView.setImageResource(R.drawable.bg_default_gray);
        } else {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnFail(R.drawable.bg_default_gray)
                    .showImageOnLoading(R.drawable.bg_default_gray)
                    .cacheInMemory(true).displayer(new FadeInBitmapDisplayer(300))
                    .cacheOnDisk(true)
                    .build();

            ImageLoader.getInstance().displayImage(url, imageView, options);
        }

    }

    public boolean isLogin() {
        // Login is inferred only from a stored uuid; a null or empty value counts as logged out.
        if (Preference.pref.getUuid() == null || Preference.pref.getUuid().length() == 0) {
            return false;
        } else {
            return true;
        }
    }

    public void showProgressDialog(String message) {
        // A null message uses the dialog's own default text.
        if (message == null) {
            dialog.show();
        } else {
            dialog.show(message);
        }
    }

    public void dismissProgressDialog() {
        // Any exception from isShowing or dismiss is caught and dropped, so this call never throws
        // to the caller.
        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception ex) {
        }
    }

    //检查当前设备是否已通过移动网络或WiFi连上网络
    public boolean isNetworkOnline() {
        boolean status = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Mobile data is checked first and Wi-Fi only when mobile is not connected. Other
            // network types are not considered.
            NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (netInfo != null && netInfo.getState() == NetworkInfo.State.CONNECTED) {
                status = true;
            } else {
                netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (netInfo != null && netInfo.getState() == NetworkInfo.State.CONNECTED) {
                    status = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failure while querying connectivity is reported as offline.
            return false;
        }
        return status;

    }

    //以print为标签打印类名和调用行号
    public void LogMe(String msg) {
        Exception exce;
        exce = new Exception();
        StackTraceElement[] elements = exce.getStackTrace();
        // Index 0 is this method's own frame, so index 1 gives the line in the caller. The log tag
        // is always "print".
        int line = elements[1].getLineNumber();
        Log.d("print", getClass().toString() + " at line " + line + ":" + msg);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume is reported to the analytics agent and paired with the onPause call below,
        // so every subclass is tracked without its own code.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


}
