/*
 * Shows the video feed for TagVideoActivity as cards, one per Video, with avatar, cover, tags,
 * nickname, duration, upload date, an optional description, and like and comment counts. Numeric
 * fields arrive as strings and are parsed on every bind. Each card's listener finds its video from
 * the row position, then either likes or unlikes it through the Waaa service and updates the card
 * in place, or opens the profile, video detail, comment or link screen with the video's ids in a
 * Bundle, or shares it. Tapping a tag reopens TagVideoActivity for that tag.
 */
package cc.pelvavio.waaa.adapter;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.common.CommentActivity;
import cc.pelvavio.waaa.common.PersonDetailActivity;
import cc.pelvavio.waaa.common.TagVideoActivity;
import cc.pelvavio.waaa.common.VideoDetailActivity;
import cc.pelvavio.waaa.link.LinkActivity;
import cc.pelvavio.waaa.net.bean.Video;
import cc.pelvavio.waaa.net.service.Waaa;
import cc.pelvavio.waaa.preference.Preference;
import cc.pelvavio.waaa.utils.NumberUtil;
import cc.pelvavio.waaa.utils.ShareUtil;
import cc.pelvavio.waaa.utils.TimeUtil;
import cc.pelvavio.waaa.widget.TagGroup;

import com.cengalabs.flatui.views.FlatButton;

import java.util.ArrayList;

public class TagVideoRecyclerAdapter extends RecyclerView.Adapter<TagVideoRecyclerAdapter.ViewHolder> {
    RecyclerView recyclerView;
    ArrayList<Video> videoList = new ArrayList<Video>();
    TagVideoActivity context;

    public TagVideoRecyclerAdapter(TagVideoActivity activity) {
        // The activity's RecyclerView, used in onClick to map a row view back to its position.
        this.recyclerView = activity.recyclerView;
        this.context = activity;
    }

    /**
     * Keeps the caller's list itself; the like handlers later change islike and v_like_count on
     * its Video objects.
     */
    public void update(ArrayList<Video> videoList) {
        this.videoList = videoList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_video, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Video video = videoList.get(position);

        // The avatar's view tag stores the last u_icon and the cover's the last v_cover; each is
        // reloaded only when its own address changes.
        if (holder.avatar.getTag() == null
                || !holder.avatar.getTag().toString().equals(video.u_icon)) {
            context.loadAvatar(holder.avatar, video.u_icon);
            holder.avatar.setTag(video.u_icon);
        }
        if (holder.cover.getTag() == null || !holder.cover.getTag().toString().equals(video.v_cover)) {
            context.loadImage(holder.cover, video.v_cover);
            holder.cover.setTag(video.v_cover);
        }

        holder.group.setTags(video.v_tags);
        holder.nickname.setText(video.u_nickname);
        // v_duration is parsed as an integer number of seconds; a non-numeric string throws
        // NumberFormatException here, as do the other parseInt and parseLong calls in this method.
        holder.time.setText(TimeUtil.formatSecond(Integer.parseInt(video.v_duration)));
        // A null or whitespace-only description hides the view. The else branch must set VISIBLE
        // again because a recycled holder may still be hidden from an earlier video.
        if (video.v_description == null || video.v_description.trim().length() == 0) {
            holder.description.setVisibility(View.GONE);
        } else {
            holder.description.setVisibility(View.VISIBLE);
            holder.description.setText(video.v_description);
        }


        // islike 1 shows the red icon; any other value shows the dark one.
        if (video.islike == 1) {
            holder.btnFavorite.setImageResource(R.drawable.ic_favorite_red);
        } else {
            holder.btnFavorite.setImageResource(R.drawable.ic_favorite_dark);
        }
        // v_upload_time is parsed as a long before TimeUtil.getDate formats it.
        holder.date.setText(TimeUtil.getDate(Long.parseLong(video.v_upload_time)));
        // hide count if it's zero
        holder.favoriteCount.setText(Integer.parseInt(video.v_like_count) == 0 ? ""
                : NumberUtil.getShowCount(Integer.parseInt(video.v_like_count)));
        // Same rule as the like count: zero comments shows empty text instead of "0".
        holder.commentCount.setText(Integer.parseInt(video.v_comment_count) == 0 ? ""
                : NumberUtil.getShowCount(Integer.parseInt(video.v_comment_count)));
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener, TagGroup.OnTagItemClickListener {
        View view;
        ImageView avatar;
        ImageView cover;
        TagGroup group;
        TextView nickname, date, favoriteCount, commentCount, description, time;
        ImageButton btnFavorite, btnComment, btnShare;
        FlatButton btnLink;

        public ViewHolder(View view) {
            super(view);
            this.view = view;

            avatar = (ImageView) view.findViewById(R.id.avatar);
            cover = (ImageView) view.findViewById(R.id.cover);
            group = (TagGroup) view.findViewById(R.id.tag_group);
            nickname = (TextView) view.findViewById(R.id.nickname);
            date = (TextView) view.findViewById(R.id.date);
            favoriteCount = (TextView) view.findViewById(R.id.favorite_count);
            commentCount = (TextView) view.findViewById(R.id.comment_count);
            description = (TextView) view.findViewById(R.id.description);
            time = (TextView) view.findViewById(R.id.time);

            btnFavorite = (ImageButton) view.findViewById(R.id.btn_favorite);
            btnComment = (ImageButton) view.findViewById(R.id.btn_comment);
            btnShare = (ImageButton) view.findViewById(R.id.btn_share);
            btnLink = (FlatButton) view.findViewById(R.id.btn_link);

            avatar.setOnClickListener(this);
            cover.setOnClickListener(this);
            btnFavorite.setOnClickListener(this);
            btnComment.setOnClickListener(this);
            btnShare.setOnClickListener(this);
            btnLink.setOnClickListener(this);
            group.setOnTagItemClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position comes from the row view, so every button in the card resolves to the
            // same video.
            int position = recyclerView.getChildPosition(view);
            final Video video = videoList.get(position);

            switch (v.getId()) {
                case R.id.btn_favorite:
                    // The dialog is shown before either request, and each result handler dismisses
                    // it first, whatever the errorCode.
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
                                            // The count is kept as a string, so it is parsed,
                                            // incremented and turned back into text; for example
                                            // "9" becomes "10". After a like the count is at least
                                            // 1, so this path has no zero check.
                                            video.v_like_count = "" + (Integer.parseInt(video.v_like_count) + 1);
                                            favoriteCount.setText(NumberUtil.getShowCount(Integer.parseInt(video.v_like_count)));
                                        } else {
                                            context.showToast(errorMsg);
                                        }
                                    }
                                }).holdListener();
                    } else {
                        Waaa.dislikeVideo(video.v_uuid, Preference.pref.getUuid())
                                .onResult(new Waaa.OnDislikeVideoHandler() {
                                    @Override
                                    public void onDislikeVideo(int errorCode, String errorMsg, Integer result) {
                                        context.dismissProgressDialog();
                                        if (errorCode == 0) {
                                            btnFavorite.setImageResource(R.drawable.ic_favorite_dark);
                                            video.islike = 0;
                                            // For example "1" becomes "0", which blanks the count
                                            // to match the rule used in onBindViewHolder.
                                            video.v_like_count = "" + (Integer.parseInt(video.v_like_count) - 1);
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

                case R.id.avatar:
                    Bundle bundle = new Bundle();
                    bundle.putString("uuid", video.u_uuid);
                    context.startActivity(bundle, PersonDetailActivity.class);
                    break;

                case R.id.cover:
                    // The cover's on-screen position and size are passed as left, top, width and
                    // height, and overridePendingTransition(0, 0) turns off the default window
                    // animation for the opened detail screen.
                    int[] location = new int[2];
                    cover.getLocationOnScreen(location);

                    Bundle videoBundle = new Bundle();
                    videoBundle.putString("videoUrl", video.v_url);
                    videoBundle.putString("url", video.v_cover);
                    videoBundle.putString("uuid", video.u_uuid);
                    videoBundle.putString("vuuid", video.v_uuid);

                    videoBundle.putInt("left", location[0]);
                    videoBundle.putInt("top", location[1]);
                    videoBundle.putInt("width", cover.getWidth());
                    videoBundle.putInt("height", cover.getHeight());
                    context.startActivity(videoBundle, VideoDetailActivity.class);
                    context.overridePendingTransition(0, 0);
                    break;

                case R.id.btn_comment:
                    Bundle commentBundle = new Bundle();
                    commentBundle.putString("videoUuid", video.v_uuid);
                    commentBundle.putString("hostUuid", video.u_uuid);
                    context.startActivity(commentBundle, CommentActivity.class);
                    break;

                case R.id.btn_share:
                    // isHost is true when the signed-in user uploaded this video, and ShareUtil
                    // receives that flag.
                    boolean isHost = Preference.pref.getUuid().equals(video.u_uuid);
                    ShareUtil.shareVideo(video, context, video.v_description, isHost);
                    break;

                case R.id.btn_link:
                    // The link screen receives the video id, the uploader's id and the cover URL.
                    Bundle linkBundle = new Bundle();
                    linkBundle.putString("vuuid", video.v_uuid);
                    linkBundle.putString("hostUuid", video.u_uuid);
                    linkBundle.putString("url", video.v_cover);
                    context.startActivity(linkBundle, LinkActivity.class);
                    break;
            }
        }

        @Override
        public void onItemClick(String tag) {
            Bundle bundle = new Bundle();
            bundle.putString("tag", tag);
            context.startActivity(bundle, TagVideoActivity.class);
        }
    }
}
