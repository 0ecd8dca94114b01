/*
 * Custom RelativeLayout that shows the lock screen clock and an optional hint. The constructor
 * inflates lock_screen_layout and animates the time and hint. It registers a TimeTickReceiver for
 * minute ticks and draws the current time once through ClockTextUpdater. It then applies the emona
 * font and, if one was saved under datetime, the text color. The receiver is only unregistered in
 * onDetachedFromWindow, so it stays registered until the view is detached from a window.
 */
package com.renvirex.butterflywallpapers.pinscreen.lock;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clock.TimeTickReceiver;

public class LockScreenView extends RelativeLayout {
    private Context context;
    TextView hourText;
    int textColor;
    TextView timeText;
    TextView dayText;
    TextView hintText;

    SharedPreferences settingPrefs, answerPrefs;
    private TimeTickReceiver timeTickReceiver;
    IntentFilter timeTickFilter;

    private void applyFont() {
        // The typeface is loaded from assets on each call, and createFromAsset throws if the font
        // file is not found.
        Typeface typeface = Typeface.createFromAsset(this.context.getAssets(), "fonts/emona.otf");
        hourText.setTypeface(typeface);
        timeText.setTypeface(typeface);
        dayText.setTypeface(typeface);
        hintText.setTypeface(typeface);
    }

    private void initViews() {
        settingPrefs = this.context.getSharedPreferences("SettingPreference", Context.MODE_PRIVATE);
        // Inflating with a null parent drops the layout root's own layout parameters, so it is
        // added with default RelativeLayout parameters.
        addView(inflate(getContext(), R.layout.lock_screen_layout, null));
        hourText = findViewById(R.id.lockscreen_hourText);
        timeText = findViewById(R.id.lockscreen_timeText);
        dayText = findViewById(R.id.lockscreen_dateText);
        hintText = findViewById(R.id.hintText);

        Animation anim = AnimationUtils.loadAnimation(context, R.anim.text_anim);
        timeText.startAnimation(anim);
        hintText.startAnimation(anim);

        // This must run after the text views are found, because the receiver and the one-off
        // updater write into those views.
        registerTimeReceiver();
        scheduleRefresh();
        applyFont();

        settingPrefs = context.getSharedPreferences("SettingPreference", Context.MODE_PRIVATE);
        textColor = settingPrefs.getInt("datetime", 1);

        // 1 is the no-color sentinel shared with the color picker screen; in that case the
        // layout's own text colors are kept.
        if (textColor != 1) {
            hourText.setTextColor(textColor);
            dayText.setTextColor(textColor);
            timeText.setTextColor(textColor);
            hintText.setTextColor(textColor);
        }

        answerPrefs = context.getSharedPreferences("mypreference", Context.MODE_PRIVATE);
        String answer = answerPrefs.getString("Answer", "");

        // The hint appears only once a non-empty recovery answer has been saved in mypreference.
        if (answer.equals("")) {
            hintText.setVisibility(View.GONE);
        } else {
            hintText.setVisibility(View.VISIBLE);
        }
    }

    private void registerTimeReceiver() {
        timeTickFilter = new IntentFilter();
        timeTickFilter.addAction(Intent.ACTION_TIME_TICK);
        timeTickReceiver = new TimeTickReceiver(hourText, dayText, timeText);
        context.registerReceiver(timeTickReceiver, timeTickFilter);
        new ClockTextUpdater(hourText, dayText, timeText).update();
    }

    /**
     * Reposts itself every 999 ms on a Handler bound to the calling thread's Looper; each run only
     * schedules the next one.
     */
    public void scheduleRefresh() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                scheduleRefresh();
            }
        }, 999);
    }

    public LockScreenView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // getContext() returns the same context the receiver was registered with in the
        // constructor, so this unregisters that registration.
        getContext().unregisterReceiver(timeTickReceiver);
    }
}
