/*
 * Sends every analytics call through the private log method, which tags the event with a type
 * string and hands it to EventLogger under the caller's key, so the five public logging methods
 * differ only in that tag. The ad methods give constant answers whatever the context or key. Only
 * shouldShowProButton depends on stored state, through BillingUtils.isSubscribed.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

/**
 * Plain stand-in for the ads and analytics services, which this build does not include.
 * Ads are never loaded or shown: the isAd and shouldShowAd checks answer false, loadAd never calls
 * back and the show methods do nothing. Analytics calls are written to EventLogger's log.
 * runOnce stands for the "run once remote settings are ready" gate and runs the Runnable at once.
 */
public class AnalyticsLogger {

    /**
     * context and key are ignored; the Runnable runs on the caller's thread and has finished
     * before this method returns.
     */
    public static void runOnce(Context context, String key, Runnable runnable) {
        runnable.run();
    }

    public static void logStart(Context context, String key) {
        log(context, key, "start");
    }

    public static void logEvent(Context context, String key) {
        log(context, key, "event");
    }

    public static void logEventAll(Context context, String key) {
        log(context, key, "event_all");
    }

    public static void logScreen(Context context, String key) {
        log(context, key, "screen_start");
    }

    public static void endScreen(Context context, String key) {
        log(context, key, "screen_end");
    }

    /**
     * The Get Pro button is offered while the user is not subscribed.
     */
    public static boolean shouldShowProButton(Context context) {
        return !BillingUtils.isSubscribed(context);
    }

    public static boolean shouldShowAd(Context context) {
        return false;
    }

    public static boolean isAdEnabled(Context context) {
        return false;
    }

    public static boolean isAdEnabled(Context context, String key) {
        return false;
    }

    public static boolean isAdLoaded(Context context, String key) {
        return false;
    }

    public static void loadAd(Context context, String key, AdCallback callback) {
    }

    public static void preloadAd(Context context, String key) {
    }

    public static void showNativeAd(Context context, String key, ViewGroup container, int layoutId) {
    }

    public static void showAd(Context context, String key) {
    }

    private static void log(Context context, String key, String type) {
        // A new Bundle per call carries only the type; for example logScreen(ctx, "home") logs
        // event "home" with type "screen_start".
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        EventLogger.logEvent(context, key, bundle);
    }
}
