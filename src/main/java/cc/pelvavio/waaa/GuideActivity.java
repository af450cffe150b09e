/*
 * Runs the first screen, with three swipeable guide images and the login choices. A horizontal
 * swipe of more than 100 pixels on the image steps through the images with a crossfade and updates
 * the indicator. Weibo and QQ login go through ShareSDK: authorize reuses an already-authorized
 * platform or requests the user's info. The ShareSDK callbacks post messages that handleMessage
 * processes, and that path calls Waaa.thirdPartLogin, whose reply in onThirdPartLogin saves the
 * user and opens the next screen. The plat field carries the chosen platform through all of these
 * steps, and onNewIntent sends the user onward according to an "action" extra.
 */
package cc.pelvavio.waaa;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.pelvavio.waaa.home.MainActivity;
import cc.pelvavio.waaa.home.UserGuideActivity;
import cc.pelvavio.waaa.net.bean.User;
import cc.pelvavio.waaa.net.service.Waaa;
import cc.pelvavio.waaa.preference.Preference;
import cc.pelvavio.waaa.register.LoginActivity;
import cc.pelvavio.waaa.register.RecommendTagActivity;
import cc.pelvavio.waaa.register.RegisterActivity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * guide activity
 */
public class GuideActivity extends BaseActivity implements View.OnClickListener,
      Handler.Callback, PlatformActionListener, Waaa.OnThirdPartLoginHandler {
   private ImageView image;
   private ImageView bgIndacator;
   /**
    * drawables and indicators are parallel arrays indexed by current, which runs from 0 to 2.
    */
   private int[] drawables = { R.drawable.guide1, R.drawable.guide2,
         R.drawable.guide3 };
   private int[] indicators = { R.drawable.bg_indicator_1,
         R.drawable.bg_indicator_2, R.drawable.bg_indicator_3 };
   private Drawable[] layers;
   private int current = 0;
   ImageView weibo;
   ImageView qq;
   ImageView phone;
   private TextView hangout;
   /**
    * Set on each Weibo or QQ tap and read later by handleMessage and onThirdPartLogin, so those
    * steps use whichever platform was chosen last.
    */
   Platform plat;

   private static final int MSG_USERID_FOUND = 1;
   private static final int MSG_LOGIN = 2;
   private static final int MSG_AUTH_CANCEL = 3;
   private static final int MSG_AUTH_ERROR = 4;
   private static final int MSG_AUTH_COMPLETE = 5;

   @Override
   protected void setCurrentTheme() {
      super.setTheme(R.style.Theme_AppCompat_Light_NoActionBar_FullScreen);
   }

   @Override
   protected void setContent() {
      setContentView(R.layout.activity_guide);
   }

   @Override
   protected void initView() {
      image = (ImageView) findViewById(R.id.image);
      bgIndacator = (ImageView) findViewById(R.id.indicator);
      weibo = (ImageView) findViewById(R.id.weibo);
      qq = (ImageView) findViewById(R.id.qq);
      phone = (ImageView) findViewById(R.id.phone);
      hangout = (TextView) findViewById(R.id.hangout);
   }

   /**
    * Uses the views found in initView, so it relies on initView having run first.
    */
   @Override
   protected void initData() {
      weibo.setOnClickListener(this);
      qq.setOnClickListener(this);
      phone.setOnClickListener(this);
      hangout.setOnClickListener(this);

      // ShareSDK is initialized here, before any platform object is created in onClick.
      ShareSDK.initSDK(this);

      image.setOnTouchListener(onTouchListener);

      image.setImageResource(drawables[current]);
      bgIndacator.setImageResource(indicators[current]);
      // One two-slot array, reused for every transition, holding the outgoing and incoming images.
      layers = new Drawable[2];
   }

   /**
    * OnTouchListener
    */
   private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
      float startX;

      @Override
      @SuppressLint("ClickableViewAccessibility")
      public boolean onTouch(View v, MotionEvent event) {
         switch (event.getAction()) {
         case MotionEvent.ACTION_DOWN:
            startX = event.getX();
            break;
         case MotionEvent.ACTION_UP:
            // A positive difference means the finger moved left, which shows the next image. For
            // example, a touch going from x=300 to x=150 gives 150, so current goes from 0 to 1,
            // and the check current <= 1 keeps it at 2 or below.
            if (startX - event.getX() > 100) {
               if (current <= 1) {
                  current++;
                  setImage();
               }
            } else if (startX - event.getX() < -100) {
               if (current > 0) {
                  current--;
                  setImage();
               }
            }
            break;
         }
         // Returning true consumes ACTION_DOWN, which the view needs in order to receive the
         // matching ACTION_UP.
         return true;
      }
   };

   /**
    * set the drawable image
    */
   private void setImage() {
      // The image now shown becomes the bottom layer, and the new one fades in over it during 300
      // ms.
      layers[0] = image.getDrawable();
      layers[1] = getResources().getDrawable(drawables[current]);
      TransitionDrawable transitionDrawable = new TransitionDrawable(layers);
      image.setImageDrawable(transitionDrawable);
      transitionDrawable.startTransition(300);
      bgIndacator.setImageResource(indicators[current]);
   }

   @Override
   public void onClick(View v) {
      switch (v.getId()) {
      case R.id.weibo:
         showProgressDialog("请稍后...");
         MobclickAgent.onEvent(GuideActivity.this, "LoginWithWeibo");
         plat = new SinaWeibo(GuideActivity.this);
         authorize(plat);
         break;
      case R.id.qq:
         showProgressDialog("请稍后...");
         MobclickAgent.onEvent(GuideActivity.this, "LoginWithQQ");
         plat = new QQ(GuideActivity.this);
         authorize(plat);
         break;
      case R.id.phone:
         MobclickAgent.onEvent(GuideActivity.this, "LoginWithPhone");
         startActivity(null, LoginActivity.class);
         break;
      case R.id.hangout:
         Bundle bundle = new Bundle();
         bundle.putString("whichActivity", "hangout");
         startActivity(bundle, UserGuideActivity.class);
         break;
      }
   }

   @Override
   protected void onNewIntent(Intent intent) {
      super.onNewIntent(intent);
      /** get the which to start with. **/
      String action = intent.getStringExtra("action");
      if (action == null) {
         return;
      }
      if (action.equals("gotoMain")) {
         startActivity(null, MainActivity.class);
         finish();
      } else if (action.equals("gotoRecommend")) {
         startActivity(null, RecommendTagActivity.class);
         finish();
      } else if (action.equals("gotoLogin")) {
         startActivity(null, LoginActivity.class);
      } else if (action.equals("gotoRegister")) {
         startActivity(null, RegisterActivity.class);
      } else if (action.equals("gotoUserGuide")) {
         Bundle bundle = new Bundle();
         bundle.putString("whichActivity", "main");
         startActivity(bundle, UserGuideActivity.class);
         finish();
      }
   }

   /**
    * authorise the account of plat
    * 
    * @param plat
    */
   private void authorize(Platform plat) {
      if (plat.isValid()) {
         String userId = plat.getDb().getUserId();
         if (!TextUtils.isEmpty(userId)) {
            UIHandler.sendEmptyMessage(MSG_USERID_FOUND, this);
            login(plat.getName(), userId, null);
            return;
         }
      }
      plat.setPlatformActionListener(this);
      plat.SSOSetting(false);
      plat.showUser(null);
   }

   /**
    * canceled.
    */
   @Override
   public void onCancel(Platform platform, int action) {
      if (action == Platform.ACTION_USER_INFOR) {
         UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
      }
   }

   /**
    * completed
    */
   @Override
   public void onComplete(Platform platform, int action,
         HashMap<String, Object> res) {
      if (action == Platform.ACTION_USER_INFOR) {
         UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, this);
         // Only user-info results are handled. The completion message is sent before the login
         // message, and both are queued to handleMessage.
         login(platform.getName(), platform.getDb().getUserId(), res);
      }
   }

   /**
    * on error
    */
   @Override
   public void onError(Platform platform, int action, Throwable t) {
      if (action == Platform.ACTION_USER_INFOR) {
         UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
      }
      t.printStackTrace();
   }

   /**
    * send message to UIHandler according to which is logging in
    * 
    * @param plat
    * @param userId
    * @param userInfo
    */
   private void login(String plat, String userId,
         HashMap<String, Object> userInfo) {
      Message msg = new Message();
      msg.what = MSG_LOGIN;
      msg.obj = plat;
      UIHandler.sendMessage(msg, this);
   }

   @Override
   public boolean handleMessage(Message msg) {
      // The dialog is dismissed for every message. MSG_USERID_FOUND and MSG_AUTH_COMPLETE have no
      // case below, so dismissing it is all they do.
      dismissProgressDialog();
      switch (msg.what) {
      case MSG_LOGIN:
         // A missing or blank platform user name counts as a failed fetch. Cookies, cache and the
         // stored account are cleared so the next tap authorizes from scratch.
         if (plat.getDb().getUserName() == null
               || plat.getDb().getUserName().trim().length() == 0) {
            showToast("未获取到用户信息,请重试");
            ShareSDK.removeCookieOnAuthorize(true);
            ShareSDK.deleteCache();
            plat.removeAccount();
         } else {
            showProgressDialog("登录中...");
            Waaa.thirdPartLogin(plat.getDb().getUserId(),
                  plat.getDb().getPlatformNname(), plat.getDb().getUserName(),
                  plat.getDb().getUserIcon()).onResult(this);
         }
         break;
      case MSG_AUTH_CANCEL:
         showToast("已取消");
         break;
      case MSG_AUTH_ERROR:
         showToast("发生错误");
         break;
      }
      // Returning false leaves the message open to any further handling by the caller.
      return false;
   }

   @Override
   public void onThirdPartLogin(int errorCode, String errorMsg, User result) {
      dismissProgressDialog();
      if (errorCode == 0) {
         Preference.pref.setUser(result);
         ShareSDK.removeCookieOnAuthorize(true);
         ShareSDK.deleteCache();
         plat.removeAccount();
         if (result.isfirst == 1) {
            Bundle bundle = new Bundle();
            bundle.putString("whichActivity", "main");
            startActivity(bundle, UserGuideActivity.class);
            finish();
         } else {
            startActivity(null, MainActivity.class);
            finish();
         }
      } else {
         showToast(errorMsg);
      }
   }
}
