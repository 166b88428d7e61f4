/*
 * Shows a home screen of eight document-card tiles and a block of promoted apps, and syncs app
 * settings from a remote config endpoint. onCreate seeds default preferences when no sync has
 * succeeded yet, schedules checkConnection so UpdateAppData posts to the server two seconds later,
 * builds the views, then loads the tiles and schedules the rating prompt. A successful response is
 * stored under "updateappdata" and its fields are copied into preferences and ChangeConstants.
 * DisplayMoreAppsData then rebuilds the three promoted slots and the auto-scrolling strip from
 * that stored JSON. The single handler field carries the connection check, the rating prompt and
 * the strip's scrolling, and tile taps open one of two activities from processDirectAd's callback.
 */
package com.pelvavex.photosuit;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.android.healper.DataUrls;
import com.android.objects.AddData;
import com.android.objects.ResponceData;
import com.android.utils.AddUtils;
import com.android.utils.ChangeConstants;
import com.android.utils.Constant;
import com.android.utils.CustomExceptionHandler;
import com.android.utils.Debug;
import com.android.utils.ExitStrategy;
import com.android.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pelvavex.Database.Dbhelper;
import com.pelvavex.adapter.AdsAdapterHorizontal;
import com.pelvavex.adapter.CustomAdpter;
import com.pelvavex.objects.DashItem;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Grid_screen extends LocalBaseActivity {

    /**
     * Log tag passed to Debug.e; getSimpleName gives the runtime class name, so it reads
     * "Grid_screen" here.
     */
    public String TAG = getClass().getSimpleName();
    GridView gridView;
    Dbhelper dbhelper;
    /**
     * Adapter behind gridView, filled by loaddata from dashItems.
     */
    public CustomAdpter customAdpter;
    /**
     * Grid positions index straight into this list in the item click handler, so it must hold the
     * same items in the same order as the adapter. dashReceiver clears it and loaddata refills it.
     */
    public ArrayList<DashItem> dashItems = new ArrayList<>();
    /**
     * Exit confirmation dialog, built once in onCreate from back_dialog. showExitDialog rewires it
     * on every resume and onBackPressed shows it.
     */
    Dialog dialog;
    Window window;
    LinearLayout ll_default_ads, ll_ads;
    TextView moreapp;
    private ImageView img_moreapps_1, img_moreapps_2, img_moreapps_3;
    private TextView txt_moreapps_1, txt_moreapps_2, txt_moreapps_3;
    private TextView tvpolicy;
    private LinearLayout addLayoutdialog;
    Context context;
    TextView text;
    boolean doubleBackToExitPressedOnce = false;
    /**
     * Limits the stored update dialog check in onResume to the first resume of this instance; it
     * is set to false on first use.
     */
    boolean showUpdateDialog = true;
    /**
     * One listener serves all six promoted-app views. The tapped view's tag holds the package name
     * written by DisplayMoreAppsData, and any pending rating prompt is cancelled first so it will
     * not fire after the tap.
     */
    View.OnClickListener mOnClickMoreAppsListener = new View.OnClickListener() {
        public void onClick(View v) {
            try {
                handler.removeCallbacks(showRateUsDialog);
            } catch (Exception e) {
                Debug.PrintException(e);
            }
            // A null or empty tag does nothing. After DisplayMoreAppsData(true) with no stored
            // data, the placeholder slots get no tag, so tapping them is ignored until a later
            // call sets tags.
            String AppId = (String) v.getTag();
            if (AppId != null && AppId.length() != 0) {
                // Offline taps only show a toast and keep the store from opening.
                if (!Utils.isInternetConnected(getActivity())) {
                    Utils.showToast(getActivity(), getString(R.string.connection_not_available));
                    return;
                }
                // Each of the three branches makes the same call; the identity checks just confine
                // the action to the six slot views.
                if (v == img_moreapps_1 || v == txt_moreapps_1) {
                    try {
                        ChangeConstants.openMarketLink(getActivity(), AppId);
                    } catch (Exception e) {
                        Debug.PrintException(e);
                    }
                } else if (v == img_moreapps_2 || v == txt_moreapps_2) {
                    try {
                        ChangeConstants.openMarketLink(getActivity(), AppId);
                    } catch (Exception e) {
                        Debug.PrintException(e);
                    }
                } else if (v == img_moreapps_3 || v == txt_moreapps_3) {
                    try {
                        ChangeConstants.openMarketLink(getActivity(), AppId);
                    } catch (Exception e) {
                        Debug.PrintException(e);
                    }
                }
            }
        }
    };
    /**
     * Posted two seconds after onCreate. If the device is offline when it runs, nothing here posts
     * it again, so the sync waits for the next onCreate.
     */
    Runnable checkConnection = new Runnable() {
        @Override
        public void run() {
            if (Utils.isInternetConnected(getActivity())) {
                UpdateAppData();
            }
        }
    };

    /**
     * Records whether the launch intent carried the "notify_open" extra as 1 or 0. When the intent
     * has no extras at all, the stored value is left as it was.
     */
    private void getIntentData() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            if (getIntent().hasExtra("notify_open")) {
                Utils.setPref(getActivity(), "notification_open", 1);
            } else {
                Utils.setPref(getActivity(), "notification_open", 0);
            }
        }
    }

    /**
     * Chooses the path onSuccess takes: when true, results go out as a delayed local broadcast;
     * when false, the update or disabled-account dialogs are shown right away.
     */
    boolean isStartApp = false;
    /**
     * Cleared by dismissAlertDialog. rateusDialog builds its own local dialog with the same name,
     * which hides this field inside that method.
     */
    private AlertDialog materialDialog;
    RecyclerView list_ads;
    private AdsAdapterHorizontal adsAdapterHorizontal;

    /**
     * Order matters here: the exit dialog must exist before onResume calls showExitDialog, and
     * both dbhelper and customAdpter must be set before loaddata, which reads card counts and
     * fills the adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid_screen);
        // The exit dialog is inflated once; later resumes only change its ad area and buttons.
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.back_dialog);

        window = getWindow();
        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(getResources().getColor(R.color.bglightt));
        try {
            // Takes a SHA digest of each signing certificate and logs it in Base64. Any failure,
            // such as a missing algorithm, is caught and printed, so startup carries on.
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Debug.e("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty LAST_META_DATE means no sync has succeeded yet, since onSuccess writes it, so
        // this branch seeds the defaults the rest of the app reads.
        if (Utils.getPref(getActivity(), "LAST_META_DATE", "").equals("")) {
            Utils.setPref(getActivity(), "APP_COLOR_THEME", "#3F51B5");
            Utils.setPref(getActivity(), Constant.DISABLE_ACCOUNT, false);
            Utils.setPref(getActivity(), Constant.DISABLE_AD, false);
            Utils.setPref(getActivity(), "notification_open", 0);
            Utils.setPref(getActivity(), "show_ad_after_days", 0);
            Utils.setPref(getActivity(), "rotate_data", true);
            Utils.setPref(getActivity(), "reload_ad_view", false);
            Utils.setPref(getActivity(), "google_ad_ratio", 100);
            Utils.setPref(getActivity(), "facebook_ad_ratio", 0);
            Utils.setPref(getActivity(), "show_progress", true);
            Utils.setPref(getActivity(), "PROGRESS_DELAY", 1000);
            // The count and position keys are only filled when they read 0, so a value kept from
            // an earlier run survives. For example, a stored rate_us_count of 8 stays 8, while 0
            // becomes 5.
            if (Utils.getPref(getActivity(), "rate_us_count", 0) == 0) {
                Utils.setPref(getActivity(), "rate_us_count", 5);
            }
            if (Utils.getPref(getActivity(), "interstitial_position", 0) == 0) {
                Utils.setPref(getActivity(), "interstitial_position", 7);
            }
            if (Utils.getPref(getActivity(), "direct_position", 0) == 0) {
                Utils.setPref(getActivity(), "direct_position", 5);
            }
            if (Utils.getPref(getActivity(), "rotate_position", 0) == 0) {
                Utils.setPref(getActivity(), "rotate_position", 3);
            }
            // Removing before posting keeps at most one pending check. All three branches schedule
            // the same two-second check, so the date comparison does not change when the sync
            // runs.
            handler.removeCallbacks(checkConnection);
            handler.postDelayed(checkConnection, 2000);
        } else {
            if (Utils.getPref(getActivity(), "LAST_META_DATE", "").equals(Utils.format(new Date().getTime(), "dd-MM-yyyy"))) {
                handler.removeCallbacks(checkConnection);
                handler.postDelayed(checkConnection, 2000);

            } else {
                handler.removeCallbacks(checkConnection);
                handler.postDelayed(checkConnection, 2000);
            }
        }
        getIntentData();
        try {
            // Builds a display summary string; for example, a 1080 by 1920 screen at 420 dpi is
            // stored as " (1080 X 1920 Dpi-420)".
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int density = metrics.densityDpi;
            int width = metrics.widthPixels;
            int height = metrics.heightPixels;
            String screen = " (" + width + " X " + height + " Dpi-" + density + ")";
            Utils.setPref(getActivity(), "screen_information", screen);
            // Set only when empty, so it keeps the first launch date in dd-MM-yyyy form and later
            // launches do not move it.
            String lastUpdate = Utils.getPref(getActivity(), "last_user_ad_update_date", "");
            if (lastUpdate.length() == 0) {
                Utils.setPref(getApplicationContext(), "last_user_ad_update_date", Utils.format(new Date().getTime(), "dd-MM-yyyy"));
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        // Replaces the process-wide default handler, so it applies to every thread that has no
        // handler of its own.
        Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler(getActivity()));
        // Runs before imageLoader is handed to AdsAdapterHorizontal and before DisplayMoreAppsData
        // loads slot images through it.
        initImageLoader();
        text = findViewById(R.id.text);
        text.setTypeface(Utils.getBold(getActivity()));
        img_moreapps_1 = findViewById(R.id.img_moreapps_1);
        img_moreapps_2 = findViewById(R.id.img_moreapps_2);
        img_moreapps_3 = findViewById(R.id.img_moreapps_3);
        moreapp = findViewById(R.id.txtMoreApps);
        moreapp.setTypeface(Utils.getNormal(getActivity()));
        txt_moreapps_1 = findViewById(R.id.txt_moreapps_1);
        txt_moreapps_1.setTypeface(Utils.getNormal(getActivity()));
        txt_moreapps_2 = findViewById(R.id.txt_moreapps_2);
        txt_moreapps_2.setTypeface(Utils.getNormal(getActivity()));
        txt_moreapps_3 = findViewById(R.id.txt_moreapps_3);
        txt_moreapps_3.setTypeface(Utils.getNormal(getActivity()));
        img_moreapps_1.setOnClickListener(mOnClickMoreAppsListener);
        img_moreapps_2.setOnClickListener(mOnClickMoreAppsListener);
        img_moreapps_3.setOnClickListener(mOnClickMoreAppsListener);
        txt_moreapps_1.setOnClickListener(mOnClickMoreAppsListener);
        txt_moreapps_2.setOnClickListener(mOnClickMoreAppsListener);
        txt_moreapps_3.setOnClickListener(mOnClickMoreAppsListener);
        ll_ads = findViewById(R.id.ll_ads);
        ll_default_ads = findViewById(R.id.ll_default_ads);

        adsAdapterHorizontal = new AdsAdapterHorizontal(getActivity(), imageLoader);
        // Overrides smoothScrollToPosition so that every scroll, including the automatic ones,
        // uses the slower scroller below.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity()) {
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(getActivity()) {
                    private static final float SPEED = 4000f;

                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // The return value is milliseconds per pixel. At 480 dpi, 4000 / 480 is
                        // about 8.3 ms per pixel, so a 300-pixel move takes about 2.5 seconds,
                        // while the automatic scroll asks for a new target every 1000 ms.
                        return SPEED / displayMetrics.densityDpi;
                    }
                };
                linearSmoothScroller.setTargetPosition(position);
                startSmoothScroll(linearSmoothScroller);
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        list_ads = findViewById(R.id.list_ads);
        list_ads.setLayoutManager(layoutManager);
        // Item size stays fixed, up to three off-screen item views are kept for reuse, and drawing
        // cache is turned on.
        list_ads.setHasFixedSize(true);
        list_ads.setItemViewCacheSize(3);
        list_ads.setDrawingCacheEnabled(true);
        // Ties the auto-scroll to the user: dragging stops the runnable, and any return to idle
        // starts it again.
        list_ads.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    handler.removeCallbacks(autoScrollRunnable);
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // One scrolling chain at a time: a pending run is replaced, not added to.
                    handler.removeCallbacks(autoScrollRunnable);
                    // The automatic smooth scrolls also end in the idle state, so each finished
                    // move posts the runnable again with no delay.
                    handler.postDelayed(autoScrollRunnable, 0);
                }
                Debug.e(TAG, "onScrollStateChanged: " + newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // After any scroll, the next auto target is three items past the first fully
                // visible one. For example, if item 4 is fully visible first, the target becomes
                // 7; if no item is fully visible, the call returns -1 and the target becomes 2.
                scrollPosition = layoutManager.findFirstCompletelyVisibleItemPosition() + 3;
            }
        });

        // Strip taps open the store page of the matching entry in adData.
        list_ads.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), list_ads, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The modulo keeps the index inside adData even when the adapter position is
                // larger. For example, with 5 entries, position 12 maps to entry 2.
                int adPosition = position % adData.size();
                Debug.e(TAG, "AdData Position: " + adPosition);
                ChangeConstants.openMarketLink(getActivity(), adData.get(adPosition).package_name);
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));

        // Passing true means that, with no stored response yet, online users see neutral
        // placeholders rather than the bundled fallback apps.
        DisplayMoreAppsData(true);
        // Registered here and unregistered in onDestroy, so the tiles can be rebuilt while this
        // activity is alive.
        registerDashReceiver();
        gridView = findViewById(R.id.gridView);
        customAdpter = new CustomAdpter(getActivity());
        gridView.setAdapter(customAdpter);
        dbhelper = new Dbhelper(this);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Both ad hooks run on every tile tap, before the target screen is chosen.
                processAd();
                rotateAd();
                Debug.e(TAG, "position : " + position);
                // The saved count for the tapped card's name decides the screen: one or more saved
                // entries opens ListCardActivity, and zero opens AddCardActivity. Either way, the
                // whole DashItem goes along as Gson JSON in the "card_data" extra.
                if (dbhelper.getCardCount(dashItems.get(position).card_name) > 0) {
                    final Intent open_intent = new Intent(getActivity(), ListCardActivity.class);
                    DashItem dashItem1 = dashItems.get(position);
                    Gson gson = new Gson();
                    String jsonString = gson.toJson(dashItem1);
                    Debug.e(TAG, "jsonString : " + jsonString);
                    open_intent.putExtra("card_data", jsonString);
                    // Navigation happens inside onAdsDismissed, so the new screen waits until
                    // processDirectAd calls back.
                    processDirectAd(getActivity(), new OnAdsListner() {
                        @Override
                        public void onAdsDismissed() {
                            startActivity(open_intent);
                        }
                    });
                } else {
                    //open add card activity
                    final Intent open_intent = new Intent(getActivity(), AddCardActivity.class);
                    DashItem dashItem1 = dashItems.get(position);
                    Gson gson = new Gson();
                    String jsonString = gson.toJson(dashItem1);
                    Debug.e(TAG, "jsonString : " + jsonString);
                    open_intent.putExtra("card_data", jsonString);
                    processDirectAd(getActivity(), new OnAdsListner() {
                        @Override
                        public void onAdsDismissed() {
                            // Started for a result with request code 7895, unlike the list screen,
                            // which uses a plain start.
                            startActivityForResult(open_intent, 7895);
                        }
                    });

                }
            }
        });


        // Runs after dbhelper and customAdpter exist, since loaddata uses both.
        loaddata();
        // -1 marks the rating as handled and stops the launch count. Otherwise each onCreate adds
        // one, for example 4 becomes 5.
        if (Utils.getPref(getActivity(), "app_open_count", 0) != -1) {
            Utils.setPref(getActivity(), "app_open_count", Utils.getPref(getActivity(), "app_open_count", 0) + 1);
        }
        // The rating check runs three seconds after startup, once the count above has been
        // updated.
        handler.removeCallbacks(showRateUsDialog);
        handler.postDelayed(showRateUsDialog, 3000);

        // The DISABLE_ACCOUNT flag is set by an earlier statuscode 3 response, so the notice
        // appears on every launch until a later 1 or 2 response clears it.
        if (Utils.getPref(getActivity(), Constant.DISABLE_ACCOUNT, false)) {
            alert.showAlertDialog(getActivity(), getString(R.string.no_service_available), false, true);
        }

        tvpolicy = findViewById(R.id.tvpolicy);
        // OR-ing in the underline flag keeps the paint flags already set on the view.
        tvpolicy.setPaintFlags(tvpolicy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvpolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent e = new Intent(Grid_screen.this, PrivacyPolicy.class);
                startActivity(e);
            }
        });
    }

    /**
     * Posts the request parameters from DataUrls to the config URL with a 60 second timeout,
     * redirects allowed and the user agent stored under "User_Agent".
     * MyUpdateAppDataResponseHandler handles the result. When offline nothing is sent, and any
     * exception while building the request is only logged.
     */
    public void UpdateAppData() {
        if (Utils.isInternetConnected(getActivity())) {
            try {
                RequestParams params = DataUrls.getawstart(getActivity());

                AsyncHttpClient client = new AsyncHttpClient();
                client.setTimeout(60000);
                client.setEnableRedirects(true);
                client.setUserAgent(Utils.getPref(getActivity(), "User_Agent", ""));
                client.post(getActivity(), DataUrls.getUrlAwstart(getActivity()), params, new MyUpdateAppDataResponseHandler());
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        }
    }

    /**
     * Next adapter position for the strip; written by the runnable, by onScrolled and by
     * autoScroll.
     */
    int scrollPosition = 0;
    /**
     * Delay in milliseconds between auto-scroll steps.
     */
    int speedScroll = 1000;
    /**
     * Created with no arguments while the activity is built, so it runs its callbacks on that
     * thread's looper; all three runnables in this class are posted here.
     */
    Handler handler = new Handler();
    /**
     * Each run scrolls to scrollPosition, then advances it and re-posts itself every speedScroll
     * ms (1000). It keeps running until removed. A drag removes it, and returning to idle posts it
     * again at once.
     */
    Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            // Once scrollPosition reaches the adapter's item count, the adapter is refreshed
            // before the scroll to that position is requested.
            if (scrollPosition == adsAdapterHorizontal.getItemCount()) {
               adsAdapterHorizontal.notifyDataSetChanged();
            }
            // Post-increment scrolls to the current value and stores the next one; for example, 7
            // scrolls to 7 and leaves 8.
            list_ads.smoothScrollToPosition(scrollPosition++);
            handler.postDelayed(this, speedScroll);
        }
    };

    /**
     * Restarts the strip from position 0 with no delay; DisplayMoreAppsData calls it only when it
     * first attaches the adapter.
     */
    public void autoScroll() {
        scrollPosition = 0;
        handler.postDelayed(autoScrollRunnable, 0);
    }

    /**
     * Turns touches on a RecyclerView into item click and long-click callbacks through a
     * GestureDetector. It is static, so it holds no reference to the activity beyond the listener
     * it is given.
     */
    static public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {


        private OnItemClickListener mListener;

        public interface OnItemClickListener {
            public void onItemClick(View view, int position);

            public void onLongItemClick(View view, int position);
        }

        GestureDetector mGestureDetector;

        public RecyclerItemClickListener(Context context, final RecyclerView recyclerView, OnItemClickListener listener) {
            mListener = listener;
            mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {

                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // Long presses are reported through the detector's callback, with the item
                    // found from the press location.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && mListener != null) {
                        mListener.onLongItemClick(child, recyclerView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {

            // Because of the short-circuit order, the detector is fed an event only when a child
            // lies under the finger and a listener exists; touches between items never reach it.
            View childView = view.findChildViewUnder(e.getX(), e.getY());

            if (childView != null && mListener != null && mGestureDetector.onTouchEvent(e)) {
                mListener.onItemClick(childView, view.getChildAdapterPosition(childView));
                // Returning true takes over the gesture, so the RecyclerView consumes the rest of
                // it and the child view does not handle that tap.
                return true;
            }
            return false;
        }

        /**
         * Left empty because clicks are fully handled while intercepting.
         */
        @Override
        public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }

    /**
     * Entries of the last parsed response; the strip tap handler indexes into it.
     */
    ArrayList<AddData> adData = new ArrayList<>();


    /**
     * Display order of list indices; its first three values pick the entries for the three slots.
     */
    List<Integer> AdsRandomPosition = new ArrayList<>();

    /**
     * Chooses the slot content. Offline, it shows the three bundled apps. Online with a stored
     * response of status 1 or 2 and a non-empty list, it fills the slots from that list; an empty
     * list or another status falls back to the bundled apps. Online with nothing stored, isDefault
     * picks placeholders (true) or the bundled apps (false).
     */
    public void DisplayMoreAppsData(boolean isDefault) {
        if (Utils.isInternetConnected(getActivity())) {
            /*	Show View From Data */
            if (Utils.getPref(getActivity(), "updateappdata", "").length() != 0) {
                // Uses the last stored response, not a fresh request, so it can run again at any
                // time without network calls.
                String result = Utils.getPref(getActivity(), "updateappdata", "");
                Type type = new TypeToken<ResponceData>() {
                }.getType();
                ResponceData postResult = new Gson().fromJson(result, type);
                if (postResult != null && (postResult.statuscode == 1 || postResult.statuscode == 2)) {
                    if (postResult.meta_values.addDatas != null && postResult.meta_values.addDatas.isEmpty() == false) {
                        Debug.e(TAG, "adData::::" + postResult.meta_values.addDatas.size());
                        // The strip list_ads shows the same list, and taps open adData's entries.
                        adData = postResult.meta_values.addDatas;
                        // Only the first call attaches the adapter and starts the auto-scroll;
                        // later calls just add the new list to the adapter that is already
                        // attached.
                        adsAdapterHorizontal.addAll(adData);
                        if (list_ads.getAdapter() == null) {
                            list_ads.setAdapter(adsAdapterHorizontal);
                            autoScroll();
                        }
                        if (postResult.meta_values.addDatas.size() > 3) {
                            // For more than three entries, a shuffled index order is built once
                            // and kept while the list keeps its size. Later calls then show the
                            // same three picks.
                            if (AdsRandomPosition.size() != postResult.meta_values.addDatas.size()) {
                                AdsRandomPosition.clear();
                                for (int i = 0; i < postResult.meta_values.addDatas.size(); i++) {
                                    AdsRandomPosition.add(i);
                                }
                                System.out.println("Actual ArrayList:" + AdsRandomPosition);
                                // The shuffled result replaces the list, so later calls use this
                                // order until the entry count changes.
                                AdsRandomPosition = Utils.shuffleList(AdsRandomPosition);
                                System.out.println("Random ArrayList:" + AdsRandomPosition);
                            }
                        }else{
                            // With three or fewer entries, the plain indices are set anew on every
                            // call.
                            AdsRandomPosition.clear();
                            for (int i = 0; i < postResult.meta_values.addDatas.size(); i++) {
                                AdsRandomPosition.add(i);
                            }
                        }


                        // Each slot falls back on its own. For example, with 2 entries, slots 1
                        // and 2 come from the list and slot 3 shows the bundled third app.
                        if (postResult.meta_values.addDatas.size() >= 1) {
                            // The slot maps through AdsRandomPosition; for example, with the order
                            // [4, 0, 2, 1, 3], slot 1 shows entry 4. The image and text get the
                            // same package tag for the click listener.
                            txt_moreapps_1.setText(postResult.meta_values.addDatas.get(AdsRandomPosition.get(0)).name);
                            imageLoader.displayImage(postResult.meta_values.addDatas.get(AdsRandomPosition.get(0)).image, img_moreapps_1);
                            img_moreapps_1.setTag(postResult.meta_values.addDatas.get(AdsRandomPosition.get(0)).package_name);
                            txt_moreapps_1.setTag(postResult.meta_values.addDatas.get(AdsRandomPosition.get(0)).package_name);
                        } else {
                            img_moreapps_1.setImageResource(R.drawable.app_image_1);
                            img_moreapps_1.setTag(getString(R.string.moreapps_package_1));
                            txt_moreapps_1.setText(R.string.moreapps_1);
                            txt_moreapps_1.setTag(getString(R.string.moreapps_package_1));
                        }

                        if (postResult.meta_values.addDatas.size() >= 2) {
                            txt_moreapps_2.setText(postResult.meta_values.addDatas.get(AdsRandomPosition.get(1)).name);
                            imageLoader.displayImage(postResult.meta_values.addDatas.get(AdsRandomPosition.get(1)).image, img_moreapps_2);
                            img_moreapps_2.setTag(postResult.meta_values.addDatas.get(AdsRandomPosition.get(1)).package_name);
                            txt_moreapps_2.setTag(postResult.meta_values.addDatas.get(AdsRandomPosition.get(1)).package_name);
                        } else {
                            img_moreapps_2.setImageResource(R.drawable.app_image_2);
                            img_moreapps_2.setTag(getString(R.string.moreapps_package_2));
                            txt_moreapps_2.setText(R.string.moreapps_2);
                            txt_moreapps_2.setTag(getString(R.string.moreapps_package_2));
                        }

                        if (postResult.meta_values.addDatas.size() >= 3) {
                            txt_moreapps_3.setText(postResult.meta_values.addDatas.get(AdsRandomPosition.get(2)).name);
                            imageLoader.displayImage(postResult.meta_values.addDatas.get(AdsRandomPosition.get(2)).image, img_moreapps_3);
                            img_moreapps_3.setTag(postResult.meta_values.addDatas.get(AdsRandomPosition.get(2)).package_name);
                            txt_moreapps_3.setTag(postResult.meta_values.addDatas.get(AdsRandomPosition.get(2)).package_name);
                        } else {
                            img_moreapps_3.setImageResource(R.drawable.app_image_3);
                            img_moreapps_3.setTag(getString(R.string.moreapps_package_3));
                            txt_moreapps_3.setText(R.string.moreapps_3);
                            txt_moreapps_3.setTag(getString(R.string.moreapps_package_3));
                        }

                    } else {
                        img_moreapps_1.setImageResource(R.drawable.app_image_1);
                        img_moreapps_1.setTag(getString(R.string.moreapps_package_1));
                        txt_moreapps_1.setText(R.string.moreapps_1);
                        txt_moreapps_1.setTag(getString(R.string.moreapps_package_1));

                        img_moreapps_2.setImageResource(R.drawable.app_image_2);
                        img_moreapps_2.setTag(getString(R.string.moreapps_package_2));
                        txt_moreapps_2.setText(R.string.moreapps_2);
                        txt_moreapps_2.setTag(getString(R.string.moreapps_package_2));

                        img_moreapps_3.setImageResource(R.drawable.app_image_3);
                        img_moreapps_3.setTag(getString(R.string.moreapps_package_3));
                        txt_moreapps_3.setText(R.string.moreapps_3);
                        txt_moreapps_3.setTag(getString(R.string.moreapps_package_3));
                    }

                } else {
                    img_moreapps_1.setImageResource(R.drawable.app_image_1);
                    img_moreapps_1.setTag(getString(R.string.moreapps_package_1));
                    txt_moreapps_1.setText(R.string.moreapps_1);
                    txt_moreapps_1.setTag(getString(R.string.moreapps_package_1));

                    img_moreapps_2.setImageResource(R.drawable.app_image_2);
                    img_moreapps_2.setTag(getString(R.string.moreapps_package_2));
                    txt_moreapps_2.setText(R.string.moreapps_2);
                    txt_moreapps_2.setTag(getString(R.string.moreapps_package_2));

                    img_moreapps_3.setImageResource(R.drawable.app_image_3);
                    img_moreapps_3.setTag(getString(R.string.moreapps_package_3));
                    txt_moreapps_3.setText(R.string.moreapps_3);
                    txt_moreapps_3.setTag(getString(R.string.moreapps_package_3));
                }

            } else {
                // Placeholders set only an image and text, not a tag, so the click listener
                // ignores these slots.
                if (isDefault) {
                    img_moreapps_1.setImageResource(R.drawable.app_image_default);
                    txt_moreapps_1.setText(R.string.moreapps_default);
                    img_moreapps_2.setImageResource(R.drawable.app_image_default);
                    txt_moreapps_2.setText(R.string.moreapps_default);
                    img_moreapps_3.setImageResource(R.drawable.app_image_default);
                    txt_moreapps_3.setText(R.string.moreapps_default);
                } else {
                    img_moreapps_1.setImageResource(R.drawable.app_image_1);
                    img_moreapps_1.setTag(getString(R.string.moreapps_package_1));
                    txt_moreapps_1.setText(R.string.moreapps_1);
                    txt_moreapps_1.setTag(getString(R.string.moreapps_package_1));

                    img_moreapps_2.setImageResource(R.drawable.app_image_2);
                    img_moreapps_2.setTag(getString(R.string.moreapps_package_2));
                    txt_moreapps_2.setText(R.string.moreapps_2);
                    txt_moreapps_2.setTag(getString(R.string.moreapps_package_2));

                    img_moreapps_3.setImageResource(R.drawable.app_image_3);
                    img_moreapps_3.setTag(getString(R.string.moreapps_package_3));
                    txt_moreapps_3.setText(R.string.moreapps_3);
                    txt_moreapps_3.setTag(getString(R.string.moreapps_package_3));
                }
            }
        } else {
            img_moreapps_1.setImageResource(R.drawable.app_image_1);
            img_moreapps_1.setTag(getString(R.string.moreapps_package_1));
            txt_moreapps_1.setText(R.string.moreapps_1);
            txt_moreapps_1.setTag(getString(R.string.moreapps_package_1));

            img_moreapps_2.setImageResource(R.drawable.app_image_2);
            img_moreapps_2.setTag(getString(R.string.moreapps_package_2));
            txt_moreapps_2.setText(R.string.moreapps_2);
            txt_moreapps_2.setTag(getString(R.string.moreapps_package_2));

            img_moreapps_3.setImageResource(R.drawable.app_image_3);
            img_moreapps_3.setTag(getString(R.string.moreapps_package_3));
            txt_moreapps_3.setText(R.string.moreapps_3);
            txt_moreapps_3.setTag(getString(R.string.moreapps_package_3));
        }
    }

    /**
     * Does nothing once the count is -1 or when offline. It shows the prompt once app_open_count
     * reaches rate_us_count; for example, a count of 5 with a threshold of 5 shows it, and a count
     * of 4 does not.
     */
    Runnable showRateUsDialog = new Runnable() {
        @Override
        public void run() {
            if (Utils.getPref(getActivity(), "app_open_count", 0) == -1) {
                return;
            }
            if (Utils.isInternetConnected(getActivity())) {
                if (Utils.getPref(getActivity(), "app_open_count", 0) >= Utils.getPref(getActivity(), "rate_us_count", 0)) {
                    rateusDialog();
                }
            }
        }
    };

    /**
     * Builds a full-screen rating dialog with a transparent background. Two controls send feedback
     * by mail, and two open the app's store page and end all future prompts.
     */
    public void rateusDialog() {
        try {
            dismissAlertDialog();
            // Resets the count to 0, so the next prompt comes after rate_us_count more launches.
            Utils.setPref(getActivity(), "app_open_count", 0);
            final Dialog materialDialog = new Dialog(Utils.GetDialogContext(getActivity()));
            materialDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (materialDialog.getWindow() != null) {
                materialDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                materialDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                LayoutInflater infalInflater = getLayoutInflater();
                View dialogcontainer = infalInflater.inflate(R.layout.dialog_rate_us, null);
                ImageView cancel = dialogcontainer.findViewById(R.id.img_close);
                LinearLayout llLast2Star = dialogcontainer.findViewById(R.id.ll_last2star);
                Button rate = dialogcontainer.findViewById(R.id.ll_rate);
                Button suggest = dialogcontainer.findViewById(R.id.ll_suggestion);
                LinearLayout llFirst3Star = dialogcontainer.findViewById(R.id.ll_first3star);

                materialDialog.setContentView(dialogcontainer);
                materialDialog.show();
                // Both the lower-rating area and the suggestion button close the dialog and go to
                // the feedback mail.
                llFirst3Star.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (materialDialog != null) {
                            materialDialog.dismiss();
                        }
                        onClickFeedback(v);
                    }
                });

                suggest.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (materialDialog != null) {
                            materialDialog.dismiss();
                        }
                        onClickFeedback(v);
                    }
                });

                cancel.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (materialDialog != null) {
                            materialDialog.dismiss();
                        }
                    }
                });

                llLast2Star.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        try {
                            if (materialDialog != null) {
                                materialDialog.dismiss();
                            }
                            // Setting -1 stops prompts for good, since onCreate no longer counts
                            // and showRateUsDialog returns early.
                            Utils.setPref(getActivity(), "app_open_count", -1);
                            ChangeConstants.openMarketLink(getActivity());
                        } catch (Exception e) {
                            Debug.PrintException(e);
                        }
                    }
                });

                rate.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        try {
                            if (materialDialog != null) {
                                materialDialog.dismiss();
                            }
                            Utils.setPref(getActivity(), "app_open_count", -1);
                            ChangeConstants.openMarketLink(getActivity());
                        } catch (Exception e) {
                            Debug.PrintException(e);
                        }
                    }
                });
            }
            materialDialog.show();
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    /**
     * Dismisses the field dialog if it is showing, cancels it and clears the reference; any
     * exception is logged.
     */
    private void dismissAlertDialog() {
        try {
            if (materialDialog != null) {
                if (materialDialog.isShowing()) {
                    materialDialog.dismiss();
                }
                materialDialog.cancel();
                materialDialog = null;
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    /**
     * Builds a plain-text send intent to the support address with a subject naming the app. It
     * points the intent at a matching mail app if one is found, otherwise leaving it implicit, and
     * launches it with request code 108 from the ad callback. When offline, only a toast is shown.
     */
    public void onClickFeedback(View view) {
        try {
            if (!Utils.isInternetConnected(getActivity())) {
                Utils.showToast(getActivity(), getString(R.string.connection_not_available));
                return;
            }
            setProgress(true);
            String feedbackTitle = "Feedback for " + getString(R.string.app_name) + " downloaded from ";
            String feedbackSubject = feedbackTitle + "Google Play Store";
            final Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.support_address)});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, feedbackSubject);
            List<ResolveInfo> matches = getPackageManager().queryIntentActivities(emailIntent, 0);
            ResolveInfo best = null;
            for (final ResolveInfo info : matches) {
                // Matches activities whose package ends in ".gm" or whose name contains "gmail".
                // Since the loop never breaks, the last match in the query order wins.
                if (info.activityInfo.packageName.endsWith(".gm") || info.activityInfo.name.toLowerCase().contains("gmail")) {
                    best = info;
                }
            }
            if (best != null) {
                emailIntent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
            }

            processDirectAd(getActivity(), new OnAdsListner() {
                @Override
                public void onAdsDismissed() {
                    startActivityForResult(emailIntent, 108);
                }
            });
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    /**
     * Applies the config response: it stores it, copies ad ids and tuning values into preferences,
     * and shows update or disabled-account notices.
     */
    private class MyUpdateAppDataResponseHandler extends AsyncHttpResponseHandler {

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] Response) {
            try {
                // LAST_META_DATE is written on any success before the body is checked, so even an
                // empty or unparsable body counts as today's sync.
                Utils.setPref(getApplicationContext(), "LAST_META_DATE", Utils.format(new Date().getTime(), "dd-MM-yyyy"));
                // The body is decoded as UTF-8; an empty body leaves every other setting
                // unchanged.
                String response = new String(Response, "UTF-8");
                if (response.length() > 0) {
                    Debug.e(TAG, "UpdateAppData response:" + response);
                    Utils.setPref(getActivity(), "notification_generate_count", 0);
                    Type type = new TypeToken<ResponceData>() {
                    }.getType();
                    ResponceData postResult = new Gson().fromJson(response, type);

                    // Only status 1 or 2 stores the raw JSON that DisplayMoreAppsData reads later,
                    // and it clears any earlier account disable.
                    if (postResult != null && (postResult.statuscode == 1 || postResult.statuscode == 2)) {
                        Utils.setPref(getActivity(), "updateappdata", response);
                        Utils.setPref(getActivity(), Constant.DISABLE_ACCOUNT, false);
                        if (postResult.disabled_ad == 1) {
                            Utils.setPref(getActivity(), Constant.DISABLE_AD, true);
                        } else {
                            Utils.setPref(getActivity(), Constant.DISABLE_AD, false);
                        }
                        Debug.e(TAG, "IsAdViewDisabled Call:" + Utils.IsAdViewDisabled(getActivity()));

                        if (postResult.meta_values != null) {

                            // Each ad id is written to both the preferences and the
                            // ChangeConstants static only when non-empty; an empty value keeps
                            // whatever was there before.
                            if (postResult.meta_values.admob_ad_id.banner.equals("") == false) {
                                Utils.setPref(getActivity(), Constant.addUnitBannerId, postResult.meta_values.admob_ad_id.banner);
                                ChangeConstants.addUnitBannerId = postResult.meta_values.admob_ad_id.banner;
                            }

                            if (postResult.meta_values.fb_ad_id.banner.equals("") == false) {
                                Utils.setPref(getActivity(), Constant.addUnitFbBannerId, postResult.meta_values.fb_ad_id.banner);
                                ChangeConstants.addUnitFbBannerId = postResult.meta_values.fb_ad_id.banner;
                            }

                            if (postResult.meta_values.admob_ad_id.interstitial.equals("") == false) {
                                Utils.setPref(getActivity(), Constant.addUnitInterstitialId, postResult.meta_values.admob_ad_id.interstitial);
                                ChangeConstants.addUnitInterstitialId = postResult.meta_values.admob_ad_id.interstitial;
                            }

                            if (postResult.meta_values.fb_ad_id.interstitial.equals("") == false) {
                                Utils.setPref(getActivity(), Constant.addUnitFbInterstitialId, postResult.meta_values.fb_ad_id.interstitial);
                                ChangeConstants.addUnitFbInterstitialId = postResult.meta_values.fb_ad_id.interstitial;
                            }
                            if (postResult.meta_values.fb_ad_id.nativefb.equals("") == false) {
                                Utils.setPref(getActivity(), Constant.FbNativeAd, postResult.meta_values.fb_ad_id.nativefb);
                                ChangeConstants.FbNativeAd = postResult.meta_values.fb_ad_id.nativefb;
                            }
                            Utils.setPref(getActivity(), "google_ad_ratio", postResult.meta_values.ad_ratio.google_ad_ratio);
                            Utils.setPref(getActivity(), "facebook_ad_ratio", postResult.meta_values.ad_ratio.facebook_ad_ratio);
                            // If either id tested here is still empty after the updates above and
                            // the server sent facebook_ad_ratio 100, the ratios are forced to 100
                            // and 0 in favour of google_ad_ratio.
                            if (ChangeConstants.addUnitFbBannerId.equals("") || ChangeConstants.addUnitFbInterstitialId.equals("")) {
                                if (postResult.meta_values.ad_ratio.facebook_ad_ratio == 100) {
                                    Utils.setPref(getActivity(), "google_ad_ratio", 100);
                                    Utils.setPref(getActivity(), "facebook_ad_ratio", 0);
                                }
                            }
                            Utils.setPref(getActivity(), "rate_us_count", postResult.meta_values.rate_us_count);
                            Utils.setPref(getActivity(), "PROGRESS_DELAY", postResult.meta_values.progress_delay);
                            // The flag is inverted: a server value of 1 stores false, and anything
                            // else stores true.
                            if (postResult.meta_values.rotate_data == 1) {
                                Utils.setPref(getActivity(), "rotate_data", false);
                            } else {
                                Utils.setPref(getActivity(), "rotate_data", true);
                            }
                            if (postResult.meta_values.show_progress == 1) {
                                Utils.setPref(getActivity(), "show_progress", true);
                            } else {
                                Utils.setPref(getActivity(), "show_progress", false);
                            }
                            // Any value other than 1 stores false and calls AddUtils.loadAdd right
                            // away.
                            if (postResult.meta_values.reload_ad_view == 1) {
                                Utils.setPref(getActivity(), "reload_ad_view", true);
                            } else {
                                Utils.setPref(getActivity(), "reload_ad_view", false);
                                AddUtils.loadAdd(getActivity());
                            }
                            // Position values arrive as numeric strings. Missing or empty ones get
                            // the same defaults onCreate seeds (7, 5, 3 and 0). A non-numeric
                            // string makes parseInt throw, and the outer catch then skips every
                            // remaining step, including the slot refresh.
                            if (postResult.meta_values.interstitial_position != null && postResult.meta_values.interstitial_position.length() > 0) {
                                Utils.setPref(getActivity(), "interstitial_position", Integer.parseInt(postResult.meta_values.interstitial_position));
                            } else {
                                Utils.setPref(getActivity(), "interstitial_position", 7);
                            }

                            if (postResult.meta_values.direct_position != null && postResult.meta_values.direct_position.length() > 0) {
                                Utils.setPref(getActivity(), "direct_position", Integer.parseInt(postResult.meta_values.direct_position));
                            } else {
                                Utils.setPref(getActivity(), "direct_position", 5);
                            }

                            if (postResult.meta_values.rotate_position != null && postResult.meta_values.rotate_position.length() > 0) {
                                Utils.setPref(getActivity(), "rotate_position", Integer.parseInt(postResult.meta_values.rotate_position));
                            } else {
                                Utils.setPref(getActivity(), "rotate_position", 3);
                            }

                            if (postResult.meta_values.show_ad_after_days != null && postResult.meta_values.show_ad_after_days.length() > 0) {
                                Utils.setPref(getActivity(), "show_ad_after_days", Integer.parseInt(postResult.meta_values.show_ad_after_days));
                            } else {
                                Utils.setPref(getActivity(), "show_ad_after_days", 0);
                            }

                            Utils.setPref(getActivity(), "update_app", postResult.meta_values.update_app);
                            Utils.setPref(getActivity(), "update_url", postResult.meta_values.update_url);


                            // An update notice needs update_app 1 or 2 and a server version code
                            // higher than the installed one; for example, 12 against an installed
                            // 11 qualifies.
                            if (postResult.meta_values.update_app == 1 || postResult.meta_values.update_app == 2) {
                                if (postResult.meta_values.current_version_code > Utils.getAppVersionCode(getActivity())) {
                                    // When isStartApp is true, the raw response is sent four
                                    // seconds later as a local broadcast with the action package
                                    // name plus ".UPDATE_ACTION" and the extra package name plus
                                    // ".SPLASH_DATA". Otherwise the dialog is shown now, and
                                    // isshowupdateDialog is stored so a later instance's first
                                    // onResume shows it again.
                                    if (isStartApp) {
                                        try {
                                            new Handler().postDelayed(new Runnable() {
                                                public void run() {
                                                    try {
                                                        Debug.e(TAG, "UpdateAppData Call:" + response);
                                                        Bundle intentBundle = new Bundle();
                                                        intentBundle.putString(getActivity().getPackageName() + ".SPLASH_DATA", response);
                                                        Intent getSplashData = new Intent();
                                                        getSplashData.setAction(getActivity().getPackageName() + ".UPDATE_ACTION");
                                                        getSplashData.putExtras(intentBundle);
                                                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(getSplashData);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }, 4000);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        Utils.setPref(getActivity(), "isshowupdateDialog", true);
                                        alert.updateAPKDialog(getActivity(), postResult.meta_values.update_app, postResult.meta_values.update_url);
                                    }
                                }
                            }
                            // The slots are refreshed from the newly stored JSON only when
                            // meta_values is present.
                            DisplayMoreAppsData(false);
                        }
                    } else if (postResult != null && postResult.statuscode == 3) {
                        Utils.setPref(getActivity(), Constant.DISABLE_ACCOUNT, true);
                        handler.removeCallbacks(showRateUsDialog);
                        handler.removeCallbacks(checkConnection);

                        if (isStartApp) {
                            try {
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        try {
                                            Debug.e(TAG, "UpdateAppData Call:" + response);
                                            Bundle intentBundle = new Bundle();
                                            intentBundle.putString(getActivity().getPackageName() + ".SPLASH_DATA", response);
                                            Intent getSplashData = new Intent();
                                            getSplashData.setAction(getActivity().getPackageName() + ".UPDATE_ACTION");
                                            getSplashData.putExtras(intentBundle);
                                            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(getSplashData);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }, 4000);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            alert.showAlertDialog(getActivity(), getString(R.string.no_service_available), false, true);
                        }
                    }
                }
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }

        /**
         * On failure it shows the stored response if there is one, and otherwise the bundled apps,
         * never the placeholders.
         */
        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] arg2, Throwable error) {
            Debug.e(TAG, "error:" + error.getMessage());
            DisplayMoreAppsData(false);

        }
    }

    //load data
    public void loaddata() {
        // Exactly eight fixed cards are built. card_name doubles as the database key for
        // getCardCount, so renaming a card hides the entries already saved under the old name.
        for (int i = 0; i < 8; i++) {
            DashItem dashItem = new DashItem();
            switch (i) {
                case 0:
                    dashItem.card_name = "Aadhaar Card";
                    dashItem.card_count = 1;
                    dashItem.color = "#7D5CA7";
                    break;
                case 1:
                    dashItem.card_name = "PAN Card";
                    dashItem.card_count = 1;
                    dashItem.color = "#E94685";
                    break;
                case 2:
                    dashItem.card_name = "Election Card";
                    dashItem.card_count = 1;
                    dashItem.color = "#45BCE9";
                    break;
                case 3:
                    dashItem.card_name = "Driving Card";
                    dashItem.card_count = 1;
                    dashItem.color = "#FFB72C";
                    break;
                case 4:
                    dashItem.card_name = "Passport";
                    dashItem.card_count = 1;
                    dashItem.color = "#F48133";
                    break;
                case 5:
                    dashItem.card_name = "Business Card";
                    dashItem.card_count = 1;

                    dashItem.color = "#7ACBBD";
                    break;
                case 6:
                    dashItem.card_name = "RC Book";
                    dashItem.card_count = 1;
                    dashItem.color = "#1DA960";
                    break;
                case 7:
                    dashItem.card_name = "Other Card";
                    dashItem.card_count = 1;
                    dashItem.color = "#4564E9";
                    break;
            }
            dashItems.add(dashItem);
        }
        // The saved count for each card name from the database replaces the 1 set above.
        for (int i = 0; i < dashItems.size(); i++) {
            int cardCount = dbhelper.getCardCount(dashItems.get(i).card_name);
            dashItems.get(i).card_count = cardCount;
        }

        customAdpter.addAll(dashItems);
    }


    /**
     * Registered on the activity context rather than through LocalBroadcastManager, so it receives
     * plain broadcasts carrying the "ACTION_DASH" action.
     */
    private void registerDashReceiver() {
        try {
            registerReceiver(dashReceiver, new IntentFilter("ACTION_DASH"));


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Exceptions from unregistering, such as a receiver that was never registered, are caught and
     * printed.
     */
    private void unregisterDashReceiver() {
        try {
            unregisterReceiver(dashReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    BroadcastReceiver dashReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("ACTION_DASH")) {
                //reload data
                if (dashItems != null && dashItems.size() > 0) {
                    dashItems.clear();

                }
                loaddata();
            }

        }

    };

    @Override
    protected void onDestroy() {
        // Unregisters before the base teardown so the receiver is not left attached to a destroyed
        // activity.
        unregisterDashReceiver();
        super.onDestroy();
    }


    @Override
    protected void onResume() {
        // Runs on every resume, so the exit dialog's buttons are rewired and its ad area reloaded
        // each time.
        showExitDialog();
        try {
            if (showUpdateDialog) {
                showUpdateDialog = false;
                if (Utils.getPref(getActivity(), "isshowupdateDialog", false)) {
                    alert.updateAPKDialog(getActivity(), Utils.getPref(getActivity(), "update_app", 0), Utils.getPref(getActivity(), "update_url", ""));
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        super.onResume();
    }

    /**
     * Sets the exit dialog's width and height and shows its ad area only when ads are enabled and
     * the device is online. It wires Yes to close the dialog and finish and No to only close it,
     * then loads the exit ad into that area.
     */
    private void showExitDialog() {
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        addLayoutdialog = dialog.findViewById(R.id.adLayout);
        if (!Utils.getPref(getActivity(), Constant.DISABLE_AD, false) &&
                Utils.isInternetConnected(getApplicationContext())) {
            addLayoutdialog.setVisibility(View.VISIBLE);
        } else {
            addLayoutdialog.setVisibility(View.GONE);
        }

        Button yesbtn = dialog.findViewById(R.id.btnyes);
        Button nobtn = dialog.findViewById(R.id.btnno);
        yesbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                finish();
            }
        });
        nobtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        // The random ad choice is only logged here; the loading below is handed to
        // LocalBaseExitDialog.
        int randomAd = Utils.getRandomAd(getApplicationContext());
        Debug.e(TAG, "*** getRandomAd **" + randomAd);
        Debug.e(TAG, "*** google Id in show dialog **" + ChangeConstants.addUnitBannerId);
        new LocalBaseExitDialog().loadAdonExit(addLayoutdialog, this);
    }


    /**
     * When ExitStrategy allows it, back finishes at once. Otherwise it shows the exit dialog on
     * API 17 and above, where isDestroyed exists, refreshing the ad area visibility first; below
     * API 17, back does nothing. addLayoutdialog is set by the showExitDialog call in onResume.
     */
    @Override
    public void onBackPressed() {
        if (ExitStrategy.canExit()) {
            finish();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (dialog != null && !isDestroyed()) {
                    if (!Utils.getPref(getActivity(), Constant.DISABLE_AD, false) &&
                            Utils.isInternetConnected(getApplicationContext())) {
                        addLayoutdialog.setVisibility(View.VISIBLE);
                    } else {
                        addLayoutdialog.setVisibility(View.GONE);
                    }
                    dialog.show();
                }
            }
        }
    }

}
