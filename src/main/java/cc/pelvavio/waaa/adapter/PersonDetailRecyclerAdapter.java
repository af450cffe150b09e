/*
 * Fills a RecyclerView for one person's profile page: position 0 is a header with the person's
 * details, follow button and tab switch, and every later position shows one video from videoList.
 * Binding loads images and text into recycled holders, and each holder's click handlers act on the
 * video at that holder's current position. Like, follow, unfollow and delete requests go through
 * Waaa; their callbacks update the local objects and views, or post EventBus events for other
 * screens. Inline playback uses one shared set of "last" fields, so starting a video first stops
 * whichever item was playing before.
 */
package cc.pelvavio.waaa.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.common.DetailActivity;
import cc.pelvavio.waaa.common.PersonDetailActivity;
import cc.pelvavio.waaa.common.TagVideoActivity;
import cc.pelvavio.waaa.event.DeleteEvent;
import cc.pelvavio.waaa.event.RefreshLinkedVideoEvent;
import cc.pelvavio.waaa.event.RefreshMyVideoEvent;
import cc.pelvavio.waaa.event.UpdateFollowEvent;
import cc.pelvavio.waaa.home.MainActivity;
import cc.pelvavio.waaa.link.LinkActivity;
import cc.pelvavio.waaa.net.bean.User;
import cc.pelvavio.waaa.net.bean.Video;
import cc.pelvavio.waaa.net.bean.VideoSegment;
import cc.pelvavio.waaa.net.service.Waaa;
import cc.pelvavio.waaa.preference.Preference;
import cc.pelvavio.waaa.user.FansActivity;
import cc.pelvavio.waaa.user.FollowedActivity;
import cc.pelvavio.waaa.utils.DownloadUtil;
import cc.pelvavio.waaa.utils.NumberUtil;
import cc.pelvavio.waaa.utils.ShareUtil;
import cc.pelvavio.waaa.utils.StorageUtil;
import cc.pelvavio.waaa.utils.TimeUtil;
import cc.pelvavio.waaa.widget.SquareLayout;
import cc.pelvavio.waaa.widget.TagGroup;
import cc.pelvavio.waaa.widget.material.ChangeBackDialog;
import cc.pelvavio.waaa.widget.material.MaterialConfirmDialog;

import com.malmstein.fenster.controller.SimpleMediaFensterPlayerController;
import com.malmstein.fenster.view.FensterVideoView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;

/**
 * State that spans rows lives on the adapter rather than on a holder: the header tab choice in
 * currentType and the last started player in the last* fields. Any holder can therefore stop
 * another holder's playback.
 */
public class PersonDetailRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Names of the two header tabs; currentType holds one of them and is compared with equals, so
     * only these exact strings are meaningful.
     */
    private static final String TYPE_ORIGNAL = "TYPE_ORIGNAL";
    private static final String TYPE_LINK = "TYPE_LINK";
    /**
     * View types returned by getItemViewType; onCreateViewHolder inflates the video row for
     * TYPE_NORMAL and the header layout for any other value.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_NORMAL = 1;
    /**
     * Replaced as a whole by update, never edited in place here. Row index = adapter position - 1
     * because of the header.
     */
    ArrayList<Video> videoList = new ArrayList<>();
    /**
     * The activity supplies image loading, progress dialogs, toasts, colours and navigation, so
     * every holder depends on it staying alive.
     */
    PersonDetailActivity context;
    /**
     * Used by the header's "video" shortcut to scroll, and by ViewHolder.onClick to find its row's
     * position.
     */
    RecyclerView recyclerView;
    /**
     * Stays null until updateHeader is called; while it is null the header binds nothing and its
     * follow click does nothing.
     */
    User user;
    /**
     * Uuid of the profile being shown; the header's follow, unfollow, fans and followed actions
     * use it rather than user.u_uuid.
     */
    String uuid;
    /**
     * Starts on the original-videos tab, so the first tap on that tab is ignored and only a tap on
     * the link tab posts an event.
     */
    private String currentType = TYPE_ORIGNAL;

    /**
     * Views of the most recently started inline player. stopPlay uses all three to restore the
     * play button and tear the player down; they stay set after stopping.
     */
    private ImageView lastPlayButton;
    private FensterVideoView lastVideoView;
    private SquareLayout lastLayoutVideo;

    /**
     * Reads context.recyclerView at construction time, so the activity must have assigned its
     * RecyclerView before creating the adapter.
     */
    public PersonDetailRecyclerAdapter(PersonDetailActivity context, String uuid) {
        this.recyclerView = context.recyclerView;
        this.uuid = uuid;
        this.context = context;
    }

    /**
     * Keeps the given list reference rather than copying it, then rebinds every row, including the
     * header.
     */
    public void update(ArrayList<Video> list) {
        videoList = list;
        notifyDataSetChanged();
    }

    /**
     * Setting the user also triggers a full rebind, which redraws the video rows as well as the
     * header.
     */
    public void updateHeader(User user) {
        this.user = user;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;

        if (viewType == TYPE_NORMAL) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_find, viewGroup, false);
            holder = new ViewHolder(view);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.header_person_detail, viewGroup, false);
            holder = new HeaderHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseHolder, int position) {

        if (baseHolder instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) baseHolder;
            // The header shifts rows by one: position 3 reads videoList.get(2).
            final Video video = videoList.get(position - 1);

            // Images are reloaded only when the cover, avatar or theme URL differs from the ones
            // tagged on this recycled holder.
            String images = video.v_cover + "\n" + video.u_icon + "\n" + video.th_sticker;
            if (holder.cover.getTag() == null || !holder.cover.getTag().toString().equals(images)) {
                context.loadAvatar(holder.avatar, video.u_icon);
                context.loadVideoCover(holder.cover, video.v_cover);
                context.loadThemeCover(holder.themeCover, video.th_sticker);
                holder.cover.setTag(images);
            }

            // The numeric fields arrive as strings and are parsed with Long.parseLong or
            // Integer.parseInt during binding, so a null or non-numeric value throws a
            // NumberFormatException here.
            holder.videoname.setText(TextUtils.isEmpty(video.v_title) ? "未命名" : video.v_title);
            holder.date.setText(TimeUtil.getTimeFormatText(Long.parseLong(video.v_upload_time)));
            holder.time.setText(TimeUtil.formatSecond(Integer.parseInt(video.v_duration)));
            holder.viewCount.setText(NumberUtil.getShowCount(Integer.parseInt(video.v_play_count)) + "次浏览");

            // Status icon: an empty or null URL shows the rendering icon; a ready video with
            // isjoin == 1 shows the linked icon; otherwise the icon is hidden.
            if (video.v_url == null || video.v_url.length() == 0) {
                holder.tag.setVisibility(View.VISIBLE);
                holder.tag.setImageResource(R.drawable.ic_rendering);
            } else {
                if (video.isjoin == 1) {
                    holder.tag.setVisibility(View.VISIBLE);
                    holder.tag.setImageResource(R.drawable.ic_linked);
                } else {
                    holder.tag.setVisibility(View.GONE);
                }
            }

            // A video with no URL yet, or one whose last render is older than its last update (for
            // example render 100, update 200), is added to the shared MainActivity.vuuidSet by its
            // uuid.
            int lastRenderTime = Integer.parseInt(video.v_last_render_time);
            int updateTime = Integer.parseInt(video.v_update_time);
            if (video.v_url == null || video.v_url.length() == 0 || lastRenderTime < updateTime) {
                MainActivity.vuuidSet.add(video.v_uuid);
            }

            // Blank or whitespace-only descriptions hide the text view, so an empty gap is not
            // left in the row.
            if (video.v_description == null || video.v_description.trim().length() == 0) {
                holder.description.setVisibility(View.GONE);
            } else {
                holder.description.setVisibility(View.VISIBLE);
                holder.description.setText(video.v_description);
            }
            if (video.islike == 1) {
                holder.btnFavorite.setImageResource(R.drawable.ic_favorite_red);
            } else {
                holder.btnFavorite.setImageResource(R.drawable.ic_favorite_dark);
            }
            // Zero counts show an empty label instead of "0"; other counts go through
            // NumberUtil.getShowCount.
            holder.favoriteCount.setText(Integer.parseInt(video.v_like_count) == 0 ? "" : NumberUtil.getShowCount(Integer.parseInt(video.v_like_count)));
            holder.commentCount.setText(Integer.parseInt(video.v_comment_count) == 0 ? "" : NumberUtil.getShowCount(Integer.parseInt(video.v_comment_count)));

            // Participants are counted per distinct user: segments from users A, B, A, C give 3,
            // shown as "共3人参与".
            ArrayList<VideoSegment> videoSegmentList = deduplicateUser(video);
            holder.btnLink.setText("共" + videoSegmentList.size() + "人参与");
            // A new AvatarRecyclerAdapter is built on every bind from the deduplicated list, with
            // the topic flag taken from v_is_topic == 1.
            AvatarRecyclerAdapter avatarRecyclerAdapter = new AvatarRecyclerAdapter(context,
                    video.v_uuid, videoSegmentList, holder.avatarRecycler, video.v_is_topic == 1);
            holder.avatarRecycler.setAdapter(avatarRecyclerAdapter);
            // Scrolls the horizontal avatar strip to its last avatar; with 3 avatars that is
            // position 2.
            holder.avatarRecycler.scrollToPosition(videoSegmentList.size() - 1);

            // The toolbar is recycled with its holder, so the old menu is cleared first; without
            // this each bind would add the menu items again.
            holder.toolbar.getMenu().clear();
            // The viewer's own videos get the owner menu; other videos get the general menu, with
            // the follow item titled from isfollowed.
            if (video.u_uuid.equals(Preference.pref.getUuid())) {
                holder.toolbar.inflateMenu(R.menu.video_option_my);
            } else {
                holder.toolbar.inflateMenu(R.menu.video_option);
                MenuItem menuItem = holder.toolbar.getMenu().findItem(R.id.action_follow);
                if (video.isfollowed == 1) {
                    menuItem.setTitle("取消关注");
                } else {
                    menuItem.setTitle("关注");
                }
            }

            // The listener is recreated on each bind so it captures this row's final video object
            // rather than a previous row's.
            holder.toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.action_delete: {
                            // Deletion happens only after the dialog's OK button; cancel just
                            // dismisses it.
                            final MaterialConfirmDialog confirmDialog = new MaterialConfirmDialog(context, "删除视频", "将删除这个视频");
                            confirmDialog.show();
                            confirmDialog.setOnOkClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    confirmDialog.dismiss();
                                    context.showProgressDialog("正在执行...");

                                    Waaa.deleteVideo(video.v_uuid, Preference.pref.getUuid())
                                            .onResult(new Waaa.OnDeleteVideoHandler() {
                                                @Override
                                                public void onDeleteVideo(int state, String msg, Integer total) {
                                                    context.dismissProgressDialog();
                                                    if (state == 0) {
                                                        // On success only the event is posted and a toast
                                                        // shown; this adapter does not remove the video from
                                                        // videoList itself.
                                                        EventBus.getDefault().post(new DeleteEvent(video.v_uuid));
                                                        context.showToast("已删除");
                                                    } else {
                                                        context.showToast(msg);
                                                    }
                                                }
                                            })
                                            .holdListener();
                                }
                            }).setOnCancelClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    confirmDialog.dismiss();
                                }
                            });
                            break;
                        }

                        // isfollowed chooses the request: 1 sends unfollow, anything else sends
                        // follow.
                        case R.id.action_follow: {
                            context.showProgressDialog("请稍后...");
                            if (video.isfollowed == 1) {
                                Waaa.unfollowUser(Preference.pref.getUuid(), video.u_uuid)
                                        .onResult(new Waaa.OnUnfollowUserHandler() {
                                            @Override
                                            public void onUnfollowUser(int state, String msg, Integer result) {
                                                context.dismissProgressDialog();
                                                if (state == 0) {
                                                    context.showToast("已取消关注");
                                                    // The new follow state is posted as
                                                    // UpdateFollowEvent (0 for unfollowed, 1 for
                                                    // followed); video.isfollowed is not changed in this
                                                    // callback.
                                                    EventBus.getDefault().post(new UpdateFollowEvent(video.u_uuid, 0));
                                                } else {
                                                    context.showToast(msg);
                                                }
                                            }
                                        })
                                        .holdListener();
                            } else {
                                Waaa.followUser(Preference.pref.getUuid(), video.u_uuid)
                                        .onResult(new Waaa.OnFollowUserHandler() {
                                            @Override
                                            public void onFollowUser(int state, String msg, Integer result) {
                                                context.dismissProgressDialog();
                                                if (state == 0) {
                                                    context.showToast("关注成功");
                                                    EventBus.getDefault().post(new UpdateFollowEvent(video.u_uuid, 1));
                                                } else {
                                                    context.showToast(msg);
                                                }
                                            }
                                        })
                                        .holdListener();
                            }
                            break;
                        }

                        case R.id.action_download: {
                            // The video's URL is passed as is; this item appears only in the menus
                            // inflated above.
                            DownloadUtil.downloadVideo(context, video.v_url);
                            break;
                        }
                    }
                    // Returns false for every item, including handled ones.
                    return false;
                }
            });
        } else {
            // Before updateHeader has run there is no data, so the header keeps whatever its views
            // already show.
            if (user == null) {
                return;
            }

            HeaderHolder holder = (HeaderHolder) baseHolder;
            // The avatar is reloaded only when the icon URL differs from the one tagged on the
            // view, while the background below is reloaded on every bind.
            if (holder.avatar.getTag() == null || !holder.avatar.getTag().toString().equals(user.u_icon)) {
                context.loadAvatar(holder.avatar, user.u_icon);
                holder.avatar.setTag(user.u_icon);
            }
            context.loadBackground(holder.cover, user.u_background_url);

            // Any u_sex value other than "male" or "female" shows the unknown icon.
            if (user.u_sex.equals("male")) {
                holder.sex.setImageResource(R.drawable.ic_sex_male);
            } else if (user.u_sex.equals("female")) {
                holder.sex.setImageResource(R.drawable.ic_sex_female);
            } else {
                holder.sex.setImageResource(R.drawable.ic_sex_unknow);
            }

            holder.nickname.setText(user.u_nickname);
            // Appending "" turns each count into a String for setText.
            holder.fansCount.setText(user.u_followed_count + "");
            holder.likedCount.setText(user.u_liked_count + "");
            holder.followedCount.setText(user.u_follow_count + "");
            holder.videoCount.setText(user.u_video_count + "");

            // On the viewer's own profile the follow button is hidden; otherwise its label
            // reflects isfollowed.
            if (user.u_uuid.equals(Preference.pref.getUuid())) {
                holder.follow.setVisibility(View.GONE);
            } else if (user.isfollowed == 1) {
                holder.follow.setText("取消关注");
            } else {
                holder.follow.setText("+ 关注");
            }
        }
    }

    @Override
    public int getItemCount() {
        // One extra item for the header: 4 videos give 5 items, and an empty list still gives 1,
        // the header alone.
        return videoList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; every other position is a video row.
        return isPositionHeader(position) ? TYPE_HEADER : TYPE_NORMAL;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        if (holder instanceof ViewHolder) {
            ViewHolder vHolder = (ViewHolder) holder;
            vHolder.btnPlay.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);

        if (holder instanceof ViewHolder) {
            ViewHolder vHolder = (ViewHolder) holder;
            vHolder.videoView.stopPlayback();
            vHolder.videoView.suspend();
            vHolder.layoutVideo.removeAllViews();
        }
    }

    /**
     * Keeps the first segment of each distinct u_uuid, in the original order. Each new segment is
     * compared with every kept one, so the cost grows with the square of the segment count.
     */
    private ArrayList<VideoSegment> deduplicateUser(Video video) {
        VideoSegment[] videoSegments = video.segments;
        ArrayList<VideoSegment> videoSegmentList = new ArrayList<>();

        // The label lets a match in the inner loop skip straight to the next outer segment, so
        // that segment is not added.
        merge:
        for (VideoSegment videoSegment : videoSegments) {
            for (VideoSegment vs : videoSegmentList) {
                if (videoSegment.u_uuid.equals(vs.u_uuid)) {
                    continue merge;
                }
            }
            videoSegmentList.add(videoSegment);
        }

        return videoSegmentList;
    }

    /**
     * Holds the header views; it is an inner class so its click handlers can use the adapter's
     * user, uuid, context and currentType.
     */
    public class HeaderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView avatar;
        ImageView cover;
        ImageView sex;
        TextView follow;
        TextView nickname;
        TextView likedCount;
        TextView fansCount;
        TextView followedCount;
        TextView videoCount;
        LinearLayout liked;
        LinearLayout fans;
        LinearLayout followed;
        LinearLayout video;
        LinearLayout orignal;
        LinearLayout link;
        TextView textOrignal;
        TextView textLink;
        View viewLink;
        View viewOrignal;

        public HeaderHolder(View view) {
            super(view);

            avatar = (ImageView) view.findViewById(R.id.avatar);
            cover = (ImageView) view.findViewById(R.id.cover);
            sex = (ImageView) view.findViewById(R.id.iv_sex);
            follow = (TextView) view.findViewById(R.id.follow);
            nickname = (TextView) view.findViewById(R.id.nickname);
            likedCount = (TextView) view.findViewById(R.id.tag_count);
            fansCount = (TextView) view.findViewById(R.id.fans_count);
            followedCount = (TextView) view.findViewById(R.id.followed_count);
            videoCount = (TextView) view.findViewById(R.id.video_count);
            liked = (LinearLayout) view.findViewById(R.id.tag);
            fans = (LinearLayout) view.findViewById(R.id.fans);
            followed = (LinearLayout) view.findViewById(R.id.followed);
            video = (LinearLayout) view.findViewById(R.id.video);
            orignal = (LinearLayout) view.findViewById(R.id.type_orignal);
            link = (LinearLayout) view.findViewById(R.id.type_link);
            textOrignal = (TextView) view.findViewById(R.id.text_orignal);
            textLink = (TextView) view.findViewById(R.id.text_link);
            viewLink = view.findViewById(R.id.line_link);
            viewOrignal = view.findViewById(R.id.line_orignal);

            follow.setOnClickListener(this);
            fans.setOnClickListener(this);
            followed.setOnClickListener(this);
            video.setOnClickListener(this);
            orignal.setOnClickListener(this);
            link.setOnClickListener(this);
            cover.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.cover: {
                    // Changing the background is offered only on the viewer's own profile and only
                    // once user is loaded.
                    if (user != null && user.u_uuid.equals(Preference.pref.getUuid())) {
                        final ChangeBackDialog dialog = new ChangeBackDialog(context);
                        dialog.show();
                        dialog.setOnChangeClickListener(new ChangeBackDialog.OnChangeClickListener() {
                            @Override
                            public void onClick() {
                                // checkTempPath runs before the crop output file under
                                // StorageUtil.AVATARPATH is named in the intent.
                                StorageUtil.checkTempPath();

                                // Picks an image from the gallery and asks for a 16:9 crop,
                                // written as JPEG to StorageUtil.AVATARPATH rather than returned
                                // in the intent. The result comes back to context under
                                // PersonDetailActivity.REQUEST_BACKGROUND.
                                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                intent.putExtra("crop", "true");
                                intent.putExtra("aspectX", 16);
                                intent.putExtra("aspectY", 9);
                                intent.putExtra("scale", true);
                                intent.putExtra("return-data", false);
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(StorageUtil.AVATARPATH)));
                                intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG);
                                context.startActivityForResult(intent, PersonDetailActivity.REQUEST_BACKGROUND);
                            }
                        });
                    }
                    break;
                }
                case R.id.follow: {
                    if (user != null) {
                        context.showProgressDialog("请稍后...");
                        // isfollowed 0 sends a follow request and anything else an unfollow, both
                        // for the adapter's uuid.
                        if (user.isfollowed == 0) {
                            Waaa.followUser(Preference.pref.getUuid(), uuid)
                                    .onResult(new Waaa.OnFollowUserHandler() {
                                        @Override
                                        public void onFollowUser(int state, String msg, Integer result) {
                                            context.dismissProgressDialog();
                                            if (state == 0) {
                                                context.showToast("关注成功");
                                                follow.setText("取消关注");
                                                // The loaded user object is updated on success so
                                                // the next click sends the opposite request and a
                                                // rebind shows the same label.
                                                user.isfollowed = 1;
                                            } else {
                                                context.showToast(msg);
                                            }
                                        }
                                    })
                                    .holdListener();
                        } else {
                            Waaa.unfollowUser(Preference.pref.getUuid(), uuid)
                                    .onResult(new Waaa.OnUnfollowUserHandler() {
                                        @Override
                                        public void onUnfollowUser(int state, String msg, Integer result) {
                                            context.dismissProgressDialog();
                                            if (state == 0) {
                                                context.showToast("已取消关注");
                                                follow.setText("+ 关注");
                                                user.isfollowed = 0;
                                            } else {
                                                context.showToast(msg);
                                            }
                                        }
                                    })
                                    .holdListener();
                        }
                    }
                    break;
                }

                case R.id.fans: {
                    Bundle bundle = new Bundle();
                    // Both the fans and followed lists receive the profile's uuid under the key
                    // "hostUuid".
                    bundle.putString("hostUuid", uuid);
                    context.startActivity(bundle, FansActivity.class);
                    break;
                }

                case R.id.followed: {
                    Bundle bundle = new Bundle();
                    bundle.putString("hostUuid", uuid);
                    context.startActivity(bundle, FollowedActivity.class);
                    break;
                }

                case R.id.video: {
                    // Position 1 is the first video row, just below the header.
                    recyclerView.smoothScrollToPosition(1);
                    break;
                }

                case R.id.type_orignal: {
                    // Switching tabs posts RefreshMyVideoEvent or RefreshLinkedVideoEvent, swaps
                    // the highlight colours of text and underline, and records the new tab;
                    // tapping the active tab does nothing.
                    if (!currentType.equals(TYPE_ORIGNAL)) {
                        EventBus.getDefault().post(new RefreshMyVideoEvent());
                        textOrignal.setTextColor(context.getColorPrimary());
                        viewOrignal.setBackgroundColor(context.getColorPrimary());
                        textLink.setTextColor(context.getResources().getColor(R.color.textColorGray));
                        viewLink.setBackgroundColor(context.getResources().getColor(R.color.white));
                        currentType = TYPE_ORIGNAL;
                    }
                    break;
                }

                case R.id.type_link: {
                    if (!currentType.equals(TYPE_LINK)) {
                        EventBus.getDefault().post(new RefreshLinkedVideoEvent());
                        textLink.setTextColor(context.getColorPrimary());
                        viewLink.setBackgroundColor(context.getColorPrimary());
                        textOrignal.setTextColor(context.getResources().getColor(R.color.textColorGray));
                        viewOrignal.setBackgroundColor(context.getResources().getColor(R.color.white));
                        currentType = TYPE_LINK;
                    }
                    break;
                }
            }
        }
    }

    /**
     * Holds one video row and its inline player. The player view is inflated apart from the row
     * and is added to layoutVideo only when playback starts.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, TagGroup.OnTagItemClickListener {

        View view;
        ImageView avatar;
        ImageView cover;
        ImageView themeCover;
        ImageView tag;
        TextView videoname;
        TextView viewCount;
        TextView date;
        TextView time;
        TextView description;
        TextView favoriteCount;
        TextView commentCount;
        ImageButton btnFavorite;
        ImageButton btnComment;
        ImageButton btnShare;
        Button btnLink;
        Toolbar toolbar;
        View playerView;
        FensterVideoView videoView;
        SquareLayout layoutVideo;
        SimpleMediaFensterPlayerController controller;
        ImageView btnPlay;
        RecyclerView avatarRecycler;

        public ViewHolder(View view) {
            super(view);
            this.view = view;

            avatar = (ImageView) view.findViewById(R.id.avatar);
            cover = (ImageView) view.findViewById(R.id.cover);
            themeCover = (ImageView) view.findViewById(R.id.theme_cover);
            tag = (ImageView) view.findViewById(R.id.tag);
            videoname = (TextView) view.findViewById(R.id.videoname);
            favoriteCount = (TextView) view.findViewById(R.id.favorite_count);
            commentCount = (TextView) view.findViewById(R.id.comment_count);
            description = (TextView) view.findViewById(R.id.description);
            time = (TextView) view.findViewById(R.id.time);
            date = (TextView) view.findViewById(R.id.date);
            viewCount = (TextView) view.findViewById(R.id.view_count);
            btnFavorite = (ImageButton) view.findViewById(R.id.btn_favorite);
            btnComment = (ImageButton) view.findViewById(R.id.btn_comment);
            btnShare = (ImageButton) view.findViewById(R.id.btn_share);
            btnLink = (Button) view.findViewById(R.id.btn_link);
            toolbar = (Toolbar) view.findViewById(R.id.toolbar);
            // Inflated with no parent, so it is not shown until the play handler puts a player
            // into layoutVideo.
            playerView = LayoutInflater.from(context).inflate(R.layout.item_video, null);
            layoutVideo = (SquareLayout) view.findViewById(R.id.sl_player);
            videoView = (FensterVideoView) playerView.findViewById(R.id.video_view);
            controller = (SimpleMediaFensterPlayerController) playerView.findViewById(R.id.controller);
            btnPlay = (ImageView) view.findViewById(R.id.btn_play);
            avatarRecycler = (RecyclerView) view.findViewById(R.id.recycler_avatar);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
            mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            avatarRecycler.setLayoutManager(mLayoutManager);

            avatar.setOnClickListener(this);
            cover.setOnClickListener(this);
            btnFavorite.setOnClickListener(this);
            btnComment.setOnClickListener(this);
            btnShare.setOnClickListener(this);
            btnLink.setOnClickListener(this);
            btnPlay.setOnClickListener(this);
            videoView.setOnClickListener(this);

            // The controller both controls the video and listens to its play state, so its
            // controls follow playback.
            videoView.setMediaController(controller);
            videoView.setOnPlayStateListener(controller);
        }

        @Override
        public void onClick(View v) {
            // Position of the row's root view, minus one for the header: a row at position 2
            // handles videoList.get(1).
            int position = recyclerView.getChildPosition(view);
            final Video video = videoList.get(position - 1);

            switch (v.getId()) {
                case R.id.video_view: {
                    // Any exception from showing the controller is caught and ignored, so the
                    // click ends quietly.
                    try {
                        controller.show();
                    } catch (Exception e) {
                    }
                    break;
                }

                case R.id.btn_play: {
                    // Rows without a URL are still rendering, so the play button does nothing for
                    // them.
                    if (!TextUtils.isEmpty(video.v_url)) {
                        Waaa.addPlayCount(video.v_uuid);
                        // The previously started player, possibly in another row, is stopped
                        // before this one starts, so only one video plays at a time.
                        stopPlay();
                        // A fresh player is inflated and wired for every play, replacing the
                        // holder's previous player view and controller.
                        playerView = LayoutInflater.from(context).inflate(R.layout.item_video, null);
                        videoView = (FensterVideoView) playerView.findViewById(R.id.video_view);
                        controller = (SimpleMediaFensterPlayerController) playerView.findViewById(R.id.controller);
                        videoView.setMediaController(controller);
                        videoView.setOnPlayStateListener(controller);
                        videoView.setOnClickListener(this);

                        // Recorded so the next stopPlay, or the next play in any row, can tear
                        // this player down.
                        lastPlayButton = btnPlay;
                        lastVideoView = videoView;
                        lastLayoutVideo = layoutVideo;

                        // Any earlier player in this row is removed before the new one is added,
                        // and the play button is hidden while it plays.
                        layoutVideo.removeAllViews();
                        btnPlay.setVisibility(View.GONE);
                        layoutVideo.addView(playerView);
                        videoView.setVideo(video.v_url, 0);
                        videoView.start();
                        try {
                            controller.show();
                        } catch (Exception e) {
                        }
                    }
                    break;
                }

                case R.id.btn_favorite: {
                    context.showProgressDialog("请稍后...");

                    // islike 0 sends a like request and anything else a dislike; the progress
                    // dialog is dismissed in both callbacks whatever the outcome.
                    if (video.islike == 0) {
                        Waaa.likeVideo(video.v_uuid, Preference.pref.getUuid())
                                .onResult(new Waaa.OnLikeVideoHandler() {
                                    @Override
                                    public void onLikeVideo(int state, String msg, Integer result) {
                                        context.dismissProgressDialog();

                                        if (state == 0) {
                                            btnFavorite.setImageResource(R.drawable.ic_favorite_red);
                                            video.islike = 1;
                                            // The count is stored as a string, so it is parsed,
                                            // adjusted and stored back. For example, "4" becomes
                                            // "5". The new value is shown through
                                            // NumberUtil.getShowCount.
                                            video.v_like_count = Integer.parseInt(video.v_like_count) + 1 + "";
                                            favoriteCount.setText(NumberUtil.getShowCount(Integer.parseInt(video.v_like_count)));
                                        } else {
                                            context.showToast(msg);
                                        }
                                    }
                                })
                                .holdListener();
                    } else {
                        Waaa.dislikeVideo(video.v_uuid, Preference.pref.getUuid())
                                .onResult(new Waaa.OnDislikeVideoHandler() {
                                    @Override
                                    public void onDislikeVideo(int state, String msg, Integer result) {
                                        context.dismissProgressDialog();

                                        if (state == 0) {
                                            btnFavorite.setImageResource(R.drawable.ic_favorite_dark);
                                            video.islike = 0;
                                            // Mirrors the like case: "1" becomes "0", and a count
                                            // of zero clears the label instead of showing "0".
                                            video.v_like_count = Integer.parseInt(video.v_like_count) - 1 + "";

                                            if (Integer.parseInt(video.v_like_count) == 0) {
                                                favoriteCount.setText("");
                                            } else {
                                                favoriteCount.setText(NumberUtil.getShowCount(Integer.parseInt(video.v_like_count)));
                                            }
                                        } else {
                                            context.showToast(msg);
                                        }
                                    }
                                })
                                .holdListener();
                    }
                    break;
                }

                case R.id.btn_link: {
                    Bundle bundle = new Bundle();
                    // The whole Video object is passed as a Serializable under "video"; the
                    // comment button below does the same and adds "isFromComment".
                    bundle.putSerializable("video", video);
                    context.startActivity(bundle, LinkActivity.class);
                    break;
                }

                case R.id.btn_comment: {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("video", video);
                    bundle.putBoolean("isFromComment", true);
                    context.startActivity(bundle, DetailActivity.class);
                    break;
                }

                case R.id.btn_share: {
                    // The share is marked as the host's when the viewer's uuid matches the video's
                    // owner.
                    boolean isHost = Preference.pref.getUuid().equals(video.u_uuid);
                    ShareUtil.shareVideo(video, context, video.v_description, isHost);
                    break;
                }

                case R.id.avatar: {
                    Bundle bundle = new Bundle();
                    // Opens another PersonDetailActivity for the video's owner under the key
                    // "uuid".
                    bundle.putString("uuid", video.u_uuid);
                    context.startActivity(bundle, PersonDetailActivity.class);
                    break;
                }
            }
        }

        @Override
        public void onItemClick(String tag) {
            Bundle bundle = new Bundle();
            bundle.putString("tag", tag);
            context.startActivity(bundle, TagVideoActivity.class);
        }
    }

    /**
     * Does nothing until some play has set all three last* fields; after that it shows the old
     * play button, stops and suspends the old video view and empties its layout.
     */
    public void stopPlay() {
        if (null != lastVideoView && null != lastLayoutVideo && null != lastPlayButton) {
            lastPlayButton.setVisibility(View.VISIBLE);
            lastVideoView.stopPlayback();
            lastVideoView.suspend();
            lastLayoutVideo.removeAllViews();
        }
    }
}
