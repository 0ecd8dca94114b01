/*
 * Shows the app's settings screen and wires each row to an action: toggling the lock service and a
 * sound flag, opening PIN, color and permission screens, and sending store, web and share intents.
 * onCreate inflates the layout, loads a banner ad, requests a review flow and tries to launch it
 * 500 ms later, then binds views. It starts Gun_serv if the stored lock flag is on and calls
 * bindListeners last. Toggle state lives in SharedPreferences and is read again on each tap, so
 * icons and the service follow the stored flags. bindListeners ends by pointing settingsPrefs at
 * the "SettingPreference" file, which every later click reads and writes.
 */
package com.renvirex.butterflywallpapers.pinscreen.lock;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.renvirex.butterflywallpapers.pinscreen.lock.pinlock_rec.Gun_serv;

import java.util.Objects;

/**
 * Implements View.OnClickListener only for the password row; every other row gets its own
 * anonymous listener in bindListeners.
 */
public class Gun_Main_activity extends AppCompatActivity implements View.OnClickListener {

    RelativeLayout mainLayout;
    private RelativeLayout changePinLayout, pinToggleLayout;
    private RelativeLayout screenLockLayout;
    ImageView screenLockIcon;
    private RelativeLayout soundLayout;
    ImageView soundIcon;
    RelativeLayout passwordLayout;
    Intent nextIntent;
    /**
     * Set to true once the secure setting that lists enabled notification listeners contains this
     * package; nothing in this class sets it back to false.
     */
    boolean notificationAccessGranted = false;
    String savedPassword;
    private RelativeLayout rateLayout;
    private RelativeLayout developerLayout;
    private RelativeLayout websiteLayout;
    private RelativeLayout shareLayout;
    private RelativeLayout dialogLayout;
    private RelativeLayout colorPickerLayout;
    private TextView pinStatusText;
    /**
     * Points at AppPrefs.FILE_NAME during onCreate and at "SettingPreference" once the icon
     * helpers have run; click handlers use whichever file it points to when they fire.
     */
    private SharedPreferences settingsPrefs;
    private SharedPreferences pinPrefs;
    /**
     * Inverse of the stored ScreenLock_Preference flag: true means the lock is off and the next
     * toggle turns it on.
     */
    boolean screenLockPre;
    /**
     * Mirrors the stored "sound_Pre" flag, read again at the start of each sound tap.
     */
    boolean soundPre;
    private OptionsDialog optionsDialog;

    private AdView adView;
    private int tapCount = 0;
    Boolean actionFlag = Boolean.FALSE;

    private ReviewInfo reviewInfo; // Holds the review info once requested
    private ReviewManager reviewManager; // Manages the review flow

    /**
     * Back never finishes the activity directly; it shows a ConfirmDialog whose window background
     * is made transparent.
     */
    private void registerBackHandler() {
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                Dialog dialog = new ConfirmDialog(Gun_Main_activity.this, Gun_Main_activity.this);
                // A dialog's window can be null; requireNonNull turns that into an immediate
                // NullPointerException instead of a silent skip.
                Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
            }
        });
    }

    /**
     * Reassigns settingsPrefs to the "SettingPreference" file as a side effect. It then shows
     * on_btn when ScreenLock_Preference is true and off_btn otherwise, so an absent key shows off.
     */
    private void updateScreenLockIcon() {
        settingsPrefs = getSharedPreferences("SettingPreference", MODE_PRIVATE);
        screenLockIcon.setBackground(settingsPrefs.getBoolean("ScreenLock_Preference", false) ? ContextCompat.getDrawable(this, R.drawable.on_btn) : ContextCompat.getDrawable(this, R.drawable.off_btn));
    }

    /**
     * Reads "sound" rather than "sound_Pre"; the sound toggle writes both keys with the same
     * value, so either one gives the same icon.
     */
    private void updateSoundIcon() {
        settingsPrefs = getSharedPreferences("SettingPreference", MODE_PRIVATE);
        soundIcon.setBackground(settingsPrefs.getBoolean("sound", false) ? ContextCompat.getDrawable(this, R.drawable.on_btn) : ContextCompat.getDrawable(this, R.drawable.off_btn));
    }

    /**
     * Compares class names of running services. getRunningServices is deprecated from API 26 and
     * there returns only this app's own services, which covers the query for Gun_serv.
     */
    private boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * reviewInfo is set only when task.isSuccessful() is true. While it stays null,
     * launchReviewFlow does nothing.
     */
    private void storeReviewInfo(Task<ReviewInfo> task) {
        if (task.isSuccessful()) {
            reviewInfo = task.getResult(); // Successfully retrieved the review info
        }
    }

    /**
     * The completion listener fires on any outcome, so RatingHelper is told the rating is done
     * even if no review dialog was shown.
     */
    private void onReviewFinished(Task<Void> task) {
        RatingHelper.onRatingCompleted(this);
        Log.w("myApp", "Rating is completed");
    }

    /**
     * Starts the asynchronous request; it must run before launchReviewFlow, because reviewInfo is
     * filled only when this request succeeds.
     */
    void prepareReviewFlow() {
        reviewManager = ReviewManagerFactory.create(this);
        reviewManager.requestReviewFlow().addOnCompleteListener(task -> storeReviewInfo(task));
    }

    /**
     * If the 500 ms timer in onCreate fires before the request completes, reviewInfo is still
     * null, nothing is shown, and no later attempt is made.
     */
    void launchReviewFlow() {
        if (reviewInfo != null) { // Only launch if review info is available
            reviewManager.launchReviewFlow(this, reviewInfo)
                    .addOnCompleteListener(task -> onReviewFinished(task));
        }
    }

    /**
     * Handles only the password row (R.id.setpsw) and opens the system screen for setting a new
     * device password; any exception while starting it is swallowed.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.setpsw) {
            return;
        }
        try {
            Intent intent = new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD);
            startActivity(intent);
        } catch (Exception e) {
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gunmainpage);

        // Decides below whether Gun_serv is started as a foreground service.
        int currentApiVersion = Build.VERSION.SDK_INT;

        Window window = getWindow();
        // Tints the system navigation bar with the app color.
        window.setNavigationBarColor(getResources().getColor(R.color.purple_200));

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });
        // Ads...
        adView = findViewById(R.id.adView);
        final AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        registerBackHandler();

        // Prepare the review flow
        prepareReviewFlow();

        // Launch the review flow after a delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                launchReviewFlow();
            }
        }, 500);

        mainLayout = findViewById(R.id.main_layout);
        // Here the file is AppPrefs.FILE_NAME; the password and lock-flag reads below use it,
        // while click handlers later read "SettingPreference".
        settingsPrefs = getSharedPreferences(AppPrefs.FILE_NAME, MODE_PRIVATE);
        savedPassword = settingsPrefs.getString("confirmpassword", "");
        screenLockLayout = findViewById(R.id.screen_lock_layout);
        screenLockIcon = findViewById(R.id.screen_lock_icon);
        soundLayout = findViewById(R.id.sound_layout);
        soundIcon = findViewById(R.id.sound_icon);
        changePinLayout = findViewById(R.id.change_pin_layout);
        pinToggleLayout = findViewById(R.id.pin_toggle_layout);
        pinStatusText = findViewById(R.id.pin_status_text);
        passwordLayout = findViewById(R.id.setpsw);
        colorPickerLayout = findViewById(R.id.color_picker);
        rateLayout = findViewById(R.id.rate);
        developerLayout = findViewById(R.id.developer);
        websiteLayout = findViewById(R.id.website);
        shareLayout = findViewById(R.id.share);
        dialogLayout = findViewById(R.id.dialog_layout);

        // The setting is a colon-separated list of flattened component names, so a substring match
        // on the package name accepts any listener component of this app.
        String enabledNotificationListeners = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
        String packageName = getPackageName();

        // check to see if the enabledNotificationListeners String contains our package name
        if (enabledNotificationListeners != null && enabledNotificationListeners.contains(packageName)) {
            notificationAccessGranted = true;
        }

        // screenLockPre is true while the stored toggle is off, so the service is started only
        // when the lock is on and the service is not already running.
        screenLockPre = !settingsPrefs.getBoolean("ScreenLock_Preference", false);
        if (!screenLockPre) {
            if (!isServiceRunning(Gun_serv.class)) {
                // From API 26 a service started from the background must be started as a
                // foreground service, and Gun_serv must then call startForeground promptly.
                if (currentApiVersion >= Build.VERSION_CODES.O) {
                    startForegroundService(new Intent(this, Gun_serv.class));
                } else {
                    startService(new Intent(this, Gun_serv.class));
                }
            }
        }

        savedPassword = settingsPrefs.getString("confirmpassword", "");

        // A PIN exists when "Answer" in "mypreference" is non-empty; the label tells whether the
        // toggle row will add or remove one.
        pinPrefs = getSharedPreferences("mypreference", MODE_PRIVATE);
        if (pinPrefs.getString("Answer", "").equals("")) {
            pinStatusText.setText("Add Pin");
        } else {
            pinStatusText.setText("Remove Pin");
        }

        bindListeners();
    }

    /**
     * Must run after onCreate has bound every view field, because each setOnClickListener
     * dereferences one of them.
     */
    void bindListeners() {

        screenLockLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked again on each tap, so access granted while this screen was in the
                // background is seen; the check in onCreate covers only launch.
                String enabledNotificationListeners = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
                String packageName = getPackageName();
                // check to see if the enabledNotificationListeners String contains our package name
                if (enabledNotificationListeners != null && enabledNotificationListeners.contains(packageName)) {
                    notificationAccessGranted = true;
                }

                // Overlay permission is checked first: without it the tap opens
                // Override_Permission_Gun and finishes this screen. Below API 23 the condition is
                // false without calling canDrawOverlays.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(getApplicationContext())) {
                    nextIntent = new Intent(Gun_Main_activity.this, Override_Permission_Gun.class);
                } else {
                    // With notification access the toggle happens in place, and the return skips
                    // the startActivity and finish at the end. Without access the tap opens
                    // Gun_Notification_Permission. Below API 23 with access, the inner SDK check
                    // fails and the tap does nothing.
                    if (notificationAccessGranted) {

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (Settings.canDrawOverlays(getApplicationContext())) {
                                if (notificationAccessGranted) {
                                    // screenLockPre is the inverse of "ScreenLock_Preference",
                                    // the state the icon shows: true means this tap turns the
                                    // lock on. Both keys are written on every toggle. With neither
                                    // key stored, the first tap turns the lock on.
                                    screenLockPre = !settingsPrefs.getBoolean("ScreenLock_Preference", false);
                                    if (screenLockPre) {
                                        screenLockIcon.setBackground(ContextCompat.getDrawable(Gun_Main_activity.this, R.drawable.on_btn));
                                        // ScreenLock_Pre is kept as the inverse of
                                        // ScreenLock_Preference. Each apply() queues its own
                                        // asynchronous write, and the flag is written before the
                                        // service is started.
                                        settingsPrefs.edit().putBoolean("ScreenLock_Preference", true).apply();
                                        settingsPrefs.edit().putBoolean("ScreenLock_Pre", false).apply();
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                            startForegroundService(new Intent(Gun_Main_activity.this, Gun_serv.class));
                                        } else {
                                            startService(new Intent(Gun_Main_activity.this, Gun_serv.class));
                                        }
                                    } else {
                                        // stopService on a service that is not running does
                                        // nothing and returns false.
                                        stopService(new Intent(Gun_Main_activity.this, Gun_serv.class));
                                        screenLockIcon.setBackground(ContextCompat.getDrawable(Gun_Main_activity.this, R.drawable.off_btn));
                                        settingsPrefs.edit().putBoolean("ScreenLock_Preference", false).apply();
                                        settingsPrefs.edit().putBoolean("ScreenLock_Pre", true).apply();
                                    }
                                }
                            }
                        }
                        return;
                    } else {
                        nextIntent = new Intent(Gun_Main_activity.this, Gun_Notification_Permission.class);
                    }
                }

                // Reached only for the two permission screens; finish leaves only the permission
                // screen on the back stack.
                startActivity(nextIntent);
                finish();
            }
        });

        soundLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The decision comes from sound_Pre, and both branches write sound and sound_Pre
                // with the same value. With neither key stored, the first tap turns sound on.
                soundPre = settingsPrefs.getBoolean("sound_Pre", false);
                boolean soundPre = Gun_Main_activity.this.soundPre;
                SharedPreferences.Editor editor = Gun_Main_activity.this.settingsPrefs.edit();
                if (!soundPre) {
                    editor.putBoolean("sound", true).apply();
                    settingsPrefs.edit().putBoolean("sound_Pre", true).apply();
                    soundIcon.setBackground(ContextCompat.getDrawable(Gun_Main_activity.this, R.drawable.on_btn));
                } else {
                    editor.putBoolean("sound", false).apply();
                    settingsPrefs.edit().putBoolean("sound_Pre", false).apply();
                    soundIcon.setBackground(ContextCompat.getDrawable(Gun_Main_activity.this, R.drawable.off_btn));
                }
            }
        });

        websiteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(Intent.ACTION_VIEW);
                myIntent.setData(Uri.parse("https://sites.example/app-home"));

                try {
                    // resolveActivity returns null when no installed app can open the link, and
                    // then the tap does nothing.
                    if (myIntent.resolveActivity(getPackageManager()) != null) {
                        startActivity(myIntent);
                    }
                } catch (Exception ex) {
                    myIntent.setData(Uri.parse("https://play.google.com"));
                }
            }
        });

        changePinLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the PIN setup screen and finishes this one, so the PIN label is rebuilt by
                // onCreate on return.
                Intent intent = new Intent(Gun_Main_activity.this, Gun_Setpincode.class);
                startActivity(intent);
                finish();
            }
        });

        pinToggleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savedPassword = settingsPrefs.getString("confirmpassword", "");

                SharedPreferences sp = Gun_Main_activity.this.getSharedPreferences("mypreference", MODE_PRIVATE);
                // With no stored PIN, the tap goes to Gun_Setpincode and finishes this screen.
                // Otherwise it opens Gun_Remove_Pin_Code on top and keeps this screen, so the
                // Add/Remove label changes only when onCreate runs again.
                if (sp.getString("Answer", "").equals("")) {
                    Intent intent = new Intent(Gun_Main_activity.this, Gun_Setpincode.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(Gun_Main_activity.this, Gun_Remove_Pin_Code.class);
                    Gun_Main_activity.this.startActivity(intent);
                }
            }
        });

        colorPickerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Gun_Main_activity.this, Gun_Color_Picker.class);
                startActivity(intent);
            }
        });

        rateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(Intent.ACTION_VIEW);
                // The store link is built from getPackageName, so it follows the installed
                // application id.
                myIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));

                try {
                    startActivity(myIntent);
                } catch (Exception ex) {
                    myIntent.setData(Uri.parse("https://play.google.com"));
                }
            }
        });

        developerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(Intent.ACTION_VIEW);
                myIntent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio"));

                try {
                    startActivity(myIntent);
                } catch (Exception ex) {
                    myIntent.setData(Uri.parse("https://play.google.com"));
                }
            }
        });

        dialogLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap creates a new OptionsDialog and overwrites the previous reference in
                // optionsDialog.
                optionsDialog = new OptionsDialog(Gun_Main_activity.this, Gun_Main_activity.this);
                Objects.requireNonNull(optionsDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                optionsDialog.show();
            }
        });
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Pistol Fire Lock Screen");
                // The shared text embeds the store link for this package, so recipients get the
                // install page.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Pistol Fire Lock Screen" + " : \nLet me recommend you this application\n" + "https://play.google.com/store/apps/details?id=" + getPackageName());
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        });
        // passwordLayout is the R.id.setpsw view, which is the only id the activity's own onClick
        // acts on.
        passwordLayout.setOnClickListener(this);

        // Set the initial toggle icons from preferences
        updateSoundIcon();
        updateScreenLockIcon();
    }

}
