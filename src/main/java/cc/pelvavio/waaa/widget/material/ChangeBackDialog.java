/*
 * Shows a one-button sheet in the BaseDialog style for changing the cover picture. A tap on the
 * button closes the sheet and then calls the OnChangeClickListener, if one is set. The listener is
 * read only at click time, so it can be set before or after show().
 */
package cc.pelvavio.waaa.widget.material;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cc.pelvavio.waaa.R;

/**
 * One-action sheet on the own profile cover: change the background picture. The dialog closes
 * itself before calling the listener.
 */
public class ChangeBackDialog extends Dialog implements View.OnClickListener {

    public interface OnChangeClickListener {
        void onClick();
    }

    private OnChangeClickListener onChangeClickListener;

    public ChangeBackDialog(Context context) {
        super(context, R.style.BaseDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_change_back);

        TextView btnChange = (TextView) findViewById(R.id.btn_change);
        // The dialog itself handles this click, so the tap always ends in onClick below; no other
        // view gets this listener.
        btnChange.setOnClickListener(this);
    }

    public void setOnChangeClickListener(OnChangeClickListener onChangeClickListener) {
        this.onChangeClickListener = onChangeClickListener;
    }

    @Override
    public void onClick(View v) {
        // dismiss() comes first, so anything the listener opens appears after this sheet is gone.
        // With no listener, a tap only closes the sheet.
        dismiss();
        if (onChangeClickListener != null) {
            onChangeClickListener.onClick();
        }
    }
}
