/*
 * Lets the user create a four-digit PIN by typing it twice on an on-screen keypad, and saves it
 * under "confirmpassword" once both entries agree. Every key, including clear and enter, uses one
 * listener, onClick, which dispatches by view id. Digits go to enterDigit, clear removes the last
 * digit, and enter moves between two phases tracked by firstEntryDone. The first enter stores the
 * digits as firstPin and resets the fields for confirmation. The second compares and, on a match,
 * commits the PIN, starts Gun_Default_code and finishes this screen. Nothing happens on the fourth
 * digit until enter is pressed.
 */
package com.renvirex.butterflywallpapers.pinscreen.lock;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class Gun_Setpincode extends AppCompatActivity implements View.OnClickListener {
    RelativeLayout rootLayout;
    private SharedPreferences appPrefs;
    private SharedPreferences settingPrefs;
    /**
     * The four digit slots; whether each slot's text is empty, not the digit strings, decides
     * which slot the next digit goes to.
     */
    private Button pinField1, pinField2, pinField3, pinField4;

    TextView titleView;
    private AdView adView;
    /**
     * firstPin holds the first entry from the phase-one enter and is kept through failed
     * confirmations. confirmPin is rebuilt from the four digits on each phase-two enter.
     */
    String firstPin,confirmPin;
    Intent mainIntent;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pin_0:
                enterDigit("0");
                break;
            case R.id.btn_pin_1:
                enterDigit("1");
                break;
            case R.id.btn_pin_2:
                enterDigit("2");
                break;
            case R.id.btn_pin_3:
                enterDigit("3");
                break;
            case R.id.btn_pin_4:
                enterDigit("4");
                break;
            case R.id.btn_pin_5:
                enterDigit("5");
                break;
            case R.id.btn_pin_6:
                enterDigit("6");
                break;
            case R.id.btn_pin_7:
                enterDigit("7");
                break;
            case R.id.btn_pin_8:
                enterDigit("8");
                break;
            case R.id.btn_pin_9:
                enterDigit("9");
                break;

            case R.id.btn_clear:
                // Backspace: empties the rightmost filled slot, from four down to one, and returns
                // with nothing changed when all four are empty. It leaves digit1 to digit4 as they
                // are, because enterDigit overwrites the string of whichever slot it refills.
                if (!pinField4.getText().toString().equalsIgnoreCase("")) {
                    pinField4.setBackgroundResource(R.drawable.underline);
                    pinField4.setText("");
                    return;
                } else if (!pinField3.getText().toString().equalsIgnoreCase("")) {
                    pinField3.setBackgroundResource(R.drawable.underline);
                    pinField3.setText("");
                    return;
                } else if (!pinField2.getText().toString().equalsIgnoreCase("")) {
                    pinField2.setBackgroundResource(R.drawable.underline);
                    pinField2.setText("");
                    return;
                } else if (pinField1.getText().toString().equalsIgnoreCase("")) {
                    return;
                } else {
                    pinField1.setBackgroundResource(R.drawable.underline);
                    pinField1.setText("");
                    return;
                }
            case R.id.btn_enter:
                // Enter is ignored until slot four holds a digit, so a partial entry such as
                // 1,2,_,_ never moves to the next phase.
                if (!pinField4.getText().toString().equalsIgnoreCase("")) {
                    if (!this.firstEntryDone) {
                        // For example, keys 5,0,8,1 then enter give firstPin "5081". The slots and
                        // digit strings are then reset so the confirmation starts from slot one.
                        this.firstPin = digit1 + digit2 + digit3 + digit4;

                        // Clear the text boxes and the entered digits
                        pinField1.setText("");
                        pinField2.setText("");
                        pinField3.setText("");
                        pinField4.setText("");
                        this.digit1 = "";
                        this.digit2 = "";
                        this.digit3 = "";
                        this.digit4 = "";

                        // Reset the backgrounds of the text boxes
                        pinField1.setBackgroundResource(R.drawable.underline);
                        pinField2.setBackgroundResource(R.drawable.underline);
                        pinField3.setBackgroundResource(R.drawable.underline);
                        pinField4.setBackgroundResource(R.drawable.underline);

                        // Set the text view message for the second entry
                        titleView.setText("Enter Confirm Pincode");

                        // Set the flag to indicate that the first entry has been done
                        this.firstEntryDone = true;
                    } else if (this.firstEntryDone) {
                        // Set the background of text boxes to original state
                        pinField1.setBackgroundResource(R.drawable.underline);
                        pinField2.setBackgroundResource(R.drawable.underline);
                        pinField3.setBackgroundResource(R.drawable.underline);
                        pinField4.setBackgroundResource(R.drawable.underline);

                        // Joined in the same order as firstPin, so typing 5,0,8,1 again gives
                        // "5081" and matches.
                        confirmPin = digit1 + digit2 + digit3 + digit4;

                        // Compare the first and second entries
                        if (! confirmPin.equals(firstPin)) {
                            // firstEntryDone stays true and firstPin is kept, so the next four
                            // digits and enter are checked against the same first entry instead of
                            // starting over. Only the title and the toast show the failure. The
                            // digit strings are not reset, but each is overwritten when its slot
                            // is refilled.
                            titleView.setText("Pincode not matched");
                            Toast.makeText(getApplicationContext(), "Password not matched", Toast.LENGTH_SHORT).show();
                            // Clear the text boxes and reset their backgrounds
                            pinField1.setText("");
                            pinField1.setBackgroundResource(R.drawable.underline);
                            pinField2.setText("");
                            pinField2.setBackgroundResource(R.drawable.underline);
                            pinField3.setText("");
                            pinField3.setBackgroundResource(R.drawable.underline);
                            pinField4.setText("");
                            pinField4.setBackgroundResource(R.drawable.underline);
                        } else {
                            // Save the confirm password to a shared preference
                            appPrefs.edit().putString("confirmpassword", confirmPin).commit();

                            // Redirect to the default code
                            // The PIN was committed synchronously above, so it is stored before
                            // Gun_Default_code starts. finish() takes this screen off the back
                            // stack.
                            Intent i2 = new Intent(this, Gun_Default_code.class);
                            startActivity(i2);
                            finish();
                        }
                    }
                }
                break;
            default:
                return;

        }
    }


    /**
     * One string per slot, set by enterDigit and joined in slot order when enter is pressed.
     */
    String digit1 = "";
    String digit2 = "";
    String digit3 = "";
    String digit4 = "";

    /**
     * Fills the first empty slot, checked from one to three. When those are full it fills slot
     * four, unless slot four already holds a digit, in which case the tap is ignored. For example,
     * with slots 2,7,_,_ a tap on 4 fills slot three.
     */
    void enterDigit(String digit) {

        if (pinField1.getText().toString().equalsIgnoreCase("")) {
            this.digit1 = digit;
            pinField1.setText(digit);
            pinField1.setBackgroundResource(R.drawable.underline_black);
        } else if (pinField2.getText().toString().equalsIgnoreCase("")) {
            this.digit2 = digit;
            pinField2.setText(digit);
            pinField2.setBackgroundResource(R.drawable.underline_black);
        } else if (pinField3.getText().toString().equalsIgnoreCase("")) {
            this.digit3 = digit;
            pinField3.setText(digit);
            pinField3.setBackgroundResource(R.drawable.underline_black);
        } else if (!pinField4.getText().toString().equalsIgnoreCase("")) {
            return;
        } else {
            this.digit4 = digit;
            pinField4.setText(digit);
            pinField4.setBackgroundResource(R.drawable.underline_black);
        }
    }

    // Declare the boolean variable
    private boolean firstEntryDone = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must come before setContentView, because the framework rejects
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = getWindow();

// finally change the color
        window.setNavigationBarColor(getResources().getColor(R.color.backgroung_color));
        setContentView(R.layout.gun_activity_setpincode);

        // Back goes to Gun_Main_activity and finishes this screen, dropping any digits and any
        // first entry typed so far.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                mainIntent = new Intent(Gun_Setpincode.this, Gun_Main_activity.class);
                startActivity(mainIntent);
                finish();

            }
        });

        // The listener is empty, so the banner request below is sent without waiting for
        // initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }

        });
        adView = findViewById(R.id.home_adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        //end ads
        rootLayout = findViewById(R.id.setpinrel);

        // Same file and key that Gun_Remove_Pin_Code reads, so the PIN saved here is the one that
        // screen checks against.
        appPrefs = getSharedPreferences(AppPrefs.PREF_NAME, Context.MODE_PRIVATE);
        settingPrefs = getSharedPreferences("SettingPreference", MODE_PRIVATE);

        pinField1 = findViewById(R.id.pinlock_edit_text1);
        pinField2 =  findViewById(R.id.pinlock_edit_text2);
        pinField3 = findViewById(R.id.pinlock_edit_text3);
        pinField4 =  findViewById(R.id.pinlock_edit_text4);
        titleView =   findViewById(R.id.cretenewpincode);


        TextView digitButton1 = findViewById(R.id.btn_pin_1);
        TextView digitButton2 = findViewById(R.id.btn_pin_2);
        TextView digitButton3 = findViewById(R.id.btn_pin_3);
        TextView digitButton4 = findViewById(R.id.btn_pin_4);
        TextView digitButton5 = findViewById(R.id.btn_pin_5);
        TextView digitButton6 = findViewById(R.id.btn_pin_6);
        TextView digitButton7 = findViewById(R.id.btn_pin_7);
        TextView digitButton8 = findViewById(R.id.btn_pin_8);
        TextView digitButton9 = findViewById(R.id.btn_pin_9);
        TextView digitButton0 = findViewById(R.id.btn_pin_0);
        TextView clearButton = findViewById(R.id.btn_clear);
        TextView enterButton = findViewById(R.id.btn_enter);

        // All twelve keys share this activity as listener, and onClick tells them apart by id. A
        // new key needs its own case in the switch or it falls to default and does nothing.
        digitButton1.setOnClickListener(this);
        digitButton2.setOnClickListener(this);
        digitButton3.setOnClickListener(this);
        digitButton4.setOnClickListener(this);
        digitButton5.setOnClickListener(this);
        digitButton6.setOnClickListener(this);
        digitButton7.setOnClickListener(this);
        digitButton8.setOnClickListener(this);
        digitButton9.setOnClickListener(this);
        digitButton0.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        enterButton.setOnClickListener(this);
        digitButton1.setTextSize(35);
        digitButton2.setTextSize(35);
        digitButton3.setTextSize(35);
        digitButton4.setTextSize(35);
        digitButton5.setTextSize(35);
        digitButton6.setTextSize(35);
        digitButton7.setTextSize(35);
        digitButton8.setTextSize(35);
        digitButton9.setTextSize(35);
        digitButton0.setTextSize(35);
        clearButton.setTextSize(35);
        enterButton.setTextSize(22);
        // Title for phase one; the enter handler replaces it with the confirmation and mismatch
        // prompts.
        titleView.setText("Create New Pincode");
    }

}
