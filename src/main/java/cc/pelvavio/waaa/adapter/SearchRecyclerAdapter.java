/*
 * Shows a list of searched users in a RecyclerView, each row with an avatar, a nickname and a
 * follow or unfollow label. The whole list is replaced through update, which rebinds every row,
 * and onBindViewHolder picks the label from isfollowed. The ViewHolder handles clicks. The label
 * calls the follow or unfollow service, and on success it flips isfollowed on the shared
 * SearchUser and changes the label. Any other click opens the person's detail screen with the
 * uuid. Clicks find the row's position through the RecyclerView given to the two-argument
 * constructor.
 */
package cc.pelvavio.waaa.adapter;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cc.pelvavio.waaa.BaseActivity;
import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.common.PersonDetailActivity;
import cc.pelvavio.waaa.net.bean.SearchUser;
import cc.pelvavio.waaa.net.service.Waaa;
import cc.pelvavio.waaa.preference.Preference;

import java.util.ArrayList;

public class SearchRecyclerAdapter extends RecyclerView.Adapter<SearchRecyclerAdapter.ViewHolder> {

    /**
     * Starts empty, so getItemCount returns 0 before the first update. update then swaps in the
     * caller's list object itself, not a copy.
     */
    ArrayList<SearchUser> userList = new ArrayList<>();
    BaseActivity context;
    /**
     * Used only by ViewHolder.onClick to map a clicked row back to its adapter position; the
     * one-argument constructor leaves it null.
     */
    RecyclerView recyclerView;

    public SearchRecyclerAdapter(BaseActivity context) {
        this.context = context;
    }

    public SearchRecyclerAdapter(BaseActivity context, RecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
    }

    /**
     * Replaces the whole list and redraws every row; an empty list shows no rows.
     */
    public void update(ArrayList<SearchUser> userList) {
        this.userList = userList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_search, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SearchUser user = userList.get(position);
        context.loadAvatar(holder.avatar, user.u_icon);
        holder.nickname.setText(user.u_nickname);
        // Only the value 1 counts as followed; any other value shows the follow label.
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

    /**
     * Not static, so its click handler can read the adapter's userList, context and recyclerView.
     */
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
            // The row, the follow label and the avatar all share this listener, and onClick tells
            // them apart by view id.
            view.setOnClickListener(this);
            followState.setOnClickListener(this);
            avatar.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is looked up when the click happens rather than stored at bind time,
            // because a recycled holder can show different positions over its life.
            int position = recyclerView.getChildAdapterPosition(view);
            // Final so the callbacks below can change this same SearchUser once the request
            // returns.
            final SearchUser user = userList.get(position);
            switch (v.getId()) {
                case R.id.follow_state:
                    if (user.isfollowed == 1) {
                        // The callback dismisses the dialog first, on both success and error.
                        context.showProgressDialog("请稍后...");
                        Waaa.unfollowUser(Preference.pref.getUuid(), user.u_uuid)
                                .onResult(new Waaa.OnUnfollowUserHandler() {
                                    @Override
                                    public void onUnfollowUser(int errorCode, String errorMsg, Integer isFollowed) {
                                        context.dismissProgressDialog();
                                        if (errorCode == 0) {
                                            context.showToast("已取消关注");
                                            // Changing the bean as well as the label makes a later
                                            // rebind of this row show the new state.
                                            user.isfollowed = 0;
                                            followState.setText("+ 关注");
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
                                    public void onFollowUser(int errorCode, String errorMsg, Integer isFollowed) {
                                        context.dismissProgressDialog();
                                        if (errorCode == 0) {
                                            context.showToast("关注成功");
                                            user.isfollowed = 1;
                                            followState.setText("取消关注");
                                        } else {
                                            context.showToast(errorMsg);
                                        }
                                    }
                                })
                                .holdListener();
                    }
                    break;
                // Clicks on the row itself or on the avatar end up here and open that user's
                // detail screen, keyed by uuid.
                default:
                    Bundle bundle = new Bundle();
                    bundle.putString("uuid", user.u_uuid);
                    context.startActivity(bundle, PersonDetailActivity.class);
                    break;
            }
        }
    }
}
