/*
 * Shows a non-cancelable dialog with a six-column grid of emoji images, where each image has a
 * sound at the same index. onCreate builds two matching lists of asset paths and hands them, the
 * dialog and the starting position to EmojiRecyclerAdapter. The chosen index lives in position;
 * the delete button resets it to -1 and done keeps it, so callers read getPosition after the
 * dialog closes.
 */
package cc.pelvavio.waaa.widget.material;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cc.pelvavio.waaa.BaseActivity;
import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.adapter.EmojiRecyclerAdapter;

import java.util.ArrayList;

public class EmojiDialog extends Dialog implements View.OnClickListener {

    private ArrayList<String> emojiList = new ArrayList<>();
    private ArrayList<String> voiceList = new ArrayList<>();

    private TextView btnDone;
    private TextView btnDelete;
    private RecyclerView recyclerView;

    /**
     * -1 means no emoji is chosen.
     */
    private int position = -1;

    private EmojiRecyclerAdapter adapter;
    private BaseActivity context;

    public EmojiDialog(BaseActivity context, int _position) {
        super(context, R.style.BaseDialog);
        this.context = context;
        this.position = _position;
        // The back key does not close the dialog, so it closes only through the done and delete
        // buttons or a dismiss() from elsewhere.
        this.setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_emoji);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        btnDone = (TextView) findViewById(R.id.btn_done);
        btnDelete = (TextView) findViewById(R.id.btn_delete);
        btnDone.setOnClickListener(this);
        btnDelete.setOnClickListener(this);

        GridLayoutManager mLayoutManager = new GridLayoutManager(context, 6);
        recyclerView.setLayoutManager(mLayoutManager);

        // The loop runs i = 1 to 53, giving 53 entries; list index 0 is emoji_1, so index n pairs
        // image n+1 with sound n+1 across both lists.
        for (int i = 1; i < 54; i++) {
            String emojiPath = "emoji/emoji_" + i + ".png";
            emojiList.add(emojiPath);
        }
        for (int i = 1; i < 54; i++) {
            String voicePath = "voice/emoji_" + i + ".mp3";
            voiceList.add(voicePath);
        }

        adapter = new EmojiRecyclerAdapter(this, position, context, emojiList, voiceList, recyclerView);
        recyclerView.setAdapter(adapter);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_delete:
                // Clears the choice before closing, so getPosition returns -1 afterwards.
                position = -1;
                dismiss();
                break;
            case R.id.btn_done:
                dismiss();
                break;
        }
    }
}
