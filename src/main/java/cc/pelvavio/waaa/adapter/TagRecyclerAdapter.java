/*
 * Lists tags and lets the signed-in user add or remove them while viewing the tag list of the user
 * given by hostUuid. Each row shows the tag name and a state label chosen from the tag's isadd
 * flag and whether hostUuid is the signed-in uuid. The owner sees a delete label on added tags,
 * others see an added label, and tags not yet added show an add label. Tapping the label calls the
 * Waaa service under a progress dialog and, on errorCode 0, flips isadd and the label in place.
 * Tapping elsewhere in the row opens TagVideoActivity for that tag.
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
import cc.pelvavio.waaa.common.TagVideoActivity;
import cc.pelvavio.waaa.net.bean.Tag;
import cc.pelvavio.waaa.net.service.Waaa;
import cc.pelvavio.waaa.preference.Preference;
import cc.pelvavio.waaa.user.TagActivity;

import java.util.ArrayList;

public class TagRecyclerAdapter extends RecyclerView.Adapter<TagRecyclerAdapter.ViewHolder> {
    RecyclerView recyclerView;
    ArrayList<Tag> tagList = new ArrayList<Tag>();
    TagActivity context;
    String hostUuid;

    public TagRecyclerAdapter(TagActivity activity, String hostUuid) {
        // The activity's RecyclerView, used in onClick to map a row view back to its position.
        this.recyclerView = activity.recyclerView;
        this.hostUuid = hostUuid;
        this.context = activity;
    }

    /**
     * Keeps the caller's list itself, so the click handlers' changes to isadd are made on that
     * list's Tag objects.
     */
    public void update(ArrayList<Tag> tagList) {
        this.tagList = tagList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_tag, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Tag tag = tagList.get(position);

        context.loadAvatar(holder.cover, tag.t_cover);

        // The cover is hidden after its load starts, so rows show only the tag text and state
        // label.
        holder.cover.setVisibility(View.GONE);

        holder.tag.setText(tag.t_tag);

        // isadd 1 means the tag is already added; the label then depends on whether the list being
        // viewed belongs to the signed-in user.
        if (tag.isadd == 1) {
            if (hostUuid.equals(Preference.pref.getUuid())) {
                holder.addState.setText("删除");
            } else {
                holder.addState.setText("已添加");
            }
        } else {
            holder.addState.setText("添加");
        }
    }

    @Override
    public int getItemCount() {
        return tagList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        View view;
        ImageView cover;
        TextView tag;
        TextView addState;

        public ViewHolder(View view) {
            super(view);
            this.view = view;

            cover = (ImageView) view.findViewById(R.id.cover);
            tag = (TextView) view.findViewById(R.id.tag);
            addState = (TextView) view.findViewById(R.id.add);

            view.setOnClickListener(this);
            addState.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position comes from the row view, not the tapped child v, so tapping the label
            // or the row resolves to the same tag.
            int position = recyclerView.getChildPosition(view);
            final Tag tag = tagList.get(position);

            // R.id.add is the state label wired up in the constructor; any other id comes from the
            // row itself.
            if (v.getId() == R.id.add) {
                // When an added tag belongs to someone else's list, tapping the label does
                // nothing; only the owner can delete.
                if (tag.isadd == 1) {
                    if (hostUuid.equals(Preference.pref.getUuid())) {
                        context.showProgressDialog("删除中...");
                        Waaa.deleteUserTag(Preference.pref.getUuid(), tag.t_tag)
                                .onResult(new Waaa.OnDeleteUserTagHandler() {
                                    @Override
                                    public void onDeleteUserTag(int errorCode, String errorMsg, Integer result) {
                                        context.dismissProgressDialog();
                                        if (errorCode == 0) {
                                            context.showToast("已删除");
                                            // The model flag and the label are updated directly
                                            // without notifying the adapter, and the label text
                                            // matches what onBindViewHolder would choose.
                                            tag.isadd = 0;
                                            addState.setText("添加");
                                        } else {
                                            context.showToast(errorMsg);
                                        }
                                    }
                                }).holdListener();
                    }
                } else {
                    // Adding is offered on any user's list, and the tag is added under the
                    // signed-in uuid, not under hostUuid.
                    context.showProgressDialog("添加中...");
                    Waaa.addUserTag(Preference.pref.getUuid(), tag.t_tag)
                            .onResult(new Waaa.OnAddUserTagHandler() {
                                @Override
                                public void onAddUserTag(int errorCode, String errorMsg, Integer result) {
                                    context.dismissProgressDialog();
                                    if (errorCode == 0) {
                                        context.showToast("已添加");
                                        tag.isadd = 1;
                                        // After a successful add, the label follows the same
                                        // owner-or-not rule as onBindViewHolder.
                                        if (Preference.pref.getUuid().equals(hostUuid)) {
                                            addState.setText("删除");
                                        } else {
                                            addState.setText("已添加");
                                        }
                                    } else {
                                        context.showToast(errorMsg);
                                    }
                                }
                            }).holdListener();
                }
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("tag", tag.t_tag);
                context.startActivity(bundle, TagVideoActivity.class);
            }
        }
    }
}
