/*
 * Builds a colour-swatch grid from a typed array of theme styles. The constructor resolves each
 * style once into its colorPrimary, keeping style ids and colours in two parallel arrays indexed
 * by grid position. Binding paints a new oval in that colour, and a tap passes the style at the
 * same index to the picker.
 */
package cc.pelvavio.waaa.adapter;

import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cc.pelvavio.waaa.BaseActivity;
import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.widget.material.ThemePicker;

/**
 * ThemePicker's grid of colour themes (the styles in R.array.app_themes), each a circle in the
 * theme's colorPrimary. Tapping one hands its style id to the picker, which closes.
 */
public class ThemeRecyclerAdapter extends RecyclerView.Adapter<ThemeRecyclerAdapter.ViewHolder> {
    private ThemePicker picker;
    /**
     * The grid position the picker opens with (ThemePicker passes 0).
     */
    private int position;
    private BaseActivity context;
    private RecyclerView recyclerView;

    /**
     * themes[i] and colors[i] always describe the same grid cell. Both arrays have the typed
     * array's length, and getItemCount relies on that.
     */
    private int[] themes;
    private int[] colors;

    public ThemeRecyclerAdapter(ThemePicker picker, int position, BaseActivity context, RecyclerView recyclerView) {
        this.picker = picker;
        this.position = position;
        this.context = context;
        this.recyclerView = recyclerView;

        TypedArray array = context.getResources().obtainTypedArray(R.array.app_themes);
        themes = new int[array.length()];
        colors = new int[array.length()];
        for (int i = 0; i < themes.length; i++) {
            // An entry that is not a resource falls back to R.style.AppTheme.
            themes[i] = array.getResourceId(i, R.style.AppTheme);
            // Reading the attribute through the style id gets that style's colorPrimary without
            // applying the theme. If the style does not define it, 0 (transparent) is used.
            TypedArray a = context.obtainStyledAttributes(themes[i], new int[]{R.attr.colorPrimary});
            colors[i] = a.getColor(0, 0);
            a.recycle();
        }
        // Typed arrays are pooled, so each one is recycled once it has been read.
        array.recycle();
        // The grid is scrolled so the starting position is visible when the picker opens.
        recyclerView.scrollToPosition(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_theme, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each bind creates its own drawable, so recycled cells never share colour state.
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(colors[position]);
        holder.color.setBackgroundDrawable(circle);
    }

    @Override
    public int getItemCount() {
        return themes.length;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        View view;
        View color;

        public ViewHolder(View view) {
            super(view);
            this.view = view;
            color = view.findViewById(R.id.color);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position comes from the tapped cell's place in the recycler and indexes the
            // style array.
            int position = recyclerView.getChildAdapterPosition(view);
            picker.setCurrentTheme(themes[position]);
        }
    }
}
