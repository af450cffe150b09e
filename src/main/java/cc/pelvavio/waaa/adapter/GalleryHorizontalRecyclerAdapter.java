/*
 * Shows the pictures currently selected in an ElementChooserActivity as a strip. Tapping one
 * removes it from the list and passes the shortened list back through updateSelected. Each picture
 * loads either from a temporary .sjpg file named by its sjpgUUID or from its local path. The image
 * view's tag remembers which key was loaded, so rebinding the same picture skips the reload.
 */
package cc.pelvavio.waaa.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.bean.Picto;
import cc.pelvavio.waaa.gallery.ElementChooserActivity;
import cc.pelvavio.waaa.utils.StorageUtil;

import java.util.ArrayList;

public class GalleryHorizontalRecyclerAdapter extends RecyclerView.Adapter<GalleryHorizontalRecyclerAdapter.ViewHolder> {

    private ArrayList<Picto> pictoList = new ArrayList<>();
    RecyclerView recyclerView;
    ElementChooserActivity context;

    public GalleryHorizontalRecyclerAdapter(ElementChooserActivity activity, ArrayList<Picto> list, RecyclerView recyclerView) {
        this.context = activity;
        // The list is kept by reference, so removals in onClick also change the caller's list.
        this.pictoList = list;
        this.recyclerView = recyclerView;
    }

    /**********************************************
     ******************override method*************
     **********************************************/
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_gallery_horizontal, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        Picto picto = pictoList.get(i);

        // The tag holds the key of the image last loaded into this recycled view, either an
        // sjpgUUID or a path.
        String tag = viewHolder.image.getTag()==null ? null : viewHolder.image.getTag().toString();

        // A non-empty sjpgUUID wins over the path; for example "abc" loads StorageUtil.TEMPDIR +
        // "abc.sjpg" and stores "abc" as the tag.
        if(picto.sjpgUUID!=null && picto.sjpgUUID.length()!=0) {
            if(tag==null || !tag.equals(picto.sjpgUUID)) {
                context.loadSjpg(viewHolder.image, StorageUtil.TEMPDIR + picto.sjpgUUID + ".sjpg");
                viewHolder.image.setTag(picto.sjpgUUID);
            }
        } else {
            if(tag==null || !tag.equals(picto.path)) {
                context.loadLocalImage(viewHolder.image, picto.path);
                viewHolder.image.setTag(picto.path);
            }
        }

    }

    @Override
    public int getItemCount() {
        return pictoList.size();
    }

    public void update(ArrayList<Picto> pictoList) {
        // Replaces the list reference and rebinds every item.
        this.pictoList = pictoList;
        notifyDataSetChanged();
    }


    /************************************************************************************************
     *******************************inner class -- ViewHolder****************************************
     ***********************************************************************************************/
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        View view;
        ImageView image;

        public ViewHolder(View view) {
            super(view);

            this.view = view;
            image = (ImageView) view.findViewById(R.id.image);

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position comes from the row view at tap time; the item is removed here without a
            // notify call, and the activity receives the changed list right after.
            int pos = recyclerView.getChildPosition(view);
            pictoList.remove(pos);
            context.updateSelected(pictoList);
        }


    }
}
