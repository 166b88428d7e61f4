/*
 * Builds pager pages, one per image file name, each loading a remote picture into a freshly
 * inflated page. The URL is the category base URL followed by the main category, category and file
 * name joined by slashes. The constructor copies the caller's names into its own list, so later
 * changes to that list do not alter the page count. instantiateItem adds the page to the container
 * and returns the view itself as the key, which isViewFromObject matches by identity and
 * destroyItem removes.
 */
package com.pelvavex.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.android.healper.DataUrls;
import com.android.utils.Debug;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvavex.photosuit.R;

import java.util.ArrayList;

public class MyAdapter extends PagerAdapter {

	private String TAG = "MyAdapter";
	private Activity mContext;
    private String category_name,main_category_name;
	private ImageLoader imageLoader;
	private ArrayList<String> data = new ArrayList<>();

	public MyAdapter(Activity mContext, String main_category_name, String category_name, ImageLoader imageLoader, ArrayList<String> data) {

		this.mContext = mContext;
		this.main_category_name = main_category_name;
		this.category_name = category_name;
		this.imageLoader = imageLoader;
		this.data.clear();
		this.data.addAll(data);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_category_images, container, false);

		ImageView mImg_category = view.findViewById(R.id.img_category);
        mImg_category.setImageResource(0);

        // A null or empty name still gets a page, but no image is requested for it.
        if(data.get(position) != null && data.get(position).length() != 0) {
            Debug.e(TAG,"url:"+ DataUrls.getAllCategoryImageUrl(mContext)+main_category_name+"/"+category_name+"/"+data.get(position));
            // For example, main category "m", category "c" and name "1.png" load base +
            // "m/c/1.png".
            imageLoader.displayImage(DataUrls.getAllCategoryImageUrl(mContext)+main_category_name+"/"+category_name+"/"+data.get(position),mImg_category);
        }
        container.addView(view);

		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == (object);
	}
}
