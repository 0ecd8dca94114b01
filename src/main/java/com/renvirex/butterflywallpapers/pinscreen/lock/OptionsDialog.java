package com.renvirex.butterflywallpapers.pinscreen.lock;

import android.app.Activity;
import android.content.Context;

/**
 * The dialog of the settings screen's dialog_layout row. It offers ConfirmDialog's exit choices.
 */
public class OptionsDialog extends ConfirmDialog {

    public OptionsDialog(Context context, Activity activity) {
        super(context, activity);
    }
}
