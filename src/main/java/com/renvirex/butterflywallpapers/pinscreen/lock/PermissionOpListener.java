/*
 * Watches app-op changes for Override_Permission_Gun and restarts that screen once this app is
 * allowed to draw over other apps. On each change it checks SYSTEM_ALERT_WINDOW for the current
 * uid and package. When the mode is allowed, it stops watching before relaunching, so one
 * registration triggers at most one restart. The relaunch starts the screen's own intent together
 * with its parent stack.
 */
package com.renvirex.butterflywallpapers.pinscreen.lock;

import android.app.AppOpsManager;
import android.app.TaskStackBuilder;
import android.content.Intent;
import android.os.Build;
import android.os.Process;
import android.util.Log;

public final class PermissionOpListener implements AppOpsManager.OnOpChangedListener {

    public final Override_Permission_Gun owner;

    public PermissionOpListener(Override_Permission_Gun owner) {
        this.owner = owner;
    }

    // Restarts the permission screen once the overlay permission has been granted
    @Override
    public final void onOpChanged(String op, String packageName) {
        Override_Permission_Gun permissionScreen = this.owner;
        // Checking app ops by name needs API 23, so on older versions the callback does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                int mode = permissionScreen.appOpsManager.checkOp(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, Process.myUid(), permissionScreen.getApplicationContext().getPackageName());
                if (mode == AppOpsManager.MODE_ALLOWED) {
                    permissionScreen.appOpsManager.stopWatchingMode(this);
                    Intent intent = permissionScreen.getIntent();
                    TaskStackBuilder.create(permissionScreen).addNextIntentWithParentStack(intent).startActivities();
                }
            } catch (RuntimeException e) {
                // A RuntimeException from the check or the relaunch, such as a SecurityException,
                // is only logged under the FirstPermissionScreen tag.
                Log.d("FirstPermissionScreen", e.toString());
            }
        }

    }
}
