package compat;

import android.view.WindowManager;

/**
 * Sets the display-cutout mode of window layout params (API 28 and later).
 */
public final class CutoutModeHelper {

    public static void setCutoutMode(WindowManager.LayoutParams params, int mode) {
        params.layoutInDisplayCutoutMode = mode;
    }
}
