/*
 * Keeps purchased skus as a set in Hawk under PURCHASED_KEY, read fresh on every call;
 * setPurchasedForTest writes it and isPurchased reads it. isSubscribed builds a new
 * SubscriptionProducts on each call. subscribe and querySkuDetails report failure on the caller's
 * thread before they return.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;
import com.orhanobut.hawk.Hawk;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Plain stand-in for the billing service, which this build does not include. Nothing is ever
 * purchased: querySkuDetails always reports onQueryFailed and subscribe always reports
 * onPurchaseFailed. Only a test's own call to setPurchasedForTest marks a sku as purchased.
 */
public class BillingUtils {

    private static final String PURCHASED_KEY = "purchased_skus";

    /**
     * For tests only: marks sku as purchased (kept in Hawk).
     */
    public static void setPurchasedForTest(Context context, String sku) {
        // A missing entry yields an empty set, and adding a sku already present leaves the set as
        // it was, so repeated calls are harmless.
        Set<String> purchased = Hawk.get(PURCHASED_KEY, new HashSet<String>());
        purchased.add(sku);
        Hawk.put(PURCHASED_KEY, purchased);
    }

    public static boolean isPurchased(Context context, String sku) {
        return Hawk.get(PURCHASED_KEY, new HashSet<String>()).contains(sku);
    }

    /**
     * True when any of the subscription skus is purchased.
     */
    public static boolean isSubscribed(Context context) {
        return new SubscriptionProducts().isSubscribed(context);
    }

    public static void subscribe(Activity activity, String sku, PurchaseListener listener) {
        // activity and sku are not used; the message and the BILLING_UNAVAILABLE code reach
        // listener before subscribe returns.
        listener.onPurchaseFailed("Purchases are not available in this version.",
                BillingClient.BillingResponseCode.BILLING_UNAVAILABLE);
    }

    public static void querySkuDetails(Context context, List<String> skus, SkuDetailsCallback callback) {
        callback.onQueryFailed();
    }

    public static String getPrice(SkuDetails skuDetails) {
        return skuDetails.getPrice();
    }
}
