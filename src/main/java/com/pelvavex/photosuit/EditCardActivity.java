/*
 * Lets the user edit one stored card: its holder name, its front image and, for some card kinds, a
 * back image. onCreate decodes the card kind from a JSON extra, themes the screen for that kind,
 * then loads the stored record by id and shows its name and images. Tapping an image opens a
 * camera-or-gallery dialog. The picked or captured file goes to CropActivity, and the cropped
 * result comes back through onActivityResult, where it is shown and kept as bytes in frontphoto or
 * backphoto. Saving checks the name, writes the record through Dbhelper, broadcasts ACTION_DASH
 * and opens ListCardActivity for the same card kind.
 */
package com.pelvavex.photosuit;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.android.dialog.AlertDialogManager;
import com.android.utils.Constant;
import com.android.utils.Debug;
import com.android.utils.UriHelper;
import com.android.utils.Utils;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pelvavex.Database.Dbhelper;
import com.pelvavex.objects.DashItem;
import com.pelvavex.objects.Userbean;

import java.io.File;

public class EditCardActivity extends LocalBaseActivity {
    /**
     * The visibility of back also decides whether the card has a back side: displaydata shows the
     * stored back image and updateCard stores backphoto only while back is VISIBLE.
     */
    RoundedImageView front, back;
    Dbhelper db;
    /**
     * Database id of the card being edited, read from the card_id extra. It is 0 when the extra is
     * absent, and loaddata and updateCard both use it as the record key.
     */
    int id;
    /**
     * Created in initImageLoader and used here only to decode the cropped files that come back
     * from CropActivity.
     */
    private ImageLoader imageLoader;
    Button save;
    EditText editText;
    TextView textView;
    Userbean userbean;
    /**
     * Encoded front image that updateCard writes. displaydata fills it from the stored record, so
     * a save without a new picture writes the stored image back. A finished front crop replaces
     * it.
     */
    public byte[] frontphoto;
    /**
     * Encoded back image. It is filled the same way as frontphoto, but updateCard writes it only
     * when the back view is visible and passes null otherwise.
     */
    public byte[] backphoto;
    FrameLayout frameLayout;
    Window window;
    /**
     * Request codes for the front gallery and front camera screens. The front crop screen uses
     * 393.
     */
    private int GALLERY = 1, CAMERA = 2;
    /**
     * Request codes for the back side. The back crop screen uses 101. onActivityResult tells
     * results apart by request code alone, so all six codes must stay distinct.
     */
    private int GALLERYBACK = 3, CAMERABACK = 4;
    private View view;
    private Context context;
    private String f_name;
    private static final String IMAGE_DIRECTORY = "/IdcardWallet";
    /**
     * Output file for a front camera shot. It is created just before the camera starts and is
     * saved and restored across recreation. onActivityResult replaces it with the camera's
     * returned path when nothing was written to it.
     */
    File fileUri;
    /**
     * Output file for a back camera shot, handled the same way as fileUri.
     */
    File fileUriBack;
    private String FrontImgPath, BackImgPath;
    Bitmap bp;
    /**
     * Colour string copied from dashItem.color by the card-type switch. It stays null when the
     * card name matches no case.
     */
    private String themeColor = null;
    public AlertDialogManager alert = new AlertDialogManager();
    private static final String TAG = "Edit_activity";
    private int themeColorDrawable = 0;
    private int counter = 0;
    /**
     * Applied to both orientations after a crop. displaydata instead rounds only landscape images,
     * with a fixed 6.
     */
    private float cornerRadius = 6f;

    /**
     * Card kind decoded from the card_data extra. It is serialised back to JSON for CropActivity
     * and ListCardActivity.
     */
    DashItem dashItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_activity);

        context = this;
        // context has to be assigned first, because initImageLoader passes it to
        // Utils.initImageLoader.
        initImageLoader();

        Intent intent = getIntent();

        // Without card_data there is no card kind to theme or save, so the screen closes at once.
        // The return keeps the rest of onCreate from running with a null dashItem.
        if (intent.hasExtra("card_data")) {
            String jsonString = intent.getStringExtra("card_data");
            dashItem = new Gson().fromJson(jsonString, DashItem.class);
        } else {
            finish();
            return;
        }
        // The camera's output files outlive a recreation of this screen while the camera is open.
        if (savedInstanceState != null) {
            if (savedInstanceState.getString("fileUri") != null)
                fileUri = new File(savedInstanceState.getString("fileUri"));
            if (savedInstanceState.getString("fileUriBack") != null)
                fileUriBack = new File(savedInstanceState.getString("fileUriBack"));
        }

        // A missing card_id gives 0, and loaddata then looks up id 0.
        this.id = intent.getIntExtra("card_id", 0);

        // The helper is kept in a field, because loaddata reads through it and updateCard writes
        // through it later.
        db = new Dbhelper(this);

        frameLayout = findViewById(R.id.fl);
        textView = findViewById(R.id.text);
        editText = findViewById(R.id.usrname);
        front = findViewById(R.id.usernamef);
        back = findViewById(R.id.usernameb);
        save = findViewById(R.id.save);

        textView.setTypeface(Utils.getBold(getActivity()));
        save.setTypeface(Utils.getNormal(getActivity()));
        editText.setTypeface(Utils.getNormal(getActivity()));

        view = findViewById(R.id.view);

        // cardType gives 0 to 7 for known names and -1 otherwise. A -1 matches no case in the
        // switch below, so the title, colours, images and back visibility keep their layout
        // defaults.
        final int type = cardType(dashItem.card_name);

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                processAd();
                rotateAd();

                // Both branches run the same validation and navigation. The back-visibility
                // difference only matters inside updateCard.
                if (back.getVisibility() == View.VISIBLE) {

                    // A blank or whitespace-only name is rejected first. The length test counts
                    // untrimmed characters and accepts 3 to 24 of them. For example, "Ann" passes,
                    // "Al" fails and a 25-character name fails.
                    if (editText.getText().toString().trim().equals("")) {
                        Toast.makeText(getApplicationContext(), "Please enter your name", Toast.LENGTH_SHORT).show();
                    } else if (editText.getText().toString().length() >= 3 && editText.getText().toString().length() < 25) {
                        updateCard();
                        Toast.makeText(context, "Update Successfully", Toast.LENGTH_SHORT).show();

                        // The broadcast carries only the ACTION_DASH action and no card data.
                        Intent intent = new Intent();
                        intent.setAction("ACTION_DASH");
                        sendBroadcast(intent);

                        // ListCardActivity receives the same card kind as JSON, with show_last set
                        // to true. finish then removes this screen, so going back from the list
                        // does not return here.
                        Intent openIntent = new Intent(getActivity(), ListCardActivity.class);

                        String jsonString = new Gson().toJson(dashItem);
                        openIntent.putExtra("card_data", jsonString);
                        openIntent.putExtra("show_last", true);

                        Debug.e(TAG, "jsonString : " + jsonString);

                        startActivity(openIntent);
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), "please enter minimum 3 or maximum 25 character", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (editText.getText().toString().trim().equals("")) {
                        Toast.makeText(getApplicationContext(), "Please enter your name", Toast.LENGTH_SHORT).show();
                    } else if (editText.getText().toString().length() >= 3 && editText.getText().toString().length() < 25) {
                        updateCard();
                        Toast.makeText(context, "Update Successfully", Toast.LENGTH_SHORT).show();

                        Intent intent = new Intent();
                        intent.setAction("ACTION_DASH");
                        sendBroadcast(intent);

                        Intent openIntent = new Intent(getActivity(), ListCardActivity.class);

                        String jsonString = new Gson().toJson(dashItem);
                        openIntent.putExtra("card_data", jsonString);
                        openIntent.putExtra("show_last", true);

                        Debug.e(TAG, "jsonString : " + jsonString);

                        startActivity(openIntent);
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), "please enter minimum 3 or maximum 25 character", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Every case applies dashItem.color to the title, divider, name text and name underline.
        // Each case then picks its own save button, placeholder images, status-bar colour and hint
        // colour. Color.parseColor throws IllegalArgumentException for a colour string it cannot
        // parse, and each case calls it before anything else runs.
        switch (type) {
            case 1:
                themeColor = dashItem.color;
                textView.setTextColor(Color.parseColor(dashItem.color));
                view.setBackgroundColor(Color.parseColor(dashItem.color));
                textView.setText("PAN Card");
                editText.setTextColor(Color.parseColor(dashItem.color));
                editText.getBackground().setColorFilter(Color.parseColor(dashItem.color), PorterDuff.Mode.SRC_ATOP);

                save.setBackgroundResource(R.drawable.save_btn_pan_card);
                front.setImageResource(R.drawable.img_pan_card_front);
                back.setImageResource(R.drawable.img_pan_card_back);
                window = this.getWindow();
                // PAN cards have no back side. Hiding the back view makes displaydata skip the
                // back image and updateCard store null for it.
                back.setVisibility(View.INVISIBLE);

                // setStatusBarColor takes effect only when the window draws system bar backgrounds
                // and the status bar is not translucent, so both flags are set first. Every case
                // repeats this.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(getResources().getColor(R.color.pinkk));

                editText.setHint("Enter Name");
                editText.setHintTextColor(getResources().getColor(R.color.pink));

                break;

            case 2:
                themeColor = dashItem.color;
                textView.setTextColor(Color.parseColor(dashItem.color));
                view.setBackgroundColor(Color.parseColor(dashItem.color));

                textView.setText("Election Card");
                editText.setTextColor(Color.parseColor(dashItem.color));
                editText.getBackground().setColorFilter(Color.parseColor(dashItem.color), PorterDuff.Mode.SRC_ATOP);

                save.setBackgroundResource(R.drawable.save_btn_election_card);

                front.setImageResource(R.drawable.img_election_card_front);
                back.setImageResource(R.drawable.img_election_card_back);

                window = this.getWindow();
                // Election cards are treated as front-only, like PAN cards.
                back.setVisibility(View.INVISIBLE);

                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(getResources().getColor(R.color.bluee));

                editText.setHint("Enter Name");
                editText.setHintTextColor(getResources().getColor(R.color.blue));

                break;

            case 3:
                themeColor = dashItem.color;
                textView.setTextColor(Color.parseColor(dashItem.color));
                view.setBackgroundColor(Color.parseColor(dashItem.color));
                textView.setText("Driving Card");
                editText.setTextColor(Color.parseColor(dashItem.color));
                editText.getBackground().setColorFilter(Color.parseColor(dashItem.color), PorterDuff.Mode.SRC_ATOP);

                save.setBackgroundResource(R.drawable.save_btn_license);
                front.setImageResource(R.drawable.img_driving_license_front);
                back.setImageResource(R.drawable.img_driving_license_front);
                // Driving cards are front-only too. Cases 1, 2 and 3 are the only ones that hide
                // the back view.
                back.setVisibility(View.INVISIBLE);

                window = this.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(getResources().getColor(R.color.yelloww));

                editText.setHint("Enter Name");
                editText.setHintTextColor(getResources().getColor(R.color.yellow));

                break;

            case 4:
                themeColor = dashItem.color;
                textView.setTextColor(Color.parseColor(dashItem.color));
                view.setBackgroundColor(Color.parseColor(dashItem.color));
                textView.setText("Passport");
                editText.setTextColor(Color.parseColor(dashItem.color));
                editText.getBackground().setColorFilter(Color.parseColor(dashItem.color), PorterDuff.Mode.SRC_ATOP);

                save.setBackgroundResource(R.drawable.save_btn_passport);

                front.setImageResource(R.drawable.img_passport_front_side);
                back.setImageResource(R.drawable.img_passport_back_side);

                // This case does not change the back view's visibility, so the layout's setting
                // decides whether a back side is shown and saved. Cases 5, 6, 0 and 7 do the same.
                window = this.getWindow();

                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(getResources().getColor(R.color.orangee));

                editText.setHint("Enter Name");
                editText.setHintTextColor(getResources().getColor(R.color.orange));

                break;

            case 5:
                themeColor = dashItem.color;
                textView.setTextColor(Color.parseColor(dashItem.color));
                view.setBackgroundColor(Color.parseColor(dashItem.color));
                textView.setText("Business Card");
                editText.setTextColor(Color.parseColor(dashItem.color));
                editText.getBackground().setColorFilter(Color.parseColor(dashItem.color), PorterDuff.Mode.SRC_ATOP);

                save.setBackgroundResource(R.drawable.sace_btn_business_card);

                front.setImageResource(R.drawable.img_business_card_front);
                back.setImageResource(R.drawable.img_business_card_back);

                window = this.getWindow();

                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(getResources().getColor(R.color.lightgreenn));

                editText.setHint("Enter Name");
                editText.setHintTextColor(getResources().getColor(R.color.lightgreenn));

                break;

            case 6:
                themeColor = dashItem.color;
                textView.setTextColor(Color.parseColor(dashItem.color));
                view.setBackgroundColor(Color.parseColor(dashItem.color));
                textView.setText("RC Book");
                editText.setTextColor(Color.parseColor(dashItem.color));
                editText.getBackground().setColorFilter(Color.parseColor(dashItem.color), PorterDuff.Mode.SRC_ATOP);

                save.setBackgroundResource(R.drawable.save_btn_rc_book);

                front.setImageResource(R.drawable.img_rc_book_front);
                back.setImageResource(R.drawable.img_rc_book_back);

                window = this.getWindow();

                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(getResources().getColor(R.color.greenn));

                editText.setHint("Enter Name");
                editText.setHintTextColor(getResources().getColor(R.color.green));

                break;

            // The case order does not matter here. cardType maps "Aadhaar Card" to 0.
            case 0:
                themeColor = dashItem.color;
                textView.setTextColor(Color.parseColor(dashItem.color));
                view.setBackgroundColor(Color.parseColor(dashItem.color));
                textView.setText("Aadhaar Card");
                editText.setTextColor(Color.parseColor(dashItem.color));
                editText.getBackground().setColorFilter(Color.parseColor(dashItem.color), PorterDuff.Mode.SRC_ATOP);

                save.setBackgroundResource(R.drawable.save_btn_aadhar);

                front.setImageResource(R.drawable.img_aadhar_front);
                back.setImageResource(R.drawable.img_aadhar_back);

                window = this.getWindow();

                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(getResources().getColor(R.color.bglightt));

                editText.setHint("Enter Name");
                editText.setHintTextColor(getResources().getColor(R.color.purpal));

                break;

            case 7:
                themeColor = dashItem.color;
                textView.setTextColor(Color.parseColor(dashItem.color));
                view.setBackgroundColor(Color.parseColor(dashItem.color));
                textView.setText("Other Card");
                editText.setTextColor(Color.parseColor(dashItem.color));
                editText.getBackground().setColorFilter(Color.parseColor(dashItem.color), PorterDuff.Mode.SRC_ATOP);

                save.setBackgroundResource(R.drawable.save_btn_other);

                front.setImageResource(R.drawable.img_other_card_front);
                back.setImageResource(R.drawable.img_other_card_back);

                window = this.getWindow();

                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(getResources().getColor(R.color.darkbluee));

                editText.setHint("Enter Name");
                editText.setHintTextColor(getResources().getColor(R.color.darkblue));

                break;
        }

        // The keyboard is hidden before the picker dialog opens, so it does not stay up over the
        // dialog after typing in the name field.
        front.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                processAd();
                rotateAd();
                hideKeyboard();
                onClickPickPhotofront();
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                processAd();
                rotateAd();
                hideKeyboard();
                onClickPickPhotoback();
            }
        });

        // The ad area is loaded only when Utils reports a connection. onActivityResult repeats the
        // same check each time a result returns.
        if (Utils.isInternetConnected(getActivity())) {
            startLoadAdd(R.id.adLayout);
        }

        // Must run after the card-type switch above. displaydata and updateCard read the back
        // view's visibility, which that switch sets, to decide whether a back image exists for
        // this card.
        loaddata();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only absolute paths are stored. onCreate rebuilds the File objects from the same two
        // keys.
        if (fileUri != null) outState.putString("fileUri", fileUri.getAbsolutePath());
        if (fileUriBack != null) outState.putString("fileUriBack", fileUriBack.getAbsolutePath());
    }

    @Override
    public void onBackPressed() {
        // Back leaves without saving: the edited name and any new images are dropped. RESULT_OK is
        // still reported to the caller.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Shows the loaded record and seeds frontphoto and backphoto from it. userbean must already be
     * set, which loaddata does, and the back view's visibility must already be final.
     */
    public void displaydata() {
        editText.setText(userbean.getUser_name());
        byte[] img = userbean.getFront_img();
        // An image counts as landscape only when its width is greater than its height. For
        // example, 856x540 gets FIT_XY, while 540x856 or 600x600 gets FIT_CENTER.
        Bitmap loadedImage = Utils.convertToBitmap(img);
        // Only landscape images get the rounded corner of 6. Portrait and square ones are fitted.
        if (loadedImage.getWidth() > loadedImage.getHeight()) {
            front.setScaleType(ImageView.ScaleType.FIT_XY);
            front.setImageBitmap(loadedImage);
            front.setCornerRadius(6);
        }
        if (loadedImage.getWidth() <= loadedImage.getHeight()) {
            front.setScaleType(ImageView.ScaleType.FIT_CENTER);
            front.setImageBitmap(loadedImage);
        }


        // The stored back image is decoded and shown only when the card kind keeps the back view
        // visible.
        if (back.getVisibility() == View.VISIBLE) {
            img = userbean.getBack_img();
            loadedImage = Utils.convertToBitmap(img);
            if (loadedImage.getWidth() > loadedImage.getHeight()) {

                back.setScaleType(ImageView.ScaleType.FIT_XY);
                back.setImageBitmap(loadedImage);
                back.setCornerRadius(6);

            }
            if (loadedImage.getWidth() <= loadedImage.getHeight()) {

                back.setScaleType(ImageView.ScaleType.FIT_CENTER);
                back.setImageBitmap(loadedImage);
            }
        }

        // Both stored images are decoded again and re-encoded through profileImage, so the bytes
        // that are saved come from that method, not straight from the record. The back image is
        // converted whatever the back view's visibility.
        Bitmap bitmap = Utils.convertToBitmap(userbean.getFront_img());
        frontphoto = Utils.profileImage(bitmap);

        Bitmap bitmap1 = Utils.convertToBitmap(userbean.getBack_img());
        backphoto = Utils.profileImage(bitmap1);


    }

    /**
     * Reads the card with the intent's id and shows it. onCreate calls it once, after the views
     * are themed.
     */
    public void loaddata() {
        userbean = db.getCardFromID(id);
        displaydata();
    }

    /**
     * Without storage permission, it requests permission with the front request code, and
     * onRequestPermissionsResult calls this method again once permission is granted. With
     * permission, it shows a full-screen dialog that offers camera or gallery for the front image.
     */
    public void onClickPickPhotofront() {

        if (!canReadWritePermission()) {
            openReadWritePermissionDialog(Constant.READ_WRITE_PERMISSION_FRONT);
        } else {
            final Dialog photoDialog = new Dialog(Utils.GetDialogContext(EditCardActivity.this));

            photoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            // The dialog is built and shown only when it has a window. Otherwise the tap has no
            // visible effect.
            if (photoDialog.getWindow() != null) {
                photoDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                photoDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                @SuppressLint("InflateParams")
                View view = getLayoutInflater().inflate(R.layout.dialog_upload_photo, null);

                final TextView tvTitleText = view.findViewById(R.id.tvTitleText);
                final ImageView iv_close_dialog = view.findViewById(R.id.iv_close_dialog);
                final LinearLayout ll_select_from_camera = view.findViewById(R.id.ll_select_from_camera);
                final LinearLayout ll_select_from_gallery = view.findViewById(R.id.ll_select_from_gallery);
                final LinearLayout ll1 = view.findViewById(R.id.ll);
                // themeColor comes from dashItem.color and is set only by a matching card-type
                // case in onCreate; otherwise the layout's colour stays.
                if (themeColor != null) ll1.setBackgroundColor(Color.parseColor(themeColor));
                final TextView tvcamera = view.findViewById(R.id.tvcamera);
                final TextView tvgallery = view.findViewById(R.id.tvgallery);

                tvTitleText.setTypeface(Utils.getNormal(getActivity()));
                tvcamera.setTypeface(Utils.getNormal(getActivity()));
                tvgallery.setTypeface(Utils.getNormal(getActivity()));

                photoDialog.setContentView(view);
                photoDialog.show();

                iv_close_dialog.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        processAd();
                        rotateAd();
                        photoDialog.dismiss();
                    }
                });

                // The dialog is dismissed before the gallery flow starts, so it is not left open
                // behind the picker.
                ll_select_from_gallery.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        processAd();
                        rotateAd();
                        photoDialog.dismiss();
                        choosePhotoFromGallaryfront();
                    }
                });

                ll_select_from_camera.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        processAd();
                        rotateAd();
                        photoDialog.dismiss();
                        // On a device without a camera, the user gets a toast, and no capture
                        // intent or output file is created.
                        if (!Utils.isDeviceSupportCamera(getApplicationContext())) {
                            alert.showAlertToast(getActivity(), getString(R.string.camera_not_found));
                        } else {
                            takePhotoFromCamerafront();
                        }
                    }
                });
            }
        }
    }

    /**
     * Does the same as onClickPickPhotofront for the back side. It requests permission with
     * READ_WRITE_PERMISSION_BACK and routes to the back gallery and back camera methods, so
     * results come back as GALLERYBACK or CAMERABACK.
     */
    public void onClickPickPhotoback() {

        if (!canReadWritePermission()) {
            openReadWritePermissionDialog(Constant.READ_WRITE_PERMISSION_BACK);
        } else {
            final Dialog photoDialog = new Dialog(Utils.GetDialogContext(EditCardActivity.this));

            photoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            if (photoDialog.getWindow() != null) {
                photoDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                photoDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                @SuppressLint("InflateParams")
                View view = getLayoutInflater().inflate(R.layout.dialog_upload_photo, null);

                final TextView tvTitleText = view.findViewById(R.id.tvTitleText);
                final ImageView iv_close_dialog = view.findViewById(R.id.iv_close_dialog);
                final LinearLayout ll1 = view.findViewById(R.id.ll);
                if (themeColor != null) ll1.setBackgroundColor(Color.parseColor(themeColor));
                final LinearLayout ll_select_from_camera = view.findViewById(R.id.ll_select_from_camera);
                final LinearLayout ll_select_from_gallery = view.findViewById(R.id.ll_select_from_gallery);
                final TextView tvcamera = view.findViewById(R.id.tvcamera);
                final TextView tvgallery = view.findViewById(R.id.tvgallery);

                tvTitleText.setTypeface(Utils.getNormal(getActivity()));
                tvcamera.setTypeface(Utils.getNormal(getActivity()));
                tvgallery.setTypeface(Utils.getNormal(getActivity()));

                photoDialog.setContentView(view);
                photoDialog.show();

                iv_close_dialog.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        processAd();
                        rotateAd();
                        photoDialog.dismiss();
                    }
                });

                ll_select_from_gallery.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        processAd();
                        rotateAd();
                        photoDialog.dismiss();
                        choosePhotoFromGallaryback();
                    }
                });

                ll_select_from_camera.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        processAd();
                        rotateAd();
                        photoDialog.dismiss();
                        if (!Utils.isDeviceSupportCamera(getApplicationContext())) {
                            alert.showAlertToast(getActivity(), getString(R.string.camera_not_found));
                        } else {
                            takePhotoFromCameraback();
                        }
                    }
                });
            }
        }

    }

    /**
     * The pick intent is built now but started only from onAdsDismissed. The gallery therefore
     * opens after processDirectAd calls back, and its result arrives with request code GALLERY.
     */
    public void choosePhotoFromGallaryfront() {
        final Intent galleryIntentf = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        processDirectAd(getActivity(), new OnAdsListner() {
            @Override
            public void onAdsDismissed() {
                startActivityForResult(galleryIntentf, GALLERY);
            }
        });
    }

    /**
     * Prepares a capture intent that writes the photo into a new file from
     * Utils.getOutputMediaFile. The file is kept in fileUri so that onActivityResult can crop it.
     */
    private void takePhotoFromCamerafront() {
        try {

            final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // setFlags replaces any flags already on the intent, so it has to come before the
            // addFlags calls below.
            intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            intent.putExtra(MediaStore.EXTRA_FINISH_ON_COMPLETION, true);
            fileUri = Utils.getOutputMediaFile();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Debug.e(TAG, "SDK >= N 24");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", fileUri));
            } else {
                Debug.e(TAG, "SDK: " + Build.VERSION.SDK_INT);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(fileUri));
            }

            processDirectAd(getActivity(), new OnAdsListner() {
                @Override
                public void onAdsDismissed() {
                    startActivityForResult(intent, CAMERA);
                }
            });
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    /**
     * Does the same as choosePhotoFromGallaryfront, but the result returns as GALLERYBACK.
     */
    public void choosePhotoFromGallaryback() {
        final Intent galleryIntentb = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        processDirectAd(getActivity(), new OnAdsListner() {
            @Override
            public void onAdsDismissed() {
                startActivityForResult(galleryIntentb, GALLERYBACK);
            }
        });
    }

    /**
     * Does the same as takePhotoFromCamerafront, but writes into fileUriBack and returns as
     * CAMERABACK.
     */
    private void takePhotoFromCameraback() {
        try {

            final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            intent.putExtra(MediaStore.EXTRA_FINISH_ON_COMPLETION, true);
            fileUriBack = Utils.getOutputMediaFile();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Debug.e(TAG, "SDK >= N 24");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", fileUriBack));
            } else {
                Debug.e(TAG, "SDK: " + Build.VERSION.SDK_INT);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(fileUriBack));
            }

            processDirectAd(getActivity(), new OnAdsListner() {
                @Override
                public void onAdsDismissed() {
                    startActivityForResult(intent, CAMERABACK);
                }
            });
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    @Override
    public void initImageLoader() {
        // Both caches are emptied each time the screen is created, so every image loaded
        // afterwards is decoded from its source file, not from an earlier cached copy.
        imageLoader = Utils.initImageLoader(context);

        imageLoader.clearDiskCache();
        imageLoader.clearMemoryCache();

    }

    /**
     * Dispatches on request code. Gallery and camera results for each side are sent to the crop
     * screen. The crop results, 393 for the front and 101 for the back, are decoded and shown.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Utils.isInternetConnected(getActivity())) {
            startLoadAdd(R.id.adLayout);
        }
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker, camera or crop screen changes nothing. The ad reload above still
        // runs on every return.
        if (resultCode == RESULT_CANCELED)
            return;

        if (requestCode == GALLERY) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // UriHelper turns the picked content URI into a file path. When it finds none,
                    // the pick is dropped without a message.
                    Uri contentURI = data.getData();
                    String filePath = UriHelper.getPath(context, contentURI);
                    if (filePath != null) {
                        cropimage(filePath);
                    }
                }
            }

        } else if (requestCode == CAMERA) {
            if (resultCode == RESULT_OK) {
                // Some camera apps do not write to the prepared file. In that case the URI they
                // return, if any, is resolved to a path and used instead.
                if (fileUri == null || !fileUri.exists()) {
                    if (data != null && data.getData() != null) {
                        Uri returnedUri = data.getData();
                        Debug.e(TAG, "fileUriFront Temp : " + returnedUri.getPath());
                        String filePath = UriHelper.getPath(getActivity(), returnedUri);
                        if (filePath != null && filePath.length() != 0) {
                            fileUri = new File(filePath);
                            Debug.e(TAG, "fileUriFront : " + fileUri.getAbsolutePath());
                        }
                    }
                }
                cropimage(fileUri.getAbsolutePath());
            }

        } else if (requestCode == 393) {
            // cropped front image
            if (resultCode == RESULT_OK) {
                // The crop screen returns its output path in the cropp_path extra. The value
                // "finish" leaves the current front image unchanged.
                if (data != null && data.getExtras() != null && data.getExtras().containsKey("cropp_path")) {
                    String uri = data.getStringExtra("cropp_path");
                    if (!uri.equals("finish")) {
                        if (!uri.startsWith(ContentResolver.SCHEME_FILE + "://"))
                            uri = ContentResolver.SCHEME_FILE + "://" + uri;
                        FrontImgPath = uri;
                        // Decoding runs asynchronously. frontphoto changes only in
                        // onLoadingComplete, so a failed load keeps the previous image, and so
                        // does a save tapped before loading finishes.
                        imageLoader.loadImage(uri, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                // Landscape images are stretched to fill the view and portrait
                                // and square ones are fitted inside it.
                                if (loadedImage.getWidth() > loadedImage.getHeight()) {
                                    front.setScaleType(ImageView.ScaleType.FIT_XY);
                                    front.setCornerRadius(cornerRadius);
                                    front.setImageBitmap(loadedImage);
                                    frontphoto = Utils.profileImage(loadedImage);
                                }
                                if (loadedImage.getWidth() <= loadedImage.getHeight()) {
                                    front.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                    front.setCornerRadius(cornerRadius);
                                    front.setImageBitmap(loadedImage);
                                    frontphoto = Utils.profileImage(loadedImage);
                                }
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {

                            }
                        });
                    }
                }
            }

        } else if (requestCode == GALLERYBACK) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    Uri contentURI = data.getData();
                    // Same path lookup as the front gallery case, but the file goes to the back
                    // crop screen.
                    String filePath = UriHelper.getPath(context, contentURI);
                    if (filePath != null) {
                        cropimageBack(filePath);
                    }
                }
            }
        } else if (requestCode == CAMERABACK) {
            if (resultCode == RESULT_OK) {
                // The same fallback as the front camera, for the back side.
                if (fileUriBack == null || !fileUriBack.exists()) {
                    if (data != null && data.getData() != null) {
                        Uri returnedUri = data.getData();
                        Debug.e(TAG, "fileUriFront Temp : " + returnedUri.getPath());
                        String filePath = UriHelper.getPath(getActivity(), returnedUri);
                        if (filePath != null && filePath.length() != 0) {
                            fileUriBack = new File(filePath);
                            Debug.e(TAG, "fileUriFront : " + fileUriBack.getAbsolutePath());
                        }
                    }
                }
                // The resolved file goes to the back crop screen, whose result returns with code
                // 101.
                cropimageBack(fileUriBack.getAbsolutePath());
            }

        }

        else if (requestCode == 101) {
            // cropped back image
            if (resultCode == RESULT_OK) {
                // The back crop result follows the same cropp_path and "finish" rules as the front
                // one.
                if (data != null && data.getExtras() != null && data.getExtras().containsKey("cropp_path")) {
                    String uri = data.getStringExtra("cropp_path");
                    if (!uri.equals("finish")) {
                        if (!uri.startsWith(ContentResolver.SCHEME_FILE + "://"))
                            uri = ContentResolver.SCHEME_FILE + "://" + uri;
                        BackImgPath = uri;
                        // backphoto changes only once the bitmap has finished loading, the same as
                        // frontphoto.
                        imageLoader.loadImage(uri, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                // The same orientation rule as the front side.
                                if (loadedImage.getWidth() > loadedImage.getHeight()) {
                                    back.setScaleType(ImageView.ScaleType.FIT_XY);
                                    back.setCornerRadius(cornerRadius);
                                    back.setImageBitmap(loadedImage);
                                    backphoto = Utils.profileImage(loadedImage);
                                }
                                if (loadedImage.getWidth() <= loadedImage.getHeight()) {
                                    back.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                    back.setCornerRadius(cornerRadius);
                                    back.setImageBitmap(loadedImage);
                                    backphoto = Utils.profileImage(loadedImage);
                                }
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {

                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Opens CropActivity on the given file path and passes the card kind as JSON. The result
     * returns with code 393, which onActivityResult treats as the front image.
     */
    public void cropimage(String path) {
        Intent intent = new Intent(this, CropActivity.class);
        intent.putExtra("image_path", path);

        String jsonString = new Gson().toJson(dashItem);
        Debug.e(TAG, "jsonString : " + jsonString);
        intent.putExtra("card_data", jsonString);

        startActivityForResult(intent, 393);
    }

    /**
     * Same as cropimage, but with code 101, so the cropped result is applied to the back image.
     */
    public void cropimageBack(String path) {
        Intent intent = new Intent(this, CropActivity.class);
        intent.putExtra("image_path", path);

        String jsonString = new Gson().toJson(dashItem);
        Debug.e(TAG, "jsonString : " + jsonString);
        intent.putExtra("card_data", jsonString);

        startActivityForResult(intent, 101);
    }

    /**
     * Does nothing when no view has focus, because the window token comes from the focused view.
     */
    private void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Writes the edited record under the same id. It stores the name as typed without trimming,
     * the card name, frontphoto, and backphoto only while the back view is visible, otherwise
     * null. The write is skipped when dashItem is null.
     */
    private void updateCard() {
        Debug.e(TAG, "1");
        if (back.getVisibility() == View.VISIBLE) {
            Debug.e(TAG, "2");
            if (dashItem != null) {
                Debug.e(TAG, "3");
                db.updateCard(new Userbean(id, editText.getText().toString(), dashItem.card_name, frontphoto, backphoto));
                Debug.e(TAG, "Update succsess fully");
            }
        } else {
            Debug.e(TAG, "4");
            if (dashItem != null) {
                Debug.e(TAG, "5");
                db.updateCard(new Userbean(id, editText.getText().toString(), dashItem.card_name, frontphoto, null));
                Debug.e(TAG, "Update succsess fully");
            }
        }
    }

    /**
     * Matching is exact and case-sensitive, so "pan card" gives -1. A null name makes the string
     * switch throw NullPointerException.
     */
    private int cardType(String name) {
        int type;
        switch (name) {
            case "PAN Card":
                type = 1;
                break;
            case "Election Card":
                type = 2;
                break;
            case "Aadhaar Card":
                type = 0;
                break;
            case "Driving Card":
                type = 3;
                break;
            case "Passport":
                type = 4;
                break;
            case "Business Card":
                type = 5;
                break;
            case "RC Book":
                type = 6;
                break;
            case "Other Card":
                type = 7;
                break;
            default:
                type = -1;
                break;
        }
        return type;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // The front picker asks with READ_WRITE_PERMISSION_FRONT and the back picker with
        // READ_WRITE_PERMISSION_BACK. A grant reopens the matching picker dialog, and a denial
        // does nothing.
        if (requestCode == Constant.READ_WRITE_PERMISSION_FRONT) {
            // Permission is checked again instead of reading grantResults, so the dialog reopens
            // only when canReadWritePermission now returns true.
            if (canReadWritePermission())
                onClickPickPhotofront();
        } else if (requestCode == Constant.READ_WRITE_PERMISSION_BACK) {
            if (canReadWritePermission())
                onClickPickPhotoback();
        }
    }
}
