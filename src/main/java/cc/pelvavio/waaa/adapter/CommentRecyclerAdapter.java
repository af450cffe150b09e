/*
 * Lists comments for a CommentActivity, taking that activity's RecyclerView at construction, so it
 * must already be set when the adapter is built. A tap on a row prepares a reply: it clears the
 * shared input field, sets a hint naming the commenter and records the commenter's uuid on the
 * activity, while a tap on the avatar opens the commenter's profile instead. A long press offers
 * deletion only to the comment's author or the host, sends the delete request to the server and,
 * when the server reports success, drops the comment from the local list.
 */
package cc.pelvavio.waaa.adapter;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.common.CommentActivity;
import cc.pelvavio.waaa.common.PersonDetailActivity;
import cc.pelvavio.waaa.net.bean.Comment;
import cc.pelvavio.waaa.net.service.Waaa;
import cc.pelvavio.waaa.preference.Preference;
import cc.pelvavio.waaa.utils.TimeUtil;
import cc.pelvavio.waaa.widget.material.CommentOperateDialog;

import java.util.ArrayList;

public class CommentRecyclerAdapter extends RecyclerView.Adapter<CommentRecyclerAdapter.ViewHolder> {
    ArrayList<Comment> commentList = new ArrayList<Comment>();
    RecyclerView recyclerView;
    CommentActivity context;
    EditText editText;
    String hostUuid;

    public CommentRecyclerAdapter(CommentActivity activity, EditText editText, String hostUuid) {
        recyclerView = activity.recyclerView;
        context = activity;
        this.editText = editText;
        this.hostUuid = hostUuid;
    }

    /**
     * Replaces the list reference rather than copying it, then rebinds all rows.
     */
    public void update(ArrayList<Comment> commentList) {
        this.commentList = commentList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_comment, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Comment comment = commentList.get(position);
        context.loadAvatar(holder.avatar, comment.u_icon);
        // Comments with no user uuid show the not-logged-in label instead of a nickname.
        if (TextUtils.isEmpty(comment.u_uuid)) {
            holder.nickname.setText(R.string.user_not_login);
        } else {
            holder.nickname.setText(comment.u_nickname);
        }
        // c_time must be a decimal long string, or parseLong throws during the bind.
        holder.date.setText(TimeUtil.getDate(Long.parseLong(comment.c_time)));
        holder.content.setText(comment.c_content);
    }

    @Override
    public int getItemCount() {
        return commentList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        View view;
        ImageView avatar;
        TextView nickname;
        TextView date;
        TextView content;

        public ViewHolder(View view) {
            super(view);
            this.view = view;
            avatar = (ImageView) view.findViewById(R.id.avatar);
            nickname = (TextView) view.findViewById(R.id.nickname);
            date = (TextView) view.findViewById(R.id.date);
            content = (TextView) view.findViewById(R.id.content);

            // The avatar has its own listener, so taps on it arrive with the avatar id and do not
            // fall through to the reply branch.
            avatar.setOnClickListener(this);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = recyclerView.getChildPosition(view);
            Comment comment = commentList.get(position);
            switch (v.getId()) {
                case R.id.avatar:
                    if (!TextUtils.isEmpty(comment.u_uuid)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("uuid", comment.u_uuid);
                        context.startActivity(bundle, PersonDetailActivity.class);
                    }
                    break;
                // Any tap outside the avatar starts a reply; the input text is cleared first so an
                // earlier draft is not sent as this reply.
                default:
                    editText.setText("");
                    editText.setHint("回复 " + comment.u_nickname + ":");
                    context.setCommentUuid(comment.u_uuid);
                    break;
            }
        }

        @Override
        public boolean onLongClick(View v) {
            final int position = recyclerView.getChildPosition(view);
            // The Comment object is captured here so the delete callback removes this same entry
            // even if positions shift before the server answers; remove(Object) drops the first
            // equal element.
            final Comment comment = commentList.get(position);

            // The current user's uuid is the receiver of equals, so it must be non-null here;
            // anyone who is neither the author nor the host gets no dialog.
            if (Preference.pref.getUuid().equals(comment.u_uuid) || Preference.pref.getUuid().equals(hostUuid)) {
                CommentOperateDialog dialog = new CommentOperateDialog(context);
                dialog.setOnDeleteClickListener(new CommentOperateDialog.OnDeleteClickListener() {
                    @Override
                    public void onClick() {
                        // The progress dialog opens before the request, and the callback dismisses
                        // it first on both success and failure.
                        context.showProgressDialog("请稍后...");
                        Waaa.deleteComment(comment.c_id, Preference.pref.getUuid()).onResult(new Waaa.OnDeleteCommentHandler() {
                            @Override
                            public void onDeleteComment(int errorCode, String errorMsg, Integer result) {
                                context.dismissProgressDialog();
                                // An error code of 0 means success; any other code shows the
                                // server's message and leaves the list unchanged.
                                if (errorCode == 0) {
                                    context.showToast("删除成功");
                                    // On success, the comment that was long-pressed is removed
                                    // from the local list, with no reload from the server.
                                    commentList.remove(comment);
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

            // Returns true, so the long press is consumed and the row's tap does not follow it.
            return true;
        }
    }
}
