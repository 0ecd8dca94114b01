/*
 * Connects the system's minute ticks to the clock views: the constructor wraps the three TextViews
 * in one ClockTextUpdater, and onReceive passes each tick on to it.
 */
package clock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.renvirex.butterflywallpapers.pinscreen.lock.ClockTextUpdater;

/**
 * Refreshes the lock screen clock on every ACTION_TIME_TICK.
 */
public class TimeTickReceiver extends BroadcastReceiver {
    private final ClockTextUpdater updater;

    public TimeTickReceiver(TextView hourText, TextView dayText, TextView timeText) {
        updater = new ClockTextUpdater(hourText, dayText, timeText);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored, so a receiver registered for more than
        // ticks still redraws only on them.
        if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
            updater.update();
        }
    }
}
