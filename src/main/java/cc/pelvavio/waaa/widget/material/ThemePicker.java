/*
 * Shows the available themes in a five-column grid built by ThemeRecyclerAdapter, which receives
 * this dialog. setCurrentTheme stores the picked theme and closes the dialog, so getCurrentTheme
 * returns -1 until a theme has been picked.
 */
package cc.pelvavio.waaa.widget.material;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import cc.pelvavio.waaa.BaseActivity;
import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.adapter.ThemeRecyclerAdapter;

public class ThemePicker extends Dialog {

    private int theme = -1;

    private RecyclerView recyclerView;
    private ThemeRecyclerAdapter adapter;

    private Context context;

    public ThemePicker(Context context) {
        super(context, R.style.BaseDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_theme_picker);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        GridLayoutManager mLayoutManager = new GridLayoutManager(context, 5);
        recyclerView.setLayoutManager(mLayoutManager);
        // The context is cast to BaseActivity here, so the dialog has to be created with one, or
        // onCreate throws ClassCastException.
        adapter = new ThemeRecyclerAdapter(this, 0, (BaseActivity) context, recyclerView);
        recyclerView.setAdapter(adapter);
    }

    public int getCurrentTheme() {
        return theme;
    }

    public void setCurrentTheme(int theme) {
        // Stored before dismiss(), so a dismiss listener can already read it through
        // getCurrentTheme.
        this.theme = theme;
        dismiss();
    }
}
