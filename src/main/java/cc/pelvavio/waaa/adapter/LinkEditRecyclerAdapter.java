/*
 * Lists the Picto items being edited, each with an image, a title field and crop, record and emoji
 * buttons. The adapter starts on LinkEditActivity's static pictoList and changes Picto objects in
 * place: the title is written when its field loses focus, and voiceUUID is written when the record
 * dialog closes. Tapping the image or crop opens either a crop screen or a super-jpg viewer and
 * passes the image's on-screen bounds. Tapping emoji stores the row in `which` and starts
 * SoundActivity for a result with request code 999, so the result can be matched back to that row.
 */
package cc.pelvavio.waaa.adapter;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.bean.Picto;
import cc.pelvavio.waaa.common.SuperJpgActivity;
import cc.pelvavio.waaa.link.LinkCropActivity;
import cc.pelvavio.waaa.link.LinkEditActivity;
import cc.pelvavio.waaa.sound.SoundActivity;
import cc.pelvavio.waaa.utils.StorageUtil;
import cc.pelvavio.waaa.widget.material.RecordDialog;

import java.util.ArrayList;

public class LinkEditRecyclerAdapter extends RecyclerView.Adapter<LinkEditRecyclerAdapter.ViewHolder> {

    /**
     * This initial list is replaced at once by the constructor.
     */
    ArrayList<Picto> pictoList = new ArrayList<Picto>();
    RecyclerView recyclerView;
    LinkEditActivity context;
    /**
     * Row of the last emoji tap; it stays set until the next emoji tap.
     */
    public int which;

    public LinkEditRecyclerAdapter(LinkEditActivity context, RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // Shares the activity's static list by reference, so edits to its Picto objects are
        // visible there until update swaps in another list.
        this.pictoList = LinkEditActivity.pictoList;
        this.context = context;
    }

    public void update(ArrayList<Picto> dataList) {
        pictoList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_link_edit, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Picto picto = pictoList.get(position);

        // Rows that already have a super-jpg load it from the temp directory by uuid; the rest
        // load a scaled image from the Picto itself.
        if (picto.sjpgUUID != null && picto.sjpgUUID.length() != 0) {
            context.loadSjpg(holder.image, StorageUtil.TEMPDIR + picto.sjpgUUID + ".sjpg");
        } else {
            context.loadScaledImage(holder.image, picto);
        }
        holder.editText.setText(picto.title != null ? picto.title : "");
        // The title is saved only when the field loses focus. The listener is rebound on each
        // bind, so it writes to the Picto this row currently shows.
        holder.editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    picto.title = holder.editText.getText().toString();
                }
            }
        });

        // Blue marks a row that has a sound URL or a recording, and gray marks one without; both
        // branches set the button because holders are recycled.
        if (!TextUtils.isEmpty(picto.url)) {
            holder.btnEmoji.setBackgroundResource(R.drawable.bg_image_blue);
            holder.btnEmoji.setImageResource(R.drawable.ic_emoji_light);
        } else {
            holder.btnEmoji.setBackgroundResource(R.drawable.bg_image_gray);
            holder.btnEmoji.setImageResource(R.drawable.ic_emoji_dark);
        }

        if (!TextUtils.isEmpty(picto.voiceUUID)) {
            holder.btnRecord.setBackgroundResource(R.drawable.bg_image_blue);
            holder.btnRecord.setImageResource(R.drawable.ic_record_light);
        } else {
            holder.btnRecord.setBackgroundResource(R.drawable.bg_image_gray);
            holder.btnRecord.setImageResource(R.drawable.ic_record_dark);
        }
    }

    @Override
    public int getItemCount() {
        return pictoList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        View view;
        ImageView image;
        EditText editText;
        ImageButton btnCrop, btnRecord, btnEmoji;

        public ViewHolder(View view) {
            super(view);
            this.view = view;
            image = (ImageView) view.findViewById(R.id.image);
            editText = (EditText) view.findViewById(R.id.edittext);
            btnCrop = (ImageButton) view.findViewById(R.id.btn_crop);
            btnRecord = (ImageButton) view.findViewById(R.id.btn_record);
            btnEmoji = (ImageButton) view.findViewById(R.id.btn_emoji);
            image.setOnClickListener(this);
            btnCrop.setOnClickListener(this);
            btnRecord.setOnClickListener(this);
            btnEmoji.setOnClickListener(this);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is resolved when the click happens, so the correct Picto is used even
            // after the holder is rebound.
            int position = recyclerView.getChildPosition(view);
            final Picto picto = pictoList.get(position);
            switch (v.getId()) {
                case R.id.image:
                case R.id.btn_crop:
                    // Clearing focus triggers the title field's focus listener, so any typed title
                    // is saved before another screen opens.
                    recyclerView.clearFocus();
                    // Without a super-jpg the crop screen gets the Picto and its position; with
                    // one, the viewer gets the file path. Both get the image's screen rectangle,
                    // and the default transition is turned off.
                    if (picto.sjpgUUID == null || picto.sjpgUUID.length() == 0) {
                        int[] screenLocation = new int[2];
                        image.getLocationOnScreen(screenLocation);

                        Bundle bundle = new Bundle();
                        bundle.putParcelable("picto", picto);
                        bundle.putInt("position", position);
                        bundle.putInt("left", screenLocation[0]);
                        bundle.putInt("top", screenLocation[1]);
                        bundle.putInt("width", image.getWidth());
                        bundle.putInt("height", image.getHeight());
                        context.startActivity(bundle, LinkCropActivity.class);
                        context.overridePendingTransition(0, 0);
                    } else {
                        int[] screenLocation = new int[2];
                        image.getLocationOnScreen(screenLocation);
                        Bundle bundle = new Bundle();
                        bundle.putString("path", StorageUtil.TEMPDIR + picto.sjpgUUID + ".sjpg");
                        bundle.putInt("left", screenLocation[0]);
                        bundle.putInt("top", screenLocation[1]);
                        bundle.putInt("width", image.getWidth());
                        bundle.putInt("height", image.getHeight());
                        context.startActivity(bundle, SuperJpgActivity.class);
                        context.overridePendingTransition(0, 0);
                    }
                    break;
                case R.id.btn_record:
                    // The dialog starts from the existing recording. On dismiss, whatever it
                    // returns, including an empty value, replaces voiceUUID, and the button is
                    // recolored to match.
                    final RecordDialog dialog = new RecordDialog(context, picto.voiceUUID);
                    dialog.show();
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            picto.voiceUUID = dialog.getVoiceUUID();
                            if (!TextUtils.isEmpty(picto.voiceUUID)) {
                                btnRecord.setBackgroundResource(R.drawable.bg_image_blue);
                                btnRecord.setImageResource(R.drawable.ic_record_light);
                            } else {
                                btnRecord.setBackgroundResource(R.drawable.bg_image_gray);
                                btnRecord.setImageResource(R.drawable.ic_record_dark);
                            }
                        }
                    });
                    break;
                case R.id.btn_emoji:
                    Bundle bundle = new Bundle();
                    bundle.putString("url", picto.url);
                    // Saved before starting SoundActivity so the result, which arrives later, can
                    // be tied to this row.
                    which = position;
                    context.startActivityForResult(bundle, SoundActivity.class, 999);
                    break;
            }
        }
    }
}
