/*
 * Shows the stored ID-card images of one category, passed in as JSON under "card_data". It lets
 * the user step through them, open one side for sharing, add, edit or delete a card. onCreate
 * parses the category and themes the screen by its card_name. loaddata then reads that category's
 * rows from Dbhelper into cardList, and displaydata renders the row at counter. counter and
 * display_position are shared by the arrow, side, edit and delete handlers, with -1 in counter
 * marking that the last card is on screen. Deleting goes from the confirmation dialog to
 * deletedata, which reloads the list or opens the add screen when nothing is left.
 */
package com.pelvavex.photosuit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dialog.AlertDialogManager;
import com.android.utils.Debug;
import com.android.utils.Utils;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvavex.Database.Dbhelper;
import com.pelvavex.objects.DashItem;
import com.pelvavex.objects.Userbean;

import java.util.ArrayList;

/**
 * Gets setProgress, processAd, rotateAd, processDirectAd, startLoadAdd and getActivity from
 * LocalBaseActivity. Nearly every tap handler here first calls processAd and rotateAd and closes
 * the floating menu.
 */
public class ListCardActivity extends LocalBaseActivity {
    /**
     * Used as the tag for the Debug log lines that print the category JSON and the counters.
     */
    private final String TAG = getClass().getName();
    /**
     * The category parsed from the launching intent. Its card_name picks the theme branch and the
     * database rows, and its color string is parsed for tinting. It is serialized back into JSON
     * for each screen launched from here.
     */
    DashItem dashItem;
    public ArrayList<DashItem> dashItems = new ArrayList<DashItem>();
    Userbean userbean;
    private Context context;
    FrameLayout frameLayout,frameLayoutmain;
    LinearLayout linearLayout;
    TextView textView;
    FloatingActionButton add, edit, delete;
    FloatingActionMenu menu_labels_right;
    Dbhelper db;
    RoundedImageView front, back;
    Cursor cursor;
    ImageView next, pre;
    TextView username;
    private String BackImgPath;
    private String FrontImgPath;
    private String f_name;
    private static final String IMAGE_DIRECTORY = "/IdcardWallet";
    private int GALLERY = 1, CAMERA = 2,GALLERYBACK=3,CAMERABACK=4;
    /**
     * Replaced wholesale by db.listdata on every loaddata, so any index held in counter or
     * display_position must be valid for the newest list.
     */
    public ArrayList<Userbean> cardList = new ArrayList<>();
    EditText editText;
    /**
     * Index used by the arrows: 0 up to size-1 names the card to step from, and -1 means the last
     * card is on screen so the next forward tap wraps to 0.
     */
    int counter = 0;
    /**
     * Index of the card actually on screen. It is copied from counter in displaydata so that
     * resetting counter to -1 afterwards does not change which card share, edit and delete act on.
     */
    int display_position=0;
    View view;
    public AlertDialogManager alert = new AlertDialogManager();
    private ImageLoader imageLoader;
    Bitmap bp;
    public byte[] frontphoto;
    public byte[] backphoto;
    private Bitmap original_img;
    /**
     * Set only inside a matching category branch. It stays null for an unknown card_name, and the
     * delete dialog then keeps its layout's own header color.
     */
    private String themeColor= null;
    Window window;
    /**
     * True for categories whose back side is shown. When false, displaydata never decodes the back
     * image.
     */
    private boolean backVISIBLE = false;
    /**
     * Read from the optional "show_last" extra. When true, the last card in the list is shown
     * first instead of the first.
     */
    private boolean showLast = false;
    Userbean data;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listactivity);

//accept dash object

        Intent i = getIntent();
        // Without "card_data" the activity finishes and the rest of onCreate is skipped.
        if(i.hasExtra("card_data")){
            String CatObjectString = i.getStringExtra("card_data");
            Gson gson = new Gson();
            // Gson maps the JSON fields onto DashItem. Malformed JSON throws here, before any view
            // is bound.
            dashItem = gson.fromJson(CatObjectString, DashItem.class);
        }else {
            finish();
            return;
        }
        
        // Optional flag. Without it showLast stays false and the list opens at index 0.
        if (i.hasExtra("show_last")) {
            showLast = i.getBooleanExtra("show_last", false);
        }

        //initialize here
        setProgress(true);
        db = new Dbhelper(this);
        menu_labels_right= findViewById(R.id.menu_labels_right);
        menu_labels_right.setClosedOnTouchOutside(true);
        frameLayout=findViewById(R.id.fl);
        frameLayoutmain=findViewById(R.id.mainframelayout);
        linearLayout=findViewById(R.id.ll);
        textView=findViewById(R.id.text);
        add=findViewById(R.id.add);
        edit=findViewById(R.id.edit);
        delete=findViewById(R.id.delete);
        next=findViewById(R.id.next);
        pre=findViewById(R.id.back);
        front=findViewById(R.id.usernamef);
        back=findViewById(R.id.usernameb);
        view=findViewById(R.id.view);
        username=findViewById(R.id.usrname);
        
        textView.setTypeface(Utils.getBold(getActivity()));
        username.setTypeface(Utils.getNormal(getActivity()));

        // Initial arrow visibility comes from the category's card_count. loaddata sets it again
        // from the real number of rows read from the database.
        if(dashItem.card_count == 1){
            next.setVisibility(View.INVISIBLE);
            pre.setVisibility(View.INVISIBLE);
        }else {
            next.setVisibility(View.VISIBLE);
            pre.setVisibility(View.VISIBLE);
        }

        // Tapping the header area only triggers the ad helpers and closes the floating menu.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               processAd();
                rotateAd();
                menu_labels_right.close(true);
            }
        });

        // Needs menu_labels_right, because the animation targets its icon view.
        createCustomAnimation();
        // The match is exact and case-sensitive. A name matching no case leaves backVISIBLE false,
        // themeColor null, and the layout's default colors and images.
        switch (dashItem.card_name){
            case "Aadhaar Card":
                backVISIBLE = true;
                textView.setText("Aadhaar Card");
                // Color.parseColor throws IllegalArgumentException if the category color is not a
                // valid color string such as "#FF5722". The branches parse it repeatedly, so one
                // bad value fails the whole screen.
                textView.setTextColor(Color.parseColor(dashItem.color));
                view.setBackgroundColor(Color.parseColor(dashItem.color));
                menu_labels_right.setMenuButtonColorNormal(Color.parseColor(dashItem.color));
                menu_labels_right.setMenuButtonColorPressed(Color.parseColor(dashItem.color));
                add.setColorNormal(Color.parseColor(dashItem.color));
                add.setColorPressed(Color.parseColor(dashItem.color));
                edit.setColorNormal(Color.parseColor(dashItem.color));
                edit.setColorPressed(Color.parseColor(dashItem.color));
                delete.setColorNormal(Color.parseColor(dashItem.color));
                delete.setColorPressed(Color.parseColor(dashItem.color));
                window = this.getWindow();
                themeColor = dashItem.color;
                // finally change the color
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // setStatusBarColor exists only from API 21. Older devices keep their default
                // status bar.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // The status bar uses a fixed color resource per category, while the text,
                    // divider and buttons use the category's own color string.
                    window.setStatusBarColor(getResources().getColor(R.color.bglightt));
                }
                break;
            // PAN shows only the front and sets no placeholder drawable, so the layout's default
            // images remain until a card is displayed.
            case "PAN Card":
                backVISIBLE = false;
                textView.setText("PAN Card");
                back.setVisibility(View.INVISIBLE);
                textView.setTextColor(Color.parseColor(dashItem.color));
                view.setBackgroundColor(Color.parseColor(dashItem.color));
                window = this.getWindow();
                themeColor = dashItem.color;
                menu_labels_right.setMenuButtonColorNormal(Color.parseColor(dashItem.color));
                menu_labels_right.setMenuButtonColorPressed(Color.parseColor(dashItem.color));
                add.setColorNormal(Color.parseColor(dashItem.color));
                add.setColorPressed(Color.parseColor(dashItem.color));
                edit.setColorNormal(Color.parseColor(dashItem.color));
                edit.setColorPressed(Color.parseColor(dashItem.color));
                delete.setColorNormal(Color.parseColor(dashItem.color));
                delete.setColorPressed(Color.parseColor(dashItem.color));
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    window.setStatusBarColor(getResources().getColor(R.color.pinkk));
                }
            break;
            // Election sets placeholders for both sides but hides the back view, and backVISIBLE
            // false keeps the back image from being decoded.
            case "Election Card":
                backVISIBLE = false;
                textView.setText("Election Card");
                textView.setTextColor(Color.parseColor(dashItem.color));
                view.setBackgroundColor(Color.parseColor(dashItem.color));
                menu_labels_right.setMenuButtonColorNormal(Color.parseColor(dashItem.color));
                menu_labels_right.setMenuButtonColorPressed(Color.parseColor(dashItem.color));
                add.setColorNormal(Color.parseColor(dashItem.color));
                add.setColorPressed(Color.parseColor(dashItem.color));
                edit.setColorNormal(Color.parseColor(dashItem.color));
                edit.setColorPressed(Color.parseColor(dashItem.color));
                delete.setColorNormal(Color.parseColor(dashItem.color));
                delete.setColorPressed(Color.parseColor(dashItem.color));
                back.setVisibility(View.INVISIBLE);
                front.setImageResource(R.drawable.img_election_card_front);
                back.setImageResource(R.drawable.img_election_card_back);
                textView.setTextColor(Color.parseColor(dashItem.color));
                view.setBackgroundColor(Color.parseColor(dashItem.color));
                window = this.getWindow();
                themeColor = dashItem.color;
                // finally change the color
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    window.setStatusBarColor(getResources().getColor(R.color.bluee));
                }
                break;
            // Driving uses the front placeholder for both views, and the back view is hidden.
            case "Driving Card":
                backVISIBLE = false;
                textView.setText("Driving Card");
                front.setImageResource(R.drawable.img_driving_license_front);
                back.setImageResource(R.drawable.img_driving_license_front);
                back.setVisibility(View.INVISIBLE);
                textView.setTextColor(Color.parseColor(dashItem.color));
                view.setBackgroundColor(Color.parseColor(dashItem.color));
                menu_labels_right.setMenuButtonColorNormal(Color.parseColor(dashItem.color));
                menu_labels_right.setMenuButtonColorPressed(Color.parseColor(dashItem.color));
                add.setColorNormal(Color.parseColor(dashItem.color));
                add.setColorPressed(Color.parseColor(dashItem.color));
                edit.setColorNormal(Color.parseColor(dashItem.color));
                edit.setColorPressed(Color.parseColor(dashItem.color));
                delete.setColorNormal(Color.parseColor(dashItem.color));
                delete.setColorPressed(Color.parseColor(dashItem.color));
                window = this.getWindow();
                themeColor = dashItem.color;
                // finally change the color
                // update the status bar color
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    window.setStatusBarColor(getResources().getColor(R.color.yelloww));
                }
                break;
            // Passport, Business Card, RC Book, Other Card and Aadhaar show both sides, so
            // displaydata also decodes the back image.
            case "Passport":
                backVISIBLE = true;
                textView.setText("Passport");
                front.setImageResource(R.drawable.img_passport_front_side);
                back.setImageResource(R.drawable.img_passport_back_side);
                textView.setTextColor(Color.parseColor(dashItem.color));
                view.setBackgroundColor(Color.parseColor(dashItem.color));
                window = this.getWindow();
                menu_labels_right.setMenuButtonColorNormal(Color.parseColor(dashItem.color));
                menu_labels_right.setMenuButtonColorPressed(Color.parseColor(dashItem.color));
                add.setColorNormal(Color.parseColor(dashItem.color));
                add.setColorPressed(Color.parseColor(dashItem.color));
                edit.setColorNormal(Color.parseColor(dashItem.color));
                edit.setColorPressed(Color.parseColor(dashItem.color));
                delete.setColorNormal(Color.parseColor(dashItem.color));
                delete.setColorPressed(Color.parseColor(dashItem.color));
                themeColor = dashItem.color;
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    window.setStatusBarColor(getResources().getColor(R.color.orangee));
                }
                break;
            case "Business Card":
                backVISIBLE = true;
                textView.setText("Business Card");
                front.setImageResource(R.drawable.img_business_card_front);
                back.setImageResource(R.drawable.img_business_card_back);
                textView.setTextColor(Color.parseColor(dashItem.color));
                view.setBackgroundColor(Color.parseColor(dashItem.color));
                window = this.getWindow();
                themeColor = dashItem.color;
                menu_labels_right.setMenuButtonColorNormal(Color.parseColor(dashItem.color));
                menu_labels_right.setMenuButtonColorPressed(Color.parseColor(dashItem.color));
                add.setColorNormal(Color.parseColor(dashItem.color));
                add.setColorPressed(Color.parseColor(dashItem.color));
                edit.setColorNormal(Color.parseColor(dashItem.color));
                edit.setColorPressed(Color.parseColor(dashItem.color));
                delete.setColorNormal(Color.parseColor(dashItem.color));
                delete.setColorPressed(Color.parseColor(dashItem.color));
                // finally change the color
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    window.setStatusBarColor(getResources().getColor(R.color.lightgreenn));
                }
                break;
            case "RC Book":
                backVISIBLE = true;
                textView.setText("RC Book");
                front.setImageResource(R.drawable.img_rc_book_front);
                back.setImageResource(R.drawable.img_rc_book_back);
                textView.setTextColor(Color.parseColor(dashItem.color));
                view.setBackgroundColor(Color.parseColor(dashItem.color));
                window = this.getWindow();
                themeColor = dashItem.color;
                menu_labels_right.setMenuButtonColorNormal(Color.parseColor(dashItem.color));
                menu_labels_right.setMenuButtonColorPressed(Color.parseColor(dashItem.color));
                add.setColorNormal(Color.parseColor(dashItem.color));
                add.setColorPressed(Color.parseColor(dashItem.color));
                edit.setColorNormal(Color.parseColor(dashItem.color));
                edit.setColorPressed(Color.parseColor(dashItem.color));
                delete.setColorNormal(Color.parseColor(dashItem.color));
                delete.setColorPressed(Color.parseColor(dashItem.color));
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    window.setStatusBarColor(getResources().getColor(R.color.greenn));
                }
                break;
            case "Other Card":
                backVISIBLE = true;
                textView.setText("Other Card");
                front.setImageResource(R.drawable.img_other_card_front);
                back.setImageResource(R.drawable.img_other_card_back);
                textView.setTextColor(Color.parseColor(dashItem.color));
                view.setBackgroundColor(Color.parseColor(dashItem.color));
                window = this.getWindow();
                menu_labels_right.setMenuButtonColorNormal(Color.parseColor(dashItem.color));
                menu_labels_right.setMenuButtonColorPressed(Color.parseColor(dashItem.color));
                add.setColorNormal(Color.parseColor(dashItem.color));
                add.setColorPressed(Color.parseColor(dashItem.color));
                edit.setColorNormal(Color.parseColor(dashItem.color));
                edit.setColorPressed(Color.parseColor(dashItem.color));
                delete.setColorNormal(Color.parseColor(dashItem.color));
                delete.setColorPressed(Color.parseColor(dashItem.color));
                themeColor = dashItem.color;
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    window.setStatusBarColor(getResources().getColor(R.color.darkbluee));
                }
                break;
        }
        // Must run before ShowLastData, which reads cardList.size() to find the last index.
        loaddata();
        if (showLast) ShowLastData();
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                processAd();
                rotateAd();
                menu_labels_right.close(true);
            }
        });

        // cycle forward through the cards
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processAd();
                rotateAd();
                menu_labels_right.close(true);

                // With 3 cards: counter 0 goes to 1 and shows card 1, then 2 shows card 2 and sets
                // -1. The next tap passes -1 < 2, goes to 0 and shows card 0. With one card
                // nothing changes.
                if (counter < cardList.size() - 1) {
                    counter++;
                    displaydata();
                    // Marks that the last card is on screen, so the next forward tap starts again
                    // at 0.
                    if (counter == cardList.size() - 1) {
                        counter = -1;
                    }
                }
            }
        });

        pre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processAd();
                rotateAd();
                menu_labels_right.close(true);
                // Backward wrap: the -1 marker stands for the last card, on screen; a counter of 0
                // jumps to size, and the decrement below turns that into the last index. With 3
                // cards and counter 0: 3 → 2. Reaching the last card sets the marker again, so a
                // forward tap wraps to 0.
                if (counter < 0) {
                    counter = cardList.size() - 1;
                }
                if (counter <= 0) {
                    counter = cardList.size();
                }

                if (counter > 0) {
                    counter--;
                    displaydata();
                    // Only reached after wrapping from card 0 to the last card, which re-arms the
                    // forward wrap.
                    if (counter == cardList.size() - 1) {
                        counter = -1;
                    }
                }
            }
        });

        front.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processAd();
                rotateAd();
                menu_labels_right.close(true);

                // Opens the side that was tapped for the card at display_position, together with
                // the category JSON so the next screen can theme itself.
                final Intent open_intent = new Intent(ListCardActivity.this, Share_image.class);
                Gson gson = new Gson();
                String jsonString = gson.toJson(dashItem);
                Debug.e(TAG, "jsonString : " + jsonString);
                open_intent.putExtra("card_data", jsonString);
                open_intent.putExtra("image", cardList.get(display_position).getFront_img());

                // The launch is held in the onAdsDismissed callback of processDirectAd rather than
                // started directly.
                processDirectAd(getActivity(), new LocalBaseActivity.OnAdsListner() {
                    @Override
                    public void onAdsDismissed() {
                        startActivity(open_intent);
                    }
                });
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processAd();
                rotateAd();
                menu_labels_right.close(true);

                final Intent open_intent = new Intent(ListCardActivity.this, Share_image.class);
                Gson gson = new Gson();
                String jsonString = gson.toJson(dashItem);
                Debug.e(TAG, "jsonString : " + jsonString);
                open_intent.putExtra("card_data", jsonString);
                open_intent.putExtra("image", cardList.get(display_position).getBack_img());

                processDirectAd(getActivity(), new LocalBaseActivity.OnAdsListner() {
                    @Override
                    public void onAdsDismissed() {
                        startActivity(open_intent);
                    }
                });
            }
        });
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processAd();
                rotateAd();
                menu_labels_right.close(true);
                
                // The add screen gets only the category. This screen finishes right after
                // launching it, so the add screen takes its place.
                final Intent intent = new Intent(ListCardActivity.this, AddCardActivity.class);
                Gson gson = new Gson();
                String jsonString = gson.toJson(dashItem);
                Debug.e(TAG, "jsonString : " + jsonString);
                intent.putExtra("card_data", jsonString);
                processDirectAd(getActivity(), new LocalBaseActivity.OnAdsListner() {
                    @Override
                    public void onAdsDismissed() {
                        // Request code 9875 is the one onActivityResult checks before reloading
                        // the list.
                        startActivityForResult(intent, 9875);
                        finish();
                    }
                });
            }
        });
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processAd();
                rotateAd();
                menu_labels_right.close(true);

                final Intent open_intent = new Intent(getActivity(), EditCardActivity.class);
                Gson gson = new Gson();
                String jsonString = gson.toJson(dashItem);
                Debug.e(TAG, "jsonString : " + jsonString);
                open_intent.putExtra("card_data", jsonString);
                // The edit screen gets the database id of the card on screen, not its list index.
                open_intent.putExtra("card_id", cardList.get(display_position).getId());

                processDirectAd(getActivity(), new LocalBaseActivity.OnAdsListner() {
                    @Override
                    public void onAdsDismissed() {
                        startActivity(open_intent);
                        finish();
                    }
                });

            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processAd();
                rotateAd();
                menu_labels_right.close(true);

                // The row is removed only if the user confirms in the dialog.
                onDeleteDailog();
            }
        });

        // The banner is requested only while a connection is reported, and again in
        // onActivityResult.
        if (Utils.isInternetConnected(getActivity()))
            startLoadAdd(R.id.adLayout);

        
    }

    /**
     * Shows the last row and then sets the -1 marker. A forward tap then wraps to card 0, and a
     * back tap steps to the card before the last.
     */
    private void ShowLastData() {
        counter = cardList.size() - 1;
        displaydata();
        counter = -1;
    }

    /**
     * Decodes the stored bytes of the current card and picks a scale per orientation. Landscape
     * images stretch to fill with rounded corners; portrait and square images fit inside. The back
     * side is decoded only when backVISIBLE is set for this category.
     */
    public void displaydata() {
        setProgress(true);
        // Precondition: counter must be a valid index into the current cardList, since it is used
        // directly with get().
        display_position = counter;

        username.setText(cardList.get(display_position).getUser_name());
        Bitmap bitmap1 = Utils.convertToBitmap(cardList.get(display_position).getFront_img());
        // For example a 400x250 front image takes the FIT_XY branch with radius 6, and a 250x400
        // or 300x300 image takes FIT_CENTER. Exactly one of the two tests holds.
        if (bitmap1.getWidth() > bitmap1.getHeight()) {
            front.setScaleType(ImageView.ScaleType.FIT_XY);
            front.setImageBitmap(bitmap1);
            front.setCornerRadius(6);
        }
        if (bitmap1.getWidth() <= bitmap1.getHeight()) {
            front.setScaleType(ImageView.ScaleType.FIT_CENTER);
            front.setImageBitmap(bitmap1);
        }

        if (backVISIBLE) {
            Bitmap backBitmap = Utils.convertToBitmap(cardList.get(display_position).getBack_img());
            if (backBitmap.getWidth() > backBitmap.getHeight()) {
                back.setScaleType(ImageView.ScaleType.FIT_XY);
                back.setImageBitmap(backBitmap);
                back.setCornerRadius(6);
            }
            if (backBitmap.getWidth() <= backBitmap.getHeight()) {
                back.setScaleType(ImageView.ScaleType.FIT_CENTER);
                back.setImageBitmap(backBitmap);
            }
        }
        // Clears the indicator that onCreate and the start of this method turned on.
        setProgress(false);

    }

    /**
     * Reloads the rows for the current category and redraws at the current counter. With no rows
     * nothing is redrawn and the views keep what they last showed.
     */
    public void loaddata() {
        cardList = db.listdata(dashItem.card_name);
        if (cardList.size() > 0) {
            // A single card hides both arrows. Two or more show them.
            if(cardList.size() == 1){
                next.setVisibility(View.INVISIBLE);
                pre.setVisibility(View.INVISIBLE);
            }else {
                next.setVisibility(View.VISIBLE);
                pre.setVisibility(View.VISIBLE);
            }

            displaydata();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Utils.isInternetConnected(getActivity()))
            startLoadAdd(R.id.adLayout);
        if (requestCode == 9875 && resultCode == RESULT_OK) {
            loaddata();
        }
    }

    public void onDeleteDailog() {
        // Full-screen confirmation with a transparent background. Its header takes the category
        // color when themeColor is set.
        final Dialog deleteDialog = new Dialog(Utils.GetDialogContext(ListCardActivity.this));
        deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (deleteDialog.getWindow() != null) {
            deleteDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            deleteDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            LayoutInflater inflater = getLayoutInflater();
            // The view is inflated without a parent and then becomes the dialog content, which
            // fills the screen because of the MATCH_PARENT layout above.
            View view = inflater.inflate(R.layout.dialog_save_change, null);

            TextView tvTitleText = view.findViewById(R.id.tvTitleText);
            TextView deletetext = view.findViewById(R.id.deletetext);
            ImageView iv_close = view.findViewById(R.id.iv_close_dialog);
            LinearLayout ll = view.findViewById(R.id.ll);
            // Only the header row is tinted, and only when a category branch set themeColor.
            if (themeColor != null) ll.setBackgroundColor(Color.parseColor(themeColor));
            TextView txt_exit = view.findViewById(R.id.txt_exit);
            TextView txt_save = view.findViewById(R.id.txt_save);

            tvTitleText.setTypeface(Utils.getNormal(getActivity()));
            deletetext.setTypeface(Utils.getNormal(getActivity()));
            txt_exit.setTypeface(Utils.getNormal(getActivity()));
            txt_save.setTypeface(Utils.getNormal(getActivity()));

            deleteDialog.setContentView(view);
            deleteDialog.show();
            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    processAd();
                    rotateAd();
                    deleteDialog.dismiss();
                }
            });

            // Cancel and the close icon behave the same way: the dialog closes and nothing is
            // deleted.
            txt_exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    processAd();
                    rotateAd();
                    deleteDialog.dismiss();

                }
            });

            // The order matters: the row is removed and the list reloaded before the "ACTION_DASH"
            // broadcast is sent, so any receiver reading the database sees the deletion.
            txt_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    processAd();
                    rotateAd();
                    deleteDialog.dismiss();
                    deletedata();
                    Intent intent = new Intent();
                    intent.setAction("ACTION_DASH");
                    sendBroadcast(intent);
                }
            });


        }
    }


    /**
     * Deletes the card on screen by its database id, then steps one card back. The wrap marker -1
     * stands for the card on screen; a counter of 0 stays 0. Showing index 1 with counter 1 gives
     * counter 0, so card 0 is shown after the reload.
     */
    public void deletedata() {
        // Removal is by database id, and the index arithmetic below still refers to the old
        // cardList, which loaddata replaces afterwards.
        db.removeCard(cardList.get(display_position).getId());
        Debug.e(TAG, "counter: " + counter);
        Debug.e(TAG, "display_position: " + display_position);

        // With 3 cards and the last one shown (counter -1, display_position 2), counter becomes 2
        // and then 1. After the reload 2 cards remain and card 1, now the last, is shown.
        if (counter < 0)
            counter = display_position;
        if(counter > 0)
            counter = counter - 1;
        else
            counter = 0;

        display_position = counter;
        // loaddata also redraws the card at the new counter and sets arrow visibility from the new
        // size.
        loaddata();
        if (cardList.size() == 1) {
            next.setVisibility(View.INVISIBLE);
            pre.setVisibility(View.INVISIBLE);
        }

        // When the category has no cards left, loaddata drew nothing, so the user is sent to the
        // add screen and this screen finishes.
        if (cardList.size() == 0) {
            final Intent intent = new Intent(ListCardActivity.this, AddCardActivity.class);
            Gson gson = new Gson();
            String jsonString = gson.toJson(dashItem);
            Debug.e(TAG, "jsonString : " + jsonString);
            intent.putExtra("card_data", jsonString);
            processDirectAd(getActivity(), new LocalBaseActivity.OnAdsListner() {
                @Override
                public void onAdsDismissed() {
                    startActivityForResult(intent, 9875);
                    finish();
                }
            });


        }
    }

    /**
     * Closing with the back button always reports RESULT_OK to the caller.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Makes the floating menu icon shrink to 20% in 50 ms and then grow back in 150 ms with
     * overshoot. The icon image is swapped at the moment the grow begins, while it is at its
     * smallest.
     */
    private void createCustomAnimation() {
        AnimatorSet set = new AnimatorSet();

        ObjectAnimator scaleOutX = ObjectAnimator.ofFloat(menu_labels_right.getMenuIconView(), "scaleX", 1.0f, 0.2f);
        ObjectAnimator scaleOutY = ObjectAnimator.ofFloat(menu_labels_right.getMenuIconView(), "scaleY", 1.0f, 0.2f);

        ObjectAnimator scaleInX = ObjectAnimator.ofFloat(menu_labels_right.getMenuIconView(), "scaleX", 0.2f, 1.0f);
        ObjectAnimator scaleInY = ObjectAnimator.ofFloat(menu_labels_right.getMenuIconView(), "scaleY", 0.2f, 1.0f);

        scaleOutX.setDuration(50);
        scaleOutY.setDuration(50);

        scaleInX.setDuration(150);
        scaleInY.setDuration(150);

        scaleInX.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The image is chosen from isOpened() as it reads when the grow phase begins: the
                // menu icon if true, the cancel icon if false.
                menu_labels_right.getMenuIconView().setImageResource(menu_labels_right.isOpened()
                        ? R.drawable.ic_menu_transparent : R.drawable.ic_cancel_transparent);
            }
        });

        set.play(scaleOutX).with(scaleOutY);
        // Chaining after scaleOutX makes the grow pair start only once the shrink has finished.
        // The two axes in each pair run together.
        set.play(scaleInX).with(scaleInY).after(scaleOutX);
        // AnimatorSet passes this interpolator to all four animators. A tension of 2 makes the
        // grow briefly pass full size before settling.
        set.setInterpolator(new OvershootInterpolator(2));

        // The menu plays this set on each open and close instead of its default icon animation.
        menu_labels_right.setIconToggleAnimatorSet(set);
    }

}
