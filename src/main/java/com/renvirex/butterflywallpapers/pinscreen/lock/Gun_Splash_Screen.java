/*
 * Splash activity that gets ad consent, starts ads, and then reveals a logo that routes the user
 * according to the overlay and notification-listener permissions. onCreate sets up a full-screen
 * window, installs a back handler that opens ConfirmDialog, starts consent, starts a blinking
 * title, and records whether this package is an enabled notification listener. Consent runs
 * requestConsentInfoUpdate, then loadConsentForm, then onConsentFormDismissed, then
 * requestAdsOnce. requestAdsOnce starts initAds on a new thread, and that thread posts
 * showMainContent. If consent info fails, logConsentError shows the logo without ads.
 */
package com.renvirex.butterflywallpapers.pinscreen.lock;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

public class Gun_Splash_Screen extends AppCompatActivity {
    ImageView logo;
    RelativeLayout loadingLayout;
    Intent nextIntent;


    private TextView title;
    /**
     * Read once in onCreate and not refreshed on resume.
     */
    boolean notificationListenerEnabled = false;
    private AdView adView;
    private FrameLayout adContainer;
    private ConsentInformation consentInformation;

    private void registerBackHandler() {
        // The callback is enabled from the start, so back always opens the confirm dialog instead
        // of leaving.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                Dialog dialog = new ConfirmDialog(Gun_Splash_Screen.this, Gun_Splash_Screen.this);

                // requireNonNull throws if the dialog has no window. The transparent background
                // lets the dialog's own layout shape show.
                Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                dialog.show();
            }
        });
    }

    private void createFadeAnimation() {
        final AlphaAnimation revealAnimation = new AlphaAnimation(0.0f, 1.0f);
        revealAnimation.setDuration(50);
        revealAnimation.setStartOffset(90);
        revealAnimation.setRepeatMode(AlphaAnimation.REVERSE);
        revealAnimation.setRepeatCount(AlphaAnimation.INFINITE);
    }

    /**
     * getAndSet returns the old value. Of the two possible calls (directly from requestConsentInfo
     * and from the form callback), only the first gets false and goes on.
     */
    private final AtomicBoolean adsStarted = new AtomicBoolean(false);

    private void requestAdsOnce() {
        if (adsStarted.getAndSet(true)) return;
        // Setup runs off the UI thread. showMainContent is posted right after MobileAds.initialize
        // returns, without waiting for onInitComplete.
        new Thread(this::initAds).start();
    }

    private static void onInitComplete(InitializationStatus status) {

    }

    /**
     * The logo, the only route onward, is made visible here once ads have been started, or by
     * logConsentError when the consent information can't be had.
     */
    private void showMainContent() {
        logo.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.INVISIBLE);


        // The container is looked up here, not in onCreate, so loadBannerAd runs only after ads
        // have been started.
        adContainer = findViewById(R.id.ad_view_container);
        loadBannerAd();
    }

    private void initAds() {
        // Runs on the worker thread; the view changes are posted with runOnUiThread because views
        // may only be touched on the UI thread.
        MobileAds.initialize(this, Gun_Splash_Screen::onInitComplete);
        this.runOnUiThread(this::showMainContent);
    }

    /**
     * error is null when the form finishes without failure. In both cases ads start only if
     * consentInformation.canRequestAds() returns true.
     */
    private void onConsentFormDismissed(FormError error) {
        if (error != null) {
            // A form error is logged and toasted, but ads may still start if consent allows.
            Log.w("FadeMove", String.format("%s: %s", error.getErrorCode(), error.getMessage()));
            Toast.makeText(this, "Error message!", Toast.LENGTH_LONG).show(); // Display error toast
        }

        if (consentInformation.canRequestAds()) {
            requestAdsOnce();
        }
    }

    private void loadConsentForm() {
        // The form is shown only when the platform says one is required; the callback is invoked
        // either way.
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(this, this::onConsentFormDismissed);
    }

    private void logConsentError(FormError error) {
        // The consent update failed, so requestAdsOnce is not called from here.
        Log.w("FadeMove", String.format("%s: %s", error.getErrorCode(), error.getMessage()));
        // Ads stay off, but the logo still leads on.
        logo.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.INVISIBLE);
    }

    private void loadBannerAd() {

        // The same loading steps as in the lock screen; adContainer must already be found.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        adView.setAdSize(getAdSize());
        adContainer.removeAllViews();
        adContainer.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * consentInformation.canRequestAds() is checked both here and after the form callback;
     * adsStarted stops a second start.
     */
    private void requestConsentInfo() {
        // Marks the user as not under the age of consent for every request.
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        consentInformation.requestConsentInfoUpdate(
                this,
                params,
                this::loadConsentForm,
                this::logConsentError
        );

        // canRequestAds can already be true from consent stored earlier, so ads may start before
        // the update callback returns.
        if (consentInformation.canRequestAds()) {
            requestAdsOnce();
        }
    }

    // Get an ad size that spans the width of the screen.
    public AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        // The ad width in dp is widthPixels / density; on API 30 and later the current window
        // width is used.
        float widthPixels = displayMetrics.widthPixels;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            widthPixels = getWindowManager().getCurrentWindowMetrics().getBounds().width();
        }
        float density = displayMetrics.density;

        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed goes through the OnBackPressedDispatcher, so the callback from
        // registerBackHandler handles it.
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_gun_splash_screen);

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        // Control Navigation bar and Status bar styles
        Window window = getWindow();
        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // finally change the color

        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);

        // From API 28 the layout may extend into the short-edge display cutout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        logo = findViewById(R.id.logo);
        loadingLayout = findViewById(R.id.loadingLayout);

        title = findViewById(R.id.lawText);

        // Registered before consent starts, so back shows the dialog even during loading.
        registerBackHandler();

        requestConsentInfo();
        createFadeAnimation();

        // Fades alpha from 0 to 1 over 50 ms after a 90 ms offset, reversing and repeating without
        // end, so the title blinks.
        AlphaAnimation revealAnimation = new AlphaAnimation(0.0f, 1.0f);
        revealAnimation.setDuration(50);
        revealAnimation.setStartOffset(90);
        revealAnimation.setRepeatMode(AlphaAnimation.REVERSE);
        revealAnimation.setRepeatCount(AlphaAnimation.INFINITE);
        title.startAnimation(revealAnimation);



        // The setting holds enabled listener component names. A package matches if its name occurs
        // anywhere in that string; a null value leaves the flag false.
        String enabledListenerPackages =
                Settings.Secure.getString(this.getContentResolver(), "enabled_notification_listeners");
        String myPkg = this.getPackageName();
        if (enabledListenerPackages != null && enabledListenerPackages.contains(myPkg)) {
            notificationListenerEnabled = true;
        }
        logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From API 23: without overlay permission go to Override_Permission_Gun; with it
                // but no listener, go to Gun_Notification_Permission; otherwise go to
                // Gun_Main_activity. Below API 23 the overlay check is skipped.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!Settings.canDrawOverlays(Gun_Splash_Screen.this.getApplicationContext())) {
                        nextIntent = new Intent(Gun_Splash_Screen.this, Override_Permission_Gun.class);
                    } else if (!notificationListenerEnabled) {
                        nextIntent = new Intent(Gun_Splash_Screen.this, Gun_Notification_Permission.class);
                    } else {
                        nextIntent = new Intent(Gun_Splash_Screen.this, Gun_Main_activity.class);
                    }
                } else if (!notificationListenerEnabled) {
                    nextIntent = new Intent(Gun_Splash_Screen.this, Gun_Notification_Permission.class);
                } else {
                    nextIntent = new Intent(Gun_Splash_Screen.this, Gun_Main_activity.class);
                }
                startActivity(nextIntent);
                // Finishing keeps the splash screen out of the back stack.
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Each ad lifecycle call is guarded because adView exists only after showMainContent has
        // run.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }


}
