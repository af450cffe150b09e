/*
 * Shows a row of participant avatars for one video, built from VideoSegment entries, with one
 * extra trailing cell when couldLink is true. Positions inside the list show the segment's u_icon
 * through the host's loadAvatar; the extra position hides the avatar and shows the cover view
 * instead. A tap on any cell, avatar or extra, opens a confirm dialog asking the user to log in.
 * OK dismisses it and finishes the host activity, and cancel only dismisses it.
 */
package cc.pelvavio.waaa.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cc.pelvavio.waaa.BaseActivity;
import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.net.bean.VideoSegment;
import cc.pelvavio.waaa.widget.material.MaterialConfirmDialog;

import java.util.ArrayList;

public class HangoutAvatarRecyclerAdapter extends RecyclerView.Adapter<HangoutAvatarRecyclerAdapter.ViewHolder> {

    ArrayList<VideoSegment> avatarList = new ArrayList<>();
    RecyclerView recyclerView;
    String vuuid;
    BaseActivity context;
    /**
     * When true, getItemCount adds one cell past the list; for example 3 segments give 4 items,
     * with index 3 as the extra cell.
     */
    boolean couldLink = true;

    public HangoutAvatarRecyclerAdapter(BaseActivity context, String vuuid, ArrayList<VideoSegment> avatarList, RecyclerView recyclerView, boolean couldLink) {
        this.context = context;
        this.vuuid = vuuid;
        this.avatarList = avatarList;
        this.recyclerView = recyclerView;
        this.couldLink = couldLink;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // With a null parent the XML root's layout_* attributes are not applied, so the item takes
        // the layout params RecyclerView assigns.
        View view = context.getLayoutInflater().inflate(R.layout.list_item_avatar, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {

        // Both views get their visibility set every time, because a recycled holder may have shown
        // the other kind of cell before.
        if(i < avatarList.size()) {
            viewHolder.avatar.setVisibility(View.VISIBLE);
            viewHolder.cover.setVisibility(View.GONE);
            context.loadAvatar(viewHolder.avatar, avatarList.get(i).u_icon);

        } else {
            viewHolder.avatar.setVisibility(View.GONE);
            viewHolder.cover.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return couldLink ? avatarList.size() + 1 : avatarList.size();
    }

    /************************************************************************************************
     ********************************inner class -- ViewHolder***************************************
     ***********************************************************************************************/
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        View view;
        ImageView avatar;
        ImageView cover;

        public ViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            avatar = (ImageView) itemView.findViewById(R.id.avatar);
            cover = (ImageView) itemView.findViewById(R.id.cover);

            // The whole cell is the click target, and the handler does the same thing whatever the
            // position.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            final MaterialConfirmDialog dialog = new MaterialConfirmDialog(context, "需要登录", "您需要登录才能进行此操作,要现在登录吗?");
            dialog.show();
            // OK closes the dialog and finishes the hosting activity; cancel only closes the
            // dialog.
            dialog.setOnOkClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    context.finish();
                }
            }).setOnCancelClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }

    } // end of class ViewHolder

}
