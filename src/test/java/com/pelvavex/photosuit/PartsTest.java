/*
 * Checks the item-grid adapters and the category adapters from outside any list view. Grid rows
 * come from getView with a null convertView, so each call inflates a fresh row; the tests check
 * its content and that iv_selected is VISIBLE exactly when the model was built with true. The
 * category tests bind a CategoryListAdpater holder by hand and instantiate a MyAdapter page, then
 * read the URI the ImageLoader was asked to load for each ImageView. Those URIs are built from
 * BASE, the folder passed to the adapter, the item name and the image file name.
 */
package com.pelvavex.photosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.objects.CategoryInfoClass;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvavex.adapter.CategoryListAdpater;
import com.pelvavex.adapter.ColorAdapter;
import com.pelvavex.adapter.EffectAdpater;
import com.pelvavex.adapter.FontAdapter;
import com.pelvavex.adapter.FrameAdapter;
import com.pelvavex.adapter.MyAdapter;
import com.pelvavex.adapter.PixelAdapter;
import com.pelvavex.objects.ColorModel;
import com.pelvavex.objects.FilterModel;
import com.pelvavex.objects.FontModel;
import com.pelvavex.objects.FrameModel;
import com.pelvavex.objects.PixelModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** Job 16: the item grids with their selected mark, and the category image adapters. */
@RunWith(RobolectricTestRunner.class)
public class PartsTest {

    /**
     * JUnit makes a new instance per test method, so each test gets its own activity and parent.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Used only as the parent for inflation; the rows are never attached to it.
     */
    private final FrameLayout parent = new FrameLayout(activity);
    /**
     * Prefix that every category image URI checked below must start with.
     */
    private static final String BASE = "http://127.0.0.1:8089/category_images/";

    private View row(BaseAdapter adapter, int position) {
        return adapter.getView(position, null, parent);
    }

    private static int mark(View row) {
        return row.findViewById(R.id.iv_selected).getVisibility();
    }

    @Test
    public void gridsShowTheirItemsWithTheSelectedMark() {
        ColorAdapter colors = new ColorAdapter(activity);
        // A six-digit hex string gets full alpha, so "#00FF00" is expected as 0xFF00FF00 on row 1.
        colors.addAll(new ArrayList<>(Arrays.asList(new ColorModel("#FF0000", true), new ColorModel("#00FF00", false))));
        assertEquals(0xFF00FF00, ((ColorDrawable) row(colors, 1).findViewById(R.id.iv_color).getBackground()).getColor());
        assertEquals(View.VISIBLE, mark(row(colors, 0)));
        assertEquals(View.GONE, mark(row(colors, 1)));

        EffectAdpater effects = new EffectAdpater(activity);
        // The second name has no drawable resource; its row ends up with no image instead of
        // failing.
        effects.addAll(new ArrayList<>(Arrays.asList(new FilterModel("img_aadhar_front", true), new FilterModel("no_such_drawable", false))));
        assertNotNull(((ImageView) row(effects, 0).findViewById(R.id.iv_main_gallery)).getDrawable());
        assertNull(((ImageView) row(effects, 1).findViewById(R.id.iv_main_gallery)).getDrawable());
        assertEquals(View.GONE, mark(row(effects, 1)));

        FrameAdapter frames = new FrameAdapter(activity);
        frames.addAll(new ArrayList<>(Arrays.asList(new FrameModel("ic_other", true))));
        assertNotNull(((ImageView) row(frames, 0).findViewById(R.id.iv_main_gallery)).getDrawable());
        assertEquals(View.VISIBLE, mark(row(frames, 0)));

        PixelAdapter pixels = new PixelAdapter(activity);
        pixels.addAll(new ArrayList<>(Arrays.asList(new PixelModel("ic_passport", false))));
        assertNotNull(((ImageView) row(pixels, 0).findViewById(R.id.iv_main_gallery)).getDrawable());
        assertEquals(View.GONE, mark(row(pixels, 0)));

        FontAdapter fonts = new FontAdapter(activity);
        // The same font is given twice so the two rows differ only in their selected flag.
        fonts.addAll(new ArrayList<>(Arrays.asList(new FontModel("fonts/Raleway-Regular.ttf", false), new FontModel("fonts/Raleway-Regular.ttf", true))));
        TextView sample = row(fonts, 0).findViewById(R.id.txt_font_style);
        assertEquals("Aa", sample.getText().toString());
        // A typeface loaded from the asset path must be set on the sample text.
        assertNotNull(sample.getTypeface());
        assertEquals(View.GONE, mark(row(fonts, 0)));
        assertEquals(View.VISIBLE, mark(row(fonts, 1)));
    }

    @Test
    public void categoryAdaptersLoadFromTheCategoryImageFolder() {
        // initImageLoader returns the loader whose getLoadingUriForView reports the URI requested
        // for an ImageView.
        ImageLoader loader = com.android.utils.Utils.initImageLoader(activity);
        CategoryInfoClass item = new CategoryInfoClass();
        item.name = "Aadhaar";
        item.category = "Aadhaar Card";
        item.type = "Hard";
        item.steps = new CategoryInfoClass.Steps();
        item.steps.thumb_image = "thumb.png";
        // Two images give the "2 Steps" label checked below.
        item.steps.images = new ArrayList<>(Arrays.asList("a.png", "b.png"));
        // A one-element array lets the lambda record the clicked view, since captured locals must
        // be effectively final.
        View[] clicked = new View[1];
        CategoryListAdpater list = new CategoryListAdpater(activity, "Cards", loader, v -> clicked[0] = v);
        list.addAll(new ArrayList<>(Arrays.asList(item)));
        // The holder is created and bound by hand with view type 0; no RecyclerView is involved.
        RecyclerView.ViewHolder holder = list.onCreateViewHolder(parent, 0);
        list.onBindViewHolder(holder, 0);
        View view = holder.itemView;
        assertEquals("2 Steps", ((TextView) view.findViewById(R.id.txt_category_step)).getText().toString());
        assertEquals("Hard", ((TextView) view.findViewById(R.id.txt_category_level)).getText().toString());
        // Expected URI is BASE, then the adapter folder "Cards", the item name "Aadhaar" and the
        // thumb file; startsWith allows anything after it.
        assertTrue(loader.getLoadingUriForView((ImageView) view.findViewById(R.id.img_category)).startsWith(BASE + "Cards/Aadhaar/thumb.png"));
        view.findViewById(R.id.lay_category_item).performClick();
        // The click hands over a view whose tag is the very item object that was bound.
        assertSame(item, clicked[0].getTag());
        // Rebinding the same holder with null steps must clear the step label rather than throw.
        item.steps = null;
        list.onBindViewHolder(holder, 0);
        assertEquals("", ((TextView) view.findViewById(R.id.txt_category_step)).getText().toString());

        MyAdapter pages = new MyAdapter(activity, "Cards", "Aadhaar", loader, new ArrayList<>(Arrays.asList("a.png", "b.png")));
        assertEquals(2, pages.getCount());
        // instantiateItem returns the page view itself, and position 1 selects "b.png" from the
        // list.
        View page = (View) pages.instantiateItem(parent, 1);
        assertTrue(pages.isViewFromObject(page, page));
        assertTrue(loader.getLoadingUriForView((ImageView) page.findViewById(R.id.img_category)).startsWith(BASE + "Cards/Aadhaar/b.png"));
    }
}
