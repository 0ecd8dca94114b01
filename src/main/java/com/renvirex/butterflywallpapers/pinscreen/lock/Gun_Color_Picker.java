/*
 * Lets the user pick a color, stores it under the datetime key in SettingPreference and previews
 * it as this screen's background. onCreate loads a banner ad and reads the saved color, falling
 * back to clock_default. It then wires the pick button to openColorPicker, whose OK handler
 * updates both the preview and the preference. LockScreenView reads the same key to tint its clock
 * text, so a change here shows on the lock screen the next time that view is built.
 */
package com.renvirex.butterflywallpapers.pinscreen.lock;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import yuku.ambilwarna.AmbilWarnaDialog;

public class Gun_Color_Picker extends AppCompatActivity {
    private AdView adView;

    TextView pickerButton;
    /**
     * Color currently shown; it is also handed to the dialog as its starting value.
     */
    int selectedColor;

    ConstraintLayout backgroundLayout;
    SharedPreferences.Editor prefsEditor;
    SharedPreferences settingPrefs;

    int savedColor;

    public void openColorPicker() {
        (new AmbilWarnaDialog(this, this.selectedColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            public void onOk(AmbilWarnaDialog dialog, int color) {
                Gun_Color_Picker.this.selectedColor = color;
                Gun_Color_Picker.this.backgroundLayout.setBackgroundColor(Gun_Color_Picker.this.selectedColor);
                // prefsEditor is created once in onCreate and reused for every OK, so each pick
                // overwrites the same datetime key.
                Gun_Color_Picker.this.prefsEditor.putInt("datetime", Gun_Color_Picker.this.selectedColor);
                Gun_Color_Picker.this.prefsEditor.commit();
                Gun_Color_Picker.this.prefsEditor.apply();
            }

            // Cancel leaves both the preview and the stored color unchanged.
            public void onCancel(AmbilWarnaDialog dialog) {
            }
        })).show();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_gun_color_picker);
        // Completion of ad initialization is not waited for; the ad request is built and loaded
        // straight after.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        this.adView = this.findViewById(R.id.adView);
        AdRequest adRequest = (new AdRequest.Builder()).build();
        this.adView.loadAd(adRequest);
        this.backgroundLayout = this.findViewById(R.id.main_layout);
        this.settingPrefs = this.getSharedPreferences("SettingPreference", MODE_PRIVATE);
        this.prefsEditor = this.settingPrefs.edit();
        // The value 1 is the sentinel for no saved color, so a picked color whose int value is
        // exactly 1 would be read back as unset and replaced by clock_default.
        int colorCode = this.settingPrefs.getInt("datetime", 1);
        if (colorCode == 1) {
            this.selectedColor = ContextCompat.getColor(this, R.color.clock_default);
            this.backgroundLayout.setBackgroundColor(this.selectedColor);
        } else {
            this.savedColor = this.settingPrefs.getInt("datetime", 1);
            this.backgroundLayout.setBackgroundColor(this.savedColor);
            this.selectedColor = this.savedColor;
        }

        this.pickerButton = this.findViewById(R.id.pickColor);
        this.pickerButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Gun_Color_Picker.this.openColorPicker();
            }
        });
    }
}
