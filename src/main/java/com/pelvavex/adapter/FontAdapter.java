/*
 * Lists font choices as the sample text "Aa", drawn in each FontModel's asset font, with a tick on
 * models whose isSelected is true. addAll replaces the list and refreshes it, and getView reuses
 * rows through a ViewHolder stored in the view tag. The font file is loaded from assets, by the
 * path in the model's font field, each time a row is bound.
 */
package com.pelvavex.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.utils.Debug;
import com.pelvavex.objects.FontModel;
import com.pelvavex.photosuit.R;

import java.util.ArrayList;

public final class FontAdapter extends BaseAdapter {

    private Activity mContext;
    private ArrayList<FontModel> data = new ArrayList<>();
    private LayoutInflater infalter;
    private String TAG = getClass().getSimpleName();

    public FontAdapter(Activity mContext) {
        this.mContext = mContext;
        infalter = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public FontModel getItem(int position) {
        return data.get(position);
    }

    /**
     * Replaces the contents rather than appending. A null list throws after the clear, so the
     * adapter shows nothing and the exception is logged.
     */
    public void addAll(ArrayList<FontModel> models) {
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
            convertView = infalter.inflate(R.layout.row_item_text, null);
            holder = new ViewHolder();

            holder.txt_font_style = convertView
                    .findViewById(R.id.txt_font_style);
            holder.iv_selected = convertView
                    .findViewById(R.id.iv_selected);
            Debug.e("adad","position"+position);
            Debug.e("adad","position"+getItemId(position));
            // Position 0 gets a tick when its row is inflated, but the isSelected check below
            // overwrites that tick whenever binding succeeds.
            if (position == 0) {
                Debug.e("adad","position"+position);
                holder.iv_selected.setVisibility(View.VISIBLE);
            }
            // Store the holder with the view.
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            holder.txt_font_style.setText("Aa");
            // Typeface.createFromAsset throws when no asset exists at that path. The catch then
            // logs the error and skips the tick update, so the row still reads "Aa" but keeps its
            // old tick state.
            holder.txt_font_style.setTypeface(Typeface.createFromAsset(mContext.getAssets(),data.get(position).font));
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
        TextView txt_font_style;
        ImageView iv_selected;
    }

}
