/*
 * Lists recommended tags, each with a button that adds the tag to the logged-in user or removes
 * it, and counts the net changes made this way. Binding picks the button label from the tag's
 * isadd flag and from whether the logged-in uuid equals hostUuid. Tapping the button calls
 * Waaa.addUserTag or Waaa.deleteUserTag for the current uuid. On success the handler flips isadd
 * on the shared Tag object, relabels the button and moves addTagCount. The RecommendTagActivity
 * supplies the RecyclerView, cover loading, toasts and progress dialogs.
 */
package cc.pelvavio.waaa.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.net.bean.Tag;
import cc.pelvavio.waaa.net.service.Waaa;
import cc.pelvavio.waaa.preference.Preference;
import cc.pelvavio.waaa.register.RecommendTagActivity;

import java.util.ArrayList;

/**
 * 推荐标签列表的适配器
 */
public class RecommendTagRecyclerAdapter extends RecyclerView.Adapter<RecommendTagRecyclerAdapter.ViewHolder> {

    ArrayList<Tag> tagList = new ArrayList<>();
    RecyclerView recyclerView;
    RecommendTagActivity context;
    String hostUuid;
    /**
     * Successful adds minus successful deletes since this adapter was created. It starts at 0, so
     * two adds and one delete give 1, and deleting a tag that was already added beforehand gives
     * -1.
     */
    int addTagCount = 0;

    public RecommendTagRecyclerAdapter(RecommendTagActivity context, String hostUuid) {
        // The activity's recyclerView must already be set when this constructor runs, because it
        // is copied here.
        this.recyclerView = context.recyclerView;
        this.hostUuid = hostUuid;
        this.context = context;
    }

    public int getAddTagCount() {
        return addTagCount;
    }

    public void update(ArrayList<Tag> tagList) {
        this.tagList = tagList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_tag, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Tag tag = tagList.get(position);
        context.loadTagCover(holder.cover, tag.t_cover);
        holder.tag.setText(tag.t_tag);
        // Chooses one of three labels. An added tag viewed by the host gets the removal label, an
        // added tag viewed by anyone else gets a status label, and any tag whose isadd is not
        // exactly 1 gets the add label.
        if (tag.isadd == 1) {
            if (hostUuid.equals(Preference.pref.getUuid()))
                holder.addState.setText("\u5220\u9664");
            else
                holder.addState.setText("\u5df2\u6dfb\u52a0");
        } else
            holder.addState.setText("\u6dfb\u52a0");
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

            // Only the button listens, so taps on the cover or the tag name do nothing.
            addState.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Looks up the row through the holder's root view, since the tapped view is the button
            // child.
            int position = recyclerView.getChildPosition(view);
            final Tag tag = tagList.get(position);

            if (v.getId() == R.id.add) {
                // An added tag can be removed only when the current user is the host; for anyone
                // else the tap has no effect.
                if(tag.isadd == 1){
                    if (hostUuid.equals(Preference.pref.getUuid())) {

                        context.showProgressDialog("\u5220\u9664\u4e2d...");

                        // 删除标签
                        Waaa.deleteUserTag(Preference.pref.getUuid(), tag.t_tag)
                                .onResult(new Waaa.OnDeleteUserTagHandler() {
                                    @Override
                                    public void onDeleteUserTag(int errorCode, String errorMsg, Integer result) {
                                        context.dismissProgressDialog();
                                        if (errorCode == 0) {
                                            // Runs only on errorCode 0; on failure the count, flag
                                            // and label stay unchanged and the server's errorMsg
                                            // is toasted.
                                            addTagCount--;
                                            context.showToast("\u5df2\u5220\u9664");
                                            // Changing the Tag inside tagList keeps a later rebind
                                            // of this row in line with the new label.
                                            tag.isadd = 0;
                                            addState.setText("\u6dfb\u52a0");
                                        } else
                                            context.showToast(errorMsg);
                                    }
                                })
                                .holdListener();
                    }
                }else {

                    context.showProgressDialog("\u6dfb\u52a0\u4e2d...");

                    // 添加标签
                    Waaa.addUserTag(Preference.pref.getUuid(), tag.t_tag)
                            .onResult(new Waaa.OnAddUserTagHandler() {
                                @Override
                                public void onAddUserTag(int errorCode, String errorMsg, Integer result) {
                                    context.dismissProgressDialog();
                                    if (errorCode == 0) {
                                        // On success the counter goes up, the flag becomes 1, and
                                        // the label is chosen below with the same host rule that
                                        // onBindViewHolder uses for added tags.
                                        addTagCount++;
                                        context.showToast("\u5df2\u6dfb\u52a0");
                                        tag.isadd = 1;

                                        if (Preference.pref.getUuid().equals(hostUuid))
                                            addState.setText("\u5220\u9664");
                                        else
                                            addState.setText("\u5df2\u6dfb\u52a0");

                                    } else
                                        context.showToast(errorMsg);
                                }
                            }).holdListener();
                }
            }
        }
    }
}
