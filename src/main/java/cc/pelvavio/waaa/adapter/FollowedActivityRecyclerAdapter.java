/*
 * Lists users with avatar, nickname and a follow label; tapping the label follows or unfollows
 * through the server, and tapping the rest of the row opens that person's detail screen. A
 * successful toggle changes the FollowUser's isfollowed and the label in place, then posts an
 * UpdateFollowEvent with the new state. The adapter reads its RecyclerView from the
 * FollowedActivity when constructed and uses it only to turn a tapped row back into a list
 * position.
 */
package cc.pelvavio.waaa.adapter;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.common.PersonDetailActivity;
import cc.pelvavio.waaa.event.UpdateFollowEvent;
import cc.pelvavio.waaa.net.bean.FollowUser;
import cc.pelvavio.waaa.net.service.Waaa;
import cc.pelvavio.waaa.preference.Preference;
import cc.pelvavio.waaa.user.FollowedActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class FollowedActivityRecyclerAdapter extends RecyclerView.Adapter<FollowedActivityRecyclerAdapter.ViewHolder> {
    ArrayList<FollowUser> userList = new ArrayList<>();
    RecyclerView recyclerView;
    FollowedActivity context;

    /**
     * Copies the activity's recyclerView field at this moment, so the activity must have set it
     * before building the adapter.
     */
    public FollowedActivityRecyclerAdapter(FollowedActivity context) {
        recyclerView = context.recyclerView;
        this.context = context;
    }

    /**
     * Keeps the caller's list reference, and notifyDataSetChanged makes every visible row bind
     * again from it.
     */
    public void update(ArrayList<FollowUser> newUserList) {
        userList = newUserList;
        notifyDataSetChanged();
    }

    @Override
    public FollowedActivityRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_activity_followed, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final FollowUser user = userList.get(position);
        context.loadAvatar(holder.avatar, user.u_icon);
        holder.nickname.setText(user.u_nickname);
        // Only isfollowed equal to 1 shows the unfollow text; every other value shows the follow
        // text.
        if (user.isfollowed == 1) {
            holder.followState.setText("取消关注");
        } else {
            holder.followState.setText("+ 关注");
        }
    }

    @Override
    public int getItemCount() {
        return userList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        View view;
        ImageView avatar;
        TextView nickname;
        TextView followState;

        public ViewHolder(View view) {
            super(view);
            this.view = view;
            avatar = (ImageView) view.findViewById(R.id.avatar);
            nickname = (TextView) view.findViewById(R.id.nickname);
            followState = (TextView) view.findViewById(R.id.follow_state);
            // The row and its label share one listener; the clicked view's id tells the label
            // apart, and any other id opens the profile.
            view.setOnClickListener(this);
            followState.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is looked up at click time, so a recycled holder acts on the user it
            // currently shows.
            final int position = recyclerView.getChildPosition(view);
            final FollowUser user = userList.get(position);
            Bundle bundle;
            switch (v.getId()) {
                case R.id.follow_state:
                    // State changes only on success, so a failed call leaves the flag and label as
                    // they were. After success the next tap takes the other branch, and the event
                    // carries 0 after an unfollow and 1 after a follow.
                    if (user.isfollowed == 1) {
                        context.showProgressDialog("请稍后...");
                        Waaa.unfollowUser(Preference.pref.getUuid(), user.u_uuid)
                                .onResult(new Waaa.OnUnfollowUserHandler() {
                                    @Override
                                    public void onUnfollowUser(int errorCode, String errorMsg, Integer result) {
                                        context.dismissProgressDialog();
                                        if (errorCode == 0) {
                                            context.showToast("已取消关注");
                                            user.isfollowed = 0;
                                            followState.setText("+ 关注");
                                            EventBus.getDefault().post(new UpdateFollowEvent(user.u_uuid, 0));
                                        } else {
                                            context.showToast(errorMsg);
                                        }
                                    }
                                })
                                .holdListener();
                    } else {
                        context.showProgressDialog("请稍后...");
                        Waaa.followUser(Preference.pref.getUuid(), user.u_uuid)
                                .onResult(new Waaa.OnFollowUserHandler() {
                                    @Override
                                    public void onFollowUser(int errorCode, String errorMsg, Integer result) {
                                        context.dismissProgressDialog();
                                        if (errorCode == 0) {
                                            context.showToast("关注成功");
                                            user.isfollowed = 1;
                                            followState.setText("取消关注");
                                            EventBus.getDefault().post(new UpdateFollowEvent(user.u_uuid, 1));
                                        } else {
                                            context.showToast(errorMsg);
                                        }
                                    }
                                })
                                .holdListener();
                    }
                    break;
                // Any tap that is not on the follow label opens the person's detail screen with
                // their uuid.
                default:
                    bundle = new Bundle();
                    bundle.putString("uuid", user.u_uuid);
                    context.startActivity(bundle, PersonDetailActivity.class);
            }

        }
    }
}
