/*
 * Backs a list of colour swatches from ColorModel entries, showing each colour as a view
 * background with a tick when the entry's isSelected flag is true. addAll replaces the list and
 * refreshes it, and getView reuses row views through a ViewHolder stored in the view tag. The
 * adapter keeps no selection of its own; the tick follows only the model flag.
 */
package com.pelvavex.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.utils.Debug;
import com.pelvavex.objects.ColorModel;
import com.pelvavex.photosuit.R;

import java.util.ArrayList;

public final class ColorAdapter extends BaseAdapter {

    private Activity mContext;
    private ArrayList<ColorModel> data = new ArrayList<>();
    private LayoutInflater infalter;
    private String TAG = getClass().getSimpleName();

    public ColorAdapter(Activity mContext) {
        this.mContext = mContext;
        infalter = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public ColorModel getItem(int position) {
        return data.get(position);
    }

    /**
     * If models is null, addAll throws after the clear. The exception is logged, the list stays
     * empty, and the view is still refreshed.
     */
    public void addAll(ArrayList<ColorModel> models) {
        try {
            data.clear();
            data.addAll(models);
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {
            convertView = infalter.inflate(R.layout.row_item_color, null);
            holder = new ViewHolder();

            holder.iv_color = convertView
                    .findViewById(R.id.iv_color);
            holder.iv_selected = convertView
                    .findViewById(R.id.iv_selected);
            // Store the holder with the view.
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            // Color.parseColor accepts strings such as "#FF0000" and throws on text it cannot
            // parse. The catch then logs the error, and the recycled row keeps its previous
            // background and tick.
            holder.iv_color.setBackgroundColor(Color.parseColor(data.get(position).color));
            if (data.get(position).isSelected)
                holder.iv_selected.setVisibility(View.VISIBLE);
            else
                holder.iv_selected.setVisibility(View.GONE);

        } catch (Exception e) {
            Debug.PrintException(e);
        }

        return convertView;
    }

    public class ViewHolder {
        ImageView iv_color, iv_selected;
    }

}
