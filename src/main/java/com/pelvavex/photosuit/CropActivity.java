/*
 * Loads an image from a path passed in the launching Intent, shows it in a crop view whose frame
 * ratio follows the image's shape, and returns the saved crop's path to the caller. onCreate runs
 * initImageLoader, getIntentData and then initView; getIntentData can call finish, and the
 * isFinishing check keeps initView from running without a path. Done crops on a background task
 * and returns the path under "cropp_path", while back returns the text "finish" under the same
 * key, both with RESULT_OK. The horizontal and vertical buttons switch the frame between 16:9 and
 * 9:16.
 */
package com.pelvavex.photosuit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.android.utils.Debug;
import com.android.utils.Utils;
import com.google.gson.Gson;
import com.isseiaoki.simplecropview.CropImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pelvavex.objects.DashItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class CropActivity extends LocalBaseActivity {

	private CropImageView cropImageView;
	private boolean RATIO_4_3 = true;
	ImageLoader imageLoader;
	private Context context;
	private String file_path;
	String TAG = getClass().getSimpleName();
	int imageno;
	ImageView btn_done,img_cropping_type;
	TextView cropping_type,textView;
	int crop = 1;
	/**
	 * Parsed from the "card_data" extra; initView reads its name and color to tint the header
	 * areas and status bar.
	 */
	DashItem dashItem;
	int angle = 0;
	private boolean RATIO_16_9 = true;
	Window window;
	LinearLayout ll,lll;
	ImageView horizontal, vertical;
    File outputFile;
	String CropIMG;
	
	@Override
	protected void onResume() {
		super.onResume();
		Debug.e(TAG, "onResume");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crop);

		context = this;
		initImageLoader();
		getIntentData();
		// finish does not stop onCreate, so this check keeps initView and displayImage from
		// running with a null path.
		if (isFinishing()) return;
		initView();
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
	}

	@Override
	public void initImageLoader() {
		imageLoader = Utils.initImageLoader(context);
		// Emptying both caches on each open makes the loader read the file at file_path again
		// instead of serving an earlier image stored for the same path.
		imageLoader.clearDiskCache();
		imageLoader.clearMemoryCache();
	}

	/**
	 * Reads "image_path" and "card_data" from the extras; a bundle lacking "card_data" finishes
	 * the screen even when a path is present, and a missing or empty path finishes it too. The
	 * method keeps running after finish, so onCreate must check isFinishing.
	 */
	private void getIntentData() {

		Bundle mBundle = getIntent().getExtras();
		if (mBundle != null) {
			if (mBundle.containsKey("image_path")) {
				file_path = mBundle.getString("image_path");
				Debug.e(TAG, "image_path:" + file_path);
			}
			if (mBundle.containsKey("card_data")) {

				String card_data = mBundle.getString("card_data");
				// Gson maps the JSON keys onto DashItem's fields; text that is not valid JSON
				// throws here and is not caught.
				dashItem = new Gson().fromJson(card_data, DashItem.class);

			} else {
				finish();
			}
		}

		if (file_path == null || file_path.length() == 0) {
			Debug.e(TAG, "finish!!!");
			finish();
		}
	}

	private void initView() {

		btn_done = findViewById(R.id.btn_done);
		btn_done.setOnClickListener(mOnClickListener);
		img_cropping_type = findViewById(R.id.img_cropping_type);
		horizontal = findViewById(R.id.img_horizontal);
		vertical = findViewById(R.id.img_vertical);
		horizontal.setOnClickListener(mOnClickListener);
		vertical.setOnClickListener(mOnClickListener);
		ll = findViewById(R.id.ll);
		lll = findViewById(R.id.lll);
		textView = findViewById(R.id.text);
		textView.setTypeface(Utils.getBold(getActivity()));
		

		cropImageView = findViewById(R.id.cropimageview);
		// Corner handles stay visible at all times, while guide lines appear only during a touch.
		cropImageView.setHandleShowMode(CropImageView.ShowMode.SHOW_ALWAYS);
		cropImageView.setGuideShowMode(CropImageView.ShowMode.SHOW_ON_TOUCH);

		cropImageView.setFrameColor(ContextCompat.getColor(context, R.color.frame));
		cropImageView.setHandleColor(ContextCompat.getColor(context,R.color.handle));
		cropImageView.setGuideColor(ContextCompat.getColor(context, R.color.guide));
		// Loading is asynchronous, so the crop mode is chosen later in the loader's callback,
		// after the styling below has run.
		displayImage();

		if(dashItem!=null) {


			// Switching on a String requires card_name to be non-null; a name matching no case
			// leaves the default colors.
			switch (dashItem.card_name) {
				case "Other Card":
					// Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
					// IllegalArgumentException for other text.
					ll.setBackgroundColor(Color.parseColor(dashItem.color));
					lll.setBackgroundColor(Color.parseColor(dashItem.color));

					window = getWindow();

			// clear FLAG_TRANSLUCENT_STATUS flag:
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			// setStatusBarColor only shows when the window draws system bar backgrounds and the
			// translucent status flag is off, which is why both flags are set first.
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

			// finally change the color
			window.setStatusBarColor(getResources().getColor(R.color.darkbluee));
				break;
				case "Passport":
					ll.setBackgroundColor(Color.parseColor(dashItem.color));
					lll.setBackgroundColor(Color.parseColor(dashItem.color));

					window = getWindow();

					// clear FLAG_TRANSLUCENT_STATUS flag:
					window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
					window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

					// finally change the color
					window.setStatusBarColor(getResources().getColor(R.color.orangee));
					break;

				case "Aadhaar Card":
					ll.setBackgroundColor(Color.parseColor(dashItem.color));
					lll.setBackgroundColor(Color.parseColor(dashItem.color));

					window = getWindow();

					// clear FLAG_TRANSLUCENT_STATUS flag:
					window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
					window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

					// finally change the color
					window.setStatusBarColor(getResources().getColor(R.color.bglightt));
					break;

				case "RC Book":
					ll.setBackgroundColor(Color.parseColor(dashItem.color));
					lll.setBackgroundColor(Color.parseColor(dashItem.color));

					window = getWindow();

					// clear FLAG_TRANSLUCENT_STATUS flag:
					window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
					window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

					// finally change the color
					window.setStatusBarColor(getResources().getColor(R.color.greenn));
					break;

				case "PAN Card":
					ll.setBackgroundColor(Color.parseColor(dashItem.color));
					lll.setBackgroundColor(Color.parseColor(dashItem.color));

					window = getWindow();

					// clear FLAG_TRANSLUCENT_STATUS flag:
					window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
					window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

					// finally change the color
					window.setStatusBarColor(getResources().getColor(R.color.pinkk));
					break;

				case "Election Card":
					ll.setBackgroundColor(Color.parseColor(dashItem.color));
					lll.setBackgroundColor(Color.parseColor(dashItem.color));

					window = getWindow();

					// clear FLAG_TRANSLUCENT_STATUS flag:
					window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
					window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

					// finally change the color
					window.setStatusBarColor(getResources().getColor(R.color.bluee));
					break;

				case "Driving Card":
					ll.setBackgroundColor(Color.parseColor(dashItem.color));
					lll.setBackgroundColor(Color.parseColor(dashItem.color));

					window = getWindow();

					// clear FLAG_TRANSLUCENT_STATUS flag:
					window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
					window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

					// finally change the color
					window.setStatusBarColor(getResources().getColor(R.color.yelloww));
					break;

				case "Business Card":
					ll.setBackgroundColor(Color.parseColor(dashItem.color));
					lll.setBackgroundColor(Color.parseColor(dashItem.color));

					window = getWindow();

					// clear FLAG_TRANSLUCENT_STATUS flag:
					window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
					window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

					// finally change the color
					window.setStatusBarColor(getResources().getColor(R.color.yelloww));
					break;
			}
		}

	}

	/**
	 * One listener serves all three buttons, matched by object identity; any exception from
	 * starting the save is dropped without a message.
	 */
	View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == btn_done) {
				try {
					SaveCrop();
				} catch (Exception e) {
				}
			}
			if (v == horizontal) {
				// These buttons override the ratio displayImage picked from the image's width and
				// height.
				cropImageView
						.setCropMode(CropImageView.CropMode.RATIO_16_9);
			}
			if (v == vertical) {
				cropImageView
						.setCropMode(CropImageView.CropMode.RATIO_9_16);
			}
		}
	};
	
	/**
	 * Creates missing parent folders and the target file, then copies the whole source through one
	 * channel transfer from offset 0. An existing target is truncated by FileOutputStream before
	 * the copy, and both channels are closed in finally even when the transfer throws.
	 */
	public static void copyFile(File src, File dst) throws IOException {
	    FileChannel inChannel = null;
	    FileChannel outChannel = null;
	    try {

	        if (!dst.getParentFile().exists()) {
	            dst.getParentFile().mkdirs();
	        }

	        if (!dst.exists()) {
	            dst.createNewFile();
	        }


	        inChannel = new FileInputStream(src).getChannel();
	        outChannel = new FileOutputStream(dst).getChannel();
	        outChannel.transferFrom(inChannel, 0, inChannel.size());

	    } finally {

	        if (inChannel != null)
	            inChannel.close();
	        if (outChannel != null)
	            outChannel.close();

	    }
	}

	private String getCropBitmap() {

		Bitmap bitmap = cropImageView.getCroppedBitmap();
		FileOutputStream fos;
		try {
			fos = new FileOutputStream(outputFile);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		Debug.e(TAG, "crop_path:" + outputFile.getAbsolutePath());

		CropIMG = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
				+ "/com.digital.id.card.wallet.india/cropped_.png";
		File f = new File(CropIMG);


		try {
			copyFile(outputFile,f);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return outputFile.getAbsolutePath();
	}

	/**
	 * Crops and saves off the main thread, then hands the path back. If saving throws, imagePath
	 * stays null and is still returned with RESULT_OK, so callers must handle a null "cropp_path".
	 */
	private void SaveCrop() {
		try {
			new AsyncTask<Void, Void, String>() {
				String imagePath;

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					// Reset so that a failure in doInBackground reports null instead of a stale
					// value.
					imagePath = null;
				}

				@Override
				protected String doInBackground(Void... arg0) {
					try {
						Bitmap bitmap = cropImageView.getCroppedBitmap();
						imagePath = Utils.SaveFinalEffectImage(context, bitmap, "Cropped");
						return imagePath;
					} catch (Exception e) {
						e.printStackTrace();
					}
					return imagePath;
				}

				@Override
				protected void onPostExecute(String result) {
					super.onPostExecute(result);

					Intent resultIntent = new Intent();
					// The caller reads this key, the same one onBackPressed fills with "finish".
					resultIntent.putExtra("cropp_path", result);
					setResult(Activity.RESULT_OK, resultIntent);
					finish();

				}
			}.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@SuppressWarnings("deprecation")
	private void displayImage() {
		Debug.e(TAG, "file_path:" + file_path);
		if(!file_path.startsWith("file://")){
            file_path = "file://"+file_path;
	    }
		try {
			imageLoader.loadImage(file_path,
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri,
								View view) {
							Debug.e(TAG, "onloading started");
						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {
							Debug.e(TAG, "onloading onLoadingFailed");
							// The fallback puts the image straight into the crop view and skips
							// the ratio choice made on success, leaving the crop view's current
							// mode in place.
							imageLoader.displayImage(file_path,cropImageView);
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							Debug.e(TAG, "onloading onLoadingComplete");
							// A 1920x1080 image gets a 16:9 frame; a square 1000x1000 image fails
							// the strict comparison and gets 9:16.
							if (loadedImage.getWidth() > loadedImage
									.getHeight()) {

								cropImageView
										.setCropMode(CropImageView.CropMode.RATIO_16_9);
							} else {

								cropImageView
										.setCropMode(CropImageView.CropMode.RATIO_9_16);
							}

							// The mode is set before the bitmap so the frame is laid out for the
							// new image in the chosen ratio.
							cropImageView.setImageBitmap(loadedImage);
						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
							Debug.e(TAG, "onloading onLoadingCancelled");

						}
					});
		} catch (Exception e) {
			e.printStackTrace();
			// Only exceptions thrown while starting the load reach here; load failures arrive
			// later through onLoadingFailed.
			Toast.makeText(context, "Fail to load Image", Toast.LENGTH_SHORT)
					.show();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		Intent resultIntent = new Intent();
		// Back still reports RESULT_OK, so callers tell a cancel from a crop by the "finish" value
		// rather than by the result code.
		resultIntent.putExtra("cropp_path", "finish");
		setResult(Activity.RESULT_OK, resultIntent);
		finish();
	}
}
