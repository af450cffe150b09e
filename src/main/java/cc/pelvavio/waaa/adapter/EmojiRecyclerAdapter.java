/*
 * Backs a grid of selectable emoji. Each cell shows an image from the assets and is shaded when
 * its index equals the stored position. A tap records the new index, reports it to the dialog,
 * rebinds every cell and plays the clip at the same index of the voice list. A single MediaPlayer
 * field is shared across taps, so each new tap releases the previous clip before starting its own.
 */
package cc.pelvavio.waaa.adapter;

import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cc.pelvavio.waaa.BaseActivity;
import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.widget.material.EmojiDialog;

import java.io.IOException;
import java.util.ArrayList;

/**
 * EmojiDialog's grid: the emoji images from the assets, the chosen one shaded. Tapping an emoji
 * chooses it (dialog.setPosition) and plays its voice clip (voicePaths at the same index).
 */
public class EmojiRecyclerAdapter extends RecyclerView.Adapter<EmojiRecyclerAdapter.ViewHolder> {
    /**
     * ARGB colour: black at alpha 0x33 out of 0xFF, so the chosen cell is dimmed slightly and its
     * image still shows through.
     */
    private static final int SELECTED_COLOR = 0x33000000;

    private EmojiDialog dialog;
    /**
     * Index of the chosen emoji. It starts from the value the dialog passes in and is replaced on
     * every tap, and each bind compares the cell's index against it.
     */
    private int position;
    private BaseActivity context;
    private ArrayList<String> emojiList;
    private ArrayList<String> voiceList;
    private RecyclerView recyclerView;

    private MediaPlayer mediaPlayer;

    public EmojiRecyclerAdapter(EmojiDialog dialog, int position, BaseActivity context, ArrayList<String> emojiList, ArrayList<String> voiceList, RecyclerView recyclerView) {
        this.dialog = dialog;
        this.position = position;
        this.context = context;
        this.emojiList = emojiList;
        this.voiceList = voiceList;
        this.recyclerView = recyclerView;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_emoji, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        context.loadAssetsImage(holder.emoji, emojiList.get(position));
        // Every cell is given a colour, the transparent one included, so a recycled cell that was
        // shaded before is cleared.
        holder.view.setBackgroundColor(position == this.position ? SELECTED_COLOR : Color.TRANSPARENT);
    }

    @Override
    public int getItemCount() {
        return emojiList.size();
    }

    private void playVoice(String path) {
        // Releasing the old player first means only one clip plays at a time and its native
        // resources are freed.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
                // The field is cleared only if it still refers to this finished player, so a newer
                // player started by a later tap is not lost.
                if (mediaPlayer == mp) {
                    mediaPlayer = null;
                }
            }
        });
        try {
            AssetFileDescriptor file = context.getAssets().openFd(path);
            mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
            file.close();
            // The clip is a local asset, so it is prepared synchronously before start. Any
            // IOException along the way is only logged, and no sound plays.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        View view;
        ImageView emoji;

        public ViewHolder(View view) {
            super(view);
            this.view = view;
            emoji = (ImageView) view.findViewById(R.id.emoji);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The index comes from the cell's current place in the recycler. Because of that,
            // voiceList needs at least as many entries as emojiList, or the get below throws.
            position = recyclerView.getChildAdapterPosition(view);
            dialog.setPosition(position);
            // A full rebind is needed because both the old and the new chosen cell must change
            // shading.
            notifyDataSetChanged();
            playVoice(voiceList.get(position));
        }
    }
}
