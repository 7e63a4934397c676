package ui.window;

import android.view.WindowManager;

/**
 * Layout params utils
 */
public abstract class WindowLayoutUtils {

    /**
     * Sets display cutout mode for {@link WindowManager.LayoutParams}
     *
     * @param params layout params
     * @param mode   display cutout mode
     */
    public static void setDisplayCutoutMode(WindowManager.LayoutParams params, int mode) {
        // The mode is stored as given, with no range check. Callers pass one of the LayoutParams
        // cutout-mode constants.
        params.layoutInDisplayCutoutMode = mode;
    }
}
