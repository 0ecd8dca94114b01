/*
 * Robolectric tests of the launcher screen, checking which screen a tap on its logo opens.
 * launch() reads the launcher activity from the manifest, starts it, and drains the main looper
 * until the logo is visible, then prints the visible view tree. tapLogo() taps the logo and
 * returns the class of the activity started next. Settings written during a test stay set for the
 * rest of that test. So the three taps in logoLeadsToFirstMissingPermission must run in order,
 * each one granting what the previous screen asked for.
 */
package com.renvirex.butterflywallpapers.pinscreen.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Starts the activity that the manifest names as launcher and waits for the logo. */
    @SuppressWarnings("unchecked")
    private Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The activity class is taken from the launch intent rather than named in the test, so the
        // test follows whichever activity the manifest declares as launcher.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        // setup() drives the activity through create, start, resume and visible before the logo is
        // looked up.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, launcher).setup();
        View logo = controller.get().findViewById(R.id.logo);
        // At most 200 rounds of a 10 ms sleep plus an idle, about two seconds in all. Each round
        // runs what is queued on the main looper, and the loop stops as soon as the logo turns
        // visible.
        for (int i = 0; i < 200 && logo.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails here if the logo never became visible within the polling rounds.
        assertEquals(View.VISIBLE, logo.getVisibility());
        show(controller.get().getWindow().getDecorView(), "");
        return controller.get();
    }

    /** Prints the first screen: one line for each view that shows, with its id and text. */
    private static void show(View view, String indent) {
        // isShown() also checks ancestors, so a hidden view prunes its whole subtree from the
        // printout.
        if (!view.isShown()) {
            return;
        }
        // Views without an id (View.NO_ID is -1) skip the resource lookup. A TextView with id logo
        // and text "Go" prints as: TextView #logo "Go".
        String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                show(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    private String tapLogo() throws Exception {
        Activity splash = launch();
        splash.findViewById(R.id.logo).performClick();
        // The splash must finish itself on the tap, not merely start the next screen.
        assertTrue(splash.isFinishing());
        // Reading the next started activity removes it from the recorded queue, so each launch
        // sees only its own start.
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void logoLeadsToFirstMissingPermission() throws Exception {
        // With nothing granted, the overlay permission screen comes first.
        assertEquals(Override_Permission_Gun.class.getName(), tapLogo());
        ShadowSettings.setCanDrawOverlays(true);
        assertEquals(Gun_Notification_Permission.class.getName(), tapLogo());
        Application app = RuntimeEnvironment.getApplication();
        // The setting holds package/class of the enabled listener, which marks notification access
        // as granted.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/" + Gun_NotificationListening.class.getName());
        assertEquals(Gun_Main_activity.class.getName(), tapLogo());
    }

    /** Consent information that can't be had, as when the first start is offline. */
    @Implements(ConsentInformation.class)
    public static class FailingConsent {
        /**
         * Replaces the consent update so it calls only the failure listener, synchronously, with
         * code 2; the success listener is never called.
         */
        @Implementation
        protected void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                    ConsentInformation.OnConsentInfoUpdateSuccessListener onSuccess,
                    ConsentInformation.OnConsentInfoUpdateFailureListener onFailure) {
            onFailure.onConsentInfoUpdateFailure(new FormError(2, "offline"));
        }
    }

    @Test
    @Config(shadows = FailingConsent.class, instrumentedPackages = "com.google.android.ump")
    public void logoShowsWhenConsentCannotBeChecked() throws Exception {
        // With the consent check failing, launch() still requires the logo to appear, and the tap
        // still leads to the overlay permission screen.
        assertEquals(Override_Permission_Gun.class.getName(), tapLogo());
    }

    @Test
    public void backShowsConfirmDialog() throws Exception {
        // The cast assumes the launcher activity extends ComponentActivity, whose dispatcher
        // handles back presses.
        Activity splash = launch();
        ((androidx.activity.ComponentActivity) splash).getOnBackPressedDispatcher().onBackPressed();
        // ShadowDialog records the latest dialog, so this checks that back opens a ConfirmDialog
        // and that it is showing.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
