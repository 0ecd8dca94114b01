/*
 * Sets up the recovery question and answer that are later checked to get past the PIN screen. On
 * open it blanks secondlock and Pin in mypreference, and it stores the spinner's question text
 * each time the selection changes. A non-empty answer on Submit is saved and Pin is marked
 * pinable. If ScreenLock_Preference was off, Submit also turns it on and starts Gun_serv, then
 * returns to Gun_Main_activity. Back also returns to Gun_Main_activity without saving an answer.
 */
package com.renvirex.butterflywallpapers.pinscreen.lock;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import com.renvirex.butterflywallpapers.pinscreen.lock.pinlock_rec.Gun_serv;

public class Gun_Default_code extends AppCompatActivity {
    SharedPreferences answerPrefs,
    
    settingPrefs;
    Intent nextIntent;
    /**
     * onItemSelected indexes this array with the spinner position, so it must stay in the same
     * order as the adapter built from it.
     */
    String[] questions = new String[]{"What is your pet name?", "What is your date of birth?", "What is your favourite city?", "What is your hobby?"};


    Spinner questionSpinner;
    EditText answerInput;

    Button submitButton;

    /**
     * Only acts when the input method reports it is accepting text. It changes the window's soft
     * input mode to hidden rather than closing the keyboard directly.
     */
    public void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (inputMethodManager.isAcceptingText()) {
            Window window = getWindow();
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.bluedark));
        setContentView(R.layout.activity_lock_set_default_code);

        // Back is intercepted while this callback is enabled. It opens Gun_Main_activity and
        // finishes this screen instead of popping the back stack.
        getOnBackPressedDispatcher().addCallback(this,new OnBackPressedCallback(true){
            public void handleOnBackPressed(){
                nextIntent = new Intent(Gun_Default_code.this, Gun_Main_activity.class);
                startActivity(nextIntent);
                finish();


            }
        });

        questionSpinner = findViewById(R.id.questionSpinner);

        answerInput = findViewById(R.id.answerInput);

        submitButton = findViewById(R.id.submitButton);
        submitButton.setText("Submit");


        ArrayAdapter arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, this.questions);
        answerPrefs = getSharedPreferences("mypreference", MODE_PRIVATE);
        settingPrefs = getSharedPreferences("SettingPreference", MODE_PRIVATE);

        questionSpinner.setAdapter(arrayAdapter);
        // These are blanked before any answer is given, so Pin stays empty unless Submit later
        // succeeds; leaving by Back keeps it empty.
        SharedPreferences.Editor edit = this.answerPrefs.edit();
        edit.putString("secondlock", "");
        edit.putString("Pin", "");
        edit.commit();
        // A Spinner reports its initial selection once it is laid out, so the first question is
        // normally stored even if the user never changes it.
        questionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView adapterView, View view, int position, long id) {
                SharedPreferences.Editor edit = Gun_Default_code.this.answerPrefs.edit();
                edit.putString("Question", Gun_Default_code.this.questions[position]);
                edit.commit();
            }

            public void onNothingSelected(AdapterView adapterView) {
                Toast.makeText(Gun_Default_code.this.getApplicationContext(), "No selected", Toast.LENGTH_SHORT).show();
            }
        });
        this.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exactly empty string is rejected; an answer of only spaces is accepted
                // and saved as typed.
                if (Gun_Default_code.this.answerInput.getText().toString().equals("")) {
                    Toast.makeText(Gun_Default_code.this.getApplicationContext(), "write answer", Toast.LENGTH_SHORT).show();
                } else {
                    Gun_Default_code.this.hideKeyboard();
                    Toast.makeText(Gun_Default_code.this.getApplicationContext(), "pinscreen successfully created", Toast.LENGTH_SHORT).show();
                    SharedPreferences.Editor editor = Gun_Default_code.this.answerPrefs.edit();
                    editor.putString("Answer", Gun_Default_code.this.answerInput.getText().toString());
                    editor.putString("Pin", "pinable");
                    editor.commit();
                    // Gun_serv is started only when the lock was off. Submitting again with the
                    // lock already on saves the new answer but does not start the service again.
                    if (!Gun_Default_code.this.settingPrefs.getBoolean("ScreenLock_Preference", false)) {
                        Gun_Default_code.this.settingPrefs.edit().putBoolean("ScreenLock_Preference", true).commit();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            Gun_Default_code.this.startForegroundService(new Intent(Gun_Default_code.this, Gun_serv.class));
                        } else {
                            Gun_Default_code.this.startService(new Intent(Gun_Default_code.this, Gun_serv.class));
                        }
                    }

                    Intent mainIntent = new Intent(Gun_Default_code.this, Gun_Main_activity.class);
                    // CLEAR_TOP reuses a Gun_Main_activity already in the task and removes the
                    // activities above it.
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Gun_Default_code.this.startActivity(mainIntent);
                    Gun_Default_code.this.finish();
                }

            }
        });

    }
}
