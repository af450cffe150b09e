/*
 * Shows a dialog to pick between "male" and "female", with a check mark on the current choice. The
 * value passed to the constructor is shown as checked in onCreate; tapping a row stores the new
 * value in the public field sex, moves the mark and closes the dialog, so callers read sex after
 * dismissal.
 */
package cc.pelvavio.waaa.widget.material;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cc.pelvavio.waaa.R;

public class SexDialog extends Dialog implements View.OnClickListener {

    private RelativeLayout male;
    private RelativeLayout female;
    private ImageView checkMale;
    private ImageView checkFemale;
    /**
     * Holds "male" or "female" after a tap; before that, whatever the constructor received.
     */
    public String sex = null;
    private Context context;

    public SexDialog(Context context, String _sex) {
        super(context, R.style.BaseDialog);
        this.context = context;
        this.sex = _sex;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sex);

        male = (RelativeLayout) findViewById(R.id.layout_male);
        female = (RelativeLayout) findViewById(R.id.layout_female);
        checkMale = (ImageView) findViewById(R.id.check_male);
        checkFemale = (ImageView) findViewById(R.id.check_female);
        male.setOnClickListener(this);
        female.setOnClickListener(this);
        // The constructor value must not be null here; a value other than the two strings leaves
        // both marks as the layout sets them.
        if (sex.equals("male")) {
            checkMale.setVisibility(View.VISIBLE);
            checkFemale.setVisibility(View.INVISIBLE);
        } else if (sex.equals("female")) {
            checkMale.setVisibility(View.INVISIBLE);
            checkFemale.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_male:
                // Stored before dismiss(), so a dismiss listener already sees the new value.
                sex = "male";
                checkMale.setVisibility(View.VISIBLE);
                checkFemale.setVisibility(View.INVISIBLE);
                dismiss();
                break;
            case R.id.layout_female:
                sex = "female";
                checkMale.setVisibility(View.INVISIBLE);
                checkFemale.setVisibility(View.VISIBLE);
                dismiss();
                break;
        }
    }
}
