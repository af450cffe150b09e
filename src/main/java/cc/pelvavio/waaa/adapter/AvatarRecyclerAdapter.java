/*
 * Shows a strip of avatars, one per VideoSegment, optionally followed by one extra cover cell that
 * opens the element chooser in link mode for the video vuuid. couldLink decides whether that extra
 * cell exists: getItemCount adds one when it is true, and any position at or past the list size is
 * treated as that cell both when binding and when clicked. Tapping an avatar opens that person's
 * detail screen, but only if the segment carries a user uuid.
 */
package cc.pelvavio.waaa.adapter;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cc.pelvavio.waaa.BaseActivity;
import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.common.PersonDetailActivity;
import cc.pelvavio.waaa.gallery.ElementChooserSingleActivity;
import cc.pelvavio.waaa.net.bean.VideoSegment;

import java.util.ArrayList;

public class AvatarRecyclerAdapter extends RecyclerView.Adapter<AvatarRecyclerAdapter.ViewHolder> {
    boolean couldLink = true;

    ArrayList<VideoSegment> avatarList = new ArrayList<VideoSegment>();
    RecyclerView recyclerView;
    BaseActivity context;
    String vuuid;

    public AvatarRecyclerAdapter(BaseActivity context, String vuuid, ArrayList<VideoSegment> avatarList, RecyclerView recyclerView, boolean couldLink) {
        this.context = context;
        this.vuuid = vuuid;
        this.avatarList = avatarList;
        this.recyclerView = recyclerView;
        this.couldLink = couldLink;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = context.getLayoutInflater().inflate(R.layout.list_item_avatar, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Both views are set on every bind because holders are recycled between avatar and cover
        // cells; with three segments and couldLink true, positions 0 to 2 show avatars and
        // position 3 shows the cover.
        if (position < avatarList.size()) {
            holder.avatar.setVisibility(View.VISIBLE);
            holder.cover.setVisibility(View.GONE);
            context.loadAvatar(holder.avatar, avatarList.get(position).u_icon);
        } else {
            holder.avatar.setVisibility(View.GONE);
            holder.cover.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // Without couldLink there is no trailing cell, so every position maps to a segment.
        return couldLink ? avatarList.size() + 1 : avatarList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        View view;
        ImageView avatar;
        ImageView cover;

        public ViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;

            avatar = (ImageView) itemView.findViewById(R.id.avatar);
            cover = (ImageView) itemView.findViewById(R.id.cover);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Read at click time so the answer matches the row's current place in the list.
            int position = recyclerView.getChildPosition(view);
            // Only the trailing cover cell can reach this branch, since avatar positions are
            // always below the list size.
            if (position >= avatarList.size()) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isFromLink", false);
                bundle.putBoolean("isLink", true);
                bundle.putString("vuuid", vuuid);
                context.startActivity(bundle, ElementChooserSingleActivity.class);
            } else {
                VideoSegment videoSegment = avatarList.get(position);
                // Segments with a null or empty user uuid ignore the tap.
                if (!TextUtils.isEmpty(videoSegment.u_uuid)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("uuid", videoSegment.u_uuid);
                    context.startActivity(bundle, PersonDetailActivity.class);
                }
            }
        }
    }
}
