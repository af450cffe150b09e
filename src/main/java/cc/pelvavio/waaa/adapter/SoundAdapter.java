/*
 * Lists server sounds and marks the one whose url matches selectedUrl. A tap toggles the choice:
 * on another sound it moves the mark, starts a streamed preview and posts the name and url; on the
 * marked sound it stops the preview, clears the mark and posts nulls. The preview player is one
 * field: playBeep releases any previous player first, and stopBeep is public so the owner can
 * silence it.
 */
package cc.pelvavio.waaa.adapter;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cc.pelvavio.waaa.BaseActivity;
import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.event.SoundEvent;
import cc.pelvavio.waaa.net.bean.Sound;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;

/**
 * One tab of server sounds in SoundActivity. The sound whose s_url equals the selected url is
 * marked. Tapping a sound selects it, plays it once from s_url and posts SoundEvent(s_name,
 * s_url); tapping the selected sound again clears the choice and posts SoundEvent(null, null).
 * Every tab then follows the choice through refresh(url).
 */
public class SoundAdapter extends RecyclerView.Adapter<SoundAdapter.ViewHolder> {
    private BaseActivity context;
    private RecyclerView recyclerView;
    private ArrayList<Sound> soundList;
    /**
     * Null means nothing is marked. Matching is by string equality with each sound's s_url.
     */
    private String selectedUrl;

    private MediaPlayer mediaPlayer;

    public SoundAdapter(BaseActivity context, RecyclerView recyclerView, ArrayList<Sound> soundList, String selectedUrl) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.soundList = soundList;
        this.selectedUrl = selectedUrl;
    }

    /**
     * Marks the sound with this url (none when null or not in this tab).
     */
    public void refresh(String url) {
        // Every row is rebound, because the previously and newly marked rows can be anywhere in
        // the list.
        this.selectedUrl = url;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sound, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Sound sound = soundList.get(position);
        holder.name.setText(sound.s_name);
        // A null selectedUrl never matches, so no row is marked.
        boolean selected = selectedUrl != null && selectedUrl.equals(sound.s_url);
        // INVISIBLE rather than GONE keeps the marker's space, so rows keep the same layout
        // whether or not they are marked.
        holder.selected.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        return soundList.size();
    }

    private void playBeep(String url) {
        // At most one preview exists, because any earlier player is released before the new one is
        // made.
        stopBeep();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // The url is streamed, so preparation runs asynchronously, and playback starts only once
        // this callback reports the player ready.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Releasing on completion frees the player right away. Any later stopBeep then
                // does nothing, because the field is null.
                stopBeep();
            }
        });
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            // If setDataSource fails, the half-set-up player is released, leaving no player
            // behind.
            stopBeep();
        }
    }

    /**
     * Stops and releases the preview player, if one is playing.
     */
    public void stopBeep() {
        if (mediaPlayer != null) {
            // Nulling the field after release makes repeated calls harmless.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        View view;
        TextView name;
        TextView selected;

        public ViewHolder(View view) {
            super(view);
            this.view = view;
            name = (TextView) view.findViewById(R.id.tv_name);
            selected = (TextView) view.findViewById(R.id.tv_selected);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = recyclerView.getChildAdapterPosition(view);
            Sound sound = soundList.get(position);
            // equals is called on the sound's url, so a null selectedUrl simply compares false.
            // For example, with "a" selected, tapping "a" clears the choice, while tapping "b"
            // selects "b".
            if (sound.s_url.equals(selectedUrl)) {
                stopBeep();
                // Playback stops before the mark is cleared and nulls are posted, so no preview
                // keeps playing for a sound that is no longer chosen.
                refresh(null);
                EventBus.getDefault().post(new SoundEvent(null, null));
            } else {
                // The mark moves before playback starts, so it shows even if streaming is slow or
                // fails.
                refresh(sound.s_url);
                playBeep(sound.s_url);
                EventBus.getDefault().post(new SoundEvent(sound.s_name, sound.s_url));
            }
        }
    }
}
