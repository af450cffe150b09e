/*
 * Supplies two title strings for a spinner. The closed view and the drop-down rows share one
 * binding routine and differ only in the layout they inflate.
 */
package cc.pelvavio.waaa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.pelvavio.waaa.R;

/**
 * The main screen's toolbar spinner: position 0 is the followed feed, position 1 the square
 * (home) page, the order MainActivity.onItemSelected switches on.
 */
public class MainSpinnerAdapter extends BaseAdapter {
    private Context context;
    /**
     * These are string resource ids. Their order fixes what each spinner position means, and
     * getCount follows the array length.
     */
    private int[] titles = {R.string.main_spinner_followed, R.string.main_spinner_square};

    public MainSpinnerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Object getItem(int position) {
        return context.getString(titles[position]);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bind(R.layout.item_main_spinner, position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bind(R.layout.item_main_spinner_dropdown, position, convertView, parent);
    }

    /**
     * The row is inflated once, with its holder stored in the view's tag. When Android hands the
     * row back as convertView, only the text is reset.
     */
    private View bind(int layout, int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
            holder = new ViewHolder();
            holder.text = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // setText with a resource id resolves the string against the current locale.
        holder.text.setText(titles[position]);
        return convertView;
    }

    static class ViewHolder {
        TextView text;
    }
}
