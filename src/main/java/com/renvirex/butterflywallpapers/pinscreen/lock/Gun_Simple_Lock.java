/*
 * Shows a full-screen lock layout as a window added through the WindowManager, not as the
 * activity's own content. The layout holds a ViewPager with a single LockScreenView, a banner ad,
 * and an animated button that closes the activity. onCreate picks the overlay window type by API
 * level, sizes the window to the portrait real screen size, inflates the layout into rootLayout
 * and adds it; every later view lookup goes through rootLayout, so that add has to succeed first.
 * onPause and onResume mark MyApplication.lockShown and pull the task forward. onDestroy settles
 * the "index" preference, starts the button animation and detaches the overlay 300 ms later.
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
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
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

public class Gun_Simple_Lock extends AppCompatActivity {

    /**
     * Static, so it is shared by every instance; it is created from prefs in onCreate, and
     * onDestroy commits through it.
     */
    static SharedPreferences.Editor editor;

    /**
     * Both activity and instance are overwritten by each onCreate, so they always point at the
     * newest lock activity.
     */
    static Activity activity;
    public static Gun_Simple_Lock instance;
    public ImageView buttonIcon;
    public AnimationDrawable animation;
    /**
     * logValue and ratio are derived in onCreate from maxLevel and offset.
     */
    double logValue;
    float ratio;
    int maxLevel = 100;
    int offset = 10;
    ImageView button;
    MediaPlayer player;
    WindowManager windowManager;
    RelativeLayout rootLayout;
    final int sdkVersion = Build.VERSION.SDK_INT;
    SharedPreferences settings;
    /**
     * Static copy of the "index" preference as read at the last onCreate; 0 when the key is
     * absent.
     */
    static int savedIndex;
    SharedPreferences prefs;
    RelativeLayout overlayPanel, topPanel, bottomPanel;
    private AdView adView;
    private FrameLayout adContainer;

    /**
     * getRealSize includes the system bar areas. The two sides are then swapped if needed so that
     * x is never larger than y. For example, a landscape reading of 2400x1080 returns x=1080,
     * y=2400, so the overlay is sized for portrait even when created sideways.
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
     * Needs adContainer to be set first. removeAllViews keeps at most one AdView in the container
     * if this runs again, and the adView field always refers to the newest one.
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
     * moveTaskToFront needs the REORDER_TASKS permission and throws otherwise. Every Throwable is
     * caught and printed so the lifecycle callbacks that call this keep running.
     */
    public final void bringToFront() {
        try {
            ActivityManager activityManager = (ActivityManager) this.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.moveTaskToFront(this.getTaskId(), 0);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The ad width is in dp: pixels divided by density. For example, 1080 px at density 2.75 gives
     * 392 dp. From API 30 the current window bounds replace the display metrics width.
     */
    public AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before any window work, so the static reference exists even if a later step fails.
        instance = this;

        // API 26 alone leaves orientation unspecified; every other level forces portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The lock layout is shown as a system overlay window; its type depends on the API level
        final WindowManager.LayoutParams params;
        // API 23–25 use TYPE_TOAST, API 26 and later use TYPE_APPLICATION_OVERLAY, and anything
        // older falls to TYPE_SYSTEM_ERROR.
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
        // rootLayout is the view the WindowManager owns once added; onDestroy must remove it,
        // because it is not tied to the activity's window.
        rootLayout = new RelativeLayout(this.getBaseContext());

        // Width and height come from the portrait-ordered real size, so the overlay covers the bar
        // areas too.
        Point realSize = getRealScreenSize(this);
        params.width = realSize.x;
        params.height = realSize.y;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        params.format = PixelFormat.RGBA_8888;
        params.gravity = Gravity.TOP | Gravity.START;
        // This assignment replaces the flags given to the constructor, so only these three flags
        // apply to the added window.
        params.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;

        // Inflating with rootLayout as parent attaches the layout's views to it, which the
        // findViewById calls below rely on.
        View.inflate(this, R.layout.activity_gun_simple_lock, rootLayout);
        try {
            // Adding an overlay needs the draw-over-apps permission; if the add throws, the whole
            // process exits.
            windowManager.addView(rootLayout, params);
        } catch (Exception e) {
            System.exit(0);
        }

        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // Looked up in rootLayout, not the activity content, because the layout lives in the
        // overlay.
        adContainer = rootLayout.findViewById(R.id.ad_view_container);
        loadBannerAd();

        settings = this.getSharedPreferences("SettingPreference", MODE_PRIVATE);
        // prefs and settings are the same object; editor is built from it, so reads and writes
        // share one file.
        prefs = this.settings;
        activity = this;
        savedIndex = settings.getInt("index", 0);
        editor = prefs.edit();
        button = rootLayout.findViewById(R.id.startService);
        topPanel = rootLayout.findViewById(R.id.topPanel);
        bottomPanel = rootLayout.findViewById(R.id.bottomPanel);
        // This player is released on the first sound click and again in onDestroy.
        player = MediaPlayer.create(this, R.raw.pew);

        // With maxLevel 100 and offset 10, logValue = ln 90 ≈ 4.4998. Then ratio = 1 − 4.4998 / ln
        // 100 (≈ 4.6052) ≈ 0.0229. When maxLevel − offset is not positive, logValue falls back to
        // 0 and ratio to 1.
        logValue = (maxLevel - offset) > 0 ? Math.log(maxLevel - offset) : 0;
        ratio = (float) (1 - (logValue / Math.log(maxLevel)));

        if (sdkVersion < Build.VERSION_CODES.JELLY_BEAN) {
            button.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.button_animation));
        } else {
            button.setBackground(ContextCompat.getDrawable(this, R.drawable.button_animation));
        }
        buttonIcon = button;
        // The cast holds only if button_animation is an AnimationDrawable; otherwise onCreate
        // throws here.
        animation = (AnimationDrawable) buttonIcon.getBackground();

        overlayPanel = rootLayout.findViewById(R.id.overlay);
        ViewPager viewPager = rootLayout.findViewById(R.id.container);
        LockPagerAdapter adapter = new LockPagerAdapter();
        viewPager.setAdapter(adapter);
        // There is a single page, so ViewPager clamps item 1 to page 0.
        viewPager.setCurrentItem(1);


        // Immersive sticky hides the navigation bar over the overlay root; swipes show it only
        // briefly.
        rootLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // Control Navigation bar and Status bar styles
        Window window = getWindow();
        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // finally change the color

        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
        // finish is called straight away, while the sound plays 500 ms later from a new
        // MediaPlayer after the activity has already finished; that player releases itself once
        // done. "sound" defaults to false.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean sound = settings.getBoolean("sound", false);
                if (sound) {
                    // A 500 ms timer with a 500 ms interval, used only for its onFinish; onTick
                    // does nothing.
                    new CountDownTimer(500, 500) {
                        public void onTick(long millisUntilFinished) {
                        }

                        public void onFinish() {
                            player.release();
                            player = MediaPlayer.create(Gun_Simple_Lock.this, R.raw.pew);
                            player.setOnCompletionListener(MediaPlayer::release);
                            player.start();
                        }
                    }.start();
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // From API 23 the task is also removed from recents; finish still runs on
                    // every level.
                    finishAndRemoveTask();
                }
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The ad is destroyed before super.onDestroy, while the activity is still intact.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
        // An "index" of 0 clears lockShown and commits any pending edits. Any other value is reset
        // to 0 and leaves lockShown true.
        if (prefs.getInt("index", 0) == 0) {
            MyApplication.lockShown = false;
            editor.commit();
        } else {
            editor.putInt("index", 0);
            editor.commit();
            MyApplication.lockShown = true;
        }
        // The animation starts on the button while the overlay is still attached, and the 300 ms
        // delay gives it time to show before the view is removed.
        animation.start();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The overlay is removed explicitly, because destroying the activity does not
                // remove a view added through the WindowManager.
                windowManager.removeView(rootLayout);
                rootLayout.removeAllViews();
            }
        }, 300);
        // Runs immediately, before the delayed removal.
        player.release();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Returns false without calling super, so Activity's own onKeyDown handling is skipped for
     * every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    protected void onPause() {
        // lockShown is raised and the task pulled forward before super.onPause, so leaving the
        // activity brings it straight back.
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
        // The task is brought to the front before super.onResume, matching onPause.
        bringToFront();
        MyApplication.lockShown = true;
        super.onResume();
        // Resume the AdView.
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Holds one LockScreenView, created once in the constructor. instantiateItem re-adds that same
     * instance whenever the pager asks for it.
     */
    class LockPagerAdapter extends PagerAdapter {
        ArrayList views;

        public LockPagerAdapter() {
            views = new ArrayList();
            views.add(new LockScreenView(Gun_Simple_Lock.this));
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
            // An identity check works because instantiateItem returns the page view itself as its
            // key.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cast requires every page view to be a RelativeLayout.
            container.removeView((RelativeLayout) object);
        }
    }
}
