/*
 * Wraps each subclass's layout in a shared navigation drawer that shows the signed-in user's
 * avatar, nickname and background and links to the app's main screens. setContentView builds the
 * drawer shell and puts the subclass layout inside it. It then shows the user values cached in
 * Preference and asks the server for fresh ones, saving and showing any that changed. Most drawer
 * taps only record a target and close the drawer; the toggle installed by addToggle starts that
 * target once the drawer has finished closing. Subclasses must therefore call addToggle and
 * implement getCurrentActivity, and onResume re-reads Preference so changes made on other screens
 * appear.
 */
package cc.pelvavio.waaa;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.pelvavio.waaa.common.PersonDetailActivity;
import cc.pelvavio.waaa.home.MainActivity;
import cc.pelvavio.waaa.net.bean.User;
import cc.pelvavio.waaa.net.service.Waaa;
import cc.pelvavio.waaa.preference.Preference;
import cc.pelvavio.waaa.search.SearchActivity;
import cc.pelvavio.waaa.system.SettingsActivity;
import cc.pelvavio.waaa.user.FansActivity;
import cc.pelvavio.waaa.user.FollowedActivity;
import cc.pelvavio.waaa.user.TagActivity;
import cc.pelvavio.waaa.user.VideoActivity;
import cc.pelvavio.waaa.utils.ShareUtil;

/**
 * Base activity with a left draw layout
 */
public abstract class DrawerActivity extends BaseActivity {
   /**
    * ActivityGroup Enum
    */
   public enum ActivityGroup {
      /**
       * BINDACTIVITY is the avatar and nickname entry and opens PersonDetailActivity; the other
       * values match the drawer entries handled below.
       */
      BINDACTIVITY, MAINACTIVITY, VIDEOACTIVITY, FANSACTIVITY, FOLLOWEDACTIVITY, TAGACTIVITY, SETTINGSACTIVITY, INVITEACTIVITY, SEARCHACTIVITY, HOLYSHIT
   }

   /**
    * Root view that replaces the subclass's own content view; act_content inside it receives the
    * subclass layout.
    */
   protected DrawerLayout drawerLayout;
   protected FrameLayout actContent;

   private ImageView avatar;
   private TextView nickname;
   private ImageView background;

   private LinearLayout itemHome;
   private LinearLayout itemVideo;
   private LinearLayout itemFollowed;
   private LinearLayout itemFans;
   private LinearLayout itemTag;
   private TextView itemSettings;
   private TextView itemInvite;
   private TextView itemSearch;

   /**
    * Target chosen in the click listener, read and cleared in onDrawerClosed; null means closing
    * the drawer launches nothing.
    */
   private ActivityGroup whichActivityToStart = null;

   /**
    * Values from the last successful server fetch, kept so onDrawerOpened can tell whether the
    * views still match Preference; both stay null until that fetch succeeds.
    */
   private String avatarUrl;
   private String nicknameStr;

   /** go to the corresponding activity when click the view. **/
   private View.OnClickListener drawerOnClickListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
         // Comparing with the current screen stops a tap from stacking a second copy of the screen
         // already showing.
         ActivityGroup currentActivity = getCurrentActivity();
         switch (v.getId()) {
         case R.id.username:
         case R.id.avatar:
            if (currentActivity != ActivityGroup.BINDACTIVITY) {
               whichActivityToStart = ActivityGroup.BINDACTIVITY;
               // Closing the drawer fires onDrawerClosed in the toggle from addToggle, which
               // performs the launch recorded just above.
               drawerLayout.closeDrawers();
            }
            break;
         case R.id.item_home:
            if (currentActivity != ActivityGroup.MAINACTIVITY) {
               // Home starts at once instead of waiting for the drawer to close, and it clears the
               // screens above it.
               startActivityClearAndSingleTop(null, MainActivity.class);
            }
            break;
         case R.id.item_video:
            if (currentActivity != ActivityGroup.VIDEOACTIVITY) {
               whichActivityToStart = ActivityGroup.VIDEOACTIVITY;
               drawerLayout.closeDrawers();
            }
            break;
         case R.id.item_folowed:
            if (currentActivity != ActivityGroup.FOLLOWEDACTIVITY) {
               whichActivityToStart = ActivityGroup.FOLLOWEDACTIVITY;
               drawerLayout.closeDrawers();
            }
            break;
         case R.id.item_fans:
            if (currentActivity != ActivityGroup.FANSACTIVITY) {
               whichActivityToStart = ActivityGroup.FANSACTIVITY;
               drawerLayout.closeDrawers();
            }
            break;
         case R.id.item_tag:
            if (currentActivity != ActivityGroup.TAGACTIVITY) {
               whichActivityToStart = ActivityGroup.TAGACTIVITY;
               drawerLayout.closeDrawers();
            }
            break;
         case R.id.item_invite:
            // Invite, search and settings have no current-screen check, so they run even when
            // chosen from their own screen.
            whichActivityToStart = ActivityGroup.INVITEACTIVITY;
            drawerLayout.closeDrawers();
            break;
         case R.id.item_search:
            whichActivityToStart = ActivityGroup.SEARCHACTIVITY;
            drawerLayout.closeDrawers();
            break;
         case R.id.item_settings:
            whichActivityToStart = ActivityGroup.SETTINGSACTIVITY;
            drawerLayout.closeDrawers();
            break;
         }
      }
   };

   /**
    * Inflates the drawer shell, finds and wires its views, and then inflates the subclass layout
    * into act_content. Only after that does it pass the whole tree to the base class. Subclasses
    * call this as usual with their own layout.
    */
   @Override
   public void setContentView(int layoutResID) {
      /** init the view. **/
      drawerLayout = (DrawerLayout) getLayoutInflater().inflate(
            R.layout.activity_drawer, null);
      actContent = (FrameLayout) drawerLayout.findViewById(R.id.act_content);
      avatar = (ImageView) drawerLayout.findViewById(R.id.avatar);
      nickname = (TextView) drawerLayout.findViewById(R.id.username);
      background = (ImageView) drawerLayout.findViewById(R.id.background);
      itemHome = (LinearLayout) drawerLayout.findViewById(R.id.item_home);
      itemVideo = (LinearLayout) drawerLayout.findViewById(R.id.item_video);
      itemFollowed = (LinearLayout) drawerLayout
            .findViewById(R.id.item_folowed);
      itemFans = (LinearLayout) drawerLayout.findViewById(R.id.item_fans);
      itemTag = (LinearLayout) drawerLayout.findViewById(R.id.item_tag);
      itemSettings = (TextView) drawerLayout.findViewById(R.id.item_settings);
      itemInvite = (TextView) drawerLayout.findViewById(R.id.item_invite);
      itemSearch = (TextView) drawerLayout.findViewById(R.id.item_search);

      /** set onClickListener for the view. **/
      avatar.setOnClickListener(drawerOnClickListener);
      nickname.setOnClickListener(drawerOnClickListener);
      itemHome.setOnClickListener(drawerOnClickListener);
      itemVideo.setOnClickListener(drawerOnClickListener);
      itemFollowed.setOnClickListener(drawerOnClickListener);
      itemFans.setOnClickListener(drawerOnClickListener);
      itemTag.setOnClickListener(drawerOnClickListener);
      itemSettings.setOnClickListener(drawerOnClickListener);
      itemInvite.setOnClickListener(drawerOnClickListener);
      itemSearch.setOnClickListener(drawerOnClickListener);

      /** inflate the sub activity and add it to the activity. **/
      getLayoutInflater().inflate(layoutResID, actContent, true);
      // The base activity receives the drawer, not the subclass layout, so subclass findViewById
      // calls resolve through the drawer tree.
      super.setContentView(drawerLayout);

      /** change the status bar color. **/
      TypedValue typedValue = new TypedValue();
      // Three theme attributes are requested in order, so index 1 in the next line reads
      // colorPrimaryDark.
      TypedArray a = obtainStyledAttributes(typedValue.data, new int[] {
            R.attr.colorPrimary, R.attr.colorPrimaryDark, R.attr.colorAccent });
      int color = a.getColor(1, R.color.colorPrimaryDark);
      // The TypedArray is recycled right after the one value is read out of it.
      a.recycle();
      drawerLayout.setStatusBarBackgroundColor(color);

      /** load the avatar / nickname / background of the user. **/
      loadAvatar(avatar, Preference.pref.getAvatar());
      nickname.setText(Preference.pref.getNickName());
      loadBackground(background, Preference.pref.getBackground());

      /** update the user(avatar, nickname, backgroundUrl). **/
      Waaa.getUser(Preference.pref.getUuid(), Preference.pref.getUuid())
            .onResult(new Waaa.OnGetUserHandler() {
               @Override
               public void onGetUser(int errorCode, String errorMsg,
                     User result) {
                  // Only a zero error code updates anything; on failure the cached values stay and
                  // avatarUrl and nicknameStr stay null.
                  if (errorCode == 0) {
                     avatarUrl = result.u_icon;
                     nicknameStr = result.u_nickname;

                     /** save the avatar url to preference and load the avatar. **/
                     if (result.u_icon != null
                           && !result.u_icon.equals(Preference.pref.getAvatar())) {
                        Preference.pref.setAvatar(result.u_icon);
                        loadAvatar(avatar, Preference.pref.getAvatar());
                     }
                     /** save the nickname to preference and load the nickname. **/
                     if (result.u_nickname != null
                           && !result.u_nickname.equals(Preference.pref.getNickName())) {
                        Preference.pref.setNickName(result.u_nickname);
                        nickname.setText(result.u_nickname);
                     }
                     /** save the background url to preference and load the background. **/
                     if (!TextUtils.isEmpty(result.u_background_url)
                           && !result.u_background_url.equals(Preference.pref
                                 .getBackground())) {
                        Preference.pref.setBackground(result.u_background_url);
                        loadBackground(background,
                              Preference.pref.getBackground());
                     }
                  }
               }
            }).holdListener();
   }

   /**
    * set the toggle with param toolbar
    * 
    * @param toolbar
    */
   protected void addToggle(Toolbar toolbar) {
      ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this,
            drawerLayout, toolbar, R.string.app_name, R.string.app_name) {
         @Override
         public void onDrawerClosed(View view) {
            super.onDrawerClosed(view);
            if (whichActivityToStart != null) {
               switch (whichActivityToStart) {
               case BINDACTIVITY:
                  // The profile screen gets the signed-in user's own uuid under the key "uuid".
                  // The fans, followed and tag screens below get the same uuid under "hostUuid".
                  Bundle personalBundle = new Bundle();
                  personalBundle.putString("uuid", Preference.pref.getUuid());
                  startActivity(personalBundle, PersonDetailActivity.class);
                  break;
               case FANSACTIVITY:
                  Bundle bundle = new Bundle();
                  bundle.putString("hostUuid", Preference.pref.getUuid());
                  startActivity(bundle, FansActivity.class);
                  break;
               case FOLLOWEDACTIVITY:
                  Bundle followBundle = new Bundle();
                  followBundle.putString("hostUuid", Preference.pref.getUuid());
                  startActivity(followBundle, FollowedActivity.class);
                  break;
               case TAGACTIVITY:
                  Bundle tagBundle = new Bundle();
                  tagBundle.putString("hostUuid", Preference.pref.getUuid());
                  startActivity(tagBundle, TagActivity.class);
                  break;
               case VIDEOACTIVITY:
                  startActivity(null, VideoActivity.class);
                  break;
               case SETTINGSACTIVITY:
                  startActivity(null, SettingsActivity.class);
                  break;
               case INVITEACTIVITY:
                  invite();
                  break;
               case SEARCHACTIVITY:
                  startActivity(null, SearchActivity.class);
                  break;
               }
               // Cleared after the launch so that closing the drawer again later, without a new
               // tap, starts nothing.
               whichActivityToStart = null;
            }
         }

         @Override
         public void onDrawerOpened(View drawerView) {
            super.onDrawerOpened(drawerView);
            /** refresh the avatar and the nickname when open the drawer. **/
            if (avatarUrl == null
                  || !avatarUrl.equals(Preference.pref.getAvatar())) {
               loadAvatarNoAnim(avatar, Preference.pref.getAvatar());
            }
            // The nickname is rewritten only after a fetch has succeeded and the fetched name
            // differs from the one now stored.
            if (nicknameStr != null
                  && !nicknameStr.equals((Preference.pref.getNickName()))) {
               nickname.setText(Preference.pref.getNickName());
            }
         }
      };

      /** change the background of the drawer item. **/
      mDrawerToggle.syncState();
      // setDrawerListener replaces any listener set earlier, so this toggle is the only drawer
      // listener.
      drawerLayout.setDrawerListener(mDrawerToggle);
      changeSelection(getCurrentActivity());
   }

   /**
    * change the background the the corresponding item according the current
    * activity
    * 
    * @param currentActivity
    */
   private void changeSelection(ActivityGroup currentActivity) {
      int completedGray = getResources().getColor(R.color.gray);
      itemHome.setBackgroundResource(R.drawable.bg_gray);
      itemVideo.setBackgroundResource(R.drawable.bg_gray);
      itemFollowed.setBackgroundResource(R.drawable.bg_gray);
      itemFans.setBackgroundResource(R.drawable.bg_gray);
      itemTag.setBackgroundResource(R.drawable.bg_gray);
      switch (currentActivity) {
      case VIDEOACTIVITY:
         itemVideo.setBackgroundColor(completedGray);
         break;
      case FANSACTIVITY:
         itemFans.setBackgroundColor(completedGray);
         break;
      case FOLLOWEDACTIVITY:
         itemFollowed.setBackgroundColor(completedGray);
         break;
      case TAGACTIVITY:
         itemTag.setBackgroundColor(completedGray);
         break;
      case MAINACTIVITY:
         itemHome.setBackgroundColor(completedGray);
         break;
      }
   }

   /**
    * invite uuidCard or share app to other people
    */
   private void invite() {
      // The progress dialog stays up until the server returns the card URL; it is dismissed on
      // both success and error.
      showProgressDialog("请稍后...");
      Waaa.getNameCardUrl(Preference.pref.getUuid())
            .onResult(new Waaa.OnGetNameCardUrlHandler() {
               @Override
               public void onGetNameCardUrl(int errorCode, String errorMsg,
                     String result) {
                  dismissProgressDialog();
                  if (errorCode == 0) {
                     // On success the returned URL is passed to ShareUtil.shareApp; on error the
                     // server's message is shown as a toast.
                     ShareUtil.shareApp(result, DrawerActivity.this);
                  } else {
                     showToast(errorMsg);
                  }
               }
            }).holdListener();
   }

   /**
    * update the drawer
    */
   protected void updateDrawer() {
      loadAvatar(avatar, Preference.pref.getAvatar());
      nickname.setText(Preference.pref.getNickName());
      loadBackground(background, Preference.pref.getBackground());
   }

   @Override
   public void onResume() {
      super.onResume();
      // Runs on every resume, so a profile edited on another screen shows once the user returns
      // here.
      updateDrawer();
   }

   /**
    * Used both to skip taps on the current screen and to pick the highlighted item; it must not
    * return null.
    */
   protected abstract ActivityGroup getCurrentActivity();
}
