/*
 * Binds the segments of one chained video to grid cells and routes taps on a cell to a profile,
 * image or super-jpg screen. The owning LinkActivity supplies the RecyclerView, image loading,
 * toasts, progress dialogs and refresh. update swaps in the segment list, and each holder finds
 * its segment by asking the RecyclerView for the cell's current position at click time. When the
 * video's host uuid equals the logged-in uuid, every cell also gets a delete menu. A confirmed
 * delete goes through the Waaa service and then asks the activity to refresh.
 */
package cc.pelvavio.waaa.adapter;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.common.ImageActivity;
import cc.pelvavio.waaa.common.PersonDetailActivity;
import cc.pelvavio.waaa.common.SuperJpgActivity;
import cc.pelvavio.waaa.link.LinkActivity;
import cc.pelvavio.waaa.net.bean.VideoSegment;
import cc.pelvavio.waaa.net.service.Waaa;
import cc.pelvavio.waaa.preference.Preference;
import cc.pelvavio.waaa.utils.DensityUtil;
import cc.pelvavio.waaa.widget.material.MaterialConfirmDialog;

import java.util.ArrayList;

/**
 * 接龙详情项数据适配器
 */
public class LinkRecyclerAdapter extends RecyclerView.Adapter<LinkRecyclerAdapter.ViewHolder> {

    /**
     * Backing list for binding and clicks; update stores the caller's list reference instead of
     * copying it.
     */
    ArrayList<VideoSegment> videoList = new ArrayList<>();
    /**
     * Read from the activity in the constructor, so the activity's recyclerView must already be
     * assigned when this adapter is built; holders use it to turn a clicked cell back into a list
     * index.
     */
    RecyclerView recyclerView;
    LinkActivity context;
    /**
     * The video host's uuid. It is compared with Preference.pref.getUuid() to decide whether cells
     * get the delete menu and the extra nickname padding.
     */
    private String hostUuid;
    /**
     * The video's uuid, sent with every segment deletion.
     */
    private String vuuid;

    public LinkRecyclerAdapter(LinkActivity context, String hostUuid, String vuuid) {
        this.recyclerView = context.recyclerView;
        this.context = context;
        this.hostUuid = hostUuid;
        this.vuuid = vuuid;
    }

    /**
     * 更新数据
     *
     * @param videoList
     */
    public void update(ArrayList<VideoSegment> videoList) {
        // No per-item change information is kept, so every visible cell is rebound.
        this.videoList = videoList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item_link, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        VideoSegment videoSegment = videoList.get(position);

        // vs_rendered_time must hold a decimal integer string. Only whether it is zero matters
        // below.
        int mRenderTime = Integer.parseInt(videoSegment.vs_rendered_time);

        context.loadAvatar(holder.avatar, videoSegment.u_icon);
        context.loadImage(holder.cover, videoSegment.vs_cover);
        context.LogMe(videoSegment.vs_cover);

        // Same host check as the holder's menu setup. For the owner, DensityUtil converts 20dp to
        // pixels and reserves it as right padding on the nickname. Both branches set padding so a
        // recycled cell never keeps the other case's value.
        if (hostUuid.equals(Preference.pref.getUuid()))
            holder.nickname.setPadding(0, 0, DensityUtil.dip2px(context, 20.0F), 0);
        else
            holder.nickname.setPadding(0, 0, 0, 0);
        // Segments without a u_uuid show the not-logged-in string resource instead of u_nickname.
        if (TextUtils.isEmpty(videoSegment.u_uuid))
            holder.nickname.setText(R.string.user_not_login);
        else
            holder.nickname.setText(videoSegment.u_nickname);
        holder.description.setText(videoSegment.vs_description);

        // The tag image shows only when the rendered time parses to 0, so "0" shows it and "1500"
        // hides it. Both branches set visibility because holders are reused.
        if (mRenderTime != 0) {
            holder.tag.setVisibility(View.GONE);
        } else {
            holder.tag.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    /**
     * Holds one cell's views. The constructor sends clicks on the whole cell, the avatar and the
     * cover to onClick, and adds the delete menu for the host.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        View view;
        ImageView avatar;
        ImageView cover;
        ImageView tag;
        TextView nickname;
        TextView description;
        Toolbar toolbar;

        public ViewHolder(View view) {
            super(view);
            this.view = view;

            toolbar = (Toolbar) view.findViewById(R.id.toolbar);
            avatar = (ImageView) view.findViewById(R.id.avatar);
            cover = (ImageView) view.findViewById(R.id.cover);
            tag = (ImageView) view.findViewById(R.id.tag);
            nickname = (TextView) view.findViewById(R.id.nickname);
            description = (TextView) view.findViewById(R.id.description);

            view.setOnClickListener(this);
            avatar.setOnClickListener(this);
            cover.setOnClickListener(this);

            // Checked once when the holder is created, not on each bind; for non-hosts the toolbar
            // is hidden entirely.
            if (hostUuid.equals(Preference.pref.getUuid())) {
                toolbar.inflateMenu(R.menu.delete);

                toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.action_delete:
                                // At least one segment must remain, so with a single item the
                                // delete action only shows a toast.
                                if (videoList.size() == 1) {
                                    context.showToast("\u4e0d\u80fd\u518d\u5220\u9664\u5566");
                                    break;
                                }

                                final MaterialConfirmDialog dialog = new MaterialConfirmDialog(context, "\u5220\u9664\u63a5\u9f99", "\u5c06\u5220\u9664\u8be5\u6761\u63a5\u9f99");
                                dialog.show();
                                dialog.setOnOkClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();

                                        context.showProgressDialog("\u5220\u9664\u4e2d...");

                                        // The position is looked up when OK is pressed, not when
                                        // the menu opens, so it is the cell's index at
                                        // confirmation time.
                                        int position = recyclerView.getChildPosition(view);
                                        VideoSegment videoSegment = videoList.get(position);

                                        // Sends the segment's vs_uuid, the video uuid and the
                                        // current user's uuid. The handler closes the progress
                                        // dialog in every case. On errorCode 0 it toasts and calls
                                        // context.refresh(); otherwise it toasts the returned
                                        // errorMsg.
                                        Waaa.deleteSegmentInVideo(videoSegment.vs_uuid, vuuid, Preference.pref.getUuid())
                                                .onResult(new Waaa.OnDeleteSegmentInVideoHandler() {
                                                    @Override
                                                    public void onDeleteSegmentInVideo(int errorCode, String errorMsg, Integer result) {
                                                        context.dismissProgressDialog();
                                                        if (errorCode == 0) {
                                                            context.showToast("\u5220\u9664\u6210\u529f");
                                                            context.refresh();
                                                        } else
                                                            context.showToast(errorMsg);
                                                    }

                                                })
                                                .holdListener();
                                    }
                                }).setOnCancelClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                                break;
                        }
                        // Returns false for every item, including after the delete branch has run.
                        return false;
                    }
                });
            } else
                toolbar.setVisibility(View.GONE);

        }

        @Override
        public void onClick(View v) {
            // view is the cell root, so the same position results whichever child was tapped:
            // avatar, cover or the cell itself.
            int position = recyclerView.getChildLayoutPosition(view);
            VideoSegment videoSegment = videoList.get(position);

            if (v.getId() == R.id.avatar) {
                // Avatar taps open PersonDetailActivity with the segment's u_uuid only when one
                // exists; for anonymous segments the tap does nothing.
                if (!TextUtils.isEmpty(videoSegment.u_uuid)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("uuid", videoSegment.u_uuid);
                    context.startActivity(bundle, PersonDetailActivity.class);
                }
            } else {
                // Segments whose vs_url ends in "sjpg" go to SuperJpgActivity with both the cover
                // url and vs_url as "path". All others go to ImageActivity with only the cover
                // url.
                if (!videoSegment.vs_url.endsWith("sjpg")) {
                    // The cover's on-screen rectangle is passed along. For example, a cover drawn
                    // at (40, 300) and sized 320x180 gives left 40, top 300, width 320, height
                    // 180.
                    int[] screenLocation = new int[2];
                    cover.getLocationOnScreen(screenLocation);

                    Bundle bundle = new Bundle();
                    bundle.putString("url", videoSegment.vs_cover);
                    bundle.putInt("left", screenLocation[0]);
                    bundle.putInt("top", screenLocation[1]);
                    bundle.putInt("width", cover.getWidth());
                    bundle.putInt("height", cover.getHeight());

                    context.startActivity(bundle, ImageActivity.class);
                    // Passing 0 for both animation resources turns off the default window
                    // transition when the new activity opens.
                    context.overridePendingTransition(0, 0);
                } else {
                    int[] screenLocation = new int[2];
                    cover.getLocationOnScreen(screenLocation);

                    Bundle bundle = new Bundle();
                    bundle.putString("url", videoSegment.vs_cover);
                    bundle.putString("path", videoSegment.vs_url);
                    bundle.putInt("left", screenLocation[0]);
                    bundle.putInt("top", screenLocation[1]);
                    bundle.putInt("width", cover.getWidth());
                    bundle.putInt("height", cover.getHeight());

                    context.startActivity(bundle, SuperJpgActivity.class);
                    context.overridePendingTransition(0, 0);
                }
            }
        }
    }
}
