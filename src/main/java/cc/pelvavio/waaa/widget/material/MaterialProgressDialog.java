/*
 * Shows a spinner dialog whose text is either a caller's message or the default string resource.
 * show(String) stores the message and applies it. The TextView exists only after onCreate, which
 * runs during the first show, so setMessage is called from both places.
 */
package cc.pelvavio.waaa.widget.material;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import cc.pelvavio.waaa.R;

/**
 * Spinner with a message; show() uses the default message from the layout.
 */
public class MaterialProgressDialog extends Dialog {

    private TextView textMessage;
    private String message;

    public MaterialProgressDialog(Context context) {
        super(context, R.style.BaseDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_progress);
        // A tap outside the dialog does not close it.
        setCanceledOnTouchOutside(false);

        textMessage = (TextView) findViewById(R.id.message);
        setMessage();
    }

    @Override
    public void show() {
        // Plain show() passes null, so a message left by an earlier show(String) is replaced by
        // the default.
        show(null);
    }

    public void show(String message) {
        this.message = message;
        setMessage();
        super.show();
    }

    private void setMessage() {
        // On the first show the view is not built yet, so this returns. onCreate then applies the
        // stored message once it has found the view.
        if (textMessage == null) return;
        if (message == null) {
            textMessage.setText(R.string.progress_default_message);
        } else {
            textMessage.setText(message);
        }
    }
}
