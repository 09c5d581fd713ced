/*
 * Callers can hand wrap's result straight to super.attachBaseContext; no configuration or
 * resources are altered.
 */
package unnamed;

import android.content.Context;

/**
 * Context wrapper for attachBaseContext; the app changes neither locale nor font, so the context
 * is returned as it is.
 */
public class ContextWrapperHelper {

    public static Context wrap(Context context) {
        return context;
    }
}
