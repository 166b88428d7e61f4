/*
 * Lets the user attach a name and a front photo, plus a back photo for some card types, to a card
 * type received as JSON, then stores them through Dbhelper. onCreate decodes the "card_data"
 * extra, themes the screen from its card_name and colour, and hides the back image for PAN,
 * Election and Driving cards; from then on the back view's visibility decides whether a back photo
 * is required. Tapping an image checks storage permission, offers camera or gallery, sends the
 * chosen file to CropActivity, and decodes the cropped file asynchronously into frontphoto or
 * backphoto. Saving checks those arrays and the name, inserts the row, broadcasts "ACTION_DASH"
 * and opens ListCardActivity.
 */
package com.pelvavex.photosuit;

import android.app.Dialog;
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
import java.util.ArrayList;

/**
 * processAd, rotateAd, processDirectAd, startLoadAdd, getActivity, canReadWritePermission and
 * openReadWritePermissionDialog are inherited rather than declared here. Each launch or navigation
 * that follows an ad runs only from the OnAdsListner callback handed to processDirectAd.
 */
public class AddCardActivity extends LocalBaseActivity {
    public ArrayList<DashItem> dashItems = new ArrayList<>();
    /**
     * Target file for the front camera capture, created by Utils.getOutputMediaFile just before
     * the camera launches. The CAMERA result reads it back, so it goes into the saved-state bundle
     * and is restored in onCreate. If the file is missing after capture, the path from the
     * returned Uri replaces it.
     */
    File fileUriFront;
    /**
     * Same role as fileUriFront for the back capture; the CAMERABACK result reads it.
     */
    File fileuriback;
    TextView textView;
    View view;
    /**
     * Card type decoded from the "card_data" extra. Its card_name picks the theme branch and is
     * stored with the card. Its color must be a string Color.parseColor accepts, such as
     * "#FF5722", or that call throws. It is serialised again for CropActivity and
     * ListCardActivity.
     */
    DashItem dashItem;
    EditText editText;
    RoundedImageView front, back;
    FrameLayout frameLayout;
    private static final String IMAGE_DIRECTORY = "/IdcardWallet";
    private static final String TAG = "Aadhaar_Card_activity";
    Dbhelper db;
    /**
     * Request codes that onActivityResult compares by equality. They must stay distinct from each
     * other and from 393 and 101, the codes the crop launches use; a clash would send a result
     * into the wrong branch.
     */
    private int GALLERY = 1, CAMERA = 2, GALLERYBACK = 3, CAMERABACK = 4;
    private String FrontImgPath;
    private Context context;
    private ImageLoader imageLoader;
    Button save;
    public AlertDialogManager alert = new AlertDialogManager();
    Window window;
    Bitmap bp;
    /**
     * Encoded front image from Utils.profileImage, set only when a decode of the cropped file
     * completes. While it is null there is no usable front photo; the save handler and addCard
     * both require it.
     */
    public byte[] frontphoto;
    /**
     * Encoded back image, filled the same way from the 101 crop result. It is required only while
     * the back view is visible, and null is stored in its place otherwise.
     */
    public byte[] backphoto;
    private String BackImgPath;
    private String f_name;
    /**
     * Set only inside the switch cases. The photo dialogs colour their header with it when it is
     * set.
     */
    private String themeColor = null;
    /**
     * Radius passed to RoundedImageView.setCornerRadius for landscape crops.
     */
    float cornerRadius = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aadhaar_card_activity);
        hideKeyboard();
        context = this;
        // initImageLoader passes context to Utils.initImageLoader, so context must be assigned
        // first. The loader also has to exist before any crop result calls loadImage.
        initImageLoader();
        Intent intent = getIntent();
        // Without the extra the screen finishes. The return keeps the rest of onCreate, which
        // reads dashItem.card_name, from running.
        if (intent.hasExtra("card_data")) {
            String jsonString = intent.getStringExtra("card_data");
            dashItem = new Gson().fromJson(jsonString, DashItem.class);
        } else {
            finish();
            return;
        }
        // The camera's output files outlive a recreation of this screen while the camera is open.
        if (savedInstanceState != null) {
            if (savedInstanceState.getString("fileUriFront") != null)
                fileUriFront = new File(savedInstanceState.getString("fileUriFront"));
            if (savedInstanceState.getString("fileuriback") != null)
                fileuriback = new File(savedInstanceState.getString("fileuriback"));
        }
        db = new Dbhelper(this);
        frameLayout = findViewById(R.id.fl);
        textView = findViewById(R.id.text);
        editText = findViewById(R.id.usrname);
        view = findViewById(R.id.view);
        front = findViewById(R.id.usernamef);
        back = findViewById(R.id.usernameb);
        save = findViewById(R.id.btn);

        textView.setTypeface(Utils.getBold(getActivity()));
        save.setTypeface(Utils.getNormal(getActivity()));
        editText.setTypeface(Utils.getNormal(getActivity()));
        // Validation runs on each tap. processAd and rotateAd are called first, so they run even
        // when the input is rejected.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                processAd();
                rotateAd();
                // The back view's visibility, set by the card-type switch below, is the only flag
                // for two-sided cards: while it is visible the back photo is required.
                if (back.getVisibility() == View.VISIBLE) {


                    // For two-sided cards the requirements are both decoded images, a name of 3
                    // to 24 characters and a card type. The branches below are tried in order, so
                    // only the first unmet requirement is reported.
                    if (frontphoto != null && backphoto != null && editText.getText().toString().length() >= 3 && editText.getText().toString().length() < 25 && dashItem != null) {
                        addCard();
                        Toast.makeText(context, "Save Successfully", Toast.LENGTH_SHORT).show();
                        Intent intent1 = new Intent();
                        // The broadcast is sent after addCard, so the new row is already
                        // written when it goes out.
                        intent1.setAction("ACTION_DASH");
                        sendBroadcast(intent1);
                        // ListCardActivity gets the same card JSON plus show_last=true. Starting
                        // it and finishing this screen happen only inside onAdsDismissed, so both
                        // wait for processDirectAd to invoke that callback.
                        final Intent open_intent = new Intent(getActivity(), ListCardActivity.class);
                        String jsonString = new Gson().toJson(dashItem);
                        Debug.e(TAG, "jsonString : " + jsonString);
                        open_intent.putExtra("card_data", jsonString);
                        open_intent.putExtra("show_last", true);
                        processDirectAd(getActivity(), new OnAdsListner() {
                            @Override
                            public void onAdsDismissed() {
                                startActivity(open_intent);
                                finish();
                            }
                        });
                    } else if (editText.getText().toString().equals("")) {
                        Toast.makeText(getApplicationContext(), "Please Enter Name", Toast.LENGTH_SHORT).show();


                    } else if (editText.getText().toString().length() < 3 || editText.getText().toString().length() >= 25) {
                        Toast.makeText(getApplicationContext(), "please enter minimum 3 or maximum 25 character", Toast.LENGTH_SHORT).show();
                    } else if (frontphoto == null) {
                        Toast.makeText(getApplicationContext(), "Please Select Front Image.", Toast.LENGTH_SHORT).show();
                    } else if (backphoto == null) {
                        Toast.makeText(getApplicationContext(), "Please Select Back Image.", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // Single-sided cards need only the front image, a name of 3 to 24 characters
                    // and a card type.
                    if (frontphoto != null && editText.getText().toString().length() >= 3 && editText.getText().toString().length() < 25 && dashItem != null) {
                        // Here addCard stores null for the back image, because the back view is
                        // not visible.
                        addCard();
                        Toast.makeText(context, "Save Successfully", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        intent.setAction("ACTION_DASH");
                        sendBroadcast(intent);
                        final Intent open_intent = new Intent(getActivity(), ListCardActivity.class);
                        String jsonString = new Gson().toJson(dashItem);
                        Debug.e(TAG, "jsonString : " + jsonString);
                        open_intent.putExtra("card_data", jsonString);
                        open_intent.putExtra("show_last", true);
                        processDirectAd(getActivity(), new OnAdsListner() {
                            @Override
                            public void onAdsDismissed() {
                                startActivity(open_intent);
                                finish();
                            }
                        });
                    } else if (editText.getText().toString().equals("")) {
                        Toast.makeText(getApplicationContext(), "Please Enter Name", Toast.LENGTH_SHORT).show();


                    } else if (editText.getText().toString().length() < 3 || editText.getText().toString().length() >= 25) {
                        Toast.makeText(getApplicationContext(), "please enter minimum 3 or maximum 25 character", Toast.LENGTH_SHORT).show();
                    } else if (frontphoto == null) {
                        Toast.makeText(getApplicationContext(), "Please Select Front Image.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // card_name is matched exactly, case included. A name that matches no case leaves
        // themeColor null and keeps the layout's own colours, images and back-view visibility.
        switch (dashItem.card_name) {
            case "Aadhaar Card":
                themeColor = dashItem.color;
                textView.setTextColor(Color.parseColor(dashItem.color));
                view.setBackgroundColor(Color.parseColor(dashItem.color));
                textView.setText("Aadhaar Card");
                editText.setTextColor(Color.parseColor(dashItem.color));
                // The filter tints the EditText's background drawable, its underline, in the card
                // colour. SRC_ATOP keeps the drawable's shape and replaces its colour.
                editText.getBackground().setColorFilter(Color.parseColor(dashItem.color), PorterDuff.Mode.SRC_ATOP);
                save.setBackgroundResource(R.drawable.save_btn_aadhar);
                front.setImageResource(R.drawable.img_aadhar_front);
                back.setImageResource(R.drawable.img_aadhar_back);
                // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be added and FLAG_TRANSLUCENT_STATUS
                // cleared for setStatusBarColor to take effect. Every branch repeats these three
                // calls with its own colour resource.
                window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(getResources().getColor(R.color.bglightt));
                editText.setHint("Enter Name");
                // The hint colour comes from a resource, separate from dashItem.color, which the
                // typed text uses.
                editText.setHintTextColor(getResources().getColor(R.color.purpal));

                break;
            // PAN card is single-sided, so only the front photo is collected.
            case "PAN Card":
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
                // INVISIBLE still reserves the back view's layout space, unlike GONE. Hiding it is
                // what makes the save handler and addCard skip the back image.
                back.setVisibility(View.INVISIBLE);

                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(this.getResources().getColor(R.color.pinkk));
                editText.setHint("Enter Name");
                editText.setHintTextColor(getResources().getColor(R.color.pink));
                break;


            // Election card is single-sided like PAN.
            case "Election Card":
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
                back.setVisibility(View.INVISIBLE);

                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(this.getResources().getColor(R.color.bluee));
                editText.setHint("Enter Name");
                editText.setHintTextColor(getResources().getColor(R.color.blue));
                break;


            case "Driving Card":
                themeColor = dashItem.color;
                textView.setTextColor(Color.parseColor(dashItem.color));
                view.setBackgroundColor(Color.parseColor(dashItem.color));
                textView.setText("Driving Card");
                editText.setTextColor(Color.parseColor(dashItem.color));
                editText.getBackground().setColorFilter(Color.parseColor(dashItem.color), PorterDuff.Mode.SRC_ATOP);
                save.setBackgroundResource(R.drawable.save_btn_license);
                front.setImageResource(R.drawable.img_driving_license_front);
                // The back view receives the front drawable, but it is hidden on the next
                // statement, so that image is not seen.
                back.setImageResource(R.drawable.img_driving_license_front);

                back.setVisibility(View.INVISIBLE);
                window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(getResources().getColor(R.color.yelloww));
                editText.setHint("Enter Name");
                editText.setHintTextColor(getResources().getColor(R.color.yellow));
                break;


            // Passport, Business Card, RC Book and Other Card keep the back view visible, so they
            // need both photos.
            case "Passport":
                themeColor = dashItem.color;
                textView.setTextColor(Color.parseColor(dashItem.color));
                view.setBackgroundColor(Color.parseColor(dashItem.color));
                textView.setText("Passport");
                editText.setTextColor(Color.parseColor(dashItem.color));
                editText.getBackground().setColorFilter(Color.parseColor(dashItem.color), PorterDuff.Mode.SRC_ATOP);
                save.setBackgroundResource(R.drawable.save_btn_passport);
                front.setImageResource(R.drawable.img_passport_front_side);
                back.setImageResource(R.drawable.img_passport_back_side);

                window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(getResources().getColor(R.color.orangee));
                editText.setHint("Enter Name");
                editText.setHintTextColor(getResources().getColor(R.color.orange));
                break;
            case "Business Card":
                themeColor = dashItem.color;
                textView.setTextColor(Color.parseColor(dashItem.color));
                view.setBackgroundColor(Color.parseColor(dashItem.color));
                textView.setText("Business Card");
                editText.setTextColor(Color.parseColor(dashItem.color));
                editText.getBackground().setColorFilter(Color.parseColor(dashItem.color), PorterDuff.Mode.SRC_ATOP);
                save.setBackgroundResource(R.drawable.sace_btn_business_card);
                front.setImageResource(R.drawable.img_business_card_front);
                back.setImageResource(R.drawable.img_business_card_back);
                window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(getResources().getColor(R.color.lightgreenn));
                editText.setHint("Enter Name");
                editText.setHintTextColor(getResources().getColor(R.color.lightgreenn));

                break;
            case "RC Book":
                themeColor = dashItem.color;
                textView.setTextColor(Color.parseColor(dashItem.color));
                view.setBackgroundColor(Color.parseColor(dashItem.color));
                textView.setText("RC Book");
                editText.setTextColor(Color.parseColor(dashItem.color));
                editText.getBackground().setColorFilter(Color.parseColor(dashItem.color), PorterDuff.Mode.SRC_ATOP);
                save.setBackgroundResource(R.drawable.save_btn_rc_book);
                front.setImageResource(R.drawable.img_rc_book_front);
                back.setImageResource(R.drawable.img_rc_book_back);
                window = getWindow();

                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(getResources().getColor(R.color.greenn));
                editText.setHint("Enter Name");
                editText.setHintTextColor(getResources().getColor(R.color.green));
                break;
            case "Other Card":
                themeColor = dashItem.color;
                textView.setTextColor(Color.parseColor(dashItem.color));
                view.setBackgroundColor(Color.parseColor(dashItem.color));
                textView.setText("Other Card");
                editText.setTextColor(Color.parseColor(dashItem.color));
                editText.getBackground().setColorFilter(Color.parseColor(dashItem.color), PorterDuff.Mode.SRC_ATOP);
                save.setBackgroundResource(R.drawable.save_btn_other);
                front.setImageResource(R.drawable.img_other_card_front);
                back.setImageResource(R.drawable.img_other_card_back);
                window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(getResources().getColor(R.color.darkbluee));
                editText.setHint("Enter Name" );
                editText.setHintTextColor(getResources().getColor(R.color.darkblue));
                break;
        }

        // Each image tap hides the keyboard before the picker dialog opens.
        front.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                processAd();
                rotateAd();
                hideKeyboard();
                onClickPickPhotofront();
            }
        });
        // An INVISIBLE view gets no clicks, so this listener only fires for two-sided cards.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                processAd();
                rotateAd();
                hideKeyboard();
                onClickPickPhotoback();
            }
        });


        // Banner ads load only when a connection is present. onActivityResult repeats this check
        // on each return.
        if (Utils.isInternetConnected(getActivity())) {
            startLoadAdd(R.id.adLayout);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (fileUriFront != null) outState.putString("fileUriFront", fileUriFront.getAbsolutePath());
        if (fileuriback != null) outState.putString("fileuriback", fileuriback.getAbsolutePath());
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Opens the front picker: a full-screen, title-less Dialog built from dialog_upload_photo on
     * each call. Its gallery and camera rows lead to the front launchers and their request codes.
     */
    public void onClickPickPhotofront() {
        // Without storage permission this only requests it and returns. onRequestPermissionsResult
        // reopens this picker once the grant arrives.
        if (!canReadWritePermission()) {
            openReadWritePermissionDialog(Constant.READ_WRITE_PERMISSION_FRONT);
        } else {
            final Dialog photoDialog = new Dialog(Utils.GetDialogContext(this));
            photoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // If the dialog has no window, none of the setup runs and nothing is shown.
            if (photoDialog.getWindow() != null) {
                photoDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                photoDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // Inflated with a null parent, so the layout root's own size attributes are
                // dropped. The setLayout call above makes the window fill the screen instead.
                final View dialogView = getLayoutInflater().inflate(R.layout.dialog_upload_photo, null);
                TextView tvTitleText = dialogView.findViewById(R.id.tvTitleText);
                ImageView iv_close_dialog = dialogView.findViewById(R.id.iv_close_dialog);
                final LinearLayout ll_select_from_camera = dialogView.findViewById(R.id.ll_select_from_camera);
                final LinearLayout ll_select_from_gallery = dialogView.findViewById(R.id.ll_select_from_gallery);
                LinearLayout ll = dialogView.findViewById(R.id.ll);
                // themeColor is set by a matched card_name in onCreate; otherwise the layout's
                // colour stays.
                if (themeColor != null) ll.setBackgroundColor(Color.parseColor(themeColor));
                TextView tvcamera = dialogView.findViewById(R.id.tvcamera);
                TextView tvgallery = dialogView.findViewById(R.id.tvgallery);
                tvTitleText.setTypeface(Utils.getNormal(getActivity()));
                tvcamera.setTypeface(Utils.getNormal(getActivity()));
                tvgallery.setTypeface(Utils.getNormal(getActivity()));

                // The content view is set before show so the dialog appears with its layout in
                // place.
                photoDialog.setContentView(dialogView);
                photoDialog.show();
                iv_close_dialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        processAd();
                        rotateAd();
                        photoDialog.dismiss();
                    }
                });
                ll_select_from_gallery.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        processAd();
                        rotateAd();
                        // The dialog is dismissed before the gallery launch so it is gone when the
                        // picker result returns.
                        photoDialog.dismiss();
                        choosePhotoFromGallaryfront();

                    }
                });
                ll_select_from_camera.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        processAd();
                        rotateAd();
                        photoDialog.dismiss();
                        // A device without a camera gets a camera_not_found toast, and no capture
                        // file is created.
                        if (!Utils.isDeviceSupportCamera(getApplicationContext())) {
                            alert.showAlertToast(AddCardActivity.this, getString(R.string.camera_not_found));
                        } else {
                            takePhotoFromCamerafront();

                        }
                    }
                });

            }
        }
    }

    /**
     * Back counterpart of onClickPickPhotofront. It requests READ_WRITE_PERMISSION_BACK when
     * permission is missing and routes to the back launchers, which use GALLERYBACK and
     * CAMERABACK.
     */
    public void onClickPickPhotoback() {
        if (!canReadWritePermission()) {
            openReadWritePermissionDialog(Constant.READ_WRITE_PERMISSION_BACK);
        } else {
            final Dialog photoDialog = new Dialog(Utils.GetDialogContext(this));
            photoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (photoDialog.getWindow() != null) {
                photoDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                photoDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                final View dialogView = getLayoutInflater().inflate(R.layout.dialog_upload_photo, null);
                TextView tvTitleText = dialogView.findViewById(R.id.tvTitleText);
                tvTitleText.setTypeface(Utils.getNormal(getActivity()));

                ImageView iv_close_dialog = dialogView.findViewById(R.id.iv_close_dialog);
                LinearLayout ll = dialogView.findViewById(R.id.ll);
                if (themeColor != null) ll.setBackgroundColor(Color.parseColor(themeColor));
                final LinearLayout ll_select_from_camera = dialogView.findViewById(R.id.ll_select_from_camera);
                final LinearLayout ll_select_from_gallery = dialogView.findViewById(R.id.ll_select_from_gallery);
                TextView tvcamera = dialogView.findViewById(R.id.tvcamera);
                TextView tvgallery = dialogView.findViewById(R.id.tvgallery);
                tvcamera.setTypeface(Utils.getNormal(getActivity()));
                tvgallery.setTypeface(Utils.getNormal(getActivity()));

                photoDialog.setContentView(dialogView);
                photoDialog.show();
                iv_close_dialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        processAd();
                        rotateAd();
                        photoDialog.dismiss();
                    }
                });
                ll_select_from_gallery.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        processAd();
                        rotateAd();
                        photoDialog.dismiss();
                        choosePhotoFromGallaryback();

                    }
                });
                ll_select_from_camera.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        processAd();
                        rotateAd();
                        photoDialog.dismiss();
                        if (!Utils.isDeviceSupportCamera(getApplicationContext())) {
                            alert.showAlertToast(AddCardActivity.this, getString(R.string.camera_not_found));
                        } else {
                            takePhotoFromCameraback();

                        }
                    }
                });

            }
        }
    }

    /*
     * choose photo from gallery code
     * */
    public void choosePhotoFromGallaryfront() {
        // The system image picker is opened on external images. Online, the launch waits for the
        // ad callback; offline it starts at once. Either way the result arrives with request code
        // GALLERY.
        final Intent galleryIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);


        if (Utils.isInternetConnected(getActivity())) {
            processDirectAd(getActivity(), new OnAdsListner() {
                @Override
                public void onAdsDismissed() {
                    startActivityForResult(galleryIntent, GALLERY);
                }
            });
        } else {
            startActivityForResult(galleryIntent, GALLERY);
        }
    }

    /**
     * Creates the capture file, hands its Uri to the camera app as EXTRA_OUTPUT, and launches with
     * request code CAMERA after the ad callback.
     */
    private void takePhotoFromCamerafront() {
        try {
            final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            intent.putExtra("android.intent.extra.finishOnCompletion", true);
            // Assigned before launch so onActivityResult can find the file. It stays assigned even
            // if a later step throws.
            fileUriFront = Utils.getOutputMediaFile();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Debug.e(TAG, "SDK >= N 24");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                Uri photoUri = FileProvider.getUriForFile(
                        getApplicationContext(),
                        getApplicationContext()
                                .getPackageName() + ".provider", fileUriFront);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

            } else {
                Debug.e(TAG, "SDK: " + Build.VERSION.SDK_INT);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(fileUriFront));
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

    /*
     * choose photo from gallery code
     * */
    public void choosePhotoFromGallaryback() {
        // Unlike the front picker, this launch goes through processDirectAd with no connectivity
        // check. Its result uses GALLERYBACK.
        final Intent galleryIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        processDirectAd(getActivity(), new OnAdsListner() {
            @Override
            public void onAdsDismissed() {
                startActivityForResult(galleryIntent, GALLERYBACK);
            }
        });
    }

    /**
     * Back twin of takePhotoFromCamerafront. It writes to fileuriback and launches with request
     * code CAMERABACK.
     */
    private void takePhotoFromCameraback() {
        try {
            final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            intent.putExtra("android.intent.extra.finishOnCompletion", true);
            fileuriback = Utils.getOutputMediaFile();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Debug.e(TAG, "SDK >= N 24");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                Uri photoUri = FileProvider.getUriForFile(
                        getApplicationContext(),
                        getApplicationContext()
                                .getPackageName() + ".provider", fileuriback);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

            } else {
                Debug.e(TAG, "SDK: " + Build.VERSION.SDK_INT);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(fileuriback));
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
        imageLoader = Utils.initImageLoader(context);
        imageLoader.clearDiskCache();
        imageLoader.clearMemoryCache();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The ad reload comes before the cancel check, so it also runs for cancelled results.
        if (Utils.isInternetConnected(getActivity())) {
            startLoadAdd(R.id.adLayout);
        }
        // A cancel from any launched screen, the crop included, ends here and leaves earlier
        // photos in place.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        if (requestCode == GALLERY) {
            if (resultCode == RESULT_OK && data != null) {
                Uri selectedUri = data.getData();
                // UriHelper.getPath turns the picked content Uri into a file path. A null path
                // ends the flow with no message and no crop.
                String path = UriHelper.getPath(context, selectedUri);
                if (path == null) {


                } else {
                    cropimage(path);
                }

            }
        }
        else if (requestCode == CAMERA) {
            if (resultCode == RESULT_OK) {
                // The capture normally lands in the prepared file. If that file is absent, the Uri
                // returned in data, when present and resolvable to a path, supplies the file
                // instead.
                if (fileUriFront == null || !fileUriFront.exists()) {
                    if (data != null && data.getData() != null) {
                        Uri fileUri = data.getData();
                        Debug.e(TAG, "fileUriFront Temp : " + fileUri.getPath());
                        String fileLocation = UriHelper.getPath(getActivity(), fileUri);
                        if (fileLocation == null || fileLocation.length() == 0) {

                        } else {
                            fileUriFront = new File(fileLocation);
                            Debug.e(TAG, "fileUriFront : " + fileUriFront.getAbsolutePath());

                        }
                    }
                }
                // The crop is launched with whichever file path the steps above settled on.
                cropimage(fileUriFront.getAbsolutePath());
            }
        }
        else if (requestCode == 393) {
            if (resultCode == RESULT_OK && data != null) {
                // CropActivity returns its output under "cropp_path". The value "finish" is
                // skipped, so the previous front photo stays.
                if (data.getExtras() != null && data.getExtras().containsKey("cropp_path")) {
                    final String imageUrl = data.getStringExtra("cropp_path");
                    if (!imageUrl.equals("finish")) {
                        String strFile = "";
                        if (!imageUrl.startsWith("file://")) {
                            strFile = "file://" + imageUrl;
                        } else {
                            strFile = imageUrl;
                        }

                        // FrontImgPath is set before decoding starts. frontphoto is set only in
                        // onLoadingComplete, and frontphoto is what the save check and addCard
                        // test. A failed or cancelled load therefore leaves the card unsavable.
                        FrontImgPath = strFile;
                        // Decoding is asynchronous. The started, failed and cancelled callbacks do
                        // nothing, so only a completed load changes the view or frontphoto.
                        imageLoader.loadImage(strFile, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String s, View view) {
                            }

                            @Override
                            public void onLoadingFailed(String s, View view, FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                // Landscape crops are stretched with FIT_XY and get rounded
                                // corners. Portrait and square crops use FIT_CENTER with no corner
                                // radius.
                                if (bitmap.getWidth() > bitmap.getHeight()) {
                                    front.setScaleType(ImageView.ScaleType.FIT_XY);
                                    front.setCornerRadius(cornerRadius);
                                    front.setImageBitmap(bitmap);
                                    frontphoto = Utils.profileImage(bitmap);
                                }  if (bitmap.getWidth() <= bitmap.getHeight()) {
                                    front.setScaleType(ImageView.ScaleType.FIT_CENTER);

                                    front.setImageBitmap(bitmap);
                                    frontphoto = Utils.profileImage(bitmap);
                                }


                            }

                            @Override
                            public void onLoadingCancelled(String s, View view) {

                            }
                        });
                    }
                }
            }
        }
        else if (requestCode == GALLERYBACK) {
            if (resultCode == RESULT_OK && data != null) {
                Uri selectedUri = data.getData();
                // Same path lookup as the front gallery result. A null path ends the flow
                // silently.
                String path = UriHelper.getPath(context, selectedUri);
                if (path == null) {


                } else {
                    cropimageBack(path);                }

            }
        }
        else if (requestCode == CAMERABACK) {
            if (resultCode == RESULT_OK ) {
                // Same fallback as the front capture, applied to fileuriback.
                if (fileuriback == null || !fileuriback.exists()) {
                    if (data != null && data.getData() != null) {
                        Uri fileUri = data.getData();
                        Debug.e(TAG, "fileUriBack Temp : " + fileUri.getPath());
                        String fileLocation = UriHelper.getPath(getActivity(), fileUri);
                        if (fileLocation == null || fileLocation.length() == 0) {

                        } else {
                            fileuriback = new File(fileLocation);
                            Debug.e(TAG, "fileUriBack : " + fileuriback.getAbsolutePath());

                        }
                    }
                }
                cropimageBack(fileuriback.getAbsolutePath());
            }
        }
        else if (requestCode == 101) {
            if (resultCode == RESULT_OK && data != null) {
                if (data.getExtras() != null && data.getExtras().containsKey("cropp_path")) {
                    final String imageUrl = data.getStringExtra("cropp_path");
                    if (!imageUrl.equals("finish")) {
                        String strFile = "";
                        if (!imageUrl.startsWith("file://")) {
                            strFile = "file://" + imageUrl;
                        } else {
                            strFile = imageUrl;
                        }

                        BackImgPath = strFile;
                        // Only onLoadingComplete changes the back view or backphoto; the other
                        // callbacks do nothing.
                        imageLoader.loadImage(strFile, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String s, View view) {
                            }

                            @Override
                            public void onLoadingFailed(String s, View view, FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                                // Same split as the front: landscape gets FIT_XY with rounded
                                // corners, portrait and square get FIT_CENTER.
                                if (bitmap.getWidth() > bitmap.getHeight()) {
                                    back.setScaleType(ImageView.ScaleType.FIT_XY);
                                    back.setCornerRadius(cornerRadius);
                                    back.setImageBitmap(bitmap);
                                    backphoto = Utils.profileImage(bitmap);
                                } if (bitmap.getWidth() <= bitmap.getHeight()) {
                                    back.setScaleType(ImageView.ScaleType.FIT_CENTER);

                                    back.setImageBitmap(bitmap);
                                    backphoto = Utils.profileImage(bitmap);
                                }

                            }

                            @Override
                            public void onLoadingCancelled(String s, View view) {

                            }
                        });
                    }
                }
            }
        }

    }

    /**
     * Sends the chosen file path and the card JSON to CropActivity after the ad callback. It uses
     * request code 393, so the result is handled as the front image.
     */
    public void cropimage(String file_path) {
        final Intent cropIntent = new Intent(this, CropActivity.class);
        cropIntent.putExtra("image_path", file_path);
        String jsonString = new Gson().toJson(dashItem);
        Debug.e(TAG, "jsonString : " + jsonString);
        cropIntent.putExtra("card_data", jsonString);
        processDirectAd(getActivity(), new OnAdsListner() {
            @Override
            public void onAdsDismissed() {
                startActivityForResult(cropIntent, 393);
            }
        });
    }

    /**
     * Identical to cropimage except for request code 101, which routes the crop result to the back
     * image.
     */
    public void cropimageBack(String file_path) {
        final Intent cropIntent = new Intent(this, CropActivity.class);
        cropIntent.putExtra("image_path", file_path);
        String jsonString = new Gson().toJson(dashItem);
        Debug.e(TAG, "jsonString : " + jsonString);
        cropIntent.putExtra("card_data", jsonString);
        processDirectAd(getActivity(), new OnAdsListner() {
            @Override
            public void onAdsDismissed() {
                startActivityForResult(cropIntent, 101);
            }
        });
    }


    private void hideKeyboard() {
        // Hide the keyboard only if a view has focus
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED.
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Inserts one Userbean of the name, card_name, front bytes and back bytes, or a null back for
     * single-sided cards. The save handler has already checked stricter conditions, so these
     * guards hold when it calls here; when they fail, nothing is inserted.
     */
    private void addCard() {
        if (back.getVisibility() == View.VISIBLE) {
            if (frontphoto != null && backphoto != null && !editText.getText().toString().equals("") && dashItem != null) {
                db.addCard(new Userbean(editText.getText().toString(), dashItem.card_name, frontphoto, backphoto));
                Debug.e(TAG, "insert succsess fully");
            }
        } else {
            if (frontphoto != null && !editText.getText().toString().equals("") && dashItem != null) {
                db.addCard(new Userbean(editText.getText().toString(), dashItem.card_name, frontphoto, null));
                Debug.e(TAG, "insert succsess fully");
            }

        }

    }

    /**
     * The picker reopens only if permission is now granted, and a denial ends the flow quietly.
     * The request code tells the front picker from the back picker.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // grantResults is not read; the permission state is queried again instead. A denial, or a
        // result for any other code, therefore does nothing.
        if (requestCode == Constant.READ_WRITE_PERMISSION_FRONT) {
            if (canReadWritePermission()) {
                onClickPickPhotofront();
            }
        } else if (requestCode == Constant.READ_WRITE_PERMISSION_BACK) {
            if (canReadWritePermission()) {

                onClickPickPhotoback();
            }

        }
    }

}
