/*
 * Shows a one-button sheet in the BaseDialog style for deleting a comment. A tap closes it and
 * then calls the OnDeleteClickListener, if one is set. The listener is looked up only when the
 * click happens, so it may be set after show().
 */
package cc.pelvavio.waaa.widget.material;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cc.pelvavio.waaa.R;

/**
 * One-action sheet for a comment: delete. The dialog closes itself before calling the listener.
 */
public class CommentOperateDialog extends Dialog implements View.OnClickListener {

    public interface OnDeleteClickListener {
        void onClick();
    }

    private OnDeleteClickListener onDeleteClickListener;

    public CommentOperateDialog(Context context) {
        super(context, R.style.BaseDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_comment_operate);

        TextView btnDelete = (TextView) findViewById(R.id.btn_delete);
        // The dialog is the button's click handler, which routes every tap on it to onClick.
        btnDelete.setOnClickListener(this);
    }

    public void setOnDeleteClickListener(OnDeleteClickListener onDeleteClickListener) {
        this.onDeleteClickListener = onDeleteClickListener;
    }

    @Override
    public void onClick(View v) {
        // The sheet closes before the listener runs, so any confirmation or list update the
        // listener starts happens with the sheet already gone.
        dismiss();
        if (onDeleteClickListener != null) {
            onDeleteClickListener.onClick();
        }
    }
}
