/*
 * Builds the same kind of overlay window as the simple lock: sized to the portrait real screen,
 * with a banner ad and a ViewPager of StartingFirstPage followed by LockScreenView, opened on the
 * second page. It differs from the simple lock in several ways. It also applies the overlay
 * parameters to the activity's own window and keeps the constructor's flags on the added view. It
 * sets no click handler on the button and paints the bars black. onPause and onResume keep
 * lockShown raised and pull the task forward. onDestroy starts the button animation and, 500 ms
 * later, detaches the overlay.
 */
package com.renvirex.butterflywallpapers.pinscreen.lock;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;

/**
 * Overlay window of two pages, the PIN keypad and the clock, built the same way as Gun_Simple_Lock.
 * Here the activity finishes inside the delayed removal.
 */
public class Gun_Starting_Window extends AppCompatActivity {

    /**
     * Separate from the editor in Gun_Simple_Lock, because each class declares its own static.
     */
    static SharedPreferences.Editor editor;
    static Activity activity;
    /**
     * Set after the overlay is added, so it stays unset if addView fails and the process exits.
     */
    static Gun_Starting_Window instance;
    public ImageView image;
    ImageView button;
    SharedPreferences settings;
    WindowManager windowManager;
    RelativeLayout overlayPanel;
    RelativeLayout rootLayout;
    public AnimationDrawable animation;
    private AdView adView;
    private FrameLayout adContainer;

    /**
     * Returns the real display size with x never larger than y; for example, 2400x1080 becomes
     * 1080x2400.
     */
    public static Point getRealScreenSize(Context context) {
        final Point size = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealSize(size);

        /** Order the dimensions as portrait: width is the smaller side, height the larger **/
        int realSizeX = Math.min(size.x, size.y);
        int realSizeY = Math.max(size.x, size.y);

        size.x = realSizeX;
        size.y = realSizeY;

        return size;
    }

    /**
     * Needs adContainer; clearing the container first keeps at most one AdView in it.
     */
    private void loadBannerAd() {

        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        adView.setAdSize(getAdSize());
        adContainer.removeAllViews();
        adContainer.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * moveTaskToFront needs the REORDER_TASKS permission; every Throwable is caught so callers
     * continue.
     */
    public final void bringToFront() {
        try {
            ActivityManager activityManager = (ActivityManager) this.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.moveTaskToFront(this.getTaskId(), 0);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    // Get an ad size that spans the width of the screen.
    public AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        // For example, 1440 px at density 3.5 gives an ad width of 411 dp.
        float widthPixels = displayMetrics.widthPixels;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            widthPixels = getWindowManager().getCurrentWindowMetrics().getBounds().width();
        }
        float density = displayMetrics.density;

        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The starting layout is shown as a system overlay window; its type depends on the API level
        WindowManager.LayoutParams params;
        // The window type depends on the API level: TYPE_TOAST for 23–25, TYPE_APPLICATION_OVERLAY
        // from 26, TYPE_SYSTEM_ERROR below 23.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.TYPE_TOAST,
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
                    PixelFormat.TRANSLUCENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
                    PixelFormat.TRANSLUCENT);
        } else {
            params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
                    PixelFormat.TRANSLUCENT);
        }
        windowManager = (WindowManager) this.getApplicationContext().getSystemService(WINDOW_SERVICE);
        rootLayout = new RelativeLayout(this.getBaseContext());
        // The activity's own window receives these parameters before width, height and cutout mode
        // are filled in below.
        getWindow().setAttributes(params);
        Point realSize = getRealScreenSize(this);
        params.width = realSize.x;
        // Unlike the simple lock, flags, format and gravity are not reassigned, so the
        // constructor's flags stay on the added view.
        params.height = realSize.y;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        // The layout's views become children of rootLayout, and the lookups below search only
        // there.
        View.inflate(this, R.layout.activity_gun_starting_window, rootLayout);
        try {
            // Without overlay permission this throws, and the process exits.
            windowManager.addView(rootLayout, params);
        } catch (Exception e) {
            System.exit(0);
        }
        instance = this;
        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // The banner is requested without waiting for MobileAds initialization, since its listener
        // is empty.
        adContainer = rootLayout.findViewById(R.id.ad_view_container);
        loadBannerAd();
        activity = this;
        button = rootLayout.findViewById(R.id.startService);
        // Uses setBackground directly, with no branch for levels below API 16.
        button.setBackground(ContextCompat.getDrawable(this, R.drawable.button_animation));
        image = button;
        // The cast requires button_animation to be an AnimationDrawable.
        animation = (AnimationDrawable) image.getBackground();
        settings = this.getSharedPreferences("SettingPreference", MODE_PRIVATE);

        overlayPanel = rootLayout.findViewById(R.id.overlay);
        ViewPager viewPager = rootLayout.findViewById(R.id.container);
        StartingPagerAdapter adapter = new StartingPagerAdapter();
        viewPager.setAdapter(adapter);
        // With two pages, item 1 opens on the clock page, and swiping back shows
        // StartingFirstPage.
        viewPager.setCurrentItem(1);
        rootLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        // Control Navigation bar and Status bar styles
        Window window = getWindow();

        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // finally change the color

        window.setStatusBarColor(Color.BLACK);
        // Bars are black here, where the simple lock starts with transparent bars.
        window.setNavigationBarColor(Color.BLACK);
    }

    @Override
    protected void onDestroy() {
        // Here super.onDestroy runs before the ad is destroyed, the reverse of the simple lock's
        // order.
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
        // The animation plays on the still-attached overlay during the 500 ms before removal.
        animation.start();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                windowManager.removeView(rootLayout);
                rootLayout.removeAllViews();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    finishAndRemoveTask();
                }
                finish();
            }
        }, 500);
        // An "index" of 0 clears lockShown without committing. Any other value is reset to 0 and
        // leaves lockShown true.
        if (settings.getInt("index", 0) == 0) {
            MyApplication.lockShown = false;
        } else {
            editor.putInt("index", 0);
            editor.commit();
            MyApplication.lockShown = true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false without calling super, so Activity's own key handling is skipped for every
        // key.
        return false;
    }

    @Override
    protected void onPause() {
        // lockShown is raised and the task pulled forward before super.onPause, so leaving the
        // activity brings it back.
        MyApplication.lockShown = true;
        bringToFront();
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
        rootLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // Control Navigation bar and Status bar styles
        Window window = getWindow();

        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // finally change the color

        window.setStatusBarColor(Color.BLACK);
        window.setNavigationBarColor(Color.BLACK);
    }

    @Override
    protected void onResume() {
        // Pulls the task forward before super.onResume, matching onPause.
        bringToFront();
        MyApplication.lockShown = true;
        super.onResume();
        // Resume the AdView.
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Both pages are built once in the constructor. The order of the list fixes the pages: index 0
     * is StartingFirstPage, and index 1 is the LockScreenView that the pager opens on.
     */
    class StartingPagerAdapter extends PagerAdapter {
        ArrayList views;

        public StartingPagerAdapter() {
            views = new ArrayList();
            views.add(new StartingFirstPage(Gun_Starting_Window.this));
            views.add(new LockScreenView(Gun_Starting_Window.this));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = (View) views.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The identity check works because instantiateItem returns each page view itself.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cast requires both page views to be RelativeLayouts.
            container.removeView((RelativeLayout) object);
        }
    }
}
