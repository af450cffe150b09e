/*
 * Lists Tag beans as rows, each with a toggle that adds the tag to or removes it from the current
 * user's tags. onBindViewHolder picks the toggle label from each tag's isadd flag. The holder's
 * click handler sends Waaa.addUserTag or Waaa.deleteUserTag with the user uuid from Preference,
 * and on success flips isadd and the label in place. A tap elsewhere on the row opens
 * TagVideoActivity for that tag. Click handling maps rows to positions through the RecyclerView,
 * so it relies on the two-argument constructor having supplied one.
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
import cc.pelvavio.waaa.common.TagVideoActivity;
import cc.pelvavio.waaa.net.bean.Tag;
import cc.pelvavio.waaa.net.service.Waaa;
import cc.pelvavio.waaa.preference.Preference;

import java.util.ArrayList;

public class SearchTagRecyclerAdapter extends RecyclerView.Adapter<SearchTagRecyclerAdapter.ViewHolder> {
    ArrayList<Tag> tagList = new ArrayList<>();
    BaseActivity context;
    RecyclerView recyclerView;

    public SearchTagRecyclerAdapter(BaseActivity context){
        this.context = context;
    }

    public SearchTagRecyclerAdapter(BaseActivity context, RecyclerView recyclerView){
        this.recyclerView = recyclerView;
        this.context = context;
    }

    public void update(ArrayList<Tag> tagList){
        this.tagList = tagList;
        this.notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_tag, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        Tag tag = tagList.get(i);
        // The cover is hidden right after loading, so the row lays out as if it had no image.
        context.loadAvatar(holder.cover, tag.t_cover);
        holder.cover.setVisibility(View.GONE);
        holder.tag.setText(tag.t_tag);
        // isadd is 1 when the tag is already on the user's list, so the button offers removal; any
        // other value offers adding.
        if((tag.isadd) == 1){
            holder.addState.setText("删除");
        }else {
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
            // The position is looked up at click time from the holder's root view, whichever child
            // was tapped.
            int position = recyclerView.getChildPosition(view);
            final Tag tag = tagList.get(position);
            switch (v.getId()) {
                case R.id.add:
                    // The request sent follows the current isadd, which the success callbacks keep
                    // in step with the server.
                    if (tag.isadd == 1) {
                        // The progress dialog opened here is dismissed as the first step of the
                        // callback, on success and on error alike.
                        context.showProgressDialog("删除中...");
                        Waaa.deleteUserTag(Preference.pref.getUuid(), tag.t_tag).onResult(new Waaa.OnDeleteUserTagHandler() {
                            @Override
                            public void onDeleteUserTag(int errorCode, String errorMsg, Integer result) {
                                context.dismissProgressDialog();
                                if(errorCode == 0){
                                    context.showToast("已删除");
                                    // Changing the Tag object inside tagList keeps the state right
                                    // when this row is rebound after scrolling.
                                    tag.isadd = 0;
                                    addState.setText("添加");
                                }else{
                                    // On failure isadd and the label stay unchanged, so a second
                                    // tap retries the same request.
                                    context.showToast(errorMsg);
                                }

                            }
                        }).holdListener();
                    }else {
                        context.showProgressDialog("添加中...");
                        Waaa.addUserTag(Preference.pref.getUuid(), tag.t_tag).onResult(new Waaa.OnAddUserTagHandler() {
                            @Override
                            public void onAddUserTag(int errorCode, String errorMsg, Integer result) {
                                context.dismissProgressDialog();
                                if(errorCode == 0){
                                    context.showToast("已添加");
                                    tag.isadd = 1;
                                    addState.setText("删除");
                                }else{
                                    context.showToast(errorMsg);
                                }
                            }
                        }).holdListener();
                    }

                    break;
                default:
                    // Any tap not on the add button, including a tap on the row itself, opens the
                    // tag's video list.
                    Bundle bundle = new Bundle();
                    bundle.putString("tag", tag.t_tag);
                    context.startActivity(bundle, TagVideoActivity.class);
                    break;
            }
        }
    }
}
