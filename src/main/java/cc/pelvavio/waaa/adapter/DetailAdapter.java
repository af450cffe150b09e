/*
 * A RecyclerView adapter for a video detail screen: adapter position 0 is a header with the
 * video's cover, metadata, participants and playback controls, and positions 1 onward are
 * comments, so comment i sits at position i+1. The owning activity pushes new data through the two
 * update methods. Clicks in either holder read the shared video and commentList fields, then start
 * activities or make Waaa server calls. Playing a video inflates a fresh player into the header's
 * SquareLayout and records it in the last* fields, so stopPlay or detaching the header can stop
 * it. Likes, unlikes and comment deletions change the shared Video and list only after the server
 * returns errorCode 0.
 */
package cc.pelvavio.waaa.adapter;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cc.pelvavio.waaa.BaseActivity;
import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.common.CommentEditActivity;
import cc.pelvavio.waaa.common.PersonDetailActivity;
import cc.pelvavio.waaa.home.MainActivity;
import cc.pelvavio.waaa.link.LinkActivity;
import cc.pelvavio.waaa.net.bean.Comment;
import cc.pelvavio.waaa.net.bean.Video;
import cc.pelvavio.waaa.net.bean.VideoSegment;
import cc.pelvavio.waaa.net.service.Waaa;
import cc.pelvavio.waaa.preference.Preference;
import cc.pelvavio.waaa.utils.NumberUtil;
import cc.pelvavio.waaa.utils.ShareUtil;
import cc.pelvavio.waaa.utils.TimeUtil;
import cc.pelvavio.waaa.widget.SquareLayout;
import cc.pelvavio.waaa.widget.material.CommentOperateDialog;

import com.malmstein.fenster.controller.SimpleMediaFensterPlayerController;
import com.malmstein.fenster.view.FensterVideoView;

import java.util.ArrayList;

public class DetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Replaced wholesale by update(ArrayList); index i is drawn at adapter position i+1. When it
     * is non-empty, its size also replaces the server's comment count in the header.
     */
    ArrayList<Comment> commentList = new ArrayList<>();
    /**
     * Used for image loading, progress dialogs, toasts and starting activities, and as the
     * inflater context for the header's player view.
     */
    BaseActivity context;
    /**
     * The list this adapter fills; used to scroll to the first comment and to turn a clicked row
     * back into an adapter position.
     */
    RecyclerView recyclerView;
    Video video;
    /**
     * When true, every comment-list update scrolls to position 1, the first comment below the
     * header.
     */
    boolean isFromComment;

    /**
     * Only position 0 gets TYPE_HEADER; getItemViewType returns TYPE_NORMAL for every other
     * position.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_NORMAL = 1;


    /**
     * No comment list is passed here, so until update(ArrayList) is called, getItemCount is 1 and
     * only the header is shown.
     */
    public DetailAdapter(BaseActivity context, RecyclerView recyclerView, Video video, boolean isFromComment) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.video = video;
        this.isFromComment = isFromComment;
    }

    /**
     * The list reference itself is stored, so a later deletion removes the comment from this same
     * list object. notifyDataSetChanged rebinds the header too, refreshing its comment count.
     */
    public void update(ArrayList<Comment> commentList) {
        this.commentList = commentList;
        notifyDataSetChanged();
        if (isFromComment)
            recyclerView.scrollToPosition(1);

    }

    /**
     * Rebinds everything. The header's images are reloaded only if v_cover differs from the cover
     * last loaded into that holder.
     */
    public void update(Video video) {
        this.video = video;
        notifyDataSetChanged();
    }


    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_NORMAL;
    }

    /**
     * Picks the layout by view type. Building a HeaderHolder also inflates a detached player view
     * that is not shown until play is pressed.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.header_detail, parent, false);
            holder = new HeaderHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_comment, parent, false);
            holder = new NormalHolder(view);
        }
        return holder;
    }

    /**
     * The header branch fills every header view from the video field. The comment branch reads
     * commentList at position - 1.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof HeaderHolder) {
            HeaderHolder holder = (HeaderHolder) viewHolder;

            // The cover's tag holds the cover URL last loaded into this holder. Images reload only
            // when the tag is unset or differs, so rebinding after a like or a new comment doesn't
            // reload and flash the images.
            if (holder.cover.getTag() == null || !holder.cover.getTag().toString().equals(video.v_cover)) {//防止跳闪
                context.loadAvatar(holder.avatar, video.u_icon);
                context.loadImage(holder.cover, video.v_cover);
                context.loadThemeCover(holder.themeCover, video.th_sticker);
                holder.cover.setTag(video.v_cover);
            }
            holder.videoname.setText(TextUtils.isEmpty(video.v_title) ? "未命名" : video.v_title);
            // The upload time, duration, play count, render and update times and the like and
            // comment counts are stored as strings. Binding needs each to parse as a number, or
            // parseLong/parseInt throws NumberFormatException.
            holder.date.setText(TimeUtil.getTimeFormatText(Long.parseLong(video.v_upload_time)));
            holder.time.setText(TimeUtil.formatSecond(Integer.parseInt(video.v_duration)));
            holder.viewCount.setText(NumberUtil.getShowCount(Integer.parseInt(video.v_play_count)) + "次浏览");


            // With a URL present, the tag shows the linked icon only when isjoin is 1 and is
            // hidden otherwise. With no URL, it shows the rendering icon.
            if (video.v_url != null && video.v_url.length() != 0) {
                if (video.isjoin == 1) {
                    holder.tag.setVisibility(View.VISIBLE);
                    holder.tag.setImageResource(R.drawable.ic_linked);
                } else {
                    holder.tag.setVisibility(View.GONE);
                }

            } else {
                holder.tag.setVisibility(View.VISIBLE);
                holder.tag.setImageResource(R.drawable.ic_rendering);
            }

            // A video counts as unfinished when it has no URL or was last rendered before its last
            // update. For example, render time 100 and update time 120 add its v_uuid to
            // MainActivity.vuuidSet even though a URL exists.
            int renderTime = Integer.parseInt(video.v_last_render_time);
            int updateTime = Integer.parseInt(video.v_update_time);
            if (video.v_url == null || video.v_url.length() == 0 || renderTime < updateTime) {//合成未完成
                MainActivity.vuuidSet.add(video.v_uuid);
            }

            // A null, empty or whitespace-only description hides the view, so no blank gap is left
            // in the header.
            if (video.v_description == null || video.v_description.trim().length() == 0) {
                holder.description.setVisibility(View.GONE);
            } else {
                holder.description.setVisibility(View.VISIBLE);
                holder.description.setText(video.v_description);
            }
            if (video.islike == 1)
                holder.btnFavorite.setImageResource(R.drawable.ic_favorite_red);
            else
                holder.btnFavorite.setImageResource(R.drawable.ic_favorite_dark);
            // A count of zero shows empty text rather than "0". The unlike handler below keeps the
            // same rule.
            holder.favoriteCount.setText(Integer.parseInt(video.v_like_count) == 0 ? "" : NumberUtil.getShowCount(Integer.parseInt(video.v_like_count)));
            holder.commentCount.setText(Integer.parseInt(video.v_comment_count) == 0 ? "" : NumberUtil.getShowCount(Integer.parseInt(video.v_comment_count)));

            // Once comments are loaded, the list size wins over the server count. For example,
            // v_comment_count "12" with 10 loaded comments shows the formatted 10.
            if (commentList.size() != 0) {
                holder.commentCount.setText(NumberUtil.getShowCount(commentList.size()));
            }

            // The participant count and avatar strip use one entry per user, not one per segment.
            ArrayList<VideoSegment> videoSegmentList = deduplicateUser(video);//去除重复用户

            holder.btnLink.setText("共" + videoSegmentList.size() + "人参与");
            // A new AvatarRecyclerAdapter is made on every header bind; the topic flag is true
            // only when v_is_topic is 1.
            AvatarRecyclerAdapter avatarRecyclerAdapter = new AvatarRecyclerAdapter(context, video.v_uuid, videoSegmentList, holder.avatarRecycler, video.v_is_topic == 1 ? true : false);
            holder.avatarRecycler.setAdapter(avatarRecyclerAdapter);
            // Scrolls the avatar strip to its last entry, the last user kept by deduplicateUser.
            holder.avatarRecycler.scrollToPosition(videoSegmentList.size() - 1);
        } else {
            NormalHolder holder = (NormalHolder) viewHolder;
            // The header takes position 0, so position 1 maps to commentList index 0.
            Comment comment = commentList.get(position - 1);
            context.loadAvatar(holder.avatar, comment.u_icon);
            // A comment with an empty u_uuid shows the user_not_login string instead of its
            // nickname.
            if (TextUtils.isEmpty(comment.u_uuid)) {
                holder.nickname.setText(R.string.user_not_login);
            } else {
                holder.nickname.setText(comment.u_nickname);
            }
            holder.date.setText(TimeUtil.getDate(Long.parseLong(comment.c_time)));
            holder.content.setText(comment.c_content);
        }
    }

    @Override
    public int getItemCount() {
        // The extra item is the header, so an empty comment list still shows the header.
        return commentList.size() + 1;
    }

    /**
     * Brings the play button back each time the header reattaches, because detaching removed the
     * player that had replaced it.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof HeaderHolder) {
            HeaderHolder vHolder = (HeaderHolder) holder;
            vHolder.btnPlay.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {//停止播放视频
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof HeaderHolder) {
            HeaderHolder vHolder = (HeaderHolder) holder;
            vHolder.videoView.stopPlayback();
            vHolder.videoView.suspend();
            vHolder.layoutVideo.removeAllViews();

        }
    }

    /**
     * Keeps the first segment for each u_uuid, in the original order. For example, segments by
     * users A, B, A, C give A, B, C, so the header reads "共3人参与". Each segment is checked against
     * every segment already kept.
     */
    private ArrayList<VideoSegment> deduplicateUser(Video video) {
        VideoSegment[] videoSegments = video.segments;
        ArrayList<VideoSegment> videoSegmentList = new ArrayList<VideoSegment>();
        for (int i = 0; i < videoSegments.length; i++) {
            VideoSegment vs = videoSegments[i];
            boolean insert = true;
            for (VideoSegment segment : videoSegmentList) {
                if (vs.u_uuid.equals(segment.u_uuid)) {
                    insert = false;
                    break;
                }
            }
            if (insert) {
                videoSegmentList.add(vs);
            }
        }
        return videoSegmentList;
    }

    /**
     * A comment row. A tap on the avatar and a tap on the row go to the same onClick, and the
     * switch on the view id tells them apart.
     */
    class NormalHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        View view;
        ImageView avatar;
        TextView nickname;
        TextView date;
        TextView content;

        public NormalHolder(View view) {
            super(view);
            this.view = view;
            avatar = (ImageView) view.findViewById(R.id.avatar);
            nickname = (TextView) view.findViewById(R.id.nickname);
            date = (TextView) view.findViewById(R.id.date);
            content = (TextView) view.findViewById(R.id.content);

            avatar.setOnClickListener(this);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is looked up at click time rather than stored at bind time, so it stays
            // correct after rows are removed and the holder is reused.
            final int position = recyclerView.getChildPosition(view);
            final Comment comment = commentList.get(position - 1);
            switch (v.getId()) {
                // Only commenters with a non-empty u_uuid have a profile to open; for anonymous
                // comments an avatar tap does nothing.
                case R.id.avatar:
                    if (!TextUtils.isEmpty(comment.u_uuid)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("uuid", comment.u_uuid);
                        context.startActivity(bundle, PersonDetailActivity.class);
                    }
                    break;
                // A tap anywhere else on the row opens the editor as a reply. It passes the
                // commenter's u_uuid under commentUuid and their nickname under replyTo, with
                // request code 999, the same code the header's comment button uses.
                default:
                    Bundle commentBunndle = new Bundle();
                    commentBunndle.putString("commentUuid", comment.u_uuid);
                    commentBunndle.putString("videoUuid", video.v_uuid);
                    commentBunndle.putString("replyTo", comment.u_nickname);
                    context.startActivityForResult(commentBunndle, CommentEditActivity.class, 999);
                    break;
            }
        }

        /**
         * A long press on a comment row offers deletion.
         */
        @Override
        public boolean onLongClick(View v) {
            final int position = recyclerView.getChildPosition(view);
            final Comment comment = commentList.get(position - 1);
            // The dialog is shown only when the signed-in user wrote the comment or owns the
            // video. Anyone else's long press is still consumed, but nothing appears.
            if (Preference.pref.getUuid().equals(comment.u_uuid) || Preference.pref.getUuid().equals(video.u_uuid)) {//用户或视频拥有者能删除评论
                CommentOperateDialog dialog = new CommentOperateDialog(context);
                dialog.setOnDeleteClickListener(new CommentOperateDialog.OnDeleteClickListener() {
                    @Override
                    public void onClick() {
                        // The progress dialog opens before the request, and the callback closes it
                        // whether the delete succeeded or failed.
                        context.showProgressDialog("请稍后...");
                        Waaa.deleteComment(comment.c_id, Preference.pref.getUuid()).onResult(new Waaa.OnDeleteCommentHandler() {
                            @Override
                            public void onDeleteComment(int errorCode, String errorMsg, Integer result) {
                                context.dismissProgressDialog();
                                if (errorCode == 0) {
                                    context.showToast("删除成功");
                                    // Removes the long-pressed comment, and one from the video's
                                    // count. The list changes only after the server reports
                                    // errorCode 0.
                                    commentList.remove(comment);
                                    video.v_comment_count = String.valueOf(Integer.parseInt(video.v_comment_count) - 1);
                                    notifyDataSetChanged();
                                } else {
                                    context.showToast(errorMsg);
                                }
                            }
                        }).holdListener();
                    }
                });
                dialog.show();
            }
            // Returning true consumes the long click, so the row's onClick does not also fire when
            // the press is released.
            return true;
        }
    }

    /**
     * The header row. Besides the metadata views, it owns a player view that is rebuilt on each
     * play and placed into layoutVideo only while playing.
     */
    class HeaderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView avatar, cover, themeCover, tag;
        TextView videoname, favoriteCount, commentCount, description, time, date, viewCount;
        ImageButton btnFavorite, btnComment, btnShare;
        Button btnLink;
        View playerView;
        SquareLayout layoutVideo;
        FensterVideoView videoView;
        SimpleMediaFensterPlayerController controller;
        ImageView btnPlay;
        RecyclerView avatarRecycler;

        public HeaderHolder(View view) {
            super(view);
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
            // Inflated with no parent, so the player is not on screen; layoutVideo stays empty
            // until the play button adds a player to it.
            playerView = LayoutInflater.from(context)
                    .inflate(R.layout.item_video, null);

            layoutVideo = (SquareLayout) view.findViewById(R.id.sl_player);
            videoView = (FensterVideoView) playerView.findViewById(R.id.video_view);
            controller = (SimpleMediaFensterPlayerController) playerView.findViewById(R.id.controller);
            btnPlay = (ImageView) view.findViewById(R.id.btn_play);
            avatarRecycler = (RecyclerView) view.findViewById(R.id.recycler_avatar);
            // The participant avatars scroll horizontally in their own nested RecyclerView.
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
            mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            avatarRecycler.setLayoutManager(mLayoutManager);


            avatar.setOnClickListener(this);
            cover.setOnClickListener(this);
            btnFavorite.setOnClickListener(this);
            btnShare.setOnClickListener(this);
            btnComment.setOnClickListener(this);
            btnLink.setOnClickListener(this);
            btnPlay.setOnClickListener(this);
            videoView.setOnClickListener(this);

            // The controller gets play-state callbacks, so its controls can follow the video's
            // state.
            videoView.setMediaController(controller);
            videoView.setOnPlayStateListener(controller);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.avatar:
                    Bundle bundle = new Bundle();
                    bundle.putString("uuid", video.u_uuid);
                    context.startActivity(bundle, PersonDetailActivity.class);
                    break;
                case R.id.video_view:
                    try {
                        controller.show();
                    } catch (Exception e) {

                    }
                    break;
                // Works only when the video has a URL. It counts a play on the server, stops
                // whichever player was last started, and builds a new player, because the previous
                // one was suspended and removed.
                case R.id.btn_play:
                    if (!TextUtils.isEmpty(video.v_url)) {
                        Waaa.addPlayCount(video.v_uuid);

                        // This must run before the last* fields are overwritten below, or the
                        // earlier player, possibly in this same holder, would never be stopped.
                        stopPlay();//停止其他播放器

                        //重新创建播放器视图和控制器
                        playerView = LayoutInflater.from(context)
                                .inflate(R.layout.item_video, null);
                        videoView = (FensterVideoView) playerView.findViewById(R.id.video_view);
                        controller = (SimpleMediaFensterPlayerController) playerView.findViewById(R.id.controller);
                        videoView.setMediaController(controller);
                        videoView.setOnPlayStateListener(controller);
                        videoView.setOnClickListener(this);

                        // Recorded in adapter-wide fields, so stopPlay can reach this player from
                        // any holder or from the activity.
                        lastPlayButton = btnPlay;
                        lastVideoView = videoView;
                        lastLayoutVideo = layoutVideo;


                        layoutVideo.removeAllViews();//防止重复添加view
                        btnPlay.setVisibility(View.GONE);
                        layoutVideo.addView(playerView);//动态添加播放器
                        videoView.setVideo(video.v_url, 0);
                        videoView.start();
                        try {
                            controller.show();
                        } catch (Exception e) {

                        }

                    }
                    break;
                // The choice rests on video.islike: 0 sends a like and anything else sends an
                // unlike. The button, islike and the count change only when the server returns
                // errorCode 0.
                case R.id.btn_favorite:
                    context.showProgressDialog("请稍后...");
                    if (video.islike == 0) {
                        Waaa.likeVideo(video.v_uuid, Preference.pref.getUuid()).onResult(new Waaa.OnLikeVideoHandler() {
                            @Override
                            public void onLikeVideo(int errorCode, String errorMsg, Integer result) {
                                context.dismissProgressDialog();
                                if (errorCode == 0) {
                                    btnFavorite.setImageResource(R.drawable.ic_favorite_red);
                                    video.islike = 1;
                                    // The count is kept as a string, so it is parsed, incremented
                                    // and turned back into text; "4" becomes "5".
                                    video.v_like_count = (Integer.parseInt(video.v_like_count) + 1) + "";
                                    favoriteCount.setText(NumberUtil.getShowCount(Integer.parseInt(video.v_like_count)));
                                } else {
                                    context.showToast(errorMsg);
                                }
                            }
                        }).holdListener();
                    } else {
                        Waaa.dislikeVideo(video.v_uuid, Preference.pref.getUuid()).onResult(new Waaa.OnDislikeVideoHandler() {
                            @Override
                            public void onDislikeVideo(int errorCode, String errorMsg, Integer result) {
                                context.dismissProgressDialog();
                                if (errorCode == 0) {
                                    btnFavorite.setImageResource(R.drawable.ic_favorite_dark);
                                    video.islike = 0;
                                    // For example, "1" becomes "0", and the count text is then
                                    // cleared, matching the zero rule used when binding.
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
                        }).holdListener();
                    }
                    break;
                // Opens the editor for a new top-level comment: unlike a reply from a comment row,
                // only videoUuid is passed.
                case R.id.btn_comment:
                    Bundle commentBundle = new Bundle();
                    commentBundle.putString("videoUuid", video.v_uuid);
                    context.startActivityForResult(commentBundle, CommentEditActivity.class, 999);
                    break;
                case R.id.btn_share:
                    // isHost is true only when the signed-in user's uuid equals the video owner's
                    // u_uuid.
                    boolean isHost = false;
                    if (Preference.pref.getUuid().equals(video.u_uuid))
                        isHost = true;
                    else
                        isHost = false;
                    ShareUtil.shareVideo(video, context, video.v_description, isHost);
                    break;
                // Passes the whole Video object, as a Serializable, to the link screen.
                case R.id.btn_link:
                    Bundle linkBundle = new Bundle();
                    linkBundle.putSerializable("video", video);
                    context.startActivity(linkBundle, LinkActivity.class);
                    break;
            }
        }
    }


    /**
     * The player most recently started by any header, shared by all holders; each field stays null
     * until the first play.
     */
    private ImageView lastPlayButton;
    private FensterVideoView lastVideoView;
    private SquareLayout lastLayoutVideo;

    /**
     * Acts only when all three last* fields are set: it brings back the play button, stops and
     * suspends the video and empties its layout. The fields keep their values afterwards, so a
     * second call repeats these steps on the same objects.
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
