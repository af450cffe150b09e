/*
 * Binds a list of Video records into rows of the RecyclerView owned by a FollowedFragment, loading
 * avatar and cover images through the MainActivity host and filling in tags, duration,
 * description, upload date and like and comment counts. Each row's ViewHolder handles taps: share,
 * comment, link, like toggling, opening the poster's profile, opening the video detail with the
 * cover's screen bounds, and tag taps. Binding also adds the uuid of any video that has no URL
 * yet, or was rendered before its last update, to MainActivity.vuuidSet. The list is replaced
 * wholesale through update, and click handlers find their video by the row's current position in
 * that same list. Numeric fields arrive as strings and are parsed while binding, so a non-numeric
 * value throws NumberFormatException.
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
import cc.pelvavio.waaa.home.FollowedFragment;
import cc.pelvavio.waaa.home.MainActivity;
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

public class FollowedRecyclerAdapter extends RecyclerView.Adapter<FollowedRecyclerAdapter.ViewHolder> {

    /**
     * Starts empty, so getItemCount returns 0 until update supplies a list.
     */
    ArrayList<Video> videoList = new ArrayList<>();
    RecyclerView recyclerView;
    FollowedFragment fragment;
    MainActivity context;

    public FollowedRecyclerAdapter(FollowedFragment fragment) {
        this.fragment = fragment;
        // Read once at construction, so the fragment's recyclerView must already be assigned;
        // otherwise this stays null and every click's position lookup throws.
        this.recyclerView = fragment.recyclerView;
        // The cast requires the fragment to be attached to a MainActivity; any other host throws
        // ClassCastException here.
        context = (MainActivity) fragment.getActivity();
    }

    /************************
     * override methods
     * ***********************
     */
    @Override
    public FollowedRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating against the parent with attachToRoot false applies the parent's layout params
        // without adding the view, which RecyclerView does itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_followed, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        Video video = videoList.get(i);

        // The cover's tag holds the last cover and avatar URLs loaded into this holder. They reload
        // only when a recycled holder gets a video with a different cover or avatar, so rebinding
        // the same row does not fetch images again.
        String images = video.v_cover + "\n" + video.u_icon;
        if(holder.cover.getTag()==null || !holder.cover.getTag().toString().equals(images)) {
            context.loadAvatar(holder.avatar, video.u_icon);
            context.loadImage(holder.cover, video.v_cover);
            holder.cover.setTag(images);
        }

        // Visibility is set in both branches because a recycled holder keeps whatever the previous
        // row left; null and empty tag arrays both hide the group.
        if(video.v_tags==null || video.v_tags.length==0) {
            holder.group.setVisibility(View.GONE);
        } else {
            holder.group.setVisibility(View.VISIBLE);
            holder.group.setTags(video.v_tags);
        }

        holder.nickname.setText(video.u_nickname);

        // v_duration holds a number of seconds as a string, for example "75" is parsed to 75 and
        // handed to TimeUtil.formatSecond.
        holder.time.setText(TimeUtil.formatSecond(Integer.parseInt(video.v_duration)));

        // render status
        if((video.v_url!=null && video.v_url.length()!=0)) {
            if(video.isjoin==1) {
                holder.tag.setVisibility(View.VISIBLE);
                holder.tag.setImageResource(R.drawable.ic_linked);
            } else {
                holder.tag.setVisibility(View.GONE);
            }
        } else {
            holder.tag.setVisibility(View.VISIBLE);
            holder.tag.setImageResource(R.drawable.ic_rendering);
        }

        // A video is queued in MainActivity.vuuidSet when it has no URL or its last render is
        // older than its last update, for example render time 100 and update time 150 queues it;
        // this runs on every bind of the row.
        int renderTime = Integer.parseInt(video.v_last_render_time);
        int updateTime = Integer.parseInt(video.v_update_time);
        if((video.v_url==null || video.v_url.length()==0) ||( renderTime<updateTime)) {
            MainActivity.vuuidSet.add(video.v_uuid);
        }

        // description
        if(video.v_description==null || video.v_description.trim().length()==0) {
            holder.description.setVisibility(View.GONE);
        } else {
            holder.description.setVisibility(View.VISIBLE);
            holder.description.setText(video.v_description);
        }

        // Only islike equal to 1 shows the red heart; any other value shows the dark one.
        if(video.islike == 1) {
            holder.btnFavorite.setImageResource(R.drawable.ic_favorite_red);
        } else {
            holder.btnFavorite.setImageResource(R.drawable.ic_favorite_dark);
        }

        holder.date.setText(TimeUtil.getDate(Long.parseLong(video.v_upload_time)));
        // A count of zero shows empty text instead of "0"; nonzero counts go through
        // NumberUtil.getShowCount.
        holder.favoriteCount.setText(Integer.parseInt(video.v_like_count) != 0 ? NumberUtil.getShowCount(Integer.parseInt(video.v_like_count)) : "");
        holder.commentCount.setText(Integer.parseInt(video.v_comment_count) != 0 ? NumberUtil.getShowCount(Integer.parseInt(video.v_comment_count)) : "");
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    /***********************
     * public methods
     * ********************/
    public void update(ArrayList<Video> videoList) {
        // Keeps the caller's list by reference and rebinds every row through notifyDataSetChanged.
        this.videoList = videoList;
        notifyDataSetChanged();
    }


    /***********************************************************************************************
     ******************************** inner class--ViewHolder **************************************
     ***********************************************************************************************/
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, TagGroup.OnTagItemClickListener {
        View view;
        ImageView tag;
        ImageView avatar;
        ImageView cover;
        TagGroup group;
        TextView nickname;
        TextView date;
        TextView favoriteCount;
        TextView commentCount;
        TextView description;
        TextView time;

        ImageButton btnFavorite;
        ImageButton btnComment;
        ImageButton btnShare;
        FlatButton btnLink;

        /**
         * Looks up each child view once and registers this holder as the listener for the avatar,
         * cover, the four buttons and the tag group, so one onClick dispatches on the tapped
         * view's id.
         */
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
            // The position is resolved at tap time from the row view rather than saved at bind,
            // because the same holder is reused for different rows as the list scrolls.
            int position = recyclerView.getChildPosition(view);
            final Video video = videoList.get(position);
            switch(v.getId()) {
                case R.id.btn_share:
                    // The current user counts as host when the stored uuid equals the video
                    // owner's uuid, and ShareUtil receives that flag.
                    boolean isHost = Preference.pref.getUuid().equals(video.u_uuid);
                    ShareUtil.shareVideo(video, context, video.v_description, isHost);

                    break;

                case R.id.btn_comment:
                    // CommentActivity is started through the fragment with the video uuid and the
                    // owner's uuid as hostUuid.
                    Bundle bundle = new Bundle();
                    bundle.putString("videoUuid", video.v_uuid);
                    bundle.putString("hostUuid", video.u_uuid);
                    fragment.startActivity(bundle, CommentActivity.class);
                    break;

                case R.id.btn_link:
                    // LinkActivity is started through the activity and also gets the cover URL
                    // under "url".
                    bundle = new Bundle();
                    bundle.putString("vuuid", video.v_uuid);
                    bundle.putString("hostUuid", video.u_uuid);
                    bundle.putString("url",video.v_cover);
                    context.startActivity(bundle, LinkActivity.class);
                    break;

                case R.id.btn_favorite:
                    // The progress dialog is dismissed in both callbacks, on success and on error;
                    // islike of 0 sends a like request, anything else sends a dislike.
                    context.showProgressDialog("请稍后...");
                    if(video.islike==0) {
                        Waaa.likeVideo(video.v_uuid, Preference.pref.getUuid()).onResult(new Waaa.OnLikeVideoHandler() {
                            @Override
                            public void onLikeVideo(int errorCode, String errorMsg, Integer result) {
                                context.dismissProgressDialog();
                                if(errorCode==0) {
                                    // On success this holder's views and the shared Video object
                                    // are both updated, so a later rebind shows the same state; a
                                    // count of "9" becomes "10".
                                    btnFavorite.setImageResource(R.drawable.ic_favorite_red);
                                    video.islike = 1;
                                    video.v_like_count = (Integer.parseInt(video.v_like_count)+1)+"";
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
                                if(errorCode==0) {
                                    btnFavorite.setImageResource(R.drawable.ic_favorite_dark);
                                    video.islike = 0;
                                    // The count is decremented and, on reaching zero, cleared to
                                    // match onBindViewHolder, for example "1" becomes "0" and
                                    // shows empty text.
                                    video.v_like_count = (Integer.parseInt(video.v_like_count)-1)+"";
                                    if (Integer.parseInt(video.v_like_count)==0) {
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
                    bundle = new Bundle();
                    // The profile screen receives only the owner's uuid.
                    bundle.putString("uuid", video.u_uuid);
                    fragment.startActivity(bundle, PersonDetailActivity.class);
                    break;

                case R.id.cover:
                    // The cover's on-screen position and size are passed so the detail screen can
                    // start from the cover's bounds, for example left 0 and top 240;
                    // overridePendingTransition(0,0) turns off the default window animation.
                    int[] location = new int[2];
                    cover.getLocationOnScreen(location);
                    bundle = new Bundle();
                    bundle.putString("videoUrl", video.v_url);
                    bundle.putString("url",video.v_cover);
                    bundle.putString("uuid",video.u_uuid);
                    bundle.putString("vuuid", video.v_uuid);
                    bundle.putInt("left", location[0]);
                    bundle.putInt("top", location[1]);
                    bundle.putInt("width", cover.getWidth());
                    bundle.putInt("height", cover.getHeight());

                    context.startActivity(bundle, VideoDetailActivity.class);
                    context.overridePendingTransition(0,0);
                    break;

                default:
                    break;
            }
        }

        @Override
        public void onItemClick(String tag) {
            Bundle bundle = new Bundle();
            bundle.putString("tag", tag);
            context.startActivity(bundle, TagVideoActivity.class);
        }

    } // end of class ViewHolder
}
