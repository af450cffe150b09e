/*
 * Shows a mixed list of notifications, picking one of five row layouts for each item from its
 * n_type string, and sends taps to the matching screen. getItemViewType maps the type string to a
 * view-type code, and onCreateViewHolder inflates the matching layout and holder for that code.
 * onBindViewHolder fills the row by testing the holder's class. Each holder reads the adapter's
 * current list and finds its item by asking the RecyclerView for the row's position. It then
 * starts an activity through the NotificationActivity, passing a Bundle of extras.
 */
package cc.pelvavio.waaa.adapter;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.common.DetailActivity;
import cc.pelvavio.waaa.common.PersonDetailActivity;
import cc.pelvavio.waaa.common.WebActivity;
import cc.pelvavio.waaa.link.LinkActivity;
import cc.pelvavio.waaa.net.bean.Notification;
import cc.pelvavio.waaa.system.NotificationActivity;

import java.util.ArrayList;

public class NotificationRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder. Unknown
     * types get -1, which lands in the default branch.
     */
    private static final int TYPE_COMMENT = 0;
    private static final int TYPE_FAVORITE = 1;
    private static final int TYPE_LINK = 2;
    private static final int TYPE_ACTIVITY = 3;
    private static final int TYPE_FOLLOW = 4;

    /**
     * The empty initial list is replaced by the constructor's argument and later by update; both
     * keep the reference they are given.
     */
    ArrayList<Notification> notificationList = new ArrayList<>();
    RecyclerView recyclerView;
    NotificationActivity context;

    /**
     * The list is used as given, and getItemCount reads its size, so it must not be null.
     */
    public NotificationRecyclerAdapter(NotificationActivity context, RecyclerView recyclerView,ArrayList<Notification>notificationList) {
        this.recyclerView = recyclerView;
        this.context = context;
        this.notificationList = notificationList;
    }

    /**
     * 更新数据
     *
     * @param notificationList
     */
    public void update(ArrayList<Notification> notificationList) {
        // Keeps the given reference and rebinds every visible row, since no finer change
        // information is tracked.
        this.notificationList = notificationList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Starts null, but every branch of the switch, default included, assigns it before it is
        // returned.
        RecyclerView.ViewHolder viewholder = null;
        View commentView, favoriteView, linkView, activityView, followView;

        switch (viewType) {
            case TYPE_COMMENT:
                commentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_notification_comment, parent, false);
                viewholder = new CommentHolder(commentView);
                break;
            case TYPE_FAVORITE:
                favoriteView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_notification_favorite, parent, false);
                viewholder = new FavoriteHolder(favoriteView);
                break;
            case TYPE_LINK:
                linkView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_notification_link, parent, false);
                viewholder = new LinkHolder(linkView);
                break;
            case TYPE_ACTIVITY:
                activityView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_notification_activity, parent, false);
                viewholder = new ActivityHolder(activityView);
                break;
            case TYPE_FOLLOW:
                followView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_notification_follow, parent, false);
                viewholder = new FollowHolder(followView);
                break;
            default:
                // A type with no row of its own gets an empty view, bound by none of the branches.
                viewholder = new RecyclerView.ViewHolder(new View(parent.getContext())) {};
                break;
        }
        return viewholder;
    }

    @Override
    public int getItemViewType(int position) {
        // n_type must not be null, because equals is called on it directly.
        Notification notification = notificationList.get(position);

        // Maps "comment", "like", "follow", "web" and "solitaire" to their row types; any other
        // n_type yields -1, which gets an empty row.
        return notification.n_type.equals("comment") ? TYPE_COMMENT :
                notification.n_type.equals("like") ? TYPE_FAVORITE :
                        notification.n_type.equals("follow") ? TYPE_FOLLOW :
                                notification.n_type.equals("web") ? TYPE_ACTIVITY :
                                        notification.n_type.equals("solitaire") ? TYPE_LINK : -1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's runtime class rather than on the view type. The placeholder
        // holder from the default branch matches none of the tests and stays blank.
        Notification notification = notificationList.get(position);

        if (holder instanceof CommentHolder) {
            CommentHolder commentHolder = (CommentHolder) holder;
            // Comment and chain rows show the not-logged-in string when the sender uuid is empty;
            // favorite and follow rows show u_nickname as is.
            if (TextUtils.isEmpty(notification.u_uuid_send))
                commentHolder.nickname.setText(R.string.user_not_login);
            else
                commentHolder.nickname.setText(notification.u_nickname);
            commentHolder.content.setText(notification.n_content);
            context.loadImage(commentHolder.cover, notification.n_cover);
            context.loadAvatar(commentHolder.avatar, notification.u_icon);

        } else if (holder instanceof FavoriteHolder) {
            FavoriteHolder favoriteHolder = (FavoriteHolder) holder;
            favoriteHolder.nickname.setText(notification.u_nickname);
            favoriteHolder.content.setText(notification.n_content);
            context.loadImage(favoriteHolder.cover, notification.n_cover);
            context.loadAvatar(favoriteHolder.avatar,notification.u_icon);

        } else if (holder instanceof LinkHolder) {
            LinkHolder linkHolder = (LinkHolder) holder;
            if (TextUtils.isEmpty(notification.u_uuid_send))
                linkHolder.nickname.setText(R.string.user_not_login);
            else
                linkHolder.nickname.setText(notification.u_nickname);
            context.loadImage(linkHolder.cover, notification.n_cover);
            context.loadAvatar(linkHolder.avatar, notification.u_icon);

        } else if (holder instanceof ActivityHolder) {
            // Activity rows carry no sender details and show only n_content and the n_cover image.
            ActivityHolder activityHolder = (ActivityHolder) holder;
            activityHolder.content.setText(notification.n_content);
            context.loadImage(activityHolder.cover, notification.n_cover);

        } else if (holder instanceof FollowHolder) {
            FollowHolder followHolder = (FollowHolder) holder;
            followHolder.nickname.setText(notification.u_nickname);
            context.loadAvatar(followHolder.avatar, notification.u_icon);
        }
    }

    @Override
    public int getItemCount() {
        return notificationList.size();
    }

    /**
     * Comment row: a tap on the avatar opens the sender's profile, and a tap anywhere else opens
     * the commented video in DetailActivity.
     */
    public class CommentHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        View view;
        ImageView avatar, cover;
        TextView nickname, content;

        public CommentHolder(View itemView) {
            super(itemView);
            view = itemView;
            avatar = (ImageView) view.findViewById(R.id.avatar);
            nickname = (TextView) view.findViewById(R.id.nickname);
            content = (TextView) view.findViewById(R.id.content);
            cover = (ImageView) view.findViewById(R.id.cover);

            avatar.setOnClickListener(this);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Uses the stored root view rather than the tapped one, so avatar taps and row taps
            // find the same index.
            int position = recyclerView.getChildPosition(view);
            Notification notification = notificationList.get(position);

            if (v.getId()==R.id.avatar) {
                Bundle bundle = new Bundle();
                bundle.putString("uuid", notification.u_uuid_send);
                context.startActivity(bundle, PersonDetailActivity.class);
            } else {
                // Passes the notification's video object as a Serializable under "video", plus
                // isFromComment set to true, to DetailActivity.
                Bundle videoBundle = new Bundle();
                videoBundle.putSerializable("video",notification.video);
                videoBundle.putBoolean("isFromComment",true);
                context.startActivity(videoBundle, DetailActivity.class);
            }
        }

    }

    /**
     * Favorite row, binding sender nickname, content, cover and avatar. Only the row itself has a
     * click listener.
     */
    public class FavoriteHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView avatar, cover;
        TextView nickname, content;

        public FavoriteHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.avatar);
            nickname = (TextView) itemView.findViewById(R.id.nickname);
            cover = (ImageView) itemView.findViewById(R.id.cover);
            content = (TextView) itemView.findViewById(R.id.content);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = recyclerView.getChildPosition(v);
            Notification notification = notificationList.get(position);
        }

    }

    /**
     * Chain row: a tap on the avatar opens the sender's profile, and any other tap opens
     * LinkActivity with the notification's video as a Serializable.
     */
    public class LinkHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        View view;
        ImageView avatar, cover;
        TextView nickname;

        public LinkHolder(View itemView) {
            super(itemView);
            view = itemView;
            avatar = (ImageView) view.findViewById(R.id.avatar);
            nickname = (TextView) view.findViewById(R.id.nickname);
            cover = (ImageView) view.findViewById(R.id.cover);

            avatar.setOnClickListener(this);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The root view is used so the index is the same whether the avatar or the row was
            // tapped.
            int position = recyclerView.getChildPosition(view);
            Notification notification = notificationList.get(position);

            if (v.getId()==R.id.avatar) {
                Bundle bundle = new Bundle();
                bundle.putString("uuid", notification.u_uuid_send);
                context.startActivity(bundle, PersonDetailActivity.class);
            } else {
                Bundle videoBundle = new Bundle();
                videoBundle.putSerializable("video",notification.video);
                context.startActivity(videoBundle,LinkActivity.class);
            }
        }
    }

    /**
     * Activity row: a tap anywhere opens WebActivity with the notification's n_url under "url".
     */
    public class ActivityHolder extends RecyclerView.ViewHolder implements View.OnClickListener  {
        ImageView avatar, cover;
        TextView nickname, content;

        public ActivityHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.avatar);
            cover = (ImageView) itemView.findViewById(R.id.cover);
            nickname = (TextView) itemView.findViewById(R.id.nickname);
            content = (TextView) itemView.findViewById(R.id.content);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Only the item view has this listener, so v is the row root and can be passed
            // directly to getChildPosition.
            int position = recyclerView.getChildPosition(v);
            Notification notification = notificationList.get(position);

            Bundle bundle = new Bundle();
            bundle.putString("url", notification.n_url);
            context.startActivity(bundle, WebActivity.class);
        }
    }

    /**
     * Follow row: the avatar and the row both lead to the follower's profile, so onClick does not
     * check which view was tapped.
     */
    public class FollowHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        View view;
        ImageView avatar;
        TextView nickname;

        public FollowHolder(View itemView) {
            super(itemView);
            view = itemView;
            avatar = (ImageView) view.findViewById(R.id.avatar);
            nickname = (TextView) view.findViewById(R.id.nickname);

            avatar.setOnClickListener(this);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Resolves through the stored root view, because v may be the avatar child, which the
            // RecyclerView cannot map to a position.
            int position = recyclerView.getChildPosition(view);
            Notification notification = notificationList.get(position);

            Bundle bundle = new Bundle();
            bundle.putString("uuid", notification.u_uuid_send);
            context.startActivity(bundle, PersonDetailActivity.class);
        }
    }
}
