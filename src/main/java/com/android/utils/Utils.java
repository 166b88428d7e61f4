package com.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pelvavex.photosuit.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * Helpers shared by the screens: preferences, connectivity, fonts, image bytes and files, dates
 * and the ad settings read from preferences.
 */
public class Utils {

	private static final String PREFS = "app_prefs";
	private static final String IMAGE_DIRECTORY = "IdcardWallet";
	private static final String FONT = "fonts/Raleway-Regular.ttf";
	private static final Random RANDOM = new Random();

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static void setPref(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).apply();
	}

	public static void setPref(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).apply();
	}

	public static void setPref(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).apply();
	}

	public static String getPref(Context context, String key, String defValue) {
		return prefs(context).getString(key, defValue);
	}

	public static int getPref(Context context, String key, int defValue) {
		return prefs(context).getInt(key, defValue);
	}

	public static boolean getPref(Context context, String key, boolean defValue) {
		return prefs(context).getBoolean(key, defValue);
	}

	public static boolean isInternetConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static Typeface getNormal(Context context) {
		return Typeface.createFromAsset(context.getAssets(), FONT);
	}

	public static Typeface getBold(Context context) {
		return Typeface.create(getNormal(context), Typeface.BOLD);
	}

	public static void showToast(Activity activity, String msg) {
		((MyApplication) activity.getApplication()).showToast(activity, msg);
	}

	public static Context GetDialogContext(Activity activity) {
		return activity;
	}

	/** The stored image bytes as a bitmap; null stays null. */
	public static Bitmap convertToBitmap(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	/** A bitmap as the PNG bytes that Dbhelper stores; null stays null. */
	public static byte[] profileImage(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		return stream.toByteArray();
	}

	public static boolean isDeviceSupportCamera(Context context) {
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
	}

	private static File imageDirectory() {
		File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES + "/" + IMAGE_DIRECTORY);
		dir.mkdirs();
		return dir;
	}

	/** A new file for the camera to write its photo to. */
	public static File getOutputMediaFile() {
		return new File(imageDirectory(), "IMG_" + format(System.currentTimeMillis(), "yyyyMMdd_HHmmss_SSS") + ".jpg");
	}

	/** The shared image loader, initialised with a default configuration if nothing did it yet. */
	public static ImageLoader initImageLoader(Context context) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
		return imageLoader;
	}

	public static String format(long time, String pattern) {
		return new SimpleDateFormat(pattern, Locale.US).format(new Date(time));
	}

	/** A random number from min to max, both included. */
	public static int random(int min, int max) {
		return min + RANDOM.nextInt(max - min + 1);
	}

	public static <T> List<T> shuffleList(List<T> list) {
		List<T> shuffled = new ArrayList<>(list);
		Collections.shuffle(shuffled, RANDOM);
		return shuffled;
	}

	/** Which network serves the next ad, by the stored ratios: 1 Google, 2 Facebook. */
	public static int getRandomAd(Context context) {
		return random(1, 100) <= getPref(context, "google_ad_ratio", 100) ? 1 : 2;
	}

	/**
	 * Ads are off when the server disabled them, or while fewer than show_ad_after_days days have
	 * passed since the first use.
	 */
	public static boolean IsAdViewDisabled(Context context) {
		if (getPref(context, Constant.DISABLE_AD, false)) {
			return true;
		}
		try {
			Date first = new SimpleDateFormat("dd-MM-yyyy", Locale.US).parse(getPref(context, "last_user_ad_update_date", ""));
			long days = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - first.getTime());
			return days < getPref(context, "show_ad_after_days", 0);
		} catch (Exception e) {
			return false;
		}
	}

	public static int getAppVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Debug.PrintException(e);
			return 0;
		}
	}

	/** Stores whether the location service is on. */
	public static void changeCalLocationService(boolean enabled, Context context) {
		setPref(context, "cal_location_service", enabled);
	}

	/** Saves an edited image as a new PNG file and returns its path, or null on failure. */
	public static String SaveFinalEffectImage(Context context, Bitmap bitmap, String name) {
		return savePicture(context, bitmap, name + "_" + System.currentTimeMillis(), 100, "png");
	}

	/**
	 * Saves the bitmap as name.format (png, else jpeg) in the app's pictures folder and tells the
	 * media scanner. Returns the file's path, or null on failure.
	 */
	public static String savePicture(Context context, Bitmap bitmap, String name, int quality, String format) {
		if (bitmap == null) {
			return null;
		}
		File file = new File(imageDirectory(), name + "." + format);
		Bitmap.CompressFormat compressFormat = "png".equalsIgnoreCase(format) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
		try (OutputStream out = new FileOutputStream(file)) {
			if (!bitmap.compress(compressFormat, quality, out)) {
				return null;
			}
		} catch (Exception e) {
			Debug.PrintException(e);
			return null;
		}
		((MyApplication) context.getApplicationContext()).refreshGallery(file);
		return file.getAbsolutePath();
	}

	/** Opens the system share chooser with the image file. */
	public static void shareImageDialog(Activity activity, String path) {
		Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(path));
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/png");
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		activity.startActivity(Intent.createChooser(intent, "Share card"));
	}
}
