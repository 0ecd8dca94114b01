/*
 * Shows dialog_confirm without a title bar and sends both buttons through one onClick. The
 * Activity passed beside the Context is the one that gets ended, and OptionsDialog reuses all of
 * this unchanged.
 */
package com.renvirex.butterflywallpapers.pinscreen.lock;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

/**
 * Asks whether to exit. Yes finishes the activity it was handed; No only dismisses the dialog.
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {
    final Activity activity;

    public ConfirmDialog(Context context, Activity activity) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        findViewById(R.id.yes).setOnClickListener(this);
        findViewById(R.id.no).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The dialog is closed before any finish, so it is not left attached to an activity that
        // is going away.
        dismiss();
        if (v.getId() == R.id.yes) {
            activity.finish();
        }
    }
}
