/*
 * Binds each Picto of the edit list into a row with a thumbnail, a title field and buttons for
 * crop or playback, sound, voice recording and deletion. The adapter starts on the static
 * EditActivity.pictoList and update swaps in another list, so titles, voice ids and removals made
 * here change the same objects the activity holds. Binding picks icons and backgrounds from each
 * Picto's fields. The holder's single click handler dispatches by view id, either opening
 * activities through the EditActivity context or showing dialogs that write their result back into
 * the Picto.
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
import cc.pelvavio.waaa.create.CropActivity;
import cc.pelvavio.waaa.create.EditActivity;
import cc.pelvavio.waaa.sound.SoundActivity;
import cc.pelvavio.waaa.utils.StorageUtil;
import cc.pelvavio.waaa.widget.material.MaterialConfirmDialog;
import cc.pelvavio.waaa.widget.material.RecordDialog;

import java.util.ArrayList;

public class EditRecyclerAdapter extends RecyclerView.Adapter<EditRecyclerAdapter.ViewHolder> {

    /**
     * The empty list is replaced in the constructor by the activity's shared list, so adapter and
     * EditActivity use one list instance until update swaps it.
     */
    ArrayList<Picto> pictoList = new ArrayList<>();
    RecyclerView recyclerView;
    EditActivity context;

    public EditRecyclerAdapter(EditActivity context, RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.pictoList = EditActivity.pictoList;
        this.context = context;
    }

    /**
     * Keeps the given reference rather than copying it and redraws every row, so later rows index
     * into the new list.
     */
    public void update(ArrayList<Picto> pictoList) {
        this.pictoList = pictoList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_edit, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int i) {
        final Picto picto = pictoList.get(i);

        // A non-empty sjpgUUID means the picture has a .sjpg file under StorageUtil.TEMPDIR. The
        // row then shows that file and turns the crop button into a play button; otherwise it
        // shows the scaled image with the crop icon. Both branches set the icon because holders
        // are reused, and a recycled row would otherwise keep the previous item's icon.
        if (picto.sjpgUUID != null && picto.sjpgUUID.length() != 0) {
            context.loadSjpg(viewHolder.image, StorageUtil.TEMPDIR + picto.sjpgUUID + ".sjpg");
            viewHolder.btnCrop.setImageResource(R.drawable.ic_play_dark);
        } else {
            context.loadScaledImage(viewHolder.image, picto);
            viewHolder.btnCrop.setImageResource(R.drawable.ic_crop_dark);
        }

        viewHolder.editText.setText(picto.title != null ? picto.title : "");
        // The title is copied into the Picto only when the field loses focus, not on each
        // keystroke. That is why the crop/play click clears focus on the RecyclerView first, so a
        // typed title is stored before another activity opens.
        viewHolder.editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    picto.title = viewHolder.editText.getText().toString();
                }
            }
        });

        // A set url makes the emoji button blue with a light icon, and an empty or null one makes
        // it gray with a dark icon. The record button below follows the same rule for voiceUUID.
        // Both branches set both resources so recycled rows show their own state.
        if (!TextUtils.isEmpty(picto.url)) {
            viewHolder.btnEmoji.setBackgroundResource(R.drawable.bg_image_blue);
            viewHolder.btnEmoji.setImageResource(R.drawable.ic_emoji_light);
        } else {
            viewHolder.btnEmoji.setBackgroundResource(R.drawable.bg_image_gray);
            viewHolder.btnEmoji.setImageResource(R.drawable.ic_emoji_dark);
        }

        if (!TextUtils.isEmpty(picto.voiceUUID)) {
            viewHolder.btnRecord.setBackgroundResource(R.drawable.bg_image_blue);
            viewHolder.btnRecord.setImageResource(R.drawable.ic_record_light);
        } else {
            viewHolder.btnRecord.setBackgroundResource(R.drawable.bg_image_gray);
            viewHolder.btnRecord.setImageResource(R.drawable.ic_record_dark);
        }
    }

    @Override
    public int getItemCount() {
        return pictoList.size();
    }

    /**
     * Caches the row's views and sends clicks on the image, every button and the row itself to
     * onClick, which finds the Picto from the row's current position.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        View view;
        ImageView image;
        EditText editText;
        ImageButton btnCrop;
        ImageButton btnRecord;
        ImageButton btnDelete;
        ImageButton btnEmoji;

        public ViewHolder(View view) {
            super(view);

            this.view = view;

            image = (ImageView) view.findViewById(R.id.image);
            editText = (EditText) view.findViewById(R.id.edittext);
            btnCrop = (ImageButton) view.findViewById(R.id.btn_crop);
            btnRecord = (ImageButton) view.findViewById(R.id.btn_record);
            btnDelete = (ImageButton) view.findViewById(R.id.btn_delete);
            btnEmoji = (ImageButton) view.findViewById(R.id.btn_emoji);

            image.setOnClickListener(this);
            btnCrop.setOnClickListener(this);
            btnRecord.setOnClickListener(this);
            btnDelete.setOnClickListener(this);
            btnEmoji.setOnClickListener(this);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // The position is read at click time rather than stored at bind time, so it reflects
            // the row's place after earlier removals.
            final int position = recyclerView.getChildPosition(view);
            final Picto picto = pictoList.get(position);

            switch (v.getId()) {
                case R.id.image:
                case R.id.btn_crop:
                    recyclerView.clearFocus();
                    // Without a .sjpg file the image opens CropActivity with the Picto and its
                    // list position; with one, SuperJpgActivity is given the file path. Both pass
                    // the thumbnail's screen position and size, and overridePendingTransition(0,
                    // 0) turns off the system transition animation.
                    if (picto.sjpgUUID == null || picto.sjpgUUID.length() == 0) {
                        int[] location = new int[2];
                        image.getLocationOnScreen(location);
                        int left = location[0];
                        int top = location[1];

                        Bundle b = new Bundle();
                        b.putParcelable("picto", picto);
                        b.putInt("position", position);
                        b.putInt("left", left);
                        b.putInt("top", top);
                        b.putInt("width", image.getWidth());
                        b.putInt("height", image.getHeight());

                        context.startActivity(b, CropActivity.class);
                        context.overridePendingTransition(0, 0);
                    } else {
                        int[] location = new int[2];
                        image.getLocationOnScreen(location);
                        int left = location[0];
                        int top = location[1];

                        Bundle b = new Bundle();
                        b.putString("path", StorageUtil.TEMPDIR + picto.sjpgUUID + ".sjpg");
                        b.putInt("left", left);
                        b.putInt("top", top);
                        b.putInt("width", image.getWidth());
                        b.putInt("height", image.getHeight());

                        context.startActivity(b, SuperJpgActivity.class);
                        context.overridePendingTransition(0, 0);
                    }
                    break;

                case R.id.btn_emoji:
                    Bundle b = new Bundle();
                    // Stores this row's position in which before starting SoundActivity with
                    // request code 999 and the current url; the Picto itself is not changed here.
                    which = position;
                    b.putString("url", picto.url);
                    context.startActivityForResult(b, SoundActivity.class, 999);
                    break;

                case R.id.btn_record:
                    // The dialog starts from the current voiceUUID. On dismissal, whatever
                    // getVoiceUUID returns, even an empty value, replaces it. The button style is
                    // then refreshed directly on this holder, without notifying the adapter.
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

                case R.id.btn_delete:
                    // The last remaining picture cannot be deleted; a toast asks the user to keep
                    // at least one.
                    if (pictoList.size() == 1) {
                        context.showToast("请至少保留一张图片");
                    } else {
                        final MaterialConfirmDialog confirmDialog = new MaterialConfirmDialog(context, "删除图片", "将删除这张图片");
                        confirmDialog.show();
                        confirmDialog
                                .setOnOkClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        confirmDialog.dismiss();
                                        // Removes the position captured when delete was clicked,
                                        // then passes the shortened list to
                                        // EditActivity.updateList.
                                        pictoList.remove(position);
                                        EditActivity.updateList(pictoList);
                                    }
                                })
                                .setOnCancelClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        confirmDialog.dismiss();
                                    }
                                });
                    }
                    break;
            }
        }
    }

    /**
     * Position of the row whose emoji button was clicked most recently; it stays 0 until the first
     * such click.
     */
    public int which;
}
