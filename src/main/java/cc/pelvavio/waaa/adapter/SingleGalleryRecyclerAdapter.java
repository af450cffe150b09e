/*
 * Shows local pictures and sends a tapped picture on to LinkEditActivity. The constructor receives
 * the picture list, the RecyclerView used to map taps to positions, and a video uuid.
 * onBindViewHolder loads each Picto's file path into its image. onClick wraps the chosen Picto in
 * a one-element list and passes it along with that uuid.
 */
package cc.pelvavio.waaa.adapter;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.bean.Picto;
import cc.pelvavio.waaa.link.LinkEditActivity;
import cc.pelvavio.waaa.link.SingleGalleryActivity;

import java.util.ArrayList;

public class SingleGalleryRecyclerAdapter extends RecyclerView.Adapter<SingleGalleryRecyclerAdapter.ViewHolder> {
    SingleGalleryActivity context;
    RecyclerView recyclerView;
    /**
     * The initial empty list is replaced by the constructor's argument, which is held by
     * reference.
     */
    private ArrayList<Picto> pictoList = new ArrayList<Picto>();
    private String vuuid;

    public SingleGalleryRecyclerAdapter(SingleGalleryActivity activity, ArrayList<Picto> pictoList, RecyclerView recyclerView, String vuuid) {
        this.context = activity;
        this.pictoList = pictoList;
        this.recyclerView = recyclerView;
        this.vuuid = vuuid;
    }

    @Override
    public ViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_gallery, parent, false);
        return new ViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Picto p = pictoList.get(position);
        context.loadLocalImage(holder.image, p.path);
    }

    @Override
    public int getItemCount() {
        return pictoList.size();
    }

    // Provide a reference to the views for each data item
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        ImageView image;


        public ViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.image);

            view.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // Only the item view has this listener, so v is the row itself and its layout position
            // indexes pictoList.
            int position = recyclerView.getChildLayoutPosition(v);
            Picto p=pictoList.get(position);
            // LinkEditActivity takes a list under pictoList, so a single choice is sent as a list
            // of one; Picto must be Parcelable for putParcelableArrayList.
            ArrayList<Picto> list = new ArrayList<Picto>();
            list.add(p);
            Bundle bundle = new Bundle();
            bundle.putString("vuuid", vuuid);
            bundle.putParcelableArrayList("pictoList", list);
            context.startActivity(bundle, LinkEditActivity.class);


        }
    }
}
