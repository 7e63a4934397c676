package ui.window;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.WindowManager;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

/**
 * Edge-to-edge setup for activities.
 */
public abstract class SystemBarUtils {

    /**
     * Lays the window out edge to edge with a transparent status bar.
     *
     * @param activity       activity, ignored when null
     * @param lightSystemBars whether the status and navigation bars use light appearance
     */
    public static final void setupEdgeToEdge(Activity activity, boolean lightSystemBars) {
        if (activity == null) return;

        // Content now draws behind the system bars, so layouts must handle insets themselves.
        WindowCompat.setDecorFitsSystemWindows(activity.getWindow(), false);
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(activity.getWindow(), activity.getWindow().getDecorView());
        controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        // True gives light bar appearance, which means dark icons for both status and navigation
        // bars.
        controller.setAppearanceLightStatusBars(lightSystemBars);
        controller.setAppearanceLightNavigationBars(lightSystemBars);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);

        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        int sdk = Build.VERSION.SDK_INT;
        // Short-edges cutout mode is set only on API 28 and 29. The constant needs API 28, and API
        // 30 and later are left unchanged.
        if (sdk < Build.VERSION_CODES.R && sdk >= Build.VERSION_CODES.P) {
            WindowLayoutUtils.setDisplayCutoutMode(lp, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
        }
    }
}
