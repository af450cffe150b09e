/*
 * Binds a list of Video records to list_item_video rows inside a VideoActivity, and turns taps on
 * a row into screen launches or like/unlike requests. update swaps in a new list and redraws every
 * row. onBindViewHolder fills a row from the Video at its position. The holder's onClick finds the
 * Video again from the row's current position in the activity's recyclerView. The like and unlike
 * callbacks change that same Video object in place, so later binds show the new state. Binding
 * also records in MainActivity.vuuidSet the uuid of each video that has no url or whose render
 * time is older than its update time.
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
import cc.pelvavio.waaa.home.MainActivity;
import cc.pelvavio.waaa.link.LinkActivity;
import cc.pelvavio.waaa.net.bean.Video;
import cc.pelvavio.waaa.net.service.Waaa;
import cc.pelvavio.waaa.preference.Preference;
import cc.pelvavio.waaa.user.VideoActivity;
import cc.pelvavio.waaa.utils.NumberUtil;
import cc.pelvavio.waaa.utils.ShareUtil;
import cc.pelvavio.waaa.utils.TimeUtil;
import cc.pelvavio.waaa.widget.TagGroup;

import com.cengalabs.flatui.views.FlatButton;

import java.util.ArrayList;

public class VideoRecyclerAdapter extends RecyclerView.Adapter<VideoRecyclerAdapter.ViewHolder> {

    /**
     * Starts empty, so getItemCount returns 0 until the first update.
     */
    ArrayList<Video> videoList = new ArrayList<>();
    /**
     * Read once from the activity in the constructor, so the activity's recyclerView must already
     * be set when the adapter is built; click handling depends on it.
     */
    RecyclerView recyclerView;
    VideoActivity context;

    public VideoRecyclerAdapter(VideoActivity context) {
        recyclerView = context.recyclerView;
        this.context = context;
    }
    
    /**
     * Keeps the caller's list itself, not a copy, so later changes to it appear on the next
     * notify; a null list would make getItemCount throw.
     */
    public void update(ArrayList<Video> videoList) {
        this.videoList = videoList;
        notifyDataSetChanged();
    }

    /**
     * Each holder is also the click listener for its own avatar, cover and buttons, and for taps
     * on its tags.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, TagGroup.OnTagItemClickListener {
        View view;
        ImageView tag;
        ImageView avatar;
        ImageView cover;
        TagGroup group;
        TextView nickname, date, favoriteCount, commentCount, description, time;
        ImageButton btnFavorite, btnComment, btnShare;
        FlatButton btnLink;

        public ViewHolder(View view) {
            super(view);
            this.view = view;
            tag = (ImageView) view.findViewById(R.id.tag);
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
            // The position is looked up from the row view at click time rather than saved at bind,
            // so it follows the row after the list is reloaded or rows are recycled.
            int position = recyclerView.getChildPosition(view);
            final Video video = videoList.get(position);
            switch (v.getId()) {
                case R.id.avatar:
                    Bundle bundle = new Bundle();
                    bundle.putString("uuid", video.u_uuid);
                    context.startActivity(bundle, PersonDetailActivity.class);
                    break;
                case R.id.cover:
                    // The cover's screen position and size are passed along, so the detail screen
                    // can start from the thumbnail's bounds; the zero transition then turns off
                    // the default window animation.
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
                case R.id.btn_favorite:
                    // The progress dialog is closed in both the success and the error branch of
                    // each callback. An islike of 0 sends a like, and any other value sends an
                    // unlike.
                    context.showProgressDialog("请稍后...");
                    if (video.islike == 0) {
                        Waaa.likeVideo(video.v_uuid, Preference.pref.getUuid()).onResult(new Waaa.OnLikeVideoHandler() {
                            @Override
                            public void onLikeVideo(int code, String error, Integer result) {
                                context.dismissProgressDialog();
                                if (code == 0) {
                                    btnFavorite.setImageResource(R.drawable.ic_favorite_red);
                                    video.islike = 1;
                                    // Counts are kept as decimal strings, so "4" becomes "5"; a
                                    // non-numeric value throws NumberFormatException. It is shown
                                    // in the NumberUtil form used when binding.
                                    video.v_like_count = (Integer.parseInt(video.v_like_count) + 1) + "";
                                    favoriteCount.setText(NumberUtil.getShowCount(Integer.parseInt(video.v_like_count)));
                                } else {
                                    context.showToast(error);
                                }
                            }
                        }).holdListener();
                    } else {
                        Waaa.dislikeVideo(video.v_uuid, Preference.pref.getUuid()).onResult(new Waaa.OnDislikeVideoHandler() {
                            @Override
                            public void onDislikeVideo(int code, String error, Integer result) {
                                context.dismissProgressDialog();
                                if (code == 0) {
                                    btnFavorite.setImageResource(R.drawable.ic_favorite_dark);
                                    video.islike = 0;
                                    // Counts go down the same way, so "5" becomes "4"; a result of
                                    // 0 shows an empty label, as onBindViewHolder does.
                                    video.v_like_count = (Integer.parseInt(video.v_like_count) - 1) + "";
                                    if (Integer.parseInt(video.v_like_count) == 0) {
                                        favoriteCount.setText("");
                                    } else {
                                        favoriteCount.setText(NumberUtil.getShowCount(Integer.parseInt(video.v_like_count)));
                                    }
                                } else {
                                    context.showToast(error);
                                }
                            }
                        }).holdListener();
                    }
                    break;
                case R.id.btn_comment:
                    Bundle commentBundle = new Bundle();
                    commentBundle.putString("videoUuid", video.v_uuid);
                    commentBundle.putString("hostUuid", video.u_uuid);
                    context.startActivity(commentBundle, CommentActivity.class);
                    break;
                case R.id.btn_share:
                    // Sharing is marked editable only when the stored user uuid equals the video
                    // owner's uuid.
                    boolean editable = Preference.pref.getUuid().equals(video.u_uuid);
                    ShareUtil.shareVideo(video, context, video.v_description, editable);
                    break;
                case R.id.btn_link:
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
            // The tapped tag text is the only thing passed to the tag screen.
            Bundle bundle = new Bundle();
            bundle.putString("tag", tag);
            context.startActivity(bundle, TagVideoActivity.class);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is not attached to the parent here, because RecyclerView attaches it when the
        // row is laid out.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_video, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Video video = videoList.get(position);
        // The cover tag remembers the last loaded cover and avatar urls, so rebinding the same
        // video skips both image loads.
        String images = video.v_cover + "\n" + video.u_icon;
        if (holder.cover.getTag() == null || !holder.cover.getTag().toString().equals(images)) {
            context.loadAvatar(holder.avatar, video.u_icon);
            context.loadImage(holder.cover, video.v_cover);
            holder.cover.setTag(images);
        }
        // Visibility is set in both branches because a recycled holder keeps the state of the
        // video it showed before; a null or empty tag array hides the group.
        if (video.v_tags == null || video.v_tags.length == 0) {
            holder.group.setVisibility(View.GONE);
        } else {
            holder.group.setVisibility(View.VISIBLE);
            holder.group.setTags(video.v_tags);
        }
        holder.nickname.setText(video.u_nickname);
        // The duration string is parsed as whole seconds before formatting, so a non-numeric value
        // throws here.
        holder.time.setText(TimeUtil.formatSecond(Integer.parseInt(video.v_duration)));
        //是否已连接
        if (video.v_url == null || video.v_url.length() == 0) {
            // A missing or empty url takes priority and shows the rendering icon even when isjoin
            // is 1; only a video that has a url and an isjoin of 1 gets the linked icon.
            holder.tag.setVisibility(View.VISIBLE);
            holder.tag.setImageResource(R.drawable.ic_rendering);
        } else if (video.isjoin == 1) {
            holder.tag.setVisibility(View.VISIBLE);
            holder.tag.setImageResource(R.drawable.ic_linked);
        } else {
            holder.tag.setVisibility(View.GONE);
        }
        //是否需要渲染
        int renderTime = Integer.parseInt(video.v_last_render_time);
        int updateTime = Integer.parseInt(video.v_update_time);
        // For example, a last render time of 100 and an update time of 200 queue the video's uuid,
        // and this happens on every bind that meets the condition.
        if (video.v_url == null || video.v_url.length() == 0 || renderTime < updateTime) {
            MainActivity.vuuidSet.add(video.v_uuid);
        }
        // A description of only spaces counts as empty, so its view is hidden instead of showing
        // blank text.
        if (video.v_description == null || video.v_description.trim().length() == 0) {
            holder.description.setVisibility(View.GONE);
        } else {
            holder.description.setVisibility(View.VISIBLE);
            holder.description.setText(video.v_description);
        }
        //是否喜欢
        if (video.islike == 1) {
            holder.btnFavorite.setImageResource(R.drawable.ic_favorite_red);
        } else {
            holder.btnFavorite.setImageResource(R.drawable.ic_favorite_dark);
        }
        //上传日期
        holder.date.setText(TimeUtil.getDate(Long.parseLong(video.v_upload_time)));
        // Zero counts show as empty text, so "0" shows nothing and "12" shows in the NumberUtil
        // form.
        holder.favoriteCount.setText((Integer.parseInt(video.v_like_count) != 0) ? NumberUtil.getShowCount(Integer.parseInt(video.v_like_count)) : "");
        holder.commentCount.setText((Integer.parseInt(video.v_comment_count) != 0) ? NumberUtil.getShowCount(Integer.parseInt(video.v_comment_count)) : "");
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }
}
