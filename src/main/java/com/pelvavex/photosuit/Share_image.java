/*
 * Shows one identity-card image handed over by the previous screen and lets the user save and
 * share it. A DashItem arrives as JSON under "card_data", and the screen finishes if it is
 * missing. Its card_name picks the title, colours, status-bar colour, share-button background,
 * placeholder picture and save name. Image bytes under "image", when present, are decoded and
 * replace the placeholder in a pinch-zoomable view. The share button saves the bitmap through
 * Utils and opens a share dialog on the saved path. A banner loads into adLayout when online, on
 * create and again after any activity result.
 */
package com.pelvavex.photosuit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.utils.Debug;
import com.android.utils.Utils;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvavex.Database.Dbhelper;
import com.pelvavex.objects.DashItem;

import uk.co.senab.photoview.PhotoViewAttacher;

public class Share_image extends LocalBaseActivity {
    private static final String IMAGE_DIRECTORY = "/IdcardWallet";
    private static final String TAG = "Share_image";
    public byte[] frontphoto;
    public byte[] backphoto;
    /**
     * Set by the card_name switch and used as the saved file's name; it stays null for a name no
     * case matches.
     */
    String file_name;
    /**
     * Null unless the intent carried "image" bytes.
     */
    Bitmap image, bp;
    TextView textView;

    Button share;
    boolean isFront, isBack;

    private PhotoViewAttacher mAttacher;
    private int GALLERY = 1, CAMERA = 2;
    private int GALLERYBACK = 3, CAMERABACK = 4;
    private String FrontImgPath, BackImgPath;

    EditText editText;
    private Context context;
    private View view;
    RoundedImageView front;
    DashItem dashItem;
    private ImageLoader imageLoader;
    Dbhelper db;
    private String f_name;
    Window window;
    FrameLayout frameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_image);
        context = this;
        Intent intent = getIntent();

        // Without card_data there is nothing to show, so the activity finishes and returns before
        // any view is touched.
        if (intent.hasExtra("card_data")) {

            String card_data = intent.getStringExtra("card_data");
            Gson gson = new Gson();
            dashItem = gson.fromJson(card_data, DashItem.class);
        } else {
            finish();
            return;
        }

        // getExtras() cannot be null here because hasExtra already found card_data.
        if (intent.getExtras().containsKey("image")) {
            Bundle extras = intent.getExtras();
            byte[] byteArray = extras.getByteArray("image");
            image = Utils.convertToBitmap(byteArray);
        }
        frameLayout = findViewById(R.id.fl);


        textView = findViewById(R.id.text);

        front =  findViewById(R.id.usernamef);
        // The attacher adds pinch zoom and pan to the rounded image view, fitting the picture
        // inside it.
        mAttacher = new PhotoViewAttacher(front);
        mAttacher.setScaleType(ImageView.ScaleType.FIT_CENTER);
        share = findViewById(R.id.savebtn);
        share.setOnClickListener(mOnClickListener);
        textView.setTypeface(Utils.getBold(getActivity()));
        share.setTypeface(Utils.getNormal(getActivity()));

        view = findViewById(R.id.view);

        // Matching is on the exact card_name string; an unmatched name keeps the layout defaults
        // and leaves the status bar alone. Each case passes dashItem.color to Color.parseColor, so
        // it must be a colour string that method accepts, such as "#RRGGBB".
        switch (dashItem.card_name) {
            case "Aadhaar Card":

                textView.setTextColor(Color.parseColor(dashItem.color));
                view.setBackgroundColor(Color.parseColor(dashItem.color));
                textView.setText("Aadhaar Card");
                file_name = "Aadhaar Card";
                share.setBackgroundResource(R.drawable.share_btn_aadhar);
                front.setImageResource(R.drawable.img_aadhar_front);


                window = getWindow();

// clear FLAG_TRANSLUCENT_STATUS flag:
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // The status-bar colour applies only because the window was just set to draw
                // system bar backgrounds and translucent status was cleared.
                window.setStatusBarColor(getResources().getColor(R.color.bglightt));
                break;
            case "PAN Card":
                textView.setTextColor(Color.parseColor(dashItem.color));
                view.setBackgroundColor(Color.parseColor(dashItem.color));
                textView.setText("PAN Card");
                file_name = "PAN Card";
                share.setBackgroundResource(R.drawable.share_btn_pan_card);
                front.setImageResource(R.drawable.img_pan_card_front);


                window = getWindow();

// clear FLAG_TRANSLUCENT_STATUS flag:
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(getResources().getColor(R.color.pinkk));
                break;
            case "Election Card":
                textView.setTextColor(Color.parseColor(dashItem.color));
                view.setBackgroundColor(Color.parseColor(dashItem.color));
                textView.setText("Election Card");

                file_name = "Election Card";
                share.setBackgroundResource(R.drawable.share_btn_election_card);
                front.setImageResource(R.drawable.img_election_card_front);


                window = getWindow();

// clear FLAG_TRANSLUCENT_STATUS flag:
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(getResources().getColor(R.color.bluee));
                break;
            // Here file_name is assigned after the window lookup; the result is the same as in the
            // other cases.
            case "Driving Card":
                textView.setTextColor(Color.parseColor(dashItem.color));
                view.setBackgroundColor(Color.parseColor(dashItem.color));
                textView.setText("Driving Card");
                share.setBackgroundResource(R.drawable.share_btn_license);
                front.setImageResource(R.drawable.img_driving_license_front);


                window = getWindow();
                file_name = "Driving Card";
// clear FLAG_TRANSLUCENT_STATUS flag:
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(getResources().getColor(R.color.yelloww));
                break;
            case "Passport":
                textView.setTextColor(Color.parseColor(dashItem.color));
                view.setBackgroundColor(Color.parseColor(dashItem.color));
                textView.setText("Passport");
                share.setBackgroundResource(R.drawable.share_btn_passport);
                front.setImageResource(R.drawable.img_passport_front_side);

                file_name = "Passport";


                window = getWindow();

// clear FLAG_TRANSLUCENT_STATUS flag:
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(getResources().getColor(R.color.orangee));
                break;

            case "Business Card":
                textView.setTextColor(Color.parseColor(dashItem.color));
                view.setBackgroundColor(Color.parseColor(dashItem.color));
                textView.setText("Business Card");
                share.setBackgroundResource(R.drawable.share_btn_business_card);
                front.setImageResource(R.drawable.img_business_card_front);

                file_name = "Business Card";


                window = getWindow();

// clear FLAG_TRANSLUCENT_STATUS flag:
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(getResources().getColor(R.color.lightgreenn));
                break;
            case "RC Book":
                textView.setTextColor(Color.parseColor(dashItem.color));
                view.setBackgroundColor(Color.parseColor(dashItem.color));
                textView.setText("RC Book");
                share.setBackgroundResource(R.drawable.share_btn_rc_book);
                front.setImageResource(R.drawable.img_rc_book_front);

                file_name = "RC Book";


                window = getWindow();

// clear FLAG_TRANSLUCENT_STATUS flag:
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(getResources().getColor(R.color.greenn));
                break;
            // Unlike the other cases, the card colour fills the whole frame instead of the title
            // text and divider.
            case "Other Card":
                frameLayout.setBackgroundColor(Color.parseColor(dashItem.color));
                textView.setText("Other Card");
                share.setBackgroundResource(R.drawable.share_btn_other);
                front.setImageResource(R.drawable.img_other_card_front);

                file_name = "Other Card";


                window = getWindow();

// clear FLAG_TRANSLUCENT_STATUS flag:
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(getResources().getColor(R.color.darkbluee));
                break;


        }

        if (image != null) {

            // A landscape bitmap, e.g. 1600 wide by 1000 high, is fitted to the centre with
            // 6-pixel rounded corners; a portrait or square one keeps the layout's scale type.
            if (image.getHeight() < image.getWidth()) {
                front.setScaleType(ImageView.ScaleType.FIT_CENTER);
                front.setCornerRadius(6);
                mAttacher.setScaleType(ImageView.ScaleType.FIT_CENTER);
                front.setImageBitmap(image);

            } else {
                front.setImageBitmap(image);
            }
            // The attacher must recompute its zoom matrix after the drawable changes, or it keeps
            // the placeholder's bounds.
            mAttacher.update();
        }
        // The banner is requested only with a connection.
        if (Utils.isInternetConnected(getActivity())) {
            startLoadAdd(R.id.adLayout);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            Debug.e("Share_image", "onDestroyView::");
            if (mAttacher != null) {
                // Releases the attacher's hold on the image view when the screen goes away.
                mAttacher.cleanup();
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both ad hooks run on every click before the view is checked.
            processAd();
            rotateAd();
            if (v == share) {

                // Saves the bitmap at quality 100 under the card's name; a null path means the
                // save failed, and then no share dialog opens.
                String sdCardPath = Utils.savePicture(context, image, file_name, 100, "png");
                Debug.e("Share_image", "sdCardPath" + sdCardPath );
                if (sdCardPath != null) {
                    Utils.shareImageDialog(Share_image.this, sdCardPath);
                }


            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Utils.isInternetConnected(getActivity())) {
            startLoadAdd(R.id.adLayout);
        }
    }
}
