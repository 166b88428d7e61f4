/*
 * Supplies filter preview tiles from FilterModel entries. Each tile shows the drawable named by
 * Filter, plus a tick when that model's isSelected is true. addAll replaces the list and refreshes
 * it, and getView reuses rows through a ViewHolder stored in the view tag. A separate selected
 * position is set by setSelected and read by getSelection, but getView draws the tick from the
 * model flag, not from that position.
 */
package com.pelvavex.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.utils.Debug;
import com.pelvavex.objects.FilterModel;
import com.pelvavex.photosuit.R;

import java.util.ArrayList;

public class EffectAdpater extends BaseAdapter {

    private Activity mContext;
    private ArrayList<FilterModel> data = new ArrayList<>();
    private LayoutInflater infalter;
    private String TAG = getClass().getSimpleName();
    /**
     * Starts at 0. setSelected stores any int without a range check and refreshes the list.
     */
    private int selected = 0;

    public EffectAdpater(Activity mContext) {
        this.mContext = mContext;
        infalter = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public FilterModel getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder {
        ImageView image, iv_selected;
    }

    public void addAll(ArrayList<FilterModel> models) {
        try {
            data.clear();
            // A null models list throws after the clear, so the list ends up empty and the
            // exception is logged.
            data.addAll(models);
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        notifyDataSetChanged();
    }

    public void setSelected(int pos) {
        Debug.e("Selected Position", "" + pos);
        selected = pos;
        notifyDataSetChanged();
    }

    public int getSelection() {
        return selected;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {
            convertView = infalter.inflate(R.layout.row_item_effect, null);
            holder = new ViewHolder();

            holder.image = convertView
                    .findViewById(R.id.iv_main_gallery);
            holder.iv_selected = convertView.findViewById(R.id.iv_selected);
            // Store the holder with the view.
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            // Clears both the resource and the bitmap before loading so a recycled tile does not
            // keep the previous filter image.
            holder.image.setImageResource(0);
            holder.image.setImageBitmap(null);
            // getIdentifier returns 0 when no drawable has the Filter name, and
            // setImageResource(0) then leaves the tile blank.
            holder.image.setImageResource(mContext
                    .getResources()
                    .getIdentifier(data.get(position).Filter,
                            "drawable", mContext.getPackageName()));
            if (data.get(position).isSelected)
                holder.iv_selected.setVisibility(View.VISIBLE);
            else
                holder.iv_selected.setVisibility(View.GONE);
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        return convertView;
    }
}
