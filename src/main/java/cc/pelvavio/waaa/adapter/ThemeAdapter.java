/*
 * Shows theme sticker previews in a grid and, when one is tapped, passes that theme's th_theme to
 * the hosting SelectThemeActivity. update swaps in the caller's list and redraws the grid, and
 * each bind loads one preview image into the cell's cover view.
 */
package cc.pelvavio.waaa.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cc.pelvavio.waaa.BaseActivity;
import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.create.SelectThemeActivity;
import cc.pelvavio.waaa.net.bean.Theme;

import java.util.ArrayList;

public class ThemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    ArrayList<Theme> themeList = new ArrayList<Theme>();
    RecyclerView recyclerView;
    BaseActivity context;

    public ThemeAdapter(BaseActivity context, RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.context = context;
    }

    public void update(ArrayList<Theme> themeList) {
        // Keeps the caller's list itself rather than a copy; getItemCount and clicks read from it.
        this.themeList = themeList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.grid_item_theme_select, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Theme theme = themeList.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        context.loadImage(viewHolder.cover, theme.th_sticker_preview);
    }

    @Override
    public int getItemCount() {
        return themeList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        View view;
        ImageView cover;

        public ViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            cover = (ImageView) view.findViewById(R.id.cover);
            // Only the cover image has a click listener, so taps elsewhere in the cell are not
            // handled here.
            cover.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position comes from the RecyclerView passed to the constructor. Selecting a
            // theme needs the context to be a SelectThemeActivity, since the cast on the next line
            // throws ClassCastException for any other BaseActivity.
            int position = recyclerView.getChildAdapterPosition(view);
            Theme theme = themeList.get(position);
            ((SelectThemeActivity) context).setTheme(theme.th_theme);
        }
    }
}
