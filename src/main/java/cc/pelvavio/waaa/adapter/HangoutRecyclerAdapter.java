/*
 * Renders a feed of Video records as cards with images, counts, a participant avatar strip, a
 * per-card toolbar menu and inline playback. onBindViewHolder fills each card and adds videos that
 * still need rendering to MainActivity.vuuidSet. The menu's delete and follow actions call the
 * Waaa service and report success through EventBus events, leaving videoList unchanged here.
 * Playback is shared across cards through the three last* fields: starting a video calls stopPlay
 * first, which tears down whichever card played before. Detaching a card from the window also
 * stops that card's player.
 */
package cc.pelvavio.waaa.adapter;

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
import android.widget.TextView;

import cc.pelvavio.waaa.BaseActivity;
import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.event.DeleteEvent;
import cc.pelvavio.waaa.event.UpdateFollowEvent;
import cc.pelvavio.waaa.home.MainActivity;
import cc.pelvavio.waaa.net.bean.Video;
import cc.pelvavio.waaa.net.bean.VideoSegment;
import cc.pelvavio.waaa.net.service.Waaa;
import cc.pelvavio.waaa.preference.Preference;
import cc.pelvavio.waaa.utils.DownloadUtil;
import cc.pelvavio.waaa.utils.NumberUtil;
import cc.pelvavio.waaa.utils.TimeUtil;
import cc.pelvavio.waaa.widget.SquareLayout;
import cc.pelvavio.waaa.widget.material.MaterialConfirmDialog;

import com.malmstein.fenster.controller.SimpleMediaFensterPlayerController;
import com.malmstein.fenster.view.FensterVideoView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class HangoutRecyclerAdapter extends RecyclerView.Adapter<HangoutRecyclerAdapter.ViewHolder> {

    /**
     * Starts empty, so getItemCount is 0 until update is called; update stores the caller's list
     * reference rather than a copy.
     */
    ArrayList<Video> videoList = new ArrayList<Video>();
    /**
     * Holders use this to turn their clicked item view back into an adapter position when the
     * click happens.
     */
    RecyclerView recyclerView;
    BaseActivity context;
    /**
     * These three fields are set together by the play click and describe the card that last
     * started playback; stopPlay does nothing unless all three are non-null.
     */
    private SquareLayout lastLayoutVideo;
    private ImageView lastPlayButton;
    private FensterVideoView lastVideoView;

    public HangoutRecyclerAdapter(BaseActivity context, RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.context = context;
    }

    /**
     * Replaces the whole list and redraws every row; there is no per-item change notification.
     */
    public void update(ArrayList<Video> dataList) {
        videoList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_find, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Video video = videoList.get(position);
        // The cover tag holds the cover, avatar and theme URLs last loaded into this holder. The
        // three images are reloaded only when one of those differs, so rebinding the same item
        // skips the reload.
        String images = video.v_cover + "\n" + video.u_icon + "\n" + video.th_sticker;
        if (holder.cover.getTag() == null || !holder.cover.getTag().toString().equals(images)) {
            context.loadAvatar(holder.avatar, video.u_icon);
            context.loadVideoCover(holder.cover, video.v_cover);
            context.loadThemeCover(holder.themeCover, video.th_sticker);
            holder.cover.setTag(images);
        }
        // An empty or null title shows a fixed placeholder instead of a blank line.
        holder.videoname.setText(TextUtils.isEmpty(video.v_title) ? "未命名" : video.v_title);
        // Times, duration and counts arrive as strings and are parsed here; a null or non-numeric
        // value throws NumberFormatException and aborts the bind.
        holder.date.setText(TimeUtil.getTimeFormatText(Long.parseLong(video.v_upload_time)));
        holder.time.setText(TimeUtil.formatSecond(Integer.parseInt(video.v_duration)));
        // Holders are recycled, so every branch sets the tag's visibility: no URL shows the
        // rendering badge, a URL with isjoin 1 shows the linked badge, and any other case hides
        // it.
        if (video.v_url == null || video.v_url.length() == 0) {
            holder.tag.setVisibility(View.VISIBLE);
            holder.tag.setImageResource(R.drawable.ic_rendering);
        } else {  //has url
            if (video.isjoin == 1) {
                holder.tag.setVisibility(View.VISIBLE);
                holder.tag.setImageResource(R.drawable.ic_linked);
            } else {
                holder.tag.setVisibility(View.GONE);
            }
        }
        int renderTime = Integer.parseInt(video.v_last_render_time);
        int updateTime = Integer.parseInt(video.v_update_time);
        // A video needs rendering when it has no URL or its last render is older than its last
        // update, e.g. render 100 and update 120 queues its v_uuid.
        if (video.v_url == null || video.v_url.length() == 0 || renderTime < updateTime) {  //need render
            MainActivity.vuuidSet.add(video.v_uuid);
        }

        // Whitespace-only descriptions count as empty and hide the view rather than showing blank
        // space.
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
        // A zero count shows empty text rather than "0"; a nonzero count is formatted by
        // NumberUtil.getShowCount.
        holder.favoriteCount.setText(Integer.parseInt(video.v_like_count) == 0 ? ""
                : NumberUtil.getShowCount(Integer.parseInt(video.v_like_count)));
        holder.commentCount.setText(Integer.parseInt(video.v_comment_count) == 0 ? ""
                : NumberUtil.getShowCount(Integer.parseInt(video.v_comment_count)));
        // The participant count and avatar strip use the segments reduced to one entry per user.
        ArrayList<VideoSegment> videoSegmentList = deduplicateUser(video);
        holder.btnLink.setText("共" + videoSegmentList.size() + "人参与");

        // A new avatar adapter is built on every bind, so the strip always reflects this item's
        // segments.
        HangoutAvatarRecyclerAdapter avatarRecyclerAdapter = new HangoutAvatarRecyclerAdapter(context, video.v_uuid, videoSegmentList, holder.avatarRecycler, video.v_is_topic == 1);
        holder.avatarRecycler.setAdapter(avatarRecyclerAdapter);
        holder.avatarRecycler.scrollToPosition(videoSegmentList.size() - 1);

        // The toolbar is recycled with the holder, so its old menu is cleared first; otherwise
        // each bind would add its items again.
        holder.toolbar.getMenu().clear();

        // The owner gets a different menu; other users' videos get a follow item titled from
        // isfollowed.
        if (video.u_uuid.equals(Preference.pref.getUuid())) {  //my own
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

        // The listener is replaced on each bind so it captures the video currently shown in this
        // holder.
        holder.toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.action_delete:
                        final MaterialConfirmDialog confirmDialog = new MaterialConfirmDialog(context, "删除视频", "将删除这个视频");
                        confirmDialog.show();
                        confirmDialog.setOnOkClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                confirmDialog.dismiss();
                                context.showProgressDialog("正在执行...");
                                // On errorCode 0 a DeleteEvent with the video's uuid is posted;
                                // any other code shows the server's message. The progress dialog
                                // is dismissed in both cases.
                                Waaa.deleteVideo(video.v_uuid, Preference.pref.getUuid()).onResult(new Waaa.OnDeleteVideoHandler() {
                                    @Override
                                    public void onDeleteVideo(int errorCode, String errorMsg, Integer result) {
                                        context.dismissProgressDialog();
                                        if (errorCode == 0) {
                                            EventBus.getDefault().post(new DeleteEvent(video.v_uuid));
                                            context.showToast("已删除");
                                        } else {
                                            context.showToast(errorMsg);
                                        }
                                    }
                                }).holdListener();
                            }
                        }).setOnCancelClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                confirmDialog.dismiss();
                            }
                        });
                        break;
                    case R.id.action_download:
                        DownloadUtil.downloadVideo(context, video.v_url);
                        break;
                    case R.id.action_follow:
                        context.showProgressDialog("请稍后...");
                        // The action is chosen from isfollowed as it was at bind time; this
                        // adapter does not flip the flag, and the new state (0 or 1) travels only
                        // in the posted UpdateFollowEvent.
                        if (video.isfollowed == 1) {
                            Waaa.unfollowUser(Preference.pref.getUuid(), video.u_uuid).onResult(new Waaa.OnUnfollowUserHandler() {
                                @Override
                                public void onUnfollowUser(int errorCode, String errorMsg, Integer result) {
                                    context.dismissProgressDialog();
                                    if (errorCode == 0) {
                                        context.showToast("已取消关注");
                                        EventBus.getDefault().post(new UpdateFollowEvent(video.u_uuid, 0));
                                    } else {
                                        context.showToast(errorMsg);
                                    }
                                }
                            }).holdListener();
                        } else {
                            Waaa.followUser(Preference.pref.getUuid(), video.u_uuid).onResult(new Waaa.OnFollowUserHandler() {
                                @Override
                                public void onFollowUser(int errorCode, String errorMsg, Integer result) {
                                    context.dismissProgressDialog();
                                    if (errorCode == 0) {
                                        context.showToast("关注成功");
                                        EventBus.getDefault().post(new UpdateFollowEvent(video.u_uuid, 1));
                                    } else {
                                        context.showToast(errorMsg);
                                    }
                                }
                            }).holdListener();
                        }
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    /**
     * The play button is shown again whenever a card returns to the window, since detaching
     * removed its player.
     */
    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        holder.btnPlay.setVisibility(View.VISIBLE);
    }

    /**
     * A card that scrolls off stops and suspends its current player and empties the video slot, so
     * it cannot keep playing off screen. The last* fields still point at these views afterwards.
     */
    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.videoView.stopPlayback();
        holder.videoView.suspend();
        holder.layoutVideo.removeAllViews();
    }

    /**
     * Non-static so clicks can reach the adapter's list, context, RecyclerView and shared playback
     * fields. Each holder owns a player view that stays detached until play is tapped.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        View view;
        ImageView avatar, cover, themeCover, tag;
        TextView videoname, favoriteCount, commentCount, description, time, date;
        ImageButton btnFavorite, btnComment, btnShare;
        Button btnLink;
        Toolbar toolbar;
        View playerView;
        SquareLayout layoutVideo;
        FensterVideoView videoView;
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
            btnFavorite = (ImageButton) view.findViewById(R.id.btn_favorite);
            btnComment = (ImageButton) view.findViewById(R.id.btn_comment);
            btnShare = (ImageButton) view.findViewById(R.id.btn_share);
            btnLink = (Button) view.findViewById(R.id.btn_link);
            toolbar = (Toolbar) view.findViewById(R.id.toolbar);

            // Inflated with no parent, so the player is not part of the card until the play click
            // adds it to layoutVideo.
            playerView = LayoutInflater.from(context).inflate(R.layout.item_video, null);
            layoutVideo = (SquareLayout) view.findViewById(R.id.sl_player);
            videoView = (FensterVideoView) playerView.findViewById(R.id.video_view);
            controller = (SimpleMediaFensterPlayerController) playerView.findViewById(R.id.controller);
            btnPlay = (ImageView) view.findViewById(R.id.btn_play);
            avatarRecycler = (RecyclerView) view.findViewById(R.id.recycler_avatar);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
            mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            avatarRecycler.setLayoutManager(mLayoutManager);
            // INVISIBLE keeps the toolbar's space in the layout while hiding it.
            toolbar.setVisibility(View.INVISIBLE);

            avatar.setOnClickListener(this);
            cover.setOnClickListener(this);
            btnFavorite.setOnClickListener(this);
            btnComment.setOnClickListener(this);
            btnShare.setOnClickListener(this);
            btnLink.setOnClickListener(this);
            btnPlay.setOnClickListener(this);
            videoView.setOnClickListener(this);
            videoView.setMediaController(controller);
            videoView.setOnPlayStateListener(controller);
        }

        @Override
        public void onClick(View v) {
            // The position is looked up when the click happens, so a card reused for another item
            // acts on the item it shows now.
            int position = recyclerView.getChildPosition(view);
            Video video = videoList.get(position);
            switch (v.getId()) {
                case R.id.video_view:
                    // Any exception from showing the controller is swallowed, and the click does
                    // nothing.
                    try {
                        controller.show();
                    } catch (Exception e) {
                    }
                    break;
                case R.id.btn_play:
                    // Playback needs a URL. The play count is reported, the previous card is
                    // stopped, and a fresh player is inflated each time rather than reusing one
                    // that may have been suspended.
                    if (!TextUtils.isEmpty(video.v_url)) {
                        Waaa.addPlayCount(video.v_uuid);
                        stopPlay();
                        playerView = LayoutInflater.from(context).inflate(R.layout.item_video, null);
                        videoView = (FensterVideoView) playerView.findViewById(R.id.video_view);
                        controller = (SimpleMediaFensterPlayerController) playerView.findViewById(R.id.controller);
                        videoView.setMediaController(controller);
                        videoView.setOnPlayStateListener(controller);
                        videoView.setOnClickListener(this);

                        // Set only after stopPlay has run, so stopPlay above acted on the previous
                        // card, and the next call will act on this one.
                        lastPlayButton = btnPlay;
                        lastVideoView = videoView;
                        lastLayoutVideo = layoutVideo;

                        layoutVideo.removeAllViews();
                        btnPlay.setVisibility(View.GONE);
                        layoutVideo.addView(playerView);
                        videoView.setVideo(video.v_url, 0);
                        videoView.start();
                    }
                    break;
                // Any other registered view (avatar, cover, favorite, comment, share, link) asks
                // the user to log in; confirming finishes the current activity.
                default:
                    final MaterialConfirmDialog confirmDialog = new MaterialConfirmDialog(context, "需要登录", "您需要登录才能进行此操作,要现在登录吗?");
                    confirmDialog.show();
                    confirmDialog.setOnOkClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                            context.finish();
                        }
                    }).setOnCancelClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                        }
                    });
            }
        }
    }

    /**
     * Keeps the first segment of each u_uuid in original order, e.g. users A, B, A, C give A, B,
     * C. Each segment is checked against the kept list, so cost grows with the square of the
     * segment count. A null segments array throws NullPointerException.
     */
    private ArrayList<VideoSegment> deduplicateUser(Video video) {
        VideoSegment[] videoSegments = video.segments;
        ArrayList<VideoSegment> videoSegmentList = new ArrayList<>();
        for (VideoSegment videoSegment : videoSegments) {
            boolean shouldAdd = true;
            for (VideoSegment segment : videoSegmentList) {
                if (videoSegment.u_uuid.equals(segment.u_uuid)) {
                    shouldAdd = false;
                    break;
                }
            }
            if (shouldAdd) {
                videoSegmentList.add(videoSegment);
            }
        }
        return videoSegmentList;
    }

    /**
     * Restores the play button and tears down the last card's player. The fields are not cleared,
     * so a repeated call acts on the same views again.
     */
    public void stopPlay() {
        if (lastVideoView != null && lastLayoutVideo != null && lastPlayButton != null) {
            lastPlayButton.setVisibility(View.VISIBLE);
            lastVideoView.stopPlayback();
            lastVideoView.suspend();
            lastLayoutVideo.removeAllViews();
        }
    }
}
