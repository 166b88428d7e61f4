/*
 * Shows category entries in a RecyclerView, each with a thumbnail, a title, a step count, and a
 * difficulty label with a badge. addAll replaces the whole list and refreshes it, and
 * onBindViewHolder fills a CategoryViewHolder from the entry at that position. Each row stores its
 * CategoryInfoClass as the view tag, so the one click listener passed to the constructor can read
 * the tapped entry from the clicked view. Thumbnail URLs join the base image URL, the
 * category_name given here, the entry name and the thumbnail file name.
 */
package com.pelvavex.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.healper.DataUrls;
import com.android.objects.CategoryInfoClass;
import com.android.utils.Debug;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvavex.photosuit.R;

import java.util.ArrayList;

public class CategoryListAdpater extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private String TAG = CategoryListAdpater.class.getSimpleName();
    private Activity mContext;
    private ArrayList<CategoryInfoClass> data = new ArrayList<CategoryInfoClass>();
    private ImageLoader imageLoader;
    private View.OnClickListener mItemClickListener;
    /**
     * Path segment placed between the base URL and the entry name in every thumbnail URL.
     */
    private String category_name="";

    public CategoryListAdpater(Activity mContext, String category_name, ImageLoader imageLoader,
                               View.OnClickListener mItemClickListener) {
        this.mContext = mContext;
        this.category_name = category_name;
        this.imageLoader = imageLoader;
        this.mItemClickListener = mItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_category_list, viewGroup, false);
        return new CategoryViewHolder(view);
    }

    public void addAll(ArrayList<CategoryInfoClass> datas) {
        data.clear();
        data.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.data.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so the same id can point to a different entry after addAll.
        return position;
    }

    public CategoryInfoClass get(int position) {
        return data.get(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, final int position) {
        CategoryViewHolder holder = (CategoryViewHolder) viewholder;

        holder.lay_category_item.setTag(data.get(position));

        // Clears the image first because a recycled holder still shows its last thumbnail, and an
        // entry without a thumbnail would otherwise show another entry's picture.
        holder.img_category.setImageResource(0);
        if(data.get(position).steps != null && data.get(position).steps.thumb_image != null &&
                data.get(position).steps.thumb_image.length() != 0) {
            Debug.e(TAG, "url:" + DataUrls.getAllCategoryImageUrl(mContext) + category_name + "/" + data.get(position).name + "/" + data.get(position).steps.thumb_image);
            // Example: base URL B, category_name "x", name "y" and thumb_image "z.png" load B +
            // "x/y/z.png".
            imageLoader.displayImage(DataUrls.getAllCategoryImageUrl(mContext) +
                    category_name + "/"+ data.get(position).name + "/" + data.get(position).steps.thumb_image, holder.img_category);
        }


        if(data.get(position).category != null && data.get(position).category.length() != 0){
            holder.txt_category_name.setText(data.get(position).category);
        }else {
            // Sets empty text on purpose so a recycled row does not keep the previous entry's
            // title.
            holder.txt_category_name.setText("");
        }
        if(data.get(position).steps != null &&
                data.get(position).steps.images != null &&
                !data.get(position).steps.images.isEmpty() ){
            // The step count is the number of images in steps, so four images show "4 Steps".
            holder.txt_category_step.setText(data.get(position).steps.images.size()+" Steps");
        }else {
            holder.txt_category_step.setText("");
        }

        if(data.get(position).type != null && data.get(position).type.length() != 0){
            holder.txt_category_level.setText(data.get(position).type);

            // The type match ignores case, so "easy" and "EASY" both pick the easy badge. An
            // unknown type still shows its own text but gets the easy badge.
            if (data.get(position).type.equalsIgnoreCase("Easy")) {
                holder.img_category_level.setImageResource(R.drawable.btn_easy);
            }else if (data.get(position).type.equalsIgnoreCase("Medium")) {
                holder.img_category_level.setImageResource(R.drawable.btn_normal);
            }else if (data.get(position).type.equalsIgnoreCase("Hard")) {
                holder.img_category_level.setImageResource(R.drawable.btn_hard);
            }else {
                holder.img_category_level.setImageResource(R.drawable.btn_easy);
            }

        }else {
            holder.txt_category_level.setText("");
            holder.img_category_level.setImageResource(R.drawable.btn_easy);
        }
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout lay_category_item;
        private ImageView img_category;
        private TextView txt_category_name, txt_category_step, txt_category_level;
        private ImageView img_category_level;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            this.lay_category_item = itemView.findViewById(R.id.lay_category_item);
            this.img_category = itemView.findViewById(R.id.img_category);
            this.txt_category_name = itemView.findViewById(R.id.txt_category_name);
            this.txt_category_step = itemView.findViewById(R.id.txt_category_step);
            this.img_category_level = itemView.findViewById(R.id.img_category_level);
            this.txt_category_level = itemView.findViewById(R.id.txt_category_level);

            // The listener is attached once, when the holder is created. Binding only changes the
            // tag, so one listener serves every position the holder is reused for.
            if (mItemClickListener != null)
                lay_category_item.setOnClickListener(mItemClickListener);

        }

    }


}
