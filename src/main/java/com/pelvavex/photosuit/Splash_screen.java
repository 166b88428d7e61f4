/*
 * Shows a full-screen splash for 4000 ms and then opens Grid_screen and finishes. The delayed step
 * is posted on a Handler that onDestroy clears.
 */
package com.pelvavex.photosuit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class Splash_screen extends LocalBaseActivity {
    Window window;
    Handler handler = new Handler();
    private static final int REQUEST_WRITE_PERMISSION = 786;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Theme and decor flags are set before super.onCreate so they are in place when the window
        // is built.
        setTheme(R.style.AppBaseCustomTheme);
        // These flags let the layout extend behind the status and navigation bars.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        window = getWindow();

// clear FLAG_TRANSLUCENT_STATUS flag:
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // The status-bar colour takes effect only after the system-bar flags above are set.
        window.setStatusBarColor(getResources().getColor(R.color.bglightt));
        // The delay is in milliseconds, so the splash lasts four seconds.
        int SPLASH_DISPLAY_LENGTH = 4000;
        /* New Handler to start the Menu-Activity
         * and close this Splash-Screen after some seconds.*/
        handler.postDelayed(new Runnable() {

            public void run() {

                Intent iMain = new Intent(Splash_screen.this, Grid_screen.class);
                Splash_screen.this.startActivity(iMain);
                // Finishing removes the splash from the back stack, so Back from the grid does not
                // return here.
                Splash_screen.this.finish();
            }

        }, SPLASH_DISPLAY_LENGTH);
    }

    @Override
    protected void onDestroy() {
        // A splash that is left before its time opens nothing.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
