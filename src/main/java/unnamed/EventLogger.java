/*
 * Writes app events to Logcat under the tag "EventLog" at error level; nothing here sends them
 * anywhere else. Offer events carry a Bundle with "offer_from" and "offer_err". Download events
 * carry one with "link", plus "error" on failure. Both kinds go through a guarded log call that
 * drops the event when the context is null or the event name is empty. The context is used only
 * for that check, and init and release do nothing, so no setup order is required.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

public class EventLogger {

    public static void logOffer(Context context, String event, String from) {
        // A null message reaches the bundle as an empty "offer_err" value.
        logOfferWithError(context, event, from, null);
    }

    public static void logOfferWithError(Context context, String event,
                                          String from, String message) {
        Bundle bundle = new Bundle();
        // Nulls become empty strings, so both keys are always present in the logged bundle.
        bundle.putString("offer_from", from == null ? "" : from);
        bundle.putString("offer_err", message == null ? "" : message);
        logEvent(context, event, bundle);
    }

    public static void logDownloadClicked(Context context, String link) {
        Bundle bundle = new Bundle();
        // The link is stored as given, null included; the other download methods differ only in
        // the event name.
        bundle.putString("link", link);
        logBundleEvent(context, "download_clicked", bundle);
    }

    public static void logDownloadTryAgain(Context context, String link) {
        Bundle bundle = new Bundle();
        bundle.putString("link", link);
        logBundleEvent(context, "download_try_again", bundle);
    }

    public static void logDownloadStarted(Context context, String link) {
        Bundle bundle = new Bundle();
        bundle.putString("link", link);
        logBundleEvent(context, "download_started", bundle);
    }

    public static void logDownloadDismissed(Context context, String link) {
        Bundle bundle = new Bundle();
        bundle.putString("link", link);
        logBundleEvent(context, "download_dismiss", bundle);
    }

    public static void logDownloadSuccess(Context context, String link) {
        Bundle bundle = new Bundle();
        bundle.putString("link", link);
        logBundleEvent(context, "download_success", bundle);
    }

    public static void logDownloadFailed(Context context, String link, String message) {
        Bundle bundle = new Bundle();
        bundle.putString("link", link);
        // A null message is logged as an empty "error" value, so the key is always present.
        bundle.putString("error", message == null ? "" : message);
        logBundleEvent(context, "download_failed", bundle);
    }

    public static void logLogin() {
        // Logs unconditionally, with no context check.
        Log.e("EventLog", "log: login");
    }

    public static void logMessage(Context context, String content) {
        // The context is ignored, and a null content prints as "null".
        Log.e("EventLog", "log: " + content);
    }

    public static void logEvent(Context context, String event, Bundle bundle) {
        if (context != null && !TextUtils.isEmpty(event)) {
            Log.e("EventLog", "log: " + event + ": " + bundle);
        }
    }

    /**
     * Uses the same guard as logEvent and serves the download methods; the bundle is printed
     * through its toString.
     */
    private static void logBundleEvent(Context context, String key, Bundle bundle) {
        if (context != null && !TextUtils.isEmpty(key)) {
            Log.e("EventLog", "log: " + key + ": " + bundle);
        }
    }

    public static void init() {}

    public static void release() {}

}
