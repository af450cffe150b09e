/*
 * Shows users from a search with avatar, nickname and a follow toggle, and routes taps on them.
 * onBindViewHolder sets the toggle label from isfollowed. Tapping the toggle calls
 * Waaa.unfollowUser or Waaa.followUser for the current user uuid from Preference, and when
 * errorCode is 0 it flips isfollowed and the label without a rebind. Taps on the avatar or
 * anywhere else on the row open PersonDetailActivity for that user. The RecyclerView from the
 * two-argument constructor maps a tapped row back to its entry.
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

public class SearchUserRecyclerAdapter extends RecyclerView.Adapter<SearchUserRecyclerAdapter.ViewHolder> {
    /**
     * Replaced whole by update, which keeps the caller's list reference; it is empty until then.
     */
    ArrayList<SearchUser> userList = new ArrayList<>();
    BaseActivity context;
    RecyclerView recyclerView;

    public SearchUserRecyclerAdapter(BaseActivity context) {
        this.context = context;
    }

    public SearchUserRecyclerAdapter(BaseActivity context,RecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
    }

    public void update(ArrayList<SearchUser> userList) {
        this.userList = userList;
        this.notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_search, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        SearchUser user = userList.get(i);
        context.loadAvatar(holder.avatar, user.u_icon);
        holder.nickname.setText(user.u_nickname);
        // 1 means the current user already follows this one; any other value is shown as not
        // followed.
        if(user.isfollowed == 1){
            holder.followState.setText("取消关注");
        }else{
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
            view.setOnClickListener(this);
            followState.setOnClickListener(this);
            // Registering the avatar as well makes its taps reach onClick with the avatar's id,
            // which falls to the default branch.
            avatar.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Uses the holder's root view, not v, so taps on the avatar or the toggle resolve to
            // the same row.
            int position = recyclerView.getChildAdapterPosition(view);
            final SearchUser user = userList.get(position);
            switch (v.getId()) {
                case R.id.follow_state:
                    // The branch taken follows the local isfollowed flag, which only the success
                    // callbacks change.
                    if (user.isfollowed == 1) {
                        context.showProgressDialog("请稍后...");
                        Waaa.unfollowUser(Preference.pref.getUuid(), user.u_uuid).onResult(new Waaa.OnUnfollowUserHandler() {
                            @Override
                            public void onUnfollowUser(int errorCode, String errorMsg, Integer result) {
                                    // The dialog shown before the request closes first, whatever
                                    // the outcome.
                                    context.dismissProgressDialog();
                                if (errorCode == 0) {
                                    context.showToast("已取消关注");
                                    // Writing the flag back into the SearchUser held in userList
                                    // lets a later rebind show the new state.
                                    user.isfollowed = 0;
                                    followState.setText("+ 关注");
                                } else {
                                    // The service's errorMsg is shown as it is; the flag and the
                                    // label are left unchanged so the user can retry.
                                    context.showToast(errorMsg);
                                }
                            }
                        }).holdListener();
                    } else {
                        context.showProgressDialog("请稍后...");
                        Waaa.followUser(Preference.pref.getUuid(), user.u_uuid).onResult(new Waaa.OnFollowUserHandler() {
                            @Override
                            public void onFollowUser(int errorCode, String errorMsg, Integer result) {
                                context.dismissProgressDialog();
                                if (errorCode == 0) {
                                    context.showToast("关注成功");
                                    user.isfollowed = 1;
                                    followState.setText("取消关注");
                                } else {
                                    context.showToast(errorMsg);
                                }
                            }
                        }).holdListener();
                    }
                    break;
                default:
                    // Reached for row and avatar taps; the user uuid is the only value passed to
                    // the detail screen.
                    Bundle bundle = new Bundle();
                    bundle.putString("uuid", user.u_uuid);
                    context.startActivity(bundle, PersonDetailActivity.class);
                    break;

            }

        }
    }
}
