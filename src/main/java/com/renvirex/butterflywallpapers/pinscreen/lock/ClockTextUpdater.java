/*
 * Fills three clock views from one Date, using the device's default locale, and shows the moment
 * of each call. Callers such as TimeTickReceiver decide when it runs.
 */
package com.renvirex.butterflywallpapers.pinscreen.lock;

import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes the current time into the lock screen clock: hours and minutes, AM/PM, weekday and date.
 */
public class ClockTextUpdater {
    private final TextView hourText;
    private final TextView dayText;
    private final TextView timeText;

    public ClockTextUpdater(TextView hourText, TextView dayText, TextView timeText) {
        this.hourText = hourText;
        this.dayText = dayText;
        this.timeText = timeText;
    }

    public void update() {
        // One Date serves all three formats, so the hour, the AM/PM marker and the date cannot
        // straddle a minute or day change.
        Date now = new Date();
        // hh is the 12-hour field padded to two digits: at 15:07 this shows "03:07", and timeText
        // gets the PM marker.
        hourText.setText(new SimpleDateFormat("hh:mm", Locale.getDefault()).format(now));
        timeText.setText(new SimpleDateFormat("a", Locale.getDefault()).format(now));
        dayText.setText(new SimpleDateFormat("EEEE, dd MMMM", Locale.getDefault()).format(now));
    }
}
