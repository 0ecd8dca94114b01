/*
 * Robolectric tests of Gun_serv and the manifest receiver for package replacement. startService
 * runs create and one start command and checks that a foreground notification went up. screenOff
 * broadcasts ACTION_SCREEN_OFF to the receiver the service registered. The tests cover which lock
 * a screen-off starts, that nothing starts while the setting is off or after destroy, and that
 * only this package's replacement restarts the service.
 */
package com.renvirex.butterflywallpapers.pinscreen.lock;

import static com.renvirex.butterflywallpapers.pinscreen.lock.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.renvirex.butterflywallpapers.pinscreen.lock.pinlock_rec.Gun_serv;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class LockServiceTest {

    private ServiceController<Gun_serv> startService() {
        // startCommand(0, 1) passes no flags and start id 1. onStartCommand is what posts the
        // notification.
        ServiceController<Gun_serv> controller = Robolectric.buildService(Gun_serv.class).create().startCommand(0, 1);
        assertNotNull(shadowOf(controller.get()).getLastForegroundNotification());
        return controller;
    }

    private void screenOff() {
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
    }

    @Test
    public void screenOffShowsTheLockThatMatchesTheStoredAnswer() {
        settings().edit().putBoolean("ScreenLock_Preference", true).commit();
        startService();
        screenOff();
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(Gun_Simple_Lock.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // The same running service picks Gun_Starting_Window on the next screen-off, because it
        // rereads Answer on each broadcast.
        answers().edit().putString("Answer", "Paris").commit();
        screenOff();
        assertEquals(Gun_Starting_Window.class.getName(), nextActivity());
    }

    @Test
    public void noLockWhileOffOrAfterTheServiceStops() {
        ServiceController<Gun_serv> controller = startService();
        screenOff();
        // ScreenLock_Preference unset reads as false, so no lock starts.
        assertNull(nextActivity());

        settings().edit().putBoolean("ScreenLock_Preference", true).commit();
        // Destroy unregisters the receiver, so nothing starts even with the setting on.
        controller.destroy();
        screenOff();
        assertNull(nextActivity());
    }

    /** Delivers the broadcast to the receivers that the manifest registers for it. */
    private void deliver(Intent intent) throws Exception {
        List<ResolveInfo> receivers = app().getPackageManager().queryBroadcastReceivers(intent, 0);
        // Exactly one manifest receiver must match. It is then instantiated by name and called
        // directly.
        assertEquals(1, receivers.size());
        ((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance()).onReceive(app(), intent);
    }

    @Test
    public void packageReplacedRestartsTheServiceForThisPackageOnly() throws Exception {
        Intent own = new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:" + app().getPackageName()));
        // With the setting off, this package's own replacement starts nothing.
        deliver(own);
        assertNull(nextService());

        settings().edit().putBoolean("ScreenLock_Preference", true).commit();
        // Another package's replacement starts nothing even with the setting on.
        deliver(new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:com.example.other")));
        assertNull(nextService());

        deliver(own);
        assertEquals(Gun_serv.class.getName(), nextService());
    }
}
