package cc.pelvavio.waaa.adapter;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cc.pelvavio.waaa.BaseActivity;
import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.bean.SoundEffect;
import cc.pelvavio.waaa.event.SoundEffectEvent;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;

/**
 * One tab of bundled sound effects (Nature/Animal/DailyFragment). Position 0 is "无音效", shared by
 * all tabs; position p > 0 is soundEffectList entry p - 1, i.e. file <theme>_p.mp3, so a position is
 * the effect number SoundEffectFragmentAdapter hands out (-1 = nothing chosen in this tab).
 * Tapping a row marks it, plays the effect from the assets and posts SoundEffectEvent(theme,
 * position) so the other tabs follow through refresh(int).
 */
public class SoundEffectAdapter extends RecyclerView.Adapter<SoundEffectAdapter.ViewHolder> {
    private BaseActivity context;
    private RecyclerView recyclerView;
    private ArrayList<SoundEffect> soundEffectList;
    private String theme;
    private int position;

    private MediaPlayer mediaPlayer;

    public SoundEffectAdapter(BaseActivity context, RecyclerView recyclerView, ArrayList<SoundEffect> soundEffectList, String theme, int position) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.soundEffectList = soundEffectList;
        this.theme = theme;
        this.position = position;
    }

    /**
     * Another tab chose position: its "无音效" (0) is this tab's too; any effect there clears the
     * mark here, the rule SoundEffectFragmentAdapter starts the tabs with.
     */
    public void refresh(int position) {
        this.position = position == 0 ? 0 : -1;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sound, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (position == 0) {
            holder.name.setText(R.string.sound_effect_none);
        } else {
            holder.name.setText(soundEffectList.get(position - 1).getTitle());
        }
        holder.selected.setVisibility(position == this.position ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        return soundEffectList.size() + 1;
    }

    private void playBeep(String path) {
        stopBeep();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopBeep();
            }
        });
        try {
            AssetFileDescriptor file = context.getAssets().openFd(path);
            mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
            file.close();
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
            stopBeep();
        }
    }

    /**
     * Stops and releases the player, if one is playing.
     */
    public void stopBeep() {
        if (mediaPlayer != null) {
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
            int clicked = recyclerView.getChildAdapterPosition(view);
            position = clicked;
            notifyDataSetChanged();
            if (clicked == 0) {
                stopBeep();
            } else {
                playBeep(soundEffectList.get(clicked - 1).getPath());
            }
            EventBus.getDefault().post(new SoundEffectEvent(theme, clicked));
        }
    }
}
