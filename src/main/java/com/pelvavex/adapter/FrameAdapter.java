/*
 * Supplies one grid or list cell per frame entry, showing a drawable looked up by the entry's name
 * and a tick overlay when that entry's isSelected flag is set. addAll swaps in a new list and
 * redraws, and getView reuses recycled cells through a ViewHolder kept in each view's tag.
 * setSelected only records an index and redraws; the overlay follows each model's own flag, so
 * callers must change the models to move the tick.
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
import com.pelvavex.objects.FrameModel;
import com.pelvavex.photosuit.R;

import java.util.ArrayList;

public class FrameAdapter extends BaseAdapter {

	private String TAG = getClass().getSimpleName();
	private Activity mContext;
	private LayoutInflater infalter;
	private ArrayList<FrameModel> data = new ArrayList<>();
	/**
	 * Index stored by setSelected and returned by getSelection; getView never reads it.
	 */
	private int selected;

	public FrameAdapter(Activity mContext) {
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
	public FrameModel getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change whenever addAll replaces the list.
		return position;
	}

	public void addAll(ArrayList<FrameModel> models) {
		try {
			// Clearing first makes this a replacement, not an append; a null list throws in addAll
			// after the clear, so the adapter ends up empty but still notifies.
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
			// getIdentifier resolves the model's name among this package's drawables and returns 0
			// for an unknown name, which leaves the cell blank.
			holder.image.setImageResource(mContext.getResources().getIdentifier(data.get(position).Frame,"drawable", mContext.getPackageName()));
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
