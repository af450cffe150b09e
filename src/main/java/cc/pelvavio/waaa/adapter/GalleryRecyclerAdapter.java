/*
 * Lists local pictures for a chooser screen and loads each from its path, skipping the reload when
 * the image view's tag already holds that path. On a tap it reads the picture's rotation and, if
 * its width is still 0, its pixel size, then passes it to the host. An ElementChooserActivity host
 * receives it through addSelected and any other host through
 * ElementChooserSingleActivity.selectDone.
 */
package cc.pelvavio.waaa.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cc.pelvavio.waaa.BaseActivity;
import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.bean.Picto;
import cc.pelvavio.waaa.gallery.ElementChooserActivity;
import cc.pelvavio.waaa.gallery.ElementChooserSingleActivity;
import cc.pelvavio.waaa.utils.ImageUtil;

import java.util.ArrayList;

public class GalleryRecyclerAdapter extends RecyclerView.Adapter<GalleryRecyclerAdapter.ViewHolder> {

    private ArrayList<Picto> pictoList = new ArrayList<>();
    RecyclerView recyclerView;
    /**
     * Kept as BaseActivity for image loading, but onClick casts it to one of the two chooser
     * types, so any other host throws ClassCastException on a tap.
     */
    BaseActivity context;

    public GalleryRecyclerAdapter(BaseActivity activity, ArrayList<Picto> list, RecyclerView recyclerView) {
        this.context = activity;
        this.pictoList = list;
        this.recyclerView = recyclerView;
    }

    /**********************************************
     ******************override method*************
     **********************************************/
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_gallery, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        Picto picto = pictoList.get(i);

        String tag = viewHolder.image.getTag()==null ? null : viewHolder.image.getTag().toString();
        // A recycled view that already shows this path keeps its image; the tag is updated to
        // match after each load.
        if(tag==null || !tag.equals(picto.path)) {
            context.loadLocalImage(viewHolder.image, picto.path);
            viewHolder.image.setTag(picto.path);
        }
    }

    @Override
    public int getItemCount() {
        return pictoList.size();
    }


    /************************************************************************************************
     *******************************inner class -- ViewHolder****************************************
     ***********************************************************************************************/
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView image;

        public ViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.image);

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // v is the item view itself, since the listener is registered on it, so its position
            // gives the tapped picture.
            int pos = recyclerView.getChildPosition(v);
            Picto picto = pictoList.get(pos);
            // Rotation is read again on every tap, while the size is measured only once, with a
            // width of 0 meaning not yet measured; float sizes are truncated, so 1080.0 becomes
            // 1080.
            picto.orientation = ImageUtil.getBitmapDegree(picto.path);
            if(picto.width==0) {
                float[] wh = ImageUtil.getImageSize(picto.path);
                picto.width = (int)wh[0];
                picto.height = (int)wh[1];
            }

            // The older multi-select chooser collects the picture; the single chooser goes on with it.
            if (context instanceof ElementChooserActivity) ((ElementChooserActivity) context).addSelected(picto);
            else ((ElementChooserSingleActivity) context).selectDone(picto);
        }


    }
}
