/*
 * Robolectric tests of PIN setup and removal, the security question and the clock colour picker.
 * Gun_Setpincode needs two matching entries before it stores "confirmpassword" and moves on to
 * Gun_Default_code. Gun_Default_code needs a non-empty answer before it stores the answer and
 * question and turns the lock on. Gun_Remove_Pin_Code keeps the answer until the stored PIN is
 * entered, then empties it.
 */
package com.renvirex.butterflywallpapers.pinscreen.lock;

import static com.renvirex.butterflywallpapers.pinscreen.lock.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.renvirex.butterflywallpapers.pinscreen.lock.pinlock_rec.Gun_serv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PinSetupTest {

    /**
     * Enters pin on the screen's keypad, then presses enter to submit it as one entry.
     */
    private static void enter(Gun_Setpincode screen, String pin) {
        tap(screen.getWindow().getDecorView(), pin);
        screen.findViewById(R.id.btn_enter).performClick();
    }

    @Test
    public void setPinSavesAMatchingSecondEntry() {
        Gun_Setpincode screen = Robolectric.buildActivity(Gun_Setpincode.class).setup().get();
        enter(screen, "1234");
        // A differing second entry is refused, with nothing stored and no navigation.
        enter(screen, "4321");
        assertEquals("Pincode not matched", screen.titleView.getText().toString());
        assertNull(settings().getString("confirmpassword", null));
        assertNull(nextActivity());

        // A third entry of 1234 still matches the first and is stored.
        enter(screen, "1234");
        assertEquals("1234", settings().getString("confirmpassword", null));
        assertEquals(Gun_Default_code.class.getName(), nextActivity());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void securityQuestionNeedsAnAnswerThenTurnsTheLockOn() {
        Gun_Default_code screen = Robolectric.buildActivity(Gun_Default_code.class).setup().get();
        // Submitting an empty answer only shows a toast, and the lock stays off.
        screen.submitButton.performClick();
        assertEquals("write answer", ShadowToast.getTextOfLatestToast());
        assertFalse(settings().getBoolean("ScreenLock_Preference", false));

        screen.answerInput.setText("Paris");
        screen.submitButton.performClick();
        assertEquals("Paris", answers().getString("Answer", null));
        // No question is chosen in this test, so the stored one is expected to be the default.
        assertEquals("What is your pet name?", answers().getString("Question", null));
        assertTrue(settings().getBoolean("ScreenLock_Preference", false));
        assertEquals(Gun_serv.class.getName(), nextService());
        assertEquals(Gun_Main_activity.class.getName(), nextActivity());
    }

    @Test
    public void removePinClearsTheAnswerOnTheStoredPinOnly() {
        settings().edit().putString("confirmpassword", "1234").commit();
        answers().edit().putString("Answer", "Paris").commit();
        Gun_Remove_Pin_Code screen = Robolectric.buildActivity(Gun_Remove_Pin_Code.class).setup().get();
        // 1243 has the right digits in the wrong order and must fail.
        tap(screen.getWindow().getDecorView(), "1243");
        assertEquals("Pincode not matched", ((TextView) screen.findViewById(R.id.message)).getText().toString());
        assertEquals("Paris", answers().getString("Answer", null));

        tap(screen.getWindow().getDecorView(), "1234");
        // Removal leaves Answer empty rather than deleting it. Gun_serv treats an empty Answer as
        // none and shows Gun_Simple_Lock.
        assertEquals("", answers().getString("Answer", null));
        assertEquals(Gun_Main_activity.class.getName(), nextActivity());
    }

    @Test
    public void colourPickerStoresTheChosenColour() {
        Gun_Color_Picker screen = Robolectric.buildActivity(Gun_Color_Picker.class).setup().get();
        // Reading back the default 1 shows that datetime is unset before a pick.
        assertEquals(1, settings().getInt("datetime", 1));
        // The positive button is pressed without changing the colour, so the picker's starting
        // colour, clock_default, is expected to be stored.
        screen.findViewById(R.id.pickColor).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(screen.getColor(R.color.clock_default), settings().getInt("datetime", 1));
    }
}
