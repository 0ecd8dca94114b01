/*
 * Checks a four-digit PIN typed on an on-screen keypad against the PIN saved under
 * "confirmpassword". When they match, it empties the "Answer" entry in "mypreference" and starts
 * Gun_Main_activity in a cleared task. onCreate loads the stored PIN and the views, then
 * setupKeypad wires each digit key to enterDigit and the clear key to a backspace. enterDigit
 * fills the four fields strictly left to right and compares as soon as the fourth is filled, with
 * no enter key needed. On a mismatch every field is emptied so entry starts again from the first.
 */
package com.renvirex.butterflywallpapers.pinscreen.lock;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;

public class Gun_Remove_Pin_Code extends AppCompatActivity {
    /**
     * Read from "sound" in the AppPrefs file, defaulting to true when the key is missing.
     */
    boolean soundEnabled;
    SharedPreferences settingPrefs, myPrefs;
    private EditText pinField1, pinField2, pinField3, pinField4;
    private TextView digitButton1, digitButton2, digitButton3, digitButton4, digitButton5, digitButton6, digitButton7,
            digitButton8, digitButton9, digitButton0;
    private TextView forgotButton, clearButton, messageView;
    /**
     * The digits typed into the four fields, in order, joined by enterDigit into the PIN to
     * compare. Clearing a field leaves its string as it is, but the next digit typed into that
     * field overwrites it. So once field four is filled, the joined value matches the digits on
     * screen.
     */
    String firstDigit = "";
    String secondDigit = "";
    String thirdDigit = "";
    String fourthDigit = "";
    private Context context;
    private RelativeLayout rootLayout;
    /**
     * The PIN Gun_Setpincode saves under the same key in the same file, loaded once in onCreate.
     * It is empty when none is stored, and then no four-digit entry can match it.
     */
    String confirmPassword;
    private SharedPreferences appPrefs;
    //line for ads
    private AdView adView;

    /**
     * Empty completion callback for MobileAds.initialize; the ad request in onCreate is sent
     * without waiting for it.
     */
    private static void onMobileAdsReady(InitializationStatus initializationStatus) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gun_remove_pin_activity);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.backgroung_color));
        //line for ads
        MobileAds.initialize(this, Gun_Remove_Pin_Code::onMobileAdsReady);
        adView = findViewById(R.id.home_adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        //end ads

        settingPrefs = getSharedPreferences("SettingPreference", Context.MODE_PRIVATE);
        // The stored PIN and the sound flag come from this file, while "mypreference" holds the
        // "Answer" entry written on success.
        appPrefs = getSharedPreferences(AppPrefs.PREF_NAME, Context.MODE_PRIVATE);
        myPrefs = getSharedPreferences("mypreference", Context.MODE_PRIVATE);
        // Retrieve sound effect value
        soundEnabled = appPrefs.getBoolean("sound",true);
        confirmPassword = appPrefs.getString("confirmpassword", "");

        pinField1 = findViewById(R.id.pinlock_edit_text1);
        pinField2 = findViewById(R.id.pinlock_edit_text2);
        pinField3 = findViewById(R.id.pinlock_edit_text3);
        pinField4 = findViewById(R.id.pinlock_edit_text4);
        rootLayout = findViewById(R.id.remove_pin_rel);
        rootLayout.setBackgroundColor(getResources().getColor(R.color.backgroung_color));
        // Runs after setContentView because it looks up the keypad views in the inflated layout.
        setupKeypad();
    }

    /**
     * Looks up the keypad, gives every key the bundled font and a text size, and attaches the
     * listeners. The forgot button is set to GONE, so its listener is attached but the user cannot
     * tap it while it stays hidden.
     */
    private void setupKeypad() {
        digitButton1 = findViewById(R.id.btn_pin_1);
        digitButton2 = findViewById(R.id.btn_pin_2);
        digitButton3 = findViewById(R.id.btn_pin_3);
        digitButton4 = findViewById(R.id.btn_pin_4);
        digitButton5 = findViewById(R.id.btn_pin_5);
        digitButton6 = findViewById(R.id.btn_pin_6);
        digitButton7 = findViewById(R.id.btn_pin_7);
        digitButton8 = findViewById(R.id.btn_pin_8);
        digitButton9 = findViewById(R.id.btn_pin_9);
        digitButton0 = findViewById(R.id.btn_pin_0);
        clearButton = findViewById(R.id.btn_clear);
        messageView = findViewById(R.id.message);

            forgotButton = findViewById(R.id.btn_update_pin);
            forgotButton.setVisibility(View.GONE);
        // Loaded once and shared by every key and label below.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/emona.otf");
        digitButton1.setTextSize(35);
        digitButton1.setTypeface(typeface);
        digitButton2.setTypeface(typeface);
        digitButton2.setTextSize(35);
        digitButton3.setTypeface(typeface);
        digitButton3.setTextSize(35);
        digitButton4.setTypeface(typeface);
        digitButton4.setTextSize(35);
        digitButton5.setTypeface(typeface);
        digitButton5.setTextSize(35);
        digitButton6.setTypeface(typeface);
        digitButton6.setTextSize(35);
        digitButton7.setTypeface(typeface);
        digitButton7.setTextSize(35);
        digitButton8.setTypeface(typeface);
        digitButton8.setTextSize(35);
        digitButton9.setTypeface(typeface);
        digitButton9.setTextSize(35);
        digitButton0.setTypeface(typeface);
        digitButton0.setTextSize(35);
        clearButton.setTypeface(typeface);
        clearButton.setTextSize(20);
        messageView.setTypeface(typeface);
        messageView.setTextSize(25);
        forgotButton.setTypeface(typeface);
        forgotButton.setTextSize(20);
        digitButton1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Gun_Remove_Pin_Code.this.enterDigit("1");
            }
        });
        digitButton2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Gun_Remove_Pin_Code.this.enterDigit("2");
            }
        });
        digitButton3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Gun_Remove_Pin_Code.this.enterDigit("3");
            }
        });
        digitButton4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Gun_Remove_Pin_Code.this.enterDigit("4");
            }
        });
        digitButton5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Gun_Remove_Pin_Code.this.enterDigit("5");
            }
        });
        digitButton6.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Gun_Remove_Pin_Code.this.enterDigit("6");
            }
        });
        digitButton7.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Gun_Remove_Pin_Code.this.enterDigit("7");
            }
        });
        digitButton8.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Gun_Remove_Pin_Code.this.enterDigit("8");
            }
        });
        digitButton9.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Gun_Remove_Pin_Code.this.enterDigit("9");
            }
        });
        digitButton0.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Gun_Remove_Pin_Code.this.enterDigit("0");
            }
        });
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Works as a backspace: it restores the prompt, then empties only the rightmost
                // filled field, checked from field four down. With fields 1,2,_,_ it empties field
                // two; with all four empty nothing but the prompt changes.
                Gun_Remove_Pin_Code.this.messageView.setText(R.string.enter_password);
                if (!Gun_Remove_Pin_Code.this.pinField4.getText().toString().equalsIgnoreCase("")) {
                    Gun_Remove_Pin_Code.this.pinField4.setBackgroundResource(R.drawable.underline);
                    Gun_Remove_Pin_Code.this.pinField4.setText("");
                } else if (!Gun_Remove_Pin_Code.this.pinField3.getText().toString().equalsIgnoreCase("")) {
                    Gun_Remove_Pin_Code.this.pinField3.setBackgroundResource(R.drawable.underline);
                    Gun_Remove_Pin_Code.this.pinField3.setText("");
                } else if (!Gun_Remove_Pin_Code.this.pinField2.getText().toString().equalsIgnoreCase("")) {
                    Gun_Remove_Pin_Code.this.pinField2.setBackgroundResource(R.drawable.underline);
                    Gun_Remove_Pin_Code.this.pinField2.setText("");
                } else if (!Gun_Remove_Pin_Code.this.pinField1.getText().toString().equalsIgnoreCase("")) {
                    Gun_Remove_Pin_Code.this.pinField1.setBackgroundResource(R.drawable.underline);
                    Gun_Remove_Pin_Code.this.pinField1.setText("");
                }
            }
        });
        forgotButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Gun_Remove_Pin_Code.this.context, Gun_Forget_Password.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                Gun_Remove_Pin_Code.this.context.startActivity(i);
            }
        });
    }

    /**
     * Puts the digit into the first empty field, checked from one to four, and clears any message.
     * For example, with fields 7,3,_,_ a tap on 9 fills field three. If field four is already
     * filled, no field changes, but the comparison below still runs.
     */
    void enterDigit(String digit) {
        if (pinField1.getText().toString().equalsIgnoreCase("")) {
            firstDigit = digit;
            pinField1.setText(digit);
            pinField1.setBackgroundResource(R.drawable.underline_black);
            messageView.setText("");
        } else if (pinField2.getText().toString().equalsIgnoreCase("")) {
            secondDigit = digit;
            pinField2.setText(digit);
            pinField2.setBackgroundResource(R.drawable.underline_black);
            messageView.setText("");
        } else if (pinField3.getText().toString().equalsIgnoreCase("")) {
            thirdDigit = digit;
            pinField3.setText(digit);
            pinField3.setBackgroundResource(R.drawable.underline_black);
            messageView.setText("");
        } else if (pinField4.getText().toString().equalsIgnoreCase("")) {
            fourthDigit = digit;
            pinField4.setText(digit);
            pinField4.setBackgroundResource(R.drawable.underline_black);
            messageView.setText("");
        }
        // Compares once all four digits are in: taps on 1,2,3,4 join to "1234", which must equal
        // the stored PIN exactly.
        if (!pinField4.getText().toString().equalsIgnoreCase("")) {
            String confirmPin = firstDigit + secondDigit + thirdDigit + fourthDigit;
            if (confirmPin.equals(confirmPassword)) {
                // Writes an empty string rather than removing the key, so a later getString on
                // "Answer" returns "" instead of its default.
                myPrefs.edit().putString("Answer", "").apply();
                Intent mainIntent = new Intent(Gun_Remove_Pin_Code.this, Gun_Main_activity.class);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                // With NEW_TASK, CLEAR_TASK clears the existing task Gun_Main_activity is started
                // into, so that activity becomes its root.
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(mainIntent);

            } else {
                // Every field is emptied, right to left, so the next digit goes to field one. The
                // digit strings stay as they are and are overwritten as new digits arrive.
                messageView.setText("Pincode not matched");
                pinField4.setBackgroundResource(R.drawable.underline);
                pinField4.setText("");
                pinField3.setBackgroundResource(R.drawable.underline);
                pinField3.setText("");
                pinField2.setBackgroundResource(R.drawable.underline);
                pinField2.setText("");
                pinField1.setBackgroundResource(R.drawable.underline);
                pinField1.setText("");
            }
        }
    }



}
