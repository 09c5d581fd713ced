/*
 * Darkens a colour toward black and paints the activity's status bar with it, on API 21 and later
 * only.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.WindowManager;

public class StatusBarUtils {

    /**
     * Colours the status bar. alpha (0-255) darkens the colour towards black; 0 keeps it as is.
     */
    public static void setColor(Activity activity, int color, int alpha) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        // Example: alpha 51 gives scale 0.8, so a channel of 200 becomes (int)(160 + 0.5) = 160,
        // and alpha 255 gives black. The 0.5 rounds to nearest, and Color.rgb drops the input's
        // own alpha.
        float scale = 1 - alpha / 255f;
        int darkened = Color.rgb((int) (Color.red(color) * scale + 0.5), (int) (Color.green(color) * scale + 0.5),
                (int) (Color.blue(color) * scale + 0.5));
        // setStatusBarColor takes effect only while the window draws system bar backgrounds and
        // the translucent status flag is off.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().setStatusBarColor(darkened);
    }
}
