/*
 * Four-digit keypad view inflated from pin_keypad. Digit keys fill the first empty field, and once
 * all four are full the joined text is compared with "confirmpassword". Clear empties the last
 * filled field, and the update key opens Gun_Forget_Password. When "sound" is on, a match plays
 * pew before the hosting activity is finished.
 */
package com.renvirex.butterflywallpapers.pinscreen.lock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * PIN page of Gun_Starting_Window. The stored PIN is checked as soon as the fourth digit lands:
 * a match finishes the lock window, a mismatch empties the fields.
 */
public class StartingFirstPage extends RelativeLayout implements View.OnClickListener {
    /**
     * Array order is entry order: digits fill left to right and clear removes right to left.
     */
    private final EditText[] pinFields;
    private final TextView messageView;
    private final SharedPreferences appPrefs;

    public StartingFirstPage(Context context) {
        super(context);
        inflate(context, R.layout.pin_keypad, this);
        appPrefs = context.getSharedPreferences(AppPrefs.PREF_NAME, Context.MODE_PRIVATE);
        pinFields = new EditText[]{findViewById(R.id.pinlock_edit_text1), findViewById(R.id.pinlock_edit_text2),
                findViewById(R.id.pinlock_edit_text3), findViewById(R.id.pinlock_edit_text4)};
        messageView = findViewById(R.id.message);
        // Every key, clear and update included, goes to the one onClick. Any id not matched there
        // is taken as a digit key.
        int[] keyIds = {R.id.btn_pin_0, R.id.btn_pin_1, R.id.btn_pin_2, R.id.btn_pin_3, R.id.btn_pin_4, R.id.btn_pin_5,
                R.id.btn_pin_6, R.id.btn_pin_7, R.id.btn_pin_8, R.id.btn_pin_9, R.id.btn_clear, R.id.btn_update_pin};
        for (int id : keyIds) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_update_pin) {
            Intent i = new Intent(getContext(), Gun_Forget_Password.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            getContext().startActivity(i);
        } else if (v.getId() == R.id.btn_clear) {
            // Removes the last filled digit.
            messageView.setText(R.string.enter_password);
            for (int i = pinFields.length - 1; i >= 0; i--) {
                if (pinFields[i].length() > 0) {
                    clearField(pinFields[i]);
                    break;
                }
            }
        } else {
            // The key's label is the digit entered, so each digit button's text must be exactly
            // that digit.
            enterDigit(((TextView) v).getText().toString());
        }
    }

    private void clearField(EditText field) {
        // Restores the plain underline, undoing the black one set when a digit was placed.
        field.setBackgroundResource(R.drawable.underline);
        field.setText("");
    }

    /**
     * Places the digit and joins all fields' text in the same pass. Example: fields "1", "2", "",
     * "" with digit 7 give "127", which is shorter than four, so it returns. With all four already
     * full, the digit is dropped and the same PIN is checked again.
     */
    void enterDigit(String digit) {
        StringBuilder pin = new StringBuilder();
        boolean placed = false;
        for (EditText field : pinFields) {
            if (!placed && field.length() == 0) {
                field.setText(digit);
                field.setBackgroundResource(R.drawable.underline_black);
                messageView.setText("");
                placed = true;
            }
            pin.append(field.getText());
        }
        if (pin.length() < pinFields.length) {
            return;
        }
        // The stored PIN is reread at every full entry, so a PIN changed while the page is open
        // applies to the next check.
        if (pin.toString().equals(appPrefs.getString("confirmpassword", ""))) {
            if (appPrefs.getBoolean("sound", false)) {
                MediaPlayer player = MediaPlayer.create(getContext(), R.raw.pew);
                // Releases the player once the sound ends; finishing the activity does not wait
                // for it.
                player.setOnCompletionListener(MediaPlayer::release);
                player.start();
            }
            ((Activity) getContext()).finish();
        } else {
            messageView.setText("Pincode not matched");
            for (EditText field : pinFields) {
                clearField(field);
            }
        }
    }
}
