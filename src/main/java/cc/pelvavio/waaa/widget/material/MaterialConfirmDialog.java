/*
 * Shows a two-button confirmation dialog with a title, a body text and, if given, custom button
 * labels. The constructors only store the strings, and onCreate applies them to the views. The
 * button fields are set only in onCreate, so the listener setters need to be called once the
 * dialog has been created, for example after show().
 */
package cc.pelvavio.waaa.widget.material;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cc.pelvavio.waaa.R;

public class MaterialConfirmDialog extends Dialog {

    private TextView textTitle;
    private String title;

    private TextView textContent;
    private String content;

    private TextView btnOk;
    private String okText;

    private TextView btnCancel;
    private String cancelText;

    public MaterialConfirmDialog(Context context, String _title, String _content) {
        super(context, R.style.BaseDialog);
        this.content = _content;
        this.title = _title;
    }

    public MaterialConfirmDialog(Context context, String _title, String _content, String ok, String can) {
        super(context, R.style.BaseDialog);
        this.content = _content;
        this.title = _title;
        this.okText = ok;
        this.cancelText = can;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_material_confirm);

        textTitle = (TextView) findViewById(R.id.title);
        textContent = (TextView) findViewById(R.id.content);
        btnOk = (TextView) findViewById(R.id.btn_ok);
        btnCancel = (TextView) findViewById(R.id.btn_cancel);

        textTitle.setText(title);
        textContent.setText(content);
        // The labels are applied together, keyed on okText; with the three-argument constructor
        // both stay null and the layout's own labels remain.
        if (okText != null) {
            btnOk.setText(okText);
            btnCancel.setText(cancelText);
        }
    }

    /**
     * Returns the dialog so calls can be chained with setOnCancelClickListener.
     */
    public MaterialConfirmDialog setOnOkClickListener(View.OnClickListener onOkClickListener) {
        btnOk.setOnClickListener(onOkClickListener);
        return this;
    }

    public MaterialConfirmDialog setOnCancelClickListener(View.OnClickListener onCancelClickListener) {
        btnCancel.setOnClickListener(onCancelClickListener);
        return this;
    }

}
