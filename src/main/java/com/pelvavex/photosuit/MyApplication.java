/*
 * Sets up process-wide state at startup and then acts as a shared service object for activities.
 * onCreate stores a user-agent string in preferences, configures the Universal Image Loader
 * singleton and creates one Toast that both showToast overloads reuse. Activities also keep an
 * image list with a separate count here, ask for media scans of saved or deleted files, and share
 * one banner AdView. The banner's lifecycle runs loadAdd or getAdView, then pauseAdd and
 * resumeAdd, then addDestory. isAdloaded records whether the current AdView's last request
 * succeeded.
 */
package com.pelvavex.photosuit;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.objects.ImageData;
import com.android.utils.ChangeConstants;
import com.android.utils.Constant;
import com.android.utils.Debug;
import com.android.utils.Utils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;

public class MyApplication extends Application {
    private String TAG = getClass().getSimpleName();

    /**
     * The same list instance is kept for the whole process; setImageData clears and refills it, so
     * a reference obtained from getImageData sees later replacements.
     */
    private ArrayList<ImageData> imageData = new ArrayList<ImageData>();
    /**
     * Kept apart from imageData and changed only through settotalImages, so it need not equal the
     * list's size.
     */
    private int totalImages = 0;

    /**
     * Set true only by onAdLoaded; reset to false by loadAdd, by a failed load and by addDestory.
     */
    public boolean isAdloaded = false;
    /**
     * The single banner shared by all screens: null until loadAdd runs and null again after
     * addDestory; after a failed load it still refers to the destroyed view.
     */
    public AdView mAdView;

    @Override
    public void onCreate() {
        super.onCreate();

        Utils.changeCalLocationService(true, getApplicationContext());
        try {
            // Builds "(versionCode;versionName)" from this package's own info, e.g. code 12 and
            // name "1.2" give "(12;1.2)".
            String userAgentAdd = "("
                    + getApplicationContext().getPackageManager()
                    .getPackageInfo(getApplicationContext().getPackageName(), 0).versionCode + ";"
                    + getApplicationContext().getPackageManager()
                    .getPackageInfo(getApplicationContext().getPackageName(), 0).versionName + ")";

            // The suffix is appended with no separator; if the system property is absent, Java
            // string concatenation yields "null(12;1.2)".
            String defaultUserAgent = System.getProperty("http.agent") + userAgentAdd;
            Utils.setPref(getApplicationContext(), "User_Agent", defaultUserAgent);

            Debug.e("onCreate", "http.agent:" + Utils.getPref(getApplicationContext(), "User_Agent", ""));
        } catch (PackageManager.NameNotFoundException e) {
            Debug.PrintException(e);
        }
        // Runs before any activity exists, so ImageLoader is configured before its first use.
        initImageLoader();

        // Created once up front so later calls update and reshow this toast instead of queuing new
        // ones.
        toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);

    }

    Toast toast;

    /**
     * Posts to the given activity's UI thread because Toast must be touched there; time goes
     * straight to setDuration, so it should be Toast.LENGTH_SHORT or LENGTH_LONG.
     */
    public void showToast(final Activity context, final String msg, final int time) {
        context.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    if (toast == null) {
                        toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    }
                    toast.setText(msg);
                    toast.setDuration(time);
                    toast.show();

                } catch (Exception e) {
                    Debug.PrintException(e);
                }
            }
        });
    }

    /**
     * Chooses the duration from the message length: 41 or more characters show long and 40 or
     * fewer show short; any exception is logged, not thrown.
     */
    public void showToast(final Activity context, final String msg) {

        context.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    if (toast == null) {
                        toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    }
                    toast.setText(msg);
                    if (msg.length() > 40)
                        toast.setDuration(Toast.LENGTH_LONG);
                    else
                        toast.setDuration(Toast.LENGTH_SHORT);
                    toast.show();

                } catch (Exception e) {
                    Debug.PrintException(e);
                }
            }
        });
    }

    public void initImageLoader() {
        try {
            // The true flag prefers external storage for the cache directory.
            File cacheDir = StorageUtils.getCacheDirectory(getApplicationContext(), true);
            Debug.e(TAG, "cacheDir:" + cacheDir.getAbsolutePath());
            // Defaults for every display call: memory and disk caching, EXIF orientation applied,
            // full 32-bit ARGB_8888 bitmaps, and scaling to the exact target size.
            DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                    .considerExifParams(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.ARGB_8888)
                    .imageScaleType(ImageScaleType.EXACTLY).build();

            // Loader threads run at priority 3 (NORM_PRIORITY 5 minus 2), below normal work; only
            // one size per image is kept in a weak-reference memory cache, and the disk cache has
            // no size limit.
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).threadPriority(Thread.NORM_PRIORITY - 2)
                    .denyCacheImageMultipleSizesInMemory().memoryCache(new WeakMemoryCache()).diskCache(new UnlimitedDiskCache(cacheDir))
                    .defaultDisplayImageOptions(defaultOptions).build();
            ImageLoader.getInstance().init(config);
        } catch (Exception e) {
            // On failure the loader stays uninitialised and the error is only logged.
            Debug.PrintException(e);
        }
    }

    /**
     * Asks the media scanner to rescan the path. When the asynchronous callback returns a content
     * URI, the entry is deleted from the media store; on KitKat and later a mount broadcast is
     * then sent for that URI. Without a URI, nothing is removed.
     */
    public void refreshdeleteGallery(final File file) {
        try {
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.getAbsolutePath()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {

                        public void onScanCompleted(final String path, Uri uri) {
                            Debug.e(TAG, "Gallery Refreshed Successfully");
                            try {
                                if (path != null) {
                                    Debug.e(TAG, "Gallery Refreshed path:" + path);
                                }
                                if (uri != null) {
                                    Debug.e(TAG, "Gallery Refreshed uri:" + uri);
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                        getApplicationContext().getContentResolver().delete(uri, null, null);
                                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_MOUNTED, uri);
                                        getApplicationContext().sendBroadcast(mediaScanIntent);
                                    } else {
                                        // Before KitKat the mount broadcast covers the whole
                                        // external storage root instead of one file.
                                        Intent intent = new Intent(Intent.ACTION_MEDIA_MOUNTED,
                                                Uri.parse("file://" + Environment.getExternalStorageDirectory()));
                                        sendBroadcast(intent);
                                    }
                                }

                            } catch (Exception e) {
                                Debug.PrintException(e);
                            }
                        }
                    });
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    /**
     * Scans one file so a newly saved image appears in the media store; the callback only logs the
     * path and URI.
     */
    public void refreshGallery(final File file) {
        try {
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.getAbsolutePath()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {

                        public void onScanCompleted(final String path, Uri uri) {
                            Debug.e(TAG, "Gallery Refreshed Successfully");
                            try {
                                if (uri != null) {
                                    Debug.e(TAG, "Gallery Refreshed uri:" + uri);
                                }

                                if (path != null) {
                                    Debug.e(TAG, "Gallery Refreshed path:" + path);
                                }
                            } catch (Exception e) {
                                Debug.PrintException(e);
                            }
                        }
                    });
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    /**
     * Copies the given items into the held list; a null argument fails at addAll, before the try
     * block.
     */
    public void setImageData(ArrayList<ImageData> imageData) {
        this.imageData.clear();
        this.imageData.addAll(imageData);

        try {
            // With two or more items, one is chosen at random from index 0 to size-1 and stored as
            // Gson JSON under APP_NOTIFY_DATA; with zero or one item the stored value is left
            // unchanged.
            if (imageData.size() > 1) {
                int randomIndex = Utils.random(0, imageData.size() - 1);
                final ImageData imgObjImageData = imageData.get(randomIndex);

                Gson gson = new Gson();
                String strJsonImage = gson.toJson(imgObjImageData);
                Debug.e(TAG, "Category::" + strJsonImage);
                Utils.setPref(getApplicationContext(), "APP_NOTIFY_DATA", "" + strJsonImage);
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    public ArrayList<ImageData> getImageData() {
        return imageData;
    }

    public void settotalImages(int totalImages) {
        this.totalImages = totalImages;
    }

    public int gettotalImages() {
        return totalImages;
    }

    /**
     * Returns true exactly when a package named com.google.android.gms is installed, found by
     * looking up its package info; a lookup miss means false.
     */
    private boolean checkPlayServices() {
        PackageManager pm = getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo("com.google.android.gms", PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        Debug.e("checkPlayServices", "app_installed:" + app_installed);
        return app_installed;
    }

    public boolean isAdNotNull() {
        return mAdView != null;
    }

    /**
     * True either when the current banner has already loaded or when a request is still in
     * progress; false whenever there is no AdView.
     */
    public boolean isAdloading() {
        if (mAdView != null) {
            if (isAdloaded) {
                Debug.e(TAG, "isAdloading:true");
                return true;
            }
        }
        if (mAdView != null) {
            if (mAdView.isLoading()) {
                Debug.e(TAG, "isAdloading:true");
                return true;
            }
        }
        Debug.e(TAG, "isAdloading:false");

        return false;
    }

    public boolean isAdloaded() {
        return isAdloaded;
    }

    /**
     * Resumes only a banner that exists and has loaded; otherwise does nothing.
     */
    public void resumeAdd() {
        if (mAdView != null) {
            if (isAdloaded) {
                mAdView.resume();
            }
        }

    }

    /**
     * Pauses only a banner that exists and has loaded.
     */
    public void pauseAdd() {
        if (mAdView != null) {
            if (isAdloaded) {
                mAdView.pause();
            }
        }

    }

    /**
     * Replaces mAdView with a new smart banner and clears isAdloaded first. The unit id comes from
     * preferences, falling back to ChangeConstants.addUnitBannerId. The request lists three test
     * devices.
     */
    public void loadAdd(final Context activity) {
        try {
            isAdloaded = false;
            mAdView = new AdView(activity);
            mAdView.setAdUnitId(Utils.getPref(activity, Constant.addUnitBannerId, ChangeConstants.addUnitBannerId));
            mAdView.setAdSize(AdSize.SMART_BANNER);

            AdRequest adRequest = new AdRequest.Builder().addTestDevice(ChangeConstants.TEST_AD_DEVICE_ID_1)
                    .addTestDevice(ChangeConstants.TEST_AD_DEVICE_ID_2).addTestDevice(ChangeConstants.TEST_AD_DEVICE_ID_3).build();
            mAdView.loadAd(adRequest);

            mAdView.setAdListener(new AdListener() {

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    try {
                        isAdloaded = false;
                        try {
                            if (mAdView != null) {
                                mAdView.destroy();
                            }
                            Utils.setPref(activity, "reload_ad_view", true);
                        } catch (Exception e) {
                            Debug.PrintException(e);
                        }
                    } catch (Exception e) {
                        Debug.PrintException(e);
                    }
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    isAdloaded = true;
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }
            });

        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    /**
     * Returns the shared banner detached from any previous parent, because a view can be added to
     * a new container only after its old parent releases it. When none exists, it starts a load
     * and returns the new, not yet loaded view.
     */
    public AdView getAdView(final Context activity) {
        if (mAdView != null) {
            Debug.e(TAG, "getAdView:!null");
            try {
                if (mAdView.getParent() != null) {
                    ((ViewGroup) mAdView.getParent()).removeView(mAdView);

                }
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        } else {
            Debug.e(TAG, "getAdView:null");
            loadAdd(activity);
        }
        return mAdView;
    }

    /**
     * Detaches and destroys the banner, then clears both the reference and the loaded flag, so the
     * next getAdView builds a fresh one.
     */
    public void addDestory(Context activity) {
        try {
            Debug.e(TAG, "call:addDestory");
            if (mAdView != null) {
                try {
                    if (mAdView.getParent() != null) {
                        ((ViewGroup) mAdView.getParent()).removeView(mAdView);

                    }
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
                mAdView.destroy();
            }
            mAdView = null;
            isAdloaded = false;
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }
}
