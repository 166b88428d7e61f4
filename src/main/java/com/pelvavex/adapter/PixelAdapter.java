/*
 * Supplies one grid or list cell per pixel-effect entry, showing a drawable looked up by the
 * entry's name and a tick overlay when that entry's isSelected flag is true. addAll replaces the
 * backing list and redraws, while getView recycles cells through a ViewHolder held in each view's
 * tag. setSelected just stores an index and redraws; the tick reads each model's flag instead, so
 * moving it means updating the models.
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
import com.pelvavex.objects.PixelModel;
import com.pelvavex.photosuit.R;

import java.util.ArrayList;

public class PixelAdapter extends BaseAdapter {

	private String TAG = getClass().getSimpleName();
	private Activity mContext;
	private LayoutInflater infalter;
	private ArrayList<PixelModel> data = new ArrayList<>();
	/**
	 * Written by setSelected and read by getSelection only; cell drawing ignores it.
	 */
	private int selected;

	public PixelAdapter(Activity mContext) {
		super();
		this.mContext = mContext;
		infalter = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public PixelModel getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids equal positions, so they shift whenever a new list is passed to addAll.
		return position;
	}

	public void addAll(ArrayList<PixelModel> models) {
		try {
			// The clear runs before the copy, so a null argument throws afterwards and leaves the
			// list empty, yet the adapter still notifies.
			data.clear();
			data.addAll(models);
		} catch (Exception e) {
			Debug.PrintException(e);
		}
		notifyDataSetChanged();
	}

	public void setSelected(int selected) {
		Debug.e("Selected Position", selected + "");
		this.selected = selected;
		notifyDataSetChanged();
	}

	public int getSelection() {
		return selected;
	}

	public class ViewHolder {
		ImageView image, iv_selected;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = infalter.inflate(R.layout.row_item_effect, null);
			holder = new ViewHolder();
			holder.image = convertView
					.findViewById(R.id.iv_main_gallery);
			holder.iv_selected = convertView
					.findViewById(R.id.iv_selected);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		try {
			holder.image.setImageResource(0);
			holder.image.setImageBitmap(null);
			// The name is resolved as a drawable in this package; an unknown name gives 0, so the
			// cell shows no image.
			holder.image.setImageResource(mContext.getResources().getIdentifier(data.get(position).Pixel,"drawable", mContext.getPackageName()));
			if (data.get(position).isSelected) {
				holder.iv_selected.setVisibility(View.VISIBLE);
			} else {
				holder.iv_selected.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			Debug.PrintException(e);
		}
		return convertView;
	}
}
