/*
 * Shows the saved recovery question in a full-screen overlay window and dismisses the lock when
 * the typed answer matches. onCreate picks overlay window parameters for the API level and
 * inflates the layout into a RelativeLayout added through WindowManager. It then reads the
 * question and answer from mypreference. A matching answer, compared ignoring case, finishes
 * Gun_Starting_Window.instance and this activity. The on-screen back button reopens
 * Gun_Starting_Window instead. onPause and onResume keep MyApplication.lockActive true and pull
 * the task forward. onDestroy removes the overlay and sets lockActive from the index setting.
 */
package com.renvirex.butterflywallpapers.pinscreen.lock;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class Gun_Forget_Password  extends AppCompatActivity {
    /**
     * activity and instance are static and point to the most recently created screen until another
     * one overwrites them.
     */
    static Activity activity;

    EditText answerInput;
    SharedPreferences answerPrefs;

    Button backButton;
    static Gun_Forget_Password instance;
    /**
     * Editor on SettingPreference, assigned in onCreate; onDestroy uses it to reset index.
     */
    static SharedPreferences.Editor prefsEditor;
    String[] questions = new String[]{"What is your pet name?", "What is your date of birth?", "What is your favourite city?", "What is your hobby?"};
    SharedPreferences settingPrefs;
    Button submitButton;
    WindowManager windowManager;
    RelativeLayout overlayLayout;

    TextView questionText;

    TextView errorText;
    String savedQuestion;
    String enteredAnswer;

    /**
     * Reads the full display size, including system bars, and reorders it so x is the short side
     * and y the long side whatever the rotation. For example, a landscape reading of 2400x1080 is
     * returned as 1080x2400.
     */
    public static Point getRealScreenSize(Context context) {
        Point point = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealSize(point);
        int shortSide = Math.min(point.x, point.y);
        int longSide = Math.max(point.x, point.y);
        point.x = shortSide;
        point.y = longSide;
        return point;
    }

    public void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (inputMethodManager.isAcceptingText()) {
            Window window = getWindow();
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
    }

    /**
     * Any Throwable from the task-reordering call is printed and swallowed, so the lifecycle
     * callbacks and Back that call this never fail because of it.
     */
    public final void bringTaskToFront() {
        try {
            ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.moveTaskToFront(this.getTaskId(), 0);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Back does not call the superclass, so it never finishes this screen; it only asks for the
     * task to come forward.
     */
    public void onBackPressed() {
        this.bringTaskToFront();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_lock_forgot_password);
        instance = this;

        // Overlay window type depends on the API level
        WindowManager.LayoutParams params;
        // N is API 24, so 23 and 24 use TYPE_TOAST and 26 and later use TYPE_APPLICATION_OVERLAY.
        // Everything else, including 25 and anything below 23, falls to TYPE_SYSTEM_ERROR.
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

        this.windowManager = (WindowManager) this.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        this.overlayLayout = new RelativeLayout(this.getBaseContext());
        // Width, height and cutout mode are filled in on params after this call, just before
        // addView uses the same object for the overlay.
        this.getWindow().setAttributes(params);
        Point point = getRealScreenSize(this);
        params.width = point.x;
        params.height = point.y;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // SHORT_EDGES lets the overlay extend into a display cutout on the short screen edges,
            // from API 28 on.
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        // The layout is inflated a second time, into overlayLayout. All views looked up below come
        // from this overlay copy, not from the activity content set earlier.
        View.inflate(this, R.layout.activity_lock_forgot_password, this.overlayLayout);

        try {
            // If adding the overlay throws, the whole process is ended with System.exit(0) instead
            // of continuing with the activity alone.
            this.windowManager.addView(this.overlayLayout, params);
        } catch (Exception e) {
            System.exit(0);
        }

        activity = this;
        this.settingPrefs = this.getSharedPreferences("SettingPreference", MODE_PRIVATE);
        prefsEditor = this.settingPrefs.edit();
        this.answerPrefs = this.getSharedPreferences("mypreference", MODE_PRIVATE);
        // If no question was stored this is null, and the question view is left blank.
        this.savedQuestion = this.answerPrefs.getString("Question", null);
        this.questionText = this.overlayLayout.findViewById(R.id.questionText);
        this.backButton = this.overlayLayout.findViewById(R.id.backButton);
        this.errorText = this.overlayLayout.findViewById(R.id.errorText);
        this.errorText.setVisibility(View.INVISIBLE);
        this.errorText.setText("Answer not match");
        this.questionText.setText(this.savedQuestion);
        this.answerInput = this.overlayLayout.findViewById(R.id.answerInput);
        this.submitButton = this.overlayLayout.findViewById(R.id.forgotSubmitButton);
        this.overlayLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.BLACK);
        window.setNavigationBarColor(Color.BLACK);
        this.submitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!Gun_Forget_Password.this.answerInput.getText().toString().isEmpty()) {
                    Gun_Forget_Password.this.enteredAnswer = Gun_Forget_Password.this.answerInput.getText().toString();
                    String savedAnswer = Gun_Forget_Password.this.answerPrefs.getString("Answer", null);
                    // The comparison ignores case but not spaces, so a saved Rome matches rome but
                    // not rome with a trailing space. A missing saved answer never matches.
                    if (savedAnswer != null && savedAnswer.equalsIgnoreCase(Gun_Forget_Password.this.enteredAnswer)) {
                        Gun_Forget_Password.this.hideKeyboard();
                        // Gun_Starting_Window.instance must be set by then, or this line throws.
                        // That screen is finished before this one so the lock view behind the
                        // overlay goes too.
                        Gun_Starting_Window.instance.finish();
                        Gun_Forget_Password.this.finish();
                    } else {
                        Gun_Forget_Password.this.errorText.setVisibility(View.VISIBLE);
                    }
                } else {
                    Gun_Forget_Password.this.errorText.setVisibility(View.VISIBLE);
                    // The text set here remains, and the mismatch branch above only toggles
                    // visibility, so after an empty submit a mismatch shows this message.
                    Gun_Forget_Password.this.errorText.setText("Please enter your Answer");
                }

            }
        });
        // Touching the field hides the error. Returning false lets the field still take the touch
        // for focus and cursor placement.
        this.answerInput.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                Gun_Forget_Password.this.errorText.setVisibility(View.INVISIBLE);
                return false;
            }
        });
        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Gun_Forget_Password.this.hideKeyboard();
                Gun_Forget_Password.this.errorText.setVisibility(View.INVISIBLE);
                Intent intent = new Intent(Gun_Forget_Password.this, Gun_Starting_Window.class);
                // NEW_TASK with CLEAR_TOP reopens Gun_Starting_Window and removes activities above
                // it, and NO_ANIMATION suppresses the transition.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                Gun_Forget_Password.this.startActivity(intent);
                Gun_Forget_Password.this.finish();
            }
        });
    }

    /**
     * A nonzero index is reset to 0 and keeps lockActive true, while 0 clears lockActive. The
     * overlay was added through WindowManager rather than the activity window, so it has to be
     * removed here or it would stay on screen after the activity is gone.
     */
    protected void onDestroy() {
        super.onDestroy();
        int index = this.settingPrefs.getInt("index", 0);
        if (index == 0) {
            MyApplication.lockActive = false;
        } else {
            prefsEditor.putInt("index", 0);
            prefsEditor.commit();
            MyApplication.lockActive = true;
        }

        this.windowManager.removeView(this.overlayLayout);
        this.overlayLayout.removeAllViews();
    }

    /**
     * Reports every key as unhandled without calling the superclass, so Activity's default
     * key-down handling does not run for keys delivered here.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * lockActive is set before super and the task is pulled forward at once. Immersive flags and
     * black bars are re-applied after super because the overlay can lose them when focus changes.
     */
    protected void onPause() {
        MyApplication.lockActive = true;
        this.bringTaskToFront();
        super.onPause();
        this.overlayLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.BLACK);
        window.setNavigationBarColor(Color.BLACK);
    }

    /**
     * Every resume brings the task forward again and marks the lock active before super runs.
     */
    protected void onResume() {
        this.bringTaskToFront();
        MyApplication.lockActive = true;
        super.onResume();
    }
}
