/*
 * Binds more-apps entries to item_ads cells. addAll swaps in a new list and redraws. getItemCount
 * reports an endless range once that list holds an entry. Each bound cell then shows the entry's
 * name and loads its icon through the image loader that was passed in.
 */
package com.pelvavex.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.objects.AddData;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvavex.photosuit.R;

import java.util.ArrayList;

/**
 * The dashboard's scrolling strip of apps (list_ads). It repeats the list without end, so the
 * strip can keep scrolling: position p shows app p modulo the list's size.
 */
public class AdsAdapterHorizontal extends RecyclerView.Adapter<AdsAdapterHorizontal.AdViewHolder> {

    private Activity mContext;
    private ImageLoader imageLoader;
    private ArrayList<AddData> data = new ArrayList<>();

    public AdsAdapterHorizontal(Activity mContext, ImageLoader imageLoader) {
        this.mContext = mContext;
        this.imageLoader = imageLoader;
    }

    public void addAll(ArrayList<AddData> datas) {
        // Clearing first makes each call replace the list instead of appending to it.
        data.clear();
        data.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero items, so onBindViewHolder never takes a modulo by zero.
        return data.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public AdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AdViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_ads, parent, false));
    }

    @Override
    public void onBindViewHolder(AdViewHolder holder, int position) {
        // With 3 apps, position 7 shows app 7 % 3 = 1.
        AddData addData = data.get(position % data.size());
        holder.txt_ad.setText(addData.name);
        // The default picture goes in first, so a recycled cell does not keep the previous app's
        // icon while the new one loads.
        holder.img_ad.setImageResource(R.drawable.app_image_default);
        imageLoader.displayImage(addData.image, holder.img_ad);
    }

    static class AdViewHolder extends RecyclerView.ViewHolder {
        ImageView img_ad;
        TextView txt_ad;

        AdViewHolder(View itemView) {
            super(itemView);
            img_ad = itemView.findViewById(R.id.img_ad);
            txt_ad = itemView.findViewById(R.id.txt_ad);
        }
    }
}
