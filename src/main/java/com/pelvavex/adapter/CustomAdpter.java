/*
 * Builds the dashboard tiles for card categories from DashItem entries, giving each card type its
 * own background, count colour, icon and title. addAll replaces dashItems and refreshes, and
 * getView reuses tiles through a ViewHolder stored in the view tag. Each tile is styled by
 * matching card_name against eight fixed names, and its number is the item's card_count.
 */
package com.pelvavex.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pelvavex.Database.Dbhelper;
import com.pelvavex.objects.DashItem;
import com.pelvavex.photosuit.R;

import java.util.ArrayList;

public class CustomAdpter extends BaseAdapter {
    Activity context;

    /**
     * The list is public, so callers can change it directly; such changes appear only after
     * notifyDataSetChanged.
     */
    public  ArrayList<DashItem> dashItems = new ArrayList<>();
    Dbhelper dbhelper;

    public CustomAdpter(Activity context) {
        this.context = context;
        this.dbhelper = new Dbhelper(context);
    }



    @Override
    public int getCount() {
        return dashItems.size();
    }

    @Override
    public DashItem getItem(int position) {
        return dashItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;

        if(convertView == null) {
            holder = new ViewHolder();
            view = context.getLayoutInflater().inflate(R.layout.item_list, parent, false);

            holder.ll_main = view.findViewById(R.id.ll_main);
            holder.cardname = view.findViewById(R.id.cardname);
            holder.cardlogo = view.findViewById(R.id.cardlogo);
            holder.cardnumber = view.findViewById(R.id.countnumber);

            // The font is loaded from assets only when a new tile is inflated. Reused tiles keep
            // the typeface already set on their TextViews.
            Typeface face = Typeface.createFromAsset(context.getAssets(), "fonts/Raleway-Regular.ttf");
            holder.cardnumber.setTypeface(face);
            holder.cardname.setTypeface(face);

            view.setTag(holder);
        } else {
            view = convertView;

            holder = (ViewHolder) view.getTag();
        }
        String cardname1 = dashItems.get(position).card_name;
        // card_name must equal one of these strings exactly, including case and spacing. Any other
        // name matches no case, so a recycled tile keeps the previous tile's background, icon,
        // colour and title while only the count changes. A null card_name makes the switch throw a
        // NullPointerException.
        switch(cardname1){
            case "Aadhaar Card" :
                holder.ll_main.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_card_view_purple));
                holder.cardnumber.setTextColor(ContextCompat.getColor(context,R.color.purpal));
                holder.cardlogo.setImageResource(R.drawable.ic_aadhar);
                holder.cardname.setText("Aadhaar Card");
                break;
            case "PAN Card" :
                holder.ll_main.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_card_view_pink));
                holder.cardnumber.setTextColor(ContextCompat.getColor(context,R.color.pink));
                holder.cardlogo.setImageResource(R.drawable.ic_pancard);
                holder.cardname.setText("PAN Card");
                break;
            case "Election Card" :
                holder.ll_main.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_card_view_blue));
                holder.cardnumber.setTextColor(ContextCompat.getColor(context,R.color.blue));
                holder.cardlogo.setImageResource(R.drawable.ic_electioncard);
                holder.cardname.setText("Election Card");
                break;
            case "Driving Card" :
                holder.ll_main.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_card_view_yellow));
                holder.cardnumber.setTextColor(ContextCompat.getColor(context,R.color.yellow));
                holder.cardlogo.setImageResource(R.drawable.ic_driving_license);
                holder.cardname.setText("Driving Card");
                break;
            case "Passport" :
                holder.ll_main.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_card_view_orange));
                holder.cardnumber.setTextColor(ContextCompat.getColor(context,R.color.orange));
                holder.cardlogo.setImageResource(R.drawable.ic_passport);
                holder.cardname.setText("Passport");
                break;
            case "Business Card" :
                holder.ll_main.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_card_view_lightgreen));
                holder.cardnumber.setTextColor(ContextCompat.getColor(context,R.color.lightgreen));
                holder.cardlogo.setImageResource(R.drawable.ic_businesscard);
                holder.cardname.setText("Business Card");
                break;
            case "RC Book" :
                holder.ll_main.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_card_view_green));
                holder.cardnumber.setTextColor(ContextCompat.getColor(context,R.color.green));
                holder.cardlogo.setImageResource(R.drawable.ic_rcbook);
                holder.cardname.setText("RC Book");
                break;
            case "Other Card" :
                holder.ll_main.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_card_view_darkblue));
                holder.cardnumber.setTextColor(ContextCompat.getColor(context,R.color.darkblue));
                holder.cardlogo.setImageResource(R.drawable.ic_other);
                holder.cardname.setText("Other Card");
                break;
        }
        // Concatenating with an empty string turns card_count into display text, so 3 shows as
        // "3".
        holder.cardnumber.setText(""+dashItems.get(position).card_count);

        return view;
    }
    /**
     * Replaces the list rather than appending to it. Passing dashItems itself would clear it
     * before copying, which leaves it empty.
     */
    public void addAll(ArrayList<DashItem> datas) {
        dashItems.clear();
        dashItems.addAll(datas);
        notifyDataSetChanged();
    }

    class ViewHolder {
        LinearLayout ll_main;
        TextView cardname;
        ImageView cardlogo;
        TextView cardnumber;
    }
}
