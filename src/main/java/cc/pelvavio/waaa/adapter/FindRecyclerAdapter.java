/*
 * Binds a list of Video records into feed rows, each with cover, counts, participant avatars, an
 * options menu and an inline player. onBindViewHolder fills a row from videoList and wires the
 * toolbar menu to delete, download and follow server calls. Results of those calls are broadcast
 * as DeleteEvent or UpdateFollowEvent on EventBus rather than applied to the list here. The
 * ViewHolder handles its own taps, finding the Video by the row's current position in
 * recyclerView. Inline playback is kept to one row: the adapter remembers the last started player,
 * and stopPlay tears it down before another row starts.
 */
package cc.pelvavio.waaa.adapter;

import android.os.Bundle;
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
import cc.pelvavio.waaa.common.DetailActivity;
import cc.pelvavio.waaa.common.PersonDetailActivity;
import cc.pelvavio.waaa.event.DeleteEvent;
import cc.pelvavio.waaa.event.UpdateFollowEvent;
import cc.pelvavio.waaa.home.MainActivity;
import cc.pelvavio.waaa.link.LinkActivity;
import cc.pelvavio.waaa.net.bean.Video;
import cc.pelvavio.waaa.net.bean.VideoSegment;
import cc.pelvavio.waaa.net.service.Waaa;
import cc.pelvavio.waaa.preference.Preference;
import cc.pelvavio.waaa.utils.DownloadUtil;
import cc.pelvavio.waaa.utils.NumberUtil;
import cc.pelvavio.waaa.utils.ShareUtil;
import cc.pelvavio.waaa.utils.TimeUtil;
import cc.pelvavio.waaa.widget.SquareLayout;
import cc.pelvavio.waaa.widget.material.MaterialConfirmDialog;

import com.malmstein.fenster.controller.SimpleMediaFensterPlayerController;
import com.malmstein.fenster.view.FensterVideoView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class FindRecyclerAdapter extends RecyclerView.Adapter<FindRecyclerAdapter.ViewHolder> {
    /**
     * Replaced wholesale by update; clicks index into it by child position, so it must match the
     * rows currently shown.
     */
    ArrayList<Video> videoList = new ArrayList<>();
    /**
     * Used only by ViewHolder.onClick to map a row view back to its position in videoList.
     */
    RecyclerView recyclerView;
    BaseActivity context;

    /**
     * These three last* fields describe the row that most recently started inline playback. The
     * play click sets them together, and stopPlay reads them, acting only when all three are
     * non-null.
     */
    private ImageView lastPlayButton;
    private FensterVideoView lastVideoView;
    private SquareLayout lastLayoutVideo;

    public FindRecyclerAdapter(BaseActivity context, RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.context = context;
    }

    /**
     * Keeps the caller's list reference as is, and notifyDataSetChanged makes every visible row
     * bind again from it.
     */
    public void update(ArrayList<Video> newVideoList) {
        videoList = newVideoList;
        notifyDataSetChanged();
    }

    @Override
    public FindRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_find, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The row's contents come from the Video at this position; each block below sets both the
        // shown and hidden state, because a recycled row still carries the previous video's views.
        final Video video = videoList.get(position);

        // The cover's tag records which cover, avatar and theme cover were last loaded into this
        // recycled row. The three are reloaded only when one of those URLs differs.
        String images = video.v_cover + "\n" + video.u_icon + "\n" + video.th_sticker;
        if (holder.cover.getTag() == null || !holder.cover.getTag().toString().equals(images)) {
            context.loadAvatar(holder.avatar, video.u_icon);
            context.loadVideoCover(holder.cover, video.v_cover);
            context.loadThemeCover(holder.themeCover, video.th_sticker);
            holder.cover.setTag(images);
        }

        // An empty or null title falls back to a fixed placeholder text.
        holder.videoname.setText(TextUtils.isEmpty(video.v_title) ? "未命名" : video.v_title);
        // Times and counts arrive as strings and are parsed on every bind; a null or non-numeric
        // value throws NumberFormatException and stops the bind.
        holder.date.setText(TimeUtil.getTimeFormatText(Long.parseLong(video.v_upload_time)));
        holder.time.setText(TimeUtil.formatSecond(Integer.parseInt(video.v_duration)));

        holder.viewCount.setText(NumberUtil.getShowCount(Integer.parseInt(video.v_play_count)) + "次浏览");

        // The tag shows the rendering icon when there is no URL yet, otherwise the linked icon
        // when isjoin is 1, and is hidden in every other case.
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
        // A video counts as pending when it has no URL or was last rendered before its last
        // update, for example renderTime 100 and updateTime 120; its uuid is then added to
        // MainActivity.vuuidSet on every such bind.
        int renderTime = Integer.parseInt(video.v_last_render_time);
        int updateTime = Integer.parseInt(video.v_update_time);
        if (video.v_url == null || video.v_url.length() == 0 || renderTime < updateTime) {
            MainActivity.vuuidSet.add(video.v_uuid);
        }


        // A description that is null or only whitespace hides the view instead of showing blank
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
        // A count of zero shows empty text instead of "0", the same rule the like and dislike
        // handlers follow when they change the count.
        holder.favoriteCount.setText(Integer.parseInt(video.v_like_count) != 0 ? NumberUtil.getShowCount(Integer.parseInt(video.v_like_count)) : "");

        holder.commentCount.setText(Integer.parseInt(video.v_comment_count) != 0 ? NumberUtil.getShowCount(Integer.parseInt(video.v_comment_count)) : "");

        // Participants are counted once per user, so segments from users A, B, A give two avatars
        // and the button reports 2. Each bind builds a new AvatarRecyclerAdapter and scrolls the
        // strip to its last avatar.
        ArrayList<VideoSegment> videoSegmentList = deduplicateUser(video);
        holder.btnLink.setText("共" + videoSegmentList.size() + "人参与");
        AvatarRecyclerAdapter avatarRecyclerAdapter = new AvatarRecyclerAdapter(context, video.v_uuid, videoSegmentList, holder.avatarRecycler, video.v_is_topic == 1);
        holder.avatarRecycler.setAdapter(avatarRecyclerAdapter);
        holder.avatarRecycler.scrollToPosition(videoSegmentList.size() - 1);

        // The menu is cleared first so a recycled row does not stack items from earlier binds. The
        // owner of the video gets the owner menu; others get the general menu with the follow
        // title set from isfollowed.
        holder.toolbar.getMenu().clear();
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

        // The listener is replaced on each bind so it captures this row's video rather than
        // whatever the holder showed before.
        holder.toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_delete:
                        // Deletion asks for confirmation first. On success only a DeleteEvent is
                        // posted; this adapter does not remove the video from videoList itself.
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
                                            public void onDeleteVideo(int errorCode, String errorMsg, Integer result) {
                                                context.dismissProgressDialog();
                                                if (errorCode == 0) {
                                                    EventBus.getDefault().post(new DeleteEvent(video.v_uuid));
                                                    context.showToast("已删除");
                                                } else {
                                                    context.showToast(errorMsg);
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
                    case R.id.action_download:
                        DownloadUtil.downloadVideo(context, video.v_url);
                        break;
                    // Chooses follow or unfollow from video.isfollowed. The flag is not changed
                    // here; the new state, 1 or 0, is sent only through UpdateFollowEvent for the
                    // video's user.
                    case R.id.action_follow:
                        context.showProgressDialog("请稍后...");
                        if (video.isfollowed == 1) {
                            Waaa.unfollowUser(Preference.pref.getUuid(), video.u_uuid)
                                    .onResult(new Waaa.OnUnfollowUserHandler() {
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
                                    })
                                    .holdListener();
                        } else {
                            Waaa.followUser(Preference.pref.getUuid(), video.u_uuid)
                                    .onResult(new Waaa.OnFollowUserHandler() {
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
                                    })
                                    .holdListener();
                        }
                        break;
                }
                // Returns false for every item, including the ones handled above.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Each time a row comes back on screen its play button is shown again, since a started
        // player had hidden it.
        holder.btnPlay.setVisibility(View.VISIBLE);
    }

    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // A row leaving the screen stops and suspends its current video view and empties the
        // player container. The adapter's last* fields are left as they are.
        holder.videoView.stopPlayback();
        holder.videoView.suspend();
        holder.layoutVideo.removeAllViews();
    }

    /**
     * Keeps the first segment for each u_uuid and preserves segment order, comparing each segment
     * against every one kept so far.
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
            if (shouldAdd) videoSegmentList.add(videoSegment);
        }
        return videoSegmentList;
    }

    /**
     * Restores the play button and removes the player of the row that last started playing. The
     * last* fields keep their values afterwards, so a later call works on the same views again.
     */
    public void stopPlay() {
        if (lastVideoView != null && lastLayoutVideo != null && lastPlayButton != null) {
            lastPlayButton.setVisibility(View.VISIBLE);
            lastVideoView.stopPlayback();
            lastVideoView.suspend();
            lastLayoutVideo.removeAllViews();
        }
    }

    /**
     * Holds one feed row's views, and the separately inflated player that is placed into the row
     * only while it plays.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        View view;
        ImageView avatar;
        ImageView cover;
        ImageView themeCover;
        ImageView tag;
        TextView videoname;
        TextView favoriteCount;
        TextView commentCount;
        TextView description;
        TextView time;
        TextView date;
        TextView viewCount;
        ImageButton btnFavorite;
        ImageButton btnComment;
        ImageButton btnShare;
        Button btnLink;
        Toolbar toolbar;

        /**
         * playerView is not part of the row layout; it becomes visible only when added to
         * layoutVideo by the play click.
         */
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
            viewCount = (TextView) view.findViewById(R.id.view_count);
            btnFavorite = (ImageButton) view.findViewById(R.id.btn_favorite);
            btnComment = (ImageButton) view.findViewById(R.id.btn_comment);
            btnShare = (ImageButton) view.findViewById(R.id.btn_share);
            btnLink = (Button) view.findViewById(R.id.btn_link);
            toolbar = (Toolbar) view.findViewById(R.id.toolbar);

            // The player is inflated without a parent, so it stays detached until the play click
            // adds it to layoutVideo.
            playerView = LayoutInflater.from(context).inflate(R.layout.item_video, null);
            layoutVideo = (SquareLayout) view.findViewById(R.id.sl_player);
            videoView = (FensterVideoView) playerView.findViewById(R.id.video_view);
            controller = (SimpleMediaFensterPlayerController) playerView.findViewById(R.id.controller);

            btnPlay = (ImageView) view.findViewById(R.id.btn_play);

            avatarRecycler = (RecyclerView) view.findViewById(R.id.recycler_avatar);

            // The participant avatars scroll sideways in a single line.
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

            // The controller serves as both the media controller and the play-state listener of
            // the video view, and the play click repeats this wiring for every newly inflated
            // player.
            videoView.setMediaController(controller);
            videoView.setOnPlayStateListener(controller);

        }

        @Override
        public void onClick(View v) {
            // The position is looked up at click time from the row view, so a recycled holder acts
            // on the video it currently shows.
            final int position = recyclerView.getChildPosition(view);
            final Video video = videoList.get(position);
            Bundle bundle;
            switch (v.getId()) {
                case R.id.avatar:
                    bundle = new Bundle();
                    bundle.putString("uuid", video.u_uuid);
                    context.startActivity(bundle, PersonDetailActivity.class);
                    break;
                case R.id.video_view:
                    // Exceptions from showing the controller are caught and dropped, so a tap on
                    // the video never ends the click handling with an error.
                    try {
                        controller.show();
                    } catch (Exception e) {
                        // failures while showing the controller are ignored
                    }
                    break;
                // Works only when the video has a URL. It reports a play to the server, stops the
                // previous row's player, then inflates a new player and replaces this holder's
                // playerView, videoView and controller.
                case R.id.btn_play:
                    if (!TextUtils.isEmpty(video.v_url)) {
                        Waaa.addPlayCount(video.v_uuid);
                        stopPlay();
                        playerView = LayoutInflater.from(context).inflate(R.layout.item_video, null);
                        videoView = (FensterVideoView) playerView.findViewById(R.id.video_view);
                        controller = (SimpleMediaFensterPlayerController) playerView.findViewById(R.id.controller);
                        videoView.setMediaController(controller);
                        videoView.setOnPlayStateListener(controller);
                        videoView.setOnClickListener(this);
                        // The new player is recorded before it starts, so the next play click in
                        // any row calls stopPlay on this one.
                        lastPlayButton = btnPlay;
                        lastVideoView = videoView;
                        lastLayoutVideo = layoutVideo;
                        layoutVideo.removeAllViews();
                        btnPlay.setVisibility(View.GONE);
                        layoutVideo.addView(playerView);
                        // Playback starts from position 0.
                        videoView.setVideo(video.v_url, 0);
                        videoView.start();
                    }
                    break;
                // The icon, islike and the string like count change only after the server reports
                // success. For example "4" becomes "5" on like, and "1" becomes "0" on dislike,
                // which shows empty text.
                case R.id.btn_favorite:
                    context.showProgressDialog("请稍后...");
                    if (video.islike == 0) {
                        Waaa.likeVideo(video.v_uuid, Preference.pref.getUuid())
                                .onResult(new Waaa.OnLikeVideoHandler() {
                                    @Override
                                    public void onLikeVideo(int errorCode, String errorMsg, Integer result) {
                                        context.dismissProgressDialog();
                                        if (errorCode == 0) {
                                            btnFavorite.setImageResource(R.drawable.ic_favorite_red);
                                            video.islike = 1;
                                            video.v_like_count = (Integer.parseInt(video.v_like_count) + 1) + "";
                                            favoriteCount.setText(NumberUtil.getShowCount(Integer.parseInt(video.v_like_count)));
                                        } else {
                                            context.showToast(errorMsg);
                                        }
                                    }
                                })
                                .holdListener();
                    } else {
                        Waaa.dislikeVideo(video.v_uuid, Preference.pref.getUuid())
                                .onResult(new Waaa.OnDislikeVideoHandler() {
                                    @Override
                                    public void onDislikeVideo(int errorCode, String errorMsg, Integer result) {
                                        context.dismissProgressDialog();
                                        if (errorCode == 0) {
                                            btnFavorite.setImageResource(R.drawable.ic_favorite_dark);
                                            video.islike = 0;
                                            video.v_like_count = (Integer.parseInt(video.v_like_count) - 1) + "";
                                            if (Integer.parseInt(video.v_like_count) == 0) {
                                                favoriteCount.setText("");
                                            } else {
                                                favoriteCount.setText(NumberUtil.getShowCount(Integer.parseInt(video.v_like_count)));
                                            }
                                        } else {
                                            context.showToast(errorMsg);
                                        }
                                    }
                                })
                                .holdListener();
                    }
                    break;
                // Opens the detail screen with the whole video and a flag saying it was reached
                // from the comment button.
                case R.id.btn_comment:
                    bundle = new Bundle();
                    bundle.putSerializable("video", video);
                    bundle.putBoolean("isFromComment", true);
                    context.startActivity(bundle, DetailActivity.class);
                    break;
                case R.id.btn_share:
                    // The share is marked as the host's own when the current user owns the video.
                    boolean isHost = Preference.pref.getUuid().equals(video.u_uuid);
                    ShareUtil.shareVideo(video, context, video.v_description, isHost);
                    break;
                // Opens the link screen with the whole video.
                case R.id.btn_link:
                    bundle = new Bundle();
                    bundle.putSerializable("video", video);
                    context.startActivity(bundle, LinkActivity.class);
                    break;
            }

        }


    }
}
