/*
 * Shows a list of FollowUser entries as rows with avatar, nickname and a follow toggle, using
 * FansActivity for image loading, dialogs, toasts and navigation. Tapping the toggle sends a
 * follow or unfollow request for the stored user uuid and the row's user. Only when the error code
 * is 0 does it flip isfollowed, relabel the toggle and post an UpdateFollowEvent on the default
 * EventBus. Tapping anywhere else on the row opens PersonDetailActivity for that user.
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
import cc.pelvavio.waaa.user.FansActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class FansRecyclerAdapter extends RecyclerView.Adapter<FansRecyclerAdapter.ViewHolder> {

    /**
     * Empty until update supplies a list, so no rows show before the first update.
     */
    ArrayList<FollowUser> userList = new ArrayList<>();
    RecyclerView recyclerView;
    FansActivity context;

    /**
     * Reads the RecyclerView from the activity's field, so that field must already be set when the
     * adapter is built; onClick relies on it to map a row to its position.
     */
    public FansRecyclerAdapter(FansActivity context) {
        this.recyclerView = context.recyclerView;
        this.context = context;
    }

    public void update(ArrayList<FollowUser> userList) {
        this.userList = userList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // create a new view
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_fans, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        final FollowUser user = userList.get(i);

        context.loadAvatar(viewHolder.avatar, user.u_icon);
        viewHolder.nickname.setText(user.u_nickname);

        // An isfollowed value of 1 means the user is already followed, so the label offers to
        // unfollow; any other value, such as 0, shows the follow label.
        if (user.isfollowed == 1) {
            viewHolder.followState.setText("取消关注");
        } else {
            viewHolder.followState.setText("+ 关注");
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

            view.setOnClickListener(this);
            followState.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // The position is resolved at click time, so it matches the row's current place in
            // userList.
            int position = recyclerView.getChildPosition(view);
            final FollowUser user = userList.get(position);

            switch (v.getId()){
                case R.id.follow_state:
                    // The progress dialog is dismissed first in the callback, whatever the
                    // outcome. On success the model and label are updated in place without
                    // rebinding, and the event carries the user uuid and the new state, 0 after
                    // unfollow or 1 after follow. On a non-zero error code the server message is
                    // shown and nothing changes.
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
                                }).holdListener();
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
                                }).holdListener();
                    }
                    break;
                // Any click that is not on the toggle, which here means the row view itself, opens
                // that user's detail screen.
                default:
                    Bundle b = new Bundle();
                    b.putString("uuid", user.u_uuid);
                    context.startActivity(b, PersonDetailActivity.class);
                    break;
            }

        }
    }
}
